/*
 * Implements the DeviceSettings operations as a lazily created singleton that turns each call into
 * a device request and reports the outcome to a listener. Most methods build an RxJava Observable
 * from QvDeviceCore, HttpDeviceManager or HttpDeviceJsonManager. They pass it, with the listener,
 * to runRequest or runSimpleRequest, which hand it to the subscribeLoad and subscribeSimple
 * helpers inherited from BaseUserService. A few operations instead open a QvDeviceCgiCtrlCore per
 * call through runCgiOperationOnChannel or runGenericCgiOperationOnChannel, which release the core
 * before the listener hears the result. Some methods wrap the listener to convert returned data or
 * remap device error codes, and several encode passwords, titles or addresses with QvEncrypt when
 * the device ability reports support status 24. Wi-Fi setup chains onto the LAN search, which runs
 * on an IO thread and delivers on the Android main thread.
 */
package com.taltalia.c.alarm;

import android.text.TextUtils;

import com.taltalia.app.SdkFacade;
import com.taltalia.device.api.DeviceSettings;
import com.taltalia.base.BaseUserService;
import com.taltalia.core.QvDeviceCgiCtrlCore;
import com.taltalia.core.QvDeviceCore;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvAlarmConfig;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceAbility;
import com.taltalia.publico.entity.QvNetworkConfigInfo;
import com.taltalia.publico.entity.QvPTZPresetInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.entity.QvSetWifiRetInfo;
import com.taltalia.publico.utils.Base64;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvweb.device.HttpDeviceJsonManager;
import com.taltalia.qvweb.device.HttpDeviceManager;
import com.taltalia.qvweb.device.bean.requset.VideoProgramContent;
import com.taltalia.qvweb.device.bean.respond.GetPTZPresetResp;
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

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Declares no fields of its own; each request carries its own device and listener, and the CGI
 * paths create and release their own control core per call.
 */
public class DeviceCgiManager extends BaseUserService implements DeviceSettings {
    /**
     * Private so that the only instance is the one created by SingletonHolder.
     */
    private DeviceCgiManager() {
    }

    /**
     * The holder class is initialised by the JVM on its first use, so the instance is created on
     * the first call rather than when DeviceCgiManager itself loads.
     */
    public static DeviceCgiManager getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    public void setVideoSwitchState(QvDevice device, int value, SimpleLoadListener listener) {
        runSimpleRequest(device, listener, QvDeviceCore.getInstance().setVideoSwitchState(device, value));
    }

    @Override
    public void setScreenFlipState(QvDevice device, int value, SimpleLoadListener listener) {
        runSimpleRequest(device, listener, QvDeviceCore.getInstance().setScreenFlipState(device, value));
    }

    @Override
    public void setTimeZone(QvDevice device, String path, SimpleLoadListener loadListener) {
        runSimpleRequest(device, loadListener, QvDeviceCore.getInstance().setTimeZone(device, path));
    }

    @Override
    public void setDeviceParam(QvDevice device, String paramName, String param, SimpleLoadListener loadListener) {
        // Sends the given parameter name and value through the three-argument setTimeZone overload
        // of QvDeviceCore, not the two-argument one used by setTimeZone above.
        runSimpleRequest(device, loadListener, QvDeviceCore.getInstance().setTimeZone(device, paramName, param));
    }

    @Override
    public void setAlarmConfig(QvDevice device, QvAlarmConfig config, SimpleLoadListener listener) {
        // Alarm settings go over HttpDeviceManager instead of QvDeviceCore; the whole config
        // object is passed to setMotionDetectionSensitivity.
        runSimpleRequest(device, listener, HttpDeviceManager.getInstance().setMotionDetectionSensitivity(device, config));
    }

    @Override
    public void setSummerTime(QvDevice device, boolean paramFlag, SimpleLoadListener loadListener) {
        // The boolean is sent as an int flag: true becomes 0x01 and false becomes 0x00.
        runSimpleRequest(device, loadListener, QvDeviceCore.getInstance().setSummerTime(device, paramFlag ? 0x01 : 0x00));
    }

    @Override
    public void getDeviceAllInfo(QvDevice device, LoadListener<QvDeviceAllInfo> loadListener) {
        // The result arrives as a QvDeviceAllInfo; getChannelNum below also calls this method to
        // read the ability string.
        runRequest(device, loadListener, QvDeviceCore.getInstance().getDeviceAllInfo(device));
    }

    @Override
    public void getTimeTitles(QvDevice device, LoadListener<List<QvDeviceTimeTitleInfo>> loadListener) {
        runRequest(device, loadListener, QvDeviceCore.getInstance().getDeviceTimeTitle(device));
    }

    @Override
    public void getAlarmPrograms(QvDevice device, LoadListener<List<QvDeviceAlarmProgramInfo>> loadListener) {
        // Alarm programs are read from the motion detection schedule and delivered as a list.
        runRequest(device, loadListener, QvDeviceCore.getInstance().getAlarmMotiondetectionSchedule(device));
    }

    @Override
    public void setAlarmPrograms(QvDevice device, List<QvDeviceAlarmProgramInfo> list, SimpleLoadListener listener) {
        runSimpleRequest(device, listener, QvDeviceCore.getInstance().setAlarmProgram(device, list));
    }

    @Override
    public void searchMediaWithFlag(QvDevice device,boolean flag, QvSearchParam qvSearchParam, LoadListener<QvSearchMedia> loadListener) {
        // Copies the search parameters instead of editing the caller's object, so the channel
        // shift and stream override below do not leak back. With flag true the channel number is
        // lowered by one, for example channel 3 becomes 2; with flag false it is kept.
        QvSearchParam param = new QvSearchParam(
                qvSearchParam.getMediaType(),
                qvSearchParam.getRecordType(), qvSearchParam.getStreamType(),
                flag ? qvSearchParam.getChNo() - 1 : qvSearchParam.getChNo(), qvSearchParam.getStartTime(),
                qvSearchParam.getEndTime()
        );

        // Support status 40 is read from the device's own ability object, not through SdkFacade as
        // elsewhere; it gates the stream override below.
        boolean supportDualStream = device.getQvDeviceAbility().getSupportStatus(40);
        // Media type 0x01 with any stream type other than 0x01 is forced to stream 0x01 when
        // status 40 is set, for example stream 0x02 becomes 0x01. Other media types keep their
        // stream type.
        if (param.getMediaType() == 0x01 && param.getStreamType() != 0x01 && supportDualStream) {
            LogUtil.i("only support main stream record, change stream type");
            param.setStreamType(0x01);
        }

        // The same flag that shifted the channel also picks the query: getRecord for true,
        // getRecordEx for false.
        if (flag) {
            runRequest(device, loadListener, QvDeviceCore.getInstance().getRecord(device, param));
        } else {
            runRequest(device, loadListener, QvDeviceCore.getInstance().getRecordEx(device, param));
        }
    }

    @Override
    public void searchMedia(QvDevice device, QvSearchParam qvSearchParam, LoadListener<QvSearchMedia> loadListener) {
        // Protocol type 1 devices use getDeviceRecordAlarm and every other protocol type uses
        // getAlarmRecordEx; the search parameters are passed unchanged in both cases.
        if (device.getProtocolType() == QvDevice.PROTOCOL_TYPE_1) {
            runRequest(device,loadListener,QvDeviceCore.getInstance().getDeviceRecordAlarm(device, qvSearchParam));
        } else {
            runRequest(device,loadListener,QvDeviceCore.getInstance().getAlarmRecordEx(device, qvSearchParam));
        }
    }

    @Override
    public void setVideoProgram(QvDevice device, int recordMode, List<QvDeviceVideoProgramInfo> programs, SimpleLoadListener listener) {
        // Builds the record configuration. Record mode 0 selects manual recording and sends no
        // schedule, so programs is not read and may be empty. Any other value selects scheduled
        // recording built from programs.
        VideoProgramContent conent = new VideoProgramContent();
        VideoProgramContent.Channel videoProgramChannel = new VideoProgramContent.Channel();
        conent.setChannel(videoProgramChannel);
        VideoProgramContent.Recordconfig recordconfig = new VideoProgramContent.Recordconfig();
        videoProgramChannel.setRecordconfig(recordconfig);
        if (recordMode == 0) {
            recordconfig.setRecordcontrol("manual");
        } else {
            recordconfig.setRecordcontrol("schedule");
            VideoProgramContent.Schedule schedule = new VideoProgramContent.Schedule();
            recordconfig.setSchedule(schedule);
            // Null entries are skipped. Each day holds a single time slot, so when two programs
            // share a day the later one in the list replaces the earlier.
            for (int i = 0; i < programs.size(); i++) {
                QvDeviceVideoProgramInfo p = programs.get(i);
                if (p != null) {
                    VideoProgramContent.VideoTime time = new VideoProgramContent.VideoTime();
                    // Mode 1 tags each slot "md,alarm" and mode 2 tags it "standard". Any
                    // other non-zero mode still builds the slots but leaves the type unset.
                    if (recordMode == 1) {
                        time.setType("md,alarm");
                    } else if (recordMode == 2) {
                        time.setType("standard");
                    }
                    // Times are given as hours and minutes and are extended with seconds, for
                    // example a start of 08:30 becomes 08:30:00.
                    time.setStart(p.getStartTime() + ":00");
                    String endTime = p.getEndTime();
                    // An end of 23:59 becomes 23:59:59 so the slot reaches the last second of the
                    // day; any other end gets :00 appended, for example 18:00 becomes 18:00:00.
                    if (endTime.equals("23:59")) {
                        endTime = endTime + ":59";
                    } else {
                        endTime = endTime + ":00";
                    }
                    time.setEnd(endTime);

                    // Days 1 to 7 map to Monday through Sunday; any other value builds a slot that
                    // is attached to no day and so is not sent.
                    int day = p.getDay();
                    if (day == 1) {
                        VideoProgramContent.Monday monday = new VideoProgramContent.Monday();
                        monday.setTime(time);
                        schedule.setMonday(monday);
                    } else if (day == 2) {
                        VideoProgramContent.Tuesday tuesday = new VideoProgramContent.Tuesday();
                        tuesday.setTime(time);
                        schedule.setTuesday(tuesday);
                    } else if (day == 3) {
                        VideoProgramContent.Wednesday wednesday = new VideoProgramContent.Wednesday();
                        wednesday.setTime(time);
                        schedule.setWednesday(wednesday);
                    } else if (day == 4) {
                        VideoProgramContent.Thursday thursday = new VideoProgramContent.Thursday();
                        thursday.setTime(time);
                        schedule.setThursday(thursday);
                    } else if (day == 5) {
                        VideoProgramContent.Friday friday = new VideoProgramContent.Friday();
                        friday.setTime(time);
                        schedule.setFriday(friday);
                    } else if (day == 6) {
                        VideoProgramContent.Saturday saturday = new VideoProgramContent.Saturday();
                        saturday.setTime(time);
                        schedule.setSaturday(saturday);
                    } else if (day == 7) {
                        VideoProgramContent.Sunday sunday = new VideoProgramContent.Sunday();
                        sunday.setTime(time);
                        schedule.setSunday(sunday);
                    }
                }
            }
        }
        // Both manual and scheduled content go through the same setDeviceVideoProgram call, and
        // the device's result code reaches the listener through runSimpleRequest.
        runSimpleRequest(device, listener, QvDeviceCore.getInstance().setDeviceVideoProgram(device,conent));
    }

    @Override
    public void formatTfCard(QvDevice device, int channel, SimpleLoadListener listener) {
        // Only starts the format; its progress is read separately through getTfCardFormatProgress
        // for the same channel.
        runSimpleRequest(device, listener, QvDeviceCore.getInstance().setDeviceTfCardFormat(device, channel));
    }

    @Override
    public int getTfCardFormatProgress(QvDevice device, int channel) throws IOException {
        // Unlike the listener-based methods, this returns the progress value directly and lets an
        // IOException reach the caller.
        return QvDeviceCore.getInstance().getTfCardFormatProcess(device,channel);
    }

    @Override
    public void startUpgrade(QvDevice device, SimpleLoadListener simpleLoadListener) {
        // Starts the upgrade; progress and status are read afterwards through getUpgradeProgress
        // and getUpgradeStatus.
        runSimpleRequest(device, simpleLoadListener, QvDeviceCore.getInstance().setDeviceUpgrade(device));
    }

    @Override
    public int getUpgradeProgress(QvDevice device) throws IOException {
        // Returns the progress value directly rather than through a listener, and lets an
        // IOException reach the caller.
        return QvDeviceCore.getInstance().getDeviceUpgradeDirectProcess(device);
    }

    @Override
    public void getUpgradeStatus(QvDevice device, LoadListener<QvDeviceUpgradeStatusInfo> loadListener) {
        runRequest(device, loadListener, QvDeviceCore.getInstance().getDeviceUpgradeStatus(device));
    }

    @Override
    public void modifyAuthCode(QvDevice device, String paramName, String param, final String param2, SimpleLoadListener listener) {
        // The ability comes from SdkFacade; a null ability means no encoding, so both values then
        // go out exactly as given.
        QvDeviceAbility ability = SdkFacade.getInstance().getDeviceAbility(device);
        int encrypt = ability != null && ability.getSupportStatus(24) ? 1 : 0;

        // Both new values are encoded together, and the boolean passed last tells the core whether
        // they were encoded. The core emits a QvDevice, which the map turns into the Integer 0 so
        // the request fits runSimpleRequest.
        runSimpleRequest(device, listener, QvDeviceCore
                .getInstance()
                .modifyDevOuterAuthCode(device, paramName,
                        encrypt != 0 ? QvEncrypt.EncodeDevicePassword(param) : param,
                        encrypt != 0 ? QvEncrypt.EncodeDevicePassword(param2) : param2,
                        encrypt != 0).map(new io.reactivex.functions.Function<QvDevice, Integer>() {
                    @Override
                    /**
                     * 这个接口本身是不会传回任何有用数据的。 这里将结果转化为一个持有成功码的int值。
                     */
                    public Integer apply(QvDevice unused) throws Exception {
                        return 0;
                    }
                }));
    }

    @Override
    public void setSmartLightMode(QvDevice device, int id, int brightness, int switchState, SimpleLoadListener listener) {
        // Brightness and switch state are sent together for the light with the given id.
        runSimpleRequest(device, listener, QvDeviceCore.getInstance().setSmartLightMode(device, id, brightness, switchState));
    }

    @Override
    public void setSmartLightInfo(QvDevice device, String name, int brightness, int saturation, long flags,
                              SimpleLoadListener loadListener) {
        runSimpleRequest(device, loadListener, QvDeviceCore.getInstance().setSmartLightInfo(device, name, brightness, saturation, flags));
    }

    @Override
    public void getSmartLightInfo(QvDevice device, int id, LoadListener<QvDeviceSmartLightInfo> loadListener) {
        runRequest(device, loadListener, QvDeviceCore.getInstance().getSmartLightInfo(device, id));
    }

    @Override
    public void addPtzPreset(QvDevice device, String param, LoadListener<String> listener) {
        // The preset value is Base64-encoded from String.getBytes, which uses the platform default
        // charset; the listener receives the String result of setPTZPresetEx.
        runRequest(device, listener, HttpDeviceManager.getInstance().setPTZPresetEx(device, Base64.encode(param.getBytes())));
    }

    @Override
    public void getPtzPresets(QvDevice device, final LoadListener<List<QvPTZPresetInfo>> listener) {
        runRequest(device, new LoadListener<List<GetPTZPresetResp.Preset>>() {
            @Override
            public void onResult(QvResult<List<GetPTZPresetResp.Preset>> result) {
                // Any non-zero code is forwarded as a result holding only that code and no list.
                if (result.getCode() != 0) {
                    listener.onResult(new QvResult<List<QvPTZPresetInfo>>(result.getCode()));
                    return;
                }

                // Each preset in the response becomes a QvPTZPresetInfo, in the same order. Names
                // arrive Base64-encoded and are decoded into a String using the default charset.
                List<QvPTZPresetInfo> presets = new ArrayList<QvPTZPresetInfo>();
                for (GetPTZPresetResp.Preset resp : result.getResult()) {
                    QvPTZPresetInfo preset = new QvPTZPresetInfo();
                    preset.setId(resp.getPresetId());
                    // A name that fails to decode is logged and left unset, but the preset is
                    // still added with its id, so the list always has one entry per preset in the
                    // response.
                    try {
                        preset.setName(new String(Base64.decode(resp.getPresetName())));
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }
                    presets.add(preset);
                }
                listener.onResult(new QvResult<List<QvPTZPresetInfo>>(presets));
            }
        }, QvDeviceCore.getInstance().getPTZPreset(device));
    }

    @Override
    public void deletePtzPresets(QvDevice device, List<String> list, SimpleLoadListener listener) {
        // All ids in the list are deleted through a single deletePTZPreset request.
        runSimpleRequest(device, listener, QvDeviceCore.getInstance().deletePTZPreset(device, list));
    }

    @Override
    public void gotoPtzPreset(QvDevice device, String jsonParam, SimpleLoadListener simpleLoadListener) {
        // The position is given as a JSON string built by the caller and is sent without change.
        runSimpleRequest(device, simpleLoadListener, QvDeviceCore.getInstance().setPTZPresetPosition(device, jsonParam));
    }

    @Override
    public void setUnlockPassword(QvDevice device, String param, String param2, SimpleLoadListener simpleLoadListener) {
        // Same ability-24 rule as modifyAuthCode: both values are encoded only when the ability
        // is known and the flag is set.
        QvDeviceAbility ability = SdkFacade.getInstance().getDeviceAbility(device);
        // Both values are sent in the same form, either both encoded or both plain.
        int encrypt = ability != null && ability.getSupportStatus(24) ? 1 : 0;

        runSimpleRequest(device, simpleLoadListener, QvDeviceCore.getInstance().setUnlockPassword(device,
                encrypt != 0 ? QvEncrypt.EncodeDevicePassword(param) : param,
                encrypt != 0 ? QvEncrypt.EncodeDevicePassword(param2) : param2));
    }

    @Override
    public void verifyLanDevice(String ip, int cgiPort, String authCode, final SimpleLoadListener listener) {
        // Builds a temporary device for the check, with the fixed user name adminapp2, the encoded
        // auth code as its password, and the given IP and CGI port.
        QvDevice device = new QvDevice();
        device.setIp(ip);
        device.setUsername("adminapp2");
        device.setPassword(QvEncrypt.EncodeDevicePassword(authCode));
        device.setCgiPort(cgiPort);

        // Only the outcome matters: results are observed on the Android main thread and the
        // emitted QvDevice itself is not read.
        QvDeviceCore.getInstance().getDeviceSecret(device)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QvDevice>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(QvDevice value) {
                        // Any emitted value counts as a valid auth code and reports 0.
                        listener.onResult(0);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error whose message is exactly 401 is reported as 401. Any other
                        // error, including one with a null message, reports -1 after its stack
                        // trace is logged.
                        if ("401".equals(e.getMessage())) {
                            LogUtil.i("auth code error");
                            listener.onResult(401);
                        } else {
                            LogUtil.printStackTrace(e);
                            listener.onResult(-1);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void getNetworkConfig(QvDevice device, final LoadListener<QvNetworkConfigInfo> networkListener) {
        runRequest(device, new LoadListener<QvDevice>() {
            @Override
            public void onResult(QvResult<QvDevice> result) {
                // On failure the listener gets only the code, with no config object.
                if (!result.retSuccess()) {
                    networkListener.onResult(new QvResult<QvNetworkConfigInfo>(result.getCode()));
                    return;
                }
                // Copies the device's DHCP flag, IP, gateway and subnet mask into the config
                // object handed to the listener.
                QvNetworkConfigInfo configInfo = new QvNetworkConfigInfo();
                QvDevice pevice = result.getResult();
                configInfo.setDHCPMode(pevice.isDhcp());
                configInfo.setIp(pevice.getIp());
                configInfo.setGatWay(pevice.getGateway());
                configInfo.setSubMask(pevice.getSubmask());
                networkListener.onResult(new QvResult<QvNetworkConfigInfo>(configInfo));
            }
        }, QvDeviceCore.getInstance().getDeviceNetworkConfig(device));
    }

    @Override
    public void setNetworkConfig(QvDevice device, QvNetworkConfigInfo info, SimpleLoadListener networkListener) {
        // The new settings are set on the instance returned by getNewInstance, and that instance,
        // not the caller's device, is the one passed to the request.
        QvDevice setDevice = device.getNewInstance();
        setDevice.setDhcp(info.isDHCPMode());
        setDevice.setIpAddress(info.getIp());
        setDevice.setGateway(info.getGatWay());
        setDevice.setSubmask(info.getSubMask());

        runSimpleRequest(setDevice, networkListener, QvDeviceCore.getInstance().setDeviceNetworkConfig(setDevice));
    }

    @Override
    public void rebootDevice(QvDevice device, SimpleLoadListener listener) {
        // Goes through runCgiOperation with channel -1; the control core is created, used for the
        // reboot and released before the listener is told the result.
        runCgiOperation(device, listener, new SimpleCgiOperation() {
            @Override
            public void invoke(QvDeviceCgiCtrlCore core, SimpleLoadListener loadListener) {
                core.deviceReboot(loadListener);
            }
        });
    }

    @Override
    public void setSmartLightEnabled(QvDevice device, final boolean enabled, SimpleLoadListener listener) {
        runCgiOperation(device, listener, new SimpleCgiOperation() {
            @Override
            public void invoke(QvDeviceCgiCtrlCore core, SimpleLoadListener loadListener) {
                core.deviceSetLedState(enabled, loadListener);
            }
        });
    }

    @Override
    public void addPreset(QvDevice device, final int quality, final int mask, SimpleLoadListener listener) {
        // The quality value is used both as the control core's channel and as the first argument
        // to addPreset along with the mask.
        runCgiOperationOnChannel(device, quality, listener, new SimpleCgiOperation() {

            @Override
            public void invoke(QvDeviceCgiCtrlCore core, SimpleLoadListener loadListener) {
                core.addPreset(quality, mask, loadListener);
            }
        });
    }

    @Override
    public void deletePreset(QvDevice device, final int number, final int bitRate, SimpleLoadListener listener) {
        // The number value is likewise used both as the control core's channel and as the first
        // argument to deletePreset.
        runCgiOperationOnChannel(device, number, listener, new SimpleCgiOperation() {

            @Override
            public void invoke(QvDeviceCgiCtrlCore core, SimpleLoadListener loadListener) {
                core.deletePreset(number, bitRate, loadListener);
            }
        });
    }

    @Override
    public void getChannelNum(final QvDevice device, final LoadListener<Integer> listener) {
        // Two steps: getChannelNum first. Only on success is getDeviceAllInfo fetched so the
        // device's ability string can be stored.
        runGenericCgiOperation(device, listener, new CgiOperation<Integer>() {
            @Override
            public void invoke(QvDeviceCgiCtrlCore core, final LoadListener<Integer> loadListener) {
                // The control core stays open through both steps, because it is released only when
                // loadListener fires, after getDeviceAllInfo has returned.
                core.getChannelNum(new LoadListener<Integer>() {
                    @Override
                    public void onResult(final QvResult<Integer> result) {
                        if (result.retSuccess()) {
                            getDeviceAllInfo(device, new LoadListener<QvDeviceAllInfo>() {
                                @Override
                                public void onResult(QvResult<QvDeviceAllInfo> resultEx) {
                                    // The ability string is stored on the device only when the
                                    // fetch succeeds with a non-empty value; a failed or empty
                                    // fetch leaves the device unchanged.
                                    if (resultEx.retSuccess() && !TextUtils.isEmpty(resultEx.getResult().getDevAbility())) {
                                        LogUtil.i("set qv protocol ability");
                                        device.setTransparentBasedata(resultEx.getResult().getDevAbility());
                                    }
                                    // The listener gets the original channel-number result in
                                    // every case, so a failed ability fetch does not turn a
                                    // successful count into an error.
                                    loadListener.onResult(result);
                                }
                            });
                        } else {
                            // When the first step fails, getDeviceAllInfo is not called and the
                            // failing result goes straight back.
                            loadListener.onResult(result);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void checkUnlockPassword(QvDevice device, String param, SimpleLoadListener simpleLoadListener) {
        // The password is sent as given, with none of the ability-24 encoding used by
        // setUnlockPassword.
        runSimpleRequest(device, simpleLoadListener, QvDeviceCore.getInstance().checkUnlockPassword(device, param));
    }

    @Override
    public void setDeviceWifi(QvDevice device, String param, String param2, SimpleLoadListener simpleLoadListener) {
        // Both the SSID and the password are Base64-encoded from their default-charset bytes
        // before being sent.
        runSimpleRequest(device, simpleLoadListener, QvDeviceCore.getInstance().setDeviceWifiInfo(device,
                Base64.encode(param.getBytes()), Base64.encode(param2.getBytes())));
    }

    @Override
    public void getWifiList(QvDevice device, LoadListener<List<QvDeviceWifiInfo>> listener) {
        runRequest(device, listener, QvDeviceCore.getInstance().getWifiList(device));
    }

    @Override
    public void getAttachmentInfo(QvDevice device, LoadListener<QvDeviceAttachmentInfo> listener) {
        runRequest(device, listener, QvDeviceCore.getInstance().getAttachmentInfo(device));
    }

    @Override
    public void getHardwareInfo(QvDevice device, LoadListener<QvDeviceHardwareInfo> listener) {
        // Hardware info is fetched through HttpDeviceJsonManager, as are the PIR, unlock QR code,
        // elevator, smart switch, room and smart light requests that follow.
        runRequest(device, listener, HttpDeviceJsonManager.getInstance().getHardwareInfo(device));
    }

    @Override
    public void getPirConfig(QvDevice device, LoadListener<QvDevicePIRConfigInfo> listener) {
        runRequest(device, listener, HttpDeviceJsonManager.getInstance().getPIRConfig(device));
    }

    @Override
    public void setPirConfig(QvDevice device, QvDevicePIRConfigInfo configInfo, SimpleLoadListener simpleLoadListener) {
        runSimpleRequest(device, simpleLoadListener, HttpDeviceJsonManager.getInstance().setPIRConfig(device, configInfo));
    }

    @Override
    public void getUnlockQrCode(QvDevice device, LoadListener<QvDeviceUnlockQrCodeInfo> listener) {
        runRequest(device, listener, HttpDeviceJsonManager.getInstance().getUnlockQrCodeInfo(device));
    }

    @Override
    public void createUnlockQrCode(QvDevice device, QvDeviceCreateUnlockQrCodeInfo info, LoadListener<QvDeviceCreateUnlockQrCodeInfoResp> listener) {
        runRequest(device, listener, HttpDeviceJsonManager.getInstance().createUnlockQrCodeInfo(device, info));
    }

    @Override
    public void renameUnlockQrCode(QvDevice device, QvDeviceModifyUnlockQrCodeName info, SimpleLoadListener simpleLoadListener) {
        runSimpleRequest(device, simpleLoadListener, HttpDeviceJsonManager.getInstance().modifyUnlockQrCodeName(device, info));
    }

    @Override
    public void deleteUnlockQrCodes(QvDevice device, List<String> unlockItems, SimpleLoadListener simpleLoadListener) {
        // All listed items are removed in one deleteUnlockQrCodes request.
        runSimpleRequest(device, simpleLoadListener, HttpDeviceJsonManager.getInstance().deleteUnlockQrCodes(device, unlockItems));
    }

    @Override
    public void callElevator(QvDevice device, int type, SimpleLoadListener simpleLoadListener) {
        runSimpleRequest(device, simpleLoadListener, HttpDeviceJsonManager.getInstance().callElevator(device, type));
    }

    @Override
    public void setChannelTitle(QvDevice device, int ch, String hotalTitle, SimpleLoadListener simpleLoadListener) {
        QvDeviceAbility ability = SdkFacade.getInstance().getDeviceAbility(device);
        // The title is encoded under the same ability-24 rule and is sent for channel ch through
        // setAlarmStatus.
        int needEncode = ability != null && ability.getSupportStatus(24) ? 1 : 0;

        runSimpleRequest(device, simpleLoadListener, HttpDeviceJsonManager.getInstance().setAlarmStatus(device, ch, needEncode != 0 ?
                QvEncrypt.EncodeDevicePassword(hotalTitle) : hotalTitle));
    }

    @Override
    public void unlockDoor(QvDevice device, int ch, int floorNumHotal, String address, final SimpleLoadListener simpleLoadListener) {
        QvDeviceAbility ability = SdkFacade.getInstance().getDeviceAbility(device);
        // The address is encoded under the same ability-24 rule before deviceUnlock is called.
        int isNeedEncrypt = ability != null && ability.getSupportStatus(24) ? 1 : 0;

        // Wraps the listener to translate two device codes: -4 becomes -10029 and -3 becomes
        // -10028; every other code, success included, passes through.
        runSimpleRequest(device, new SimpleLoadListener() {
            @Override
            public void onResult(int result) {
                switch (result) {
                    case -4:
                        simpleLoadListener.onResult(-10029);
                        break;
                    case -3:
                        simpleLoadListener.onResult(-10028);
                        break;
                    default:
                        simpleLoadListener.onResult(result);
                        break;
                }
            }
        }, QvDeviceCore.getInstance().deviceUnlock(device, ch, floorNumHotal, isNeedEncrypt != 0 ?
                        QvEncrypt.EncodeDevicePassword(address) : address));
    }

    @Override
    public void setMotionDetectionEnabled(QvDevice device, boolean enabled, SimpleLoadListener simpleLoadListener) {
        // The enabled flag is passed straight to setMoveDetectionInfo.
        runSimpleRequest(device, simpleLoadListener, QvDeviceCore.getInstance().setMoveDetectionInfo(device, enabled));
    }

    @Override
    public void setCryingDetection(QvDevice device, boolean enabled, int param, SimpleLoadListener simpleLoadListener) {
        runSimpleRequest(device, simpleLoadListener, QvDeviceCore.getInstance().setCryingDetection(device, enabled, param));
    }

    @Override
    public void setHumanDetection(QvDevice device, QvAlarmConfig config, SimpleLoadListener simpleLoadListener) {
        // Human detection takes a full QvAlarmConfig and goes over HttpDeviceManager, as
        // setAlarmConfig does.
        runSimpleRequest(device, simpleLoadListener, HttpDeviceManager.getInstance().setHumanDetection(device, config));
    }

    @Override
    public void setHumanTracking(QvDevice device, boolean enabled, SimpleLoadListener simpleLoadListener) {
        // The enabled flag is passed straight to setHumanTraceInfo.
        runSimpleRequest(device, simpleLoadListener, QvDeviceCore.getInstance().setHumanTraceInfo(device, enabled));
    }

    @Override
    public void setInfraredLight(QvDevice device, int passagewayId, SimpleLoadListener simpleLoadListener) {
        runSimpleRequest(device, simpleLoadListener, HttpDeviceJsonManager.getInstance().setInfraredLight(device, passagewayId));
    }

    @Override
    public void getSmartSwitchInfo(QvDevice device, LoadListener<QvDeviceSmartSwitchInfo> qvDeviceSmartSwitchInfoLoadListener) {
        runRequest(device, qvDeviceSmartSwitchInfoLoadListener, HttpDeviceJsonManager.getInstance().getDeviceSmartSwitchInfo(device));
    }

    @Override
    public void renameSmartSwitch(QvDevice device, QvDeviceModifySmartSwitchName qvDeviceModifySmartSwitchName, SimpleLoadListener simpleLoadListener) {
        runSimpleRequest(device, simpleLoadListener, HttpDeviceJsonManager.getInstance().modifySmartSwitchName(device, qvDeviceModifySmartSwitchName));
    }

    @Override
    public void controlSmartSwitch(QvDevice device, QvDeviceSmartSwitchControl control, SimpleLoadListener loadListener) {
        // Code -104 from the switch control is reported as -10024; every other code passes
        // through.
        runSimpleRequest(device, new SimpleLoadListener() {
            @Override
            public void onResult(int code) {
                if (code == -104) {
                    loadListener.onResult(-10024);
                } else {
                    loadListener.onResult(code);
                }
            }
        }, HttpDeviceJsonManager.getInstance().smartSwitchControl(device, control));
    }

    @Override
    public void addSmartSwitch(QvDevice device, int param, SimpleLoadListener simpleLoadListener) {
        runSimpleRequest(device, simpleLoadListener, HttpDeviceJsonManager.getInstance().addSmartSwitch(device, param));
    }

    @Override
    public void deleteSmartSwitch(QvDevice device, int startTime, int endTime, SimpleLoadListener simpleLoadListener) {
        runSimpleRequest(device, simpleLoadListener, HttpDeviceJsonManager.getInstance().deleteSmartSwitch(device, startTime, endTime));
    }

    @Override
    public void addOrDeleteRoom(QvDevice device, boolean jump, String name, int roomId, SimpleLoadListener simpleLoadListener) {
        runSimpleRequest(device, simpleLoadListener, HttpDeviceJsonManager.getInstance().addOrDeleteRoom(device, jump, name, roomId));
    }

    @Override
    public void setSubDeviceName(QvDevice device, String name, String id, final SimpleLoadListener loadListener) {
        // Code -103 from the rename is reported as -10023; every other code passes through.
        runSimpleRequest(device, new SimpleLoadListener() {
            @Override
            public void onResult(int code) {
                if (code == -103) {
                    loadListener.onResult(-10023);
                } else {
                    loadListener.onResult(code);
                }
            }
        }, HttpDeviceJsonManager.getInstance().setSubDeviceName(device, name, id));
    }

    @Override
    public void setSmartLights(QvDevice device, List<QvSmartLightInfo> lightInfos, SimpleLoadListener listener) {
        runSimpleRequest(device, listener, HttpDeviceJsonManager.getInstance().setSmartLightInfo(device, lightInfos));
    }

    @Override
    public void setupWifi(String devName, final String devPwd, final String ssid, final String wifiPwd,
                          final LoadListener<QvSetWifiRetInfo> loadListener) {
        // The target and credentials depend on the LAN search. A failed search is reported by
        // searchLanDevices as -1 with an empty list, so it takes the same path as finding no
        // device.
        searchLanDevices(new LoadListener<List<QvDevice>>() {
            @Override
            public void onResult(QvResult<List<QvDevice>> result) {
                // With no device found, the fixed default address on port 443 is tried first with
                // adminapp2 and the encoded password. Only if that fails is admin/admin tried, and
                // the second attempt's result goes straight to the caller.
                if (result.getResult().size() == 0) {
                    sendWifiInfo("192.168.111.1", 443, ssid, wifiPwd,
                            "adminapp2", QvEncrypt.EncodeDevicePassword(devPwd),
                            new LoadListener<QvSetWifiRetInfo>() {
                        @Override
                        public void onResult(QvResult<QvSetWifiRetInfo> result) {
                            if (result.retSuccess()) {
                                loadListener.onResult(result);
                                return;
                            }
                            sendWifiInfo("192.168.111.1", 443, ssid,
                                    wifiPwd, "admin", "admin", loadListener);
                        }
                    });
                } else {
                    // Only the first device found is used. A passwordSHA256 value of 0x01 selects
                    // adminapp2 with the encoded password; any other value selects admin/admin,
                    // and this path makes no retry.
                    QvDevice device = result.getResult().get(0);
                    if (device.getPasswordSHA256() == 0x01) {
                        sendWifiInfo(device.getIp(), device.getCgiPort(),
                                ssid, wifiPwd, "adminapp2",
                                QvEncrypt.EncodeDevicePassword(devPwd), loadListener);
                        device.setUsername("adminapp2");
                        device.setPassword(QvEncrypt.EncodeDevicePassword(devPwd));
                    } else {
                        sendWifiInfo(device.getIp(), device.getCgiPort(), ssid, wifiPwd, "admin", "admin", loadListener);
                    }
                }
            }
        });
    }

    /**
     * Builds a temporary device from the given address and credentials and sends the Wi-Fi SSID
     * and password to it.
     */
    private void sendWifiInfo(String ip, int port, String ssid, String wifiPwd, String userName, String userPwd,
                              LoadListener<QvSetWifiRetInfo> loadListener) {
        QvDevice device = new QvDevice();
        device.setIp(ip);
        // The CGI port; 0 is treated as unset and replaced by 443.
        device.setCgiPort(port == 0 ? 443 : port);
        device.setUsername(userName);
        device.setPassword(userPwd);
        // The password encryption type is set to 0x01 on every call, whichever credentials were
        // chosen.
        device.setTypeOfPwdEncrypted(0x01);

        // SSID and Wi-Fi password are Base64-encoded from their default-charset bytes, and the
        // result comes back as QvSetWifiRetInfo.
        runRequest(device, loadListener, HttpDeviceManager.getInstance().setWifiInfoEx(device, Base64.encode(ssid.getBytes()),
                Base64.encode(wifiPwd.getBytes())));
    }

    /**
     * Besides serving setupWifi, this is public; the listener is called once on the main thread,
     * with either the list or -1.
     */
    public void searchLanDevices(final LoadListener<List<QvDevice>> listener) {
        Observable.create(new ObservableOnSubscribe<List<QvDevice>>() {
            @Override
            public void subscribe(ObservableEmitter<List<QvDevice>> emitter) throws Exception {
                // Blocking search, run on an IO scheduler thread; each device found is logged with
                // its name, OEM id, port, IP, passwordSHA256 value and UID.
                List<QvDevice> devices = QvDeviceCore.getInstance().getLanSearchDevices();

                for (QvDevice device : devices) {
                    LogUtil.i("device: type" + device.getDevName() +
                            " oemId = " + device.getOemid() +
                            " port = " + device.getCgiPort() +
                            " ip = " + device.getIp() +
                            " passwordSHA256 = " + device.getPasswordSHA256() +
                            " uid = " + device.getUmid()
                    );
                }

                emitter.onNext(devices);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()) // 将"生产流"运行于子线程
                .observeOn(AndroidSchedulers.mainThread()) // 将"消费流"运行于主线程，与RxJava没有太大的关系，RxAndroid所提供的
                .subscribe(new Observer<List<QvDevice>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<QvDevice> value) {
                        // On success the listener receives code 0 with the list, which may be
                        // empty. If the search throws, onError reports -1 with an empty list.
                        onDevicesLoaded(value);
                    }

                    public void onDevicesLoaded(List<QvDevice> devices) {
                        listener.onResult(new QvResult<>(0, devices));
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.printStackTrace(e);
                        listener.onResult(new QvResult<List<QvDevice>>(-1, new ArrayList<QvDevice>()));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Every code-only request in this class funnels through here to subscribeSimple, inherited
     * from BaseUserService.
     */
    private void runSimpleRequest(QvDevice device, SimpleLoadListener listener,
                                  Observable<Integer> observable) {
        subscribeSimple(listener, observable);
    }

    /**
     * The counterpart for requests that return data, handed to the inherited subscribeLoad.
     */
    private <T> void runRequest(QvDevice device, LoadListener<T> listener,
                                Observable<T> observable) {
        subscribeLoad(listener, observable);
    }

    /**
     * Uses channel -1 for operations that are called without a channel.
     */
    private void runCgiOperation(QvDevice device, SimpleLoadListener listener, SimpleCgiOperation operation) {
        runCgiOperationOnChannel(device, -1, listener, operation);
    }

    private void runCgiOperationOnChannel(QvDevice device, int channel, SimpleLoadListener listener, SimpleCgiOperation operation) {
        // A new control core is made for every operation, so no core is shared between calls.
        final QvDeviceCgiCtrlCore core = new QvDeviceCgiCtrlCore(device, channel);
        int result = core.createCgiCtrl();
        // If creating the control fails, the core is released at once and the non-zero creation
        // code goes to the listener; the operation is then never invoked.
        if (result != 0) {
            core.deleteDeviceCtrlCore();
            listener.onResult(result);
            return;
        }
        // The wrapper releases the core before forwarding the result, so the operation must call
        // its listener for the core to be released.
        operation.invoke(core, new SimpleLoadListener() {
            @Override
            public void onResult(int result) {
                core.deleteDeviceCtrlCore();
                listener.onResult(result);
            }
        });
    }

    /**
     * A unit of work run against an open control core; it reports an integer result through the
     * listener it is given.
     */
    interface SimpleCgiOperation {
        void invoke(QvDeviceCgiCtrlCore core, SimpleLoadListener loadListener);
    }

    /**
     * Generic form of runCgiOperation for operations that return data, again on channel -1.
     */
    private <T> void runGenericCgiOperation(QvDevice device, LoadListener<T> listener, CgiOperation<T> operation) {
        runGenericCgiOperationOnChannel(device, -1, listener, operation);
    }

    private <T> void runGenericCgiOperationOnChannel(QvDevice device, int channel, LoadListener<T> listener, CgiOperation<T> operation) {
        final QvDeviceCgiCtrlCore core = new QvDeviceCgiCtrlCore(device, channel);
        int ret = core.createCgiCtrl();
        // A creation failure is turned into a QvResult holding only that code.
        if (ret != 0) {
            core.deleteDeviceCtrlCore();
            listener.onResult(new QvResult<T>(ret));
            return;
        }
        // Same release-then-forward order as in the simple version.
        operation.invoke(core, new LoadListener<T>() {
            @Override
            public void onResult(QvResult<T> result) {
                core.deleteDeviceCtrlCore();
                listener.onResult(result);
            }
        });
    }

    /**
     * Data-returning counterpart of SimpleCgiOperation, used by getChannelNum.
     */
    interface CgiOperation<T> {
        void invoke(QvDeviceCgiCtrlCore core, LoadListener<T> loadListener);
    }

    /**
     * The JVM initialises this class on first access from getInstance and runs class
     * initialisation only once, so one instance is created.
     */
    private static class SingletonHolder {
        private static final DeviceCgiManager instance = new DeviceCgiManager();
    }
}
