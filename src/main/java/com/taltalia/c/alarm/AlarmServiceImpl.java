/*
 * Implements AlarmService by turning each call into an Observable from QvAlarmCore and handing it
 * to RxLoadHelper for subscription. Queries go through subscribeLoad, which delivers a typed
 * result to a LoadListener; writes produce an Observable<Integer> and go through subscribeSimple,
 * which reports a result code to a SimpleLoadListener. The class keeps no state of its own and is
 * reached through a lazily created singleton.
 */
package com.taltalia.c.alarm;

import com.taltalia.app.RxLoadHelper;
import com.taltalia.device.api.AlarmService;
import com.taltalia.core.QvAlarmCore;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvAlarmStatus;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvweb.Alarm.bean.request.AlarmSetRecordStateReqContent;

import io.reactivex.Observable;

import java.util.List;

public class AlarmServiceImpl implements AlarmService {

    /**
     * 获取单例对象
     * @return 完成初始化的单例对象
     */
    public static AlarmServiceImpl getInstance() {
        return AlarmServiceHolder.INSTANCE;
    }

    /**
     * The JVM initializes this holder class only on first access to INSTANCE, so the single
     * instance is created once, on the first getInstance call.
     */
    private static class AlarmServiceHolder {
        private static final AlarmServiceImpl INSTANCE = new AlarmServiceImpl();
    }

    private AlarmServiceImpl() {
        // Construct
    }

    @Override
    public void getAlarmMessages(String msgType, int offset, int pageSize,
                                 List<String> startTimes, List<String> endTimes,
                                 String classId, String strDevId, LoadListener<QvAlarmMsg> listener) {

        Observable<QvAlarmMsg> observable = QvAlarmCore.getInstance().queryAlarmInfo( msgType, offset, pageSize,
                                                                startTimes,  endTimes,  classId, strDevId);

        RxLoadHelper.subscribeLoad(listener, observable);

    }

    @Override
    public void getAlarmStatus(String umid, boolean ifShare, Integer channelNo, LoadListener<QvAlarmStatus> listener) {
        Observable<QvAlarmStatus> observable = QvAlarmCore.getInstance().queryAlarmSettings( umid,  ifShare, channelNo);

        RxLoadHelper.subscribeLoad(listener, observable);
    }

    @Override
    public void setAlarmStatus(QvDevice device, boolean isPush, Integer channelNo, QvAlarmStatus pushStatus, SimpleLoadListener listener) {

        // Mutates the caller's pushStatus: its ifShare flag is overwritten with isPush before
        // sending, so the same object holds the new value afterwards.
        pushStatus.setIfShare(isPush);

        // Only the device's umid and cloud type info are taken from device; no other device field
        // is passed.
        Observable<Integer> observable = QvAlarmCore.getInstance().setAlarmPush(device.getUmid(), device.getDeviceCloudTypeInfo(), channelNo, pushStatus);

        RxLoadHelper.subscribeSimple(listener, observable);

    }

    @Override
    public void deleteAlarms(List<String> recordIds, SimpleLoadListener listener) {

        Observable<Integer> observable = QvAlarmCore.getInstance().deleteAlarmList(recordIds);

        RxLoadHelper.subscribeSimple(listener, observable);
    }

    @Override
    public void updateRecordStates(int action, List<AlarmSetRecordStateReqContent.Record> records,
                                 SimpleLoadListener listener) {
        Observable<Integer> observable = QvAlarmCore.getInstance().alarmSetRecordState(action, records);

        RxLoadHelper.subscribeSimple(listener, observable);
    }


}
