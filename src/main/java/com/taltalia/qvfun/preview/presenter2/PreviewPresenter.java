/*
 * Runs the live preview for a list of camera windows. It takes player and device callbacks for
 * each item, drives that item's preview, audio, talk, recording, unlock and PTZ actions through
 * the model, and pushes the results to the list view. Per-item flags (recording, enabled,
 * listening, capturing, connected, ready, selected, streamType) are the shared state, and
 * switchPreview is the one path that starts or stops a window. Most actions first check
 * isDeviceReady, or isPreviewReady, which requires player state 4, and many act on currentItem,
 * the focused window. RxJava timers for the unlock wait, the preview wait and battery sessions run
 * on the io scheduler, report on the main thread and are disposed in onDestroy.
 */
package com.taltalia.qvfun.preview.presenter2;

import android.content.Context;
import android.text.TextUtils;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.velvelix.mvpart.presenter.BasePresenter;
import com.taltalia.e.util.Logger;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvChannelAbility;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvfun.preview.contract.PreviewContract;
import com.taltalia.qvfun.preview.item.PreviewItem;
import com.taltalia.qvfun.preview.presenter.PreviewPresenterImpl;
import com.taltalia.qvfun.publico.base.BaseActivity;
import com.taltalia.qvfun.publico.base.BaseObserver;
import com.taltalia.qvfun.publico.config.AppSettings;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceAbility;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.entity.PTZPresetBean;
import com.taltalia.qvfun.publico.entity.subDevices.DeviceAttachmentInfo;
import com.taltalia.qvfun.publico.entity.subDevices.SubChannel;
import com.taltalia.qvfun.publico.sdk.DeviceSdkManager;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;

import es.golmar.g2callplus.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class PreviewPresenter extends BasePresenter<PreviewContract.PreviewPresenter, PreviewContract.PreviewListView>
        implements PreviewContract.Presenter{

    /**
     * Stored by reference exactly as the caller passed it; refresh, setPreviewEnabled,
     * isAnyPreviewing, collectUnboundChannels, findItemByCid and onDestroy all iterate this same
     * list.
     */
    private List<PreviewItem> items;
    /**
     * The focused window, or null when nothing has focus. Talk, audio toggle, recording, snapshot,
     * fps, unlock, ratio and sub-channel actions all target it, and refreshFocusedUi resets the
     * controls when it is null.
     */
    private PreviewItem currentItem;

    /**
     * Set true only by a talk result of 0 (onXvrTalkResult or onTalkConnectResult) and cleared by
     * a failed result or by onTalkStateChanged(false); toggleTrack reads it to leave audio alone
     * on half-duplex devices while talk is up.
     */
    private boolean talkConnected = false;
    /**
     * Written only through setPhoneCalling; while true, switchTrack, toggleTrack and
     * setTalkEnabled refuse to turn audio or talk on.
     */
    private boolean phoneCalling; //手机在通话中
    /**
     * Holds at most the one pending 15-second unlock timer. It is cleared before each send and on
     * every unlock answer, so a late timer cannot replace the answered state with state 4.
     */
    private CompositeDisposable unlockTimeoutDisposables = new CompositeDisposable();
    /**
     * One preview-timeout disposable per item index; setPreviewTimeout disposes the previous entry
     * for an index before it starts a new timer.
     */
    private Map<Integer, Disposable> timeoutDisposables = new HashMap<>();

    public PreviewPresenter(PreviewContract.PreviewListView view, Context context, List<PreviewItem> items) {
        // The model is always a new PreviewPresenterImpl, so all player work in this presenter
        // goes through that implementation.
        super(new PreviewPresenterImpl(), view);
        this.context = context;
        this.items = items;
    }

    //region itemListener
    @Override
    public void onItemReady(PreviewItem item) {
        Logger.info("createView:"+item.getDevice().getCid());
        Device device = item.getDevice();

        getView().showNetworkTip();

        // Wires the three play listeners for this item: play result codes go to onPreviewResult,
        // device-info changes go to onDeviceInfoChanged, and the stream-type query goes to
        // selectPreviewStream, whose Integer (null, or 1 to 3) is handed back to the model.
        getModel().setPlayListeners(item, ret -> onPreviewResult(item, ret), () -> onDeviceInfoChanged(item), type -> selectPreviewStream(item, type));
        getModel().setDeviceCallBack(item, new QvPlayerCore.DeviceCallBackImp() {

            @Override
            public void onUnlockRet(int ret) {
                if (!isViewAttached()) {
                    return;
                }
                // Cancels the 15-second timer from sendUnlockPassword so that it cannot later show
                // state 4 over this real answer.
                unlockTimeoutDisposables.clear();
                // Result 0 maps to unlock state 2, -10029 to state 5 and every other result to
                // state 3. showUnlockState chooses which view method receives the number.
                switch (ret) {
                    case 0:
                        showUnlockState(device, 2);
                        break;
                    case -10029:
                        showUnlockState(device, 5);
                        break;
                    default:
                        showUnlockState(device, 3);
                        // The error code, using the type stored by unlock, is shown only for
                        // no-password unlock devices.
                        if (device.isDeviceSwitchStateNoPasswordUnlock()) {
                            getView().showUnlockPasswordDialog(item.getFixType());
                        }
                }

                //无密码开锁时隐藏loading
                if (device.isDeviceSwitchStateNoPasswordUnlock()) {
                    getView().hideLoading();
                }
            }

            @Override
            public void onCustomFunction(int type, byte[] data) {
            }

            @Override
            public void onGetAttachmentInfo(QvDeviceAttachmentInfo channelInfo) {
                if (!isViewAttached()) {
                    return;
                }
                Logger.info("update device channels info: " + channelInfo.toString());
                // Replaces the device's attachment info and saves it even when the item is not
                // focused; only the focused item also refreshes the channel index and device info
                // shown.
                device.setDeviceAttachmentInfo(new DeviceAttachmentInfo(channelInfo));
                device.getDeviceAttachmentInfo().save();

                if (item.equals(currentItem)) {
                    refreshChannelUi(item.getChannel());
                }
            }

            @Override
            public void onGetOsdInfo(QvDeviceOsdInfo info) {
                if (!isViewAttached()) {
                    return;
                }
                item.setOsdInfo(info);
                // Device type 1 still has its OSD info stored on the item, but it is not passed to
                // the view.
                if (info.getDeviceType() == 1) {
                    return;
                }
                getView().showOsdInfo(item, info);
            }

            @Override
            public void onGetOsdTimestamp(long timestamp) {
                if (!isViewAttached()) {
                    return;
                }
                getView().showTimestamp(item, timestamp);
            }

            @Override
            public void onGetVersion(int verCode) {

            }

            @Override
            public void onGetFps(int fps) {
                // A changed fps stops any recording before the new value is stored; a repeated
                // value leaves recording untouched. The connected flag is set here and is what
                // switchRecord waits for on VDP devices that allow fps changes, and these updates
                // run even when no view is attached.
                if (device.getFps() != fps) {
                    switchRecord(item, false, "");
                }

                item.getDevice().setFps(fps);
                item.connected = true;

                if (!isViewAttached()) {
                    return;
                }

                if (item.equals(currentItem)) {
                    //展示清晰度
                    getView().showFps(fps);
                }
            }

            @Override
            public void onDeviceHangUp(int reason) {
                // The preview is stopped for every reason before the view check. Reasons 4 and 5
                // then try another stream, 2 moves to the next sub-channel, 0, 1 and 6 show status
                // codes 100, 103 and 104, and any other reason only stops.
                switchPreview(item, false);
                if (!isViewAttached()) {
                    return;
                }
                switch (reason) {
                    case 4:
                    case 5:
                        switchToNextStream(item);
                        break;
                    case 0:
                        getView().showPlayStatusCode(item, 100);
                        break;
                    case 1:
                        getView().showPlayStatusCode(item, 103);
                        break;
                    case 2:
                        switchNextChannel();
                        break;
                    case 6:
                        getView().showPlayStatusCode(item, 104);
                        break;
                }
            }

            @Override
            public void onGetChannelAbility(QvChannelAbility ability) {
                Channel channel = item.getChannel();
                String newAbility = ability.getStringData();

                // The ability is written and persisted only when the stored string is empty or
                // differs, so repeated identical reports cause no database update.
                if (TextUtils.isEmpty(channel.getAbility()) || !channel.getAbility().equals(newAbility)) {
                    Logger.info("update channel ability: " + channel.getName() + " : " + newAbility);
                    channel.setAbility(newAbility);
                    channel.setChannelAbility(ability);
                    channel.update();
                }
            }

            @Override
            public void onGetNotNeedOSd(int reason) {
                super.onGetNotNeedOSd(reason);
                // The default handling in the base callback runs first; reason 0 then also
                // refreshes the record state on an attached view.
                if (reason==0 && isViewAttached()){
                    getView().showRecordState(item);
                }
            }
        });
    }

    private void onPreviewResult(PreviewItem item, int ret) {
        if (getView() == null) {
            return;
        }
        // Every nonzero code is shown as it is first. Some cases below then show a second code
        // over it, and codes with no case fall through to the general stop at the end.
        if (ret != 0) {
            getView().showPlayStatusCode(item, ret);
        }

        switch (ret) {
            case 0: {
                // A 0 result shows window status 3 while the item's recording flag is set,
                // otherwise 2.
                getView().showWindowStatus(item, item.recording ? 3 : 2);
                return;
            }
            case -27:
                switchPreview(item, false);
                getView().showPlayStatusCode(item, 103);
                return;
            case -37:
                switchPreview(item, false);
                getView().showPlayStatusCode(item, ret);
                return;
            case -42: //切换流
                switchPreview(item, false);
                switchToNextStream(item);
                return;
            case 2:
            case 19:
                getView().showWindowStatus(item, 3);
                return;
            case 3:
                pausePreview(item);
                getView().showWindowStatus(item, 1);
                return;
            case 4:
                getView().showWindowStatus(item, 0);
                // maxWindowCount is set to 6 each time switchPreview starts play. Each code 4
                // lowers it by one, so the sixth code 4 brings it to 0 and triggers one thumbnail
                // capture; later reports leave it at 0.
                if (item.maxWindowCount > 0) {
                    item.maxWindowCount--;
                    if (item.maxWindowCount == 0) {
                        getModel().captureThumbnail(item);
                    }
                }
                // An unbound device is stopped after each code 4.
                if (!item.getDevice().isBindDevice()) {
                    switchPreview(item, false);
                }
                // switchPreview clears selected when it starts play, so onPlayComplete runs once
                // per start, on the first code 4.
                if (!item.selected) {
                    item.selected = true;
                    onPlayComplete(item);
                }
                return;
            // Countdown restart. Each report of code 5 lowers streamType by one, and the preview
            // starts again when it reaches 0. Example: refresh sets 3, so the third code 5 report
            // after it calls switchPreview(item, true). At 0 the code only shows window index
            // 2.
            case 5:
                int type = item.getStreamType();
                if (type > 0) {
                    getView().showWindowStatus(item, 3);
                    item.setStreamType(type - 1);
                    if (item.getStreamType() == 0) {
                        switchPreview(item, true);
                    }
                } else {
                    getView().showWindowStatus(item, 2);
                }
                return;
        }
        //其他的错误码
        switchPreview(item, false);
        if (!item.getDevice().isShowOnline()) {
            getView().showPlayStatusCode(item, 101);
        }else{
            getView().showPlayStatusCode(item, ret);
        }
    }

    private void onDeviceInfoChanged(PreviewItem item) {
        Logger.info("on change: " + item.getIndex());

        // Only enabled items react. pausePreview keeps enabled true, and streamType 1 makes the
        // next code 5 lower it to 0 and call switchPreview(item, true), which restarts the
        // preview.
        if (item.enabled) {
            pausePreview(item);

            item.setStreamType(1);
        }
    }

    private Integer selectPreviewStream(PreviewItem item, int position) {
        Logger.info("connect type: " + position);
        // A channel that already has a stored stream (above 0) keeps it; null tells the caller
        // that no new choice was made.
        if (item.getChannel().getPreviewSteam() > 0) {
            return null;
        }

        QvChannelAbility ability00 = item.getChannel().getChannelAbility();
        int ret = 3;
        // Without a channel ability the choice is 2 when the device allows fps changes; otherwise
        // position 3 gives 1 and any other position gives 2.
        if (ability00 == null) {
            //老版本数据没有获取能力集时的默认值
            DeviceAbility ability = item.getDevice() == null ? null : item.getDevice().getDeviceAbility();
            if (ability != null && ability.isSupportFpsModify()) {
                ret = 2;
            } else {
                ret = position == 3 ? 1 : 2;
            }
        } else {
            // With an ability, position 3 prefers 1 (status 0), then 2 (status 1), else stays 3.
            // Any other position gives 2 when status 1 is supported, 1 when status 2 is not, else
            // 3. Example: position 3 with only status 1 supported gives 2.
            if (position == 3) {
                if (ability00.getSupportStatus(0)) {
                    ret = 1;
                } else if (ability00.getSupportStatus(1)) {
                    ret = 2;
                }
            } else {
                if (ability00.getSupportStatus(1)) {
                    ret = 2;
                } else if (!ability00.getSupportStatus(2)) {
                    ret = 1;
                }
            }
        }

        // Persisting the choice makes later calls for this channel return null through the check
        // above.
        item.getChannel().setPreviewSteam(ret);
        item.getChannel().update();

        final int signal = ret;
        // The view update is queued through RxJavaUtils.Wait with no delay instead of being called
        // inline, and showStreamType checks the view again when it runs.
        RxJavaUtils.Wait(0, ()->showStreamType(signal));
        return ret;
    }

    private void showStreamType(final int signal) {
        if (isViewAttached()) {
            getView().showStream(signal);
        }
    }

    @Override
    public void release(PreviewItem item) {
        // Stopping first turns off recording, audio, talk and the item's timers before the model
        // releases the player.
        switchPreview(item, false);

        getModel().release(item);
    }

    @Override
    public void loadPresets(PreviewItem item) {
        if (!isDeviceReady(item)) {
            return;
        }
        // setPtzVisible(true) here is paired with setPtzVisible(false) in onPtzPresetsLoaded once
        // the model answers.
        getView().setPtzVisible(true);
        getModel().loadPresets(item, result -> onPtzPresetsLoaded(item, result));
    }
    //endregion

    //region fragmentListener

    @Override
    public void stopTrackAndTalk() {
        // Both calls pass through isDeviceReady, so a null currentItem only logs an error.
        switchTrack(currentItem, false);
        switchTalkData(currentItem, false);
    }

    @Override
    public void setCurrentFocus(PreviewItem item) {
        Logger.info("setCurrentFocus: " + (item == null ? "null" : item.getIndex()));

        // different is also true when nothing had focus before. Re-focusing the same item only
        // refreshes the UI and skips the setup below.
        boolean different = false;
        if (currentItem != null) {
            if (currentItem != item) {
                different = true;

                //切换了窗口，停止之前的操作
                switchTrack(currentItem, false);
                switchTalkData(currentItem, false);

                currentItem.getPlayer().setPreConnectTalkConnect(false);
                currentItem.getPlayer().breakTalkConnection();
            }
        } else {
            different = true;
        }
        currentItem = item;
        refreshFocusedUi();

        if (!different) {
            return;
        }
        if (item == null) {
            return;
        }

        //预连接，提前注册
        if (item.getDevice() != null && !item.getDevice().isXvrDevice()) {
            // For non-XVR devices a talk connection is built at once only if the player is already
            // in state 4; in every case the player is asked to pre-connect talk.
            if (getPlayState(item) == 4) {
                item.getPlayer().buildTalkConnection();
            }
            item.getPlayer().setPreConnectTalkConnect(!item.getDevice().isXvrDevice());
        }

        //自动打开监听
        if (getPlayState(item) == 4 && item.fullScreen) {
            // Audio opens only after a 200 ms wait, and autoOpenTrack checks focus and the
            // recording flag again because either may change during that wait.
            RxJavaUtils.Wait(200, () -> autoOpenTrack(item));
        }
    }

    private void autoOpenTrack(PreviewItem item) {
        if (currentItem == item && item.recording) {
            Logger.info("set current focus: auto open track");
            switchTrack(item, true);
        }
    }


    @Override
    public void setPreviewEnabled(boolean enabled) {
        Logger.info("previewAllSwitch: " + enabled);
        for (int i = 0; i < items.size(); i++) {
            PreviewItem item = items.get(i);
            if (item != null) {
                // Turning all previews off pauses each item, which keeps its enabled flag, then
                // releases its player and shows window status 2.
                if (!enabled) {
                    //全局关闭
                    pausePreview(item);
                    getModel().release(item);
                    getView().showWindowStatus(item, 2);
                }

            }
        }

        // Enabling does not start any item by itself; it only redraws the focused controls.
        if (enabled) {
            //刷新ui
            refreshFocusedUi();
        } else {
            getView().showPreviewing(false);
            getView().onDisconnect();
        }
    }


    @Override
    public void togglePreview(PreviewItem item) {
        if (!isDeviceReady(item)) {
            return;
        }
        // The item's recording flag is the preview-on state here, so this starts an idle window or
        // stops a running one.
        switchPreview(item, !item.recording);
    }

    /**
     * switchPreview(false) clears enabled. The value is saved and restored so that
     * restorePreview can resume the preview later.
     */
    @Override
    public void pausePreview(PreviewItem item) {
        //预览状态是否保持
        boolean enabled = item.enabled;
        switchPreview(item, false);
        item.enabled = enabled;
    }

    @Override
    public void restorePreview(PreviewItem item) {
        // Only items whose enabled flag survived, through pausePreview or a start by
        // switchPreview, are restarted; a plain stop clears the flag and is not restored.
        if (item.enabled) {
            switchPreview(item, true);
        }
    }

    //endregion

    //region presenterListener

    @Override
    public void switchPreview(PreviewItem item, boolean v) {
        if (!isDeviceReady(item)) {
            return;
        }

        Device device = item.getDevice();
        // Calls that ask for the current state do nothing. The flags are set before any work, so
        // the nested switchPreview(item, false) calls on failure paths below go through the stop
        // branch. Example: a shared device without preview permission sets recording true, then
        // the nested call sets it false and stops play before code 106 is shown.
        if (item.recording == v) {
            return;
        }

        Logger.info("previewSwitch: position = " + item.getIndex() + "  " + v);
        item.recording = v;
        item.connected = false;

        item.enabled = v;

        if (isViewAttached()) {
            // Status -101 or -100 and window status 3 or 2 are shown at once, before the model
            // reports any play result.
            getView().showPlayStatusCode(item, v ? -101 : -100);
            getView().showWindowStatus(item, v ? 3 : 2);
        }

        final boolean enable = v;
        if (enable) {
            //判断设备是否已经绑定，已绑定判断是否有预览权限
            Logger.info("isBindDevice=" + device.isBindDevice());
            if (device.isBindDevice()) {
                Logger.info("allowPreview=" + device.getDevicePermissionInfo().allowPreview());
                // Bound devices that are not shared may always preview; shared devices need
                // allowPreview from their permission info.
                if (!device.isShareDevice() || device.getDevicePermissionInfo().allowPreview()) {
                    //播放中时等待后续预览结果
                    if (item.playing && item.getStreamType() > 0) {
                        Logger.info("wait device resume");
                    } else {
                        Logger.info("start play");
                        int ret = getModel().startPlay(item);
                        Logger.info("start play ret: " + ret);
                        // Any negative start result stops the preview at once; -1 also shows
                        // status code -29 first. selected and maxWindowCount are reset even after
                        // a failure.
                        if (ret < 0) {
                            if (ret == -1) {
                                getView().showPlayStatusCode(item, -29);
                            }

                            //失败后立即取消播放
                            switchPreview(item, false);
                        }

                        item.selected = false;
                        item.maxWindowCount = 6;
                    }
                } else {
                    //无预览权限
                    switchPreview(item, false);
                    getView().showPlayStatusCode(item, 106);
                    getView().showWindowStatus(item, 2);
                }
            } else {
                //未绑定设备特殊处理
                switchPreview(item, false);
                // An unbound device is stopped and sent to the bind flow, and resumePreview is the
                // callback that starts the preview again. The host activity must be a BaseActivity
                // for this cast to succeed.
                DeviceSdkManager.getInstance().bindDevice((BaseActivity) getView().getHostActivity(), device, () -> resumePreview(item));
            }
        } else {
            // Stop path. The item's subscription, which holds the battery timer from
            // startBatteryTimeout, is disposed first. The preview timeout is cancelled. Recording,
            // audio and talk data are stopped before stopPlay. ready is cleared, which lets
            // onSubChannelSelected switch channel again.
            if (item.getSubscription() != null) {
                if (!item.getSubscription().isDisposed()) {
                    item.getSubscription().dispose();
                }
                item.setSubscription(null);
            }

            setPreviewTimeout(item, false);

            switchRecord(item, false, "");
            switchTrack(item, false);
            switchTalkData(item, false);
            item.ready = false;

            getModel().stopPlay(item);
        }
    }

    private void resumePreview(PreviewItem item) {
        switchPreview(item, true);
    }

    private void openTalk(final PreviewItem item) {
        // The talk flag is 1 when the channel is set to talk inner, else 0; the XVR talk is then
        // started on currentItem.
        openXvrTalk(item.getChannel().getChannelType(), item.getChannel().isTalkInner() ? 1 : 0);
    }

    // 发起挂载设备对讲
    private void openXvrTalk(int channelType, int talkFlag) {
        if (!isViewAttached()) {
            return;
        }

        Logger.info("openXvrTalk: " + channelType + " , " + talkFlag);
        getView().showLoading();

        getModel().startVsuTalk(currentItem, talkFlag, channelType, this::onXvrTalkResult);
    }

    private void onXvrTalkResult(int ret) {
        if (!isViewAttached()) {
            return;
        }

        //处理对讲连接结果
        getView().hideLoading();
        // Only result 0 sets talkConnected and shows the pressed and talking state; -27, -125 and
        // any other code show a toast and leave talkConnected unchanged.
        switch (ret) {
            case 0:
                talkConnected = true;
                getView().showTalkPressed(true);
                getView().showTalking(true);
                break;
            case -27: //通道忙
                getView().showToast(R.string.key_preview_talk_busy);
                break;
            case -125: //设备协议不支持对讲功能
                getView().showToast(R.string.key_preview_talk_protocol_support);
                break;
            default:
                getView().showToast(R.string.key_preview_talk_connect_fail_tip);
                break;
        }
    }

    public void stopTalk() {
        // The talk stop is sent to the model even without an attached view; only the
        // pressed-button reset needs the view.
        if (!isPreviewReady(currentItem)) {
            return;
        }
        getModel().stopVsuTalk(currentItem);
        if (!isViewAttached()) {
            return;
        }
        getView().showTalkPressed(false);
    }

    @Override
    public void setTalkEnabled(boolean isRecording) {
        if (!isPreviewReady(currentItem)) {
            return;
        }
        //打开或关闭对讲
        if (phoneCalling && isRecording) {
            Logger.info("手机正在通话中，不能打开对讲");
            if (isViewAttached()) {
                getView().showToast(R.string.key_is_phone_calling);
            }
            return;
        }
        if (isViewAttached()) {
            getView().showTalkPressed(isRecording);
        }

        switchTalkData(currentItem, isRecording);
    }

    public void switchTalkData(PreviewItem item, boolean v) {
        Logger.info("talkDataSend: " + (item == null ? "null" : item.getIndex()) + "  " + v);
        //各路数据开关
        if (!isDeviceReady(item)) {
            return;
        }

        // A result listener exists only when talk is being enabled; stopping takes no callback.
        SimpleLoadListener talkLoadListener = null;
        if (v) {
            talkLoadListener = (ret) -> onTalkConnectResult(item, ret);
        }

        //半双工模式下关闭预览声音
        boolean isHalfDuplex = item.getDevice().getTalkMode() == Device.MODE_TALK_PUSH;
        boolean xvrDevice = item.getDevice().isXvrDevice();
        if (v) {
            if (isHalfDuplex) {
                switchTrack(item, false);
            }

            // XVR devices use the XVR talk path (openTalk and stopTalk); all other devices use the
            // model's startTalk and stopTalk.
            if (xvrDevice) {
                openTalk(item);
            } else {
                getModel().startTalk(item, talkLoadListener);
            }
        } else {
            if (isHalfDuplex && item.fullScreen && item.recording) {
                switchTrack(item, true);
            }

            if (xvrDevice) {
                stopTalk();
            } else {
                getModel().stopTalk(item);
            }
        }

        onTalkStateChanged(item, v);
    }

    private void onTalkConnectResult(PreviewItem item, int ret) {
        boolean enable = ret == 0;
        talkConnected = enable;
        // A failed connection goes back through switchTalkData(item, false), which clears the
        // talking UI and may restore half-duplex audio before the message with the code is shown.
        if (!enable) {
            switchTalkData(item, false);
        }
        if (!isViewAttached()) {
            return;
        }

        getView().hideLoading();

        getView().showTalking(enable);
        getView().showEmpty();


        // openTrack runs after both success and failure. After a successful half-duplex
        // connection, talkConnected is true, so toggleTrack leaves audio off; on a full-duplex
        // device audio is turned on.
        openTrack();
        if (!enable) {
            getView().showMessage(ret);
        }
    }

    private void onTalkStateChanged(PreviewItem item, boolean v) {
        if (item != currentItem) {
            return;
        }

        // The loading indicator is shown only while the player reports no talk connection yet; it
        // is hidden by the talk result callbacks or when talk is turned off.
        if (v) {
            if (item.getPlayer() != null && !item.getPlayer().isTalkConnected()) {
                getView().showLoading();
            }
        } else {
            getView().showTalking(false);
            talkConnected = false;
            getView().hideLoading();
        }
    }

    /**
     * Reached after a talk result. toggleTrack toggles audio, so returning while listening means
     * audio is only ever turned on here.
     */
    @Override
    public void openTrack() {
        if (currentItem == null || currentItem.listening) {
            return;
        }
        toggleTrack();
    }

    @Override
    public void toggleTrack() {
        if (!isPreviewReady(currentItem)) {
            return;
        }
        //打开或关闭监听
        if (phoneCalling) {
            if (isViewAttached()) {
                getView().showToast(R.string.key_is_phone_calling);
            }
            return;
        }

        PreviewItem item = currentItem;
        // Audio toggles on full-duplex devices at any time and on other devices only while talk is
        // not connected. fullScreen is set to the new audio state, and the auto-open paths after
        // focus changes and play completion read it.
        if (item.getDevice().getTalkMode() == Device.MODE_TALK_FULL_DUPLEX || !talkConnected) {
            boolean enable = !item.listening;
            item.fullScreen = enable;
            switchTrack(item, enable);
        }
    }

    public void switchTrack(PreviewItem item, boolean v) {
        if (!isDeviceReady(item)) {
            return;
        }
        if (phoneCalling && v) {
            Logger.info("手机正在通话中，不能打开监听");
            return;
        }

        // A repeated request is ignored. The flag is updated before the model call, and only the
        // focused item updates the listening indicator.
        if (item.listening == v) {
            return;
        }

        item.listening = v;

        Logger.info("trackSwitch: " + item.getIndex() + "  " + v);
        getModel().setListening(item, v);
        if (isViewAttached() && item.equals(currentItem)) {
            getView().showListening(item.listening);
        }
    }

    @Override
    public void toggleRecord(String fileName) {
        if (!isPreviewReady(currentItem)) {
            return;
        }
        PreviewItem item = currentItem;
        // capturing is the recording-to-file flag, separate from recording, which means the
        // preview is on.
        switchRecord(item, !item.capturing, fileName);
    }

    public void switchRecord(PreviewItem item, boolean v, String fileName) {
        Logger.info("recordSwitch: " + item.getIndex() + "  " + v);
        if (!isDeviceReady(item)) {
            return;
        }
        if (item.capturing == v) {
            return;
        }

        // Enabling is refused without a state change on VDP devices that allow fps changes until
        // onGetFps has set connected, and when the device fps is 2 with a view attached.
        if (v) {
            if (item.getDevice().getDeviceModel() == Device.DEVICE_MODEL_VDP) {
                if (item.getDevice().getDeviceAbility().isSupportFpsModify()
                        && !item.connected) {
                    Logger.info("wait fps...");
                    return;
                }
            }
            if (item.getDevice().getFps() == 2 && isViewAttached()) {//清晰度为流畅不录像
                getView().showToast(R.string.key_record_fail_fps_hint);
                return;
            }
            // The start command is sent only while the preview is on, with a listener that ignores
            // the result; capturing and the recording UI are still updated below in either case.
            if (item.recording) {
                SimpleLoadListener loadListener = PreviewPresenter::noop;
                //startRecordVideo
                getModel().recordVideo(item, true, loadListener, fileName);
            }
        } else {
            // Stopping sends the file to be saved and reports the outcome through onSaveResult.
            SimpleLoadListener loadListener = (ret) -> onSaveResult(ret);
            //stopRecordVideo
            getModel().recordVideo(item, false, loadListener, "");
        }

        item.capturing = v;

        if (isViewAttached()) {
            getView().showRecording(item, v);
        }
    }

    private static void noop(int ret) {

    }

    private void onSaveResult(int ret) {
        // Result 0 shows the saved notice; any other value shows the failure notice.
        if (ret == 0) {
            if (isViewAttached()) {
                getView().showSnackbar(getString(R.string.key_record_save_hint));
            }
        } else {
            if (isViewAttached()) {
                getView().showSnackbar(getString(R.string.key_record_save_failed_hint));
            }
        }
    }

    @Override
    public void snapshot(String photoPath) {
        Logger.info("snapshot");
        if (!isPreviewReady(currentItem)) {
            return;
        }
        // The saved notice is shown right after the model call; no result is waited for here.
        getModel().takeSnapshot(currentItem, photoPath);
        if (isViewAttached()) {
            getView().showSnapshotSaved();
        }
    }

    @Override
    public void setFps(final int type) {
        Logger.info("setFps: " + type);

        if (!isPreviewReady(currentItem)) {
            return;
        }

        DeviceAbility ability = currentItem.getDevice().getDeviceAbility();
        // Fps changes are sent only when the device ability allows them; the new value arrives
        // later through onGetFps.
        if (!ability.isSupportFpsModify()) {
            if (isViewAttached()) {
                getView().showToast(R.string.key_device_feature_not_support);
            }
            return;
        }
        getModel().setFps(currentItem, type);

    }

    @Override
    public void unlock(int type, String data, boolean isInit) {
        if (!isPreviewReady(currentItem)) {
            return;
        }
        Device device = currentItem.getDevice();
        // Both the device ability and the user's unlock permission are required before anything is
        // sent.
        if (!device.getDeviceAbility().isSupportUnlock() || !device.getDevicePermissionInfo().allowUnlock()) {
            if (isViewAttached()) {
                getView().showToast(R.string.key_device_feature_not_support);
            }
            return;
        }
        final String password;
        // The init path uses the stored password and stores the type on the item as its fix type,
        // which onUnlockRet later passes to showUnlockPasswordDialog. The other path ignores empty
        // input and shows state 1 before sending.
        if (isInit) {
            getView().showLoading();
            password = device.getUnlockPassword();
            currentItem.setFixType(type);

            sendUnlockPassword(device, type, password);
            return;
        } else {
            password = data;
            if (TextUtils.isEmpty(password) || password.length() < 1) {
                return;
            }
            //不是初始化 & 支持本地密码解锁 显示loading
            showUnlockState(device, 1);
        }

        sendUnlockPassword(device, type, password);
    }

    private void sendUnlockPassword(final Device device, int type, String password) {
        Logger.info("un: " + type);
        // The unlock goes out on the device's current channel, and the 15-second timer that
        // follows shows state 4 unless onUnlockRet clears it first.
        getModel().unlock(currentItem, type, device.getCurrentChannel(), password);

        unlockTimeoutDisposables.clear();
        Observable.timer(15, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onNext(Object o) {
                        onTimeout((Long) o);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        unlockTimeoutDisposables.add(d);
                    }

                    public void onTimeout(Long aLong) {
                        showUnlockState(device, 4);
                    }
                });
    }

    @Override
    public void onSubChannelSelected(SubChannel subChannel) {
        if (!isDeviceReady(currentItem)) {
            return;
        }
        final PreviewItem item = currentItem;
        Device device = item.getDevice();

        int newIndex = subChannel.getId();
        int currentIndex = device.getCurrentChannel();

        // Selecting the channel already in use does nothing; unsupported multi-channel devices and
        // disabled sub-channels get a toast.
        if (currentIndex == newIndex) {
            return;
        }

        if (!device.getDeviceAbility().isSupportMultiChannel() || !subChannel.isEnable()) {
            getView().showToast(R.string.key_device_channel_not_support);
            return;
        }

        // While ready is set, the switch does not happen; switchPreview's stop path clears ready.
        if (item.ready) {
            Logger.info("direct switch...");
            return;
        }

        // The new channel number is stored, the preview stopped, and streamType 4 set, so the
        // fourth code 5 report after this restarts the preview on the new channel.
        item.getChannel().setChannelNum(newIndex);
        switchPreview(item, false);
        item.setStreamType(4);

        refreshChannelUi(item.getChannel());
    }

    public void switchNextChannel() {
        if (!isDeviceReady(currentItem)) {
            return;
        }
        Device device = currentItem.getDevice();
        // A null next sub-channel is only logged, so the current channel stays in place.
        SubChannel subChannel = DeviceSdkManager.getNextSubChannel(device, device.getCurrentChannel());
        if (subChannel != null) {
            Logger.info("get next channel = " + subChannel.getId());
            onSubChannelSelected(subChannel);
        } else {
            Logger.info("not found next channel");
        }
    }

    @Override
    public void updateDeviceInfo(final PreviewItem item) {
        if (!isDeviceReady(item)) {
            return;
        }

        Logger.info("updateDeviceInfo: " + item.getIndex() + " : " + item.getDevice().getCid());

        final Device device = item.getDevice();
        // A lost preview permission stops the preview for any device, shared or not.
        if (!device.getDevicePermissionInfo().allowPreview()) {
            switchPreview(item, false);
        }

        if (!isViewAttached()) {
            return;
        }

        if (item == currentItem) {
            //是否展示开关锁按钮
            getView().setSoundVisible(device.getDeviceAbility().isSupportUnlock() && device.getDevicePermissionInfo().allowUnlock());
        }
    }

    //根据设备的类型配置通道值
    public int calcChannelIndex(Channel channel) {
        // Numbers up to cameraNum pass through unchanged; numbers in the range after that become
        // 100 plus their offset in it; larger numbers pass through. Example: cameraNum 2 and
        // cctvNum 3 map 2 to 2, 3 to 100, 5 to 102 and 6 to 6.
        int ret = channel.getChannelNum();
        int cameraNum = channel.getDevice().getDeviceCameraNum();
        int cctvNum = channel.getDevice().getDeviceCctvNum();
        if (ret <= cameraNum) {
            ret++;
            ret--;
        } else if (ret <= (cameraNum + cctvNum)) {
            ret = ret + 100 - 1 - cameraNum;
        }
        return ret;
    }
    //endregion

    //region 通知数据变化
    @Override
    public boolean isConnected() {
        // Reports the last talk result this presenter saw, not a live query of the player.
        return talkConnected;
    }

    @Override
    public boolean isAnyPreviewing() {
        boolean ret = false;
        // True when at least one item has its recording (preview-on) flag set.
        for (PreviewItem item : items) {
            if (item.recording) {
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public void refresh() {
        Logger.info("rePreview");

        //返回刷新
        for (int position = 0; position < items.size(); position++) {
            PreviewItem item = items.get(position);
            if (item != null) {
                // Every window is stopped, which also clears enabled, and streamType 3 is set, so
                // each window restarts only through the code 5 countdown in onPreviewResult.
                switchPreview(item, false);

                item.setStreamType(3);
            }
        }
    }

    @Override
    public int getRatioSize() {
        //判断设备连接
        if (!isDeviceReady(currentItem)) {
            return 0;
        }
        // Needs only a device, not a running preview; a missing device gives 0.
        return currentItem.getChannel().isRationSize() ? 1 : 0;
    }

    @Override
    public void setRatioSize(int ratio) {
        if (!isPreviewReady(currentItem)) {
            return;
        }

        getModel().setRatioSize(currentItem, ratio);
        // The ratio shown is read back from the channel after the model call, not taken from the
        // requested value.
        getView().showWindowState(currentItem.getChannel().isRationSize() ? 1 : 0);
    }

    @Override
    public void checkUnlockPassword(String message, int type) {
        Logger.info("checkUnlockPassword");
        if (!isDeviceReady(currentItem)) {
            return;
        }

        Device device = currentItem.getDevice();
        // The password is stored on the device and then sent through unlock's init path, which
        // reads it back; the empty data argument is not used on that path.
        device.setUnlockPassword(message);
        unlock(type, "", true);
    }

    @Override
    public void loadUnboundChannels(final int type) {
        // The channel scan runs on the io scheduler and its one list is delivered on the main
        // thread; type is passed through to the view unchanged.
        Observable.create(this::collectUnboundChannels)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onNext(Object o) {
                        onChannelsLoaded((List<Channel>) o);
                    }

                    public void onChannelsLoaded(List<Channel> result) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().showChannels(result, type);
                    }
                });
    }

    private void collectUnboundChannels(ObservableEmitter emitter) throws Exception {
        List<Channel> results = new ArrayList<>();
        // A channel counts as free when no preview item holds that same Channel instance
        // (reference comparison). All devices in DeviceList.mList are scanned, and the result is
        // an empty list when every channel is in use.
        for (Device device : DeviceList.mList) {
            for (Channel channel : device.getChannelList()) {
                boolean available = true;
                for (PreviewItem item : items) {
                    if (item.getChannel() == channel) {
                        available = false;
                        break;
                    }
                }
                if (available) {
                    results.add(channel);
                }
            }
        }
        emitter.onNext(results);
        emitter.onComplete();
    }
    //endregion

    //region 公共
    @Override
    public void onPtzDirection(PreviewItem item, int ptzCode) {
        if (!isPreviewReady(item)) {
            return;
        }
        // Requires a running preview; otherwise the command is dropped with a logged error.
        getModel().ptzCommand(item, ptzCode);
    }

    @Override
    public void onItemReleased(PreviewItem item) {
        if (!isPreviewReady(item)) {
            return;
        }
        // toggleRecord flips currentItem's capture flag; after that the item is moved to its next
        // stream type.
        if (item.capturing) {
            toggleRecord("");
        }
        switchToNextStream(item);
    }

    private void onPtzPresetsLoaded(PreviewItem item, QvResult result) {
        if (!isViewAttached()) {
            return;
        }
        getView().setPtzVisible(false);
        // Code 0 carries the preset list in the result; any other code is shown as a message.
        if (result.getCode() == 0) {
            getView().showPresets(item, (List<PTZPresetBean>) result.getResult());
        } else {
            getView().showMessage(result.getCode());
        }
    }

    @Override
    public void addPreset(PreviewItem item, PTZPresetBean info) {
        if (!isDeviceReady(item)) {
            return;
        }
        getView().showLoading();
        // The preset photo download and save report through onPtzPresetSaved, and the loading
        // indicator stays up until that answer.
        getModel().downloadPresetPhoto(item, info, result -> onPtzPresetSaved(item, result));
    }

    private void onPtzPresetSaved(PreviewItem item, int ret) {
        if (!isViewAttached()) {
            return;
        }
        // 0 reloads the list; -1 starts a second preset load to find out whether the limit was
        // hit; any other code is shown.
        if (ret == 0) {
            getView().hideLoading();
            getView().showToast(R.string.key_save_success);
            loadPresets(item);
        } else if (ret == -1) {
            getModel().loadPresets(item, result -> onPresetCountChecked(result));
        } else {
            getView().hideLoading();
            getView().showMessage(ret);
        }
    }

    private void onPresetCountChecked(QvResult result) {
        if (!isViewAttached()) {
            return;
        }
        getView().hideLoading();
        if (!result.retSuccess()) {
            getView().showMessage(result.getCode());
            return;
        }
        // 32 or more stored presets show the limit notice; fewer show the message for code -1.
        if (((List<PTZPresetBean>) (result.getResult())).size() >= 32) {
            getView().showToast(R.string.key_preset_count_max_hint);
        } else {
            getView().showMessage(-1);
        }
    }

    @Override
    public void onPresetDeleted(PreviewItem item, PTZPresetBean info) {
        if (!isPreviewReady(item)) {
            return;
        }
        getView().setPtzVisible(true);
        // setPtzVisible(true) is undone in onPtzPresetDeleted; a nonzero result is shown as a
        // message.
        getModel().deletePreset(item, info, result -> onPtzPresetDeleted(result));
    }

    private void onPtzPresetDeleted(int result) {
        if (!isViewAttached()) {
            return;
        }
        getView().setPtzVisible(false);
        if (result != 0) {
            getView().showMessage(result);
        }
    }

    @Override
    public void deletePresets(PreviewItem item, List<PTZPresetBean> data) {
        if (!isDeviceReady(item)) {
            return;
        }
        getView().setPtzVisible(true);
        // The same data list is passed on so that it can be removed from the view once the delete
        // succeeds.
        getModel().deletePresets(item, data, (result) -> onPtzPresetsUpdated(item, data, result));
    }

    private void onPtzPresetsUpdated(PreviewItem item, List data, int result) {
        if (!isViewAttached()) {
            return;
        }
        getView().setPtzVisible(false);
        if (result != 0) {
            getView().showMessage(result);
            return;
        }
        getView().removePresets(item, data);
    }

    @Override
    public File takeTempSnapshot(PreviewItem item) {
        if (!isPreviewReady(item)) {
            return null;
        }
        // Returns null without a running preview; otherwise the snapshot file uses the fixed id
        // "tempId".
        return getModel().takeSnapshotFile(item, "tempId");
    }

    @Override
    public void capturePresetSnapshot(PreviewItem item, PTZPresetBean info) {
        if (!isPreviewReady(item)) {
            return;
        }
        // The preset list is refreshed only when a snapshot file comes back from the model.
        if (getModel().takeSnapshotFile(item, info.getPresetId()) != null) {
            getView().refreshPresetList();
        }
    }


    @Override
    public void onFishEyeType(PreviewItem item, EapilSingleFishPlayerType type) {
        // Passed straight to the model without any readiness check.
        getModel().setFishEyePlayerType(item, type);
    }

    @Override
    public void setFixType(PreviewItem item, int type) {
        getModel().setFixType(item, type);
    }

    @Override
    public void onPtzResult(PreviewItem item, int action, int speed, int index) {
        if (!isPreviewReady(item)) {
            return;
        }
        //ptz指令下发
        getModel().ptzControl(item, action, speed, index);
    }
    //endregion

    //region 其他内部

    private void refreshFocusedUi() {
        PreviewItem item = currentItem;
        // With no focused item, every control is reset to its off state.
        if (item == null) {
            getView().showPreviewing(false);
            getView().showListening(false);
            getView().showRecording(null, false);
            getView().setControlsVisible(false);
            getView().hideLoading6();
            getView().onReconnect();
        } else {
            //刷新录像切换状态
            Device device = item.getDevice();
            Channel channel = item.getChannel();
            DeviceAbility ability = device.getDeviceAbility();

            getView().showPreviewing(item.recording);
            getView().showListening(item.listening);
            getView().showRecording(item, item.capturing);
            getView().showFps(device.getFps());
            // Controls show only when the device upgrade status is 4; the locked state follows a
            // VSU device model.
            getView().setControlsVisible(device.getUpgradeStatus() == 4);
            getView().showWindowState(channel.isRationSize() ? 1 : 0);
            getView().showStream(currentItem.getChannel().getPreviewSteam());

            getView().setHasPreset(ability.isSupportPreset());
            getView().setLocked(device.getDeviceModel() == Device.DEVICE_MODEL_VSU);

            // Fish-eye devices show the player's current fish-eye type and fix type; other devices
            // hide that panel.
            if (ability.isSupportFishEyes()) {
                getView().showFishEyeMode(item.getPlayer().getFishEyesPlayerType(),
                        item.getPlayer().getFishEyesFixType());
            } else {
                getView().hideLoading6();
            }

            refreshChannelUi(item.getChannel());
        }
    }

    private int getPlayState(PreviewItem item) {
        // Returns -1 when currentItem has no device; otherwise the model's state for item. Callers
        // compare the result with 4.
        if (isDeviceReady(currentItem)) {
            return getModel().getPlayerState(item);
        }
        return -1;
    }

    private void onPlayComplete(final PreviewItem item) {
        Logger.info("onPlayComplete: " + item.getDevice().getCid());

        // Reached on the first code 4 after each start. Everything below needs player state 4.
        if (getPlayState(item) != 4) {
            return;
        }

        //平台、设备时间同步
        if (item.getDevice().isNeedTimeSync()) {
            DeviceSdkManager.getInstance().syncTime(item.getDevice());
        }

        DeviceSdkManager.getInstance().onPreviewStarted(item.getDevice());

        if (item.getDevice().isBatterDevice()) {
            startBatteryTimeout(item);
        }

        // In simple-auth mode an owned device still on its default auth code opens the change
        // dialog and is paused, which returns before auto audio and checkDeviceInfo.
        if (AppSettings.isSimpleAuthMode()) {
            if (!item.getDevice().isShareDevice() && item.getDevice().isDefaultAuthCode()) {
                Logger.info("modify default password");
                getView().showAuthCodeForceModifyDialog(item.getDevice());

                pausePreview(item);
                return;
            }
        }

        //自动打开监听
        if (item.fullScreen && currentItem == item) {
            // After 200 ms, autoOpenTrackOnComplete opens audio only if the item still has focus
            // and its preview is still on.
            RxJavaUtils.Wait(200, () -> autoOpenTrackOnComplete(item));
        }

        checkDeviceInfo(item);
    }

    private void autoOpenTrackOnComplete(PreviewItem item) {
        if (currentItem == item && item.recording) {
            Logger.info("onComplete: auto open track");
            switchTrack(item, true);
        }
    }

    public int getPreviewTimeoutSeconds() {
        // Used as the length of the preview timer in seconds: 90.
        return 90;
    }

    private void setPreviewTimeout(final PreviewItem item, boolean v) {
        // Any earlier timer for this index is disposed whether v is true or false, so false only
        // cancels.
        if (timeoutDisposables.get(item.getIndex()) != null && !timeoutDisposables.get(item.getIndex()).isDisposed()) {
            timeoutDisposables.get(item.getIndex()).dispose();
        }
        if (v) {
            Observable.timer(
                    getPreviewTimeoutSeconds(),
                    TimeUnit.SECONDS
            )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver() {
                        @Override
                        public void onNext(Object o) {
                            onTimeout((Long) o);
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                            timeoutDisposables.put(item.getIndex(), d);
                        }

                        // On expiry the preview stops and status code 104 is shown if a view is
                        // attached.
                        public void onTimeout(Long aLong) {
                            Logger.info("previewTimeout");
                            switchPreview(item, false);
                            if (isViewAttached()) {
                                getView().showPlayStatusCode(item, 104);
                            }
                        }
                    });
        }
    }

    private boolean isDeviceReady(PreviewItem item) {
        // Needs only a non-null item with a device; each failure is logged as an error.
        boolean ret = item != null && item.getDevice() != null;
        if (!ret) {
            Logger.error("checkDevice fail!");
        }
        return ret;
    }

    private boolean isPreviewReady(PreviewItem item) {
        // Adds player state 4 to isDeviceReady's check.
        boolean ret = item != null && item.getDevice() != null && getPlayState(item) == 4;
        if (!ret) {
            Logger.error("checkDevicePreview fail!");
        }
        return ret;
    }

    private void refreshChannelUi(final Channel channel) {
        if (!isViewAttached()) {
            return;
        }

        // The displayed index comes from calcChannelIndex, while showDeviceInfo gets the raw
        // channel number.
        getView().showChannelIndex(calcChannelIndex(channel));
        getView().showDeviceInfo(channel.getChannelNum(), channel.getDevice());
    }

    private void checkDeviceInfo(PreviewItem item) {
        Logger.info("checkDeviceInfo");
    }

    /**
     * No-password unlock devices report through showNoPasswordUnlockState; all others report through
     * showUnlockState.
     */
    private void showUnlockState(Device device, int state) {
        if (!isViewAttached()) {
            return;
        }
        // The device's unlock-mode flag selects which view method receives the state.
        if (device.isDeviceSwitchStateNoPasswordUnlock()) {
            getView().showNoPasswordUnlockState(state);
        } else {
            getView().showUnlockState(state);
        }
    }

    private int getNextStreamType(PreviewItem item) {
        Channel channel = item.getChannel();
        if (channel == null) {
            Logger.info("data is null");
            return 1;
        }
        int ret = 1;
        QvChannelAbility ability00 = item.getChannel().getChannelAbility();
        // Without a channel ability the stream cycles 1 to 2 to 3 to 1; a stored value of 0 also
        // gives 2.
        if (ability00 == null) {
            //老版本数据没有获取能力集时的默认值
            switch (item.getChannel().getPreviewSteam()) {
                case 2:
                    ret = 3;
                    break;
                case 3:
                    ret = 1;
                    break;
                default:
                    ret = 2;
                    break;
            }
        } else {
            // From 2 the choice is 3, then 1, else 2; from 3 it is 1, then 2, else 3; from 1 or
            // anything else it is 2, then 3, else 1. A result equal to the current stream means no
            // alternative exists. Example: current 1 with only status 2 supported gives 3.
            switch (item.getChannel().getPreviewSteam()) {
                case 2:
                    if (ability00.getSupportStatus(2)) {
                        ret = 3;
                    } else if (ability00.getSupportStatus(0)) {
                        ret = 1;
                    } else {
                        ret = 2;
                    }
                    break;
                case 3:
                    if (ability00.getSupportStatus(0)) {
                        ret = 1;
                    } else if (ability00.getSupportStatus(1)) {
                        ret = 2;
                    } else {
                        ret = 3;
                    }
                    break;
                case 1:
                default:
                    if (ability00.getSupportStatus(1)) {
                        ret = 2;
                    } else if (ability00.getSupportStatus(2)) {
                        ret = 3;
                    }
                    break;
            }
        }

        return ret;
    }

    private void switchToNextStream(PreviewItem item) {
        Logger.info("tryToSwitchNextSteam: " + item.getIndex() + " " +
                item.getChannel().getChannelNum());

        int ret = getNextStreamType(item);
        // When no other stream type is available, nothing changes and the item stays stopped.
        if (ret == item.getChannel().getPreviewSteam()) {
            Logger.info("not found new steam type");
            return;
        }

        getModel().setStream(item, ret);
        getView().showStream(ret);

        // Only a stopped preview gets streamType 1, which lets the next code 5 restart it on the
        // new stream.
        if (!item.recording) {
            item.setStreamType(1);
        }
    }

    /**
     * A call starting forces audio and talk off. setTalkEnabled(false) gets past its own
     * phone-call guard because that guard only blocks enabling.
     */
    @Override
    public void setPhoneCalling(boolean v) {
        //手机通话状态的变更
        phoneCalling = v;
        // When a call ends (false), nothing is turned back on; audio and talk must be enabled
        // again.
        if (phoneCalling) {
            switchTrack(currentItem, false);
            setTalkEnabled(false);
        }
    }

    @Override
    public void setTalkInner(boolean v) {
        Logger.info("setTalkInner: " + v);

        if (!isPreviewReady(currentItem)) {
            return;
        }
        // The flag is saved on the channel. An active talk is stopped and reopened so that
        // openTalk sends the new flag.
        currentItem.getChannel().setTalkInner(v);
        if (isConnected()) {
            stopTalk();
            openTalk(currentItem);
        }
    }

    @Override
    public void updateBatteryInfo(String cid) {
        PreviewItem item = findItemByCid(cid);
        // Nothing is shown when no item matches the cid or the battery info is not available.
        if (item != null && item.getDevice().getBatterInfo().isAvailable()) {
            getView().showBatteryInfo(item, item.getDevice().getBatterInfo().isLowPower());
        }
    }

    @Override
    public void onBatteryTimeout(PreviewItem item) {
        // The battery timer only prompts; the preview stops here, after that prompt.
        switchPreview(item, false);

        getView().showPlayStatusCode(item, 104);
    }

    @Override
    public void onBatteryContinue(PreviewItem item) {
        // startBatteryTimeout disposes the old timer before starting a fresh 20-minute one.
        startBatteryTimeout(item);
    }

    //endregion

    //region destroy
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the pending unlock timer, each item's battery subscription and every preview
        // timeout left in the map.
        unlockTimeoutDisposables.clear();
        for (PreviewItem item : items) {
            if (item != null && item.getSubscription() != null) {
                item.getSubscription().dispose();
            }
        }
        for (Disposable d : timeoutDisposables.values()) {
            d.dispose();
        }
    }
    //endregion

    //region 内部使用
    private PreviewItem findItemByCid(String cid) {
        // Returns the first item whose device cid matches, else logs and returns null.
        for (PreviewItem item : items) {
            if (item.getDevice().getCid().equals(cid)) {
                return item;
            }
        }

        Logger.info("not find play item: " + cid);
        return null;
    }

    /**
     * Replaces any earlier timer held in the item's subscription. After 20 minutes, showBatteryTimeoutPopup is
     * called if the view is still attached.
     */
    private void startBatteryTimeout(final PreviewItem item) {
        Logger.info("setBatterPreviewTimeout: " + item.getIndex());
        if (item.getSubscription() != null) {
            if (!item.getSubscription().isDisposed()) {
                item.getSubscription().dispose();
            }
        }

        Observable.timer(20, TimeUnit.MINUTES)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored on the item, so switchPreview's stop path, the next call here and
                        // onDestroy can dispose it.
                        item.setSubscription(d);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        onTimeout(aLong);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error is only logged; no popup or stop follows it.
                        Logger.exception(e);
                    }

                    @Override
                    public void onComplete() {
                    }

                    protected void onTimeout(Long aLong) {
                        if (isViewAttached()) {
                            getView().showBatteryTimeoutPopup(item);
                        }
                    }
                });
    }
    //endregion


}
