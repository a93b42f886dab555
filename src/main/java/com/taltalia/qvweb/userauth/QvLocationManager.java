/*
 * Tracks which server group the app is connected to, and caches service addresses per group and
 * type. Query replies arrive through the listener that init installs. That listener records the
 * group of the current IP and adopts server-sent re-search intervals. It also caches each address
 * through SpUtil, notifies the change listeners and, on the main thread, points DownChannelManager
 * at the type 0 address of the connected group. switchToTargetGroup chooses and persists the
 * connected group, using a cached address or else stopping the channel and asking the P2P manager.
 * researchCurrentService batches re-query requests behind a randomized timer, and the
 * queryTargetService overloads read the cache before asking the server.
 */
package com.taltalia.qvweb.userauth;

import android.text.TextUtils;

import com.taltalia.p2p.P2PManager;
import com.taltalia.p2p.ServiceAddressListener;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvplayer.publico.entity.QvServerInfo;
import com.taltalia.qvweb.publico.utils.DataUtil;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;
import com.taltalia.qvweb.publico.utils.SpUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class QvLocationManager {

    /**
     * Types asked for by full queries, updated through DataUtil.setIntState; init registers types
     * 0 and 1.
     */
    private int typeMask;
    /**
     * Group that the server reports for the device's current IP; loaded from SpUtil in init and
     * replaced by query replies.
     */
    private int currentIpRegionId;
    /**
     * Types requested through researchCurrentService since the last scheduled query; cleared once
     * that query is sent.
     */
    private int reSearchTypeMask;
    /**
     * Upper and lower bounds in milliseconds for the random re-search delay; server values only
     * replace them when at least 10000 and 5000 respectively.
     */
    private long reSearchMaxTime = 10000;
    private long reSearchMinTime = 5000;
    /**
     * Wall-clock milliseconds when a re-search was last scheduled; 0 means none yet, which makes
     * the first re-search use the full type mask.
     */
    private long reSearchLastTime;
    private List<OnServiceInfoChangeListener> onServiceInfoChangeListenerList = new ArrayList<>();
    /**
     * Pending re-search timer; while it is live, further researchCurrentService calls only add to
     * reSearchTypeMask.
     */
    private Disposable reDisposable;
    /**
     * Group whose query service is in use; -1 means none chosen, and the first query reply then
     * selects its own group.
     */
    private int currentConnectRegionId = -1;

    private QvLocationManager() {
    }

    /**
     * The single instance is created when getInstance first loads this holder class.
     */
    private static class SingletonHolder {
        private static final QvLocationManager instance = new QvLocationManager();
    }

    public interface OnServiceInfoChangeListener {
        void onChange(int type, int groupId, String address);
    }

    public static QvLocationManager getInstance() {
        return SingletonHolder.instance;
    }

    public void addOnServiceInfoChangeListener(OnServiceInfoChangeListener l) {
        onServiceInfoChangeListenerList.add(l);
    }

    public void removeOnServiceInfoChangeListener(OnServiceInfoChangeListener l) {
        onServiceInfoChangeListenerList.remove(l);
    }

    public void addQueryServiceType(int type) {
        typeMask = DataUtil.setIntState(typeMask, type, true);
    }

    public void removeQueryServiceType(int type) {
        typeMask = DataUtil.setIntState(typeMask, type, false);
    }

    public int getTypeMask() {
        // Outside P2P V2 the registered types are ignored and the fixed value 7 is returned.
        return SDKConfig.isP2PV2() ? typeMask : 7;
    }

    /**
     * 获取当前IP的groupId
     */
    public int getCurrentIpRegionId() {
        return currentIpRegionId;
    }

    public int getLastRegionId() {
        // Value persisted by switchToTargetGroup, so it survives restarts while
        // currentConnectRegionId starts at -1.
        return SpUtil.getInstance().getLastConnectRegionId();
    }

    /**
     * 切换到当前IP的groupId
     */
    public void switchToCurrent() {
        LogUtil.i("switchToCurrent: " + currentConnectRegionId + " " + currentIpRegionId);
        if (currentConnectRegionId != currentIpRegionId) {
            switchToTargetGroup(currentIpRegionId);
        }
    }

    public String getServiceUrl(int type, int groupId) {
        return SpUtil.getInstance().getServiceUrl(groupId, type);
    }

    public String getCurrentUrl(int type) {
        return getServiceUrl(type, currentConnectRegionId);
    }

    /**
     * 切换到查询服务的地址
     */
    public void switchToTargetGroup(int targetGroup) {
        // Target 0 means automatic. It resolves to the current IP group when that is positive. It
        // resolves to the connected group when that is 0, which then returns at the equality check
        // with nothing changed. When the IP group is negative, a full query for group 0 is sent
        // instead. Example: IP group 3, connected -1, target 0 gives 3, which is persisted and
        // then looked up for a type 0 URL.
        LogUtil.i("switchToTargetGroup: " + targetGroup, " ,current: " + currentConnectRegionId);
        if (targetGroup == 0) {
            LogUtil.i("currentIpRegionId: " + currentIpRegionId);
            targetGroup = currentIpRegionId;
            if (targetGroup > 0) {
                LogUtil.i("target group change: " + targetGroup);
            } else if (targetGroup == 0) {
                targetGroup = currentConnectRegionId;
                LogUtil.i("target group change current: " + targetGroup);
            } else {
                //重试获取自动地址
                researchService(0);
                return;
            }
        }
        //指定地址与当前地址相等  直接返回
        if (currentConnectRegionId == targetGroup) {
            return;
        }
        currentConnectRegionId = targetGroup;
        SpUtil.getInstance().setLastConnectRegionId(currentConnectRegionId);
        String serviceUrl = getServiceUrl(0, currentConnectRegionId);

        // Without a cached type 0 address the channel is stopped and an account service query is
        // sent; its reply reaches the init listener, which restarts the channel through
        // changeService because the group now matches.
        if (!TextUtils.isEmpty(serviceUrl)) {
            DownChannelManager.getInstance().changeService(serviceUrl, currentConnectRegionId);
        } else {
            DownChannelManager.getInstance().clearService();
            DownChannelManager.getInstance().stop();
            LogUtil.i("query ret: " + SDKVariates.getP2PManager().queryAccountServiceAddress(targetGroup));
        }
    }

    public void resetCurrentConnectRegionId() {
        currentConnectRegionId = -1;
    }

    /**
     * 获取当前服务连接节点（查询获取的节点）
     */
    public int getCurrentRegionId() {
        return currentConnectRegionId;
    }

    public void researchCurrentService(int type) {
        LogUtil.i("researchCurrentService type: " + type);
        // The type is recorded before any early return, so requests made while disconnected or
        // while a timer is pending are folded into the next query.
        reSearchTypeMask = DataUtil.setIntState(reSearchTypeMask, type, true);
        if (!SDKVariates.getP2PManager().isConnectUst()) {
            //还没有链接控制服务
            LogUtil.i("wait connect ust...");
            return;
        }
        if (reDisposable != null && !reDisposable.isDisposed()) {
            return;
        }
        // Captured now because reSearchLastTime is overwritten below; the very first re-search
        // asks for every registered type rather than only the requested ones.
        boolean isReSearched = reSearchLastTime > 0;
        long waitTime = getRandomValue(reSearchMinTime, reSearchMaxTime);
        // Fires at once if the last schedule is older than the random delay. Example: bounds 5000
        // and 10000 draw 7300; a last schedule 3 s ago waits 7300 ms, while one 20 s ago waits 0.
        if (System.currentTimeMillis() - reSearchLastTime > waitTime) {
            waitTime = 0;
        }
        reSearchLastTime = System.currentTimeMillis();
        LogUtil.i("reSearch wait time: " + waitTime);

        Observable.timer(waitTime, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        reDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        // Cleared before querying so the next researchCurrentService call can
                        // schedule a new timer.
                        reDisposable = null;
                        if (isReSearched) {
                            researchService(currentConnectRegionId, reSearchTypeMask);
                        } else {
                            researchService(currentConnectRegionId, getTypeMask());
                        }
                        // Reset after the query so the next batch starts empty.
                        reSearchTypeMask = 0;
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        reDisposable = null;
                        LogUtil.printStackTrace(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void researchService(int groupId) {
        researchService(groupId, getTypeMask());
    }

    private void researchService(int groupId, int mask) {
        LogUtil.i("researchService: " + groupId + " ,mask: " + mask);
        SDKVariates.getP2PManager().queryServiceAddress(mask, groupId);
    }

    private long getRandomValue(long min, long max) {
        // Math.random is in [0, 1), so value falls in [min, max); the clamp then forces the result
        // into that range.
        long value = (long) (Math.random() * (max - min) + min);
        return Math.min(Math.max(min, value), max);
    }

    /**
     * 查询指定groupId的地址
     *
     * @param group    groupId
     * @param maskType 位掩码地址类型
     */
    public void queryTargetService(int group, int maskType, ServiceAddressListener listener) {
        // Sends the mask as given and reports through the P2P listener, without consulting the
        // local cache.
        SDKVariates.getP2PManager().queryServiceAddress(maskType, group, listener);
    }

    /**
     * 查询当前IP的群组下的指定类型地址
     *
     * @param type     地址类型
     * @param listener 地址监听
     */
    public void getCurrentIpService(int type, LoadListener<String> listener) {
        // The LoadListener argument selects the cache-first overload, so type is a single address
        // type rather than a mask; the same holds for getCurrentService.
        queryTargetService(currentIpRegionId, type, listener);
    }

    /**
     * 查询当前连接查询服务的群组下的指定类型地址
     *
     * @param type     地址类型
     * @param listener 地址监听
     */
    public void getCurrentService(int type, LoadListener<String> listener) {
        queryTargetService(currentConnectRegionId, type, listener);
    }

    public Observable<String> getCurrentService(int type) {
        return queryTargetService(currentConnectRegionId, type);
    }

    /**
     * 查询地址，优先本地查询，若没有再向服务器查询。
     *
     * @param groupId  指定的UST
     * @param type     地址类型
     * @param listener 数据监听
     */
    public void queryTargetService(int groupId, int type, LoadListener<String> listener) {
        // A cached address is returned synchronously and no query is sent.
        String localAddress = getServiceUrl(type, groupId);
        if (!TextUtils.isEmpty(localAddress)) {
            listener.onResult(new QvResult<>(localAddress));
            return;
        }
        queryTargetService(groupId, DataUtil.setIntState(0, type, true), new ServiceAddressListener() {
            @Override
            public void onQuery(QvServerInfo[] infoList) {
                // Only the first entry is examined, and it is accepted only if its type matches
                // and it has an address; its HTTPS address is cached so later calls are served
                // locally.
                if (infoList != null && infoList.length >= 1
                        && infoList[0].getType() == type
                        && infoList[0].haveAddress()) {
                    String address = infoList[0].getHttpsAddress();
                    SpUtil.getInstance().setServiceUrl(groupId, type, address);
                    listener.onResult(new QvResult<>(address));
                    return;
                }
                // Empty, mismatched or address-less replies all report error code -10022.
                listener.onResult(new QvResult<>(-10022));
            }
        });
    }

    /**
     * 查询指定节点内容 rx version
     *
     * @param groupId 指定的UST
     * @return UST地址
     */
    public Observable<String> queryTargetService(final int groupId, final int type) {
        return Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<String> e) throws Exception {
                        // Emits exactly one address and completes, or errors with the result code;
                        // the cached case emits directly on the io thread chosen below.
                        queryTargetService(groupId, type, new LoadListener<String>() {
                            @Override
                            public void onResult(QvResult<String> result) {
                                if (result.retSuccess()) {
                                    e.onNext(result.getResult());
                                    e.onComplete();
                                } else {
                                    EmitterUtils.onError(e, result.getCode());
                                }
                            }
                        });
                    }
                }
        ).subscribeOn(Schedulers.io());
    }

    public void clearCache() {
        // Only the stored group of the current IP is reset; currentIpRegionId in memory keeps its
        // value until the next init reads the stored value back.
        SpUtil.getInstance().setAddressGroupId(0);
    }

    public void init() {
        // Restores the last known IP group so automatic switching can work before any reply
        // arrives.
        currentIpRegionId = SpUtil.getInstance().getAddressGroupId();

        addQueryServiceType(0);
        addQueryServiceType(1);

        //回调在子线程
        SDKVariates.getP2PManager().setOnServiceQueryListener(new P2PManager.OnServiceQueryListener() {
            @Override
            public void onQuery(QvServerInfo info) {
                if (info == null) {
                    return;
                }
                // A new IP group is taken when it is positive, or when none is known yet. Example:
                // stored 2 and reply 0 keeps 2; stored 0 and reply -1 stores -1, after which
                // switchToTargetGroup(0) re-queries group 0.
                if ((info.getCurrentIpGroupId() > 0 || currentIpRegionId <= 0) && currentIpRegionId != info.getCurrentIpGroupId()) {
                    currentIpRegionId = info.getCurrentIpGroupId();
                    SpUtil.getInstance().setAddressGroupId(info.getCurrentIpGroupId());
                }
                // Server intervals below these floors are ignored, so the randomized delay never
                // drops below them.
                if (info.getReSearchMaxTime() >= 10 * 1000) {
                    reSearchMaxTime = info.getReSearchMaxTime();
                }
                if (info.getReSearchMinTime() >= 5 * 1000) {
                    reSearchMinTime = info.getReSearchMinTime();
                }
                RxJavaUtils.RunOnMainThread(new RxJavaUtils.WaitCallBack() {
                    @Override
                    public void onWait() {
                        LogUtil.i("ADDRESS_CURRENT_IP_GROUP_ID=======> " + info.getCurrentIpGroupId());
                        String address;
                        if (!TextUtils.isEmpty(info.getHttpsAddress())) {
                            address = info.getHttpsAddress();
                        } else {
                            address = "https://"+info.getHttpsUrl()+":"+info.getHttpsPort()+"/";
                        }
                        // Only type 0 for the connected group restarts the channel here; while no
                        // group is chosen this is skipped, and the switch below handles it.
                        if (info.getType() == 0 && info.getGroupId() == currentConnectRegionId) {
                            DownChannelManager.getInstance().changeService(address, info.getGroupId());
                        }

                        // The cache is written and listeners are called only when the address
                        // differs from the cached one, so repeated identical replies notify
                        // nobody.
                        if (!Objects.equals(address, SpUtil.getInstance().getServiceUrl(info.getGroupId(), info.getType()))) {
                            SpUtil.getInstance().setServiceUrl(info.getGroupId(), info.getType(), address);
                            for (OnServiceInfoChangeListener l : onServiceInfoChangeListenerList) {
                                l.onChange(info.getType(), info.getGroupId(), address);
                            }
                        }
                        // Runs after the cache write, so a type 0 reply lets switchToTargetGroup
                        // find its URL rather than stop the channel.
                        if (currentConnectRegionId < 0) {
                            switchToTargetGroup(info.getGroupId());
                        }
                    }
                });
            }
        });
    }
}
