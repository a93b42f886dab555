/*
 * Tracks device online state from three back ends and merges it with a LAN search cache: a native
 * UST state query through QvJniApi, the compat manager for cloud type 2, and the LT compat manager
 * for type 3. Callers register uids with addQuery, addQueries or watchDevices, which seed
 * statusMap with a -1 placeholder. startMonitor then runs a poll once a second that drains LAN
 * search results, ages the LAN cache, re-registers queries when UST or the compat manager becomes
 * ready, and recomputes each uid's status code. The poll emits a status only when its code or its
 * LAN info changed, and delivers it to every OnlineListener on the Android main thread. Native LAN
 * search start, stop and fetch calls are serialized on one static lock.
 */
package com.taltalia.qvnet.device;

import android.text.TextUtils;

import com.taltalia.p2p.P2PManager;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.Nullable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class DeviceOnlineMonitor {

    /**
     * Uids polled each tick through QvJniApi.devStateQuery; copy-on-write so the poll thread can
     * iterate while callers add or remove entries.
     */
    private final List<String> queryUids = new CopyOnWriteArrayList<>();
    /**
     * Uids polled each tick through the compat manager's queryState.
     */
    private final List<String> hsQueryUids = new CopyOnWriteArrayList<>();
    /**
     * Copy-on-write, so a listener added or removed during a delivery loop does not break that
     * loop.
     */
    private final List<OnlineListener> onlineListeners = new CopyOnWriteArrayList<>();
    /**
     * Holds the poll subscription so stopMonitor can dispose it.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Created lazily by watchDevices; these entries get their status only from the IP-keyed LAN
     * cache, never from a back-end query.
     */
    private List<String> watchedUids;
    /**
     * Compat manager readiness as seen on the last tick that had hs uids; a false-to-true change
     * makes the poll register every hs uid, and addQuery registers at once only while this is
     * true.
     */
    private boolean hsReady = false;
    /**
     * UST connection state seen on the last tick; while false, new UST uids are only stored, and
     * the tick that first sees a connection sends them all in one call.
     */
    private boolean ustConnected = false;
    /**
     * One mutable status object per uid, updated in place and emitted again; -1 is the placeholder
     * code for no result.
     */
    private final Map<String, QvDeviceOnlineStatus> statusMap = Collections.synchronizedMap(new HashMap<String, QvDeviceOnlineStatus>());
    /**
     * Both LAN maps point to the same QvLanSearchInfo objects, so a lifetime change made through
     * one is visible through the other.
     */
    private final Map<String, QvLanSearchInfo> lanInfoByUid = Collections.synchronizedMap(new HashMap<String, QvLanSearchInfo>());
    private final Map<String, QvLanSearchInfo> lanInfoByIp = Collections.synchronizedMap(new HashMap<String, QvLanSearchInfo>());
    /**
     * Static, so every native LAN search start, stop and fetch is serialized on the same monitor.
     */
    private static final Object LOCK = new Object();
    /**
     * Ticks since the native LAN results were last cleared; reset when it reaches 3.
     */
    private int loopCount = 0;
    /**
     * Set by requestCacheClear and consumed at the start of the next poll tick.
     */
    private boolean cacheClearPending = false;
    /**
     * Remaining ticks of LAN search, counted down once per tick.
     */
    private int lanSearchTime = 0;
    /**
     * Uids whose LAN info differed from the cached entry during this tick; forces a status to be
     * emitted even when its code is unchanged, and is emptied at the end of the tick.
     */
    private final Set<String> changedUids = Collections.synchronizedSet(new HashSet<String>());

    /**
     * The instance is created on the first getInstance call, through class initialization, which
     * the JVM runs once.
     */
    private static class SingletonHolder {
        private static final DeviceOnlineMonitor instance = new DeviceOnlineMonitor();
    }

    public static DeviceOnlineMonitor getInstance() {
        return SingletonHolder.instance;
    }

    private DeviceOnlineMonitor() {
    }

    /**
     * The list allows duplicates, so a listener added twice is called twice per change.
     */
    public void addOnlineListener(OnlineListener l) {
        onlineListeners.add(l);
    }

    /**
     * Removes one occurrence of the listener.
     */
    public void removeOnlineListener(OnlineListener l) {
        onlineListeners.remove(l);
    }

    /**
     * cloudType 2 goes to the hs list, 3 to ltCompatManager, and anything else to the UST list. A
     * duplicate uid is not registered twice.
     */
    public void addQuery(final String uid, int cloudType) {
        switch (cloudType) {
            case 2: {
                if (!hsQueryUids.contains(uid)) {
                    hsQueryUids.add(uid);
                    // When the compat manager is not yet ready, the uid is only stored; the poll
                    // tick that sees readiness registers every hs uid. startQuery is called either
                    // way.
                    if (hsReady) {
                        LogUtil.i("add query hs: " + uid);
                        SDKVariates.getCompatManager().addQuery(uid);
                    }
                    SDKVariates.getCompatManager().startQuery();
                }
                break;
            }
            case 3:
                // The whole listener list is handed to the LT manager and the uid is passed as the
                // region; the return skips statusMap seeding, so no placeholder exists for type-3
                // uids.
                SDKVariates.getLtCompatManager().updateDeviceList(onlineListeners);
                SDKVariates.getLtCompatManager().setRegion(uid);
                return;
            default: {
                if (!queryUids.contains(uid)) {
                    queryUids.add(uid);
                    // With no UST connection yet, the poll sends the uid once it sees the
                    // connection come up.
                    if (ustConnected) {
                        LogUtil.i("add query: " + uid);
                        QvJniApi.addDevStateQuery(uid);
                    }
                }
                break;
            }
        }
        // The status is read before the placeholder is added, so only a uid that already has a
        // status gets that status replayed to the listeners through RxJavaUtils.Wait; a first-time
        // uid gets no replay.
        final QvDeviceOnlineStatus status = statusMap.get(uid);
        if (status != null) {
            RxJavaUtils.Wait(0, new RxJavaUtils.WaitCallBack() {
                @Override
                public void onWait() {
                    for (OnlineListener l : onlineListeners) {
                        l.onChange(status);
                    }
                }
            });
        }
        // The placeholder gives the poll an object to compare against and mutate; an existing
        // entry is kept, so re-adding a uid does not reset its status.
        if (statusMap.get(uid) == null) {
            statusMap.put(uid, new QvDeviceOnlineStatus(uid, -1));
        }
    }

    /**
     * Batch form of addQuery: new UST uids are sent in one native call instead of one call per
     * uid, and a null list is ignored.
     */
    public void addQueries(List<QvDevice> devices) {
        if (devices == null) {
            return;
        }
        ArrayList<String> addQueries = new ArrayList<>();
        ArrayList<String> addHsQueries = new ArrayList<>();
        for (QvDevice device : devices) {
            final String uid = device.getUmid();
            switch (device.getCloudType()) {
                case 2:
                    if (!hsQueryUids.contains(uid)) {
                        hsQueryUids.add(uid);
                        if (hsReady) {
                            // Queued only when the compat manager is ready; otherwise the poll
                            // registers it later.
                            addHsQueries.add(uid);
                        }
                    }
                    break;
                case 3:
                    SDKVariates.getLtCompatManager().updateDeviceList(onlineListeners);
                    SDKVariates.getLtCompatManager().setRegion(uid);
                    // The continue skips status seeding for type-3 devices, as the return in
                    // addQuery does.
                    continue;
                default:
                    if (!queryUids.contains(uid)) {
                        queryUids.add(uid);
                        // Collected whether or not UST is connected; it is sent below only while
                        // connected.
                        addQueries.add(uid);
                    }
                    break;
            }
            final QvDeviceOnlineStatus status = statusMap.get(uid);
            if (status != null) {
                RxJavaUtils.Wait(0, new RxJavaUtils.WaitCallBack() {
                    @Override
                    public void onWait() {
                        for (OnlineListener l : onlineListeners) {
                            l.onChange(status);
                        }
                    }
                });
            }
            if (statusMap.get(uid) == null) {
                statusMap.put(uid, new QvDeviceOnlineStatus(uid, -1));
            }
        }
        // Example: three new non-type-2, non-type-3 uids while UST is connected give one
        // addDevStateQuery call with a 3-element array; while disconnected nothing is sent and the
        // poll registers them later.
        int len = addQueries.size();
        if (ustConnected && len > 0) {
            QvJniApi.addDevStateQuery(addQueries.toArray(new String[len]));
        }
        len = addHsQueries.size();
        if (hsReady && len > 0) {
            for (String uid : addHsQueries) {
                SDKVariates.getCompatManager().addQuery(uid);
            }
            SDKVariates.getCompatManager().startQuery();
        }
    }

    /**
     * Only records the uids and seeds placeholders; no back-end query is made. A null list throws
     * NullPointerException from the for-each loop.
     */
    public void watchDevices(List<String> uids) {
        if (watchedUids == null) {
            watchedUids = new CopyOnWriteArrayList<>();
        }
        for (String uid : uids) {
            if (!watchedUids.contains(uid)) {
                watchedUids.add(uid);
            }
            final QvDeviceOnlineStatus status = statusMap.get(uid);
            if (status != null) {
                RxJavaUtils.Wait(0, new RxJavaUtils.WaitCallBack() {
                    @Override
                    public void onWait() {
                        for (OnlineListener l : onlineListeners) {
                            l.onChange(status);
                        }
                    }
                });
            }
            if (statusMap.get(uid) == null) {
                statusMap.put(uid, new QvDeviceOnlineStatus(uid, -1));
            }
        }
    }

    /**
     * Number of poll ticks that LAN search stays on. Example: 5 makes the next five ticks start
     * the search and drain results, and the sixth tick reads 0 and calls stopLanSearch.
     */
    public void setLanSearchTime(int lanSearchTime) {
        LogUtil.i("setLanSearchTime: " + lanSearchTime);
        this.lanSearchTime = lanSearchTime;
    }

    /**
     * The uid's statusMap entry is left in place, so getStatus keeps returning its last value.
     */
    public void removeQuery(String uid, int cloudType) {
        switch (cloudType) {
            case QvDevice.CLOUD_TYPE_HS:
                hsQueryUids.remove(uid);
                break;
            case QvDevice.CLOUD_TYPE_LT:
                SDKVariates.getLtCompatManager().clearSession(uid);
                break;
            default:
                queryUids.remove(uid);
                break;
        }
    }

    /**
     * Query lists, statuses and LAN caches are emptied, but watchedUids and listeners stay;
     * watched uids get fresh placeholders on the next tick.
     */
    public void clearQueries() {
        queryUids.clear();
        hsQueryUids.clear();
        statusMap.clear();
        lanInfoByUid.clear();
        lanInfoByIp.clear();

        SDKVariates.getLtCompatManager().disconnect();
        QvJniApi.clearDevStateQuery();
    }

    /**
     * Type-3 uids are not stored in statusMap by addQuery or addQueries, so their status comes
     * from ltCompatManager.
     */
    @Nullable
    public QvDeviceOnlineStatus getStatus(String uid) {
        QvDeviceOnlineStatus status = statusMap.get(uid);
        // Null is returned when neither statusMap nor the LT manager has the uid.
        if (status == null) {
            status = SDKVariates.getLtCompatManager().getOnlineStatus(uid);
        }
        return status;
    }

    /**
     * While a cache clear is pending, this waits in 200 ms steps, up to 20 × 200 ms = 4 s, for the
     * poll to perform the clear, so stale entries are not returned; an interrupt ends the wait
     * early. It returns a copy keyed by uid.
     */
    public Map<String, QvLanSearchInfo> getLanSearchResults() {
        if (cacheClearPending) {
            for (int i = 0; i < 20; i++) {
                try {
                    Thread.sleep(200);
                } catch (Exception e) {
                    LogUtil.e(e.toString());
                    break;
                }
                if (!cacheClearPending) {
                    break;
                }
            }
        }
        // Copying iterates the map, and a synchronizedMap must be held under its own monitor while
        // it is iterated.
        synchronized (lanInfoByUid) {
            return new HashMap<>(lanInfoByUid);
        }
    }

    /**
     * Guards only the UST listener registration; each startMonitor call still subscribes a new
     * poll.
     */
    private boolean started = false;

    public void startMonitor() {
        LogUtil.i("start");
        if (!started) {
            started = true;
            SDKVariates.getP2PManager().setOnUstConnectListener(new P2PManager.UstConnectListener() {
                @Override
                public void onUstConnectChanged(boolean isUstConnect) {
                    if (isUstConnect) {
                        LogUtil.i("ust connected");
                        // Setting the flag to false on a connect makes the next tick see isCon &&
                        // !ustConnected and send every queryUids entry again; that tick then sets
                        // the flag to the live value.
                        ustConnected = false;
                    } else {
                        LogUtil.i("ust disconnect");
                    }
                }
            });
        }
        // Each tick's flatMap builds an Observable that runs one full poll synchronously, emits
        // the statuses that changed, and completes.
        Observable
                .interval(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.newThread())
                .flatMap(new Function<Long, ObservableSource<QvDeviceOnlineStatus>>() {
                    @Override
                    public ObservableSource<QvDeviceOnlineStatus> apply(Long aLong) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<QvDeviceOnlineStatus>() {
                            @Override
                            public void subscribe(ObservableEmitter<QvDeviceOnlineStatus> e) throws Exception {
                                loopCount++;
                                // Start is called on every tick while the countdown is above zero,
                                // and stop on every tick after it.
                                boolean isSearchLan = lanSearchTime > 0;
                                if (isSearchLan) {
                                    startLanSearch();
                                } else {
                                    stopLanSearch();
                                }
                                // The pending clear runs on the poll thread before new results are
                                // merged, so the cleared cache refills from this tick's fetch.
                                if (cacheClearPending) {
                                    cacheClearPending = false;
                                    lanInfoByUid.clear();
                                    lanInfoByIp.clear();
                                    LogUtil.i("clear local cache");
                                }
                                QvLanSearchInfo[] list;
                                if (isSearchLan) {
                                    // Fetches batches under LOCK until the native side returns an
                                    // empty array; the lock is released between fetches, so a
                                    // start or stop can interleave.
                                    do {
                                        synchronized (LOCK) {
                                            list = QvJniApi.lanSearchGet();
                                        }
                                        handleLanSearchResults(list);
                                    } while (list.length > 0);
                                    // LAN devices found by the compat manager go through
                                    // addQueries, so new ones are registered by their cloud type.
                                    addQueries(SDKVariates.getCompatManager().getLanSearchDevices());
                                }

                                // 每次获取局域网数据，每个设备的生命减1，直到回收
                                if (isSearchLan) {
                                    // Expired uids are collected and removed after the loop,
                                    // because removing from a HashMap while iterating its keySet
                                    // throws ConcurrentModificationException. Example: an entry
                                    // set to 10 when found is 9 after that tick; if it is not seen
                                    // again, it reaches 0 nine searching ticks later and is
                                    // removed. Entries do not age while search is off.
                                    ArrayList<String> removeList = null;
                                    synchronized (lanInfoByUid) {
                                    for (String uid : lanInfoByUid.keySet()) {
                                        QvLanSearchInfo info = lanInfoByUid.get(uid);
                                        if (info == null) {
                                            continue;
                                        }
                                        info.setCount(info.getCount() - 1);
                                        if (info.getCount() <= 0) {
                                            if (removeList == null) {
                                                removeList = new ArrayList<>();
                                            }
                                            removeList.add(uid);

                                            if (lanInfoByIp.size() > 0) {
                                                // The entry's IP mapping is dropped together with
                                                // its uid entry.
                                                lanInfoByIp.remove(info.getIpInfo());
                                            }
                                        }
                                    }
                                    }
                                    if (removeList != null) {
                                        for (String uid : removeList) {
                                            lanInfoByUid.remove(uid);
                                        }
                                    }
                                }
                                boolean isCon = SDKVariates.getP2PManager().isConnectUst();
                                if (isCon && !ustConnected && queryUids.size() > 0) {
                                    LogUtil.i("add query");
                                    QvJniApi.addDevStateQuery(queryUids.toArray(new String[0]));
                                }
                                ustConnected = isCon;

                                // 查询监视列表中的在线状态
                                if (watchedUids != null && watchedUids.size() > 0) {
                                    for (String uid : watchedUids) {
                                        if (statusMap.get(uid) == null) {
                                            statusMap.put(uid, new QvDeviceOnlineStatus(uid, -1));
                                        }
                                        // Watched entries are looked up in the IP-keyed map; a hit
                                        // gives code 1, a miss gives -1.
                                        QvLanSearchInfo info = lanInfoByIp.get(uid);
                                        boolean isOnline = info != null;
                                        int status = isOnline ? 1 : -1;
                                        QvDeviceOnlineStatus oldStatus = statusMap.get(uid);
                                        if (oldStatus != null) {
                                            // The status is emitted when its code changed or the
                                            // LAN info changed this tick; when the device is not
                                            // on the LAN, the LAN fields are reset to "", 0, -1,
                                            // -1 and "".
                                            if (oldStatus.getStatus() != status
                                                    || changedUids.contains(uid)
                                            ) {
                                                oldStatus.setStatus(status);
                                                oldStatus.setLocalIp(isOnline ? info.getIpInfo() : "");
                                                oldStatus.setLocalPort(isOnline ? info.getCgiPort() : 0);
                                                oldStatus.setAdminPasswordSHA256(isOnline ? info.getAdminPasswordSHA256() : -1);
                                                oldStatus.setDirectMode(isOnline ? info.getDirectMode() : -1);
                                                oldStatus.setType(isOnline ? info.getType() : "");
                                                e.onNext(oldStatus);
                                            }
                                        }
                                    }
                                }
                                // Runs only while hs uids exist, so hsReady is not refreshed
                                // otherwise.
                                if (hsQueryUids.size() > 0) {
                                    boolean isHsReady = SDKVariates.getCompatManager().isReady();
                                    if (isHsReady && !hsReady) {
                                        LogUtil.i("add query hs");
                                        for (String uid : hsQueryUids) {
                                            SDKVariates.getCompatManager().addQuery(uid);
                                        }
                                        SDKVariates.getCompatManager().startQuery();
                                    }
                                    hsReady = isHsReady;
                                    for (String uid : hsQueryUids) {
                                        // queryState 0 gives 0 and a positive result gives 3, e.g.
                                        // 2 → 3; a negative result, or a manager that is not
                                        // ready, leaves -1.
                                        int status = -1;
                                        if (hsReady) {
                                            int ret = SDKVariates.getCompatManager().queryState(uid);
                                            if (ret == 0) {
                                                status = 0;
                                            } else if (ret > 0) {
                                                status = 3;
                                            }
                                        }
                                        if (statusMap.get(uid) == null) {
                                            statusMap.put(uid, new QvDeviceOnlineStatus(uid, -1));
                                        }
                                        QvDeviceOnlineStatus oldStatus = statusMap.get(uid);
                                        if (oldStatus != null) {
                                            if (oldStatus.getStatus() != status || changedUids.contains(uid)) {
                                                oldStatus.setStatus(status);
                                                e.onNext(oldStatus);
                                            }
                                        }
                                    }
                                }
                                for (String uid : queryUids) {
                                    // While disconnected, ret is -1, so the code reflects only the
                                    // LAN cache: 1 or -1.
                                    int ret = ustConnected ? QvJniApi.devStateQuery(uid) : -1;
                                    // Checked after each native query, so disposal ends a tick
                                    // early; that return also skips clearing changedUids and the
                                    // counters.
                                    if (e.isDisposed()) {
                                        LogUtil.i("end");
                                        return;
                                    }
                                    QvLanSearchInfo info = lanInfoByUid.get(uid);
                                    boolean isOnline = info != null;
                                    // -1: no result, 0: cloud offline, 1: LAN only, 2: cloud offline but on LAN,
                                    // 3: cloud online, 4: cloud online and on LAN
                                    int status;
                                    // Example: ret 0 with the uid in the LAN cache gives 2; ret 5
                                    // without it gives 3.
                                    if (ret >= 0) {
                                        if (ret > 0) {
                                            status = isOnline ? 4 : 3;
                                        } else {
                                            status = isOnline ? 2 : 0;
                                        }
                                    } else {
                                        status = isOnline ? 1 : -1;
                                    }
                                    if (statusMap.get(uid) == null) {
                                        statusMap.put(uid, new QvDeviceOnlineStatus(uid, -1));
                                    }
                                    QvDeviceOnlineStatus oldStatus = statusMap.get(uid);
                                    if (oldStatus != null) {
                                        if (oldStatus.getStatus() != status
                                                || changedUids.contains(uid)
                                        ) {
                                            oldStatus.setStatus(status);
                                            oldStatus.setLocalIp(isOnline ? info.getIpInfo() : "");
                                            oldStatus.setLocalPort(isOnline ? info.getCgiPort() : 0);
                                            oldStatus.setAdminPasswordSHA256(isOnline ? info.getAdminPasswordSHA256() : -1);
                                            oldStatus.setDirectMode(isOnline ? info.getDirectMode() : -1);
                                            oldStatus.setType(isOnline ? info.getType() : "");
                                            e.onNext(oldStatus);
                                        }
                                    }
                                }
                                changedUids.clear();
                                // Every third tick calls QvJniApi.lanSearchClear and
                                // clearLanSearch; the uid cache is not touched and ages by its own
                                // counters.
                                if (loopCount >= 3) {
                                    loopCount = 0;
                                    QvJniApi.lanSearchClear();
                                    SDKVariates.getCompatManager().clearLanSearch();
                                }
                                // The countdown stops at zero, so LAN search stays off until
                                // setLanSearchTime is called again.
                                if (lanSearchTime > 0) {
                                    lanSearchTime--;
                                }
                                e.onComplete();
                            }
                        });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .retry(new Predicate<Throwable>() {
                    // Every error is logged and true is returned, so the interval is subscribed
                    // again and a failing tick restarts the loop instead of ending it.
                    @Override
                    public boolean test(Throwable o) throws Exception {
                        LogUtil.printStackTrace(o);
                        LogUtil.i("retry");
                        return true;
                    }
                })
                .subscribe(new Observer<QvDeviceOnlineStatus>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so that disposables.clear() in stopMonitor disposes the poll.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(QvDeviceOnlineStatus value) {
                        logStatus(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.printStackTrace(e);
                    }

                    @Override
                    public void onComplete() {
                    }

                    // Logs the status, then hands each listener the statusMap object itself, the
                    // same instance that later ticks mutate.
                    public void logStatus(final QvDeviceOnlineStatus status) {
                        LogUtil.i("online status uid = " + status.getUid()
                                + "  status = " + status.getStatus()
                                + (
                                TextUtils.isEmpty(status.getLocalIp())
                                        ? ""
                                        : " local ip = " + status.getLocalIp() + "  local port = " + status.getLocalPort()
                        )
                        );
                        for (OnlineListener l : onlineListeners) {
                            l.onChange(status);
                        }
                    }
                });
    }

    /**
     * Queries and caches are kept, and started stays true, so a later startMonitor does not
     * register the UST listener again.
     */
    public void stopMonitor() {
        stopLanSearch();
        disposables.clear();
    }

    /**
     * Serialized with lanSearchGet through LOCK.
     */
    public void startLanSearch() {
        synchronized (LOCK) {
            QvJniApi.lanSearchStart();
            SDKVariates.getCompatManager().startLanSearch();
        }
    }

    public void stopLanSearch() {
        synchronized (LOCK) {
            QvJniApi.lanSearchStop();
            SDKVariates.getCompatManager().stopLanSearch();
        }
    }

    /**
     * Java monitors are reentrant, so the nested stop and start calls can take LOCK again; the
     * search restarts only while the countdown is active.
     */
    public void resetLanSearch() {
        LogUtil.i("lanSearchReset");
        synchronized (LOCK) {
            if (lanSearchTime > 0) {
                stopLanSearch();
                startLanSearch();
            }
        }
    }

    /**
     * Only codes 3 and 4, which mean cloud online, count; LAN-only codes 1 and 2 return false.
     */
    public boolean isOnline(String uid) {
        QvDeviceOnlineStatus status = getStatus(uid);
        if (status == null) {
            return false;
        }
        return status.getStatus() == 4 || status.getStatus() == 3;
    }

    /**
     * Only sets a flag; the caches are cleared on the next poll tick, so nothing changes while the
     * monitor is not running.
     */
    public void requestCacheClear() {
        cacheClearPending = true;
    }

    /**
     * Devices filtered by oem id are skipped. Each kept result replaces the cached object with its
     * lifetime reset to 10, and an info that is not equal to the cached one marks the uid as
     * changed. A null array is ignored.
     */
    private void handleLanSearchResults(QvLanSearchInfo[] list) {
        if (list == null) {
            return;
        }
        for (QvLanSearchInfo info : list) {
            if (info == null) {
                LogUtil.i("null");
                continue;
            }
            if (SDKConfig.DEV_MODE) {
                LogUtil.i("find local device",
                        "uid: " + info.getUid() +
                                " ,id: " + info.getOemId() +
                                " ,ct: " + info.getCloudType() +
                                " ,dc: " + info.getDirectMode() +
                                " ,ip: " + info.getIpInfo()
                );
            }
            if (QvDeviceHelper.getInstance().isFilterDevice(info.oemId)) {
                continue;
            }
            info.setCount(10);
            String uid = info.getUid();
            QvLanSearchInfo oldInfo = lanInfoByUid.get(uid);
            if (oldInfo != null && !oldInfo.equals(info)) {
                changedUids.add(uid);
            }
            lanInfoByUid.put(uid, info);
            lanInfoByIp.put(info.getIpInfo(), info);
        }
    }

    /**
     * Called on the main thread by the poll, and through RxJavaUtils.Wait by the add methods when
     * they replay a known status.
     */
    public interface OnlineListener {
        void onChange(QvDeviceOnlineStatus status);
    }

}
