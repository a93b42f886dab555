package com.taltalia.qvfun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.FileProvider;

import com.taltalia.app.DeviceStore;
import com.taltalia.app.SdkFacade;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.c.alarm.AccountManager;
import com.taltalia.e.util.AppInitializer;
import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.device.add.view.DeviceAddConfigActivity;
import com.taltalia.qvfun.device.add.view.DeviceAddStatusQueryActivity;
import com.taltalia.qvfun.device.manage.view.DeviceConfigActivity;
import com.taltalia.qvfun.main.view.MainDeviceListFragment;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.preview.view.PreviewActivity;
import com.taltalia.qvfun.publico.view.MyClearEditView;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.sdk.DeviceSdkManager;
import com.taltalia.qvfun.publico.sdk.LoginManager;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.p2pv2.QvP2PClientV2;
import com.taltalia.qvnet.device.DeviceOnlineMonitor;
import com.taltalia.qvfun.publico.config.AppSettings;
import com.taltalia.qvfun.publico.entity.AppInfo;
import com.taltalia.qvfun.publico.util.AppConfig;
import com.taltalia.qvplayer.jni.ShadowQvJniApi;
import com.taltalia.standin.Cloud;
import com.taltalia.standin.DeviceServer;
import com.taltalia.standin.Hosts;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import es.golmar.g2callplus.R;

/**
 * A job run from its screen with the stand-in cloud and device on this machine. The app's server
 * setting points at the cloud, and the user allows the permissions the app asks for.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    protected Application app;
    protected int cloudPort;

    @Before
    public void startHosts() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // FileProvider keeps the roots it found in the first test's files dir, which the next test's app lacks
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // and the main screen gave AppInitializer the first test's application, whose Wi-Fi this one's scans miss
        AppInitializer.getInstance().init(app);
        // and the SDK, set up once, keeps the QR codes in the first test's cache, which this one's FileProvider lacks
        AppSettings.qrCodePath = app.getCacheDir() + File.separator + "qrcode" + File.separator;
        new File(AppSettings.qrCodePath).mkdirs();
        // The SDK's online poller hands its answers to the main looper, whose queue Robolectric empties after each
        // test; one answer dropped there stops it for good, so once started it starts afresh for each test
        if (ReflectionHelpers.<Boolean>getField(DeviceOnlineMonitor.getInstance(), "started")) {
            DeviceOnlineMonitor.getInstance().stopMonitor();
            DeviceOnlineMonitor.getInstance().startMonitor();
        }
        Hosts.deviceOnline = true;
        cloudPort = Cloud.start();
        DeviceServer.start();
        AppConfig.getInstance().setApi(Hosts.cloudHost());
        AppConfig.getInstance().setApp(cloudPort);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        signedOut();
    }

    /** Nobody logged in, account mode: the JVM keeps the app's statics from test to test. */
    protected static void signedOut() {
        // as a logout does: the SDK's devices of the last account go
        DeviceStore.resetSession();
        AppSettings.setUser(null);
        AppSettings.loginFlag = false;
        AppInfo.getInstance().clearPassword();
        AppSettings.setAuthMode(0);
        SdkFacade.getInstance().setAuthMode(0);
    }

    @After
    public void stopHosts() {
        // Loads a screen began just before the end finish while the hosts are up; an answer after the
        // test would reach the main looper while the next test has no application yet.
        waitFor(() -> false, 300);
        signedOut();
        if (EventBus.getDefault().isRegistered(app)) EventBus.getDefault().unregister(app);
        DeviceServer.stop();
        Cloud.stop();
        System.clearProperty("standin.device.type");
        System.clearProperty("standin.device.uid");
        System.clearProperty("standin.device.channels");
        ShadowQvJniApi.reset(); // its recordings, made for the channels of the first test that used it
    }

    /** Behind the SDK's key check: the stand-ins' own values through SdkFacade's public setters. */
    protected void initSdk() {
        String cloudConfig = Base64.getEncoder().encodeToString(
                ("standin&" + cloudPort + "&standin").getBytes(StandardCharsets.UTF_8));
        SdkFacade.getInstance().setAppCredentials("standin-app", "standin-key", "standin-token")
                .setCloudConfig(cloudConfig)
                .setServerAddress(Hosts.cloudHost(), cloudPort)
                .setP2PManager(QvP2PClientV2.getInstance())
                .setAesKey(new byte[16])
                .setAuthVersionCode(2)
                .init(app);
    }

    /** A new account registered through the SDK, password pw123456; returns its name. */
    protected static String newAccount(String prefix) {
        String account = prefix + UUID.randomUUID().toString().substring(0, 8);
        int[] code = {1};
        AccountManager.getInstance().registerAccount(new QvUser("", QvEncrypt.sha256("pw123456"), 0, "", account,
                "", account + "@mail.test", ""), 0, c -> code[0] = c);
        assertTrue(waitFor(() -> code[0] == 0, 10000));
        return account;
    }

    /** A new account, registered through the SDK and logged in as the login screen does it. */
    protected static void loggedIn(String prefix) {
        logIn(newAccount(prefix));
    }

    /** Logs the account (password pw123456) in as the login screen does. */
    protected static void logIn(String account) {
        int[] code = {1};
        LoginManager.getInstance().login(account, "pw123456", c -> code[0] = c);
        assertTrue(waitFor(() -> code[0] == 0, 10000));
    }

    /** The stand-in device bound to the logged-in account under the name, through the add flow's calls (its online state watched, then bound). */
    protected static void bindStandInDevice(String name) {
        DeviceSdkManager.getInstance().prepareDevice(Hosts.deviceUid());
        int[] code = {1};
        DeviceSdkManager.getInstance().bindDevice(new DeviceAddInfo(Hosts.deviceUid(), "123456", name), 0, r -> code[0] = r.getCode());
        assertTrue(waitFor(() -> code[0] == 0, 10000));
    }

    /** The stand-in device as a door station ("VDP") or a camera ("IOT") of the cloud from its binding on; else "IPC". */
    protected static void deviceType(String type) {
        System.setProperty("standin.device.type", type);
    }

    /** The view with the id on the device's card in the main screen's list, once the card has it. */
    protected static View card(MainTabActivity main, int id) {
        RecyclerView rows = deviceList(main);
        View[] found = {null};
        assertTrue(waitFor(() -> laidOut(rows).getChildCount() > 0 && (found[0] = rows.getChildAt(0).findViewById(id)) != null, 20000));
        return found[0];
    }

    /** The view with the id on the card of the device of that name in the main screen's list, once the card shows. */
    protected static View card(MainTabActivity main, String name, int id) {
        RecyclerView rows = deviceList(main);
        View[] found = {null};
        assertTrue(name, waitFor(() -> {
            laidOut(rows);
            for (int i = 0; i < rows.getChildCount(); i++) {
                TextView shown = rows.getChildAt(i).findViewById(R.id.tv_device_name);
                if (shown != null && name.contentEquals(shown.getText())) found[0] = rows.getChildAt(i).findViewById(id);
            }
            return found[0] != null;
        }, 20000));
        return found[0];
    }

    /** The row of the attachment list on the device's card that shows the text, once it shows. */
    protected static View attachment(MainTabActivity main, String text) {
        RecyclerView rows = (RecyclerView) card(main, R.id.rv_attachment_list);
        View[] found = {null};
        assertTrue(waitFor(() -> {
            laidOut(deviceList(main));
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (text.contentEquals(((TextView) rows.getChildAt(i).findViewById(R.id.tv_name)).getText())) found[0] = rows.getChildAt(i);
            }
            return found[0] != null;
        }, 20000));
        return found[0];
    }

    private static RecyclerView deviceList(MainTabActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag(MainDeviceListFragment.class.getName()).getView().findViewById(R.id.rv_list);
    }

    /** The list laid out on a phone-sized screen, so that its rows exist as views. */
    protected static RecyclerView laidOut(RecyclerView rows) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        return rows;
    }

    /** The settings hub of the device, from the settings button of its card on the main screen once the card has the device's attachments. */
    protected DeviceConfigActivity settingsHub() {
        MainTabActivity main = launch(MainTabActivity.class, new Intent());
        assertTrue(waitFor(() -> DeviceList.getDevice(Hosts.deviceUid()) != null
                && DeviceList.getDevice(Hosts.deviceUid()).getDeviceServiceAttachmentInfo() != null, 20000));
        tap(card(main, R.id.iv_setting));
        return next(main, DeviceConfigActivity.class, 5000);
    }

    /** The device's live preview, from the cover of its card on the main screen. */
    protected PreviewActivity preview() {
        MainTabActivity main = launch(MainTabActivity.class, new Intent());
        tap(card(main, R.id.iv_cover));
        return next(main, PreviewActivity.class, 10000);
    }

    /** The main screen on its Me tab. */
    protected MainTabActivity meTab() {
        MainTabActivity main = launch(MainTabActivity.class, new Intent());
        tap(main.findViewById(R.id.main_iv_me));
        return main;
    }

    protected static File[] files(String dir) {
        File[] list = new File(dir).listFiles(File::isFile);
        return list == null ? new File[0] : list;
    }

    /** Presses the screen's snapshot button until a new picture is in the album. */
    protected static File snapshot(Activity screen) {
        List<File> before = Arrays.asList(files(SDKVariates.ALBUM_PATH));
        File[] shot = new File[1];
        assertTrue(waitFor(() -> {
            screen.findViewById(R.id.iv_snapshot).performClick();
            for (File f : files(SDKVariates.ALBUM_PATH)) if (!before.contains(f)) shot[0] = f;
            return shot[0] != null;
        }, 15000));
        return shot[0];
    }

    /** A user's tap: on the view once it is shown; then the main looper runs (ButterKnife takes one click per loop). */
    protected static void tap(View view) {
        assertTrue(waitFor(view::isShown, 10000));
        view.performClick();
        waitFor(() -> true, 0);
    }

    /** Types text (when given) into the open dialog and presses its confirm button. */
    protected static void confirm(String text) {
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.yes) != null, 5000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (text != null) ((EditText) dialog.findViewById(R.id.my_dialog_edit)).setText(text);
        tap(dialog.findViewById(R.id.yes));
    }

    /** What the device stand-in keeps under the name. */
    protected static String state(String name) {
        try {
            return String.valueOf(DeviceServer.state(name));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The add flow from the status query screen: once the device answers, add it under the name; the cloud holds the name. Returns the screen it opens next. */
    protected Intent addAndName(DeviceAddStatusQueryActivity query, String name) {
        View add = query.findViewById(R.id.bt_bottom);
        assertTrue(waitFor(() -> add.getVisibility() == View.VISIBLE, 20000));
        add.performClick();
        DeviceAddConfigActivity config = next(query, DeviceAddConfigActivity.class, 20000);
        ((MyClearEditView) config.findViewById(R.id.et_name)).setEditText(name);
        config.findViewById(R.id.bt_save).performClick();
        Intent next = nextScreen(config, 15000);
        assertNotNull(next);
        assertEquals(name, Cloud.deviceName(Hosts.deviceUid()));
        return next;
    }

    protected <T extends Activity> T launch(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the main looper, in real time too (the app waits on I/O threads), until the condition holds. */
    protected static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** The next screen the activity starts, waiting for it. */
    protected static Intent nextScreen(Activity activity, long millis) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, millis);
        return next[0];
    }

    /** The next screen the activity starts, checked to be the expected one. */
    protected static Intent nextScreen(Activity activity, Class<?> expected, long millis) {
        Intent next = nextScreen(activity, millis);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The next screen the activity starts, checked to be the expected one and set up. */
    protected <T extends Activity> T next(Activity from, Class<T> screen, long millis) {
        return launch(screen, nextScreen(from, screen, millis));
    }
}
