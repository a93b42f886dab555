/*
 * Declares five alarm calls; each returns void and takes a listener last, a LoadListener typed
 * with the result entity for getAlarmMessages and getAlarmStatus, and a SimpleLoadListener for the
 * rest.
 */
package com.taltalia.device.api;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvAlarmStatus;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvweb.Alarm.bean.request.AlarmSetRecordStateReqContent;

import java.util.List;

public interface AlarmService {

    /**
     * Paging uses an int index and size, the time range is bounded by String startTime and
     * stopTime, and the listener is typed with a single QvAlarmMsg rather than a list.
     */
    void getAlarmMessages(String deviceId, int pageIndex, int pageSize, List<String> messageType, List<String> recordType, String startTime, String stopTime, LoadListener<QvAlarmMsg> listener);

    void deleteAlarms(List<String> idList, SimpleLoadListener listener);

    /**
     * The device is named by a String id here, while setAlarmStatus takes a QvDevice; channel is a
     * boxed Integer in both and may be null.
     */
    void getAlarmStatus(String id, boolean isCloud, Integer channel, LoadListener<QvAlarmStatus> listener);

    void setAlarmStatus(QvDevice deviceId, boolean isCloud, Integer channel, QvAlarmStatus qvAlarmStatus, SimpleLoadListener listener);

    void updateRecordStates(int operate, List<AlarmSetRecordStateReqContent.Record> records, SimpleLoadListener listener);
}
