/*
 * Lists the Wi-Fi networks the device reports and lets the user switch the device to one, either
 * by tapping a list entry or by typing an SSID and password. A WifiPresenter built over a
 * WifiConfigModel does the work. The activity asks it to load networks through showWifiLoading and
 * to apply a choice through showWifiInfo. The presenter answers through onWifiListLoaded,
 * onWifiSaved, setWifiEnabled and onWifiRefresh. wifiList is the same list object the adapter
 * draws from, so it is refilled in place rather than replaced.
 */
package com.taltalia.qvfun.device.manage.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvfun.device.manage.adapter.WifiAdapter;
import com.taltalia.qvfun.device.manage.contract.WifiConfigContract;
import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.device.manage.model.WifiConfigModel;
import com.taltalia.qvfun.device.manage.presenter.WifiPresenter;
import com.taltalia.qvfun.publico.sdk.DeviceSdkManager;
import com.taltalia.qvfun.publico.widget.MessageEditDialog;
import com.taltalia.qvweb.device.entity.QvDeviceWifiInfo;

import es.golmar.g2callplus.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceConfigWifiActivity extends BaseDeviceActivity<WifiConfigContract.Presenter> implements WifiConfigContract.View2 {

    @BindView(R.id.tv_current)
    TextView tvCurrent;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.srl_main)
    SwipeRefreshLayout srlMain;
    @BindView(R.id.ll_current)
    LinearLayout llCurrent;
    @BindView(R.id.iv_sign)
    ImageView ivSign;
    @BindView(R.id.iv_lock)
    ImageView ivLock;

    /**
     * Passed to WifiAdapter in initData and never reassigned. Replacing it would leave the adapter
     * showing the old list.
     */
    private List<QvDeviceWifiInfo> wifiList = new ArrayList<>();
    private WifiAdapter adapter;

    @Override
    public WifiConfigContract.Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * Each call builds a fresh presenter and model bound to this activity as its view.
     */
    public WifiConfigContract.Presenter newPresenter() {
        return new WifiPresenter(new WifiConfigModel(), this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.key_wifi_switch));
        adapter = new WifiAdapter(activity, wifiList);
        rvList.setAdapter(adapter);
        rvList.setLayoutManager(new LinearLayoutManager(activity));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_config_wifi;
    }

    @Override
    public void initViews() {
        super.initViews();

        // A pull-to-refresh asks the presenter to reload the list. The spinner stops only when the
        // presenter calls setWifiEnabled(false).
        srlMain.setOnRefreshListener(() -> loadWifiList());

        adapter.setOnItemClickListener(item -> onWifiItemClick(item));
    }

    private void loadWifiList() {
        getPresenter().showWifiLoading();
    }

    private void onWifiItemClick(QvDeviceWifiInfo info) {
        LogUtil.i("info: " + info.toString());
        switchToWifi(info);
    }

    @Override
    public void setListeners() {
        super.setListeners();
        // Starts the first load once the listeners are in place, so the result can reach the list.
        getPresenter().showWifiLoading();
    }

    @Override
    public void onWifiListLoaded(List<QvDeviceWifiInfo> list) {
        // Clears the list and then adds the new entries, so the adapter's reference stays valid.
        // An empty result leaves the list blank.
        wifiList.clear();
        wifiList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onWifiRefresh() {
        // Called after a network switch succeeds. The screen shows a success toast and closes.
        showToast(R.string.key_config_success);
        finish();
    }

    @Override
    public void setWifiEnabled(boolean enabled) {
        // Drives the swipe layout's loading spinner directly.
        srlMain.setRefreshing(enabled);
    }

    @Override
    public void onWifiSaved(String ssid, int level, Boolean encrypt) {
        // A null or empty SSID hides the current-network row. INVISIBLE keeps the row's space in
        // the layout.
        if (TextUtils.isEmpty(ssid)) {
            llCurrent.setVisibility(View.INVISIBLE);
            return;
        }
        llCurrent.setVisibility(View.VISIBLE);
        tvCurrent.setText(ssid);
        DeviceSdkManager.getInstance().setSignalIcon(level, ivSign);
        // A null encrypt flag counts as encrypted. Null or true shows the lock icon, and only
        // false hides it.
        ivLock.setVisibility(encrypt == null || encrypt ? View.VISIBLE : View.INVISIBLE);
    }

    @OnClick(R.id.bt_manual)
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.bt_manual){
            showManualInputDialog();
        }
    }

    private void switchToWifi(QvDeviceWifiInfo info){
        String title = String.format(getString(R.string.key_switch_device_network), info.getSsid());
        // Encrypted networks ask for a password in an edit dialog. Open networks get a plain
        // confirmation.
        if (info.isEncrypt()){
            MessageEditDialog dialog = new MessageEditDialog(activity);
            dialog.setTitleText(title);
            dialog.setHintRes(R.string.key_enter_password);
            dialog.setPasswordMode(true);
            dialog.setConfirmButtonRes(R.string.key_confirm, () -> confirmPassword(dialog, info));
            dialog.show();
        }else{
            MessageEditDialog.DialogFactory.createConfirmWithMessage(activity,title,() -> {
                connectOpenWifi(info);
            }).show();
        }
    }

    private void confirmPassword(MessageEditDialog dialog, QvDeviceWifiInfo info){
        // An empty password returns before dismiss, so nothing is sent to the presenter.
        if (dialog.getText().length() < 1) return;
        dialog.dismiss();
        getPresenter().showWifiInfo(info.getSsid(),dialog.getText());
    }

    private void connectOpenWifi(QvDeviceWifiInfo info){
        // Open networks are sent with an empty password string.
        getPresenter().showWifiInfo(info.getSsid(),"");
    }

    private void showManualInputDialog() {
        // Builds a two-field form in code: the SSID field, then a masked password field.
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText etSSID = new EditText(activity);
        etSSID.setHint(R.string.key_ssid);
        EditText etPassword = new EditText(activity);
        etPassword.setHint(R.string.key_password);
        etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        layout.addView(etSSID);
        layout.addView(etPassword);

        new AlertDialog.Builder(activity)
                .setView(layout)
                .setPositiveButton(R.string.key_confirm, (dialog, which) -> onManualInputConfirm(etSSID, etPassword, dialog, which))
                .setNegativeButton(R.string.key_cancel, (dialog, which) -> onDialogCancel(dialog, which))
                .show();
    }

    private void onManualInputConfirm(EditText etSSID, EditText etPassword, DialogInterface dialog, int which) {
        String ssid = etSSID.getText().toString();
        String password = etPassword.getText().toString();
        // Both fields are required, so manual entry cannot target an open network. The standard
        // AlertDialog button still closes the dialog on this path, and the typed values are lost.
        if (TextUtils.isEmpty(ssid) || TextUtils.isEmpty(password)) {
            showToast(R.string.key_input_empty);
            return;
        }
        getPresenter().showWifiInfo(ssid, password);
    }

    /**
     * The cancel button needs no action beyond the dialog's own dismissal.
     */
    private static void onDialogCancel(DialogInterface dialog, int which) {
        // Do nothing
    }

}
