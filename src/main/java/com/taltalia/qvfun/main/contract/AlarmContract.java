/*
 * Declares the MVP roles for the alarm message screen. The model pages, deletes and marks messages
 * and searches recorded media. The presenter drives edit mode, opening and deleting messages, and
 * filtered reloads. The view shows the message set, edit and selection state, media results and an
 * empty state.
 */
package com.taltalia.qvfun.main.contract;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvAlarmMsgItem;
import com.taltalia.qvfun.main.MessageFilter;
import com.taltalia.qvfun.me.bean.EditMode;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.velvelix.mvpart.presenter.Model;
import com.velvelix.mvpart.presenter.MvpView;

import java.util.List;

public interface AlarmContract {
    interface AlarmModel extends Model {
        /**
         * In AlarmModelImpl, a startMsgId of "0" replaces the cached list with a fresh first page,
         * and any other id appends the next page. The callback receives the whole cached
         * QvAlarmMsg.
         */
        void loadAlarmMsg(String startMsgId, int eventId, MessageFilter filter, LoadListener<QvAlarmMsg> callback);

        void deleteAlarmMsgs(List<QvAlarmMsgItem> list, AlarmMsgCallback callback);

        void markAlarmMsgsRead(List<QvAlarmMsgItem> list, AlarmMsgCallback callback);

        void removeAlarmMsg(String id, AlarmMsgCallback callBack);

        /**
         * The results are reported through the callback and are not merged into the alarm message
         * cache.
         */
        void searchRecordMedia(Device device, QvSearchParam param, LoadListener<QvSearchMedia> callback);
    }

    interface AlarmView extends MvpView {
        void showAlarmMsg(QvAlarmMsg alarmMsg);

        void showEditMode(EditMode mode);

        void showRecordMedia(String dev, int channel, QvSearchMedia media);

        void showNoData();

        void setSelectionMode(boolean isSelectionMode);
    }

    interface AlarmPresenter extends BasePresenter2 {
        void toggleEditMode();

        void openAlarmMsg(int position);

        void deleteAlarmMsg(String id);

        void deleteAlarmMsgs(List<QvAlarmMsgItem> list);

        void loadAlarmMsgsWithFilter(boolean isPullRefresh, MessageFilter filter);

        EditMode getEditMode();
    }

    /**
     * AlarmModelImpl calls this with its whole shared QvAlarmMsg after an operation, even when
     * that operation failed, not with only the items that changed.
     */
    interface AlarmMsgCallback {
        void onReceive(QvAlarmMsg msg);
    }
}
