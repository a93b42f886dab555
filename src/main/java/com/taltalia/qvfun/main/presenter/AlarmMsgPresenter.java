/*
 * Presents a paged list of alarm messages and acts on its entries: it loads pages, toggles edit
 * mode, marks items read, deletes them, and searches recorded video around an alarm.
 * loadAlarmMsgsWithFilter sends a cursor of maxMsgId and pageIndex to the model.
 * handleAlarmListResult stores the returned page in alarmMsg and moves the cursor on. openAlarmMsg
 * reads entries from that stored page, so it depends on an earlier successful load. The delete
 * callbacks reuse the filter kept in mainView to reload from the first page once nothing remains.
 */
package com.taltalia.qvfun.main.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.velvelix.mvpart.presenter.BasePresenter;
import com.taltalia.e.util.BitUtils;
import com.taltalia.e.util.Logger;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvAlarmMsgItem;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvfun.main.MessageFilter;
import com.taltalia.qvfun.main.contract.AlarmContract;
import com.taltalia.qvfun.main.impl.AlarmModelImpl;
import com.taltalia.qvfun.me.bean.EditMode;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.push.PushHelper;
import com.taltalia.qvfun.push.model.AlarmPushMessage;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;

import es.golmar.g2callplus.R;

import java.util.ArrayList;
import java.util.List;

public class AlarmMsgPresenter extends BasePresenter<AlarmContract.AlarmModel, AlarmContract.AlarmView> implements AlarmContract.AlarmPresenter
{

    /**
     * Starts as Normal. toggleEditMode flips it, and both delete callbacks set it back to Normal
     * when the returned list is empty.
     */
    private EditMode editMode = EditMode.Normal;

    /**
     * Holds the last page that returned code 0. Failed loads leave it unchanged, and it is null
     * until the first success.
     */
    private QvAlarmMsg alarmMsg;
    /**
     * Holds the filter of the latest enabled load, so the reload in the delete callbacks keeps the
     * same filtering.
     */
    private MessageFilter mainView;
    /**
     * Paging cursor sent with each load: maxMsgId comes from the last successful page, and
     * pageIndex counts successful pages since the last reset to "0" and 0.
     */
    private String maxMsgId = "0";
    private int pageIndex = 0;

    /**
     * Assigned after the field initialisers have run; here it is read only for the missing-device
     * toast.
     */
    private Context context;

    /**
     * Field initialisers run right after super(model, view), before context is assigned, so these
     * labels come from getString rather than context. Type codes are sent as decimal strings.
     */
    private final AlarmPushMessage[] normalPushItems = {
            new AlarmPushMessage(String.valueOf(19), getString(R.string.key_ring_alerts)),//门铃报警
            new AlarmPushMessage(String.valueOf(2), getString(R.string.key_motion_detection)),
            new AlarmPushMessage(String.valueOf(21), getString(R.string.key_cry_detection)),
            new AlarmPushMessage(String.valueOf(23), getString(R.string.key_humanoid_detection)),
            new AlarmPushMessage(String.valueOf(38), getString(R.string.key_indoor_call))//室内机报警
    };

    private final AlarmPushMessage[] editPushItems = {
            new AlarmPushMessage(String.valueOf(6), getString(R.string.key_human_body_induction)),//人体感应
            new AlarmPushMessage(String.valueOf(16), getString(R.string.key_door_mangentic)),//门磁
            new AlarmPushMessage(String.valueOf(34), getString(R.string.key_gas)),//	触发可燃气体报警
            new AlarmPushMessage(String.valueOf(35), getString(R.string.key_smoke)),//	触发烟雾报警
            new AlarmPushMessage(String.valueOf(36), getString(R.string.key_water)),
            new AlarmPushMessage(String.valueOf(37), getString(R.string.key_custom)),//	触发自定义按钮
    };

    public AlarmMsgPresenter(final Context context, AlarmModelImpl model, AlarmContract.AlarmView view)
    {
        super(model, view);
        this.context = context;
    }


    @Override
    public void loadAlarmMsgsWithFilter(boolean fromBegin, MessageFilter view) {
        // A disabled filter ends the load here: no model call is made, the cursor and mainView
        // stay as they were, and the view shows its empty state.
        if (!view.isEnabled())
        {
            getView().hideLoading();
            getView().showNoData();
            return;
        }
        getView().showLoading();

        mainView =view;

        // Restarting resets the cursor so the model returns the first page; otherwise the request
        // continues after the last successful page.
        if (fromBegin)
        {
            maxMsgId = "0";
            pageIndex = 0;
        }
        getModel().loadAlarmMsg(maxMsgId, pageIndex, view, result -> handleAlarmListResult(result));
    }

    private void handleAlarmListResult(QvResult result)
    {
        // The model answers asynchronously, so the view may already be gone when the result
        // arrives.
        if (!isViewAttached())
        {
            return;
        }

        switch (result.getCode())
        {

            // These two codes are shown as an empty list with no error message; alarmMsg and the
            // cursor are left unchanged.
            case -10014:
            case -10005:
                getView().setSelectionMode(true);
                break;
            case 0:
                alarmMsg = (QvAlarmMsg) result.getResult();
                // Each success moves the cursor on. For example, two successful loads after a
                // restart leave pageIndex at 2 and maxMsgId taken from the second page.
                maxMsgId = alarmMsg.getMaxId();
                pageIndex++;
                getView().setSelectionMode(alarmMsg.getList().size() > 0 ? false : true);
                break;
            default:
                getView().setSelectionMode(true);
                getView().showError(result.getCode(), R.string.key_get_alarm_info);
                break;
        }
        // These run for every code, so after a failure showAlarmMsg receives the previous page, or
        // null if none has loaded yet.
        getView().hideLoading();
        getView().showNoData();
        getView().showAlarmMsg(alarmMsg);
    }

    @Override
    public void toggleEditMode()
    {
        setEditMode(editMode == EditMode.Normal ? EditMode.Edit : EditMode.Normal);
    }

    private void setEditMode(EditMode mode)
    {
        editMode = mode;
        getView().showEditMode(editMode);
    }

    @Override
    public EditMode getEditMode()
    {
        return editMode;
    }

    @Override
    public void openAlarmMsg(int position) {
        // Needs a page from a successful load; position is an index into that page's list.
        if (alarmMsg.getList() == null) {
            Logger.print("queryAlarmRecord return");
            return;
        }
        final QvAlarmMsgItem item = alarmMsg.getList().get(position);
        // Bit 1 of the message state marks the item as read. An unread item is sent alone to the
        // model to be marked, and the list is redrawn from the result. This happens before the
        // device checks, so it takes place even when playback cannot follow.
        if (BitUtils.getBit(item.getMsgState(), 1) == 1) {
            Logger.print("ready to read alarm msg");
        } else {
            List<QvAlarmMsgItem> list = new ArrayList<QvAlarmMsgItem>();
            list.add(item);// 标记已读
            getModel().markAlarmMsgsRead(list, msg -> showAlarmMsg(msg));
        }

        // Each check below returns before showLoading, so a refused open leaves no loading
        // indicator behind.
        final Device device = DeviceList.getDevice(item.getDevId());
        if (device == null) {
            getView().showToast(context.getString(R.string.key_ret_no_device));
            Logger.print("device == null");
            return;
        }

        if (!device.getDeviceAbility().isSupportRecord())// 设备不支持录像
        {
            Logger.print("no ability");
            return;
        }
        if (!device.getDevicePermissionInfo().allowPlayback())// 没有回看权限
        {
            Logger.print("no permission");
            return;
        }
        if (DeviceList.mList == null) {
            Logger.print("DeviceList.mList == null");
            return;
        }

        // 显示进度框
        getView().showLoading();

        QvDateTime startTime;
        QvDateTime endTime;
        final int chanNum;

        // VSU devices search a window of 5000 parseTime units on either side of the alarm time
        // and, without a source, use getChNum() + 1. Other models search from the alarm time to
        // itself and use getChNum() unchanged. For every model, a source string decides the
        // channel when present. Example: a VSU alarm on channel 0 with no source gives chanNum 1.
        if (device.getDeviceModel() == Device.DEVICE_MODEL_VSU) {
            startTime = new QvDateTime(item.getTime());
            endTime = new QvDateTime(item.getTime());
            startTime = new QvDateTime(startTime.parseTime() - 5000);
            endTime = new QvDateTime(endTime.parseTime() + 5000);
            if (!TextUtils.isEmpty(item.getSource())) {
                chanNum = PushHelper.parseChannelIndex(item.getSource());
            } else {
                chanNum = item.getChNum() + 1;
            }
        } else {
            startTime = new QvDateTime(item.getTime());
            endTime = new QvDateTime(item.getTime());
            if(!TextUtils.isEmpty(item.getSource())){
                chanNum = PushHelper.parseChannelIndex(item.getSource());
            }else{
                chanNum = item.getChNum();
            }
        }

        // chanNum is the playback screen's 1-based channel, passed on by the result lambda; the
        // search takes the 0-based one, as the playback screen's own search does.
        final QvSearchParam param = new QvSearchParam(1, 255, 1, chanNum - 1,
                startTime, endTime);
        getModel().searchRecordMedia(device, param, result -> handleAlarmVideoResult(item, chanNum, result));
    }

    private void showAlarmMsg(QvAlarmMsg msg)
    {
        getView().showAlarmMsg(msg);
    }

    private void handleAlarmVideoResult(QvAlarmMsgItem msgItem, int index, QvResult result)
    {
        // Checks only that a view is present, not isViewAttached as the list handler does.
        if (getView() == null)
        {
            return;
        }
        getView().hideLoading();
        // 查询到返回录像
        if (result.getCode() != 0)
        {
            getView().showError(result.getCode(), R.string.key_get_alarm_video_failed);
            return;
        }

        // A successful search that finds no files gets a toast rather than an error.
        if (((QvSearchMedia) result.getResult()).getFileList().size() < 1)
        {
            getView().showToast(R.string.key_get_alarm_video_empty);
            return;
        }

        getView().showRecordMedia(msgItem.getDevId(), index, (QvSearchMedia) result.getResult());
    }

    @Override
    public void deleteAlarmMsgs(List<QvAlarmMsgItem> list)
    {
        // handleReadResult hides the loading indicator shown here.
        getView().showLoading();
        getModel().deleteAlarmMsgs(list, msg -> handleReadResult(msg));
    }

    private void handleReadResult(QvAlarmMsg list)
    {
        // Remaining entries are redrawn in place. An empty or null list leaves edit mode and
        // reloads the first page with the stored filter.
        if (list.getList() != null && list.getList().size() != 0)
        {
            getView().showAlarmMsg(list);
        }
        else
        {
            setEditMode(EditMode.Normal);
            loadAlarmMsgsWithFilter(true, mainView);
        }
        getView().hideLoading();
    }

    @Override
    public void deleteAlarmMsg(String msgId)
    {
        // Removing a single message shows no loading indicator, and showAlarmList applies the same
        // empty-list rule as handleReadResult.
        getModel().removeAlarmMsg(msgId, msg -> showAlarmList(msg));
    }

    private void showAlarmList(QvAlarmMsg msg)
    {
        if (msg.getList() != null && msg.getList().size() != 0)
        {
            getView().showAlarmMsg(msg);
        }
        else
        {
            setEditMode(EditMode.Normal);
            loadAlarmMsgsWithFilter(true, mainView);
        }
    }

}
