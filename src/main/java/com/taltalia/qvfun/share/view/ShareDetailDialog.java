/*
 * Lets the user rename a device share and toggle its alarm, unlock and playback permissions before
 * saving. The dialog edits the DeviceShareInfo it is given in place. Each icon tap flips one flag
 * and redraws its check icon, and a save tap writes the typed name into the same object and hands
 * it to the OnSaveListener. The save button is enabled only while the name field holds text, and a
 * tap on the background grid dismisses the soft keyboard. ShareManageActivity passes in a copy, so
 * edits do not reach its listed share unless saved.
 */
package com.taltalia.qvfun.share.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import com.taltalia.e.util.Logger;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceShareInfo;

import es.golmar.g2callplus.R;

/**
权限设置对话框
 */
public class ShareDetailDialog extends Dialog {
    /**
     * Mutated directly by the toggle handlers and by onSaveClick, and this same instance is what
     * onSave receives.
     */
    private DeviceShareInfo shareInfo;
    private Context context;
    private EditText nameEdit;
    private ImageView previewIcon;
    private ImageView alarmIcon;
    private ImageView unlockIcon;
    private ImageView playbackIcon;
    private Button saveButton;
    private Device device;
    private TextView previewText;
    private TextView alarmText;
    private TextView unlockText;
    private TextView playbackText;
    /**
     * Null until setClickListener is called; while it is null, save taps do nothing, not even copy
     * the typed name.
     */
    private OnSaveListener listener;
    private GridLayout backgroundGrid;

    public ShareDetailDialog(Context context, DeviceShareInfo shareInfo, Device device) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.shareInfo = shareInfo;
        this.device = device;
    }

    public void setClickListener(OnSaveListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_dialog_detail);

        nameEdit = findViewById(R.id.et_name);
        previewIcon = findViewById(R.id.iv_preview);
        alarmIcon = findViewById(R.id.iv_alarm);
        unlockIcon = findViewById(R.id.iv_unlock);
        playbackIcon = findViewById(R.id.iv_playback);
        previewText = findViewById(R.id.tv_preview);
        alarmText = findViewById(R.id.tv_alarm);
        unlockText = findViewById(R.id.tv_unlock);
        playbackText = findViewById(R.id.tv_playback);
        saveButton = findViewById(R.id.bt_save);
        backgroundGrid = findViewById(R.id.gl_background);

        // Listeners are attached before initNameInput, so filling in the stored name fires the
        // watcher and sets the save button's colour and enabled state from the start; an empty
        // name leaves it in the cut_line colour and disabled.
        bindListeners();
        initNameInput();
        setPermissionIcon(alarmIcon, shareInfo.getPermissionAlarm());
        setPermissionIcon(unlockIcon, shareInfo.getPermissionUnlock());
        setPermissionIcon(playbackIcon, shareInfo.getPermissionPlayback());
    }

    private void bindListeners() {
        alarmIcon.setOnClickListener(this::onAlarmClick);
        unlockIcon.setOnClickListener(this::onUnlockClick);
        playbackIcon.setOnClickListener(this::onPlaybackClick);
        saveButton.setOnClickListener(this::onSaveClick);
        backgroundGrid.setOnClickListener(this::hideKeyboard);
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Logger.log("onTextChanged: " + count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                Logger.log("afterTextChanged: " + length);
                // Length 0 selects the cut_line colour and disables saving; any length from 1 up
                // selects colorPrimary and enables it.
                saveButton.setBackgroundColor(getContext().getResources().getColor(length > 0 ? R.color.colorPrimary : R.color.cut_line));
                saveButton.setEnabled(length > 0);
            }
        });
    }

    private void onAlarmClick(View view) {
        // Reads the flag, negates it and writes it back, then redraws from the stored value so the
        // icon matches shareInfo after each tap.
        shareInfo.setPermissionAlarm(!shareInfo.getPermissionAlarm());
        setPermissionIcon(alarmIcon, shareInfo.getPermissionAlarm());
    }

    private void onUnlockClick(View view) {
        shareInfo.setPermissionUnlock(!shareInfo.getPermissionUnlock());
        setPermissionIcon(unlockIcon, shareInfo.getPermissionUnlock());
    }

    private void onPlaybackClick(View view) {
        shareInfo.setPermissionPlayback(!shareInfo.getPermissionPlayback());
        setPermissionIcon(playbackIcon, shareInfo.getPermissionPlayback());
    }

    private void onSaveClick(View view) {
        if (listener != null) {
            shareInfo.setName(nameEdit.getText().toString());
            listener.onSave(shareInfo);
        }
    }

    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getWindow() != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    private void initNameInput() {
        nameEdit.setText(shareInfo.getName());
        // Places the cursor after the last character, for example at 5 for a five-letter name, so
        // typing appends.
        nameEdit.setSelection(nameEdit.getText().toString().length());
    }

    private void setPermissionIcon(ImageView icon, boolean isEnable) {
        // The _pre drawable marks a granted permission and the plain one a withheld permission.
        icon.setImageResource(isEnable ? R.drawable.btn_check_small_pre : R.drawable.btn_check_small);
    }

    public interface OnSaveListener {
        void onSave(DeviceShareInfo share);
    }
}
