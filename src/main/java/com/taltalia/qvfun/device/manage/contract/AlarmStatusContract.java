/*
 * Declares the roles for a screen that shows and switches alarm states keyed by integer id. The
 * model loads one QvAlarmStatus per id and saves an on or off value per id. The presenter shows
 * either all statuses or only those whose ids are in a given set. View2 reports changes per id and
 * controls the refresh indicator.
 */
package com.taltalia.qvfun.device.manage.contract;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvAlarmStatus;
import com.taltalia.qvfun.device.manage.common.DeviceInfoProvider;
import com.taltalia.qvfun.device.manage.common.DeviceInfoReceiver;
import com.taltalia.qvfun.device.manage.common.DevicePresenterContract;

import java.util.Set;

public interface AlarmStatusContract {
    interface View2 extends DeviceInfoProvider {
        void onAlarmStatusChanged(int id, boolean isOn);
        void onAlarmStatusRefresh();
        void setRefreshing(boolean refreshing);
    }

    interface Model extends DeviceInfoReceiver {
        void loadAlarmStatus(int id, LoadListener<QvAlarmStatus> callback);
        void saveAlarmStatus(final boolean isOn, int id, SimpleLoadListener callback);
    }

    interface Presenter extends DevicePresenterContract {
        void showAlarmStatus();
        void showAlarmStatusSet(Set<Integer> alarmStatusSet);
    }
}
