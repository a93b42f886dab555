package com.taltalia.qvfun.push;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.taltalia.qvfun.push.entity.AlarmMessageInfo;
import com.taltalia.qvfun.push.entity.ShareMessage;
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
        // AlarmPushMessage names neither on the wire: "State" is the call state (0 calling, 1 hung up)
        // and "ShareMessage" a share push's ShareMessage as JSON; the cloud sends them under these names.
        info.setState(Integer.parseInt(message.getData().getOrDefault("State", "0")));
        info.setShareMessage(gson.fromJson(message.getData().get("ShareMessage"), ShareMessage.class));
        EventBus.getDefault().post(info);
    }
}
