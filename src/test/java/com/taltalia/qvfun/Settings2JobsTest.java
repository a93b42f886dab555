package com.taltalia.qvfun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.app.SdkFacade;
import com.taltalia.qvweb.userauth.DownChannelManager;
import com.taltalia.qvfun.device.manage.view.DeviceAlarmConfigActivity;
import com.taltalia.qvfun.device.manage.view.DeviceConfigActivity;
import com.taltalia.qvfun.device.manage.view.DeviceControlActivity;
import com.taltalia.qvfun.device.manage.view.DeviceShortcutSettingActivity;
import com.taltalia.qvfun.device.manage.view.DeviceTfCardConfigActivity;
import com.taltalia.qvfun.device.manage.view.DeviceMotionAlarmConfigActivity;
import com.taltalia.qvfun.device.manage.view.DevicePIRAlarmConfigActivity;
import com.taltalia.qvfun.device.manage.view.DeviceRoomActivity;
import com.taltalia.qvfun.device.manage.view.DeviceSinglePushConfigActivity;
import com.taltalia.qvfun.device.manage.view.DeviceThumbnailAndLabelsActivity;
import com.taltalia.qvfun.device.manage.view.DeviceVideoProgramActivity;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.sdk.SdkInitializer;
import com.taltalia.qvfun.smart.view.SmartLightManagerActivity;
import com.taltalia.qvfun.smart.view.SmartLightRoomActivity;
import com.taltalia.standin.Cloud;
import com.taltalia.standin.DeviceServer;
import com.taltalia.standin.Hosts;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import es.golmar.g2callplus.R;

public class Settings2JobsTest extends JobTest {
    private final String uid = Hosts.deviceUid();

    /** A new account, logged in, with the stand-in device bound through the add flow's call; then the screen. */
    private <T extends Activity> T open(Class<T> screen) {
        SdkInitializer.getInstance().init();
        initSdk();
        assertTrue(waitFor(() -> DownChannelManager.getInstance().getRequestUrl() != null, 10000));
        loggedIn("s2");
        bindStandInDevice("Cam");
        return launch(screen, new Intent().putExtra("intent_device_uid", uid));
    }

    private Device device() {
        return DeviceList.getDevice(uid);
    }

    private static String state(String name) {
        try {
            return String.valueOf(DeviceServer.state(name));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Types text into the open dialog and presses its confirm button. */
    private static void confirm(String text) {
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (text != null) ((EditText) dialog.findViewById(R.id.my_dialog_edit)).setText(text);
        dialog.findViewById(R.id.yes).performClick();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        waitFor(() -> true, 0);
    }

    @Test
    public void j30MotionDetection() {
        Activity hub = open(DeviceAlarmConfigActivity.class);
        click(hub, R.id.ov_motion_detection);
        Intent next = nextScreen(hub, DeviceMotionAlarmConfigActivity.class, 5000);
        Activity a = launch(DeviceMotionAlarmConfigActivity.class, next);
        click(a, R.id.ov_motion_detect);
        assertTrue(waitFor(() -> device().isMotionDetection(), 10000));
        click(a, R.id.iv_sensitive_5);
        assertTrue(waitFor(() -> state("motiondetection.info").contains("<sensitivity>5</sensitivity>"), 10000));
        click(a, R.id.ov_motion_detect);
        assertTrue(waitFor(() -> state("motiondetection.info").contains("<enabled>false</enabled>"), 10000));
        click(hub, R.id.ov_pir_detection);
        Activity pir = launch(DevicePIRAlarmConfigActivity.class, nextScreen(hub, 5000));
        waitFor(() -> false, 3000);
        click(pir, R.id.iv_motion_detection);
        assertTrue(waitFor(() -> state("pir.config").contains("\"enable\":false"), 10000));
    }

    @Test
    public void j31PushSettings() {
        Activity a = open(DeviceSinglePushConfigActivity.class);
        waitFor(() -> false, 3000);
        boolean before = device().getDeviceAlarmState().isEnableMotion();
        click(a, R.id.ov_motion_detection);
        assertTrue(waitFor(() -> device().getDeviceAlarmState().isEnableMotion() != before, 10000));
        long[] cloud = {-1};
        SdkFacade.getInstance().getAlarmStatus(uid, r -> cloud[0] = r.getResult().getDetail());
        assertTrue(waitFor(() -> cloud[0] == device().getDeviceAlarmState().getData(), 10000));
    }

    @Test
    public void j32RecordingSchedule() {
        Activity a = open(DeviceVideoProgramActivity.class);
        RecyclerView days = a.findViewById(R.id.rv_list);
        assertTrue(waitFor(() -> {
            days.measure(1 << 30 | 1000, 1 << 30 | 1000);
            days.layout(0, 0, 1000, 1000);
            return "23:59".contentEquals(((TextView) days.getChildAt(0).findViewById(R.id.tv_end_time)).getText());
        }, 10000));
        click(a, R.id.ov_alarm);
        click(a, R.id.bt_save);
        assertTrue(waitFor(a::isFinishing, 10000));
        assertTrue(state("record.config").contains("<type>md,alarm</type>"));
    }

    @Test
    public void j33DeviceControls() {
        Activity a = open(DeviceControlActivity.class);
        assertTrue(waitFor(() -> device().isVideoSwitch(), 10000));
        click(a, R.id.ov_video_flip);
        assertTrue(waitFor(() -> state("shape.mirror").contains("up_down"), 10000));
    }

    @Test
    public void j33SdCardFormatShowsTheCardUsage() {
        Activity control = open(DeviceControlActivity.class);
        assertTrue(waitFor(() -> "10GB/30GB".equals(device().getSdCardState()), 10000));
        click(control, R.id.ov_sd_card);
        Intent next = nextScreen(control, DeviceTfCardConfigActivity.class, 5000);
        Activity a = launch(DeviceTfCardConfigActivity.class, next);
        click(a, R.id.ll_format);
        confirm(null);
        TextView usage = a.findViewById(R.id.tv_used_state);
        assertTrue(waitFor(() -> "0GB/30GB".contentEquals(usage.getText()), 15000));
        assertEquals(app.getString(R.string.key_device_manager_format_sd_card_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j34SmartSwitchRooms() {
        Activity a = open(DeviceRoomActivity.class);
        RecyclerView rooms = a.findViewById(R.id.rv_room_list);
        assertTrue(waitFor(() -> rooms.getAdapter().getItemCount() == 1, 10000));
        click(a, R.id.btn_add);
        confirm("Kitchen");
        assertTrue(waitFor(() -> rooms.getAdapter().getItemCount() == 2, 10000));
        assertTrue(state("smartswitch.info").contains("Kitchen"));
    }

    @Test
    public void j35SmartLights() {
        Activity a = open(SmartLightRoomActivity.class);
        AbsListView grid = a.findViewById(R.id.gv_main);
        grid.performItemClick(null, 0, 0);
        Intent next = nextScreen(a, 5000);
        Activity m = launch(SmartLightManagerActivity.class, next);
        AbsListView lights = m.findViewById(R.id.gv_main);
        assertTrue(waitFor(() -> lights.getAdapter().getCount() == 1, 10000));
        lights.performItemClick(null, 0, 0);
        assertTrue(waitFor(() -> state("smart.lightinfo").contains("<state>3</state>"), 10000));
    }

    @Test
    public void j36ChannelLabels() {
        Activity a = open(DeviceThumbnailAndLabelsActivity.class);
        RecyclerView list = a.findViewById(R.id.rv_sub_channel_list);
        assertTrue(waitFor(() -> list.findViewHolderForAdapterPosition(1) != null, 5000));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        confirm("Porch");
        assertTrue(waitFor(() -> "Porch".equals(Cloud.deviceName(uid)), 10000));
    }

    @Test
    public void deviceRefusingTheCodeKeepsTheSetting() {
        Activity a = open(DeviceControlActivity.class);
        System.setProperty("standin.device.authcode", "654321");
        DeviceServer.reset();
        System.clearProperty("standin.device.authcode");
        ShadowToast.reset();
        click(a, R.id.ov_video_flip);
        assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
        assertEquals(app.getString(R.string.key_ret_auth_unauthorized), ShadowToast.getTextOfLatestToast());
        assertFalse(device().isScreenFlip());
        assertTrue(state("shape.mirror").contains("close"));
    }

    @Test
    public void j37ShortcutSwitchHidesTheChannelOnTheCloud() {
        open(MainTabActivity.class);
        assertTrue(waitFor(() -> device().getDeviceServiceAttachmentInfo() != null, 15000));
        DeviceConfigActivity hub = launch(DeviceConfigActivity.class, new Intent().putExtra("intent_device_uid", uid));
        hub.findViewById(R.id.ov_shortcuts).performClick();
        Intent next = nextScreen(hub, DeviceShortcutSettingActivity.class, 5000);
        RecyclerView list = launch(DeviceShortcutSettingActivity.class, next).findViewById(R.id.rv_shortcut_list);
        assertEquals(Hosts.channels(), list.getAdapter().getItemCount());
        list.measure(1 << 30 | 1000, 1 << 30 | 1000);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(0).findViewById(R.id.iv_switch).performClick();
        assertTrue(waitFor(() -> !Cloud.visible(uid, "ch1"), 10000));
        assertFalse(device().getDeviceServiceAttachmentInfo().getSubDeviceList().get(0).isVisibility());
    }
}
