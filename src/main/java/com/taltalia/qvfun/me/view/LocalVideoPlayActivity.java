/*
 * Plays the local video named by the "intent_path" extra on a GL surface through PreviewPresenter,
 * with a seek bar, play/pause, mute, fish-eye controls, save and delete. setListeners starts
 * playback, and when DeviceSdkManager returns OSD info for the file it also prepares stroked
 * channel and time overlays. After that the presenter drives the screen through the PlayerViewApi
 * callbacks for times, progress, icons and the OSD clock. Leaving through the title back button or
 * the back key calls onSeekStart before finish, and onPause calls onSeekEnd. Delete removes
 * nothing here: it finishes with RESULT_OK and leaves the action to the opener.
 */
package com.taltalia.qvfun.me.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.velvelix.mvpart.presenter.BasePresenter2;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.qvfun.me.contract.PlayerContract;
import com.taltalia.qvfun.me.presenter.PreviewPresenter;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.sdk.DeviceSdkManager;
import com.taltalia.qvfun.publico.util.ConfirmDialogHelper;
import com.taltalia.qvfun.publico.view.MyStrokeTextView;
import com.taltalia.qvfun.publico.widget.FishEyeController;
import com.taltalia.qvfun.publico.widget.MessageEditDialog;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

import es.golmar.g2callplus.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocalVideoPlayActivity extends TitlebarBaseActivity implements PlayerContract.PlayerViewApi {
    @BindView(R.id.surface)
    MyGLSurfaceView surface;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.seekbar)
    SeekBar seekbar;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.iv_sound)
    ImageView ivSound;
    @BindView(R.id.iv_fish_btn)
    ImageView ivFishBtn;
    @BindView(R.id.tv_channel)
    MyStrokeTextView tvChannel;
    @BindView(R.id.tv_time)
    MyStrokeTextView tvTime;
    @BindView(R.id.fec_main)
    FishEyeController fecMain;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_file_time)
    TextView tvFileTime;

    private String videoPath;
    /**
     * Tracks the seek bar on every change, including setProgress calls from the presenter, but
     * reaches the presenter only when the user lifts the thumb, so a drag causes one seek instead
     * of one per step.
     */
    private int seekProgress = 0;
    /**
     * Stays null when the file has no OSD info; updateOsdTime then does nothing and the overlay
     * labels keep their layout text.
     */
    private QvDeviceOsdInfo osdInfo = null;
    /**
     * One helper is reused for every save request; its listener is set again each time in
     * requestSaveToAlbum.
     */
    private ConfirmDialogHelper albumSaver;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Uses the title the pager built, such as "3/5", and replaces the default back action with
        // onHomeClicked.
        setTitleAndLeftClick(getIntent().getStringExtra("intent_title"),
                R.drawable.publico_selector_btn_back, this::onHomeClicked);
    }

    /**
     * Calls onSeekStart before finishing, the same sequence the back key uses, so both exits leave
     * the presenter in the same state.
     */
    private void onHomeClicked(View view) {
        ((PreviewPresenter) getPresenter()).onSeekStart();
        finish();
    }

    @Override
    public BasePresenter2 createPresenter() {
        return newPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_local_video_play;
    }

    public PreviewPresenter newPresenter() {
        return new PreviewPresenter(this, this);
    }

    @Override
    public void initViews() {
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                seekProgress = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                ((PreviewPresenter) getPresenter()).seekTo(seekProgress);
            }
        });

        fecMain.setOnTypeChangeListener(new FishEyeController.OnTypeChangeListener() {
            @Override
            public void onModeChanged(EapilSingleFishPlayerType mode) {
                ((PreviewPresenter) getPresenter()).setFishPlayerType(mode);
            }

            @Override
            public void onFixTypeChanged(int fixType) {
                ((PreviewPresenter) getPresenter()).setFishEyeMode(fixType);
            }

            @Override
            public void onFuncVisibilityChanged(boolean isVisible) {

            }
        });
    }

    @Override
    public void setListeners() {
        Intent intent = getIntent();
        videoPath = intent.getStringExtra("intent_path");
        ((PreviewPresenter) getPresenter()).startPlay(videoPath, surface);
        osdInfo = DeviceSdkManager.getOsdInfo(videoPath);
        if (osdInfo != null) {
            // The pattern comes from the OSD info, and Locale.ENGLISH keeps month and day names
            // fixed regardless of the device language.
            timeFormat = new SimpleDateFormat(osdInfo.getTimeFormat(), Locale.ENGLISH);
            osdDate = new Date();
            osdInfo.applyChannel(tvChannel);
            osdInfo.applyTime(tvTime);
            tvChannel.applyStroke();
            tvTime.applyStroke();
            // The overlay clock starts at the OSD base time; updateOsdTime later offsets it by the
            // playback position.
            osdDate.setTime(osdInfo.getTime());
            tvTime.setText(timeFormat.format(osdDate));
        }
        albumSaver = new ConfirmDialogHelper(context);

        tvName.setText(intent.getStringExtra("intent_file_name"));
        String dateTime = intent.getStringExtra("intent_file_time");
        if (dateTime != null) {
            // A value with a space is split over two lines, so "A B" becomes "A\nB". A value
            // without a space is shown unchanged, so no out-of-range index is read here.
            tvFileTime.setText(dateTime.split(" ").length > 1 ? String.format("%s\n%s", dateTime.split(" ")[0], dateTime.split(" ")[1]) : dateTime);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((PreviewPresenter) getPresenter()).onSeekEnd();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            ((PreviewPresenter) getPresenter()).onSeekStart();
            finish();
            // Returning true consumes the back key, so the superclass does not handle it a second
            // time after finish.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPlaybackEnd() {

    }

    /**
     * Both fields are created only inside the osdInfo branch of setListeners; the osdInfo null
     * check in updateOsdTime keeps them from being used when they were never created.
     */
    private SimpleDateFormat timeFormat;
    private Date osdDate;

    @Override
    public void updateOsdTime(int timestamp) {
        // A base time of zero or less means the file has no usable clock, so the overlay time is
        // left as it is.
        if (osdInfo == null || osdInfo.getTime() <= 0) {
            return;
        }
        // timestamp is in seconds and is scaled to milliseconds; for example, 90 adds 90000 to the
        // base. The product is int arithmetic, exact up to 2,147,483 seconds.
        osdDate.setTime(osdInfo.getTime() + timestamp * 1000);
        tvTime.setText(timeFormat.format(osdDate));
    }

    @Override
    public void showEndTime(String text) {
        tvEndTime.setText(text);
    }

    @Override
    public void showStartTime(String text) {
        tvStartTime.setText(text);
    }

    @Override
    public void setSeekProgress(int progress) {
        seekbar.setProgress(progress);
    }

    @Override
    public void showPaused() {
        // Paused resets the sound icon to the voice drawable as well as the play icon.
        ivPlay.setImageResource(R.drawable.preview_selector_btn_play);
        ivSound.setImageResource(R.drawable.preview_selector_btn_voice);
    }

    @Override
    public void showPlaying() {
        ivPlay.setImageResource(R.drawable.preview_selector_btn_stop);
    }

    @Override
    public void showMuted() {
        ivPlay.setImageResource(R.drawable.preview_selector_btn_play);
        ivSound.setImageResource(R.drawable.preview_selector_btn_mute);
    }

    @Override
    public void showStopped() {
        ivPlay.setImageResource(R.drawable.preview_selector_btn_play);
    }

    @Override
    public void updateSoundIcon(boolean isMuted) {
        // true selects the voice drawable and false the mute drawable, the opposite mapping from
        // showMuted, so the two methods leave different icons for the same mute state.
        if (isMuted) {
            ivSound.setImageResource(R.drawable.preview_selector_btn_voice);
        } else {
            ivSound.setImageResource(R.drawable.preview_selector_btn_mute);
        }
    }

    @OnClick({R.id.iv_play, R.id.iv_sound, R.id.iv_save, R.id.iv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_play:
                ((PreviewPresenter) getPresenter()).pauseOrResume();
                break;
            case R.id.iv_sound:
                ((PreviewPresenter) getPresenter()).toggleMute();
                break;
            case R.id.iv_save:
                List<String> paths = new ArrayList<>();
                // Gives the presenter a one-element list with this file's path; any confirmation
                // step arrives later through requestSaveToAlbum.
                paths.add(videoPath);
                ((PreviewPresenter) getPresenter()).setFiles(paths);
                break;
            case R.id.iv_delete:
                showDeleteDialog();
                break;
        }
    }

    @Override
    public void showFishEye(EapilSingleFishPlayerType fishType, int fishEyeMode) {
        fecMain.setVisibility(View.VISIBLE);
        fecMain.setFishEyesState(fishType, fishEyeMode);
        // bringToFront draws the controller above the video surface it overlaps once it becomes
        // visible.
        fecMain.bringToFront();
    }

    @Override
    public void hideFishEye() {
        fecMain.setVisibility(View.GONE);
    }

    private void saveToAlbum() {
        ((PreviewPresenter) getPresenter()).saveToAlbum();
    }

    @Override
    public void requestSaveToAlbum() {
        // The listener is set again on every request, so a confirmed dialog always calls the
        // presenter's saveToAlbum.
        albumSaver.setListener(this::saveToAlbum);
        albumSaver.showConfirm(context.getString(R.string.key_album_save_to_phone));
    }

    @Override
    public void onSaveResult(boolean isSuccess) {
        showToast(isSuccess ? R.string.key_save_success : R.string.key_save_fail);
    }

    private void showDeleteDialog() {
        MessageEditDialog dialog = new MessageEditDialog(context);
        dialog.setMessageRes(R.string.key_delete_hint);
        dialog.setConfirmButtonRes(R.string.key_delete, () -> deleteCurrent(dialog));
        dialog.setCancelButtonRes(R.string.key_cancel, dialog::dismiss);
        dialog.show();
    }

    private void deleteCurrent(MessageEditDialog dialog) {
        dialog.dismiss();
        // The file is not deleted here; RESULT_OK tells the opener to delete it, and
        // ImagePagerActivity does so in onActivityResult.
        setResult(Activity.RESULT_OK);
        finish();
    }

}
