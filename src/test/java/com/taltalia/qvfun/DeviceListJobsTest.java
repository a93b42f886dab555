package com.taltalia.qvfun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.app.SdkFacade;
import com.taltalia.p2pv2.QvP2PClientV2;
import com.taltalia.qvfun.db.DeviceRepository;
import com.taltalia.qvfun.main.adapter.DeviceListAdapter;
import com.taltalia.qvfun.main.view.MainDeviceListFragment;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.main.view.ScannerActivity;
import com.taltalia.qvfun.publico.config.AppSettings;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.entity.subDevices.SubLock;
import com.taltalia.qvfun.publico.util.DeviceConfigManager;
import com.taltalia.qvfun.publico.version.AppVersionManager;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.userauth.DownChannelManager;
import com.taltalia.standin.Cloud;
import com.taltalia.standin.DeviceServer;
import com.taltalia.standin.Hosts;

import es.golmar.g2callplus.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

public class DeviceListJobsTest extends JobTest {
    @After
    public void defaultDevice() {
        System.clearProperty("standin.device.type");
    }

    /** A new account, logged in, with the stand-in device of the type bound through the add flow's call; then the list tab. */
    private MainDeviceListFragment boundList(String type) {
        System.setProperty("standin.device.type", type);
        AppSettings.setAuthMode(0);
        SdkFacade.getInstance().setAuthMode(0).setP2PManager(QvP2PClientV2.getInstance());
        initSdk();
        assertTrue(waitFor(() -> DownChannelManager.getInstance().getRequestUrl() != null, 10000));
        loggedIn("dl");
        bindStandInDevice("Cam");
        MainTabActivity tabs = launch(MainTabActivity.class, new Intent());
        MainDeviceListFragment list = (MainDeviceListFragment) tabs.getSupportFragmentManager()
                .findFragmentByTag(MainDeviceListFragment.class.getName());
        assertTrue(waitFor(() -> row(list, R.id.tv_device_name) != null
                && "Cam".equals(((TextView) row(list, R.id.tv_device_name)).getText().toString()), 20000));
        return list;
    }

    private static View row(MainDeviceListFragment f, int id) {
        RecyclerView rows = f.getView().findViewById(R.id.rv_list);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        return rows.getChildCount() > 0 ? rows.getChildAt(0).findViewById(id) : null;
    }

    private static DeviceListAdapter adapter(MainDeviceListFragment f) {
        return (DeviceListAdapter) ((RecyclerView) f.getView().findViewById(R.id.rv_list)).getAdapter();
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
    public void j9VideoSwitchOnTheCardReachesTheDevice() throws Exception {
        MainDeviceListFragment list = boundList("IOT");
        Device device = DeviceList.getDevice(Hosts.deviceUid());
        boolean on = device.isVideoSwitch();
        assertTrue(waitFor(device::isP2pOnline, 15000));
        row(list, R.id.iv_video_switch).performClick();
        assertTrue(waitFor(() -> {
            try {
                return DeviceServer.state("videoswitch.vionoff").contains(on ? "video_off" : "video_on");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, 30000));
    }

    @Test
    public void j9UnlockTapAsksTheLockNotTheAlarm() {
        MainDeviceListFragment list = boundList("VDP");
        assertTrue(waitFor(() -> DeviceList.getDevice(Hosts.deviceUid()).getDeviceServiceAttachmentInfo() != null, 15000));
        Device device = DeviceList.getDevice(Hosts.deviceUid());
        assertEquals(1, device.getDeviceModel());
        assertEquals(View.VISIBLE, row(list, R.id.rv_attachment_list).getVisibility());
        QvDeviceAttachmentInfo.Lock lock = new QvDeviceAttachmentInfo.Lock();
        ReflectionHelpers.setField(lock, "id", 1);
        DeviceListAdapter.OnAttachmentClickListener tap = ReflectionHelpers.getField(adapter(list), "attachmentClickListener");
        tap.onAttachmentClick(device, new SubLock(device.getCid(), 0, lock), 0, 1);
        assertTrue(waitFor(() -> app.getString(R.string.key_device_feature_not_support).equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    @Test
    public void j47MonitorShowsTheDeviceOnline() {
        MainDeviceListFragment list = boundList("IPC");
        assertTrue(waitFor(() -> DeviceList.getDevice(Hosts.deviceUid()).isP2pOnline()
                && row(list, R.id.tv_hint).getVisibility() == View.GONE, 20000));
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
