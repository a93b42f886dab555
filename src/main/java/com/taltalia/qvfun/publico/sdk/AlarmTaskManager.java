/*
 * Queues alarm acknowledgements locally and uploads them in a batch. saveAlarmTask stores an
 * AppTask of type 0 built from a pushed alarm. uploadPendingTasks later reads every type-0 task
 * and sends their uid/alarm-id pairs in one setRecordState request. The rows are deleted only when
 * the server answers 0, so failed uploads stay queued for the next attempt. checkAcceptTask runs
 * the same upload with a listener that only logs the result.
 */
package com.taltalia.qvfun.publico.sdk;

import com.taltalia.app.SdkFacade;
import com.taltalia.e.util.Logger;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.db.DeviceRepository;
import com.taltalia.qvfun.publico.entity.AppTask;
import com.taltalia.qvfun.push.entity.AlarmMessageInfo;
import com.taltalia.qvweb.Alarm.bean.request.AlarmSetRecordStateReqContent;

import java.util.ArrayList;
import java.util.List;

//报警上报
public class AlarmTaskManager {
    private static class InstanceHolder {
        private static final AlarmTaskManager instance = new AlarmTaskManager();
    }

    private AlarmTaskManager() {
    }

    public static AlarmTaskManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Null input is ignored. The alarm id is kept in arg4, which uploadPendingTasks reads back as
     * the second field of each upload record.
     */
    public void saveAlarmTask(AlarmMessageInfo alarmMessageInfo) {
        if (alarmMessageInfo != null) {
            AppTask task = new AppTask();
            task.setType(0);//0-接警上报
            task.setUid(alarmMessageInfo.getCid());
            task.setChannel(alarmMessageInfo.getChannel());
            task.setArg4(alarmMessageInfo.getAlarmId());
            task.save();
        }
    }

    public void checkAcceptTask() {
        uploadPendingTasks(AlarmTaskManager::logCheckAcceptResult);
    }

    private static void logCheckAcceptResult(int ret) {
        Logger.info("checkAcceptTask ret = " + ret);
    }

    /**
     * With no pending rows the listener gets 0 at once and no request is sent.
     */
    public void uploadPendingTasks(SimpleLoadListener simpleLoadListener) {
        List<AppTask> tasks = DeviceRepository.getAppTasksByType(0);
        int count = tasks.size();
        if (count <= 0) {
            simpleLoadListener.onResult(0);
            return;
        }
        Logger.info("App task: " + count);
        // The ids are captured before the request so that success deletes only the rows sent in
        // it, not tasks saved while the request is running.
        List<Integer> idList = new ArrayList<>(count);
        List<AlarmSetRecordStateReqContent.Record> recordList = new ArrayList<>();
        for (AppTask task : tasks) {
            recordList.add(new AlarmSetRecordStateReqContent.Record(task.getUid(), task.getArg4()));
            idList.add(task.getId());
        }
        // Every record in the batch is sent with state 10.
        SdkFacade.getInstance().setRecordState(10, recordList, ret -> onUploadResult(idList, simpleLoadListener, ret));
    }

    private static void onUploadResult(List<Integer> idList, SimpleLoadListener simpleLoadListener, int ret) {
        // Any nonzero ret keeps the rows, so they are sent again on the next call.
        if (ret == 0) {
            DeviceRepository.deleteAppTasks(idList);
        }
        simpleLoadListener.onResult(ret);
    }
}
