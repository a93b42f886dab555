/*
 * Drives the main screen's device list against the local cloud and device servers that JobTest
 * starts, checking that taps on a device card reach the device and that the list and stored data
 * change. Most tests log in a fresh account through loggedInWith and bind the device through
 * boundList. They then launch MainTabActivity and poll with waitFor. Results are read back from
 * DeviceServer.state, DeviceList, DeviceRepository, dialogs and toasts. Device type, uid and
 * channel count go in as system properties, set before login and binding and cleared by JobTest
 * after each test.
 */
package com.taltalia.qvfun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.taltalia.app.SdkFacade;
import com.taltalia.p2pv2.QvP2PClientV2;
import com.taltalia.qvfun.db.DeviceRepository;
import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.device.manage.view.DeviceConfigActivity;
import com.taltalia.qvfun.device.manage.view.DeviceSecurityActivity;
import com.taltalia.qvfun.main.view.MainDeviceListFragment;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.main.view.ScannerActivity;
import com.taltalia.qvfun.preview.view.PreviewActivity;
import com.taltalia.qvfun.publico.config.AppSettings;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.sdk.DeviceSdkManager;
import com.taltalia.qvfun.publico.sdk.SdkInitializer;
import com.taltalia.qvfun.publico.util.DeviceConfigManager;
import com.taltalia.qvfun.publico.version.AppVersionManager;
import com.taltalia.qvweb.userauth.DownChannelManager;
import com.taltalia.standin.Cloud;
import com.taltalia.standin.Hosts;

import es.golmar.g2callplus.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.UUID;

public class DeviceListJobsTest extends JobTest {
    /** The SDK started and a new account logged in, the stand-in device being of the type. */
    private void loggedInWith(String type) {
        // The type is set before anything binds the device, because the device server reports it
        // from the binding on.
        deviceType(type);
        SdkInitializer.getInstance().init();
        AppSettings.setAuthMode(0);
        // Auth mode 0 goes both to AppSettings and to the SDK facade, together with the P2P
        // client, before initSdk calls init.
        SdkFacade.getInstance().setAuthMode(0).setP2PManager(QvP2PClientV2.getInstance());
        initSdk();
        // Login goes ahead only once the down channel has a request URL; waitFor pumps the main
        // looper for up to 10 s, and the assertion fails the test otherwise.
        assertTrue(waitFor(() -> DownChannelManager.getInstance().getRequestUrl() != null, 10000));
        // The account name is "dl" plus eight random characters, so runs do not reuse an account.
        loggedIn("dl");
    }

    /** A new account, logged in, with the stand-in device of the type bound through the add flow's call; then the list tab. */
    private MainDeviceListFragment boundList(String type) {
        loggedInWith(type);
        bindStandInDevice("Cam");
        MainTabActivity tabs = launch(MainTabActivity.class, new Intent());
        MainDeviceListFragment list = (MainDeviceListFragment) tabs.getSupportFragmentManager()
                .findFragmentByTag(MainDeviceListFragment.class.getName());
        // The card counts as ready only once its name text reads "Cam", the name given at binding;
        // card lays the list out so that its first row exists as a view.
        assertTrue(waitFor(() -> "Cam".contentEquals(((TextView) card(tabs, R.id.tv_device_name)).getText()), 20000));
        return list;
    }

    @Test
    public void listShowsTheBoundDeviceAndKeepsItsLayout() {
        MainDeviceListFragment list = boundList("IPC");
        Device device = DeviceList.getDevice(Hosts.deviceUid());
        // The flag is read before the toggle so the check below can compare against the old value.
        boolean vertical = device.isVerticalShowType();
        list.onArrangeSelected(device);
        // Passes only when the copy stored in DeviceRepository, matched by CID, holds the flipped
        // flag, so the change has to be persisted and not just shown.
        assertTrue(DeviceRepository.getAllDevices().stream().anyMatch(d -> d.getCid().equals(device.getCid())
                && d.isVerticalShowType() != vertical));
    }

    @Test
    public void videoSwitchOnTheCardReachesTheDevice() {
        MainDeviceListFragment list = boundList("IOT");
        Device device = DeviceList.getDevice(Hosts.deviceUid());
        boolean on = device.isVideoSwitch();
        // The tap comes only after the device reports P2P online, waited for up to 15 s.
        assertTrue(waitFor(device::isP2pOnline, 15000));
        tap(card((MainTabActivity) list.getActivity(), R.id.iv_video_switch));
        // Expects the command opposite to the starting state: a device read as on must receive
        // video_off, one read as off video_on.
        assertTrue(waitFor(() -> state("videoswitch.vionoff").contains(on ? "video_off" : "video_on"), 30000));
    }

    @Test
    public void lockOnTheCardOpensTheDoorAfterConfirmingAndThePassword() {
        MainDeviceListFragment list = boundList("VDP");
        // Turns on confirm-before-unlock through the hub's security screen, so the lock button
        // asks for confirmation before the password.
        DeviceConfigActivity hub = settingsHub();
        tap(hub.findViewById(R.id.ov_security));
        Activity security = next(hub, DeviceSecurityActivity.class, 5000);
        tap(security.findViewById(R.id.ov_confirm_unlock));
        assertTrue(DeviceList.getDevice(Hosts.deviceUid()).isDeviceSwitchStateConfirmUnlockHint());
        tap(attachment((MainTabActivity) list.getActivity(), "CH 1").findViewById(R.id.iv_bt2));
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        // The first dialog's cancel button must read the cancel string before anything is
        // confirmed.
        assertEquals(app.getString(R.string.key_cancel), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.no)).getText().toString());
        // The first confirm types nothing and accepts; the second types the unlock password from
        // the standin.device.unlockpassword property, or the default when it is unset.
        confirm(null);
        confirm(System.getProperty("standin.device.unlockpassword", "1234"));
        // The device must record an open-door request for lock number 2, and the app must then
        // show the unlock-success toast.
        assertTrue(waitFor(() -> state("device.opendoor").contains("<locknum>2</locknum>"), 10000));
        assertEquals(app.getString(R.string.key_unlock_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alarmElevatorAndLightOnTheCardReachTheDevice() {
        // One bound door-station device serves all three attachment rows; each tap is checked
        // against its own state key before the next tap.
        MainTabActivity main = (MainTabActivity) boundList("VDP").getActivity();
        tap(attachment(main, app.getString(R.string.key_alarm_on)).findViewById(R.id.iv_on));
        assertTrue(waitFor(() -> state("alarm.status#1").contains("9999"), 10000));
        tap(attachment(main, "Elevator").findViewById(R.id.iv_bt1));
        assertTrue(waitFor(() -> state("elevator.call").contains("\"type\":1"), 10000));
        tap(attachment(main, "Light 1").findViewById(R.id.iv_bt1));
        assertTrue(waitFor(() -> state("smartlight.info").contains("light1"), 10000));
    }

    /** Bound from another phone of the account: the cloud holds it, this app neither lists nor watches it. */
    private static void boundElsewhere(String uid, String name) {
        // Starts at 1 so only a callback with code 0 ends the wait; the array lets the lambda
        // write it.
        int[] code = {1};
        DeviceSdkManager.getInstance().bindDevice(new DeviceAddInfo(uid, "123456", name), 0, r -> code[0] = r.getCode());
        assertTrue(waitFor(() -> code[0] == 0, 10000));
        // Removing it locally right after binding leaves the cloud binding in place while the app
        // no longer lists it.
        DeviceSdkManager.getInstance().removeDevice(DeviceList.getDevice(uid));
    }

    @Test
    public void afterALoginTheListedDevicesAreWatched() {
        // Both uids get random suffixes; the first goes into the standin.device.uid property,
        // which JobTest clears after the test.
        System.setProperty("standin.device.uid", "QVUP" + UUID.randomUUID().toString().substring(0, 8));
        String down = "QVDOWN" + UUID.randomUUID().toString().substring(0, 8);
        // Registers the second uid with the cloud as another device; the list later has to show it
        // offline.
        Cloud.otherDevices.add(down);
        loggedInWith("IPC");
        boundElsewhere(Hosts.deviceUid(), "Up");
        boundElsewhere(down, "Down");
        MainTabActivity main = launch(MainTabActivity.class, new Intent());
        // Up's hint must be hidden (GONE) within 20 s; Down's must be shown with the offline text.
        assertTrue(waitFor(() -> card(main, "Up", R.id.tv_hint).getVisibility() == View.GONE, 20000));
        TextView hint = (TextView) card(main, "Down", R.id.tv_hint);
        assertEquals(app.getString(R.string.key_offline), hint.getText().toString());
        assertTrue(hint.isShown());
    }

    @Test
    public void backFromATwoChannelPtzCamerasPreviewTheListStays() {
        // Two channels give the card a channel list (rv_xvr_list), which has to survive the return
        // from the preview.
        System.setProperty("standin.device.channels", "2");
        loggedInWith("IOT"); // a pan-tilt camera of the cloud, whose details the list loads while it is online
        bindStandInDevice("Cam");
        // A kept ActivityController, unlike launch, lets the test drive pause, stop, restart and
        // resume itself.
        ActivityController<MainTabActivity> tabs = Robolectric.buildActivity(MainTabActivity.class, new Intent()).setup();
        assertTrue(waitFor(() -> DeviceList.getDevice(Hosts.deviceUid()).isShowOnline(), 15000));
        tap(card(tabs.get(), "Cam", R.id.ll_channel_all));
        next(tabs.get(), PreviewActivity.class, 10000).finish();
        // Mimics coming back from the preview, which triggers the reload under test.
        tabs.pause().stop().restart().resume();
        // the reload after coming back loads the device's details and refreshes its row, which stays
        assertFalse(waitFor(() -> !card(tabs.get(), "Cam", R.id.rv_xvr_list).isShown(), 5000));
    }

    /**
     * Builds a device-add catalogue JSON with one VDP model whose single entry carries the given
     * version and alias.
     */
    private static String catalogue(int version, String alias) {
        return "{\"config_version\":" + version + ",\"oem\":\"x\",\"list\":[{\"name\":\"VDP\",\"type\":[{\"name\":\"ipc\",\"model\":"
                + "[{\"name\":\"M\",\"extel\":[{\"alias\":\"" + alias + "\",\"url\":\"p.png\",\"config_default\":\"A\",\"config_support\":\"AB\"}]}]}]}]}";
    }

    @Test
    public void catalogueIsUpdatedFromTheVersionServer() throws Exception {
        File file = new File(app.getFilesDir(), "device_add_config/config.json");
        file.getParentFile().mkdirs();
        // Seeds the file on disk with version 1 so the cloud's version 2 is newer and has to
        // replace it.
        Files.write(file.toPath(), catalogue(1, "OLD-1").getBytes());
        Cloud.deviceConfig = catalogue(2, "NEW-2");
        Cloud.deviceConfigVersion = 2;
        // getVersion asks the version server; the wait ends once config info is stored.
        AppVersionManager.getInstance().getVersion();
        assertTrue(waitFor(() -> AppVersionManager.getInstance().getConfigInfo() != null, 10000));
        // Opening the scanner screen is followed by waiting up to 15 s for the NEW-2 alias to
        // become findable.
        launch(ScannerActivity.class, new Intent());
        assertTrue(waitFor(() -> DeviceConfigManager.getInstance().findDeviceConfigInfo("NEW-2") != null, 15000));
        assertEquals(2, DeviceConfigManager.getInstance().findDeviceConfigInfo("NEW-2").getConfigDefault());
        // The new catalogue must also be written back to the same file, not only held in memory.
        assertTrue(new String(Files.readAllBytes(file.toPath())).contains("NEW-2"));
    }
}
