/*
 * Implements LanSearchController as a search that finds nothing. searchDevices emits one result
 * holding only the given api; the stateful search methods do nothing and the counters report zero.
 */
package com.taltalia.device;

import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.qvweb.Alarm.api.AlarmApi;

import io.reactivex.Observable;

public class EmptyLanSearchController extends LanSearchController {
    @Override
    public Observable<LanSearchResult> searchDevices(AlarmApi api, int timeout, String name) {
        // Apart from the api, every field keeps its default, so state reads -1 and serialNumber,
        // name, address and model read null.
        LanSearchResult result = new LanSearchResult();
        result.setApi(api);
        // Observable.just emits this single result and then completes, so subscribers get one
        // onNext.
        return Observable.just(result);
    }

    @Override
    public int queryStatus(String key, int timeout) {
        // -1 is the same value LanSearchResult uses as its initial state.
        return -1;
    }

    @Override
    public void setTimeout(int time) {}

    @Override
    public void setSearchKey(String key) {}

    @Override
    public void startSearch(String authKey, String productName, String productId, int productType, int searchKeyType) {}

    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public int getLastError(String key) {
        return 0;
    }

    @Override
    public void stop() {}

    @Override
    public boolean isSupported() {
        // Reports support, so callers that check isSupported before searching still reach these
        // empty methods.
        return true;
    }

    @Override
    public void release() {}

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public QvLanSearchInfo[] getResults() {
        // A zero-length array rather than null, so callers can iterate without a null check.
        return new QvLanSearchInfo[0];
    }

    @Override
    public void reset() {}

    @Override
    public int getTotal() {
        return 0;
    }
}
