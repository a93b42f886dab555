/*
 * Shows the shares of one device in a swipe-to-refresh list and lets the user add, edit, open or
 * delete them through a presenter. setListeners does the wiring. It gives the presenter the device
 * and the same shares list the adapter renders, builds the adapter with per-row callbacks, and
 * asks for the first load. The presenter answers through the ListView2 callbacks, which only
 * notify the adapter and adjust visibility; the view itself never changes the list. Editing works
 * on a copy of a share, so the listed entry stays as it was unless the dialog is saved.
 */
package com.taltalia.qvfun.share.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.velvelix.mvpart.presenter.BasePresenter2;
import com.taltalia.qvfun.publico.base.TitlebarBaseDeviceActivity;
import com.taltalia.qvfun.publico.entity.DeviceShareInfo;
import com.taltalia.qvfun.publico.widget.MessageEditDialog;
import com.taltalia.qvfun.share.adapter.DeviceShareAdapter;
import com.taltalia.qvfun.share.contract.ShareManageContract;
import com.taltalia.qvfun.share.model2.ShareManageModel;
import com.taltalia.qvfun.share.presenter.ShareManagePresenter;

import es.golmar.g2callplus.R;

import java.util.ArrayList;
import java.util.List;

public class ShareManageActivity extends TitlebarBaseDeviceActivity implements ShareManageContract.ListView2 {
    @BindView(R.id.fab_add) FloatingActionButton ivAdd;
    @BindView(R.id.rv_main) RecyclerView rvMain;
    @BindView(R.id.srl_main) SwipeRefreshLayout srlMain;

    private List<DeviceShareInfo> shares = new ArrayList<>();
    private DeviceShareAdapter adapter;

    @Override
    public BasePresenter2 createPresenter() {
        return buildPresenter();
    }

    /**
     * Wires a fresh ShareManageModel to this view; every later presenter call casts getPresenter
     * back to this contract.
     */
    public ShareManageContract.Presenter buildPresenter() {
        return new ShareManagePresenter(new ShareManageModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_manage;
    }

    @Override
    public void initData(Bundle bundle) {
        setTitleWithBack(getString(R.string.key_share_management));
    }

    @Override
    public void initViews() {
        super.initViews();
        // The floating add button triggers the presenter's refresh, while a pull on the refresh
        // layout triggers load.
        ivAdd.setOnClickListener(this::onHomeClicked);
        srlMain.setOnRefreshListener(this::requestShareList);
    }


    private void onHomeClicked(View view) {
        ((ShareManageContract.Presenter) getPresenter()).refresh();
    }

    private void requestShareList() {
        ((ShareManageContract.Presenter) getPresenter()).load();
    }

    @Override
    public void setListeners() {
        super.setListeners();
        ((ShareManageContract.Presenter) getPresenter()).showShares(device, shares);

        // Row callbacks: onShare opens ShareMoreActivity with the share attached, onEdit opens the
        // edit dialog for an existing share, and onClose asks for confirmation before the
        // presenter removes the share.
        adapter = new DeviceShareAdapter(activity, shares, device, new DeviceShareAdapter.DeviceShareListener() {
            @Override
            public void onShare(DeviceShareInfo share) {
                openActivity(ShareMoreActivity.class, intent -> putShareInfo(share, intent));
            }

            @Override
            public void onEdit(DeviceShareInfo share) {
                showShareState(false, share);
            }

            @Override
            public void onClose(DeviceShareInfo share) {
                MessageEditDialog.DialogFactory.showConfirm(activity, R.string.key_delete_hint, () -> removeShare(share));
            }

            private void removeShare(DeviceShareInfo share) {
                ((ShareManageContract.Presenter) getPresenter()).removeShare(share);
            }

            private void putShareInfo(DeviceShareInfo info, Intent intent) {
                // This key is the one ShareMoreActivity reads back when it starts.
                intent.putExtra("intent_device_share_info", info);
            }
        });
        rvMain.setLayoutManager(new LinearLayoutManager(activity));
        rvMain.setAdapter(adapter);

        ((ShareManageContract.Presenter) getPresenter()).load();
    }

    @Override
    public void showEmptyView() {
        adapter.notifyDataSetChanged();
        // The title bar's right button is hidden once 100 shares are listed; at 99 it stays
        // visible.
        mTitlebar.getRightImageButton().setVisibility(shares.size() < 100 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showSuccess() {
        // Treats the new share as appended, so with 4 shares the insert is announced at position
        // 3.
        adapter.notifyItemInserted(shares.size() - 1);
        // The add button disappears when the list reaches 100 shares.
        ivAdd.setVisibility(shares.size() < 100 ? View.VISIBLE : View.GONE);
    }

    private static void putShareInfo(DeviceShareInfo info, Intent intent) {
        intent.putExtra("intent_device_share_info", info);
    }

    @Override
    public void showShareInfo(DeviceShareInfo info) {
        openActivity(ShareMoreActivity.class, intent -> putShareInfo(info, intent));
    }

    @Override
    public void setEditable(boolean refreshing) {
        // The presenter drives the refresh spinner through this callback.
        srlMain.setRefreshing(refreshing);
    }

    @Override
    public void showShareState(boolean isNew, DeviceShareInfo info) {
        // Only name, powers and the all-permission flag are copied. The dialog edits this copy, so
        // closing it without saving leaves info unchanged.
        DeviceShareInfo shareInfo = new DeviceShareInfo();
        shareInfo.setName(info.getName());
        shareInfo.setPowers(info.getPowers());
        shareInfo.setAllPermission(info.isAllPermission());

        ShareDetailDialog dialog = new ShareDetailDialog(activity, shareInfo, device);
        dialog.setClickListener(share -> saveShare(dialog, isNew, info, share));
        dialog.show();
    }

    private void saveShare(ShareDetailDialog dialog, boolean isNew, DeviceShareInfo info, DeviceShareInfo share) {
        // Dismissed before the presenter call, so the dialog is gone whatever the presenter does
        // next.
        dialog.dismiss();

        // A new share goes to selectShare; an edit passes both the original entry and the edited
        // copy to replaceShare.
        if (isNew) {
            ((ShareManageContract.Presenter) getPresenter()).selectShare(share);
        } else {
            ((ShareManageContract.Presenter) getPresenter()).replaceShare(info, share);
        }
    }
}
