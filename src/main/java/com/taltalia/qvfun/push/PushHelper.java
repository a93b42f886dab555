/*
 * Turns alarm push messages into either a full-screen call screen or a system notification.
 * initPush sets the push token type from the configured mode and then starts FCM. handlePush drops
 * some indoor-call events, then sends call-type events through wakeUpScreen and
 * startAlarmActivity, and sends the other events to buildAlarmNotification. buildAlarmNotification
 * picks a title, device name and text from the event code and hands them to postNotification,
 * which creates the channel and posts the notification. Two static fields are shared by these
 * methods: callInProgress blocks a second call screen while one is being launched, and
 * notificationId numbers each posted notification.
 */
package com.taltalia.qvfun.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.taltalia.app.SdkFacade;
import com.taltalia.e.util.Logger;
import com.taltalia.e.util.TimerHelper;
import com.taltalia.e.util.AppStateUtils;
import com.taltalia.qvfun.main.view.LoadingActivity;
import com.taltalia.qvfun.publico.App;
import com.taltalia.qvfun.publico.config.AppSettings;
import com.taltalia.qvfun.publico.util.AppConfig;
import com.taltalia.qvfun.push.entity.AlarmMessageInfo;
import com.taltalia.qvfun.push.entity.ShareMessage;
import com.taltalia.qvfun.push.view.CacheActivity;
import com.taltalia.qvfun.push.view.PushCallActivity;
import com.taltalia.qvpushf.FcmPushManager;

import es.golmar.g2callplus.R;

public class PushHelper {

    /**
     * Set true when a call-type push begins launching and cleared only at the end of
     * startAlarmActivity, including when that method falls back to a notification. While it is
     * true, later call-type pushes are logged and dropped, not queued.
     */
    private static boolean callInProgress;
    /**
     * Incremented before each post and used both as the notification id and as the PendingIntent
     * request code. Each alert therefore stays on screen as its own entry and keeps its own intent
     * extras.
     */
    private static int notificationId = 0;

    public static void initPush(Application application) {
        // The configured mode is passed to the SDK facade as the push token type before FCM is
        // initialised.
        int mode = AppConfig.getInstance().getApm();
        Logger.i("InitPush: current mode = " + mode);
        SdkFacade.getInstance().setPushTokenType(mode);

        Logger.i("start fcm push");
        FcmPushManager.getInstance().init(application);

        warmUp();
    }

    /**
     * 处理收到的报警推送
     */
    public static void handlePush(AlarmMessageInfo msg, Context pushReceiver) {
        // Runs the two event-38 filters first, then routes by event code.
        Logger.i("HandlePush: " + msg.toString());

        // an indoor call that is already hung up needs no call screen
        if (msg.getAlarmEvent() == 38 && msg.getState() == 1) {
            Logger.i("is indoor calling hang up ,filter");
            return;
        }
        // This filter drops every event 38, whatever its state, while AppSettings.unlockedState is
        // non-null.
        if (msg.getAlarmEvent() == 38 && AppSettings.unlockedState != null) {
            Logger.i("is indoor calling or ring alerts ,filter");
            return;
        }

        // Codes 6, 16, 19, 34 to 38 and 45 take the call-screen path. Codes 20, 39 and 46 may only
        // produce a notification. Every other code always produces a notification.
        switch (msg.getAlarmEvent()) {
            case 6:
            case 16:
            case 19:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 45:
                // A second call-type push that arrives while a launch is still pending is lost
                // apart from this log line.
                if (callInProgress) {
                    Logger.i("process calling...");
                } else {
                    callInProgress = true;
                    // wakeUpScreen returns true if the screen was already interactive, so the
                    // launch can happen at once. Otherwise it has just woken the screen, and the
                    // launch is delayed one second. callInProgress stays true during that wait.
                    if (wakeUpScreen()) {
                        startAlarmActivity(pushReceiver, msg);
                    } else {
                        Logger.i("call wait");
                        TimerHelper.waitSeconds(1, () -> launchAfterWake(pushReceiver, msg));
                    }
                }
                break;

            // answered calls only get a notification, and only when the app is in the background
            case 20:
            case 39:
            case 46:
                // Both conditions must hold. In the foreground, or when background launches are
                // allowed, these answered events show nothing at all.
                if (AppStateUtils.isBackgroundLaunchBlocked() && App.isInBackground()) {
                    buildAlarmNotification(pushReceiver, msg);
                }
                break;

            default:
                buildAlarmNotification(pushReceiver, msg);
                break;
        }
    }

    /**
     * Used as the one-second delayed callback from handlePush.
     */
    private static void launchAfterWake(Context pushReceiver, AlarmMessageInfo msg) {
        startAlarmActivity(pushReceiver, msg);
    }

    /**
     * 取消所有弹出通知
     */
    public static void cancelAllNotifications(Context context) {
        Logger.i("CancelAllNotify");
        // A missing notification service is logged and the method returns without cancelling
        // anything.
        NotificationManager notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notifyManager == null) {
            Logger.e("notifyManager is null!");
            return;
        }
        notifyManager.cancelAll();
    }

    /**
     * Splits on "-" and uses only the first segment that contains "C". It drops that segment's
     * first character and parses the rest as an int. For example, "D1-C3" gives the segments "D1"
     * and "C3", then "3", then 3. The result is -1 for null input, for input with no segment
     * containing "C", or when the parse fails. "X-AC5" fails because substring(1) is "C5", and a
     * bare "C" fails because the rest is empty. A failed first match returns -1 without trying
     * later segments.
     */
    public static int parseChannelIndex(String channelStr) {
        if (channelStr == null) {
            return -1;
        }
        String[] split = channelStr.split("-");
        for (String s : split) {
            if (s.contains("C")) {
                String cValue = s.substring(1);//Cn
                int channel = -1;
                try {
                    channel = Integer.parseInt(cValue);
                } catch (Exception ex) {
                    Logger.e(ex.toString());
                }
                return channel;
            }
        }
        return -1;
    }

    private static void startAlarmActivity(Context context, AlarmMessageInfo msg) {
        AppSettings.simpleModeFlag = true;
        //跳转弹框页面
        Class<?> intentActivity = App.getActivityCount() > 0 ? PushCallActivity.class : LoadingActivity.class;
        // When the system blocks activity starts from the background and the app is backgrounded,
        // a notification is built instead of starting the activity.
        if (AppStateUtils.isBackgroundLaunchBlocked() && App.isInBackground()) {
            buildAlarmNotification(context, msg);
        } else {
            Intent intent = new Intent(context, intentActivity);
            intent.putExtra("intent_in_background", App.isInBackground());
            intent.putExtra("alarm_message_info", msg);
            // NEW_TASK is needed because the context may be a receiver or the application, not an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        // Reached on both branches, so the next call-type push can be handled again.
        callInProgress = false;
    }

    /**
     * 构建一个报警通知
     */
    private static void buildAlarmNotification(Context context, AlarmMessageInfo msg) {
        // Fills title and deviceName for the event code, then sets isCallMessage only for
        // call-type events while the screen is locked.
        String title;
        String subTitle = "";
        String content;
        String deviceName;
        // Events 38 and 39 show only the camera name. Other events append a non-negative channel,
        // so camera "Door" on channel 2 becomes "Door (2)".
        switch (msg.getAlarmEvent()) {
            case 38:
            case 39:
                deviceName = msg.getCameraName();
                break;
            default:
                deviceName = msg.getCameraName() + (msg.getChannel() >= 0 ? " (" + msg.getChannel() + ")" : "");
                break;
        }
        // A tap opens CacheActivity when any activity is alive, which is a different target from
        // the one used by startAlarmActivity.
        Class<?> intentActivity = App.getActivityCount() > 0 ? CacheActivity.class : LoadingActivity.class;
        boolean isLock = AppStateUtils.isScreenLocked();
        boolean isBackground = App.isInBackground();
        Logger.i("is back: " + isBackground + " lock: " + isLock);
        boolean isCallMessage = false;
        // isUseDeviceSound selects the ring tone bundled with the app instead of the default
        // notification sound. isCallMessage turns the notification into a full-screen call alert.
        boolean isUseDeviceSound = false;

        switch (msg.getAlarmEvent()) {
            case 1:
                title = context.getString(R.string.key_device_malfunction);
                break;
            case 2:
                title = context.getString(R.string.key_motion_detection);
                break;
            case 3:
                title = context.getString(R.string.key_video_occlusion);
                break;
            case 4:
                title = context.getString(R.string.key_video_loss);
                break;
            case 5:
                title = context.getString(R.string.key_probe);
                break;
            case 6:
                // getSourcePrefix puts the source name and a space in front of the title when a
                // source name is present, so titles differ per source.
                title = getSourcePrefix(msg) + context.getString(R.string.key_human_body_induction) + " " + context.getString(R.string.key_alarm);
                isUseDeviceSound = true;
                isCallMessage = isLock;
                break;
            case 7:
                title = context.getString(R.string.key_door_bell);
                break;
            case 8:
                title = context.getString(R.string.key_disk_error);
                break;
            case 9:
                title = context.getString(R.string.key_disk_full);
                break;
            case 10:
                title = context.getString(R.string.key_cross_line_detection);
                break;
            case 11:
                title = context.getString(R.string.key_regional_invasion);
                break;
            case 12:
                title = context.getString(R.string.key_regional_entry);
                break;
            case 13:
                title = context.getString(R.string.key_regional_leave);
                break;
            case 14:
                title = context.getString(R.string.key_item_left);
                break;
            case 15:
                title = context.getString(R.string.key_item_picking);
                break;
            case 16:
                title = getSourcePrefix(msg) + context.getString(R.string.key_door_mangentic) + " " + context.getString(R.string.key_alarm);
                isUseDeviceSound = true;
                isCallMessage = isLock;
                break;
            case 17:
                title = context.getString(R.string.key_infrared);
                break;
            case 18:
                title = context.getString(R.string.key_tamper);
                break;
            case 19:
                title = context.getString(R.string.key_call);
                isUseDeviceSound = true;
                isCallMessage = isLock;
                break;
            case 20:
                title = context.getString(R.string.key_call_answered);
                break;
            case 21:
                title = context.getString(R.string.key_cry_detection);
                break;
            case 22:
                title = context.getString(R.string.key_mobile_tracking);
                break;
            case 23:
                title = context.getString(R.string.key_humanoid_detection);
                break;
            case 24:
                title = context.getString(R.string.key_move_quickly);
                break;
            case 25:
                title = context.getString(R.string.key_face_detection);
                break;
            case 26:
                title = context.getString(R.string.key_excurse_detection);
                break;
            case 27:
                title = context.getString(R.string.key_parking_detection);
                break;
            case 28:
                title = context.getString(R.string.key_people_gather);
                break;
            case 29:
                title = context.getString(R.string.key_virtual_focus_detection);
                break;
            case 30:
                title = context.getString(R.string.key_scene_change);
                break;
            case 31:
                title = context.getString(R.string.key_audio_input_is_abnormal);
                break;
            case 32:
                title = context.getString(R.string.key_sound_intensity_rises);
                break;
            case 33:
                title = context.getString(R.string.key_sound_intensity_reduce);
                break;
            case 34:
                title = getSourcePrefix(msg) + context.getString(R.string.key_gas) + " " + context.getString(R.string.key_alarm);
                isUseDeviceSound = true;
                isCallMessage = isLock;
                break;
            case 35:
                title = getSourcePrefix(msg) + context.getString(R.string.key_smoke) + " " + context.getString(R.string.key_alarm);
                isUseDeviceSound = true;
                isCallMessage = isLock;
                break;
            case 36:
                title = getSourcePrefix(msg) + context.getString(R.string.key_water) + " " + context.getString(R.string.key_alarm);
                isUseDeviceSound = true;
                isCallMessage = isLock;
                break;
            case 37:
                title = getSourcePrefix(msg) + context.getString(R.string.key_custom) + " " + context.getString(R.string.key_alarm);
                isUseDeviceSound = true;
                isCallMessage = isLock;
                break;
            case 38:
                // Only state 0 is treated as a ringing call. Any other state gets the hang-up
                // title with the default sound and an ordinary tap intent.
                if (msg.getState() == 0) {
                    title = context.getString(R.string.key_indoor_call);
                    isUseDeviceSound = true;
                    isCallMessage = isLock;
                } else {
                    title = context.getString(R.string.key_indoor_call_hang_up);
                }
                break;
            case 39:
                title = context.getString(R.string.key_indoor_call_answered);
                break;
            case 45:
                title = context.getString(R.string.key_manager_call);
                isUseDeviceSound = true;
                isCallMessage = isLock;
                break;
            case 46:
                title = context.getString(R.string.key_manager_call_received);
                break;
            case 47:
                // Event 47 replaces the camera-based device name with the "ring from" text plus
                // the source name. It uses the default sound, so it lands on the separate
                // default-sound Call channel.
                deviceName = context.getString(R.string.key_alarm_type_ring_from) + " " + msg.getSourceName();
                title = context.getString(R.string.key_call);
                break;
            case 48:// battery level
                // The source prefix, possibly empty, is formatted into the battery-level resource
                // string.
                title = String.format(context.getString(R.string.key_device_batter_value), getSourcePrefix(msg));
                break;
            // RequestType 1 produces the "added" text, and any other value produces the
            // "cancelled" text. A null share message leaves subTitle empty, so the generic
            // title-plus-time text is used.
            case 100002: {
                ShareMessage shareMessage = msg.getShareMessage();
                if (shareMessage != null) {
                    if (shareMessage.RequestType == 1) {
                        subTitle = shareMessage.SrcName + " " + context.getString(R.string.key_share_device_add_notify) + "(" + shareMessage.RequestTime + ")";
                    } else {
                        subTitle = shareMessage.SrcName + " " + context.getString(R.string.key_share_device_cancel_notify) + "(" + shareMessage.RequestTime + ")";
                    }
                }
                title = context.getString(R.string.key_share_device);
                deviceName = title;
                break;
            }
            default:
                // Unknown codes still post a notification, with the code shown in the title. For
                // example, event 99 becomes "<alarm push text> (99)".
                title = context.getString(R.string.key_alarm_push) + " (" + msg.getAlarmEvent() + ")";
                break;
        }

        //常规情况，需要显示详细信息
        if (TextUtils.isEmpty(subTitle)) {
            subTitle = title + " (" + msg.getAlarmTime() + ")";
        }
        content = subTitle;
        Intent intent = new Intent(context, intentActivity);
        intent.putExtra("intent_in_background", isBackground);
        intent.putExtra("intent_in_lock", isLock);
        intent.putExtra("alarm_message_info", msg);
        postNotification(context, intent, title, deviceName, content, isCallMessage, isUseDeviceSound);
    }

    private static String getSourcePrefix(AlarmMessageInfo msg) {
        return TextUtils.isEmpty(msg.getSourceName()) ? "" : msg.getSourceName() + " ";
    }

    /**
     * 添加警告通知
     * title: 通知渠道名称
     * deviceName: 通知标题
     * content: 通知内容
     */
    private static void postNotification(Context context, Intent intent, String title, String deviceName, String content, boolean isCall, boolean isUseDeviceSound) {
        // The title doubles as the channel name, so every distinct title, including each
        // source-prefixed variant, becomes its own channel.
        String channelName = title;
        notificationId++;

        // setFlags replaces any earlier flags, so a tap starts the target in a fresh task with the
        // old task cleared.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The distinct request code keeps each PendingIntent separate. Without it,
        // FLAG_UPDATE_CURRENT would overwrite the extras of older notifications that share the
        // same intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notifyManager == null) {
            Logger.e("notifyManager is null!");
            return;
        }

        // The system keeps each channel id with the user's settings, so ids stay "<title>_channel".
        // Only "Call" is posted with both sounds, so its default-sound variant gets its own id.
        boolean defaultSoundCall = !isUseDeviceSound && context.getString(R.string.key_call).equals(channelName);
        // For example, event 19 uses the device sound and gets "Call_channel", while event 47 has
        // the same title without the device sound and gets "Call_default_channel".
        String channelId = channelName + (defaultSoundCall ? "_default_channel" : "_channel");
        Uri soundUri;
        if (isUseDeviceSound) {// ring tone bundled with the app
            // Builds an android.resource URI from the package name and the raw resource id.
            soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.qvfun_lingsheng);
        } else {
            soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }
        // Android Oreo
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Recreating an existing channel id does not change its sound or importance, so on
            // Oreo and later the channel keeps the sound it was first created with. The builder's
            // setSound applies only below Oreo.
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.setShowBadge(true);
            // Channels from this code are hidden on a secure lock screen.
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            channel.enableVibration(true);
            channel.setSound(soundUri, new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .build());
            notifyManager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_icon_app)
                .setContentTitle((CharSequence) deviceName)
                .setAutoCancel(true)
                .setDefaults(6)
                .setSound(soundUri)
                .setContentText((CharSequence) content);
        // A call alert uses a full-screen intent with the call category, so it can open the target
        // over the lock screen. Other alerts open it only when tapped.
        if (isCall) {
            notifyBuilder.setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setCategory(Notification.CATEGORY_CALL)
                    .setFullScreenIntent(pendingIntent, true);
        } else {
            notifyBuilder.setContentIntent(pendingIntent);
        }
        // The fresh id posts a new notification instead of replacing the previous one.
        notifyManager.notify(notificationId, notifyBuilder.build());
    }

    private static boolean wakeUpScreen() {
        Logger.i("wakeUpScreen");
        PowerManager powerManager = (PowerManager) App.getContext().getSystemService(Context.POWER_SERVICE);
        // Without a PowerManager the screen is treated as awake, so the caller launches
        // immediately.
        if (powerManager == null)
            return true;
        boolean interactive = powerManager.isInteractive();
        if (!interactive) {
            // Acquiring with ACQUIRE_CAUSES_WAKEUP turns the screen on. The lock is then released
            // at once, and false is returned so the caller waits one second before launching.
            int levelAndFlags = PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP;
            PowerManager.WakeLock wakeLock = powerManager.newWakeLock(levelAndFlags, "call:bright");
            wakeLock.acquire(8000);
            wakeLock.release();
        }
        return interactive;
    }

    public static void warmUp() {
    }

}
