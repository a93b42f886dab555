package com.taltalia.qvfun.push.contract;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.velvelix.mvpart.presenter.Model;
import com.velvelix.mvpart.presenter.MvpView;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.preview.item.PreviewItem;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.push.entity.AlarmMessageInfo;

/**
 * Contract for the alarm call screen: a model that drives the player of one PreviewItem, the view
 * it updates, and the presenter between them.
 */
public interface AlarmPushContract {
    /**
     * Player operations for a single PreviewItem; PreviewPresenter skips them when the item, its
     * device or its player is null.
     */
    interface AlarmCallModel extends Model {
        void markAlarmRead(AlarmMessageInfo alarmMessageInfo);

        void startTalk(PreviewItem item, SimpleLoadListener listener);

        void setDeviceCallBack(PreviewItem item, QvPlayerCore.DeviceCallBackImp back);

        /**
         * Creates the item's player if it has none, so it must run before startPreview, startTalk
         * and the other calls that need a player.
         */
        void setPlayerListeners(PreviewItem item,
                                QvPlayerCore.PlayStatusListener playListeners,
                                QvPlayerCore.DeviceInfoChangeListener mDeviceInfoCLs,
                                QvPlayerCore.DeviceConnectTypeListener connectTypeListener);

        /**
         * Returns a negative value on failure; PreviewPresenter returns -3 when the item has no
         * device or player, otherwise the player's own result.
         */
        int startPreview(PreviewItem item);

        void setListening(PreviewItem item, boolean listen);

        void acceptAlarm(AlarmMessageInfo info);

        /**
         * PreviewPresenter returns -1 when the item has no device or player, so -1 never means a
         * real player state there.
         */
        int getPlayerState(PreviewItem item);

        void stopPreview(PreviewItem item);

        void stopTalk(PreviewItem item);

        /**
         * Releases the item's player and clears its playing flag; stopPreview only stops it.
         */
        void release(PreviewItem item);
    }

    /**
     * Screen shown for an incoming alarm call; status codes passed to showCallStatus are used as
     * they stand.
     */
    interface AlarmCallView extends MvpView {
        void showAcceptedCall();

        void showTalkStarted();

        void showHangUp();

        void promptPasswordChange(Device device);

        void setTalkEnabled(boolean enabled);

        void setTrackEnabled(boolean enabled);

        void dismissRefused();

        void finishCall();

        void stopRinging();

        void showCallStatus(int status);
    }

    /**
     * Drives ringing, auto refuse, preview, talk and listening for one alarm call.
     */
    interface AlarmCallPresenter extends BasePresenter2 {
        void createView(PreviewItem item);

        void setPhoneCalling(boolean calling);

        /**
         * Registers this presenter on EventBus and refuses the call after 30 seconds unless the
         * call is released first.
         */
        void startAutoRefuse();

        /**
         * AlarmCallPresenterImpl treats a true flag as an already accepted call (no ringing or
         * vibration); false starts ringing and vibration as the app config allows.
         */
        void handleIncomingCall(AlarmMessageInfo info, boolean protoSupport);

        void acceptCall();

        void refuseCall();

        void releaseCall();

        void hangUp();

        /**
         * False pauses and releases the current item's player; true starts the preview again.
         */
        void setPreviewAllEnabled(boolean open);

        boolean isTalking();

        void setTalking(boolean talking);

        void toggleTrack();
    }
}
