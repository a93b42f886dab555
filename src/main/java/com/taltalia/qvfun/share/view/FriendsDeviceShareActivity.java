/*
 * Lists the accounts a device is shared with and lets the user add a share, edit a share's remark,
 * or delete shares in a select mode. setListeners looks up the device from the "intent_device_uid"
 * extra and asks the presenter to load. The presenter answers through showUsers, showResult,
 * showInviteInfo and showEmptyView. The users list is shared with the adapter. The selectMode and
 * allSelected flags decide what the back button, the title bar's right button and the bottom
 * controls do and show.
 */
package com.taltalia.qvfun.share.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.entity.DeviceShareInfo;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.publico.widget.MessageEditDialog;
import com.taltalia.qvfun.share.adapter.FriendDeviceShareAdapter;
import com.taltalia.qvfun.share.common.BaseDeviceShareActivity;
import com.taltalia.qvfun.share.contract.ShareInviteContract;
import com.taltalia.qvfun.share.model2.ShareUserInviteModel;
import com.taltalia.qvfun.share.presenter.ShareDetailPresenter;

import es.golmar.g2callplus.R;

import java.util.ArrayList;
import java.util.List;

public class FriendsDeviceShareActivity extends BaseDeviceShareActivity implements ShareInviteContract.ListView2 {

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.srl_main)
    SwipeRefreshLayout srlMain;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.tv_account_share)
    TextView tvAccountShare;
    @BindView(R.id.tv_account_share_1)
    TextView tvShareWith;
    @BindView(R.id.bt_delete)
    Button btDelete;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;

    private FriendDeviceShareAdapter shareAdapter;
    /**
     * The adapter is built with this list, so it is refilled in place by showUsers and never
     * reassigned.
     */
    private List<User> users = new ArrayList<>();
    private boolean selectMode = false;//删除模式
    /**
     * Select-all state for the right title button; only meaningful while selectMode is true, and
     * reset to false on every mode switch.
     */
    private boolean allSelected = false;

    @Override
    public BasePresenter2 createPresenter() {
        return buildPresenter();
    }

    public ShareDetailPresenter buildPresenter() {
        return new ShareDetailPresenter(new ShareUserInviteModel(), this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleAndLeftClick(getString(R.string.key_sharing), R.drawable.publico_selector_btn_back, this::onBackClick);
        // selectMode is still false on first setup, so this always picks the home icon here;
        // toggleDeleteMode swaps the icon later.
        setRightButton(selectMode ? R.drawable.title_select_all_btn : R.drawable.publico_selector_btn_home
                , this::onHomeClicked);

        shareAdapter = new FriendDeviceShareAdapter(this, users);
        rvList.setAdapter(shareAdapter);
        rvList.setLayoutManager(new LinearLayoutManager(this));

        tvAccountShare.setText(device.getDeviceName());
    }

    /**
     * In select mode, back leaves select mode instead of closing the screen.
     */
    private void onBackClick(View view) {
        if (selectMode) {
            toggleDeleteMode();
        } else finish();
    }

    private void onHomeClicked(View view) {
        // In select mode the right button flips select-all: the first press after entering the
        // mode selects all users, and the next clears them. Outside select mode it goes to the
        // main tab and closes this screen.
        if (selectMode) {
            allSelected = !allSelected;
            shareAdapter.enterSelectMode(allSelected);
        } else {
            startActivity(new Intent(this, MainTabActivity.class));
            finish();
        }
    }

    /**
     * Flips between normal and delete mode and swaps the bottom bar, delete button, title text,
     * account labels and right icon to match. INVISIBLE keeps the hidden views' space so the
     * layout does not jump.
     */
    private void toggleDeleteMode() {
        selectMode = !selectMode;
        shareAdapter.setSelectMode(selectMode);
        // Resetting here means the select-all toggle always starts from "none selected" in a new
        // select mode.
        allSelected=false;
        llBottom.setVisibility(selectMode ? View.INVISIBLE : View.VISIBLE);
        btDelete.setVisibility(selectMode ? View.VISIBLE : View.INVISIBLE);
        mTitlebar.getCenterTextView().setText(getString(selectMode ? R.string.key_delete_share_title : R.string.key_sharing));
        tvAccountShare.setVisibility(selectMode ? View.INVISIBLE : View.VISIBLE);
        tvShareWith.setVisibility(selectMode ? View.INVISIBLE : View.VISIBLE);
        mTitlebar.getRightImageButton().setImageResource(selectMode ? R.drawable.title_select_all_btn : R.drawable.publico_selector_btn_home);
    }

    /**
     * Pull-to-refresh handler; the presenter reports the spinner state back through showResult.
     */
    private void refreshData() {
        ((ShareInviteContract.Presenter) getPresenter()).load();
    }

    @Override
    public void initViews() {
        srlMain.setOnRefreshListener(this::refreshData);
        // Tapping a user in the adapter opens the remark editor for that user.
        shareAdapter.setListener(this::showRemarkDialog);
    }

    @Override
    public void setListeners() {
        String uid=getIntent().getStringExtra("intent_device_uid");
        // If no device matches the uid, the screen closes before load is called, so the presenter
        // never runs without a device.
        device = DeviceList.getDevice(uid);
        if (device==null){
            finish();
            return;
        }
        ((ShareInviteContract.Presenter) getPresenter()).load();
    }

    @Override
    public void showUsers(List<User> list) {
        // An empty result shows only the hint and hides the account labels, the list and the
        // delete entry.
        boolean isEmpty=list.size()==0;
        tvHint.setVisibility(isEmpty?View.VISIBLE:View.GONE);
        tvAccountShare.setVisibility(isEmpty?View.GONE:View.VISIBLE);
        tvShareWith.setVisibility(isEmpty?View.GONE:View.VISIBLE);
        rvList.setVisibility(isEmpty?View.GONE:View.VISIBLE);
        tvDelete.setVisibility(isEmpty?View.GONE:View.VISIBLE);
        // Clear then addAll keeps the adapter's list instance and replaces its contents, and
        // notifyDataSetChanged redraws every row.
        users.clear();
        users.addAll(list);
        shareAdapter.notifyDataSetChanged();
    }

    @Override
    public void showEmptyView() {
        showToast(R.string.key_modify_success);
    }

    @Override
    public void showResult(Boolean o) {
        // true shows the swipe spinner and false stops it.
        srlMain.setRefreshing(o);
    }

    @Override
    public void showInviteInfo(DeviceShareInfo info) {
        // Opens the share detail screen with the device cid and the share info as extras.
        openActivity(ShareMoreActivity.class, intent -> this.putShareExtras(info, intent));
    }

    private void putShareExtras(DeviceShareInfo info, Intent intent) {
        intent.putExtra("intent_device_uid", device.getCid());
        intent.putExtra("intent_device_share_info", info);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_friends_share;
    }

    @OnClick({R.id.bt_delete, R.id.tv_add, R.id.tv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_delete:
                // Nothing happens when no user is selected. Otherwise a confirm dialog is shown,
                // and its OK button passes the selected users to the presenter's showUsers.
                List list = shareAdapter.getSelectedUsers();
                if (list.size() > 0) {
                    MessageEditDialog dialog = new MessageEditDialog(activity);
                    dialog.setTitle(R.string.key_delete_authorisations);
                    dialog.setConfirmButtonRes(R.string.key_ok, () -> {
                        dialog.dismiss();
                        ((ShareInviteContract.Presenter) getPresenter()).showUsers(list);
                    });
                    dialog.setCancelButtonRes(R.string.key_cancel, dialog::dismiss);
                    dialog.show();
                }
                break;
            case R.id.tv_add:
                // Request code 0 is matched in onActivityResult to reload the list.
                openActivityForResult(FriendsDeviceShareSearchActivity.class, 0);
                break;
            case R.id.tv_delete:
                toggleDeleteMode();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The search screen calls setResult(0) after a successful save. 0 is also
        // Activity.RESULT_CANCELED, so coming back with the back button reloads as well.
        if (requestCode == 0 && resultCode == 0)
            ((ShareInviteContract.Presenter) getPresenter()).load();
    }

    /**
     * Opens a dialog filled with the user's current memo name. An empty entry keeps the dialog
     * open and sends nothing. Otherwise it closes and the text goes to the presenter's inviteUser
     * along with the user.
     */
    private void showRemarkDialog(User user) {
        MessageEditDialog dialog = new MessageEditDialog(this);
        dialog.setTitle(R.string.key_modify_share_label);
        dialog.setIconRes(R.drawable.me_account_name);
        dialog.setHintRes(R.string.key_remark_name);
        dialog.setEditContent(user.getMemoName());
        dialog.setConfirmButtonRes(R.string.key_save, () -> {
            if (TextUtils.isEmpty(dialog.getText()))
                return;
            dialog.dismiss();
            ((ShareInviteContract.Presenter) getPresenter()).inviteUser(user, dialog.getText());
        });
        dialog.setCancelButtonRes(R.string.key_cancel, dialog::dismiss);
        dialog.show();
    }
}
