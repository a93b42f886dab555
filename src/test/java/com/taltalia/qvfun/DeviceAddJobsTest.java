/*
 * Walks the device-adding flows: QR picture scan, manual type and ID entry, LAN search, Wi-Fi
 * reconfiguration by voice or hotspot, and LAN preview without adding. scanPicture() renders text
 * as a QR code into a PNG in the cache directory, taps the scanner's picture button, answers its
 * picker with that file and returns the Intent the scanner starts. noLoginMode() puts the app and
 * SDK in auth mode 1 and removes the device from the list, and searchRow() reaches
 * DeviceSearchActivity by either entry point and returns the device's row. Network state is set on
 * Robolectric's ConnectivityManager and WifiManager shadows, and the device's side is read back
 * from DeviceServer.
 */
package com.taltalia.qvfun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;
import com.taltalia.app.SdkFacade;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.p2pv2.QvP2PClientV2;
import com.taltalia.qvfun.device.add.view.DeviceAddApWifiSetActivity;
import com.taltalia.qvfun.device.add.view.DeviceAddConfigWayActivity;
import com.taltalia.qvfun.device.add.view.DeviceAddResetActivity;
import com.taltalia.qvfun.publico.config.AppSettings;
import com.taltalia.qvfun.publico.config.PreviewConfig;
import com.taltalia.qvfun.publico.entity.DeviceConfigInfo;
import com.taltalia.qvfun.device.add.view.DeviceAddRouterInfoActivity;
import com.taltalia.qvfun.device.add.view.DeviceAddVoiceWifiSetActivity;
import com.taltalia.qvfun.me.view.MeToolsActivity;
import com.taltalia.qvfun.main.view.MainMeFragment;
import com.taltalia.qvfun.preview.view.PreviewActivity;
import com.taltalia.qvfun.device.add.view.DeviceAddTypeSelectActivity;
import com.taltalia.qvfun.device.add.view.DeviceInfoInputActivity;
import com.taltalia.qvfun.device.add.view.DeviceSearchActivity;
import com.taltalia.qvfun.publico.view.MyCheckEditView;
import com.taltalia.qvfun.device.add.view.DeviceAddStatusQueryActivity;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvweb.userauth.DownChannelManager;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.main.view.ScannerActivity;
import com.taltalia.qvfun.device.manage.view.DeviceVerificationCodeModifyActivity;
import com.taltalia.qvfun.publico.sdk.LoginManager;
import com.taltalia.qvweb.publico.utils.SpUtil;
import com.taltalia.standin.DeviceServer;
import com.taltalia.standin.Hosts;

import es.golmar.g2callplus.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Base64;
import java.util.Collections;
import java.util.TimeZone;

import javax.imageio.ImageIO;

public class DeviceAddJobsTest extends JobTest {
    private Intent scanPicture(String text) throws Exception {
        return scanPicture(launch(ScannerActivity.class, new Intent()), text);
    }

    private Intent scanPicture(ScannerActivity scanner, String text) throws Exception {
        File png = new File(app.getCacheDir(), "qr.png");
        // The text is encoded as a 300 x 300 QR matrix and drawn pixel by pixel, set modules black
        // (0) and the rest white (0xFFFFFF).
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) for (int y = 0; y < 300; y++) image.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
        ImageIO.write(image, "png", png);
        // The picture button starts a picker; its Intent is answered with RESULT_OK and the PNG's
        // file URI.
        scanner.findViewById(R.id.iv_picture).performClick();
        shadowOf(scanner).receiveResult(shadowOf(scanner).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png)));
        // The scanner decodes the file and starts the next screen, whose Intent is returned within
        // 10 seconds.
        return nextScreen(scanner, 10000);
    }

    /** The app in no-login mode, its account made, without the stand-in device. */
    private void noLoginMode() {
        // Auth mode 1 is set on both AppSettings and SdkFacade, with the V2 P2P client, and the
        // stored no-login user name is emptied before enterNoLoginMode, whose callback must report
        // 0.
        AppSettings.setAuthMode(1);
        SdkFacade.getInstance().setAuthMode(1).setP2PManager(QvP2PClientV2.getInstance());
        SpUtil.getInstance().setNoLoginUserName("");
        initSdk();
        assertTrue(waitFor(() -> DownChannelManager.getInstance().getRequestUrl() != null, 30000));
        int[] code = {1};
        LoginManager.getInstance().enterNoLoginMode(c -> code[0] = c);
        assertTrue(waitFor(() -> code[0] == 0, 10000));
        // The device is taken off the list so adding starts fresh, then the P2P manager must
        // report isConnectUst within 10 seconds.
        DeviceList.deviceRemove(Hosts.deviceUid());
        assertTrue(waitFor(() -> SDKVariates.getP2PManager().isConnectUst(), 10000));
    }

    /** No-login mode: the status query (from the main screen's add button and a scanned code) binds and names the device, gives it the phone's time zone and asks for its initial password. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void statusQueryBindsNamesTheDeviceSetsItsTimeZoneAndAsksForItsPassword() throws Exception {
        noLoginMode();
        System.setProperty("standin.device.unlockpassword", "123456"); // fresh from the factory: one first password
        // DeviceServer.reset() runs between setting and clearing the property, so only that reset
        // sees 123456 as the unlock password.
        DeviceServer.reset();
        System.clearProperty("standin.device.unlockpassword");
        TimeZone phone = TimeZone.getDefault();
        // The default zone is switched to Asia/Tokyo so the device's product.time can be checked
        // for 09:00 or the zone name; the finally block restores the phone's zone even when an
        // assertion fails.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        try {
            MainTabActivity main = launch(MainTabActivity.class, new Intent());
            tap(main.findViewById(R.id.tv_device_add));
            // The scanned JSON carries the device uid and the password 123456.
            Intent query = scanPicture(next(main, ScannerActivity.class, 5000), "{\"uid\":\"" + Hosts.deviceUid() + "\",\"pwd\":\"123456\"}");
            // After naming, the next Intent must open DeviceVerificationCodeModifyActivity with
            // intent_modify_type 3.
            Intent next = addAndName(launch(DeviceAddStatusQueryActivity.class, query), "Gate");
            assertEquals("Gate", DeviceList.getDevice(Hosts.deviceUid()).getDeviceName());
            assertTrue(waitFor(() -> state("product.time").contains("09:00") || state("product.time").contains("Tokyo"), 10000));
            assertEquals(DeviceVerificationCodeModifyActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(3, next.getIntExtra("intent_modify_type", 0));
        } finally {
            TimeZone.setDefault(phone);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scanPictureOpensStatusQuery() throws Exception {
        // Runs without noLoginMode: only the scanner's parsing is checked, uid and password
        // landing in the DeviceAddInfo parcel.
        Intent next = scanPicture("{\"uid\":\"" + Hosts.deviceUid() + "\",\"pwd\":\"123456\"}");
        assertNotNull(next);
        assertEquals(DeviceAddStatusQueryActivity.class.getName(), next.getComponent().getClassName());
        DeviceAddInfo info = next.getParcelableExtra(DeviceAddInfo.NAME);
        assertEquals(Hosts.deviceUid(), info.getUid());
        assertEquals("123456", info.getAuthCode());
    }

    /** The LAN search, from the add button's scanner (mode 0) or Me's tools' LAN preview (mode 1), once it lists the stand-in device; returns its row. */
    private View searchRow(int mode) {
        // The device is removed first so the search finds it as not yet added.
        DeviceList.deviceRemove(Hosts.deviceUid());
        DeviceSearchActivity search;
        // Mode 0 goes through the scanner's tv_lan; any other value goes through Me's title-bar
        // tools button and ov_lan_preview.
        if (mode == 0) {
            MainTabActivity main = launch(MainTabActivity.class, new Intent());
            tap(main.findViewById(R.id.tv_device_add));
            ScannerActivity scanner = next(main, ScannerActivity.class, 5000);
            tap(scanner.findViewById(R.id.tv_lan));
            search = next(scanner, DeviceSearchActivity.class, 5000);
        } else {
            MainTabActivity main = meTab();
            tap(((MainMeFragment) main.getSupportFragmentManager().findFragmentByTag(MainMeFragment.class.getName())).mTitlebar.getRightImageButton());
            MeToolsActivity tools = next(main, MeToolsActivity.class, 5000);
            tap(tools.findViewById(R.id.ov_lan_preview));
            search = next(tools, DeviceSearchActivity.class, 5000);
        }
        RecyclerView list = search.findViewById(R.id.rv_list);
        // The list must gain a row within 20 seconds; laidOut is applied before getChildAt(0), and
        // the clickable area returned is cl_background in the first row.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() > 0, 20000));
        return laidOut(list).getChildAt(0).findViewById(R.id.cl_background);
    }

    @Test
    public void manualTypeIdPasswordOpensStatusQuery() {
        ScannerActivity scanner = launch(ScannerActivity.class, new Intent());
        // Manual entry needs no SDK start: the first grid type is chosen, then the uid and
        // password are typed.
        scanner.findViewById(R.id.tv_manual).performClick();
        GridView types = next(scanner, DeviceAddTypeSelectActivity.class, 20000).findViewById(R.id.gv_main);
        types.performItemClick(null, 0, 0);
        DeviceInfoInputActivity input = next((Activity) types.getContext(), DeviceInfoInputActivity.class, 20000);
        ((MyCheckEditView) input.findViewById(R.id.et_uid)).setEditText(Hosts.deviceUid());
        ((MyCheckEditView) input.findViewById(R.id.et_password)).setEditText("123456");
        input.findViewById(R.id.bt_confirm).performClick();
        // The status screen's DeviceAddInfo keeps the uid, the password and category 0 from the
        // first type.
        DeviceAddInfo info = next(input, DeviceAddStatusQueryActivity.class, 20000).getDeviceAddInfo();
        assertEquals(Hosts.deviceUid(), info.getUid());
        assertEquals("123456", info.getAuthCode());
        assertEquals(0, info.getDeviceConfigInfo().getCategory());
    }

    @Test
    public void lanSearchFindsTheDeviceWhichItsPasswordAdds() {
        noLoginMode();
        View row = searchRow(0);
        tap(row);
        // The search row fills the uid; confirming with the password still empty shows
        // key_uid_input_error and starts nothing.
        DeviceInfoInputActivity input = next((Activity) row.getContext(), DeviceInfoInputActivity.class, 20000);
        assertEquals(Hosts.deviceUid(), ((MyCheckEditView) input.findViewById(R.id.et_uid)).getInputText());
        tap(input.findViewById(R.id.bt_confirm));
        assertEquals(app.getString(R.string.key_uid_input_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(input).getNextStartedActivity());
        ((MyCheckEditView) input.findViewById(R.id.et_password)).setEditText("123456");
        tap(input.findViewById(R.id.bt_confirm));
        addAndName(next(input, DeviceAddStatusQueryActivity.class, 20000), "Lan");
        assertEquals("Lan", DeviceList.getDevice(Hosts.deviceUid()).getDeviceName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void toolsReconfigureWifiByQrOpensResetAndWayChoice() throws Exception {
        // Reconfiguring Wi-Fi scans a plain uid, not JSON, and opens DeviceAddResetActivity with
        // intent_device_add_type 2, which leads on to the way choice.
        MeToolsActivity tools = launch(MeToolsActivity.class, new Intent());
        tools.findViewById(R.id.ov_config_wifi).performClick();
        Intent reset = scanPicture(next(tools, ScannerActivity.class, 20000), Hosts.deviceUid());
        assertEquals(DeviceAddResetActivity.class.getName(), reset.getComponent().getClassName());
        assertEquals(2, reset.getIntExtra("intent_device_add_type", 0));
        next(launch(DeviceAddResetActivity.class, reset), DeviceAddConfigWayActivity.class, 20000);
    }

    /** The phone on Wi-Fi, the reset screen of the stand-in device set up the way given, then the router's network typed. */
    private DeviceAddRouterInfoActivity routerWifi(int way) {
        // The active network is given Wi-Fi transport and internet capability, so the phone counts
        // as on Wi-Fi.
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        // DeviceConfigInfo carries 2 and the given way; the way alone differs between the voice
        // and hotspot tests, which end on different screens.
        DeviceAddInfo info = new DeviceAddInfo(Hosts.deviceUid(), "123456", "");
        info.setDeviceConfigInfo(new DeviceConfigInfo(2, 0, "", "", "", way));
        DeviceAddResetActivity reset = launch(DeviceAddResetActivity.class, new Intent().putExtra(DeviceAddInfo.NAME, info));
        reset.findViewById(R.id.bt_next).performClick();
        DeviceAddRouterInfoActivity router = next(reset, DeviceAddRouterInfoActivity.class, 20000);
        ((MyCheckEditView) router.findViewById(R.id.et_ssid)).setEditText("HomeNet");
        ((MyCheckEditView) router.findViewById(R.id.et_password)).setEditText("wifi1234");
        // HomeNet and wifi1234 are sent on; the caller waits for whichever screen the way leads
        // to.
        router.findViewById(R.id.bt_next).performClick();
        return router;
    }

    @Test
    public void resetThenRouterWifiGoesToVoiceSetup() {
        DeviceAddRouterInfoActivity router = routerWifi(DeviceAddInfo.TYPE_ADD_VOICE);
        // Voice setup receives the typed SSID and password in the forwarded DeviceAddInfo.
        Intent voice = nextScreen(router, DeviceAddVoiceWifiSetActivity.class, 10000);
        DeviceAddInfo sent = voice.getParcelableExtra(DeviceAddInfo.NAME);
        assertEquals("HomeNet", sent.getTargetName());
        assertEquals("wifi1234", sent.getTargetPassword());
    }

    @Test
    public void hotspotWaySendsTheRouterWifiToTheDevice() {
        initSdk();
        // The hotspot name is QV- plus the uid, e.g. QV-ABC123 for uid ABC123, placed as the only
        // Wi-Fi scan result.
        String hotspot = "QV-" + Hosts.deviceUid();
        ScanResult found = new ScanResult();
        found.SSID = hotspot;
        WifiManager wifi = app.getSystemService(WifiManager.class);
        shadowOf(wifi).setScanResults(Collections.singletonList(found));
        DeviceAddRouterInfoActivity router = routerWifi(DeviceAddInfo.TYPE_ADD_AP);
        // the phone joins the hotspot the scan found
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Once the app has registered a network callback, the test reports the hotspot as joined
        // and calls onAvailable on every registered callback itself.
        assertTrue(waitFor(() -> !shadowOf(cm).getNetworkCallbacks().isEmpty(), 20000));
        WifiInfo joined = ShadowWifiInfo.newInstance();
        shadowOf(joined).setSSID(hotspot);
        shadowOf(wifi).setConnectionInfo(joined);
        for (ConnectivityManager.NetworkCallback c : shadowOf(cm).getNetworkCallbacks()) c.onAvailable(cm.getActiveNetwork());
        next(router, DeviceAddApWifiSetActivity.class, 10000);
        // The device's wifi.info state must contain HomeNet Base64-encoded with the default
        // charset; an exception from DeviceServer.state becomes a test failure.
        String ssid = Base64.getEncoder().encodeToString("HomeNet".getBytes());
        assertTrue(waitFor(() -> {
            try {
                return String.valueOf(DeviceServer.state("wifi.info")).contains(ssid);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, 20000));
    }

    /** LAN preview (search mode 1): the stand-in device's row, its password typed; the screen opened or null. */
    private Intent lanPreview(String password) {
        // LAN preview uses the V2 P2P client and an SDK start, with neither a login nor
        // noLoginMode.
        SdkFacade.getInstance().setP2PManager(QvP2PClientV2.getInstance());
        initSdk();
        View row = searchRow(1);
        tap(row);
        // Tapping the row asks for the password in a dialog; after yes, the helper waits for
        // either a started activity or a toast.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.my_dialog_edit)).setText(password);
        dialog.findViewById(R.id.yes).performClick();
        Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the last Intent polled, so null is returned
        // when only a toast ended the wait.
        waitFor(() -> (next[0] = shadowOf((Activity) row.getContext()).getNextStartedActivity()) != null
                || ShadowToast.getLatestToast() != null, 20000);
        return next[0];
    }

    @Test
    public void lanPreviewPlaysWithoutAdding() {
        Intent preview = lanPreview("123456");
        // The preview opens in connect mode 1 and the current device gets add type 3; its snapshot
        // must decode as an image, and the device must still be absent from the list.
        assertEquals(PreviewConfig.previewActivity.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("intent_device_connect_mode", 0));
        assertEquals(3, AppSettings.currentDevice.getAddType());
        assertNotNull(BitmapFactory.decodeFile(snapshot(launch(PreviewActivity.class, preview)).getPath()));
        assertFalse(DeviceList.contains(Hosts.deviceUid()));
    }

    @Test
    public void lanPreviewRefusesWrongPassword() {
        // A wrong password yields no Intent and a toast.
        assertNull(lanPreview("999999"));
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }
}
