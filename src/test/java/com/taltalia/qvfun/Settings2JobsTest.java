/*
 * Drives more device settings screens end to end for IOT and VDP device types. It covers detection
 * alarms, push, recording schedules, device controls, the SD card, smart switch rooms, lights,
 * channel labels and shortcuts. Each test binds a device named Cam and opens a page from the
 * settings hub, a main tab card or a direct intent. It acts on the page and checks the state text,
 * the cloud or DeviceList. setFirstDay and keepsFirstDay work as a pair: the first saves 08:00 to
 * 18:00 on the first schedule day, and the second looks for that span in a setting's state.
 */
package com.taltalia.qvfun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltalia.app.SdkFacade;
import com.taltalia.qvweb.userauth.DownChannelManager;
import com.taltalia.qvfun.device.manage.view.DeviceAlarmConfigActivity;
import com.taltalia.qvfun.device.manage.view.DeviceConfigActivity;
import com.taltalia.qvfun.device.manage.view.DeviceCryDetectionActivity;
import com.taltalia.qvfun.device.manage.view.DeviceHumanDetectionActivity;
import com.taltalia.qvfun.device.manage.view.DeviceControlActivity;
import com.taltalia.qvfun.device.manage.view.DeviceShortcutSettingActivity;
import com.taltalia.qvfun.device.manage.view.DeviceSmartSwitchActivity;
import com.taltalia.qvfun.device.manage.view.DeviceSmartSwitchChannelActivity;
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
import com.taltalia.qvfun.device.manage.view.DeviceDetailActivity;
import com.taltalia.standin.Hosts;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;


import es.golmar.g2callplus.R;

public class Settings2JobsTest extends JobTest {
    /**
     * The uid is read from Hosts once for each test instance and used by every test.
     */
    private final String uid = Hosts.deviceUid();

    /** A new account, logged in, with the stand-in device of the type bound through the add flow's call. */
    private void bound(String type) {
        deviceType(type);
        SdkInitializer.getInstance().init();
        initSdk();
        // The code waits only for some down channel URL to exist before login.
        assertTrue(waitFor(() -> DownChannelManager.getInstance().getRequestUrl() != null, 10000));
        loggedIn("s2");
        bindStandInDevice("Cam");
    }

    /** The page that the row of the device's settings hub opens. */
    private <T extends Activity> T fromHub(int row, Class<T> page) {
        DeviceConfigActivity hub = settingsHub();
        tap(hub.findViewById(row));
        return next(hub, page, 5000);
    }

    /** The control page, whose entry (the hub's tv_control) the app always hides. */
    private Activity controls() {
        bound("IOT");
        return launch(DeviceControlActivity.class, new Intent().putExtra("intent_device_uid", uid));
    }

    private Device device() {
        return DeviceList.getDevice(uid);
    }

    private static void click(Activity a, int id) {
        tap(a.findViewById(id));
    }

    /** Taps the first day of the schedule list and saves 08:00 to 18:00 in its time dialog. */
    private static void setFirstDay(Activity a) {
        RecyclerView days = a.findViewById(R.id.rv_list);
        // The first day's holder must be laid out before it can be clicked.
        assertTrue(waitFor(() -> days.findViewHolderForAdapterPosition(0) != null, 10000));
        days.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The latest dialog is read without waiting, so the click must open the time dialog at
        // once.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TimePicker start = dialog.findViewById(R.id.tp_start), end = dialog.findViewById(R.id.tp_end);
        start.setHour(8);
        start.setMinute(0);
        end.setHour(18);
        end.setMinute(0);
        dialog.findViewById(R.id.bt_save).performClick();
    }

    private static boolean keepsFirstDay(String setting) {
        // (?s) lets .* cross line breaks, and only whitespace may separate the two tags. For
        // example, <start>08:00:00</start> followed by a newline and <end>18:00:00</end> matches.
        return state(setting).matches("(?s).*<start>08:00:00</start>\\s*<end>18:00:00</end>.*");
    }

    @Test
    public void detection() {
        bound("IOT");
        Activity hub = fromHub(R.id.ov_detection, DeviceAlarmConfigActivity.class);
        // Motion detection must read as on first, so the later tap is known to switch it off.
        assertTrue(waitFor(() -> device().isMotionDetection(), 10000));
        click(hub, R.id.ov_motion_detection);
        Activity a = next(hub, DeviceMotionAlarmConfigActivity.class, 5000);
        click(a, R.id.iv_sensitive_5);
        // The fifth sensitivity icon must store sensitivity 5.
        assertTrue(waitFor(() -> state("motiondetection.info").contains("<sensitivity>5</sensitivity>"), 10000));
        setFirstDay(a);
        assertTrue(waitFor(() -> keepsFirstDay("alarm.motiondetection.schedule"), 10000));
        click(a, R.id.ov_motion_detect);
        assertTrue(waitFor(() -> state("motiondetection.info").contains("<enabled>false</enabled>"), 10000));
        // Turning detection off must keep the sensitivity that was set.
        assertTrue(state("motiondetection.info").contains("<sensitivity>5</sensitivity>"));
        click(hub, R.id.ov_pir_detection);
        Activity pir = next(hub, DevicePIRAlarmConfigActivity.class, 5000);
        // A condition that never holds makes a three-second pause before the switch is tapped.
        waitFor(() -> false, 3000);
        click(pir, R.id.iv_motion_detection);
        // pir.config is checked as JSON, unlike the XML of the other settings.
        assertTrue(waitFor(() -> state("pir.config").contains("\"enable\":false"), 10000));
        click(hub, R.id.ov_cry_detection);
        Activity cry = next(hub, DeviceCryDetectionActivity.class, 5000);
        click(cry, R.id.ov_human_detect);
        // Turning human detect on must show the trace row. Tapping that row must then leave cry
        // detection enabled with sensitivity 1.
        assertTrue(waitFor(() -> cry.findViewById(R.id.ov_human_trace).isShown(), 10000));
        click(cry, R.id.ov_human_trace);
        assertTrue(waitFor(() -> state("alarm.crydetection").contains("<sensitivity>1</sensitivity>"), 10000));
        assertTrue(state("alarm.crydetection").contains("<enabled>true</enabled>"));
        click(hub, R.id.ov_human_detection);
        click(next(hub, DeviceHumanDetectionActivity.class, 5000), R.id.ov_human_detect);
        assertTrue(waitFor(() -> state("alarm.humandetection").contains("true"), 10000));
    }

    @Test
    public void pushSettings() {
        bound("VDP");
        Activity a = fromHub(R.id.ov_notification, DeviceSinglePushConfigActivity.class);
        waitFor(() -> false, 3000);
        // before records the motion flag, so the tap is checked as a flip in either direction.
        boolean before = device().getDeviceAlarmState().isEnableMotion();
        click(a, R.id.ov_motion_detection);
        assertTrue(waitFor(() -> device().getDeviceAlarmState().isEnableMotion() != before, 10000));
        long[] cloud = {-1};
        SdkFacade.getInstance().getAlarmStatus(uid, r -> cloud[0] = r.getResult().getDetail());
        // The cloud's alarm status detail must equal the device's alarm data value.
        assertTrue(waitFor(() -> cloud[0] == device().getDeviceAlarmState().getData(), 10000));
    }

    @Test
    public void recordingSchedule() {
        bound("IOT");
        Activity a = fromHub(R.id.ov_video_recording, DeviceVideoProgramActivity.class);
        RecyclerView days = a.findViewById(R.id.rv_list);
        // The first day row starts out ending at 23:59.
        assertTrue(waitFor(() -> "23:59".contentEquals(((TextView) laidOut(days).getChildAt(0).findViewById(R.id.tv_end_time)).getText()), 10000));
        click(a, R.id.ov_timing);
        setFirstDay(a);
        click(a, R.id.bt_save);
        assertTrue(waitFor(() -> keepsFirstDay("record.config"), 10000));
        // Relaunching from the same intent makes the page read the saved schedule back, and the
        // wait for the dialog to close covers that load.
        a = launch(DeviceVideoProgramActivity.class, a.getIntent());
        assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000)); // loaded
        click(a, R.id.ov_alarm);
        click(a, R.id.bt_save);
        assertTrue(waitFor(a::isFinishing, 10000));
        // The alarm type is stored next to md as md,alarm.
        assertTrue(state("record.config").contains("<type>md,alarm</type>"));
    }

    @Test
    public void deviceControls() {
        Activity a = controls();
        assertTrue(waitFor(() -> device().isVideoSwitch(), 10000));
        click(a, R.id.ov_video_flip);
        assertTrue(waitFor(() -> state("shape.mirror").contains("up_down"), 10000));
        click(a, R.id.ov_led_control);
        assertTrue(waitFor(() -> state("led.state").contains("true"), 10000));
    }

    @Test
    public void sdCardFormatShowsTheCardUsage() {
        Activity control = controls();
        // The card usage must read 10GB/30GB before the format, and the used part drops to 0GB
        // after it.
        assertTrue(waitFor(() -> "10GB/30GB".equals(device().getSdCardState()), 10000));
        click(control, R.id.ov_sd_card);
        Activity a = next(control, DeviceTfCardConfigActivity.class, 5000);
        click(a, R.id.ll_format);
        confirm(null);
        TextView usage = a.findViewById(R.id.tv_used_state);
        assertTrue(waitFor(() -> "0GB/30GB".contentEquals(usage.getText()), 15000));
        assertEquals(app.getString(R.string.key_device_manager_format_sd_card_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sdCardFormatFromTheDetailsOfAnUnreachableDeviceReportsTheFailure() {
        bound("IOT");
        DeviceDetailActivity detail = fromHub(R.id.ov_information, DeviceDetailActivity.class);
        // The format entry is taken from the details' private slots array by reflection.
        View format = ReflectionHelpers.<View[]>getField(detail, "slots")[6];
        assertTrue(waitFor(format::isShown, 10000));
        // The device server is stopped before the tap, so the format request fails and the toast
        // must begin with the failure text.
        DeviceServer.stop();
        tap(format);
        confirm(null);
        assertTrue(waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast())
                .startsWith(app.getString(R.string.key_device_manager_format_sd_card_fail)), 15000));
    }

    @Test
    public void smartSwitchRoomsFromTheCard() {
        bound("VDP");
        MainTabActivity main = launch(MainTabActivity.class, new Intent());
        // The card is found by its attachment name, and tapping its name opens the rooms page.
        tap(attachment(main, "Living room").findViewById(R.id.tv_name));
        Activity a = next(main, DeviceRoomActivity.class, 5000);
        RecyclerView rooms = a.findViewById(R.id.rv_room_list);
        // One room exists at first. Adding Kitchen makes two, and smartswitch.info must list the
        // new room.
        assertTrue(waitFor(() -> rooms.getAdapter().getItemCount() == 1, 10000));
        click(a, R.id.btn_add);
        confirm("Kitchen");
        assertTrue(waitFor(() -> rooms.getAdapter().getItemCount() == 2, 10000));
        assertTrue(state("smartswitch.info").contains("Kitchen"));
        assertTrue(waitFor(() -> rooms.findViewHolderForAdapterPosition(0) != null, 5000));
        rooms.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cl_background).performClick();
        // nextScreen gives the intent the rooms page started, and launch opens that page by hand.
        Activity room = launch(DeviceSmartSwitchActivity.class, nextScreen(a, DeviceSmartSwitchActivity.class, 5000));
        RecyclerView switches = room.findViewById(R.id.rv_switch_list);
        assertTrue(waitFor(() -> switches.findViewHolderForAdapterPosition(0) != null, 10000));
        assertEquals(1, switches.getAdapter().getItemCount());
        switches.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cl_background).performClick();
        Activity channels = launch(DeviceSmartSwitchChannelActivity.class, nextScreen(room, DeviceSmartSwitchChannelActivity.class, 5000));
        SwipeRefreshLayout loading = channels.findViewById(R.id.srl_main);
        assertTrue(waitFor(() -> !loading.isRefreshing(), 10000));
        click(channels, R.id.rl_switch_button_one);
        // Tapping button one must set switch 1, named Lamp, to true in the device's JSON.
        assertTrue(waitFor(() -> state("smartswitch.info").contains("{\"number\":1,\"name\":\"Lamp\",\"state\":true}"), 10000));
        tap(room.findViewById(R.id.btn_add));
        assertTrue(waitFor(() -> laidOut(switches).getChildCount() == 2, 10000));
        String added = ((TextView) switches.getChildAt(1).findViewById(R.id.tv_name)).getText().toString();
        // The added switch is the second child. Its name must be Switch followed by digits and
        // must appear in the device info.
        assertTrue(added, added.matches("Switch \\d+") && state("smartswitch.info").contains("\"name\":\"" + added + "\""));
    }

    @Test
    public void smartLightsFromTheCard() {
        bound("VDP");
        MainTabActivity main = launch(MainTabActivity.class, new Intent());
        tap(attachment(main, "Light 1").findViewById(R.id.tv_name));
        Activity a = next(main, SmartLightRoomActivity.class, 5000);
        AbsListView grid = a.findViewById(R.id.gv_main);
        grid.performItemClick(null, 0, 0);
        Activity m = next(a, SmartLightManagerActivity.class, 5000);
        AbsListView lights = m.findViewById(R.id.gv_main);
        assertTrue(waitFor(() -> lights.getAdapter().getCount() == 1, 10000));
        lights.performItemClick(null, 0, 0);
        // Clicking the first room and then the first light must set the light's state to 3.
        assertTrue(waitFor(() -> state("smart.lightinfo#1").contains("<state>3</state>"), 10000));
    }

    @Test
    public void channelLabels() {
        bound("IOT");
        Activity a = fromHub(R.id.ov_thumbnail_labels, DeviceThumbnailAndLabelsActivity.class);
        RecyclerView list = a.findViewById(R.id.rv_sub_channel_list);
        // Waiting for position 2 makes rows 1 and 2 exist. Row 1 renames the device on the cloud,
        // and row 2 renames a sub device on the device.
        assertTrue(waitFor(() -> list.findViewHolderForAdapterPosition(2) != null, 5000));
        tap(list.findViewHolderForAdapterPosition(1).itemView);
        confirm("Porch");
        assertTrue(waitFor(() -> "Porch".equals(Cloud.deviceName(uid)), 10000));
        tap(list.findViewHolderForAdapterPosition(2).itemView);
        confirm("Porch camera");
        assertTrue(waitFor(() -> state("subdevice.name").contains("Porch camera"), 10000));
    }

    @Test
    public void deviceRefusingTheCodeKeepsTheSetting() {
        Activity a = controls();
        // The property is set only around DeviceServer.reset, so the reset device takes 654321 as
        // its code. Clearing it at once keeps it out of later tests.
        System.setProperty("standin.device.authcode", "654321");
        DeviceServer.reset();
        System.clearProperty("standin.device.authcode");
        ShadowToast.reset();
        click(a, R.id.ov_video_flip);
        assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
        // The refusal must show the unauthorized toast, and the flip stays off both in DeviceList
        // and on the device.
        assertEquals(app.getString(R.string.key_ret_auth_unauthorized), ShadowToast.getTextOfLatestToast());
        assertFalse(device().isScreenFlip());
        assertTrue(state("shape.mirror").contains("close"));
    }

    @Test
    public void shortcutSwitchHidesTheChannelOnTheCloud() {
        bound("IOT");
        RecyclerView list = fromHub(R.id.ov_shortcuts, DeviceShortcutSettingActivity.class).findViewById(R.id.rv_shortcut_list);
        // The list holds one row for each sub device of the attachment info.
        assertEquals(device().getDeviceServiceAttachmentInfo().getSubDeviceList().size(), list.getAdapter().getItemCount());
        laidOut(list).getChildAt(0).findViewById(R.id.iv_switch).performClick();
        // Switching off the first row must hide channel ch1 on the cloud.
        assertTrue(waitFor(() -> !Cloud.visible(uid, "ch1"), 10000));
    }
}
