package com.taltalia.qvfun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.taltalia.app.SdkFacade;
import com.taltalia.p2pv2.QvP2PClientV2;
import com.taltalia.qvfun.db.DeviceRepository;
import com.taltalia.qvfun.device.manage.view.DeviceConfigActivity;
import com.taltalia.qvfun.device.manage.view.DeviceSecurityActivity;
import com.taltalia.qvfun.main.view.MainDeviceListFragment;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.main.view.ScannerActivity;
import com.taltalia.qvfun.publico.config.AppSettings;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.sdk.SdkInitializer;
import com.taltalia.qvfun.publico.util.DeviceConfigManager;
import com.taltalia.qvfun.publico.version.AppVersionManager;
import com.taltalia.qvweb.userauth.DownChannelManager;
import com.taltalia.standin.Cloud;
import com.taltalia.standin.Hosts;

import es.golmar.g2callplus.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class DeviceListJobsTest extends JobTest {
    /** A new account, logged in, with the stand-in device of the type bound through the add flow's call; then the list tab. */
    private MainDeviceListFragment boundList(String type) {
        deviceType(type);
        SdkInitializer.getInstance().init();
        AppSettings.setAuthMode(0);
        SdkFacade.getInstance().setAuthMode(0).setP2PManager(QvP2PClientV2.getInstance());
        initSdk();
        assertTrue(waitFor(() -> DownChannelManager.getInstance().getRequestUrl() != null, 10000));
        loggedIn("dl");
        bindStandInDevice("Cam");
        MainTabActivity tabs = launch(MainTabActivity.class, new Intent());
        MainDeviceListFragment list = (MainDeviceListFragment) tabs.getSupportFragmentManager()
                .findFragmentByTag(MainDeviceListFragment.class.getName());
        assertTrue(waitFor(() -> "Cam".contentEquals(((TextView) card(tabs, R.id.tv_device_name)).getText()), 20000));
        return list;
    }

    @Test
    public void j8ListShowsTheBoundDeviceAndKeepsItsLayout() {
        MainDeviceListFragment list = boundList("IPC");
        Device device = DeviceList.getDevice(Hosts.deviceUid());
        boolean vertical = device.isVerticalShowType();
        list.onArrangeSelected(device);
        assertTrue(DeviceRepository.getAllDevices().stream().anyMatch(d -> d.getCid().equals(device.getCid())
                && d.isVerticalShowType() != vertical));
    }

    @Test
    public void j9VideoSwitchOnTheCardReachesTheDevice() {
        MainDeviceListFragment list = boundList("IOT");
        Device device = DeviceList.getDevice(Hosts.deviceUid());
        boolean on = device.isVideoSwitch();
        assertTrue(waitFor(device::isP2pOnline, 15000));
        tap(card((MainTabActivity) list.getActivity(), R.id.iv_video_switch));
        assertTrue(waitFor(() -> state("videoswitch.vionoff").contains(on ? "video_off" : "video_on"), 30000));
    }

    @Test
    public void j9LockOnTheCardOpensTheDoorAfterConfirmingAndThePassword() {
        MainDeviceListFragment list = boundList("VDP");
        DeviceConfigActivity hub = settingsHub();
        tap(hub.findViewById(R.id.ov_security));
        Activity security = next(hub, DeviceSecurityActivity.class, 5000);
        tap(security.findViewById(R.id.ov_confirm_unlock));
        assertTrue(DeviceList.getDevice(Hosts.deviceUid()).isDeviceSwitchStateConfirmUnlockHint());
        tap(attachment((MainTabActivity) list.getActivity(), "CH 1").findViewById(R.id.iv_bt2));
        confirm(null);
        confirm(System.getProperty("standin.device.unlockpassword", "1234"));
        assertTrue(waitFor(() -> state("device.opendoor").contains("<locknum>2</locknum>"), 10000));
        assertEquals(app.getString(R.string.key_unlock_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j9AlarmElevatorAndLightOnTheCardReachTheDevice() {
        MainTabActivity main = (MainTabActivity) boundList("VDP").getActivity();
        tap(attachment(main, app.getString(R.string.key_alarm_on)).findViewById(R.id.iv_on));
        assertTrue(waitFor(() -> state("alarm.status#1").contains("9999"), 10000));
        tap(attachment(main, "Elevator").findViewById(R.id.iv_bt1));
        assertTrue(waitFor(() -> state("elevator.call").contains("\"type\":1"), 10000));
        tap(attachment(main, "Light 1").findViewById(R.id.iv_bt1));
        assertTrue(waitFor(() -> state("smartlight.info").contains("light1"), 10000));
    }

    @Test
    public void j47MonitorShowsTheDeviceOnline() {
        MainDeviceListFragment list = boundList("IPC");
        assertTrue(waitFor(() -> DeviceList.getDevice(Hosts.deviceUid()).isP2pOnline()
                && card((MainTabActivity) list.getActivity(), R.id.tv_hint).getVisibility() == View.GONE, 20000));
    }

    private static String catalogue(int version, String alias) {
        return "{\"config_version\":" + version + ",\"oem\":\"x\",\"list\":[{\"name\":\"VDP\",\"type\":[{\"name\":\"ipc\",\"model\":"
                + "[{\"name\":\"M\",\"extel\":[{\"alias\":\"" + alias + "\",\"url\":\"p.png\",\"config_default\":\"A\",\"config_support\":\"AB\"}]}]}]}]}";
    }

    @Test
    public void j48CatalogueIsUpdatedFromTheVersionServer() throws Exception {
        File file = new File(app.getFilesDir(), "device_add_config/config.json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), catalogue(1, "OLD-1").getBytes());
        Cloud.deviceConfig = catalogue(2, "NEW-2");
        Cloud.deviceConfigVersion = 2;
        AppVersionManager.getInstance().getVersion();
        assertTrue(waitFor(() -> AppVersionManager.getInstance().getConfigInfo() != null, 10000));
        launch(ScannerActivity.class, new Intent());
        assertTrue(waitFor(() -> DeviceConfigManager.getInstance().findDeviceConfigInfo("NEW-2") != null, 15000));
        assertEquals(2, DeviceConfigManager.getInstance().findDeviceConfigInfo("NEW-2").getConfigDefault());
        assertTrue(new String(Files.readAllBytes(file.toPath())).contains("NEW-2"));
    }
}
