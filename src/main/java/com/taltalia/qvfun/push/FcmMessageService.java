package com.taltalia.qvfun.push;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.taltalia.qvfun.push.entity.AlarmMessageInfo;
import com.taltalia.qvfun.push.model.AlarmPushMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives the alarm pushes from FCM and posts each as an AlarmMessageInfo, which App hands on to
 * PushHelper.
 */
public class FcmMessageService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage message) {
        Gson gson = new Gson();
        AlarmPushMessage push = gson.fromJson(gson.toJsonTree(message.getData()), AlarmPushMessage.class);
        AlarmMessageInfo info = new AlarmMessageInfo();
        info.setCid(push.DevUmid);
        info.setChannel(push.DevChNo);
        info.setAlarmId(push.AlarmId);
        info.setAlarmEvent(Integer.parseInt(push.AlarmEvent));
        info.setAlarmTime(push.AlarmTime);
        info.setCameraName(push.CameraName);
        info.setSource(push.SensorId);
        info.setSourceName(push.SensorName);
        EventBus.getDefault().post(info);
    }
}
