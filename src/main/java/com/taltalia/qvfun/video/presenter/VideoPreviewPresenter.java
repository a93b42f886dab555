/*
 * Runs a multi-window live video screen. Each PlayItem carries its own flags for preview,
 * listening, recording, pending marks and countdowns, and this class turns user actions and player
 * callbacks into model commands and view updates. bindSurface routes the model's play-status codes
 * to handlePlayStatus and device events to a callback object. Those paths feed back into
 * switchPreview, the one place preview is started or torn down. Record, snapshot, fps, unlock and
 * PTZ act on the focused window in currentWindow, and most need its player state to be 4. Timers
 * and channel listing run through RxJava, and their results are delivered on the Android main
 * thread.
 */
package com.taltalia.qvfun.video.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.velvelix.mvpart.presenter.BasePresenter;
import com.taltalia.e.util.Logger;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.publico.entity.QvDeviceRecordInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvfun.publico.base.BaseActivity;
import com.taltalia.qvfun.publico.base.BaseObserver;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceAbility;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.entity.DevicePermissionInfo;
import com.taltalia.qvfun.publico.entity.PTZPresetBean;
import com.taltalia.qvfun.publico.entity.subDevices.DeviceAttachmentInfo;
import com.taltalia.qvfun.publico.sdk.DeviceSdkManager;
import com.taltalia.qvfun.publico.widget.SurfaceController;
import com.taltalia.qvfun.video.contract.PlayContract;
import com.taltalia.qvfun.video.presenter2.PlayPresenterImpl;
import com.taltalia.qvfun.video.model.PlayItem;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;

import es.golmar.g2callplus.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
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

public class VideoPreviewPresenter extends BasePresenter<PlayContract.Model, PlayContract.PlayDeviceView>
		implements PlayContract.Presenter {
	/**
	 * Holds the last talk request sent through sendTalkData for any window, not per window;
	 * switchVoice reads it to block audio toggles during half-duplex talk.
	 */
	private boolean talking = false;
	/**
	 * The caller's list of windows, kept as given; switchAllPreview, onRetry, isAnyPreviewing and
	 * collectUnboundChannels iterate it.
	 */
	private List<PlayItem> windows;
	/**
	 * The focused window, or null when nothing is focused; most single-window actions and
	 * getPlayState depend on it.
	 */
	private PlayItem currentWindow;
	/**
	 * Holds the pending 15-second unlock timer; clearing it cancels that timer, which unlock,
	 * onUnlockRet and onDestroy do.
	 */
	private CompositeDisposable unlockDisposables = new CompositeDisposable();
	/**
	 * Preview timeout timers keyed by window index; an entry is disposed before any replacement so
	 * at most one live timer exists per index.
	 */
	private Map<Integer, Disposable> previewTimeouts = new HashMap<>();

	/**
	 * The context is stored in the inherited field, and the item list is not copied.
	 */
	public VideoPreviewPresenter(PlayContract.PlayDeviceView view, Context context, List<PlayItem> items) {
		super(new PlayPresenterImpl(), view);
		this.context = context;
		windows = items;
	}

	@Override
	public void createView(final PlayItem window) {
		// The window and its device must be non-null here, because the device's cid is read
		// without a check.
		Logger.info("createView:" + window.getDevice().getCid());
		getView().showNetworkTip();
	}

	/**
	 * Binding the same surface again returns early, so listeners are not attached twice.
	 * detachView detaches them and clears the surface, so a later bind attaches again.
	 */
	@Override
	public void bindSurface(SurfaceController surface, final PlayItem window) {
		// already attached to this surface
		if (surface == window.getSurfaceController()) {
			return;
		}
		// attach current view
		Logger.info("attachView: " + window.getIndex() + " " + surface);
		window.setSurfaceController(surface);
		final Device device = window.getDevice();
		// Play-status codes go to handlePlayStatus and device-change events go to onDeviceChange,
		// both bound to this window.
		getModel().attachListeners(window, channelEx -> handlePlayStatus(window, channelEx), () -> onDeviceChange(window));
		getModel().setDeviceCallback(window, new QvPlayerCore.DeviceCallBackImp() {
			@Override
			public void onGetFps(int fps) {
				// A changed frame rate stops any running recording first, then stores the new
				// value. fpsReceived unblocks the VDP wait in switchRecord.
				if (device.getFps() != fps) {
					switchRecord(window, false);
				}
				window.getDevice().setFps(fps);
				window.fpsReceived = true;
				// The device state above is updated even when the view is gone; only the speed
				// display needs the view, and only for the focused window.
				if (!isViewAttached()) {
					return;
				}
				if (window.equals(currentWindow)) {
					getView().onSpeedChanged(fps);
				}
			}

			@Override
			public void onGetOsdInfo(QvDeviceOsdInfo qvDeviceOsdInfo) {
				if (!isViewAttached()) {
					return;
				}
				// OSD info whose device type is 1 is dropped and never reaches the view.
				if (qvDeviceOsdInfo.getDeviceType() == 1) {
					return;
				}
				getView().onOsdChanged(window, qvDeviceOsdInfo);
			}

			@Override
			public void onGetOsdTimestamp(long osdTimestamp) {
				if (!isViewAttached()) {
					return;
				}
				getView().onTimeChanged(window, osdTimestamp);
			}

			@Override
			public void onDeviceHangUp(int status) {
				// Preview is stopped before the attach check, so a hang-up always ends the
				// session. The mapping then runs as follows: status 0 shows play status 100,
				// status 1 shows 103, status 2 calls onSnapshotTaken, and any other value shows
				// nothing.
				switchPreview(window, false);
				if (!isViewAttached()) {
					return;
				}
				switch (status) {
					case 0:
						getView().showPlayStatus(window, 100);
						break;
					case 1:
						getView().showPlayStatus(window, 103);
						break;
					case 2:
						onSnapshotTaken();
						break;
					default:
						break;
				}
			}

			@Override
			public void onGetVersion(int version) {

			}

			@Override
			public void onGetChannelType(int type) {

			}

			@Override
			public void onGetRecordInfo(QvDeviceRecordInfo qvDeviceRecordInfo) {

			}

			@Override
			public void onCustomFunction(int channel, byte[] value) {
			}

			@Override
			public void onUnlockRet(int result) {
				if (!isViewAttached()) {
					return;
				}
				// A result arriving cancels the 15-second timeout started in unlock, so status 4
				// is not reported after this. A result of 0 reports status 2, and any other value
				// reports 3.
				unlockDisposables.clear();
				notifyUnlockResult(device, result == 0 ? 2 : 3);
				// For devices in no-password unlock mode, a failed unlock falls back to asking for
				// a password.
				if (device.isDeviceSwitchStateNoPasswordUnlock() && result != 0) {
					getView().showUnlockPasswordDialog();
				}
			}

			@Override
			public void onGetAttachmentInfo(QvDeviceAttachmentInfo qvDeviceAttachmentInfo) {
				if (!isViewAttached()) {
					return;
				}
				Logger.info("update device channels info: " + qvDeviceAttachmentInfo.toString());
				// The raw SDK info is wrapped and stored on the device. The channel display is
				// refreshed only when this window has focus, because updateChannelInfo drives the
				// shared controls.
				DeviceAttachmentInfo info = new DeviceAttachmentInfo(qvDeviceAttachmentInfo);
				device.setDeviceAttachmentInfo(info);
				if (window.equals(currentWindow)) {
					updateChannelInfo(window.getChannel());
				}
			}
		});
	}

	/**
	 * Any status other than 0 is shown on the window first. The switch below then changes window
	 * state, and every unlisted status releases the preview while keeping its pending mark.
	 */
	private void handlePlayStatus(PlayItem window, int status) {
		if (getView() == null) {
			return;
		}
		if (status != 0) {
			getView().showPlayStatus(window, status);
		}
		// do status change
		switch (status) {
			// -37 is shown a second time here, after switchPreview(false) has set the stop status
			// -100, so -37 is what remains on screen.
			case -37:
				switchPreview(window, false);
				getView().showPlayStatus(window, -37);
				break;
			case -29:
				switchPreview(window, false);
				break;
			case 0:
				// Status 0 only refreshes the window display from the previewing flag: 3 while
				// previewing, 2 otherwise.
				getView().showWindowStatus(window, window.previewing ? 3 : 2);
				break;
			case 2:
			case 19:
				getView().showWindowStatus(window, 3);
				break;
			case 3:
				// releasePreview keeps previewRequested, so onDeviceChange or resumeMarkedPreview
				// can restart this window later.
				releasePreview(window);
				getView().showWindowStatus(window, 1);
				break;
			case 4: {
				getView().showWindowStatus(window, 0);
				// The countdown stops at 0, so snapThumbnail is called once per start.
				if (window.thumbnailCountdown > 0) {
					window.thumbnailCountdown--;
					if (window.thumbnailCountdown == 0) {
						getModel().snapThumbnail(window);
					}
				}
				// A device that is not bound cannot keep previewing, so its preview is stopped
				// even though playback reported status 4.
				if (!window.getDevice().isBindDevice()) {
					switchPreview(window, false);
				}
				if (!window.playCompleteNotified) {
					window.playCompleteNotified = true;
					onPlayComplete(window);
				}
				// only the focused window keeps a talk connection
				PlayItem focused = currentWindow;
				if (focused != null && window != focused) {
					window.getPlayerCore().breakTalkConnection();
				}
				if (currentWindow != null && currentWindow.getPlayerCore() != null) {
					currentWindow.getPlayerCore().buildTalkConnection();
				}
				break;
			}
			case 5: {
				// Position works as a resume countdown. onRetry sets it to 3, so three status-5
				// events restart preview. onDeviceChange sets it to 1, so the first status 5
				// restarts it. While it is above 0, switchPreview refuses to start a playing item.
				int index = window.getPosition();
				if (index > 0) {
					getView().showWindowStatus(window, 3);
					window.setPosition(index - 1);
					if (window.getPosition() == 0) {
						switchPreview(window, true);
					}
				} else {
					getView().showWindowStatus(window, 2);
				}
				break;
			}
			default:
				releasePreview(window);
				break;
		}
	}

	/**
	 * The restart is armed only for windows that had a pending preview mark: release, then wait
	 * one status-5 event through the position countdown.
	 */
	private void onDeviceChange(PlayItem window) {
		Logger.info("on change: " + window.getIndex());
		if (window.previewRequested) {
			releasePreview(window);
			window.setPosition(1);
		}
	}

	@Override
	public void detachView(final PlayItem playItem) {
		// A window with no surface is skipped, so detaching twice does not detach the model
		// listeners twice.
		if (playItem.getSurfaceController() != null) {
			Logger.info("detachView: " + playItem.getIndex());
			getModel().detachListeners(playItem);
			playItem.setSurfaceController(null);
		}
	}

	@Override
	public void setCurrentFocus(PlayItem playItem) {
		Logger.info("setCurrentFocus: " + (playItem != null ? playItem.getIndex() : "null"));
		// The old window is silenced before focus moves, so talk and audio never stay live on a
		// window that lost focus.
		if (currentWindow != null) {
			// stop talking
			sendTalkData(currentWindow, false);
			// mute device
			switchTrack(currentWindow, false);
		}
		currentWindow = playItem;
		// enable new selected window
		if (currentWindow != null && getPlayState(playItem) == 4 && playItem.listenRequested) {
			// delay to activate
			RxJavaUtils.WaitMillis(200L, () -> onFocusDelayed(playItem));
		}
		// set control status when focus changed
		updateControls();
	}

	/**
	 * The focus check drops the delayed unmute when focus moved again within the 200 ms wait.
	 */
	private void onFocusDelayed(PlayItem playItem) {
		if (currentWindow == playItem) {
			switchTrack(playItem, true);
		}
	}

	@Override
	public void togglePreview(PlayItem playItem) {
		if (!isDeviceValid(playItem)) {
			return;
		}
		// Toggles from the previewing flag, so a window waiting for device resume (previewing
		// true, nothing playing) toggles to stop.
		switchPreview(playItem, !playItem.previewing);
	}

	@Override
	public void switchAllPreview(boolean start) {
		Logger.info("previewAllSwitch: " + start);
		// Each non-null window is torn down per window only when stopping: its preview is released
		// with the mark kept, its model resources are freed, and it shows status 2. A start
		// request does nothing per window and just refreshes the controls.
		for (int i = 0; i < windows.size(); i++) {
			PlayItem window = windows.get(i);
			if (window != null) {
				if (!start) {
					releasePreview(window);
					getModel().release(window);
					getView().showWindowStatus(window, 2);
				}
			}
		}
		if (start) {
			updateControls();
		} else {
			getView().showPreviewing(false);
		}
	}

	@Override
	public void releasePreview(PlayItem playItem) {
		// Releasing clears previewRequested through switchPreview, so it is saved and restored here to
		// keep the window's pending-preview mark.
		boolean previewRequested = playItem.previewRequested;
		switchPreview(playItem, false);
		playItem.previewRequested = previewRequested;
	}

	@Override
	public void resumeMarkedPreview(PlayItem playItem) {
		// Restarts preview only for windows still carrying the mark that releasePreview preserves.
		if (playItem.previewRequested) {
			switchPreview(playItem, true);
		}
	}

	/* ------------------------------UI关联------------------------------- */
	@Override
	public void switchPreview(PlayItem playItem, boolean previewing) {
		// Central preview switch, where previewing is the preview flag. Asking for the current
		// state returns here, so the nested calls with false below run the release branch once and
		// leave the flag false.
		if (!isDeviceValid(playItem)) {
			return;
		}
		Device device = playItem.getDevice();
		// Because of this check, a repeated start or stop is ignored; the release branch below
		// therefore runs once per session.
		if (playItem.previewing == previewing) { // 已经在预览
			return;
		}
		Logger.info("previewSwitch: position = " + playItem.getIndex() + "  " + previewing);
		playItem.previewing = previewing;
		// Cleared on both start and stop, so switchRecord waits for a fresh onGetFps after every
		// restart on VDP devices that support fps changes.
		playItem.fpsReceived = false; // set false till we get fps value
		// previewRequested mirrors the requested state. releasePreview restores it after a release, so
		// the mark survives and onDeviceChange and resumeMarkedPreview can restart preview.
		playItem.previewRequested = previewing;
		if (isViewAttached()) {
			// The view sees -101 and 3 on start, and -100 and 2 on stop, before any command is
			// sent.
			getView().showPlayStatus(playItem, previewing ? -101 : -100);
			getView().showWindowStatus(playItem, previewing ? 3 : 2);
		}
		if (previewing) {
			// send preview command
			Logger.info("isBindDevice=" + device.isBindDevice());
			if (!device.isBindDevice()) {
				// An unbound device is reset to stopped, which also clears previewRequested.
				// bindDevice then calls startPreview to start preview again once binding
				// completes.
				switchPreview(playItem, false);
				DeviceSdkManager.getInstance().bindDevice((BaseActivity) getView().getHostActivity(), device, () -> startPreview(playItem));
				return;
			} else {
				Logger.info("allowPreview=" + device.getDevicePermissionInfo().allowPreview());
				// Shared devices need preview permission. Without it, preview is reset and the
				// window shows status 106 and window state 2.
				if (device.isShareDevice() && !device.getDevicePermissionInfo().allowPreview()) { // not allowed to
																									// preview
					switchPreview(playItem, false);
					getView().showPlayStatus(playItem, 106);
					getView().showWindowStatus(playItem, 2);
					return;
				}
				// A playing device with a pending resume countdown is left flagged as previewing,
				// and the player is not started; the status-5 countdown in handlePlayStatus
				// resumes it.
				if (playItem.playing && playItem.getPosition() > 0) { // device is paused
					Logger.info("wait device resume");
					return;
				}
			}
			Logger.info("start play");
			int ret = getModel().startPlay(playItem);
			Logger.info("start play ret: " + ret);
			// A negative start result releases preview but keeps the mark; only -1 additionally
			// shows status -29.
			if (ret < 0) {
				if (ret == -1) {
					getView().showPlayStatus(playItem, -29);
				}
				releasePreview(playItem);
			}
			// Reset on every start. playCompleteNotified lets only the first status 4 run
			// onPlayComplete, and thumbnailCountdown counts status-4 events down from 6, so onPlayCountReached
			// fires on the sixth one.
			playItem.playCompleteNotified = false;
			playItem.thumbnailCountdown = 6;
		} else { // send release command
			// Order of teardown: cancel the preview timeout, stop recording (its save result comes
			// back through onRecordResult), mute, end talk, clear the connected flag, and only
			// then stop the player.
			scheduleTimeout(playItem, false);
			// end recording
			switchRecord(playItem, false);
			// end audio
			switchTrack(playItem, false);
			// end talking
			sendTalkData(playItem, false);
			playItem.connected = false;
			// stop player
			getModel().stopPlay(playItem);
		}
	}

	/**
	 * Callback target for bindDevice; it re-enters switchPreview with a start request.
	 */
	private void startPreview(PlayItem item) {
		switchPreview(item, true);
	}

	@Override
	public void setTalking(boolean talk) {
		// Requires the focused window to be playing (state 4); otherwise the press is ignored and
		// the talk button state is not changed.
		if (!isDevicePreviewing(currentWindow)) {
			return;
		}
		if (isViewAttached()) {
			getView().showTalkPressed(talk);
		}
		// do talking action
		sendTalkData(currentWindow, talk);
	}

	public void sendTalkData(PlayItem playItem, boolean talk) {
		Logger.info("talkDataSend: " + playItem.getIndex() + "  " + talk);
		if (!isDeviceValid(playItem)) {
			return;
		}
		// In half-duplex mode talking and listening exclude each other. Starting talk mutes the
		// audio track, and ending talk restores audio only if the user had asked to listen and
		// preview is still on.
		if (playItem.getDevice().getTalkMode() != Device.MODE_TALK_FULL_DUPLEX) {
			if (talk) {
				// disable voice
				switchTrack(playItem, false);
				// send talking data
				getModel().setTalking(playItem, true);
			} else {
				// send end talking data
				if (playItem.listenRequested && playItem.previewing) {
					switchTrack(playItem, true);
				}
				getModel().setTalking(playItem, false);
			}
		} else {
			// In full-duplex mode only the talk state is sent and the audio track is left as it
			// is.
			if (talk) { // sending
				// send talking data
				getModel().setTalking(playItem, true);
			} else { // releasing
				// send end talking data
				getModel().setTalking(playItem, false);
			}
		}
		// talking holds the last request from any window, and isTalking and switchVoice read
		// it.
		talking = talk;
		if (isViewAttached()) {
			getView().showTalking(talk);
		}
	}

	@Override
	public void switchVoice() {
		if (!isDevicePreviewing(currentWindow)) {
			return;
		}
		PlayItem window = currentWindow;
		// During half-duplex talk, audio stays muted, so the toggle is ignored until talk ends.
		if (window.getDevice().getTalkMode() == Device.MODE_TALK_FULL_DUPLEX || !talking) {
			// listenRequested records the requested audio state, which sendTalkData and setCurrentFocus check.
			window.listenRequested = !window.listening;
			switchTrack(window, window.listenRequested);
		}
	}

	public void switchTrack(PlayItem playItem, boolean listening) {
		if (!isDeviceValid(playItem)) {
			return;
		}
		// Repeated calls with the same state send nothing to the model, which lets teardown paths
		// call this freely.
		if (playItem.listening == listening) { // already in this state
			return;
		}
		playItem.listening = listening;
		Logger.info("trackSwitch: " + playItem.getIndex() + "  " + listening);
		getModel().setListening(playItem, listening);
		// The listening icon reflects only the focused window, so background windows change state
		// silently.
		if (isViewAttached() && playItem.equals(currentWindow)) {
			getView().showListening(playItem.listening);
		}
	}

	@Override
	public void toggleRecord() {
		if (!isDevicePreviewing(currentWindow)) {
			return;
		}
		PlayItem window = currentWindow;
		switchRecord(window, !window.recording);
	}

	public void switchRecord(PlayItem playItem, boolean recording) {
		Logger.info("recordSwitch: " + playItem.getIndex() + "  " + recording);
		if (!isDeviceValid(playItem)) {
			return;
		}
		// Same-state requests return before any command, so stopping an idle window sends no
		// record command and raises no save message.
		if (playItem.recording == recording) {
			return;
		}
		if (recording) {
			// Recording is held back until onGetFps has set fpsReceived.
			if (playItem.getDevice().getDeviceModel() == Device.DEVICE_MODEL_VDP
					&& playItem.getDevice().getDeviceAbility().isSupportFpsModify() && !playItem.fpsReceived) {
				// wait to receive the fps value
				Logger.info("wait fps...");
				return;
			}
			// A stored fps of 2 refuses recording with a hint toast, but only while a view is
			// attached to show it.
			if (playItem.getDevice().getFps() == 2 && isViewAttached()) {
				getView().showToast(R.string.key_record_fail_fps_hint);
				return;
			}
			// The start command is sent only while previewing, with an empty result callback. The
			// recording flag below is set in either case.
			if (playItem.previewing) {
				getModel().recordVideo(playItem, true, VideoPreviewPresenter::doNothing);
			}
		} else {
			// Only stopping reports a result, through onRecordResult, which shows the saved or
			// failed message.
			getModel().recordVideo(playItem, false, this::onRecordResult);
		}
		playItem.recording = recording;
		if (isViewAttached()) {
			getView().showRecording(playItem, recording);
		}
	}

	private void onRecordResult(int code) {
		// Code 0 shows the saved hint; any other code shows the failure hint.
		if (code == 0) {
			if (isViewAttached()) {
				getView().onMessage(getString(R.string.key_record_save_hint));
			}
		} else {
			if (isViewAttached()) {
				getView().onMessage(getString(R.string.key_record_save_failed_hint));
			}
		}
	}

	@Override
	public void snapshot() {
		Logger.info("snapshot");
		if (!isDevicePreviewing(currentWindow)) {
			return;
		}
		getModel().saveSnapshot(currentWindow);
		if (isViewAttached()) {
			getView().showSnapshotSaved();
		}
	}

	@Override
	public void setFps(int status) {
		Logger.info("setFps: " + status);
		// Requires the focused window to be playing and its device to support fps changes; the
		// result arrives later through onGetFps.
		if (!isDevicePreviewing(currentWindow)) {
			return;
		}
		if (!currentWindow.getDevice().getDeviceAbility().isSupportFpsModify()) {
			if (isViewAttached()) {
				getView().showToast(R.string.key_device_feature_not_support);
			}
			return;
		}
		getModel().setFps(currentWindow, status);
	}

	@Override
	public void unlock(int index, String pwd) {
		if (!isDevicePreviewing(currentWindow)) {
			return;
		}
		final Device device = currentWindow.getDevice();
		// Needs both the unlock ability and unlock permission; missing either shows the
		// unsupported toast.
		if (!device.getDeviceAbility().isSupportUnlock() || !device.getDevicePermissionInfo().allowUnlock()) {
			if (isViewAttached()) {
				getView().showToast(R.string.key_device_feature_not_support);
			}
			return;
		}
		// TextUtils.isEmpty rejects both null and empty passwords, so neither sends a command.
		if (TextUtils.isEmpty(pwd) || pwd.length() < 1) {
			return;
		}
		// Status 1 is shown before the command is sent. Clearing first cancels any earlier timer,
		// so only the newest unlock can time out.
		notifyUnlockResult(device, 1);
		Logger.info("unlock");
		getModel().unlock(currentWindow, index, device.getCurrentChannel(), pwd);
		unlockDisposables.clear();
		// report a timeout if no unlock result arrives in time
		Observable.timer(15L, TimeUnit.SECONDS)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseObserver() {
					@Override
					public void onSubscribe(Disposable d) {
						super.onSubscribe(d);
						unlockDisposables.add(d);
					}

					@Override
					public void onNext(Object value) {
						// The timer emits once after 15 seconds and reports status 4, unless
						// onUnlockRet cleared it first.
						onTimeout((Long) value);
					}

					public void onTimeout(Long value) {
						notifyUnlockResult(device, 4);
					}
				});
	}

	@Override
	public void onSnapshotTaken() {
		if (!isDeviceValid(currentWindow)) {
			return;
		}
		currentWindow.getDevice();
	}

	@Override
	public void updateDeviceInfo(PlayItem playItem) {
		if (!isDeviceValid(playItem)) {
			return;
		}
		Logger.info("updateDeviceInfo: " + playItem.getIndex() + " : " + playItem.getDevice().getCid());
		Device device = playItem.getDevice();
		// A device whose preview permission was revoked is stopped even while the view is
		// detached; the unlock button is refreshed only for the focused window.
		if (!device.getDevicePermissionInfo().allowPreview()) {
			switchPreview(playItem, false);
		}
		if (!isViewAttached()) {
			return;
		}
		if (playItem == currentWindow) {
			getView().setUnlockVisible(device.getDeviceAbility().isSupportUnlock() && device.getDevicePermissionInfo().allowUnlock());
		}
	}

	/**
	 * Maps a channel number into a display number. Numbers up to the camera count come back
	 * unchanged. Numbers in the next CCTV range become 100 plus their offset: with 2 cameras and 4
	 * CCTV channels, 3 maps to 100 and 6 to 103. Numbers beyond both ranges are returned as they
	 * are.
	 */
	public int mapChannelNumber(Channel channel) {
		int channelNumber = channel.getChannelNum();
		int devChannelNum = channel.getDevice().getDeviceCameraNum();
		int nvrChannelNum = channel.getDevice().getDeviceCctvNum();
		if (channelNumber <= devChannelNum) {
			channelNumber++;
			channelNumber--;
		} else if (channelNumber <= (devChannelNum + nvrChannelNum)) {
			channelNumber = channelNumber + 100;
			channelNumber = channelNumber - 1 - devChannelNum;
		}
		return channelNumber;
	}

	/* ------------------------------UI属性------------------------------- */
	@Override
	public boolean isTalking() {
		return talking;
	}

	@Override
	public boolean isAnyPreviewing() {
		// Scans every window without stopping early, and returns false for an empty list.
		boolean previewing = false;
		for (PlayItem playItem : windows) {
			if (playItem.previewing) {
				previewing = true;
			}
		}
		return previewing;
	}

	/**
	 * 重新预览
	 */
	@Override
	public void onRetry() {
		Logger.info("rePreview");
		// Each window is stopped, which clears its pending mark, and its position is set to 3.
		// Preview then restarts on the third status-5 event in handlePlayStatus.
		for (int i = 0; i < windows.size(); i++) {
			PlayItem playItem = windows.get(i);
			if (playItem != null) {
				switchPreview(playItem, false);
				playItem.setPosition(3);
			}
		}
	}

	@Override
	public int getRatioSize() {
		// Returns 1 when the focused channel uses ratio size, otherwise 0, including when there is
		// no valid focused window.
		if (!isDeviceValid(currentWindow)) {
			return 0;
		}
		Channel channel = currentWindow.getChannel();
		return channel.isRationSize() ? 1 : 0;
	}

	@Override
	public void setRatioSize(int level) {
		if (!isDevicePreviewing(currentWindow)) {
			return;
		}
		Device device = currentWindow.getDevice();
		// The level shown is read back from the channel after the model call rather than taken
		// from the argument.
		getModel().setAspectMode(currentWindow, level);
		getView().onLevel(currentWindow.getChannel().isRationSize() ? 1 : 0);
	}

	@Override
	public void checkUnlockPassword(final String pwd) {
		Logger.info("checkUnlockPassword");
		if (!isDeviceValid(currentWindow)) {
			return;
		}
		final Device device = currentWindow.getDevice();
	}

	@Override
	public void loadUnboundChannels(final int type) {
		// The channel scan runs on an io thread and the list is delivered on the main thread; type
		// is passed through to the view unchanged.
		Observable
				.create(this::collectUnboundChannels)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseObserver() {
					@Override
					public void onNext(Object value) {
						onChannelListReady((List<Channel>) value);
					}

					public void onChannelListReady(final List<Channel> value) {
						if (isViewAttached()) {
							getView().onChannelsLoaded(value, type);
						}
					}
				});
	}

	private void collectUnboundChannels(final ObservableEmitter<List<Channel>> emitter) throws Exception {
		List<Channel> channels = new ArrayList<>();
		// Walks every device in the shared DeviceList and keeps each channel that no window holds.
		// The match compares object identity, so an equal but separate Channel object counts as
		// unused.
		for (Device device : DeviceList.mList) {
			for (Channel channel : device.getChannelList()) {
				boolean notUsed = true;
				for (PlayItem playItem : windows) {
					// skip channels already shown in a window
					if (playItem.getChannel() == channel) {
						notUsed = false;
						break;
					}
				}
				if (notUsed) {
					channels.add(channel);
				}
			}
		}
		emitter.onNext(channels);
		emitter.onComplete();
	}

	@Override
	public void ptzControl(PlayItem item, int value) {
		if (!isDevicePreviewing(item)) {
			return;
		}
		getModel().ptzControl(item, value);
	}

	@Override
	public void switchStream(PlayItem playItem) {
		if (!isDevicePreviewing(playItem)) {
			return;
		}
		int devicePreviewSteam;
		Channel channel = playItem.getChannel();
		// Steps through the streams as a cycle: 2 goes to 3, 3 goes to 1, and anything else,
		// including 1, goes to 2.
		switch (channel.getPreviewSteam()) {
			case 2:
				devicePreviewSteam = 3;
				break;
			case 3:
				devicePreviewSteam = 1;
				break;
			default:
				devicePreviewSteam = 2;
				break;
		}
		// Recording is stopped before the stream changes, and its save result comes back through
		// onRecordResult.
		if (playItem.recording) {
			// end recording
			switchRecord(playItem, false);
		}
		getModel().setStream(playItem, devicePreviewSteam);
		getView().showStream(devicePreviewSteam);
	}

	@Override
	public void loadPresets(PlayItem playItem) {
		if (!isDeviceValid(playItem)) {
			return;
		}
		getView().setPresetLoading(true);
		// The loading spinner stays on until handlePresetResult runs; it is not cleared when the
		// view is detached.
		getModel().loadPresets(playItem, result -> handlePresetResult(playItem, result));
	}

	private void handlePresetResult(PlayItem item, QvResult result) {
		if (!isViewAttached()) {
			return;
		}
		getView().setPresetLoading(false);
		// On code 0 the result is cast to a preset list; any other code is shown as a message.
		if (result.getCode() == 0) {
			getView().showPresets(item, (List<PTZPresetBean>) result.getResult());
		} else {
			getView().showMessage(result.getCode());
		}
	}

	@Override
	public void onPresetAdded(PlayItem playItem, PTZPresetBean preset) {
		if (!isDeviceValid(playItem)) {
			return;
		}
		getView().showLoading();
		getModel().addPreset(playItem, preset, this::onPresetSaved);
	}

	private void onPresetSaved(int code) {
		if (!isViewAttached()) {
			return;
		}
		getView().hideLoading();
		if (code == 0) {
			getView().showToast(R.string.key_save_success);
		} else {
			getView().showMessage(code);
		}
	}

	@Override
	public void onPresetDeleted(PlayItem playItem, PTZPresetBean preset) {
		// Deleting a single preset requires the window to be playing, while loading, adding and
		// bulk deletion only need a valid device.
		if (!isDevicePreviewing(playItem)) {
			return;
		}
		getView().setPresetLoading(true);
		getModel().deletePreset(playItem, preset, this::onPresetDeleteResult);
	}

	private void onPresetDeleteResult(int code) {
		if (!isViewAttached()) {
			return;
		}
		getView().setPresetLoading(false);
		if (code != 0) {
			getView().showMessage(code);
		}
	}

	@Override
	public void deletePresets(PlayItem item, List<PTZPresetBean> presets) {
		if (!isDeviceValid(item)) {
			return;
		}
		getView().setPresetLoading(true);
		getModel().deletePresets(item, presets, code -> onPresetListSaved(item, presets, code));
	}

	private void onPresetListSaved(PlayItem item, List<PTZPresetBean> presets, int code) {
		if (!isViewAttached()) {
			return;
		}
		getView().setPresetLoading(false);
		// The view removes the presets only after the model reports code 0, so a failure leaves
		// the list as shown.
		if (code != 0) {
			getView().showMessage(code);
		} else {
			getView().removePresets(item, presets);
		}
	}

	@Override
	public File getSnapshotFile(PlayItem playItem) {
		if (!isDevicePreviewing(playItem)) {
			return null;
		}
		// Returns null when the window is not playing; otherwise the file returned by the model,
		// named temp.jpg.
		return getModel().captureSnapshot(playItem, "temp.jpg");
	}

	@Override
	public void capturePresetSnapshot(PlayItem playItem, PTZPresetBean preset) {
		if (!isDevicePreviewing(playItem)) {
			return;
		}
		// The preset's name is used as the snapshot name, and the list is refreshed only when the
		// model returns a file.
		if (getModel().captureSnapshot(playItem, preset.getPresetName()) != null) {
			getView().refreshPresetList();
		}
	}

	@Override
	public void onFishEyeTypeChanged(PlayItem playItem, EapilSingleFishPlayerType type) {
		getModel().setFishEyeType(playItem, type);
	}

	@Override
	public void setFixType(PlayItem item, int value) {
		getModel().setFixType(item, value);
	}

	private void updateControls() {
		PlayItem playItem = currentWindow;
		// With no focus every control is reset to off and the fish-eye panel is hidden.
		if (playItem == null) {
			getView().showPreviewing(false);
			getView().showListening(false);
			getView().showRecording(null, false);
			getView().onScaleChanged(false);
			getView().setUnlockVisible(false);
			getView().setPlaybackVisible(false);
			getView().onSoundChanged(false);
			getView().hideFishEye();
		} else {
			Device device = playItem.getDevice();
			Channel channel = playItem.getChannel();
			DeviceAbility ability = device.getDeviceAbility();
			DevicePermissionInfo info = device.getDevicePermissionInfo();
			getView().showPreviewing(playItem.previewing);
			getView().showListening(playItem.listening);
			getView().showRecording(playItem, playItem.recording);
			getView().onSpeedChanged(device.getFps());
			// Scale is shown as enabled only when the device's upgrade status is 4.
			getView().onScaleChanged(device.getUpgradeStatus() == 4);
			getView().onLevel(channel.isRationSize() ? 1 : 0);
			getView().setUnlockVisible(ability.isSupportUnlock() && device.getDevicePermissionInfo().allowUnlock());
			getView().setPlaybackVisible(info.allowPlayback() && (ability.isSupportPicture() || ability.isSupportRecord()));
			getView().showStream(channel.getPreviewSteam());
			getView().onSoundChanged(ability.isSupportMultiChannel());
			getView().setHasPreset(ability.isSupportPreset());
			// Fish-eye settings are read from the window's player core, so this branch needs that
			// core to exist.
			if (ability.isSupportFishEyes()) {
				getView().onFishEyeConfig(playItem.getPlayerCore().getFishEyesPlayerType(), playItem.getPlayerCore().getFishEyesFixType());
			} else {
				getView().hideFishEye();
			}
			updateChannelInfo(playItem.getChannel());
		}
	}

	private int getPlayState(PlayItem playItem) {
		// The validity check looks at currentWindow, not the argument, so with no valid focused
		// window every item reports -1 and fails the state-4 checks.
		return isDeviceValid(currentWindow) ? getModel().getPlayerState(playItem) : -1;
	}

	private void onPlayComplete(final PlayItem playItem) {
		Logger.info("onPlayComplete: " + playItem.getDevice().getCid());
		final int playState = getPlayState(playItem);
		// invalid state
		if (playState != 4) {
			return;
		}
		// Non-shared, unlock-capable devices still on the default auth code must change it. The
		// dialog is shown and preview ends with its mark kept, and the audio restore below is
		// skipped.
		if (!playItem.getDevice().isShareDevice() && playItem.getDevice().getDeviceAbility().isSupportUnlock()) {
			if (playItem.getDevice().isDefaultAuthCode()) {
				Logger.info("modify default password");
				getView().showAuthCodeForceModifyDialog(playItem.getDevice());
				// finish playing session
				releasePreview(playItem);
				return;
			}
		}
		// Audio comes back after 200 ms only if the user had asked to listen and this window still
		// has focus.
		if (playItem.listenRequested && currentWindow == playItem) {
			// delay to activate
			RxJavaUtils.WaitMillis(200L, () -> onPlayDelayedFocus(playItem));
		}
		checkDeviceInfo(playItem.getDevice());
	}

	private void onPlayDelayedFocus(PlayItem playItem) {
		// Rechecks focus after the delay, so a window that lost focus in the meantime stays muted.
		if (currentWindow == playItem) {
			switchTrack(playItem, true);
		}
	}

	/**
	 * Any running timer for this index is disposed first. With enable true, a new one stops
	 * preview after getTimeoutSeconds and shows status 104. The only call here passes false, from
	 * the release branch of switchPreview.
	 */
	private void scheduleTimeout(final PlayItem window, boolean enable) {
		int position = window.getIndex();
		if (previewTimeouts.get(position) != null && !previewTimeouts.get(position).isDisposed()) {
			previewTimeouts.get(position).dispose();
		}
		if (enable) {
			Observable.timer(getTimeoutSeconds(), TimeUnit.SECONDS)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new BaseObserver() {
						@Override
						public void onNext(Object value) {
							onTimeout((Long) value);
						}

						@Override
						public void onSubscribe(Disposable d) {
							super.onSubscribe(d);
							// Stored when subscribing, so a later call can dispose this timer
							// before it fires.
							previewTimeouts.put(window.getIndex(), d);
						}

						public void onTimeout(Long value) {
							Logger.info("previewTimeout");
							switchPreview(window, false);
							if (isViewAttached()) {
								getView().showPlayStatus(window, 104);
							}
						}
					});
		}
	}

	public int getTimeoutSeconds() {
		return 90;
	}

	private boolean isDeviceValid(final PlayItem playItem) {
		// Logs an error on failure, so callers return silently.
		boolean result = playItem != null && playItem.getDevice() != null;
		if (!result) {
			Logger.error("checkDevice fail!");
		}
		return result;
	}

	/**
	 * Player state 4 is treated as playing here and in setCurrentFocus and onPlayComplete.
	 */
	private boolean isDevicePreviewing(PlayItem playItem) {
		boolean result = playItem != null && playItem.getDevice() != null
				&& getPlayState(playItem) == 4;
		if (!result) {
			Logger.error("checkDevicePreview fail!");
		}
		return result;
	}

	private void updateChannelInfo(final Channel channel) {
		if (!isViewAttached()) {
			return;
		}
		// Shows the mapped channel number from mapChannelNumber while passing the raw number to
		// the unlock binding.
		getView().showChannelNumber(mapChannelNumber(channel));
		getView().bindUnlockDevice(channel.getChannelNum(), channel.getDevice());
	}

	private void checkDeviceInfo(Device device) {
		Logger.info("checkDeviceInfo");
	}

	private void notifyUnlockResult(Device device, int status) {
		if (!isViewAttached()) {
			return;
		}
		// No-password unlock devices use a separate view state. Statuses are 1 before sending, 2
		// for result 0, 3 for any other result and 4 on timeout.
		if (device.isDeviceSwitchStateNoPasswordUnlock()) {
			getView().showNoPasswordUnlockState(status);
		} else {
			getView().showUnlockState(status);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels a pending unlock timeout, so it cannot report to this presenter after destroy.
		unlockDisposables.clear();
	}

	/**
	 * Result callback for starting a recording, whose result needs no handling.
	 */
	private static void doNothing(int code) {
	}
}
