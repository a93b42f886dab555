package com.taltalia.qvfun.share.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;
import com.taltalia.qvfun.publico.sdk.DeviceSdkManager;
import com.taltalia.qvfun.share.model.ShareTarget;
import com.taltalia.qvfun.share.model2.ShareState;

import es.golmar.g2callplus.R;

/**
 * Screen for accepting or refusing one share offered by another user. The record arrives through
 * the static ShareState.target, not through the intent.
 */
public class FriendAcceptShareActivity extends TitlebarBaseActivity {

    @BindView(R.id.v_header)
    View vHeader;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.tv_memo_name)
    TextView tvMemoName;
    @BindView(R.id.tv_device)
    TextView tvDevice;
    @BindView(R.id.bt_accept)
    Button btAccept;
    @BindView(R.id.bt_refuse)
    Button btRefuse;
    @BindView(R.id.iv_device_icon)
    ImageView ivDeviceIcon;

    private ShareTarget shareRecord;

    @Override
    public BasePresenter2 createPresenter() {
        return null;
    }

    @Override
    public void initData(Bundle data) {
        setTitleWithBack(getString(R.string.key_device_share));
    }

    @Override
    public void setListeners() {
        super.setListeners();
        // Opened without a record, the screen closes at once and binds nothing.
        if (ShareState.target == null) {
            finish();
            return;
        }
        shareRecord = ShareState.target;
        // Clearing the slot makes this screen the record's only holder, so a later open without a
        // fresh record finishes instead of showing this one again.
        ShareState.target = null;
        User user = shareRecord.getUser();
        tvAccount.setText(user.getAccount());
        tvMemoName.setText(user.getMemoName());
        tvDevice.setText(shareRecord.getDevice().getDeviceName());
        ivDeviceIcon.setImageResource(DeviceSdkManager.getInstance().getDeviceIconRes(shareRecord.getDevice()));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_friend_accept_share;
    }

    @OnClick({R.id.bt_accept, R.id.bt_refuse})
    public void onViewClicked(View view) {
        int viewID = view.getId();
        if (viewID == R.id.bt_accept) {
            updateShareStatus(true);
        } else if (viewID == R.id.bt_refuse) {
            // Refusing sends the refuse status; the screen closes once it succeeds.
            updateShareStatus(false);
        }
    }

    private void updateShareStatus(boolean isAccept) {
        showLoading();
        Device device = shareRecord.getDevice();
        // Status code 1 means accept and 2 means refuse. The callback's step goes to showStep.
        DeviceHelper.initAttachInfo(device, isAccept ? 1 : 2, step -> showStep(isAccept, step));
    }

    private void showStep(boolean isAccept, int step) {
        // Views are unbound once the activity has been destroyed.
        if (tvAccount == null) return;
        hideLoading();
        // The error display gets every step, including success, and step 0 is the only one treated
        // as success.
        showMessage(step);
        if (step == 0) {
            shareRecord.getDevice().setShareStatus(isAccept ? 1 : 2);
            // Makes FriendAllShareFragment reload its list once in onResume.
            ShareState.inviting = true;
            if (isAccept) {
                // Moves the device from the pending list to the device list. Removal relies on
                // Device equality, and nothing here guards against adding it twice.
                DeviceList.mWaitAcceptShareList.remove(shareRecord.getDevice());
                DeviceList.mList.add(shareRecord.getDevice());
            }
            finish();
        }
    }
}
