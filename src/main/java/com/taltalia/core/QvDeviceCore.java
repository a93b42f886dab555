package com.taltalia.core;

import android.text.TextUtils;

import com.taltalia.app.DeviceController;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvnet.device.DeviceDataApi;
import com.taltalia.qvnet.device.entity.AlarmEvent;
import com.taltalia.qvnet.device.entity.QvFaceDatabase;
import com.taltalia.qvnet.device.entity.QvFaceInfo;
import com.taltalia.qvnet.device.entity.FaceInfoQuery;
import com.taltalia.qvnet.device.entity.FaceSample;
import com.taltalia.qvnet.device.entity.FaceCapture;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvweb.device.HttpDeviceManager;
import com.taltalia.qvweb.device.api.OnPTZRunningListener;
import com.taltalia.qvweb.device.bean.requset.SetTimeZoneContent;
import com.taltalia.qvweb.device.bean.requset.VideoProgramContent;
import com.taltalia.qvweb.device.bean.respond.GetPTZPresetResp;
import com.taltalia.qvweb.device.entity.QvAlarmMotionDetectionVInfo;
import com.taltalia.qvweb.device.entity.QvAlarmVideoLostVInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAbilityInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAlarmProgramInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.device.entity.QvDeviceCryingDetectionInfo;
import com.taltalia.qvweb.device.entity.QvDeviceFpsInfo;
import com.taltalia.qvweb.device.entity.QvDeviceGeneralSettingInfo;
import com.taltalia.qvweb.device.entity.QvDeviceInfo;
import com.taltalia.qvweb.device.entity.QvDeviceLatestVersionInfo;
import com.taltalia.qvweb.device.entity.QvDeviceMotionDetectionInfo;
import com.taltalia.qvweb.device.entity.QvDevicePanTiltControlState;
import com.taltalia.qvweb.device.entity.QvDeviceRecordConfigInfo;
import com.taltalia.qvweb.device.entity.QvDeviceScreenFlipState;
import com.taltalia.qvweb.device.entity.QvDeviceSmartLightInfo;
import com.taltalia.qvweb.device.entity.QvDeviceTfCardInfo;
import com.taltalia.qvweb.device.entity.QvDeviceTimeTitleInfo;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVideoSwitchState;
import com.taltalia.qvweb.device.entity.QvDeviceWifiInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A singleton facade over device operations. Most methods hand the call straight to
 * HttpDeviceManager, DeviceDataApi or QvJniApi. The record search and the status queries are built
 * here on top of QvJniApi.
 */
public class QvDeviceCore {

    /**
     * The holder class is initialised on the first getInstance() call. JVM class initialisation
     * creates exactly one instance, even when several threads call it at once.
     */
    private static class SingletonHolder {
        private static final QvDeviceCore instance = new QvDeviceCore();
    }

    /**
     * The constructor is private, so getInstance() is the only way to get an instance.
     */
    private QvDeviceCore(){}

    public static QvDeviceCore getInstance() {
        return QvDeviceCore.SingletonHolder.instance;
    }

    /**
     * Hide parameter version, no longer recommend
     */
    @Deprecated
    public String getStreamUrl(QvDevice device) {
        // Passing -1 always selects the main device password.
        return getStreamUrl(device, -1);
    }

    /**
     * Get device stream URL, support main device and sub-device stream URL
     *
     * @param device The device we want to get its stream URL
     * @param chNo Channel number that we want to get stream URL, when the chNo >= 0 means the sub-device
     * @return The device stream URL
     */
    public String getStreamUrl(QvDevice device, int chNo) {
        String password;
        // A chNo of 0 or more selects the password of that sub-device, and a negative chNo selects
        // the main device password.
        if (chNo >= 0) {
            password = device.getSubDevicePassword(chNo);
        } else {
            password = device.getPassword();
        }

        return "quii://" + device.getUsername()
                + (TextUtils.isEmpty(password) ? "" : ":")
                + QvDeviceCtrlCore.getCorrectPassword(password)
                + "@" + device.getIp() + ":" + device.getPort()
                + "/" + (device.isHsDevice() ? "&ap=1" : "&ap=3");
    }

    /**
     * Get the record list of the device
     *
     * @param device The device to get the record
     * @param searchParam File search parameters
     * @return Observer
     */
    public Observable<QvSearchMedia> getRecord(QvDevice device, QvSearchParam searchParam) {
        // getRecordEx searches through the native layer with stream selection, while this goes
        // through HttpDeviceManager.
        return HttpDeviceManager.getInstance().getRecordMessage(device, searchParam);
    }

    private Observable<QvSearchMedia> searchMediaFileList(final QvDevice device, final QvSearchParam searchParam, final int streamType) {
        // The search runs on the io scheduler. If no item arrives within 30 seconds, the stream
        // errors with a TimeoutException instead of waiting on the native call.
        return Observable.create(new ObservableOnSubscribe<QvSearchMedia>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<QvSearchMedia> emitter) throws Exception {
                int port = DeviceController.getInstance().getPort(device);
                // A port of zero or less fails the search with -10007 before any native call is
                // made. No URL is built in that case.
                if (port <= 0) {
                    EmitterUtils.onError(emitter, -10007);
                    return;
                }

                // The resolved port is stored on the caller's device before getStreamUrl runs. The
                // URL reads device.getPort(), so swapping these two steps would build the URL with
                // the previous port. The caller's QvDevice keeps the new port after this returns.
                device.setPort(port);

                // streamType is written only to searchParamTemp, never to searchParam. When
                // getRecordEx searches both streams, the same searchParam is passed to both
                // searches, and each search must carry its own stream type.
                QvSearchParam searchParamTemp = searchParam.newInstance();
                searchParamTemp.setStreamType(streamType);
                // The URL is built from the channel of the caller's searchParam. A chNo of 0 or
                // more uses that sub-device's password, and a negative chNo uses the main device
                // password.
                String url = getStreamUrl(device, searchParam.getChNo());
                // The url carries the device password, so it is not logged
                LogUtil.i("searchMediaFileList chNo = " + searchParam.getChNo() + "\n" + searchParamTemp.toString());
                QvResult<QvSearchMedia> result;

                QvSearchMedia mediaResult = new QvSearchMedia();
                mediaResult.setSearchParam(searchParamTemp);
                // The native search fills mediaResult in place, and a return of 0 means success.
                // Every other code is carried in the QvResult and handled after the disposal check
                // below.
                int ret = QvJniApi.searchRemoteMedia(url, searchParamTemp, 512, device.getDataEncodeKey(), mediaResult);
                LogUtil.i("searchMediaFileList ret = " + ret);
                if (ret == 0) {
                    // An explicit Iterator is used so that iterator.remove() can drop files during
                    // the traversal. Removing from the list inside a for-each loop would throw
                    // ConcurrentModificationException.
                    for (Iterator<QvMediaFile> iterator = mediaResult.getFileList().iterator(); iterator.hasNext(); ) {
                        QvMediaFile file = iterator.next();

                        // Only Hs devices have their file URLs rewritten: newlines are stripped
                        // and "&ap=1" is appended. File URLs from other devices are kept exactly
                        // as the search returned them.
                        if (device.isHsDevice()) {
                            file.setUrl(file.getUrl().replace("\n", "") + (device.isHsDevice() ? "&ap=1" : "&ap=2"));
                        }

                        // Drop media of type 1 whose end time is not after its start time
                        if (file.getMediaType() == 1) {
                            // Only media of type 1 is checked here. The difference is taken from
                            // the parsed end and start times. A file whose end equals its start (a
                            // difference of 0) is removed, just like one whose end comes first.
                            long searchTime = file.getEndTime().parseTime() - file.getStartTime().parseTime();
                            if (searchTime <= 0L) {
                                LogUtil.i("remove file: " + file.getUrl());
                                iterator.remove();
                                continue;
                            }
                        }

                        //Processing file name and suffix name
                        if (!TextUtils.isEmpty(file.getFileName())) {
                            // Newlines are stripped from the file name before the save name is
                            // derived from it. For example, "A01\n" becomes "A01", and the save
                            // name becomes "A01.mp4" for a video or "A01.jpg" otherwise. A file
                            // with an empty name keeps whatever save name it already had.
                            file.setFileName(file.getFileName().replace("\n", ""));

                            file.setSaveFileName(file.getFileName() + (file.isVideo() ? ".mp4" : ".jpg"));
                        }
                    }
                    result = new QvResult<>(0, mediaResult);
                } else {
                    result = new QvResult<>(ret);
                }

                // Once the subscriber has disposed, nothing is emitted. Neither the result nor an
                // error is delivered, and onComplete is not called.
                if (emitter.isDisposed()) {
                    return;
                }

                if (result.retSuccess()) {
                    QvSearchMedia mediaResult2 = result.getResult();
                    // The count is set after the filtering above, so removed files are not
                    // counted.
                    mediaResult2.setCount(mediaResult2.getFileList().size());
                    // Stream type 1 fills the main-stream list and 2 fills the sub-stream list.
                    // Any other value leaves both lists unset, and the files are reachable only
                    // through getFileList().
                    switch (streamType) {
                        case 1:
                            mediaResult2.setMainStreamFileList(mediaResult2.getFileList());
                            break;
                        case 2:
                            mediaResult2.setSubStreamFileList(mediaResult2.getFileList());
                            break;
                        default:
                            break;
                    }
                    emitter.onNext(result.getResult());
                } else {
                    // -18 is reported as an empty file list instead of an error
                    if (result.getCode() != -18) {
                        EmitterUtils.onError(emitter, result.getCode());
                        return;
                    }
                    // This empty result has a file list but no search parameters and no count.
                    // Because a -18 result still emits an item, a stream with nothing recorded
                    // does not make the zip in getRecordEx fail.
                    QvSearchMedia qvSearchMedia = new QvSearchMedia();
                    qvSearchMedia.setFileList(new ArrayList<>());
                    emitter.onNext(qvSearchMedia);
                }
                // Each subscription emits at most one item and then completes. zip in getRecordEx
                // relies on exactly one item from each side.
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).timeout(30, TimeUnit.SECONDS);
    }

    /**
     * Search the record files of the device.
     * If streamType in searchParam is -1, the main stream (1) and the sub stream (2)
     * are both searched; otherwise only the given streamType is searched.
     * When both are searched, result.getFileList() is the main stream list,
     * or the sub stream list if the main stream list is empty and the sub stream list is not.
     * The sub stream list is also available from getSubStreamFileList().
     *
     * @param device      The device to search
     * @param searchParam File search parameters
     * @return Observer
     */
    public Observable<QvSearchMedia> getRecordEx(final QvDevice device, final QvSearchParam searchParam) {
        // Only -1 triggers the combined search. Every other value, including ones other than 1 and
        // 2, is passed straight to a single search.
        if (searchParam.getStreamType() == -1) {
            // When streamType is -1, the main-stream search (1) and the sub-stream search (2) are
            // zipped. Each one subscribes on the io scheduler, so they can run at the same time.
            // zip emits once, after both have emitted one item. If either search errors or times
            // out, the combined Observable errors and returns no partial list.
            return Observable.zip(searchMediaFileList(device, searchParam, 1),
                    searchMediaFileList(device, searchParam, 2),
                    new BiFunction<QvSearchMedia, QvSearchMedia, QvSearchMedia>() {
                        @NonNull
                        @Override
                        public QvSearchMedia apply(@NonNull QvSearchMedia mainResult, @NonNull QvSearchMedia subResult) throws Exception {
                            // The count covers both streams. For example, 3 main files and 5 sub
                            // files give a count of 8. The sub list is always attached, but
                            // fileList falls back to it only when the main list is empty. With 0
                            // main and 2 sub files, fileList holds the 2 sub files. With 1 main
                            // and 2 sub files, fileList keeps the single main file.
                            mainResult.setCount(mainResult.getFileList().size() + subResult.getFileList().size());
                            mainResult.setSubStreamFileList(subResult.getFileList());
                            if (mainResult.getFileList().isEmpty()&&!subResult.getFileList().isEmpty()){
                                mainResult.setFileList(subResult.getFileList());
                            }
                            return mainResult;
                        }
                    }).subscribeOn(Schedulers.io());
        } else {
            // A single search emits its own result. subSteamFileList is set only when the stream
            // type is 2.
            return searchMediaFileList(device, searchParam, searchParam.getStreamType());
        }
    }

    /**
     * Search the alarm files of the device, same as getRecordEx
     *
     * @param device      The device to search
     * @param searchParam File search parameters
     * @return The file list we search
     */
    public Observable<QvSearchMedia> getAlarmRecordEx(final QvDevice device, final QvSearchParam searchParam) {
        // Identical to getRecordEx, so the same -1 rule and the same merging of main and sub lists
        // apply.
        return getRecordEx(device, searchParam);
    }

    /**
     * Get screen flip status
     */
    public Observable<QvDeviceScreenFlipState> getScreenFlipState(QvDevice device) {
        return HttpDeviceManager.getInstance().getScreenFlipState(device);
    }

    /**
     * set screen flip status
     * @param state Flip state
     */
    public Observable<Integer> setScreenFlipState(QvDevice device, int state) {
        return HttpDeviceManager.getInstance().setScreenFlipState(device, state);
    }

    /**
     * set device screen flip state
     * @param state Flip state
     * @param chNo  Camera number
     */
    public Observable<Integer> setScreenFlipState(QvDevice device, int state, int chNo) {
        // Same as setScreenFlipState(device, state), but targets one camera channel.
        return HttpDeviceManager.getInstance().setScreenFlipState(device, state, chNo);
    }

    /**
     * Get device video status
     * @return QvDeviceVideoSwitchState object
     */
    public Observable<QvDeviceVideoSwitchState> getVideoSwitchState(QvDevice device) {
        return HttpDeviceManager.getInstance().getVideoSwitchState(device);
    }

    /**
     * set device video status
     * @param value Video switch value
     */
    public Observable<Integer> setVideoSwitchState(QvDevice device, int value) {
        return HttpDeviceManager.getInstance().setVideoSwitchState(device, value);
    }

    /**
     * get PTZ status
     * @return Returns a QvDevicePanTiltControlState object
     */
    public Observable<QvDevicePanTiltControlState> getPTZState(QvDevice device) {
        return HttpDeviceManager.getInstance().getPTZState(device);
    }

    /**
     * Send PTZ Control Command
     *
     * @param command The command to use
     * @param isStop  Stop flag passed to the PTZ control
     */
    public void setPTZ(QvDevice device, int command, boolean isStop, OnPTZRunningListener listener) {
        // There is no return value. Progress and results arrive only through the listener.
        HttpDeviceManager.getInstance().setPTZ(device, command, isStop, listener);
    }

    @Deprecated
    public void stopPanTiltControl() {
        // stopPTZ is called without a device.
        HttpDeviceManager.getInstance().stopPTZ();
    }

    /**
     * Set the device wifi information for distribution network
     *
     * @param device Distribution device
     * @param ssid   Device distribution ssid
     * @param pwd    Password of the WIFI distributed on the device
     */
    public Observable<Integer> setDeviceWifiInfo(QvDevice device, String ssid, String pwd) {
        // setWifiInfo sends one network. setDeviceWifiInfos goes through setWifiInfos instead.
        return HttpDeviceManager.getInstance().setWifiInfo(device, ssid, pwd);
    }

    /**
     * Set the device wifi information
     *
     * @param device Distribution device
     * @param ssid   Device distribution ssid
     * @param pwd    Password of the WIFI distributed on the device
     * @return Observable
     */
    public Observable<Integer> setDeviceWifiInfos(QvDevice device, String ssid, String pwd) {
        // Same arguments as setDeviceWifiInfo, but delegates to setWifiInfos on the manager.
        return HttpDeviceManager.getInstance().setWifiInfos(device, ssid, pwd);
    }

    /**
     * Get the information of the TF card on the device
     *
     * @param device A device that gets TF card information
     * @return Observable
     */
    public Observable<QvDeviceTfCardInfo> getDeviceTfCardInfo(QvDevice device) {
        return HttpDeviceManager.getInstance().getTfCardInfo(device);
    }

    /**
     * Query the format progress of the TF card of the device
     *
     * @param device The device whose TF card format progress is queried
     * @param format Format parameters
     * @return Formating progress
     * @throws IOException When TF card formatting progress query error, throws this exception
     */
    public int getTfCardFormatProcess(QvDevice device, int format) throws IOException {
        // Unlike most methods here, this returns the progress value directly rather than through
        // an Observable. It can throw IOException.
        return HttpDeviceManager.getInstance().getTfCardFormatProcess(device, format);
    }

    /**
     * Format the TF card on the device
     *
     * @param device Formatted devices
     * @return Observable
     */
    public Observable<Integer> setDeviceTfCardFormat(QvDevice device, int tfCardFormat) {
        // tfCardFormat is passed through unchanged. Progress is read with getTfCardFormatProcess.
        return HttpDeviceManager.getInstance().setDeviceTfCardFormat(device, tfCardFormat);
    }

    /**
     * Get the ability of the device
     *
     * @param device A device that gets its capabilities
     * @return Observable
     */
    public Observable<QvDeviceAbilityInfo> getDeviceAbilityInfo(final QvDevice device) {
        return HttpDeviceManager.getInstance().getSystemAbilityInfo(device);
    }

    /**
     * Get the alarm record list
     *
     * @param device       The device to get the alarm record list
     * @param searchParams File search parameters
     * @return Observer
     */
    public Observable<QvSearchMedia> getDeviceRecordAlarm(QvDevice device, QvSearchParam searchParams) {
        // This HTTP-based alarm query is separate from getAlarmRecordEx, which uses the native
        // search.
        return HttpDeviceManager.getInstance().getRecordAlarmMessage(device, searchParams);
    }

    /**
     * Get basic information about the device
     *
     * @param device The device to get basic information
     * @return Observable
     */
    public Observable<QvDeviceInfo> getDeviceInfo(QvDevice device) {
        return HttpDeviceManager.getInstance().getDeviceInfo(device);
    }

    public Observable<QvDeviceUpgradeStatusInfo> getDeviceUpgradeStatus(QvDevice device) {
        return HttpDeviceManager.getInstance().getDeviceUpgradeStatus(device);
    }

    public Observable<QvDeviceLatestVersionInfo> getDeviceLatestVersion(QvDevice device) {
        return HttpDeviceManager.getInstance().getDeviceLatestVersion(device);
    }

    /**
     * This Observable-based form sits alongside getDeviceUpgradeDirectProcess, which returns the
     * value directly.
     */
    public Observable<Integer> getDeviceUpgradeProcess(QvDevice device) {
        return HttpDeviceManager.getInstance().getDeviceUpgradeProcess(device);
    }

    public int getDeviceUpgradeDirectProcess(QvDevice device) throws IOException {
        // This returns the progress directly rather than through an Observable. It can throw
        // IOException, like getTfCardFormatProcess.
        return HttpDeviceManager.getInstance().getDeviceUpgradeDirectProcess(device);
    }

    public Observable<Integer> setDeviceUpgrade(QvDevice device) {
        return HttpDeviceManager.getInstance().setDeviceUpgrade(device);
    }

    /**
     * Get motion detection status information
     *
     * @param device The device to get the state
     * @return Returns the motion detection status information object
     */
    public Observable<QvDeviceMotionDetectionInfo> getMotionDetectionState(QvDevice device) {
        return HttpDeviceManager.getInstance().getMotionDetectionState(device);
    }

    /**
     * Set motion detection status
     *
     * @param device  The device to set the state
     * @param state   target state
     * @param isEmail Email notice
     * @return Observable
     */
    public Observable<Integer> setMotionDetectionState(QvDevice device, int state, boolean isEmail) {
        // This passes state and isEmail to the manager's setMotionDetectionState. The manager's
        // one-argument getMotionDetectionState is the read used by getMotionDetectionState here.
        return HttpDeviceManager.getInstance().setMotionDetectionState(device, state, isEmail);
    }

    /**
     * Set the daylight savings time status
     *
     * @param device The device to set
     * @param state  status
     * @return Observable
     */
    public Observable<Integer> setSummerTime(QvDevice device, int state) {
        // The state is passed to setSummerTime on the manager, which takes both the device
        // and the state.
        return HttpDeviceManager.getInstance().setSummerTime(device, state);
    }

    /**
     * Set motion detection sensitivity
     *
     * @param device      The device to set
     * @param sensitivity Sensitivity
     * @return Observable
     */
    public Observable<Integer> setMotionDetectionSensitivity(QvDevice device, int sensitivity, boolean state, int channelNo) {
        // channelNo selects the channel. state is sent together with the sensitivity in the same
        // request.
        return HttpDeviceManager.getInstance().setMotionDetectionSensitivity(device, sensitivity, state, channelNo);
    }

    /**
     * Get device time zone information
     *
     * @param device The device to get the state
     * @return Observable
     */
    public Observable<String> getTimeZone(QvDevice device) {
        return HttpDeviceManager.getInstance().getTimeZone(device);
    }

    /**
     * Set the time zone information of the device
     *
     * @param device Timezone setting devices
     * @param zone   Time zone information
     * @return Observable
     */
    public Observable<Integer> setTimeZone(QvDevice device, String zone) {
        // Forwards to the three-argument setTimeZone with an empty dstset. setTimeZone(device,
        // zone, dstset) is the way to send daylight-saving data together with the zone.
        return HttpDeviceManager.getInstance().setTimeZone(device, zone, "");
    }

    /**
     * Set the time zone information of the device
     *
     * @param device        Timezone setting device
     * @param dstsetContent Daylight saving time setting information
     * @return Observable
     */
    public Observable<Integer> setTimeZone(QvDevice device, SetTimeZoneContent.Dstset dstsetContent) {
        // This overload sends a Dstset object instead of a zone string.
        return HttpDeviceManager.getInstance().setTimeZone(device, dstsetContent);
    }

    /**
     * Set the time zone information of the device
     *
     * @param device   Timezone setting devices
     * @param timezone Time zone information
     * @param dstset   daylight saving time
     * @return Observable
     */
    public Observable<Integer> setTimeZone(QvDevice device, String timezone, String dstset) {
        return HttpDeviceManager.getInstance().setTimeZone(device, timezone, dstset);
    }

    /**
     * Get all information about the device
     *
     * @param device The device to get all information
     * @return Observable
     */
    public Observable<QvDeviceAllInfo> getDeviceAllInfo(QvDevice device) {
        return HttpDeviceManager.getInstance().getDeviceAllInfo(device);
    }

    /**
     * Modify an external device split authentication code(deviceId of a sub-device)
     *
     * @param device The device to whom we want to authenticate the code
     * @param deviceId The ID of the sub-device that we want to modify the partial authentication code
     * @param newOuterAuthCode The new split authentication code
     * @return Result code
     */
    public Observable<Integer> modifyDevOuterAuthCode(QvDevice device, String deviceId, String newOuterAuthCode, String videoSrc) {
        // Emits a result code. The overload that also takes isBindingDevice emits a QvDevice
        // instead.
        return HttpDeviceManager.getInstance().modifyDevOuterAuthCode(device, deviceId, newOuterAuthCode, videoSrc);
    }

    /**
     * Modify an external device split authentication code
     *
     * @param device The device to whom we want to authenticate the code
     * @param deviceId The ID of the sub-device that we want to modify the partial authentication code
     * @param newOuterAuthCode The new split authentication code
     * @return The device
     */
    public Observable<QvDevice> modifyDevOuterAuthCode(QvDevice device, String deviceId, String newOuterAuthCode, String videoSrc, boolean isBindingDevice) {
        // Same request as the four-argument form, but with the binding flag, and it emits the
        // device instead of a code.
        return HttpDeviceManager.getInstance().modifyDevOuterAuthCode(device, deviceId, newOuterAuthCode, videoSrc, isBindingDevice);
    }

    /**
     * Configure the recording task of the device
     *
     * @param device              The device to configure
     * @param videoProgramContent The recording task
     * @return Observable
     */
    public Observable<Integer> setDeviceVideoProgram(QvDevice device, VideoProgramContent videoProgramContent) {
        // Configures the recording schedule. getVideoProgram reads it back as a list.
        return HttpDeviceManager.getInstance().setVideoProgram(device, videoProgramContent);
    }

    /**
     * Get the recording tasks of the device
     *
     * @param device A device that gets its recording task
     * @return Observable
     */
    public Observable<List<QvDeviceVideoProgramInfo>> getVideoProgram(QvDevice device) {
        return HttpDeviceManager.getInstance().getVideoProgram(device);
    }

    /**
     * Get the QR code information of the device
     *
     * @param device The device to query
     * @return The QR code of the device
     */
    public Observable<String> getDeviceQrCode(QvDevice device) {
        return HttpDeviceManager.getInstance().getDeviceQrCode(device);
    }

    /**
     * Open the lock of the device
     *
     * @param device The device that unlocked
     * @param mode   Unlock mode
     * @param pwd    The password needed to unlock
     * @return Observable
     */
    public Observable<Integer> openLock(QvDevice device, int mode, String pwd) {
        return HttpDeviceManager.getInstance().openLock(device, mode, pwd);
    }

    /**
     * Set the device fps information
     *
     * @param device The device to set
     * @return Observable
     */
    public Observable<Integer> setFps(QvDevice device, QvDeviceFpsInfo resolution, int stream) {
        return HttpDeviceManager.getInstance().setFps(device, resolution, stream);
    }

    /**
     * Gets the fps information of the device
     *
     * @param device The device to query
     * @return Observable
     */
    public Observable<QvDeviceFpsInfo> getFps(QvDevice device, int stream, int chNo) {
        // stream and chNo select which stream of which channel is read. setFps takes only the
        // stream.
        return HttpDeviceManager.getInstance().getFps(device, stream, chNo);
    }

    /**
     * Obtain the security code of the device
     *
     * @param device The device secret to get
     * @return Observable
     */
    public Observable<QvDevice> getDeviceSecret(QvDevice device) {
        return HttpDeviceManager.getInstance().getDeviceSecret(device);
    }

    /**
     * Get the configuration information for scheduled alarms
     *
     * @param device Get the configuration device for scheduling alarms
     * @return Observable
     */
    public Observable<List<QvDeviceAlarmProgramInfo>> getAlarmMotiondetectionSchedule(QvDevice device) {
        return HttpDeviceManager.getInstance().getAlarmMotiondetectionSchedule(device);
    }

    /**
     * Configuration device scheduled alarm
     *
     * @param device            The device that configured the scheduling task
     * @param appAlarmPlanInfos Scheduled tasks to be configured
     * @return Observable
     */
    public Observable<Integer> setAlarmProgram(QvDevice device, List<QvDeviceAlarmProgramInfo> appAlarmPlanInfos) {
        // The whole list is sent in one call.
        return HttpDeviceManager.getInstance().setAlarmProgram(device, appAlarmPlanInfos);
    }

    /**
     * Configure the device connection mode
     *
     * @param device The device that configured the connection mode
     * @param mode   Connection mode
     * @return Observable
     */
    public Observable<Integer> setDeviceConnectMode(QvDevice device, int mode) {
        return HttpDeviceManager.getInstance().setDeviceConnectMode(device, mode);
    }

    /**
     * Set device network configuration
     *
     * @param device Set up network-configured devices
     * @return Observable
     */
    public Observable<Integer> setDeviceNetworkConfig(QvDevice device) {
        return HttpDeviceManager.getInstance().setDeviceNetworkConfig(device);
    }

    /**
     * Get device network configuration
     *
     * @param device Get network configuration information for the device
     * @return Observable
     */
    public Observable<QvDevice> getDeviceNetworkConfig(QvDevice device) {
        return HttpDeviceManager.getInstance().getDeviceNetworkConfig(device);
    }

    /**
     * Get the time title list of the device
     *
     * @param device The device to query
     * @return Observable
     */
    public Observable<List<QvDeviceTimeTitleInfo>> getDeviceTimeTitle(QvDevice device) {
        return HttpDeviceManager.getInstance().getDeviceTimeTitle(device);
    }

    /**
     * Set the unlock password of the device
     *
     * @param device The device to set
     * @return Observable
     */
    public Observable<Integer> setUnlockPassword(QvDevice device, String pwd, String et) {
        // et is passed through unchanged together with the new password.
        return HttpDeviceManager.getInstance().setUnlockPassword(device, pwd, et);
    }

    /**
     * Verify the unlock password of the device
     *
     * @param device The device to verify
     * @return Observable
     */
    public Observable<Integer> checkUnlockPassword(QvDevice device, String pwd) {
        return HttpDeviceManager.getInstance().checkUnlockPassword(device, pwd);
    }

    /**
     * Turn on/turn off the move detection status
     *
     * @param device The device to set
     * @param status off/open
     * @return Observable
     */
    public Observable<Integer> setMoveDetectionInfo(QvDevice device, boolean status) {
        return HttpDeviceManager.getInstance().setMoveDetectionInfo(device, status);
    }

    /**
     * Gets the on/off status of move detection on the device
     *
     * @param device The device to query
     * @return Returns whether move detection is enabled
     */
    public Observable<Boolean> getMoveDetectionInfo(QvDevice device) {
        return HttpDeviceManager.getInstance().getMoveDetectionInfo(device);
    }

    /**
     * Set a predefined point
     *
     * @param device      Set the preset device for the PTZ
     * @param presetName  Preset point name
     * @return Observable
     */
    public Observable<Integer> setPTZPreset(QvDevice device, String presetName) {
        return HttpDeviceManager.getInstance().setPTZPreset(device, presetName);
    }

    /**
     * Obtain the presets saved on the device
     *
     * @param device Gets the saved preset device
     * @return Observable
     */
    public Observable<List<GetPTZPresetResp.Preset>> getPTZPreset(QvDevice device) {
        return HttpDeviceManager.getInstance().getPTZPreset(device);
    }

    /**
     * Delete a preset on the device
     *
     * @param device Preset devices to which the points are to be deleted
     * @param delIds An ID list of preset points
     * @return Observable
     */
    public Observable<Integer> deletePTZPreset(QvDevice device, List<String> delIds) {
        // All IDs in delIds go in a single request.
        return HttpDeviceManager.getInstance().deletePTZPreset(device, delIds);
    }

    /**
     * Set the PTZ preset position
     *
     * @param device The device to set
     * @return Observable
     */
    public Observable<Integer> setPTZPresetPosition(QvDevice device, String presetName) {
        return HttpDeviceManager.getInstance().setPTZPresetPosition(device, presetName);
    }

    /**
     * status and sensitivity are sent together, and getCryingDetection reads them back.
     */
    public Observable<Integer> setCryingDetection(QvDevice device, boolean status, int sensitivity) {
        return HttpDeviceManager.getInstance().setCryingDetection(device, status, sensitivity);
    }

    public Observable<QvDeviceCryingDetectionInfo> getCryingDetection(QvDevice device) {
        return HttpDeviceManager.getInstance().getCryingDetection(device);
    }

    /**
     * Only an on/off flag is sent. getHumanDetection reads it back as a Boolean.
     */
    public Observable<Integer> setHumanDetection(QvDevice device, boolean status) {
        return HttpDeviceManager.getInstance().setHumanDetection(device, status);
    }

    /**
     * Setting humanoid intelligent tracking
     *
     * @param device Set up a device for humanoid smart trace
     * @return Observable
     */
    public Observable<Integer> setHumanTraceInfo(QvDevice device, boolean status) {
        return HttpDeviceManager.getInstance().setHumanTraceInfo(device, status);
    }

    /**
     * Get Intelligent Tracing State
     *
     * @param device To get the device for smart tracking
     * @return Observable
     */
    public Observable<Boolean> getHumanTraceInfo(QvDevice device) {
        return HttpDeviceManager.getInstance().getHumanTraceInfo(device);
    }

    public Observable<Boolean> getHumanDetection(QvDevice device) {
        return HttpDeviceManager.getInstance().getHumanDetection(device);
    }

    public Observable<Integer> setDebugSyncTime(QvDevice device) {
        return HttpDeviceManager.getInstance().setDebugSyncTime(device);
    }

    /**
     * Set the smart light mode of the device
     *
     * @param device   The device to set
     * @param mode     Work mode
     * @param bright   Brightness
     * @param colorful color
     * @return Observable
     */
    public Observable<Integer> setSmartLightMode(QvDevice device, int mode, int bright, int colorful) {
        return HttpDeviceManager.getInstance().setSmartLightMode(device, mode, bright, colorful);
    }

    /**
     * Set the lamp status of the device
     *
     * @param device   Set the device that the lamp status
     * @param name     Lamp name
     * @param mode     Work mode
     * @param bright   Brightness
     * @param colorful color
     * @return Observable
     */
    public Observable<Integer> setSmartLightInfo(QvDevice device, String name, int mode, int bright, long colorful) {
        // colorful is a long here, while setSmartLightMode takes an int.
        return HttpDeviceManager.getInstance().setSmartLightInfo(device, name, mode, bright, colorful);
    }

    /**
     * Get the device lamp status
     *
     * @param device  Gets the device that the lamp is in
     * @param chModel Lamp ID
     * @return Observable
     */
    public Observable<QvDeviceSmartLightInfo> getSmartLightInfo(QvDevice device, int chModel) {
        // chModel selects the lamp to read. The setters above identify a lamp by name or not at
        // all.
        return HttpDeviceManager.getInstance().getSmartLightInfo(device, chModel);
    }

    /**
     * Get the list of wifi networks around the device
     *
     * @param device The device that needs to obtain the wifi list
     * @return The wifi list
     */
    public Observable<List<QvDeviceWifiInfo>> getWifiList(QvDevice device) {
        return HttpDeviceManager.getInstance().getWifiList(device);
    }

    /**
     * Get the attachment information of the device
     *
     * @param device The device to query
     * @return Observable
     */
    public Observable<QvDeviceAttachmentInfo> getAttachmentInfo(QvDevice device) {
        return HttpDeviceManager.getInstance().getAttachmentInfo(device);
    }

    /**
     * Device lock and unlock interface
     *
     * @param device The device being unlocked
     * @param mode   Unlock mode
     * @param index  Need to unlock the corresponding index
     * @param pwd    Password required for the lock
     * @return Observable
     */
    public Observable<Integer> deviceUnlock(QvDevice device, int mode, int index, String pwd) {
        // index selects which lock to act on. openLock has no index.
        return HttpDeviceManager.getInstance().deviceUnlock(device, mode, index, pwd);
    }

    /**
     * Get device status
     *
     * @param deviceList A list of devices
     * @return A list of status-containing devices
     */
    public Observable<List<QvDevice>> getDeviceStatus(final List<QvDevice> deviceList) {
        return Observable.create(new ObservableOnSubscribe<List<QvDevice>>() {
            @Override
            public void subscribe(ObservableEmitter<List<QvDevice>> e) throws Exception {
                // Each device in the list is updated in place through setState. The same list
                // instance is then emitted, not a copy. An empty list is emitted as it is, and no
                // native calls are made.
                for (int i = 0; i < deviceList.size(); i++) {
                    QvDevice device = deviceList.get(i);
                    // The state is looked up by umid alone. Devices that share a umid receive the
                    // same state.
                    device.setState(QvJniApi.getDevState(device.getUmid()));
                }
                e.onNext(deviceList);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Get device status
     *
     * @param device The device to get its status(umid)
     * @return The device with its status
     */
    public Observable<QvDevice> getDeviceStatus(final QvDevice device) {
        return Observable.create(new ObservableOnSubscribe<QvDevice>() {
            @Override
            public void subscribe(ObservableEmitter<QvDevice> e) throws Exception {
                // The caller's device object is updated and emitted, so any other holder of that
                // object sees the new state.
                device.setState(QvJniApi.getDevState(device.getUmid()));
                e.onNext(device);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Get device status
     *
     * @param umid The UMID of the device to get status
     * @return Device status code
     */
    public Observable<Integer> getDeviceStatus(final String umid) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                // The raw state code from the native call is emitted without being mapped or
                // checked.
                e.onNext(QvJniApi.getDevState(umid));
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Gets the online device list in the LAN
     *
     * @return Equipment List
     */
    public List<QvDevice> getLanSearchDevices() {
        // This runs on the caller's thread. It is not wrapped in an Observable or moved to the io
        // scheduler.
        return QvJniApi.getLanSearchDevices();
    }

    @Deprecated
    public Observable<QvResult<List<AlarmEvent>>> queryQvAlarmEventList(@NonNull QvDevice device, int channel, boolean ipc) {
        return DeviceDataApi.getInstance().queryAlarmEventList(device, channel, ipc);
    }

    public Observable<Integer> setQvAlarmEventList(QvDevice device, int channel, List<AlarmEvent> list) {
        return DeviceDataApi.getInstance().setAlarmEventList(device, channel, list);
    }

    /**
     * Emits the list itself, without the QvResult wrapper used by queryQvAlarmEventList.
     */
    public Observable<List<AlarmEvent>> getAlarmEventList(@NonNull QvDevice device, int channel) {
        return DeviceDataApi.getInstance().getAlarmEventList(device, channel);
    }

    public Observable<QvResult<List<QvFaceDatabase>>> queryFaceDatabaseList(@NonNull QvDevice device) {
        return DeviceDataApi.getInstance().queryFaceDatabaseList(device);
    }

    public Observable<Integer> addFaceDatabase(@NonNull QvDevice device, @NonNull QvFaceDatabase faceDatabase) {
        return DeviceDataApi.getInstance().addFaceDatabase(device, faceDatabase);
    }

    public Observable<Integer> modifyFaceDatabase(@NonNull QvDevice device, @NonNull QvFaceDatabase faceDatabase) {
        return DeviceDataApi.getInstance().modifyFaceDatabase(device, faceDatabase);
    }

    public Observable<Integer> deleteFaceDatabase(@NonNull QvDevice device, int id) {
        return DeviceDataApi.getInstance().deleteFaceDatabase(device, id);
    }

    public Observable<QvResult<List<QvFaceInfo>>> queryFaceInfoList(@NonNull QvDevice device, int id) {
        // A fresh FaceInfoQuery is created on every call, so calls do not share query state.
        return DeviceDataApi.getInstance().queryFaceInfoList(device, id, new FaceInfoQuery());
    }

    public Observable<QvResult<List<QvFaceInfo>>> queryFaceInfoList(@NonNull QvDevice device, int id, FaceInfoQuery query) {
        // The caller's query is passed through as it is, with no default values filled in.
        return DeviceDataApi.getInstance().queryFaceInfoList(device, id, query);
    }

    public Observable<QvResult<byte[]>> queryFaceDatabasePicture(@NonNull QvDevice device, int id) {
        return DeviceDataApi.getInstance().queryFaceDatabasePicture(device, id);
    }

    /**
     * The face image bytes and the face info are passed together, and databaseId selects the
     * target database.
     */
    public Observable<Integer> addFaceInfo(@NonNull QvDevice device, int databaseId, byte[] face, QvFaceInfo faceInfo) {
        return DeviceDataApi.getInstance().addFaceInfo(device, databaseId, face, faceInfo);
    }

    public Observable<Integer> deleteFaceInfo(@NonNull QvDevice device, int id) {
        return DeviceDataApi.getInstance().deleteFaceInfo(device, id);
    }

    public Observable<Integer> modifyFaceInfo(@NonNull QvDevice device, int id, QvFaceInfo faceInfo) {
        return DeviceDataApi.getInstance().modifyFaceInfo(device, id, faceInfo);
    }

    public Observable<QvResult<List<FaceCapture>>> searchFaceCaptureBySample(QvDevice device, FaceSample faceSample) {
        return DeviceDataApi.getInstance().searchFaceCaptureBySample(device, faceSample);
    }

    /**
     * The picture is emitted as raw bytes wrapped in a QvResult.
     */
    public Observable<QvResult<byte[]>> queryFaceCapturePicture(QvDevice device, FaceCapture faceCapture) {
        return DeviceDataApi.getInstance().queryFaceCapturePicture(device, faceCapture);
    }

    /**
     * Get device general setting information
     *
     * @param device Device for obtaining general setting information
     * @return Observable
     */
    public Observable<QvDeviceGeneralSettingInfo> getDeviceGeneralSettingInfo(QvDevice device) {
        return HttpDeviceManager.getInstance().getDeviceGeneralSettingInfo(device);
    }

    /**
     * The whole info object is written back. It is usually obtained from
     * getDeviceGeneralSettingInfo.
     */
    public Observable<Integer> setDeviceGeneralSettingInfo(QvDevice device, QvDeviceGeneralSettingInfo info) {
        return HttpDeviceManager.getInstance().setDeviceGeneralSettingInfo(device, info);
    }

    /**
     * Get device alarm information
     *
     * @param device Alarm device needs to be acquired
     * @return Alarm information list
     */
    public Observable<List<AlarmEvent>> getDeviceAlarmEventList(QvDevice device) {
        // Alarm events for the whole device, with no channel argument, unlike getAlarmEventList.
        return HttpDeviceManager.getInstance().getDeviceAlarmEventList(device);
    }

    /**
     * Get motion detection information
     *
     * @param device To obtain motion detection device
     * @return Returns a motion detection information object
     */
    public Observable<QvAlarmMotionDetectionVInfo> getAlarmMotionDetectionV(QvDevice device, int ichNo) {
        // ichNo selects the channel whose motion detection settings are read. The matching setter
        // takes only the info object.
        return HttpDeviceManager.getInstance().getAlarmMotionDetectionV(device, ichNo);
    }

    public Observable<Integer> setAlarmMotionDetectionV(QvDevice device, QvAlarmMotionDetectionVInfo info) {
        return HttpDeviceManager.getInstance().setAlarmMotionDetectionV(device, info);
    }

    /**
     * Get analog channel video loss alarm information
     *
     * @param device Get analog channel video loss alarm device
     * @return Returns a video loss alarm information object
     */
    public Observable<QvAlarmVideoLostVInfo> getAlarmVideoLostV(QvDevice device, int ichNo) {
        // ichNo selects the analog channel. The setter below takes only the info object.
        return HttpDeviceManager.getInstance().getAlarmVideoLostV(device, ichNo);
    }

    public Observable<Integer> setAlarmVideoLostV(QvDevice device, QvAlarmVideoLostVInfo info) {
        return HttpDeviceManager.getInstance().setAlarmVideoLostV(device, info);
    }

    /**
     * Reads the record configuration of one channel. The setter takes only the info object.
     */
    public Observable<QvDeviceRecordConfigInfo> getDeviceRecordConfigInfo(QvDevice device, int chNo) {
        return HttpDeviceManager.getInstance().getDeviceRecordConfigInfo(device, chNo);
    }

    public Observable<Integer> setDeviceRecordConfigInfo(QvDevice device, QvDeviceRecordConfigInfo info) {
        return HttpDeviceManager.getInstance().setDeviceRecordConfigInfo(device, info);
    }
}
