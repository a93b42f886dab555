package com.taltalia.qvfun.share.view;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.taltalia.e.util.Logger;
import com.taltalia.qvfun.publico.base.BaseFragment;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.publico.widget.MessageEditDialog;
import com.taltalia.qvfun.share.adapter.AllDeviceShareAdapter;
import com.taltalia.qvfun.share.contract.ShareUserContract;
import com.taltalia.qvfun.share.model.ShareTarget;
import com.taltalia.qvfun.share.model2.ShareState;
import com.taltalia.qvfun.share.model2.ShareUserModel;
import com.taltalia.qvfun.share.presenter.UserSharePresenter;

import es.golmar.g2callplus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * List of share records for one direction. isSharedByMe picks which direction, and the manager
 * activity holds one instance per tab.
 */
public class FriendAllShareFragment extends BaseFragment implements ShareUserContract.ListView2 {

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.srl_main)
    SwipeRefreshLayout srlMain;

    /**
     * The adapter keeps this same list instance, so updates must change it in place and never
     * reassign it.
     */
    private List<ShareTarget> shareList = new ArrayList<>();
    private AllDeviceShareAdapter adapter;
    private boolean isSharedByMe;

    /**
     * Builds the presenter that createPresenter returns.
     */
    public ShareUserContract.Presenter createProgressDialog() {
        return new UserSharePresenter(new ShareUserModel(), this);
    }

    /**
     * For the system, which rebuilds the fragment with its arguments after a restart.
     */
    public FriendAllShareFragment() {
    }

    public FriendAllShareFragment(boolean isSharedByMe) {
        Bundle args = new Bundle();
        args.putBoolean("is_shared_by_me", isSharedByMe);
        setArguments(args);
    }

    @Override
    public BasePresenter2 createPresenter() {
        return createProgressDialog();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_friend_all_share;
    }

    @Override
    public void initData(Bundle data) {
        isSharedByMe = getArguments() != null && getArguments().getBoolean("is_shared_by_me");
        // initViews calls setListener on the adapter, so the adapter has to be created here first.
        adapter = new AllDeviceShareAdapter(context, shareList, isSharedByMe);
        rvList.setAdapter(adapter);
        rvList.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public void initViews() {
        adapter.setListener(new AllDeviceShareAdapter.AllDeviceActionListener() {
            @Override
            public void onDelete(ShareTarget record) {
                // Unsharing happens only after the user confirms the dialog.
                MessageEditDialog.DialogFactory.createConfirm(context, R.string.key_delete_hint, () -> confirmDelete(record)).show();
            }

            @Override
            public void onItemClick(ShareTarget record) {
                // Hands the record over through static state. FriendAcceptShareActivity takes it
                // and clears the slot, and closes if the slot is empty.
                ShareState.target = record;
                openActivity(FriendAcceptShareActivity.class);
            }

            @Override
            public void onEdit(ShareTarget record) {
                showRemarkDialog(record.getUser());
            }

            private void confirmDelete(ShareTarget record) {
                ((ShareUserContract.Presenter) getPresenter()).unshareUser(record);
            }


        });
        // Pull to refresh reloads the whole list.
        srlMain.setOnRefreshListener(this::refreshShareList);
    }

    private void refreshShareList() {
        ((ShareUserContract.Presenter) getPresenter()).load();
    }

    @Override
    public void setListeners() {
        ((ShareUserContract.Presenter) getPresenter()).showLoading(isSharedByMe);
        ((ShareUserContract.Presenter) getPresenter()).load();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is reset before loading, so one accept or refuse causes exactly one reload even
        // though both tabs check it.
        if (ShareState.inviting) {
            ShareState.inviting = false;
            ((ShareUserContract.Presenter) getPresenter()).load();
        }
    }

    @Override
    public void showShareList(List<ShareTarget> result) {
        Logger.log("showShareList size = " + result.size());
        // Cleared and refilled in place because the adapter holds this list. An empty result
        // empties the screen.
        shareList.clear();
        shareList.addAll(result);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showEmptyView() {
        showToast(R.string.key_modify_success);
    }

    @Override
    public void showResult(Boolean isResult) {
        // true shows the refresh spinner and false hides it.
        srlMain.setRefreshing(isResult);
    }


    private void showRemarkDialog(User user) {
        MessageEditDialog dialog = new MessageEditDialog(context);
        dialog.setTitle(R.string.key_modify_share_label);
        dialog.setHintRes(R.string.key_remark_name);
        dialog.setIconRes(R.drawable.me_account_name);
        dialog.setEditContent(user.getMemoName());
        dialog.setConfirmButtonRes(R.string.key_save, () -> saveRemark(dialog, user));
        dialog.setCancelButtonRes(R.string.key_cancel, dialog::dismiss);
        dialog.show();
    }

    private void saveRemark(MessageEditDialog dialog, User user) {
        // A null or empty remark is ignored and the dialog stays open.
        if (TextUtils.isEmpty(dialog.getText())) return;
        dialog.dismiss();
        ((ShareUserContract.Presenter) getPresenter()).inviteUser(user, dialog.getText());
    }
}
