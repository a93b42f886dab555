/*
 * Tests the alarm message list and push handling through the account, device and push helpers of
 * the test harness. bound() starts the SDK, logs an account in by hand or, when restarted, through
 * the session the app saved, and binds the device Hosts.deviceUid() names under the name Door.
 * Alarms are then created with Cloud.alarm and either loaded by MainMessageListFragment or turned
 * into pushes handed to Push.deliver. Call, hang-up and share pushes are checked through
 * PushCallActivity, the Vibrator shadow and the NotificationManager shadow. The vibration setting
 * is switched off after each test so a test that turns it on does not carry it into the next.
 */
package com.taltalia.qvfun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.iid.FirebaseInstanceId;
import com.taltalia.qvfun.main.adapter.AlarmMessageAdapter;
import com.taltalia.qvfun.main.view.AlarmMessageFilterActivity;
import com.taltalia.qvfun.main.view.MainMessageListFragment;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.config.AppSettings;
import com.taltalia.qvfun.publico.entity.AppInfo;
import com.taltalia.qvfun.publico.util.AppConfig;
import com.taltalia.qvfun.playback.view.PlaybackActivity;
import com.taltalia.qvfun.publico.sdk.SdkInitializer;
import com.taltalia.qvfun.publico.widget.stickyListHeaders.StickyListHeadersListView;
import com.taltalia.qvfun.push.PushHelper;
import com.taltalia.qvfun.push.view.CacheActivity;
import com.taltalia.qvfun.push.view.PushCallActivity;
import com.taltalia.qvplayer.jni.ShadowQvJniApi;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.userauth.DownChannelManager;
import com.taltalia.standin.Cloud;
import com.taltalia.standin.Hosts;
import com.taltalia.standin.Push;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import es.golmar.g2callplus.R;


public class AlarmJobsTest extends JobTest {
    /**
     * Result slot for the addDeviceUsers callback; sharePushNamesTheSharer sets it to 1 just
     * before the call so only a fresh 0 ends the wait.
     */
    private final int[] code = {1};

    /** The app started, a new account logged in, owning the stand-in device, a cloud camera. */
    private void bound() {
        bound(false);
    }

    /** As bound(), the account logged in by hand, or (restarted) by the app at its start from the session it saved. */
    private void bound(boolean restarted) {
        // The device type is set first in both modes, before any SDK start.
        deviceType("IOT");
        // For a restart the SDK is brought up once to create an account and write its name and
        // password into AppInfo, so the second start below finds a saved session to log in from.
        if (restarted) {
            initSdk();
            assertTrue(waitFor(() -> DownChannelManager.getInstance().getRequestUrl() != null, 10000));
            AppInfo.getInstance().updateAppInfo("", newAccount("al"), "pw123456");
        }
        // The usual start order: SdkInitializer, then initSdk(), then up to 10 seconds for the
        // request URL.
        SdkInitializer.getInstance().init();
        initSdk();
        assertTrue(waitFor(() -> DownChannelManager.getInstance().getRequestUrl() != null, 10000));
        // Restarted: the app logs in by itself, so the test only waits for loginFlag; otherwise
        // loggedIn("al") performs the login.
        if (restarted) {
            assertTrue(waitFor(() -> AppSettings.loginFlag, 10000));
        } else {
            loggedIn("al");
        }
        // Both paths end with the device bound under the name Door, which the notification title
        // later shows as Door (0).
        bindStandInDevice("Door");
    }

    /**
     * Synthesizes a vertical swipe at x = 10: DOWN at fromY, a MOVE a quarter of the way, a MOVE
     * at toY, then UP at toY, 20 ms apart. From 320 to 20 the y values are 320, 245, 20, 20, a
     * pull up; from 20 to 320 they are 20, 95, 320, 320, a pull down.
     */
    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        float[] ys = {fromY, fromY + (toY - fromY) / 4, toY, toY};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], 10, ys[i], 0));
    }

    /**
     * Runs after every test, passing or failing, so vibration turned on by one test is off for the
     * next.
     */
    @After
    public void vibrationOff() {
        AppConfig.getInstance().setVibration(false);
    }

    @Test
    public void messageTabPagesMarksReadAndDeletes() {
        // The device reports two channels, and ShadowQvJniApi is reset before the device is bound.
        System.setProperty("standin.device.channels", "2");
        ShadowQvJniApi.reset();
        bound();
        // Seventeen alarms on channel 1: the first load shows 15, and the next page brings the
        // remaining 2.
        for (int i = 0; i < 17; i++) Cloud.alarm(Hosts.deviceUid(), 1, 2);
        // toValue alarm opens the Messages tab at once; the fragment is found by its class name
        // used as tag.
        MainTabActivity tabs = launch(MainTabActivity.class, new Intent().putExtra("toValue", "alarm"));
        MainMessageListFragment tab = (MainMessageListFragment) tabs.getSupportFragmentManager()
                .findFragmentByTag(MainMessageListFragment.class.getName());
        StickyListHeadersListView list = tab.getView().findViewById(R.id.lv_alarm);
        AlarmMessageAdapter adapter = (AlarmMessageAdapter) list.getAdapter();
        assertTrue(waitFor(() -> adapter.getCount() == 15, 10000));
        // Selecting the last of the 15 rows and letting 300 ms pass leaves the list at its bottom,
        // so the upward drag on the inner listview asks for the next page.
        list.setSelection(14);
        waitFor(() -> false, 300);
        drag(tab.getView().findViewById(R.id.listview), 320, 20);
        assertTrue(waitFor(() -> adapter.getCount() == 17, 10000));
        // the arrow of the newest message marks it read at the cloud and opens the device's recording of it,
        // on the message's channel 1 of the two
        QvMediaFile recording = ShadowQvJniApi.RECORDINGS.get(0);
        // The first recording is given a window of ten minutes either side of now, covering the
        // time the alarms were just made.
        recording.setStartTime(new QvDateTime(System.currentTimeMillis() - 600_000));
        recording.setEndTime(new QvDateTime(System.currentTimeMillis() + 600_000));
        // getView builds row 0 directly to click its arrow; the PlaybackActivity Intent must carry
        // exactly that one recording and channel 1.
        adapter.getView(0, null, list).findViewById(R.id.cl_right).performClick();
        Intent playback = nextScreen(tabs, PlaybackActivity.class, 10000);
        assertEquals(1, ((QvSearchMedia) playback.getSerializableExtra("intent_record_info")).getFileList().size());
        assertEquals(recording.getFileName(), ((QvSearchMedia) playback.getSerializableExtra("intent_record_info")).getFileList().get(0).getFileName());
        assertEquals(1, playback.getIntExtra("intent_device_channel_num", 0));
        // a pull from the top reloads
        list.setSelection(0);
        waitFor(() -> false, 500);
        drag(tab.getView().findViewById(R.id.listview), 20, 320);
        assertTrue(waitFor(() -> adapter.getCount() == 15 && adapter.getItemAt(0).getMsgState() == 1, 10000));
        assertEquals(0, adapter.getItemAt(1).getMsgState());
        // edit mode, select all, delete, confirm: the reload finds the cloud's list empty
        tab.mTitlebar.getRightImageButton().performClick();
        tab.mTitlebar.getRightImageButton().performClick();
        tab.getView().findViewById(R.id.bt_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(waitFor(() -> adapter.getCount() == 2, 10000));
    }

    @Test
    public void filterKeepsTheChosenTypes() {
        bound();
        // Two alarms with events 2 and 19; after filtering only the event-19 one may remain.
        Cloud.alarm(Hosts.deviceUid(), 0, 2);
        Cloud.alarm(Hosts.deviceUid(), 0, 19);
        // The ActivityController is kept, not just the activity, so pause().resume() can be driven
        // after the filter result.
        ActivityController<MainTabActivity> tabs = Robolectric.buildActivity(MainTabActivity.class,
                new Intent().putExtra("toValue", "alarm")).setup();
        MainMessageListFragment tab = (MainMessageListFragment) tabs.get().getSupportFragmentManager()
                .findFragmentByTag(MainMessageListFragment.class.getName());
        AlarmMessageAdapter adapter = (AlarmMessageAdapter) ((StickyListHeadersListView) tab.getView().findViewById(R.id.lv_alarm)).getAdapter();
        assertTrue(waitFor(() -> adapter.getCount() == 2, 10000));
        // The left title-bar button opens the filter screen; its Intent is launched by hand and
        // later used as the request when the result is delivered.
        tab.mTitlebar.getLeftImageButton().performClick();
        Intent open = nextScreen(tabs.get(), 5000);
        AlarmMessageFilterActivity filter = launch(AlarmMessageFilterActivity.class, open);
        // Toggling sv_video is the only filter change, and the final assertion shows it leaves
        // just the event-19 alarm.
        filter.findViewById(R.id.sv_video).performClick();
        waitFor(() -> true, 0); // the click debounce ends on the main looper
        filter.findViewById(R.id.bt_apply_filters).performClick();
        // The filter's result Intent is passed back with result code 101; pausing and resuming
        // must then reload the tab under the new filter.
        shadowOf(tabs.get()).receiveResult(open, 101, shadowOf(filter).getResultIntent());
        tabs.pause().resume();
        assertTrue(waitFor(() -> adapter.getCount() == 1 && adapter.getItemAt(0).getEvent() == 19, 10000));
    }

    /** On the device list, the Messages tab never opened: the login has given the alarm server the app's FCM token. */
    private MainTabActivity tabsWithPushToken() {
        return tabsWithPushToken(false);
    }

    private MainTabActivity tabsWithPushToken(boolean restarted) {
        // PushHelper is set up before the login in bound(); the wait then needs the Firebase token
        // to equal the one Cloud holds for the device, within 10 seconds.
        PushHelper.initPush(app);
        bound(restarted);
        MainTabActivity tabs = launch(MainTabActivity.class, new Intent());
        assertTrue(waitFor(() -> FirebaseInstanceId.getInstance().getToken().equals(Cloud.pushToken(Hosts.deviceUid())), 10000));
        return tabs;
    }

    @Test
    public void doorbellPushOpensTheCallScreenThatAcceptsAndHangsUp() throws Exception {
        tabsWithPushToken();
        // One event-19 alarm is pushed; the app must start PushCallActivity, read from the
        // application's started activities.
        String id = Cloud.alarm(Hosts.deviceUid(), 0, 19);
        Push.deliver(app, Cloud.push(id));
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(PushCallActivity.class.getName(), call.getComponent().getClassName());
        PushCallActivity screen = launch(PushCallActivity.class, call);
        // Buttons are found by position under the content root's first child: the alarm state at
        // Cloud moves to 10 after the child at index 2 and to 1 after the child at index 4.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        buttons.getChildAt(2).performClick();
        assertTrue(waitFor(() -> Cloud.alarmState(id) == 10, 10000));
        buttons.getChildAt(4).performClick();
        assertTrue(waitFor(() -> Cloud.alarmState(id) == 1, 10000));
        // The second click also finishes the call screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void hangUpPushStopsTheRingingCallScreen() throws Exception {
        tabsWithPushToken();
        // Vibration is turned on so ringing shows on the Vibrator shadow; vibrationOff() turns it
        // off again.
        AppConfig.getInstance().setVibration(true);
        Push.deliver(app, Cloud.push(Cloud.alarm(Hosts.deviceUid(), 0, 19)));
        PushCallActivity screen = launch(PushCallActivity.class, shadowOf(app).getNextStartedActivity());
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        // A hang-up push must stop the vibration, finish the call screen and start no other
        // activity.
        Push.deliver(app, Cloud.push(Cloud.hangUp(Hosts.deviceUid(), 0)));
        assertFalse(shadowOf(vibrator).isVibrating());
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void sharePushNamesTheSharer() throws Exception {
        tabsWithPushToken();
        // A second account is made, looked up as a QvUser and added as a user of the device; the
        // callback must report 0.
        String friend = newAccount("fr");
        QvUser[] user = new QvUser[1];
        com.taltalia.app.DeviceShareManager shares = com.taltalia.app.DeviceShareManager.getInstance();
        shares.queryUser(friend, r -> user[0] = r.getResult());
        assertTrue(waitFor(() -> user[0] != null, 10000));
        code[0] = 1;
        shares.addDeviceUsers(Hosts.deviceUid(), Collections.singletonList(user[0]), c -> code[0] = c);
        assertTrue(waitFor(() -> code[0] == 0, 10000));
        // The notification text must begin with the logged-in account, the one sharing, then a
        // space and key_share_device_add_notify.
        Push.deliver(app, Cloud.sharePush(Hosts.deviceUid(), friend));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        String text = shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentText().toString();
        assertTrue(text.startsWith(AppSettings.getUser().getAccount() + " " + app.getString(R.string.key_share_device_add_notify)));
    }

    @Test
    public void afterARestartWithASavedSessionAMotionPushPostsANotificationOpeningTheApp() throws Exception {
        // The restarted path: the login comes from the saved session rather than loggedIn().
        tabsWithPushToken(true);
        Push.deliver(app, Cloud.push(Cloud.alarm(Hosts.deviceUid(), 0, 2)));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The title is the device name followed by (0), and the notification's tap Intent opens
        // CacheActivity.
        assertEquals("Door (0)", shadowOf(notification).getContentTitle().toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(CacheActivity.class.getName(), tap.getComponent().getClassName());
    }
}
