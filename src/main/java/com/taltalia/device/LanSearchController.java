/*
 * Abstract contract for finding devices on the local network, offering two styles. searchDevices
 * returns an RxJava Observable of LanSearchResult. The other style is stateful: startSearch begins
 * a search, isRunning and stop control it, and getCount, getTotal and getResults read its
 * progress. release, reset and getLastError cover cleanup and error lookup.
 */
package com.taltalia.device;

import com.taltalia.base.BaseUserService;
import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.qvweb.Alarm.api.AlarmApi;

import io.reactivex.Observable;

/**
 * 设备局域网搜索
 */
public abstract class LanSearchController extends BaseUserService {
    public abstract void setTimeout(int timeout);
    public abstract Observable<LanSearchResult> searchDevices(AlarmApi api, int type, String key);
    public abstract void setSearchKey(String key);
    public abstract void startSearch(String productId, String productName, String SN, int type, int retryTime);
    public abstract boolean isRunning();
    public abstract void stop();
    public abstract boolean isSupported();
    public abstract void release();
    public abstract int getCount();
    public abstract QvLanSearchInfo[] getResults();
    public abstract void reset();
    public abstract int getTotal();

    public abstract int getLastError(String key);
    public abstract int queryStatus(String key, int channel);

    /**
     * Only api has a setter; the other fields have getters alone, so a result built with new keeps
     * their defaults.
     */
    public static class LanSearchResult {
        /**
         * Starts at -1 rather than 0, so a result nobody has filled in does not read as state 0.
         */
        private int state = -1;
        private String serialNumber;
        private int port;
        private String name;
        private String address;
        private String model;
        private int type;
        /**
         * EmptyLanSearchController copies the api argument of searchDevices into this field, so a
         * subscriber gets back the AlarmApi it passed in.
         */
        private AlarmApi api;

        public String getSerialNumber() {
            return serialNumber;
        }

        public int getPort() {
            return port;
        }

        public int getState() {
            return state;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getModel() {
            return model;
        }

        public int getType() {
            return type;
        }

        public AlarmApi getApi() {
            return api;
        }

        public void setApi(AlarmApi api) {
            this.api = api;
        }
    }
}
