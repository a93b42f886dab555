/*
 * Debug screen that shows push mode, token state, server address and a scrolling info log, and
 * lets the user toggle debug mode, export logs, run a connection test or point the app at another
 * server. It builds its own TestPresenter, forwards user actions to it through the contract, and
 * receives results through the View2 callbacks. Switching server rewrites stored settings, wipes
 * local data, starts LoadingActivity and kills the process.
 */
package com.taltalia.qvfun.test.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.taltalia.core.QvCore;
import com.taltalia.e.util.DisplayUtil;
import com.taltalia.e.util.Logger;
import com.taltalia.qvfun.db.DeviceRepository;
import com.taltalia.qvfun.main.view.LoadingActivity;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.config.AppSettings;
import com.taltalia.qvfun.publico.entity.AppInfo;
import com.taltalia.qvfun.publico.share.ShareManager;
import com.taltalia.qvfun.publico.util.AppConfig;
import com.taltalia.qvfun.test.contract.TestContract;
import com.taltalia.qvfun.test.model.TestModel;
import com.taltalia.qvfun.test.presenter.TestPresenter;
import com.taltalia.qvweb.publico.utils.SpUtil;

import es.golmar.g2callplus.R;

public class TestInfoActivity extends TitlebarBaseActivity implements TestContract.View2 {

    @BindView(R.id.tv_service) TextView tvService;
    @BindView(R.id.ll_service) LinearLayout llService;
    @BindView(R.id.tv_push_mode) TextView tvPushMode;
    @BindView(R.id.tv_token) TextView tvToken;
    @BindView(R.id.cb_debug_mode) CheckBox cbDebugMode;
    @BindView(R.id.sv_info) ScrollView scInfo;
    @BindView(R.id.tv_info) TextView tvInfo;

    /**
     * Keeps the full info text, because the TextView is set from this buffer on each append rather
     * than appended to.
     */
    private StringBuilder logBuffer = new StringBuilder();

    @Override
    public BasePresenter2 createPresenter() {
        return buildPresenter();
    }

    /**
     * createPresenter delegates here, and every presenter call in this class casts getPresenter()
     * back to this contract type.
     */
    public TestContract.Presenter buildPresenter() {
        return new TestPresenter(new TestModel(), this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleWithBack("Debug");
    }

    @Override
    public void initViews() {
        super.initViews();
        // The checkbox is set before the listener is attached, so showing the stored value does
        // not write it back or show the restart hint.
        cbDebugMode.setChecked(((TestContract.Presenter) getPresenter()).isDebugMode());
        cbDebugMode.setOnCheckedChangeListener((buttonView, isChecked) -> onDebugCheckedChanged(buttonView, isChecked));
    }

    /**
     * The new value is stored at once, but the snackbar tells the user it only applies after a
     * restart.
     */
    private void onDebugCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ((TestContract.Presenter) getPresenter()).setDebugMode(isChecked);
        showTitleSnackbar("Restart the application to take effect");
    }

    @Override
    public void setListeners() {
        super.setListeners();
        ((TestContract.Presenter) getPresenter()).refresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_test_info;
    }

    @Override
    public void showPushMode(int type) {
        String push = "unknown";
        switch (type) {
            case 0: {
                push = "GT";
                break;
            }
            case 1: {
                push = "FCM";
                break;
            }
        }
        tvPushMode.setText(push);
    }

    @Override
    public void showToken(String token) {
        // Only reports whether a token exists; the token itself is never displayed.
        tvToken.setText(TextUtils.isEmpty(token) ? "null" : "available");
    }

    @Override
    public void showService(String serviceHost, String servicePort) {
        String service = "Default";
        // The presenter passes two nulls when no server is configured, which shows Default.
        if(serviceHost != null && servicePort != null) {
            service = serviceHost + " : " + servicePort;
        }
        tvService.setText(service);
    }

    @Override
    public void openShare(Intent intent) {
        ShareManager.getInstance().share(intent, this);
    }

    @Override
    public void appendInfo(String line, boolean clear) {
        if(clear) {
            logBuffer.delete(0, logBuffer.length());
        }
        logBuffer.append(line).append("\n");
        tvInfo.setText(logBuffer.toString());
        // Scrolling is posted so it runs after the new text has been laid out; reading the height
        // now could still give the old one.
        tvInfo.post(() -> scrollToBottom());
    }

    private void scrollToBottom() {
        if(scInfo != null) {
            scInfo.smoothScrollTo(0, tvInfo.getHeight());
        }
    }

    /**
     * Both targets share one handler and are told apart by view id; the binding class attaches
     * debounced click listeners for them.
     */
    @OnClick({R.id.bt_send_log, R.id.ll_service})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_service: {
                // Item order matters: onServiceChoice treats index 0 as Switch and index 1 as
                // Test.
                String[] itemArray = new String[]{"Switch", "Test"};
                new AlertDialog.Builder(activity)
                        .setItems(itemArray, (di, i) -> onServiceChoice(di, i))
                        .show();
                break;
            }
            case R.id.bt_send_log: {
                ((TestContract.Presenter) getPresenter()).sendLog();
                break;
            }
        }
    }

    private void onServiceChoice(DialogInterface dialogInterface, int which) {
        switch (which) {
            case 0: {
                // Server switching is refused while logged in; the user sees a hint instead of the
                // dialog.
                if (AppSettings.loginFlag) {
                    showTitleSnackbar(R.string.key_switch_service_hint);
                } else {
                    showSwitchServiceDialog();
                }
                break;
            }
            case 1: {
                ((TestContract.Presenter) getPresenter()).checkConnection(true);
                break;
            }
        }
    }

    private void showSwitchServiceDialog() {
        final LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.dpToPx(this, 150), ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setPadding(DisplayUtil.dpToPx(activity, 10), DisplayUtil.dpToPx(activity, 10), DisplayUtil.dpToPx(activity, 10), DisplayUtil.dpToPx(activity, 10));

        //初始化输入框
        final EditText edtAddress = new EditText(this);
        edtAddress.setHint("address");
        edtAddress.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.dpToPx(this, 200), DisplayUtil.dpToPx(this, 50)));

        final EditText edtPort = new EditText(this);
        // Prefilled with 443, and an emptied field also falls back to 443 on confirm.
        edtPort.setText("443");
        edtPort.setHint("port");
        edtPort.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.dpToPx(this, 200), DisplayUtil.dpToPx(this, 50)));

        layout.addView(edtAddress);
        layout.addView(edtPort);

        new AlertDialog.Builder(getHostActivity())
                .setTitle("Switch Service")
                .setView(layout)
                .setPositiveButton(getResources().getString(R.string.key_confirm), (dialog, which) -> applyServiceAddress(edtPort, edtAddress, dialog, which))
                .setNegativeButton(getResources().getString(R.string.key_cancel), (dialog, which) -> dismissDialog(dialog, which))
                .show();
    }

    /**
     * A non-numeric port is logged and shown as illegal input, leaving every setting untouched.
     * Otherwise the local server address, no-login user name, password and device data are
     * cleared, the trimmed address and port are saved, LoadingActivity is started and the current
     * process is killed. The port range is not checked and an empty address is saved as is.
     */
    private void applyServiceAddress(EditText edtPort, EditText edtAddress, DialogInterface dialogInterface, int i) {
        Integer port;
        try {
            // For example 8080 gives 8080, an empty field gives 443, and abc or a value beyond int
            // range makes parseInt throw, which sets port to null.
            port = TextUtils.isEmpty(edtPort.getText().toString()) ? 443 : Integer.parseInt(edtPort.getText().toString());
        } catch (Exception e) {
            Logger.logError(e);
            port = null;
        }

        if (port == null) {
            showToast(R.string.key_ret_illegal_input);
        } else {
            QvCore.getInstance().clearLocalServerAddress();
            SpUtil.getInstance().setNoLoginUserName("");
            AppConfig.getInstance().setApi(edtAddress.getText().toString().trim());
            AppConfig.getInstance().setApp(port);
            AppInfo.getInstance().clearPassword();
            DeviceRepository.clearAllData();
            Intent intent = new Intent(activity, LoadingActivity.class);
            startActivity(intent);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }


    private static void dismissDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    @Override
    protected void onDestroy() {
        ((TestContract.Presenter) getPresenter()).checkConnection(false);
        super.onDestroy();
    }
}
