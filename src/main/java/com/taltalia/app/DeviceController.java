/*
 * Singleton front end that turns umid-based device requests into calls on a DeviceSettings
 * connector, an Lt compatibility manager or an IoT control channel. Most public methods hand a
 * DeviceShareCallback to the runWith* family. That family resolves the umid to a QvDevice, chooses
 * LAN or remote addressing, fetches a port and, for Hs devices, probes the CGI scheme and type
 * before it invokes the callback. Results pass through wrapSimple, wrapLoad or the CGI variants,
 * which spend a one-step retry budget held in the ShareState on chosen error codes before the
 * caller's listener sees them. The shared QvDevice is changed along the way: its IP, ports, CGI
 * scheme, CGI type and ability string. Progress methods poll on an io thread and keep retrying
 * failed polls until 30 seconds pass without a progress report.
 */
package com.taltalia.app;

import android.os.SystemClock;
import android.text.TextUtils;

import com.taltalia.c.alarm.DeviceCgiManager;
import com.taltalia.device.api.DeviceSettings;
import com.taltalia.base.DefaultShareState;
import com.taltalia.base.DeviceShareCallback;
import com.taltalia.base.LoginGuard;
import com.taltalia.core.QvDeviceCgiCtrlCore;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.QvProgressCallBack;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.db.entity.QvDeviceBean;
import com.taltalia.publico.db.entity.QvDeviceBean_Table;
import com.taltalia.publico.entity.QvAlarmConfig;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceAbility;
import com.taltalia.publico.entity.QvDeviceCache;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.publico.entity.QvNetworkConfigInfo;
import com.taltalia.publico.entity.QvObservable;
import com.taltalia.publico.entity.QvPTZPresetInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.entity.QvSetWifiRetInfo;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.NetworkPortUtil;
import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.publico.utils.QvTimeZone;
import com.taltalia.publico.utils.VoiceConfigUtil;
import com.taltalia.qvnet.device.DeviceConnectChecker;
import com.taltalia.qvnet.device.DeviceOnlineMonitor;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvweb.device.DeviceRequestHelp;
import com.taltalia.qvweb.device.api.DeviceApi;
import com.taltalia.qvweb.device.bean.respond.SystemAbilityInfoResp;
import com.taltalia.qvweb.device.entity.QvDeviceAlarmProgramInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.device.entity.QvDeviceCreateUnlockQrCodeInfo;
import com.taltalia.qvweb.device.entity.QvDeviceCreateUnlockQrCodeInfoResp;
import com.taltalia.qvweb.device.entity.QvDeviceHardwareInfo;
import com.taltalia.qvweb.device.entity.QvDeviceModifySmartSwitchName;
import com.taltalia.qvweb.device.entity.QvDeviceModifyUnlockQrCodeName;
import com.taltalia.qvweb.device.entity.QvDevicePIRConfigInfo;
import com.taltalia.qvweb.device.entity.QvDeviceSmartLightInfo;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchControl;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchInfo;
import com.taltalia.qvweb.device.entity.QvDeviceTimeTitleInfo;
import com.taltalia.qvweb.device.entity.QvDeviceUnlockQrCodeInfo;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;
import com.taltalia.qvweb.device.entity.QvDeviceWifiInfo;
import com.taltalia.qvweb.device.entity.QvSmartLightInfo;
import com.taltalia.qvweb.publico.utils.QvCacheSpUtil;
import com.taltalia.qvweb.publico.utils.RetrofitUtil;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 封装所有跟设备交互的configuration功能的逻辑处理类
 */
public class DeviceController extends LoginGuard {

    /**
     * Runs preConnect's blocking port lookups off the caller's thread. A cached pool creates
     * threads on demand and reuses idle ones, so concurrent preConnect calls do not queue behind
     * one another.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Every non-Lt, non-IoT operation below goes through this connector. It is set to the
     * DeviceCgiManager singleton when the instance is built and is neither private nor final, so
     * code in the same package can replace it.
     */
    DeviceSettings connector = DeviceCgiManager.getInstance();

    /**
     * Private, so the only instance is the one Holder creates.
     */
    private DeviceController() {
    }

    /**
     * Holder's static field is initialised when Holder is first used, which is on the first call
     * here. The instance is therefore created lazily, and the JVM's class-initialisation locking
     * makes that happen once even when several threads make the first call together.
     */
    public static DeviceController getInstance() {
        return Holder.INSTANCE;
    }

    /************************************** 设置 **********************************************/

    /**
     * [公有接口][设置]配置设备连接路由的WIFI
     */
    public void setWifi(String ssid, String pwd, String safeCode, String safeEncode,
                        final SimpleLoadListener listener) {
        // Adapts the result-bearing overload to a code-only listener. The QvSetWifiRetInfo payload
        // is dropped and only getCode() reaches the caller.
        setWifi(ssid, pwd, safeCode, safeEncode, new LoadListener<QvSetWifiRetInfo>() {
            @Override
            public void onResult(QvResult<QvSetWifiRetInfo> result) {
                listener.onResult(result.getCode());
            }
        });
    }

    /**
     * [公有接口][设置]配置设备连接路由的WIFI
     */
    public void setWifi(String ssid, String pwd, String safeCode, String safeEncode, final LoadListener<QvSetWifiRetInfo> listener) {
        // Mode 1 takes the connector branch of setWifiByMode, not the Lt compat manager.
        setWifiByMode(ssid, pwd, safeCode, safeEncode, 1, listener);
    }

    /**
     * [公有接口][设置]按模式配置设备连接路由的WIFI
     */
    public void setWifiByMode(final String ssid, String pwd, String safeCode, String safeEncode, int mode, final LoadListener<QvSetWifiRetInfo> listener) {
        // Mode 3 hands the whole request, with the caller's listener, to the Lt compat manager and
        // skips both LAN search resets. Any other mode value, including 1, takes the connector
        // path.
        if (mode == 3) {
            SDKVariates.getLtCompatManager().setWifi(ssid, pwd, safeCode, safeEncode, listener);
        } else {
            // resetLanSearch is called before the connector request and again when its result
            // arrives, ahead of the listener. The caller therefore hears the result only after the
            // second reset has been made.
            DeviceOnlineMonitor.getInstance().resetLanSearch();
            connector.setupWifi(ssid, pwd, safeCode, safeEncode, new LoadListener<QvSetWifiRetInfo>() {
                @Override
                public void onResult(QvResult<QvSetWifiRetInfo> result) {
                    DeviceOnlineMonitor.getInstance().resetLanSearch();
                    listener.onResult(result);
                }
            });
        }
    }

    /**
     * Set by playVoice and cleared by stopVoice. playVoice reads it to stop a running playback
     * before starting another. It is a plain field with no synchronisation, so calls from
     * different threads may not see each other's writes.
     */
    private boolean voicePlaying;

    /**
     * [公有接口][设置]通过语音播放配置信息
     */
    public int playVoice(String umid, String ssid, String password) {
        // A second call while playback is flagged stops the earlier playback first.
        if (voicePlaying) {
            stopVoice();
        }
        voicePlaying = true;
        // An empty ssid, a null umid or a umid shorter than 5 characters is rejected with -10004
        // before the port reset or the player is touched.
        if (TextUtils.isEmpty(ssid) || umid == null || umid.length() < 5) {
            return -10004;
        }
        // The port entry for this umid is reset before playback starts.
        NetworkPortUtil.resetPort(umid);
        // The played key is the umid's last four characters followed by the password. For umid
        // "ABCDE12345" and password "pw", the key is "2345pw".
        String key = umid.substring(umid.length() - 4) + password;
        VoiceConfigUtil.Play(ssid, key);
        return 0;
    }

    /**
     * [公有接口][设置]停止语音播放
     */
    public void stopVoice() {
        voicePlaying = false;
        VoiceConfigUtil.Stop();
    }

    /**
     * Typical setter shape used throughout the class. runWithDevice resolves the umid and checks
     * the CGI port with a budget of 1. wrapSimple turns a first -10011 from the connector into one
     * more full check before the listener sees any result.
     */
    public void setVideoSwitchState(final String umid, final int channel, final SimpleLoadListener listener) {
        runWithDevice(umid, listener, new DeviceShareCallback() {
            @Override
            public void onDevice(final QvDevice dev, final ShareState shareState) {
                connector.setVideoSwitchState(dev, channel, wrapSimple(listener, shareState));
            }
        });
    }

    public void setScreenFlipState(final String umid, final int index, final SimpleLoadListener listener) {
        runWithDevice(umid, listener, new DeviceShareCallback() {
            @Override
            public void onDevice(final QvDevice dev, final ShareState shareState) {
                connector.setScreenFlipState(dev, index, wrapSimple(listener, shareState));
            }
        });
    }

    /**
     * [公有接口][设置] 设置设备时区（时区列表的 "gmt+08:00" 形式）
     */
    public void setTimeZone(final String umid, final String timeZone, final SimpleLoadListener listener) {
        // The timeZone string is passed to the connector unchanged; no format check happens here.
        runWithDevice(umid, listener, new DeviceShareCallback() {
            @Override
            public void onDevice(final QvDevice dev, final ShareState shareState) {
                connector.setTimeZone(dev, timeZone, wrapSimple(listener, shareState));
            }
        });
    }

    /**
     * [公有接口][设置] 同步手机时间或时区到设备
     */
    public void syncTime(final String umid, final boolean withTimeZone, final SimpleLoadListener listener) {
        // There are three paths. Lt devices go to the compat manager. With withTimeZone, the
        // phone's zone is pushed, in the extended form when ability index 15 is supported.
        // Otherwise the phone's current clock is sent as a device parameter.
        runWithDevice(umid, listener, new DeviceShareCallback() {
            @Override
            public void onDevice(final QvDevice dev, final ShareState shareState) {
                // Lt devices sync time through the compat manager and ignore withTimeZone.
                if (dev.isLtDevice()) {
                    SDKVariates.getLtCompatManager().restartDevice(dev, listener);
                } else {
                    if (withTimeZone) {
                        // A missing ability object counts as no support, so the plain zone path is
                        // taken.
                        QvDeviceAbility ability = SdkFacade.getInstance().getDeviceAbility(dev);
                        boolean isSpecifyTimeZoneEx = ability != null;
                        if (isSpecifyTimeZoneEx) isSpecifyTimeZoneEx = ability.getSupportStatus(15);
                        if (isSpecifyTimeZoneEx) {//指定时区扩展
                            // The extended path makes two requests in sequence. The summer-time
                            // flag is sent only after the zone is accepted with 0. A non-zero zone
                            // result goes to the listener, and the second request is not sent.
                            connector.setTimeZone(dev, QvTimeZone.getCurrentTimeZoneEx(), new SimpleLoadListener() {
                                @Override
                                public void onResult(int result) {
                                    if (result != 0) {
                                        listener.onResult(result);
                                    } else {
                                        // This request and the one in the else branch get the
                                        // caller's listener directly. Neither has the -10011 retry
                                        // that wrapSimple gives other setters.
                                        connector.setSummerTime(dev, QvTimeZone.isCurrentDayLight(), listener);
                                    }
                                }
                            });
                        } else {
                            connector.setTimeZone(dev, QvTimeZone.getCurrentTimeZone(), listener);
                        }
                    } else {
                        // The time is read when the device callback runs, after the lookup and
                        // port check, not when syncTime was called.
                        QvDateTime time = new QvDateTime(System.currentTimeMillis());
                        connector.setDeviceParam(dev, "", time.parseXml(), listener);
                    }
                }
            }
        });
    }

    /**
     * 关闭/开启报警
     */
    public void setAlarmEnabled(final String umid, final boolean isOpen, final int scheduleIndex, final SimpleLoadListener listener) {
        // The last two configuration fields are null, so only the switch and the schedule index
        // are supplied. Compare setAlarmSwitch, which also leaves the schedule null and uses
        // setHumanDetection instead.
        QvAlarmConfig config = new QvAlarmConfig(isOpen, scheduleIndex, null, null);
        setAlarmConfig(umid, config, listener);
    }

    /**
     * 设置报警参数
     */
    public void setAlarmConfig(final String umid, final QvAlarmConfig alarmConfig, final SimpleLoadListener listener) {
        runWithDevice(umid, listener, new DeviceShareCallback() {
            @Override
            public void onDevice(final QvDevice dev, final ShareState shareState) {
                connector.setAlarmConfig(dev, alarmConfig, wrapSimple(listener, shareState));
            }
        });
    }

    /**
     * [公有接口][设置] 获得设备全部信息
     *
     * @param umid UMID
     */
    public void getDeviceAllInfo(final String umid, final LoadListener<QvDeviceAllInfo> lis) {
        runWithDeviceLoad(umid, lis, new DeviceShareCallback() {
            @Override
            public void onDevice(final QvDevice dev, final ShareState shareState) {
                // Lt devices get the info from the compat manager with the raw listener. They
                // bypass the ability caching, the fish-eye query and the -10011 retry below.
                if (dev.isLtDevice()) {
                    SDKVariates.getLtCompatManager().getDeviceAllInfo(dev, false, lis);
                } else {
                    connector.getDeviceAllInfo(dev, wrapLoad(new LoadListener<QvDeviceAllInfo>() {
                        @Override
                        public void onResult(QvResult<QvDeviceAllInfo> result) {
                            // On success, the reported ability string is checked and stored before
                            // the caller is told. A failure skips straight to the final lis call,
                            // after wrapLoad has had its chance to retry -10011.
                            if (result.retSuccess()) {
                                final String abilityInfo = result.getResult().getDevAbility();
                                QvDeviceAbility devAbility = new QvDeviceAbility(umid, abilityInfo);
                                // When the device reports no ability, the cached ability for this
                                // umid drives the checks below. With no cache entry, the result is
                                // delivered at once and the fish-eye query is skipped.
                                if (TextUtils.isEmpty(abilityInfo)) {
                                    LogUtil.i("device ability is null");
                                    QvDeviceCache cache = DeviceStore.findCache(umid);
                                    if (cache == null) {
                                        LogUtil.i("device cache ability is also null");
                                        lis.onResult(result);
                                        return;
                                    }

                                    devAbility = new QvDeviceAbility(umid, cache.getAbilityInfo());
                                } else {
                                    // A non-empty ability is stored on the device object. For
                                    // local-mode devices it is also written into the device's
                                    // database row through updateDeviceBeanInfo, so later loads of
                                    // an IP-added device carry it.
                                    dev.setTransparentBasedata(abilityInfo);
                                    if (dev.isLocalMode()) {
                                        QvDeviceBean_Table.updateDeviceBeanInfo(dev, new QvDeviceBean_Table.OnModifyListener() {
                                            @Override
                                            public void onQuery(QvDeviceBean device) {
                                                LogUtil.i("update ip device(" + dev.getUmid() + ") ability: " + abilityInfo);
                                                device.setAbilityInfo(abilityInfo);
                                            }
                                        });
                                    }
                                }

                                // Ability index 26 (logged as fish-eye support) starts a
                                // time-title request whose result is only written to
                                // QvCacheSpUtil. lis is called right after the request is issued,
                                // without waiting. A failed title query is ignored.
                                if (devAbility.getSupportStatus(26)) {
                                    LogUtil.i("support fish eye");
                                    connector.getTimeTitles(dev, new LoadListener<List<QvDeviceTimeTitleInfo>>() {
                                        @Override
                                        public void onResult(QvResult<List<QvDeviceTimeTitleInfo>> result) {
                                            if (result.retSuccess()) {
                                                LogUtil.i("query device Time Title Info success");
                                                QvCacheSpUtil.getInstance().setFishEyeOsd(umid, result.getResult());
                                            }
                                        }
                                    });
                                }
                            }

                            // Reached for failures and for successes after the ability handling,
                            // except on the early return when neither the device nor the cache has
                            // an ability.
                            lis.onResult(result);
                        }
                    }, shareState));
                }
            }
        });
    }

    public void getAlarmPrograms(final String umid, final LoadListener<List<QvDeviceAlarmProgramInfo>> listener) {
        runWithDeviceLoad(umid, listener, new DeviceShareCallback() {
            @Override
            public void onDevice(final QvDevice dev, final ShareState shareState) {
                connector.getAlarmPrograms(dev, wrapLoad(listener, shareState));
            }
        });
    }

    public void setAlarmPrograms(final String umid, final List<QvDeviceAlarmProgramInfo> qvDeviceAlarmProgramInfos, final SimpleLoadListener listener) {
        runWithDevice(umid, listener, new DeviceShareCallback() {
            @Override
            public void onDevice(final QvDevice dev, final ShareState shareState) {
                connector.setAlarmPrograms(dev, qvDeviceAlarmProgramInfos, wrapSimple(listener, shareState));
            }
        });
    }

    /**
     * [公有接口][设置] 查询录像列表
     *
     * @param umid UMID
     */
    public void searchRecordList(final String umid, final QvSearchParam param, final LoadListener<QvSearchMedia> loadListener) {
        // The protocol choice is made from the stored device before any lookup. An unknown umid or
        // a PROTOCOL_TYPE_1 device uses CGI mode. Any other protocol uses CGI only if its ability
        // reports index 89; with no ability object it does not.
        QvDevice device = DeviceStore.findDevice(umid);
        boolean cgiFlag = true;
        if (device != null && device.getProtocolType() != QvDevice.PROTOCOL_TYPE_1) {
            cgiFlag = false;
            if (device.getQvDeviceAbility() != null) {
                cgiFlag = device.getQvDeviceAbility().getSupportStatus(89);
            }
        }
        LogUtil.d("connect cgi mode: " + cgiFlag);
        final boolean cgiMode = cgiFlag;
        // useDevicePort is the inverse of the CGI flag, so a CGI search checks the CGI port and a
        // non-CGI search checks the device port. For example, a PROTOCOL_TYPE_2 device with no
        // ability object runs the device-port check and searches with cgiMode false.
        runWithDeviceLoadFlag(umid, !cgiFlag, loadListener, new DeviceShareCallback() {
            @Override
            public void onDevice(final QvDevice dev, final ShareState shareState) {
                // The mode decided before the lookup is passed to the connector, so the port that
                // was checked and the search protocol agree.
                connector.searchMediaWithFlag(dev, cgiMode, param, wrapLoad(new LoadListener<QvSearchMedia>() {
                    @Override
                    public void onResult(QvResult<QvSearchMedia> result) {
                        if (result.retSuccess()) {
                            // Stream counts are only logged; the result reaches the caller
                            // unchanged.
                            LogUtil.i("find record list, main stream count: " + result.getResult().getMainStreamCount()
                                    + " ,sub stream count: " + result.getResult().getSubStreamCount());
                        }
                        loadListener.onResult(result);
                    }
                }, shareState));
            }
        });
    }

    /**
     * [公有接口][设置][录像查询]
     */
    public void searchMedia(final String umid, final QvSearchParam param, final LoadListener<QvSearchMedia> listener) {
        // Passing null lets runWithRetry pick the port from the stored protocol type:
        // PROTOCOL_TYPE_2 uses the device port and anything else uses the CGI port.
        runWithDeviceLoadFlag(umid, null, listener, new DeviceShareCallback() {
            @Override
            public void onDevice(final QvDevice dev, final ShareState shareState) {
                connector.searchMedia(dev, param, wrapLoad(listener, shareState));
            }
        });
    }

    /**
     * [公有接口][设置]设置录像计划
     */
    public void setVideoPrograms(final String umid, final int recordMode, final List<QvDeviceVideoProgramInfo> configInfoList, final SimpleLoadListener listener) {
        runWithDevice(umid, listener, new DeviceShareCallback() {
            @Override
            public void onDevice(final QvDevice dev, final ShareState shareState) {
                connector.setVideoProgram(dev, recordMode, configInfoList, wrapSimple(listener, shareState));
            }
        });
    }

    /**
     * [公有接口][设置]格式化，成功后轮询格式化进度
     */
    public void startFormatProgress(final String uuid, final int channel, final QvProgressCallBack progressCallBack) {
        // This listener is reached only for lookup or port failures, which go to onFail. A
        // successful check never calls it, because the callback below takes over.
        runWithDeviceLoad(uuid, new LoadListener<QvDevice>() {
            @Override
            public void onResult(QvResult<QvDevice> result) {
                if (result.getCode() != 0) {
                    progressCallBack.onFail(result.getCode());
                }
            }
        }, new DeviceShareCallback() {
            @Override
            public void onDevice(final QvDevice dev, final ShareState shareState) {
                // Formatting is requested once. Only a 0 result starts polling, and the 30-second
                // window is timed from the moment formatting was accepted.
                connector.formatTfCard(dev, channel, wrapSimple(new SimpleLoadListener() {
                    @Override
                    public void onResult(int ret) {
                        if (ret == 0) {
                            pollFormatProgress(uuid, channel, System.currentTimeMillis(), progressCallBack);
                        } else {
                            progressCallBack.onFail(ret);
                        }
                    }
                }, shareState));
            }
        });
    }

    /**
     * Looks up the device port for uuid on the executor without waiting and without using the
     * returned port. false is passed as the second argument, the value getPort uses for a device
     * whose status is not P2P-online.
     */
    public void preConnect(final String uuid) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                LogUtil.i("preConnect:" + uuid);
                NetworkPortUtil.getDevicePort(uuid, false);
            }
        });
    }

    /**
     * Each call does a fresh device check and then one polling run. On an error without a numeric
     * code, it schedules itself again after one second and carries the last progress time forward,
     * so the 30-second window spans all runs.
     */
    private void pollFormatProgress(final String umid, final int channel, final long lastProgressTime, final QvProgressCallBack progressCallBack) {
        LogUtil.i("getFormatProgress: " + umid + " " + channel);
        runWithDevice(umid, new SimpleLoadListener() {
            @Override
            public void onResult(int ret) {
                if (ret != 0) {
                    progressCallBack.onFail(ret);
                }
            }
        }, new DeviceShareCallback() {
            @Override
            public void onDevice(final QvDevice dev, final ShareState shareState) {
                // The loop blocks on the io scheduler. Every second it reads the format progress,
                // emits while the value is 100 and leaves on any other value. 101 completes the
                // stream, -2 becomes an error with -10017, and any other value becomes an error
                // with that value. An exception from the sleep or the read ends the run with that
                // exception.
                Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                        int value;
                        while (true) {
                            try {
                                Thread.sleep(1000);
                                value = connector.getTfCardFormatProgress(dev, channel);
                            } catch (Exception e) {
                                LogUtil.e(e.toString());
                                EmitterUtils.onError(emitter, e);
                                return;
                            }
                            if (value != 100) {
                                break;
                            }
                            emitter.onNext(value);
                        }
                        if (value == 101) {
                            emitter.onComplete();
                            return;
                        }
                        if (value != -2) {
                            EmitterUtils.onError(emitter, value);
                        } else {
                            EmitterUtils.onError(emitter, -10017);
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
                    // Starts from the time passed in, so a retried run keeps counting from the
                    // original start or from the last report, not from its own start.
                    long lastTime = lastProgressTime;

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull Integer integer) {
                        handleProgress(integer);
                    }

                    public void handleProgress(@NonNull Integer integer) {
                        lastTime = System.currentTimeMillis();
                        progressCallBack.onProgress(100);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // An error whose message parses as an integer is taken as a final device
                        // code and reported once. Other errors retry after one second until more
                        // than 30000 ms have passed since lastTime, then fail with -103. For
                        // example, with a start at t=0 and no reports, an exception at t=12 s
                        // retries and one at t=31 s gives onFail(-103).
                        Integer ret = null;
                        try {
                            ret = Integer.parseInt(e.getMessage());
                        } catch (Exception ie) {
                            LogUtil.e(ie.toString());
                        }
                        if (ret != null) {
                            progressCallBack.onFail(ret);
                        } else {
                            if (System.currentTimeMillis() - lastTime > 30000) {
                                progressCallBack.onFail(-103);
                            } else {
                                LogUtil.i("retry");
                                RxJavaUtils.Wait(1, new RxJavaUtils.WaitCallBack() {
                                    @Override
                                    public void onWait() {
                                        pollFormatProgress(umid, channel, lastTime, progressCallBack);
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Reached only after the poll read 101.
                        progressCallBack.onSuccess();
                    }
                });
            }
        });
    }

    /**
     * [公有接口][设置][版本升级]开始升级，成功后轮询升级进度
     */
    public QvObservable startUpgradeProgress(final String uuid, final QvProgressCallBack progressCallBack) {
        // Returned at once so the caller can stop the flow. Every callback below checks isStop
        // first and drops its result once the observable is stopped, so no onFail or new polling
        // follows a stop.
        final QvObservable observable = new QvObservable();
        runWithDeviceLoad(uuid, new LoadListener<QvDevice>() {
            @Override
            public void onResult(QvResult<QvDevice> result) {
                if (observable.isStop()) return;
                if (result.getCode() != 0) {
                    progressCallBack.onFail(result.getCode());
                }
            }
        }, new DeviceShareCallback() {
            @Override
            public void onDevice(final QvDevice dev, final ShareState shareState) {
                if (observable.isStop()) return;
                // Lt and other devices differ only in who starts the upgrade. When the start
                // returns 0, both begin polling through pollProgress from the current time, and
                // pollProgress sends Lt devices on to pollUpgradeProgress.
                if (dev.isLtDevice()) {
                    SDKVariates.getLtCompatManager().startUpgrade(dev, wrapSimple(new SimpleLoadListener() {
                        @Override
                        public void onResult(int ret) {
                            if (observable.isStop()) return;
                            if (ret == 0) {
                                pollProgress(uuid, System.currentTimeMillis(), observable, progressCallBack);
                            } else {
                                progressCallBack.onFail(ret);
                            }
                        }
                    }, shareState));
                } else {
                    connector.startUpgrade(dev, wrapSimple(new SimpleLoadListener() {
                        @Override
                        public void onResult(int ret) {
                            if (observable.isStop()) return;
                            if (ret == 0) {
                                pollProgress(uuid, System.currentTimeMillis(), observable, progressCallBack);
                            } else {
                                progressCallBack.onFail(ret);
                            }
                        }
                    }, shareState));
                }
            }
        });
        return observable;
    }

    /**
     * Lt progress arrives through the listener registered with the compat manager. Values 0 to 100
     * are progress and -2 means finished. Any other value retries after one second, unless more
     * than 30000 ms have passed since the last progress value, in which case onFail(-1) is called.
     */
    private void pollUpgradeProgress(final QvDevice dev, final long lastProgressTime, final QvObservable observable, final QvProgressCallBack progressCallBack) {
        SDKVariates.getLtCompatManager().setObservable(dev, observable, new SimpleLoadListener() {
            // Held in the listener instance, so each progress value pushes the deadline back; a
            // retry hands it to the next listener.
            long lastTime = lastProgressTime;

            @Override
            public void onResult(int result) {
                // Both ends of the range count as progress, so a report of 100 is still progress;
                // only -2 leads to onSuccess.
                if (result >= 0 && result <= 100) {
                    lastTime = System.currentTimeMillis();
                    progressCallBack.onProgress(result);
                } else if (result == -2) {
                    progressCallBack.onSuccess();
                } else {
                    if (System.currentTimeMillis() - lastTime > 30000) {
                        progressCallBack.onFail(-1);
                    } else {
                        LogUtil.i("retry");
                        RxJavaUtils.Wait(1, new RxJavaUtils.WaitCallBack() {
                            @Override
                            public void onWait() {
                                // The stop check runs after the one-second wait, so a stop during
                                // the wait prevents the next registration.
                                if (observable.isStop()) return;
                                pollUpgradeProgress(dev, lastTime, observable, progressCallBack);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 轮询升级进度
     *
     * @param uuid             UUID
     * @param progressCallBack 回调
     * @return QvObservable
     */
    public QvObservable startProgress(final String uuid, final QvProgressCallBack progressCallBack) {
        // Polls without starting an upgrade, for a device that is already upgrading. The 30-second
        // window starts now.
        QvObservable observable = new QvObservable();
        pollProgress(uuid, System.currentTimeMillis(), observable, progressCallBack);
        return observable;
    }

    private void pollProgress(final String umid, final long lastProgressTime, final QvObservable observable, final QvProgressCallBack progressCallBack) {
        // Lookup or port failures go to onFail unless the observable is stopped. Each retry
        // repeats the full device check and port lookup before polling again.
        runWithDevice(umid, new SimpleLoadListener() {
            @Override
            public void onResult(int result) {
                if (observable.isStop()) return;
                if (result != 0) {
                    progressCallBack.onFail(result);
                }
            }
        }, new DeviceShareCallback() {
            @Override
            public void onDevice(final QvDevice dev, final ShareState shareState) {
                if (observable.isStop()) return;
                // Lt devices leave here for pollUpgradeProgress.
                if (dev.isLtDevice()) {
                    pollUpgradeProgress(dev, lastProgressTime, observable, progressCallBack);
                    return;
                }
                Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                        // Reads progress every second. Values 0 to 100 are emitted and polling
                        // continues, -2 completes the stream, and anything else, or an exception,
                        // ends this run with an error that the observer may turn into a retry.
                        while (true) {
                            int result;
                            try {
                                Thread.sleep(1000);
                                result = connector.getUpgradeProgress(dev);
                            } catch (Exception e) {
                                LogUtil.printStackTrace(e);
                                EmitterUtils.onError(emitter, e);
                                break;
                            }

                            // As in the Lt path, 100 is emitted as progress and does not end the
                            // loop; completion needs -2.
                            if (result >= 0 && result <= 100) {
                                emitter.onNext(result);
                            } else if (result == -2) {
                                emitter.onComplete();
                                break;
                            } else {
                                EmitterUtils.onError(emitter, result);
                                break;
                            }
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
                    long lastTime = lastProgressTime;

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // The QvObservable holds the subscription of the current run; each retried
                        // run replaces it with its own subscription.
                        observable.setDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull Integer integer) {
                        handleProgress(integer);
                    }

                    public void handleProgress(@NonNull Integer integer) {
                        lastTime = System.currentTimeMillis();
                        progressCallBack.onProgress(integer);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Unlike format polling, every error, coded or not, is retried until more
                        // than 30000 ms have passed since the last progress. For example, if the
                        // last progress arrives at 40 s and only errors follow, the first error
                        // after 70 s gives onFail(-1). A stop is caught by the isStop checks at
                        // the start of the next run.
                        if (System.currentTimeMillis() - lastTime > 30000) {
                            progressCallBack.onFail(-1);
                        } else {
                            LogUtil.i("retry");
                            RxJavaUtils.Wait(1, new RxJavaUtils.WaitCallBack() {
                                @Override
                                public void onWait() {
                                    pollProgress(umid, lastTime, observable, progressCallBack);
                                }
                            });
                        }
                    }

                    @Override
                    public void onComplete() {
                        NetworkPortUtil.resetPort(umid);
                        progressCallBack.onSuccess();
                    }
                });
            }
        });
    }

    /**
     * [公有接口][设置][版本升级]获取设备升级状态
     */
    public void getUpgradeStatus(final String umid, final LoadListener<QvDeviceUpgradeStatusInfo> listener) {
        // Neither branch wraps the listener, so a -10011 reaches the caller with no retry.
        runWithDeviceLoad(umid, listener, new DeviceShareCallback() {
            @Override
            public void onDevice(final QvDevice dev, final ShareState shareState) {
                if (dev.isLtDevice()) {
                    SDKVariates.getLtCompatManager().getUpgradeStatus(dev, listener);
                } else {
                    connector.getUpgradeStatus(dev, listener);
                }
            }
        });
    }

    /**
     * [公有接口][设置] 修改设备授权码
     */
    public void setAuthCode(final String umid, final String oldPwd, final String newPwd, final SimpleLoadListener listener) {
        runWithDevice(umid, listener, new DeviceShareCallback() {
            @Override
            public void onDevice(final QvDevice dev, final ShareState shareState) {
                if (dev.isLtDevice()) {
                    SDKVariates.getLtCompatManager().changeDeviceAccount(dev, oldPwd, newPwd, listener);
                } else {
                    // An empty ACCOUNT_ID is sent as "0".
                    connector.modifyAuthCode(dev, TextUtils.isEmpty(SDKVariates.ACCOUNT_ID) ? "0" : SDKVariates.ACCOUNT_ID, oldPwd, newPwd, wrapSimple(new SimpleLoadListener() {
                        @Override
                        public void onResult(int ret) {
                            // The device's -24 is reported as -10010, the same code
                            // setUnlockPassword uses for its -3.
                            if (ret == -24) {
                                ret = -10010;
                            } else if (ret == 0) {
                                // On success, the in-memory device takes the new code first. For
                                // local-mode devices, the IP cache entry keyed by the old encoded
                                // password is then removed, and the encoded new password is
                                // written to the device object and to its database row.
                                dev.setAuthCode(newPwd);
                                if (dev.isLocalMode()) {
                                    QvCacheSpUtil.getInstance().removeAppDeviceIpDataCache(dev.getIp(), QvEncrypt.EncodeDevicePassword(oldPwd));
                                    dev.setPassword(QvEncrypt.EncodeDevicePassword(newPwd));
                                    QvDeviceBean_Table.updateDeviceBeanInfo(dev, new QvDeviceBean_Table.OnModifyListener() {
                                        @Override
                                        public void onQuery(QvDeviceBean device) {
                                            device.setAuthCode(newPwd);
                                            device.setPassword(QvEncrypt.EncodeDevicePassword(newPwd));
                                        }
                                    });
                                }
                            }
                            listener.onResult(ret);
                        }
                    }, shareState));
                }
            }
        });
    }

    /**
     * [公有接口][设置] 设置设备视频参数
     *
     * @param umid UMID
     */
    public void setSmartLightMode(final String umid, final int brightness, final int darknesss, final int contrast, final SimpleLoadListener listener) {
        runWithDevice(umid, listener, new DeviceShareCallback() {
            @Override
            public void onDevice(final QvDevice dev, final ShareState shareState) {
                connector.setSmartLightMode(dev, brightness, darknesss, contrast, wrapSimple(listener, shareState));
            }
        });
    }

    public void setSmartLightInfo(final String umid, final String text, final int iTime, final int state, final long weekFlag, final SimpleLoadListener listener) {
        runWithDevice(umid, listener, new DeviceShareCallback() {
            @Override
            public void onDevice(final QvDevice dev, final ShareState shareState) {
                connector.setSmartLightInfo(dev, text, iTime, state, weekFlag, wrapSimple(listener, shareState));
            }
        });
    }

    /**
     * [公有接口][设置][智能灯]得到智能灯参数
     */
    public void getSmartLightInfo(final String umid, final int channel, final LoadListener<QvDeviceSmartLightInfo> listener) {
        runWithDeviceLoad(umid, listener, new DeviceShareCallback() {
            @Override
            public void onDevice(final QvDevice dev, final ShareState shareState) {
                connector.getSmartLightInfo(dev, channel, wrapLoad(listener, shareState));
            }
        });
    }

    public void addPtzPreset(final String umid, final String text, final SimpleLoadListener listener) {
        addPtzPreset(umid, text, new LoadListener<String>() {
            @Override
            public void onResult(QvResult<String> result) {
                listener.onResult(result.getCode());
            }
        });
    }

    public void addPtzPreset(final String umid, final String text, final LoadListener<String> listener) {
        runWithDeviceLoad(umid, listener, new DeviceShareCallback() {
            @Override
            public void onDevice(final QvDevice dev, final ShareState shareState) {
                connector.addPtzPreset(dev, text, wrapLoad(listener, shareState));
            }
        });
    }

    /**
     * [公有接口][设置][预置位]获取预置位列表
     */
    public void getPtzPresets(final String umid, final LoadListener<List<QvPTZPresetInfo>> listener) {
        runWithDeviceLoad(umid, listener, new DeviceShareCallback() {
            @Override
            public void onDevice(final QvDevice dev, final ShareState shareState) {
                connector.getPtzPresets(dev, wrapLoad(listener, shareState));
            }
        });
    }

    public void deletePtzPresets(final String umid, final List<String> list, final SimpleLoadListener listener) {
        runWithDevice(umid, listener, new DeviceShareCallback() {
            @Override
            public void onDevice(final QvDevice dev, final ShareState shareState) {
                connector.deletePtzPresets(dev, list, wrapSimple(listener, shareState));
            }
        });
    }

    public void gotoPtzPreset(final String umid, final String text, final SimpleLoadListener listener) {
        runWithDevice(umid, listener, new DeviceShareCallback() {
            @Override
            public void onDevice(final QvDevice dev, final ShareState shareState) {
                connector.gotoPtzPreset(dev, text, wrapSimple(listener, shareState));
            }
        });
    }

    public void setUnlockPassword(final String umid, final String text1, final String text2, final SimpleLoadListener listener) {
        runWithDevice(umid, listener, new DeviceShareCallback() {
            @Override
            public void onDevice(final QvDevice dev, final ShareState shareState) {
                // A -3 from the device is reported as -10010. Other results pass through unchanged
                // once wrapSimple has handled -10011.
                connector.setUnlockPassword(dev, text1, text2, wrapSimple(new SimpleLoadListener() {
                    @Override
                    public void onResult(int result) {
                        if (result == -3) {
                            listener.onResult(-10010);
                        } else {
                            listener.onResult(result);
                        }
                    }
                }, shareState));
            }
        });
    }

    /**
     * 重设设备端口
     */
    public void rebootDevice(final String umid, final SimpleLoadListener listener) {
        runWithDevice(umid, listener, new DeviceShareCallback() {
            @Override
            public void onDevice(final QvDevice dev, final ShareState shareState) {
                // The reply goes through an unwrapped listener, so -10011 is not retried. The port
                // for umid is reset whatever the result.
                connector.rebootDevice(dev, new SimpleLoadListener() {
                    @Override
                    public void onResult(int ret) {
                        NetworkPortUtil.resetPort(umid);
                        listener.onResult(ret);
                    }
                });
            }
        });
    }

    /**
     * [公有接口][设置]设置智能灯开关
     */
    public void setSmartLightEnabled(final String umid, final boolean state, final SimpleLoadListener listener) {
        runWithDevice(umid, listener, new DeviceShareCallback() {
            @Override
            public void onDevice(final QvDevice dev, final ShareState shareState) {
                // The caller's listener is passed straight to the connector, without the retry
                // wrapper.
                connector.setSmartLightEnabled(dev, state, listener);
            }
        });
    }

    public void addPreset(final String umid, final int index, final int quality, final SimpleLoadListener listener) {
        runWithDevice(umid, listener, new DeviceShareCallback() {
            @Override
            public void onDevice(final QvDevice dev, final ShareState shareState) {
                // wrapCgiSimple retries on -1 and -10007 as well as -10011, and for Hs devices it
                // clears the CGI scheme and type before the rerun.
                connector.addPreset(dev, index, quality, wrapCgiSimple(dev, listener, shareState));
            }
        });
    }

    public void deletePreset(final String umid, final int i1, final int i2, final SimpleLoadListener listener) {
        runWithDevice(umid, listener, new DeviceShareCallback() {
            @Override
            public void onDevice(final QvDevice dev, final ShareState shareState) {
                connector.deletePreset(dev, i1, i2, wrapCgiSimple(dev, listener, shareState));
            }
        });
    }

    /**
     * [公有接口]支持IOT控制的设备走IOT通道，否则走设备接口
     */
    public void setIotControl(final String umid, final int cgiType, final int doorControl, final String parmas, final SimpleLoadListener listener) {
        // runWithDeviceSimple goes through runWithDeviceLoadAuto. IoT-capable devices reach the
        // callback with no port check, PROTOCOL_TYPE_2 devices check the device port, and others
        // check the CGI port.
        runWithDeviceSimple(umid, listener, new DeviceShareCallback() {
            @Override
            public void onDevice(final QvDevice dev, final ShareState shareState) {
                if (dev.isCanIotControl()) {
                    SDKVariates.getIotControl().setSmartLightSchedule(dev, cgiType, doorControl, parmas, wrapSimple(listener, shareState));
                } else {
                    connector.unlockDoor(dev, cgiType, doorControl, parmas, wrapSimple(listener, shareState));
                }
            }
        });
    }

    public void setInfraredLight(final String umid, final int i, final SimpleLoadListener listener) {
        runWithDevice(umid, listener, new DeviceShareCallback() {
            @Override
            public void onDevice(final QvDevice dev, final ShareState shareState) {
                connector.setInfraredLight(dev, i, wrapSimple(listener, shareState));
            }
        });
    }

    /**
     * [公有接口][设置] 得到设备当前状态
     */
    public void getChannelNum(final String umid, final LoadListener<Integer> listener) {
        runWithDeviceLoad(umid, listener, new DeviceShareCallback() {
            @Override
            public void onDevice(final QvDevice dev, final ShareState shareState) {
                // wrapCgiLoad means that a -1, -10007 or -10011 here sends the device through one
                // more full check, with the scheme and type cleared first for Hs devices.
                connector.getChannelNum(dev, wrapCgiLoad(dev, listener, shareState));
            }
        });
    }

    public void getChannelNum(final QvDevice dev, final LoadListener<Integer> listener) {
        // Takes an already built device, so there is no umid lookup, no Lt shortcut and no -10006
        // for a missing device. The CGI-port check runs directly with a budget of 1.
        runOnDevice(dev, listener, new DeviceShareCallback() {
            @Override
            public void onDevice(final QvDevice dev, final ShareState shareState) {
                connector.getChannelNum(dev, wrapCgiLoad(dev, listener, shareState));
            }
        });
    }

    public void verifyLanDevice(final String ip, final int cgiPort, final String authCode, final SimpleLoadListener listener) {
        // The ip goes straight to the connector with no device lookup, port check or retry.
        connector.verifyLanDevice(ip, cgiPort, authCode, listener);
    }

    /**
     * [公有接口][设置][网络访问]得到网络配置
     *
     * @param umid UMID
     */
    public void getNetworkConfig(final String umid, final LoadListener<QvNetworkConfigInfo> listener) {
        runWithDeviceLoad(umid, listener, new DeviceShareCallback() {
            @Override
            public void onDevice(final QvDevice dev, final ShareState shareState) {
                connector.getNetworkConfig(dev, wrapLoad(listener, shareState));
            }
        });
    }

    /**
     * [公有接口][设置]设置网络配置
     */
    public void setNetworkConfig(final String umid, final QvNetworkConfigInfo info, final SimpleLoadListener listener) {
        runWithDevice(umid, listener, new DeviceShareCallback() {
            @Override
            public void onDevice(final QvDevice dev, final ShareState shareState) {
                connector.setNetworkConfig(dev, info, wrapSimple(new SimpleLoadListener() {
                    @Override
                    public void onResult(final int ret) {
                        // With auto LAN connect on, a successful change resets the port, sets the
                        // LAN search time to 5 and holds the success back for 5 seconds.
                        // Observable.timer runs on RxJava's computation scheduler by default, so
                        // the listener is then called on that thread, not on the main thread.
                        if (ret == 0 && SDKConfig.SUPPORT_AUTO_LAN_CONNECT) {
                            NetworkPortUtil.resetPort(umid);
                            DeviceOnlineMonitor.getInstance().setLanSearchTime(5);
                            Observable.timer(5, TimeUnit.SECONDS)
                                    .subscribe(new Observer<Long>() {
                                        @Override
                                        public void onSubscribe(@NonNull Disposable d) {
                                        }

                                        @Override
                                        public void onNext(@NonNull Long aLong) {
                                            onTimerTick(aLong);
                                        }

                                        public void onTimerTick(@NonNull Long aLong) {
                                            listener.onResult(ret);
                                        }

                                        @Override
                                        public void onError(@NonNull Throwable e) {
                                        }

                                        @Override
                                        public void onComplete() {
                                        }
                                    });
                        } else {
                            // Failures, and successes with auto LAN connect off, are reported at
                            // once on the connector's callback thread.
                            listener.onResult(ret);
                        }
                    }
                }, shareState));
            }
        });
    }

    public void setMotionDetectionEnabled(final String umid, final boolean state, final SimpleLoadListener listener) {
        runWithDevice(umid, listener, new DeviceShareCallback() {
            @Override
            public void onDevice(final QvDevice dev, final ShareState shareState) {
                connector.setMotionDetectionEnabled(dev, state, wrapSimple(listener, shareState));
            }
        });
    }

    public void setCryingDetection(final String umid, final boolean state, final int channelIndex, final SimpleLoadListener listener) {
        runWithDevice(umid, listener, new DeviceShareCallback() {
            @Override
            public void onDevice(final QvDevice dev, final ShareState shareState) {
                connector.setCryingDetection(dev, state, channelIndex, wrapSimple(listener, shareState));
            }
        });
    }

    public void setHumanTracking(final String umid, final boolean state, final SimpleLoadListener listener) {
        runWithDevice(umid, listener, new DeviceShareCallback() {
            @Override
            public void onDevice(final QvDevice dev, final ShareState shareState) {
                connector.setHumanTracking(dev, state, wrapSimple(listener, shareState));
            }
        });
    }

    /**
     * 开启关闭报警
     */
    public void setAlarmSwitch(final String umid, final boolean isOpen, final SimpleLoadListener listener) {
        // Only the on/off flag is set and the other three fields are null. The request goes
        // through setHumanDetection, not through setAlarmConfig as setAlarmEnabled does.
        QvAlarmConfig config = new QvAlarmConfig(isOpen, null, null, null);
        setHumanDetection(umid, config, listener);
    }

    /**
     * 设置报警参数
     */
    public void setHumanDetection(final String umid, final QvAlarmConfig config, final SimpleLoadListener listener) {
        runWithDevice(umid, listener, new DeviceShareCallback() {
            @Override
            public void onDevice(final QvDevice dev, final ShareState shareState) {
                connector.setHumanDetection(dev, config, wrapSimple(listener, shareState));
            }
        });
    }

    /**
     * [公有接口][设置] 验证设备密码
     *
     * @param umid     UMID
     * @param password 要验证的设备密码
     * @param listener 回调
     */
    public void verifyPassword(final String umid, final String password, final LoadListener<Boolean> listener) {
        // Maps the code to a Boolean: 0 is true and -3 is false. Any other code, including lookup
        // and port failures passed on by runWithDevice, becomes a failed QvResult carrying that
        // code.
        final SimpleLoadListener simpleListener = new SimpleLoadListener() {
            @Override
            public void onResult(int result) {
                if (result == 0) {
                    listener.onResult(new QvResult<Boolean>(true));
                } else if (result == -3) {
                    listener.onResult(new QvResult<Boolean>(false));
                } else {
                    listener.onResult(new QvResult<Boolean>(result));
                }
            }
        };
        runWithDevice(umid, simpleListener, new DeviceShareCallback() {
            @Override
            public void onDevice(final QvDevice dev, final ShareState shareState) {
                // The password is encoded with EncodeDevicePassword before the check, so the
                // caller passes it in plain form.
                connector.checkUnlockPassword(dev, QvEncrypt.EncodeDevicePassword(password), wrapSimple(simpleListener, shareState));
            }
        });
    }

    /**
     * [公有接口][设置][修改密码] 修改设备密码，成功后重设端口
     */
    public void setDeviceWifi(final String umid, final String ssid, final String password, final SimpleLoadListener listener) {
        runWithDevice(umid, listener, new DeviceShareCallback() {
            @Override
            public void onDevice(final QvDevice dev, final ShareState shareState) {
                // Lt devices use setDeviceAccount with the same two strings and an unwrapped
                // listener.
                if (dev.isLtDevice()) {
                    SDKVariates.getLtCompatManager().setDeviceAccount(dev, ssid, password, listener);
                } else {
                    connector.setDeviceWifi(dev, ssid, password, wrapSimple(new SimpleLoadListener() {
                        @Override
                        public void onResult(int ret) {
                            // Only a successful change resets the port for umid.
                            if (ret == 0) {
                                NetworkPortUtil.resetPort(umid);
                            }
                            listener.onResult(ret);
                        }
                    }, shareState));
                }
            }
        });
    }

    /************************************** 信息查询 **********************************************/

    /**
     * [公有接口][信息查询][网络访问]查询设备Wifi列表
     */
    public void getWifiList(final String umid, final LoadListener<List<QvDeviceWifiInfo>> listener) {
        runWithDeviceLoad(umid, listener, new DeviceShareCallback() {
            @Override
            public void onDevice(final QvDevice dev, final ShareState shareState) {
                connector.getWifiList(dev, wrapLoad(listener, shareState));
            }
        });
    }

    /**
     * [公有接口][信息查询]获得设备附加信息
     */
    public void getAttachmentInfo(final String umid, final LoadListener<QvDeviceAttachmentInfo> listener) {
        runWithDeviceLoad(umid, listener, new DeviceShareCallback() {
            @Override
            public void onDevice(final QvDevice dev, final ShareState shareState) {
                // Lt devices use the compat manager with the raw listener, so only the connector
                // path has the -10011 retry. The QR-code methods below follow the same split.
                if (dev.isLtDevice()) {
                    SDKVariates.getLtCompatManager().getAttachments(dev, listener);
                } else {
                    connector.getAttachmentInfo(dev, wrapLoad(listener, shareState));
                }
            }
        });
    }

    public void getHardwareInfo(final String umid, final LoadListener<QvDeviceHardwareInfo> listener) {
        runWithDeviceLoad(umid, listener, new DeviceShareCallback() {
            @Override
            public void onDevice(final QvDevice dev, final ShareState shareState) {
                connector.getHardwareInfo(dev, wrapLoad(listener, shareState));
            }
        });
    }

    /**
     * 获得PIR配置
     */
    public void getPirConfig(final String umid, final LoadListener<QvDevicePIRConfigInfo> listener) {
        runWithDeviceLoad(umid, listener, new DeviceShareCallback() {
            @Override
            public void onDevice(final QvDevice dev, final ShareState shareState) {
                connector.getPirConfig(dev, wrapLoad(listener, shareState));
            }
        });
    }

    /**
     * 设置PIR配置
     */
    public void setPirConfig(final String umid, final QvDevicePIRConfigInfo info, final SimpleLoadListener listener) {
        runWithDevice(umid, listener, new DeviceShareCallback() {
            @Override
            public void onDevice(final QvDevice dev, final ShareState shareState) {
                connector.setPirConfig(dev, info, wrapSimple(listener, shareState));
            }
        });
    }

    public void getUnlockQrCode(final String umid, final LoadListener<QvDeviceUnlockQrCodeInfo> listener) {
        runWithDeviceLoad(umid, listener, new DeviceShareCallback() {
            @Override
            public void onDevice(final QvDevice dev, final ShareState shareState) {
                if (dev.isLtDevice()) {
                    SDKVariates.getLtCompatManager().getUnlockQrCode(dev, listener);
                } else {
                    connector.getUnlockQrCode(dev, wrapLoad(listener, shareState));
                }
            }
        });
    }

    public void createUnlockQrCode(final String umid, final QvDeviceCreateUnlockQrCodeInfo info, final LoadListener<QvDeviceCreateUnlockQrCodeInfoResp> listener) {
        runWithDeviceLoad(umid, listener, new DeviceShareCallback() {
            @Override
            public void onDevice(final QvDevice dev, final ShareState shareState) {
                if (dev.isLtDevice()) {
                    SDKVariates.getLtCompatManager().createUnlockQrCode(dev, info, listener);
                } else {
                    connector.createUnlockQrCode(dev, info, wrapLoad(listener, shareState));
                }
            }
        });
    }

    public void modifyUnlockQrCodeName(final String umid, final QvDeviceModifyUnlockQrCodeName info, final SimpleLoadListener listener) {
        runWithDevice(umid, listener, new DeviceShareCallback() {
            @Override
            public void onDevice(final QvDevice dev, final ShareState shareState) {
                if (dev.isLtDevice()) {
                    SDKVariates.getLtCompatManager().modifyUnlockQrCodeName(dev, info, listener);
                } else {
                    connector.renameUnlockQrCode(dev, info, wrapSimple(listener, shareState));
                }
            }
        });
    }

    /**
     * 删除用户
     */
    public void deleteUnlockQrCodes(final String umid, final List<String> list, final SimpleLoadListener listener) {
        runWithDevice(umid, listener, new DeviceShareCallback() {
            @Override
            public void onDevice(final QvDevice dev, final ShareState shareState) {
                if (dev.isLtDevice()) {
                    // For Lt devices, the list of codes to delete goes to setDeviceList on the
                    // compat manager.
                    SDKVariates.getLtCompatManager().setDeviceList(dev, list, listener);
                } else {
                    connector.deleteUnlockQrCodes(dev, list, wrapSimple(listener, shareState));
                }
            }
        });
    }

    public void callElevator(final String umid, final int i, final SimpleLoadListener listener) {
        runWithDevice(umid, listener, new DeviceShareCallback() {
            @Override
            public void onDevice(final QvDevice dev, final ShareState shareState) {
                connector.callElevator(dev, i, wrapSimple(listener, shareState));
            }
        });
    }

    /**
     * [公有接口][信息查询] 设置通道名字
     *
     * @param umid UMID
     */
    public void setChannelTitle(final String umid, final int channelId, final String name, final SimpleLoadListener listener) {
        runWithDevice(umid, listener, new DeviceShareCallback() {
            @Override
            public void onDevice(final QvDevice dev, final ShareState shareState) {
                connector.setChannelTitle(dev, channelId, name, wrapSimple(listener, shareState));
            }
        });
    }

    public void addSmartSwitch(final String umid, final int index, final SimpleLoadListener listener) {
        runWithDevice(umid, listener, new DeviceShareCallback() {
            @Override
            public void onDevice(final QvDevice dev, final ShareState shareState) {
                connector.addSmartSwitch(dev, index, wrapSimple(listener, shareState));
            }
        });
    }

    /************************************** 智能开关 ************************************/

    public void getSmartSwitchInfo(final String umid, final LoadListener<QvDeviceSmartSwitchInfo> listener) {
        runWithDeviceLoad(umid, listener, new DeviceShareCallback() {
            @Override
            public void onDevice(final QvDevice dev, final ShareState shareState) {
                connector.getSmartSwitchInfo(dev, wrapLoad(listener, shareState));
            }
        });
    }

    public void modifySmartSwitchName(final String umid, final QvDeviceModifySmartSwitchName info, final SimpleLoadListener listener) {
        runWithDevice(umid, listener, new DeviceShareCallback() {
            @Override
            public void onDevice(final QvDevice dev, final ShareState shareState) {
                connector.renameSmartSwitch(dev, info, wrapSimple(listener, shareState));
            }
        });
    }

    public void controlSmartSwitch(final String umid, final QvDeviceSmartSwitchControl control, final SimpleLoadListener listener) {
        runWithDevice(umid, listener, new DeviceShareCallback() {
            @Override
            public void onDevice(final QvDevice dev, final ShareState shareState) {
                connector.controlSmartSwitch(dev, control, wrapSimple(listener, shareState));
            }
        });
    }

    public void deleteSmartSwitch(final String umid, final int channel, final int type, final SimpleLoadListener listener) {
        runWithDevice(umid, listener, new DeviceShareCallback() {
            @Override
            public void onDevice(final QvDevice dev, final ShareState shareState) {
                connector.deleteSmartSwitch(dev, channel, type, wrapSimple(listener, shareState));
            }
        });
    }

    public void addOrDeleteRoom(final String umid, final boolean add, final String name, final int roomId, final SimpleLoadListener listener) {
        runWithDevice(umid, listener, new DeviceShareCallback() {
            @Override
            public void onDevice(final QvDevice dev, final ShareState shareState) {
                connector.addOrDeleteRoom(dev, add, name, roomId, wrapSimple(listener, shareState));
            }
        });
    }

    public void setSubDeviceName(final String umid, final String param1, final String param2, final SimpleLoadListener listener) {
        runWithDevice(umid, listener, new DeviceShareCallback() {
            @Override
            public void onDevice(final QvDevice dev, final ShareState shareState) {
                connector.setSubDeviceName(dev, param1, param2, wrapSimple(listener, shareState));
            }
        });
    }

    public void setSmartLights(final String umid, final List<QvSmartLightInfo> infos, final SimpleLoadListener listener) {
        runWithDeviceSimple(umid, listener, new DeviceShareCallback() {
            @Override
            public void onDevice(final QvDevice dev, final ShareState shareState) {
                // Both branches pass the listener unwrapped, so no error code triggers a retry.
                // IoT-capable devices also skip the port check in runWithDeviceLoadAuto.
                if (dev.isCanIotControl()) {
                    SDKVariates.getIotControl().setSmartLights(dev, infos, listener);
                } else {
                    connector.setSmartLights(dev, infos, listener);
                }
            }
        });
    }

    /**
     * Fixed to the CGI port (useDevicePort false) with a retry budget of 1, and reduces the result
     * to its code.
     */
    public void runWithDevice(final String umid, final SimpleLoadListener listener, final DeviceShareCallback callback) {
        runWithDeviceFlag(umid, false, listener, callback);
    }

    /**
     * A boxed Boolean, so that null can mean "decide from the stored protocol type" in
     * runWithRetry.
     */
    public void runWithDeviceFlag(final String umid, final Boolean useDevicePort, final SimpleLoadListener listener, final DeviceShareCallback callback) {
        runWithDeviceLoadFlag(umid, useDevicePort, new LoadListener<Object>() {
            @Override
            public void onResult(QvResult<Object> result) {
                listener.onResult(result.getCode());
            }
        }, callback);
    }

    public <T> void runWithDeviceLoad(final String umid, final LoadListener<T> listener, final DeviceShareCallback callback) {
        runWithDeviceLoadFlag(umid, false, listener, callback);
    }

    /**
     * Every runWith* entry point except runWithDeviceSimple ends here, with a budget of one retry
     * and isAutoCgi false.
     */
    public <T> void runWithDeviceLoadFlag(final String umid, final Boolean useDevicePort, final LoadListener<T> listener, final DeviceShareCallback callback) {
        runWithRetry(umid, useDevicePort, 1, listener, callback);
    }

    public void runWithDeviceSimple(final String umid, final SimpleLoadListener listener, final DeviceShareCallback callback) {
        runWithDeviceLoadAuto(umid, new LoadListener<Object>() {
            @Override
            public void onResult(QvResult<Object> result) {
                listener.onResult(result.getCode());
            }
        }, callback);
    }

    /**
     * The protocol type is read from the store before the lookup. isAutoCgi true lets IoT-capable
     * devices skip the address and port check.
     */
    public <T> void runWithDeviceLoadAuto(final String umid, final LoadListener<T> listener, final DeviceShareCallback callback) {
        int protocolType = DeviceStore.getProtocolType(umid);
        runWithDeviceCheck(umid, protocolType == QvDevice.PROTOCOL_TYPE_2, 1, true, listener, callback);
    }

    public <T> void runWithRetry(final String umid, final Boolean useDevicePort, final int times, final LoadListener<T> listener, final DeviceShareCallback callback) {
        // A null value means PROTOCOL_TYPE_2 devices use the device port and all others use the
        // CGI port. A non-null value is used as given. The null test comes before unboxing, so no
        // NullPointerException is thrown.
        runWithDeviceCheck(umid, useDevicePort == null ? DeviceStore.getProtocolType(umid) == QvDevice.PROTOCOL_TYPE_2 : useDevicePort, times, false, listener, callback);
    }

    public <T> void runWithDeviceCheck(final String umid, final boolean useDevicePort, final int times, final boolean isAutoCgi, final LoadListener<T> listener, final DeviceShareCallback callback) {
        fetchDevice(umid, new LoadListener<QvDevice>() {
            @Override
            public void onResult(QvResult<QvDevice> result) {
                // A non-zero code from fetchDevice is passed through with a null result. A zero
                // code with a null device becomes -10006.
                if (result.getCode() == 0) {
                    final QvDevice dev = result.getResult();
                    if (dev == null) {
                        listener.onResult(new QvResult<T>(-10006, null));
                        return;
                    }
                    // Lt devices, and IoT-capable devices when isAutoCgi is set, skip addressing
                    // and port checks. They get a DefaultShareState instead of the retry budget
                    // built in checkDevice.
                    if (dev.isLtDevice()) {
                        callback.onDevice(dev, new DefaultShareState());
                        return;
                    }
                    if (isAutoCgi && dev.isCanIotControl()) {
                        callback.onDevice(dev, new DefaultShareState());
                        return;
                    }
                    checkDevice(dev, useDevicePort, times, listener, callback);
                } else {
                    listener.onResult(new QvResult<T>(result.getCode(), null));
                }
            }
        });
    }

    public <T> void runOnDevice(final QvDevice device, final LoadListener<T> listener, final DeviceShareCallback callback) {
        // Budget 1 on the CGI port, as runWithDevice uses, but with no lookup and no Lt or IoT
        // shortcut.
        checkDevice(device, false, 1, listener, callback);
    }

    /**
     * useDevicePort 为 true 时使用设备端口直接回调，否则使用CGI端口并先检查CGI
     */
    public <T> void checkDevice(final QvDevice dev, final boolean useDevicePort, final int times, final LoadListener<T> listener, final DeviceShareCallback callback) {
        // The share state holds the retry budget. The wrappers call retry only while remaining()
        // is above zero, and retry reruns the whole check with one less. With times 1 a call
        // makes at most two attempts: a first -10011 reruns the check with budget 0, and any error
        // from that rerun goes to the listener.
        final DeviceShareCallback.ShareState state = new DeviceShareCallback.ShareState() {
            @Override
            public int remaining() {
                return times;
            }

            @Override
            public void retry(int value) {
                LogUtil.i("checkDevice: retry");
                // For remote devices, a -10011 first drops the stored port of the kind in use
                // before the rerun. Other codes rerun with the entry unchanged. Local-mode devices
                // keep their fixed ports.
                if (value == -10011 && !dev.isLocalMode()) {
                    if (useDevicePort) {
                        NetworkPortUtil.deletePort(dev.getUmid());
                    } else {
                        NetworkPortUtil.deleteCgiPort(dev.getUmid());
                    }
                }
                checkDevice(dev, useDevicePort, times - 1, listener, callback);
            }
        };
        // Local-mode devices already have their address and ports, so there is no LAN probe or
        // port lookup. The device-port case goes straight to the callback, and the CGI case goes
        // through checkDeviceCgi.
        if (dev.isLocalMode()) {
            if (useDevicePort) {
                callback.onDevice(dev, state);
            } else {
                checkDeviceCgi(dev, listener, callback, state);
            }
            return;
        }
        // For remote devices, the addressing step runs on the io scheduler because getPort can
        // sleep. The observer then runs on the main thread, so callbacks from this path start
        // there.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> emitter) throws Exception {
                // The LAN shortcut is tried only when the device has an auth code and the online
                // monitor reports it LAN-online with a direct mode above 0. Verifying the LAN
                // address with that code then decides between local and remote addressing.
                if (!TextUtils.isEmpty(dev.getAuthCode())) {
                    final QvDeviceOnlineStatus status = DeviceOnlineMonitor.getInstance().getStatus(dev.getUmid());
                    if (status != null && status.getDirectMode() > 0 && status.isLanOnline()) {
                        connector.verifyLanDevice(status.getLocalIp(), status.getLocalPort(), dev.getAuthCode(), new SimpleLoadListener() {
                            @Override
                            public void onResult(int ret) {
                                if (ret == 0) {
                                    // Verified on the LAN, so the device is addressed by its LAN
                                    // IP for this request.
                                    emitLocalMode(emitter, dev, useDevicePort, status);
                                } else {
                                    // A failed LAN verification falls back to remote addressing.
                                    // The fallback is moved onto an io thread because
                                    // emitRemoteMode blocks in getPort. This inner stream's own
                                    // values are discarded; emitRemoteMode feeds the outer
                                    // emitter.
                                    Observable.create(new ObservableOnSubscribe<Integer>() {
                                        @Override
                                        public void subscribe(@NonNull ObservableEmitter<Integer> innerEmitter) throws Exception {
                                            emitRemoteMode(emitter, dev, useDevicePort);
                                            innerEmitter.onNext(1);
                                            innerEmitter.onComplete();
                                        }
                                    }).subscribeOn(Schedulers.io()).subscribe(new Observer<Integer>() {
                                        @Override
                                        public void onSubscribe(@NonNull Disposable d) {

                                        }

                                        @Override
                                        public void onNext(@NonNull Integer integer) {
                                            handleResult(integer);
                                        }

                                        public void handleResult(@NonNull Integer integer) {

                                        }

                                        @Override
                                        public void onError(@NonNull Throwable e) {

                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    });
                                }
                            }
                        });
                        return;
                    }
                }
                // No auth code or no usable LAN status, so remote addressing is used directly.
                emitRemoteMode(emitter, dev, useDevicePort);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull Integer integer) {
                handleResult(integer);
            }

            public void handleResult(@NonNull Integer integer) {
                // After either emit, the device holds the port for the kind in use. A positive
                // value proceeds. Zero or a negative value is a failure from the port lookup, with
                // -1 when getPort found nothing.
                int port = useDevicePort ? dev.getPort() : dev.getCgiPort();
                if (useDevicePort && port > 0) {
                    callback.onDevice(dev, state);
                    return;
                }
                if (!useDevicePort && port > 0) {
                    checkDeviceCgi(dev, listener, callback, state);
                    return;
                }
                NetworkPortUtil.PortInfo portInfo = NetworkPortUtil.parseGetPortRet(port);
                // A retryable port failure becomes -10007, or -10008 when the P2P manager reports
                // isConnectUst and the monitor says the device is not online. Other failures pass
                // on portInfo's code. None of these spend the retry budget.
                if (portInfo.isCanRetry()) {
                    int code = -10007;
                    if (SDKVariates.getP2PManager().isConnectUst() && !DeviceOnlineMonitor.getInstance().isOnline(dev.getUmid())) {
                        code = -10008;
                    }
                    listener.onResult(new QvResult<T>(code));
                } else {
                    listener.onResult(new QvResult<T>(portInfo.getCode()));
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                LogUtil.printStackTrace(e);
                // An unexpected error in the addressing step is reported as -1, with no retry.
                listener.onResult(new QvResult<T>(-1));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Only -10011 with budget left reruns the check through state.retry. This wrapper is then
     * dropped, because the rerun's callback builds a fresh wrapper around the same caller
     * listener. A null state passes every result through.
     */
    private SimpleLoadListener wrapSimple(final SimpleLoadListener listener, final DeviceShareCallback.ShareState state) {
        return new SimpleLoadListener() {
            @Override
            public void onResult(int ret) {
                if (state != null && state.remaining() > 0 && ret == -10011) {
                    state.retry(ret);
                } else {
                    listener.onResult(ret);
                }
            }
        };
    }

    /**
     * Same rule as wrapSimple, for result-bearing listeners. On a retry, the payload of the failed
     * result is discarded.
     */
    private <T> LoadListener<T> wrapLoad(final LoadListener<T> listener, final DeviceShareCallback.ShareState state) {
        return new LoadListener<T>() {
            @Override
            public void onResult(QvResult<T> result) {
                if (state != null && state.remaining() > 0 && result.getCode() == -10011) {
                    state.retry(result.getCode());
                } else {
                    listener.onResult(result);
                }
            }
        };
    }

    /**
     * CGI-aware variant. With budget left, -1, -10007 and -10011 all lead to handleCgiFailure and
     * a rerun. For example, -10007 on the first try reruns the check, and the same code on the
     * rerun, with budget 0, reaches the listener.
     */
    private SimpleLoadListener wrapCgiSimple(final QvDevice dev, final SimpleLoadListener listener, final DeviceShareCallback.ShareState state) {
        return new SimpleLoadListener() {
            @Override
            public void onResult(int ret) {
                LogUtil.d("checkCgiRet ret = " + ret);
                if (shouldRetryCgi(state, ret)) {
                    handleCgiFailure(dev, state, ret);
                } else {
                    listener.onResult(ret);
                }
            }
        };
    }

    private <T> LoadListener<T> wrapCgiLoad(final QvDevice dev, final LoadListener<T> listener, final DeviceShareCallback.ShareState state) {
        return new LoadListener<T>() {
            @Override
            public void onResult(QvResult<T> result) {
                int ret = result.getCode();
                LogUtil.d("checkCgiRet ret = " + ret);
                if (shouldRetryCgi(state, ret)) {
                    handleCgiFailure(dev, state, ret);
                } else {
                    listener.onResult(result);
                }
            }
        };
    }

    /**
     * remaining() is the budget of the check that produced this result, 1 on a first attempt and 0
     * on its rerun.
     */
    private boolean shouldRetryCgi(final DeviceShareCallback.ShareState state, int ret) {
        return state != null && state.remaining() > 0 && (ret == -1 || ret == -10007 || ret == -10011);
    }

    /**
     * Hs devices have their scheme and type cleared, so the rerun's checkDeviceCgi probes both
     * again. Remote QV-cloud VSU devices drop the CGI port on -10011 here, and state.retry then
     * drops the port of the kind in use on -10011 for any remote device. Other devices just rerun.
     */
    private void handleCgiFailure(QvDevice dev, DeviceShareCallback.ShareState state, int ret) {
        if (dev.isHsDevice()) {
            dev.setCgiScheme(QvDevice.CGI_SCHEME_UNKNOWN);
            dev.setCgiType(QvDevice.CGI_TYPE_UNKNOWN);
        } else if (!dev.isLocalMode() && dev.getCloudType() == QvDevice.CLOUD_TYPE_QV && dev.getDeviceModel() == QvDevice.DEVICE_MODEL_VSU) {
            if (ret == -10011) {
                NetworkPortUtil.deleteCgiPort(dev.getUmid());
            }
        }
        state.retry(ret);
    }

    /**
     * Points the device at its LAN address. The device port is set to 34567 and the CGI port to
     * the status's local port. One value and completion are then emitted, so handleResult runs
     * once.
     */
    private void emitLocalMode(ObservableEmitter<Integer> emitter, QvDevice dev, boolean useDevicePort, QvDeviceOnlineStatus status) {
        LogUtil.i("local mode");
        dev.setIp(status.getLocalIp());
        dev.setLanConnect(true);
        if (useDevicePort) {
            dev.setPort(34567);
        } else {
            dev.setCgiPort(status.getLocalPort());
        }
        emitter.onNext(0);
        emitter.onComplete();
    }

    /**
     * Remote addressing uses the loopback address with a port from getPort. A non-positive result,
     * including -1 when nothing was found, is stored as it is, and handleResult turns it into an
     * error code.
     */
    private void emitRemoteMode(ObservableEmitter<Integer> emitter, QvDevice dev, boolean useDevicePort) {
        dev.setIp("127.0.0.1");
        dev.setLanConnect(false);
        int port = getPort(dev, useDevicePort);
        if (useDevicePort) {
            dev.setPort(port);
        } else {
            dev.setCgiPort(port);
        }
        emitter.onNext(0);
        emitter.onComplete();
    }

    public int getPort(@NonNull QvDevice dev) {
        return getPort(dev, true);
    }

    /**
     * Blocks the calling thread. For remote devices it asks NetworkPortUtil up to a fixed number
     * of times, 300 ms apart, and stops at the first non-null answer, even a negative one. A
     * device with no status, or one reported P2P-online, gets CONNECT_DEVICE_TIMEOUT × 3 attempts;
     * others get 9. For example, 9 null answers mean 8 × 300 ms = 2.4 s of sleep plus lookup time,
     * and a return of -1.
     */
    public int getPort(@NonNull QvDevice dev, boolean is34567) {
        if (dev.isLocalMode()) {
            return is34567 ? dev.getPort() : dev.getCgiPort();
        }
        QvDeviceOnlineStatus status = DeviceOnlineMonitor.getInstance().getStatus(dev.getUmid());
        boolean isStable = status == null || status.isP2pOnline();
        Integer port = null;
        int retryTime = isStable ? SDKConfig.CONNECT_DEVICE_TIMEOUT * 3 : 3 * 3;
        while (retryTime > 0) {
            if (is34567) {
                port = NetworkPortUtil.getDevicePort(dev.getUmid(), isStable);
            } else {
                port = NetworkPortUtil.getDevCgiPort(dev.getUmid(), isStable);
            }
            retryTime--;
            if (port != null) {
                break;
            }
            // There is no sleep after the last attempt.
            if (retryTime > 0) {
                SystemClock.sleep(300);
            }
        }
        return port != null ? port : -1;
    }

    /**
     * Only Hs devices need probing, and only while the scheme or the type is unknown. A known
     * scheme skips the HTTPS query and goes straight to the type probe. Type-probe failures go
     * through wrapCgiLoad and can spend the budget, while a failed HTTPS query reaches the
     * listener through handleError.
     */
    public <T> void checkDeviceCgi(final QvDevice dev, final LoadListener<T> listener, final DeviceShareCallback callback, final DeviceShareCallback.ShareState state) {
        if (!dev.isHsDevice() || (dev.getCgiScheme() != QvDevice.CGI_SCHEME_UNKNOWN && dev.getCgiType() != QvDevice.CGI_TYPE_UNKNOWN)) {
            callback.onDevice(dev, state);
        } else {
            if (dev.getCgiScheme() != QvDevice.CGI_SCHEME_UNKNOWN) {
                checkCgiType(dev, wrapCgiLoad(dev, listener, state), callback, state);
            } else {
                DeviceConnectChecker.getInstance().queryIsUseHttps(dev).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull Integer result) {
                        handleScheme(result);
                    }

                    public void handleScheme(@NonNull Integer result) {
                        // A non-negative answer sets the scheme to 0 for 0 and to 1 for anything
                        // else. A negative answer leaves the scheme unknown, yet the type probe
                        // still runs. Local-mode devices then switch their CGI port to the HTTP or
                        // HTTPS port that matches the scheme.
                        if (result >= 0) {
                            dev.setCgiScheme(result == 0 ? 0 : 1);
                        }
                        if (dev.isLocalMode()) {
                            dev.setCgiPort(dev.getCgiScheme() == QvDevice.CGI_SCHEME_HTTP ? dev.getHttpPort() : dev.getHttpsPort());
                            LogUtil.d("checkCgiScheme  cgiScheme = " + dev.getCgiScheme() + ", cgiPort = " + dev.getCgiPort());
                        }
                        checkCgiType(dev, wrapCgiLoad(dev, listener, state), callback, state);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        handleError(e, listener);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        }
    }

    /**
     * Probes the CGI type by requesting system ability info with a fresh QvDevice built from the
     * username and password, first with 1 as the last argument. If the reply says the encrypted
     * protocol is unsupported, it asks again with 2. On success, the type and the converted
     * ability are stored on the device before the callback runs.
     */
    private <T> void checkCgiType(final QvDevice dev, final LoadListener<T> listener, final DeviceShareCallback callback, final DeviceShareCallback.ShareState shareState) {
        RetrofitUtil.getDeviceApi(dev).flatMap(new Function<DeviceApi, ObservableSource<SystemAbilityInfoResp>>() {
            @Override
            public ObservableSource<SystemAbilityInfoResp> apply(DeviceApi api) throws Exception {
                return api.getSystemAbilityInfo(DeviceRequestHelp.getSystemAbilityInfo(new QvDevice(2, dev.getUsername(), dev.getPassword(), 1)));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<SystemAbilityInfoResp>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull SystemAbilityInfoResp info) {
                handleAbility(info);
            }

            public void handleAbility(@NonNull SystemAbilityInfoResp info) {
                try {
                    // The error is converted before the protocol check but is used only on the
                    // first-form path.
                    int error = QvDeviceCgiCtrlCore.convertCgiError(info.getBody().getError());
                    if (QvDeviceCgiCtrlCore.isNoSupportEncryptProtocol(info)) {
                        RetrofitUtil.getDeviceApi(dev).flatMap(new Function<DeviceApi, ObservableSource<SystemAbilityInfoResp>>() {
                            @Override
                            public ObservableSource<SystemAbilityInfoResp> apply(DeviceApi api) throws Exception {
                                return api.getSystemAbilityInfo(DeviceRequestHelp.getSystemAbilityInfo(new QvDevice(2, dev.getUsername(), dev.getPassword(), 2)));
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<SystemAbilityInfoResp>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {

                            }

                            @Override
                            public void onNext(@NonNull SystemAbilityInfoResp info) {
                                try {
                                    handleEncryptedAbility(info);
                                } catch (Exception e) {
                                    LogUtil.e("checkCgiType fail");
                                    listener.onResult(new QvResult<T>(-1));
                                }
                            }

                            public void handleEncryptedAbility(@NonNull SystemAbilityInfoResp info) {
                                int encryptedError = QvDeviceCgiCtrlCore.convertCgiError(info.getBody().getError());
                                if (QvDeviceCgiCtrlCore.isNoSupportEncryptProtocol(info)) {
                                    listener.onResult(new QvResult<T>(-1));
                                } else {
                                    // The type is recorded before the error is checked. A device
                                    // that answers this form with an error therefore keeps
                                    // CGI_TYPE_CLEAR_PWD, and the next checkDeviceCgi skips
                                    // probing unless a wrapper clears the type.
                                    dev.setCgiType(QvDevice.CGI_TYPE_CLEAR_PWD);
                                    if (encryptedError == 0) {
                                        // The ability is converted with 2 here and with 1 on the
                                        // other path, matching the form that was accepted,
                                        // together with the device's current scheme.
                                        String ability = QvDeviceCgiCtrlCore.convertToTransparentAbility(info.getBody().getContent().getSystem().getAbility(), 2, dev.getCgiScheme());
                                        dev.setTransparentBasedata(ability);
                                        callback.onDevice(dev, shareState);
                                    } else {
                                        listener.onResult(new QvResult<T>(encryptedError));
                                    }
                                }
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                handleError(e, listener);
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                    } else {
                        // The encrypted-password type is likewise set whatever error the first
                        // reply carries.
                        dev.setCgiType(QvDevice.CGI_TYPE_ENCRYPT_PWD);
                        if (error == 0) {
                            String ability = QvDeviceCgiCtrlCore.convertToTransparentAbility(info.getBody().getContent().getSystem().getAbility(), 1, dev.getCgiScheme());
                            dev.setTransparentBasedata(ability);
                            callback.onDevice(dev, shareState);
                        } else {
                            listener.onResult(new QvResult<T>(error));
                        }
                    }
                } catch (Exception e) {
                    // Any exception while reading the reply, such as a null body or null content,
                    // is reported as -1.
                    LogUtil.e("checkCgiType fail");
                    listener.onResult(new QvResult<T>(-1));
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                handleError(e, listener);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Turns a transport error into a code. TimeoutException gives -10012 and ConnectException
     * gives -10007. A message containing "timed out" gives -10011, a message that parses as an int
     * gives that int, and anything else gives -1. For example, a SocketTimeoutException with the
     * message "connect timed out" is not a TimeoutException, so it becomes -10011, which the CGI
     * wrappers retry.
     */
    private <T> void handleError(Throwable e, LoadListener<T> listener) {
        LogUtil.printStackTrace(e);
        int code;
        if (e instanceof TimeoutException) {
            code = -10012;
        } else if (e instanceof ConnectException) {
            code = -10007;
        } else {
            try {
                String errStr = e.getMessage();
                if (!TextUtils.isEmpty(errStr) && errStr.contains("timed out")) {//连接超时
                    code = -10011;
                } else {
                    code = Integer.parseInt(e.getMessage());
                }
            } catch (Exception ie) {
                LogUtil.e(ie.getMessage());
                code = -1;
            }
        }
        listener.onResult(new QvResult<T>(code));
    }

    /**
     * Loaded only on the first getInstance call; its static initialiser creates the single
     * instance.
     */
    private static class Holder {
        private static final DeviceController INSTANCE = new DeviceController();
    }

}
