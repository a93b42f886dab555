/*
 * Builds the alarm or door call screen in code and hands each user action to the presenter, which
 * reports back through the view callbacks below. The device comes from the intent's message or
 * from "intent_device_uid"; an unknown device closes the screen at once. The presenter first gets
 * handleIncomingCall and then createView with the render surface for the chosen channel. The
 * accepted flag, set only by showAcceptedCall, decides whether the cancel button hangs up or
 * refuses. Preview drawing is switched off in onStop and back on in onRestart.
 */
package com.taltalia.qvfun.push.view;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltalia.qvfun.device.manage.view.DeviceVerificationCodeModifyActivity;
import com.taltalia.qvfun.preview.item.PreviewItem;
import com.taltalia.qvfun.publico.base.BaseActivity;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.widget.MessageEditDialog;
import com.taltalia.qvfun.push.alarmcall.AlarmCallPresenterImpl;
import com.taltalia.qvfun.push.contract.AlarmPushContract;
import com.taltalia.qvfun.push.entity.AlarmMessageInfo;
import com.taltalia.qvfun.push.preview.PreviewPresenter;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

import es.golmar.g2callplus.R;

/**
 * Alarm / door call screen: the device's live picture, accept, talk and hang up, all run by
 * AlarmCallPresenterImpl. Opened with "alarm_message_info", or with "intent_device_uid" for a call
 * placed from the device list.
 */
public class PushCallActivity extends BaseActivity<AlarmPushContract.AlarmCallPresenter> implements AlarmPushContract.AlarmCallView {
    /** The texts the preview screens show for the call's statuses; the others show the device's name. */
    private static final int[][] STATUS_TEXTS = {{2, R.string.key_connecting}, {3, R.string.key_connect_fail},
            {19, R.string.key_buffering}, {100, R.string.key_device_interrupt}, {101, R.string.key_device_offline},
            {103, R.string.key_device_busy}, {104, R.string.key_preview_timeout}, {106, R.string.key_ret_auth_unauthorized}};
    /**
     * Shows the device's name until showCallStatus replaces it with a status text.
     */
    private TextView statusView;
    /**
     * Fallback text for showCallStatus when a status has no entry in STATUS_TEXTS.
     */
    private String deviceName;
    private Button acceptButton;
    private Button talkButton;
    /**
     * False until the presenter reports the call as accepted; read by the cancel button.
     */
    private boolean accepted;

    @Override
    public int getLayoutId() {
        // The screen's views are built in initData and set with setContentView, not taken from a
        // layout resource.
        return 0;
    }

    @Override
    public AlarmPushContract.AlarmCallPresenter createPresenter() {
        return new AlarmCallPresenterImpl(new PreviewPresenter(), this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Lets the window show over the lock screen and switch the screen on, so an incoming call
        // is visible on a locked device.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        AlarmMessageInfo info = getIntent().getParcelableExtra("alarm_message_info");
        // A call placed from the device list carries only the device uid, so a blank message is
        // made with just that id.
        if (info == null) {
            info = new AlarmMessageInfo();
            info.setCid(getIntent().getStringExtra("intent_device_uid"));
        }
        Device device = DeviceList.getDevice(info.getCid());
        // With no matching device the screen closes before any view is built or any presenter call
        // is made.
        if (device == null) {
            finish();
            return;
        }
        // Starts from the device's only channel; the loop then takes the channel whose number
        // matches the message's, and with duplicate numbers the last match wins.
        Channel channel = device.getOnlyChannel();
        for (Channel c : device.getChannelList()) {
            if (c.getChannelNum() == info.getChannel()) channel = c;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        MyGLSurfaceView renderView = new MyGLSurfaceView(this);
        // Width -1 (match parent), height 0 and weight 1 give the video all the height the status
        // text and buttons leave free.
        root.addView(renderView, new LinearLayout.LayoutParams(-1, 0, 1));
        statusView = new TextView(this);
        // The name is kept because showCallStatus falls back to it for unlisted statuses.
        statusView.setText(deviceName = device.getDeviceName());
        root.addView(statusView);
        acceptButton = addButton(root, getString(R.string.key_accept), v -> presenter.acceptCall());
        // Toggles talking by reading the presenter's current state, so the button itself holds no
        // talk state.
        talkButton = addButton(root, getString(R.string.key_call), v -> presenter.setTalking(!presenter.isTalking()));
        // Before acceptance the call is refused; after it, it is hung up.
        addButton(root, getString(android.R.string.cancel), v -> {
            if (accepted) presenter.hangUp();
            else presenter.refuseCall();
        });
        setContentView(root);
        // Talk stays disabled until showAcceptedCall enables it.
        talkButton.setEnabled(false);
        // A call opened without "alarm_message_info" (from the device list) always auto-accepts;
        // an alarm call auto-accepts only when "auto_accept_indoor_call" is true.
        boolean autoAccept = !getIntent().hasExtra("alarm_message_info") || getIntent().getBooleanExtra("auto_accept_indoor_call", false);
        // Only a call waiting for the user gets the automatic refusal started.
        if (!autoAccept) presenter.startAutoRefuse();
        presenter.handleIncomingCall(info, autoAccept);
        // The render view is handed over after the call is set up, for the channel picked above.
        presenter.createView(new PreviewItem(0, channel, renderView));
    }

    private Button addButton(LinearLayout root, String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        root.addView(button);
        return button;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops drawing while the screen is hidden; onRestart turns it back on.
        presenter.setPreviewAllEnabled(false);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        presenter.setPreviewAllEnabled(true);
    }

    @Override
    public void finish() {
        // A call that came up over the background goes back there when it ends.
        if (getIntent().getBooleanExtra("intent_in_background", false)) moveTaskToBack(true);
        super.finish();
    }

    @Override
    public void showAcceptedCall() {
        // From here the cancel button hangs up instead of refusing.
        accepted = true;
        acceptButton.setVisibility(View.GONE);
        talkButton.setEnabled(true);
    }

    @Override
    public void showTalkStarted() {
        talkButton.setSelected(true);
    }

    @Override
    public void showHangUp() {
        finish();
    }

    @Override
    public void promptPasswordChange(Device device) {
        // Confirming opens the code change screen for this device with modify type 3 and closes
        // the call screen; dismissing the dialog leaves the call running.
        MessageEditDialog dialog = new MessageEditDialog(this);
        dialog.setMessage(getString(R.string.K2697_default_password_warning));
        dialog.setConfirmButton(getString(R.string.key_confirm), () -> {
            dialog.dismiss();
            openActivity(DeviceVerificationCodeModifyActivity.class, intent -> {
                intent.putExtra("intent_device_uid", device.getCid());
                intent.putExtra("intent_modify_type", 3);
            });
            finish();
        });
        dialog.show();
    }

    @Override
    public void setTalkEnabled(boolean enabled) {
        talkButton.setSelected(enabled);
    }

    @Override
    public void setTrackEnabled(boolean enabled) {
    }

    @Override
    public void dismissRefused() {
        // Refusal, hang-up and call end all go through finish, so a call opened from the
        // background sends the task back there.
        finish();
    }

    @Override
    public void finishCall() {
        finish();
    }

    @Override
    public void stopRinging() {
    }

    @Override
    public void showCallStatus(int status) {
        // Scans the table for the status, e.g. 2 shows key_connecting, while a status not in the
        // table, such as 5, shows the device name again.
        CharSequence text = deviceName;
        for (int[] s : STATUS_TEXTS) if (s[0] == status) text = getText(s[1]);
        statusView.setText(text);
    }
}
