/*
 * Lists a device's unlock QR codes in a pull-to-refresh list backed by the shared static
 * UnlockQrCodeList.qrCodeList, which the adapter displays and the detail screen reads from. The
 * presenter's getQrCodes runs on first setup, on each resume, on a swipe and after the add screen
 * returns data. Every result comes back through onQrCodesLoaded, which replaces the shared list's
 * contents in place and refreshes the adapter. Tapping a row opens the detail screen with that
 * code's info string, and a new intent carrying such a string drops the matching entry locally.
 */
package com.taltalia.qvfun.device.manage.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.device.manage.adapter.QrCodeAdapter;
import com.taltalia.qvfun.device.manage.contract.UnlockQrCodeContract;
import com.taltalia.qvfun.device.manage.presenter.UnlockQrCodePresenter;
import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.device.manage.model.UnlockQrCodeModel;
import com.taltalia.qvfun.publico.entity.UnlockQrCodeList;
import com.taltalia.qvweb.device.entity.QvDeviceUnlockQrCodeInfo;

import es.golmar.g2callplus.R;

import java.util.List;

public class DeviceUnlockQrCodeActivity extends BaseDeviceActivity<UnlockQrCodeContract.Presenter> implements UnlockQrCodeContract.View2 {

    @BindView(R.id.rv_exist_qr_code)
    RecyclerView rvQrCode;
    @BindView(R.id.srl_main)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tv_exist_qr_code) TextView tvHint;

    private QrCodeAdapter qrCodeAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_unlock_qr_code;
    }

    @Override
    public UnlockQrCodeContract.Presenter createPresenter() {
        return new UnlockQrCodePresenter(new UnlockQrCodeModel(), this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleWithBack(device.getDeviceName()+" "+ getString(R.string.key_unlock_qr_code));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvQrCode.setLayoutManager(linearLayoutManager);
        // The adapter gets the shared list object itself, so the later updates change that list in
        // place and only call notifyDataSetChanged; assigning a new list to
        // UnlockQrCodeList.qrCodeList would leave the adapter showing the old one.
        qrCodeAdapter = new QrCodeAdapter(this, UnlockQrCodeList.qrCodeList);
        rvQrCode.setAdapter(qrCodeAdapter);
    }

    @Override
    public void initViews() {
        super.initViews();
        // qrCodeAdapter is only assigned in initData, so this needs initData to have run first or
        // the call fails on a null adapter.
        qrCodeAdapter.setClickListener(this::openQrCodeDetail);
        swipeRefreshLayout.setOnRefreshListener(this::refreshList);
    }

    private void openQrCodeDetail(QvDeviceUnlockQrCodeInfo.QrCode qrCode) {
        openActivity(DeviceUnlockQrCodeDetailActivity.class, intent -> {
            putQrCodeExtra(qrCode, intent);
        });
    }

    /**
     * Only the info string travels in the intent; the detail screen uses it to find the full entry
     * in the shared list, and onNewIntent reads the same key.
     */
    private static void putQrCodeExtra(QvDeviceUnlockQrCodeInfo.QrCode qrCode, Intent intent) {
        intent.putExtra("intent_unlock_qr_code_info", qrCode.getQrCodeInfo());
    }

    private void refreshList() {
        getPresenter().getQrCodes();
    }

    @Override
    public void setListeners() {
        super.setListeners();
        // Loading also happens in onResume; each result clears the list before adding, so repeated
        // loads never duplicate entries.
        getPresenter().getQrCodes();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getPresenter().getQrCodes();
    }

    @OnClick(R.id.tv_add)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_add) {
            // Request code 0 is the one onActivityResult checks before reloading.
            openActivityForResult(DeviceAddUnlockQrCodeActivity.class, 0);
        }
    }

    @Override
    public void onQrCodesLoaded(List<QvDeviceUnlockQrCodeInfo.QrCode> qrCodeList) {
        // A null or empty result shows the no-codes hint and empties the shared list.
        if (qrCodeList != null && qrCodeList.size() >= 1) {
            tvHint.setText(R.string.key_exist_qr_unlock);
            UnlockQrCodeList.qrCodeList.clear();
            UnlockQrCodeList.qrCodeList.addAll(qrCodeList);
            qrCodeAdapter.notifyDataSetChanged();
        } else {
            tvHint.setText(R.string.key_no_qr_unlock);
            UnlockQrCodeList.qrCodeList.clear();
            qrCodeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setQrCodeEnabled(boolean enabled) {
        // The flag only toggles the swipe spinner: true shows it, false hides it.
        swipeRefreshLayout.setRefreshing(enabled);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A code passed back here has been deleted and is dropped from the list
        String target = intent.getStringExtra("intent_unlock_qr_code_info");
        if (target != null) {
            // Only the first entry whose info string equals target is removed, and the loop breaks
            // at once because a for-each that kept going after remove would normally throw
            // ConcurrentModificationException.
            for (QvDeviceUnlockQrCodeInfo.QrCode qrCode : UnlockQrCodeList.qrCodeList) {
                if (target.equals(qrCode.getQrCodeInfo())) {
                    UnlockQrCodeList.qrCodeList.remove(qrCode);
                    break;
                }
            }
            // The adapter is refreshed whenever the extra is present, even if no entry matched.
            qrCodeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; any non-null data intent returned for request 0 triggers a
        // reload.
        if (requestCode == 0 && data != null) {
            getPresenter().getQrCodes();
        }
    }
}
