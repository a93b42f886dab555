/*
 * Reads and writes the alarm push flag of each channel in the device's channel list, one channel
 * at a time. channelsWithAlarm holds the list positions whose alarm is on. showAlarmStatus
 * rebuilds it by walking every channel, and showAlarmStatusSet walks again, saving only positions
 * whose wanted state differs from it. Each walk makes one model call at a time and waits 80 ms
 * after each success before moving on. A failure or a detached view ends the walk.
 */
package com.taltalia.qvfun.device.manage.presenter;

import com.taltalia.e.util.TimerHelper;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;
import com.taltalia.qvfun.device.manage.contract.AlarmStatusContract;

import java.util.HashSet;
import java.util.Set;

/**
 * 逐个通道查询和设置报警推送状态
 */
public class ChannelAlarmPresenter extends BaseDevicePresenter<AlarmStatusContract.Model, AlarmStatusContract.View2> implements AlarmStatusContract.Presenter {
    /**
     * Keys are indices into getChannelList(), while the model calls receive getChannelNum() of the
     * entry at that index.
     */
    private Set<Integer> channelsWithAlarm;

    public ChannelAlarmPresenter(AlarmStatusContract.Model model, AlarmStatusContract.View2 view) {
        super(model, view);
        channelsWithAlarm = new HashSet<>();
    }

    @Override
    public void showAlarmStatus() {
        getView().setRefreshing(true);
        // Cleared first so positions from an earlier load do not survive; it is refilled as each
        // answer arrives.
        channelsWithAlarm.clear();
        loadChannelAlarmState(0);
    }

    @Override
    public void showAlarmStatusSet(Set<Integer> nextChannelsWithAlarm) {
        getView().showLoading();
        pushChannelSetting(nextChannelsWithAlarm, 0);
    }

    private void pushChannelSetting(final Set<Integer> nextChannelsWithAlarm, final int index) {
        if (!isViewAttached()) return;

        // Past the last position every channel has been checked or saved, so the walk ends and the
        // view is told to refresh.
        if (index >= getDevice().getChannelList().size()) {
            getView().hideLoading();
            getView().onAlarmStatusRefresh();
            return;
        }
        boolean alarm = channelsWithAlarm.contains(index);
        boolean nextAlarm = nextChannelsWithAlarm.contains(index);
        // Unchanged positions are skipped with no model call, by a direct recursive step. Example:
        // with 3 channels, set {0} and wanted {0,2}, positions 0 and 1 are skipped and 2 is saved
        // as on. After 80 ms, index 3 ends the walk.
        if (alarm == nextAlarm) {
            pushChannelSetting(nextChannelsWithAlarm, index + 1);
            return;
        }
        LogUtil.i("push setting change: " + index + " : " + nextAlarm);
        getModel().saveAlarmStatus(nextAlarm, getDevice().getChannelList().get(index).getChannelNum(), code -> {
            if (!isViewAttached()) return;

            if (code == 0) {
                if (nextAlarm)
                    channelsWithAlarm.add(index);
                else
                    channelsWithAlarm.remove(index);
                getView().onAlarmStatusChanged(index, nextAlarm);
                TimerHelper.waitMillis(80, () -> continueChannelSettings(nextChannelsWithAlarm, index));
            } else {
                getView().hideLoading();
                getView().showMessage(code);
            }
        });
    }

    private void continueChannelSettings(Set nextChannelsWithAlarm, int index) {
        pushChannelSetting(nextChannelsWithAlarm, index + 1);
    }

    // 按顺序逐个查询通道状态
    private void loadChannelAlarmState(final int index) {
        if (!isViewAttached()) return;

        if (index >= getDevice().getChannelList().size()) {
            getView().setRefreshing(false);
            return;
        }

        getModel().loadAlarmStatus(getDevice().getChannelList().get(index).getChannelNum(), result -> {
            if (!isViewAttached()) return;
            if (!result.retSuccess()) {
                getView().setRefreshing(false);
                getView().showMessage(result.getCode());
                return;
            }
            boolean enable = result.getResult().isEnable();
            if (enable)
                channelsWithAlarm.add(index);
            else
                channelsWithAlarm.remove(index);
            getView().onAlarmStatusChanged(index, enable);
            TimerHelper.waitMillis(80, () -> continueChannelLoad(index));
        });
    }

    private void continueChannelLoad(int index) {
        loadChannelAlarmState(index + 1);
    }
}
