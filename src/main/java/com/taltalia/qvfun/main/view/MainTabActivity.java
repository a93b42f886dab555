/*
 * Hosts three bottom-tab fragments for devices, messages and me, and switches among them by hiding
 * the current one and adding or showing the target in one transaction. initData restores or
 * creates the fragments and the tab number. setListeners then handles an alarm deep link, a
 * redirect to login, the update check and the display-permission check; onNewIntent repeats the
 * deep-link handling for later intents. The presenter from createMainPresenter loads the user and
 * runs the display-permission flow. The privacy screen's result decides whether the user is loaded
 * or the app exits. currentTab is the state saved across recreation under the key
 * current_fragment.
 */
package com.taltalia.qvfun.main.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.taltalia.e.util.ActivityUtil;
import com.taltalia.e.util.AppInitializer;
import com.taltalia.e.util.AppStateUtils;
import com.taltalia.e.util.Logger;
import com.taltalia.qvfun.account.view.activity.LoginActivity;
import com.taltalia.qvfun.main.contract.AccountContract;
import com.taltalia.qvfun.main.contract.FragmentCallback;
import com.taltalia.qvfun.main.impl.AccountModelImpl;
import com.taltalia.qvfun.main.presenter.DisplayPermissionPresenter;
import com.taltalia.qvfun.main.view2.BaseMainFragment;
import com.taltalia.qvfun.publico.App;
import com.taltalia.qvfun.publico.base.BaseActivity;
import com.taltalia.qvfun.publico.base.BaseFragment;
import com.taltalia.qvfun.publico.config.AppSettings;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.publico.orientation.OrientationHelper;
import com.taltalia.qvfun.publico.sdk.AlarmTaskManager;
import com.taltalia.qvfun.publico.sdk.DeviceShareManager;
import com.taltalia.qvfun.publico.version.AppVersionManager;
import com.taltalia.qvfun.publico.widget.MessageEditDialog;

import es.golmar.g2callplus.R;

public class MainTabActivity extends BaseActivity implements AccountContract.AccountView, FragmentCallback {
    @BindView(R.id.main_iv_device)
    TextView tvDevice;
    @BindView(R.id.main_iv_callLog)
    TextView tvDiaInfo;
    @BindView(R.id.main_iv_me)
    TextView tvMe;
    /**
     * Hidden input that onResume focuses when the clipboard can only be read while the app holds
     * input focus.
     */
    @BindView(R.id.et_test)
    EditText etTest;

    /**
     * Fragment that switchFragment last made visible; it is compared by reference to skip a
     * redundant transaction.
     */
    private BaseFragment currentFragment;
    /**
     * Each fragment is reused across tab switches and, after recreation, found again by its
     * class-name tag.
     */
    private BaseMainFragment messageFragment, deviceFragment, meFragment;
    /**
     * Tab number: 1 is devices, 2 messages, 3 me. It is saved in onSaveInstanceState and read back
     * in initData.
     */
    private int currentTab;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_tab;
    }

    @Override
    public BasePresenter2 createPresenter() {
        return createMainPresenter();
    }

    @OnClick({R.id.main_iv_callLog, R.id.main_iv_device, R.id.main_iv_me})
    public void onClick(View v) {
        // Each tab ID maps to its fragment and to the tab number that updateTabIcons uses.
        switch (v.getId()) {
            case R.id.main_iv_device:
                switchFragment(deviceFragment, 1);
                break;
            case R.id.main_iv_callLog:
                switchFragment(messageFragment, 2);
                break;
            case R.id.main_iv_me:
                switchFragment(meFragment, 3);
                break;
        }
    }

    @Override
    public void initViews() {

    }
    
    public DisplayPermissionPresenter createMainPresenter() {
        return new DisplayPermissionPresenter(new AccountModelImpl(), this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // After recreation the fragment manager already holds the fragments that switchFragment
        // added under their class names, so they are looked up by tag instead of being created
        // again.
        if (savedInstanceState != null) {
            FragmentManager fm = getSupportFragmentManager();
            deviceFragment = (MainDeviceListFragment) fm.findFragmentByTag(MainDeviceListFragment.class.getName());
            messageFragment = (MainMessageListFragment) fm.findFragmentByTag(MainMessageListFragment.class.getName());
            meFragment = (MainMeFragment) fm.findFragmentByTag(MainMeFragment.class.getName());
            // On a fresh start currentTab stays 0, which matches no case below and leaves
            // currentFragment null.
            currentTab = savedInstanceState.getInt("current_fragment");
        }
        if (deviceFragment == null) {
            deviceFragment = new MainDeviceListFragment();
        }
        if (messageFragment == null) {
            messageFragment = new MainMessageListFragment();
        }
        if (meFragment == null) {
            meFragment = new MainMeFragment();
        }

        // The listener is set on every fragment, whether restored or newly created.
        deviceFragment.setListener(this);
        messageFragment.setListener(this);
        meFragment.setListener(this);

        // Pointing currentFragment at the restored tab lets the switchFragment call below hide it.
        // Example: restoring currentTab 3 makes meFragment current, and it is hidden when the
        // device tab is shown.
        switch (currentTab) {
            case 1:
                currentFragment = deviceFragment;
                break;
            case 2:
                currentFragment = messageFragment;
                break;
            case 3:
                currentFragment = meFragment;
                break;
            default:
                break;
        }
        // The device tab is shown whatever tab was restored. On a fresh start currentFragment is
        // null, so nothing is hidden and deviceFragment is added.
        switchFragment(deviceFragment, 1);
    }

    private User getCurrentUser() {
        // The cast throws ClassCastException if the presenter is not an AccountPresenter.
        return ((AccountContract.AccountPresenter)getPresenter()).getCurrentUser();
    }

    @Override
    public void setListeners() {
        // AppInitializer gets this activity as context before the deep-link and login checks run.
        AppInitializer.getInstance().init((Context) this);
        // Only the extra toValue equal to alarm opens the message tab; an absent or empty extra
        // leaves the device tab that initData chose.
        String flag = getIntent().getStringExtra("toValue");
        if (!TextUtils.isEmpty(flag)) {
            if (flag.equals("alarm")) {
                switchFragment(messageFragment, 2);
            }
        }

        // Returning here skips the version check and checkDisplayPermission; both run only when no login screen
        // is opened.
        if (!AppSettings.isSimpleAuthMode() && getCurrentUser() != null && !AppSettings.loginFlag) {
            Intent intent = new Intent(MainTabActivity.this, LoginActivity.class);
            startActivity(intent);
            return;
        }

        // The callback always shows the dialog when it fires; whether it fires is decided inside
        // AppVersionManager.
        AppVersionManager.getInstance().checkNewVersion((forceUpdate, newVersion, description, downloadUrl) -> {
            showUpdateDialog(forceUpdate, newVersion, description, downloadUrl);
        });

        ((AccountContract.AccountPresenter)getPresenter()).checkDisplayPermission();
    }

    /**
     * The dialog can't be closed by an outside touch or by back, so confirm is the only way out.
     * An empty description falls back to the stock reminder text.
     */
    private void showUpdateDialog(boolean forceUpdate, String newVersion, String description, String downloadUrl) {
        MessageEditDialog editDialog = new MessageEditDialog(activity);
        editDialog.setTitle(R.string.key_update_remind_title);
        String content = TextUtils.isEmpty(description) ? getString(R.string.key_update_remind_content) : description;
        editDialog.setMessage(content);
        editDialog.setConfirmButtonRes(R.string.key_confirm, () -> upgradeApp(forceUpdate));
        editDialog.setCanceledOnTouchOutside(false);
        editDialog.setCancelable(false);
        editDialog.show();
    }

    private void upgradeApp(boolean forceUpdate) {
        // After the store update flow opens, a forced update ends the process with System.exit(0),
        // so the app does not go on running the current version.
        AppVersionManager.getInstance().upgradeWithPlay(activity);

        if (forceUpdate) {
            System.exit(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the clipboard can only be read with input focus, focus goes to the hidden etTest
        // without showing a keyboard, and the clipboard check is posted to run after that.
        // Otherwise the check runs at once.
        if (AppStateUtils.needFocusForClipboard()) {
            etTest.setShowSoftInputOnFocus(false);
            etTest.requestFocus();

            etTest.post(this::clearInputFocus);
        } else {
            DeviceShareManager.getInstance().checkClipboardShareCode(activity);
        }

        // Runs on every resume, after either clipboard branch.
        AlarmTaskManager.getInstance().checkAcceptTask();
    }

    /**
     * Runs from etTest's message queue, so focus is already held when the clipboard is read. Focus
     * and the keyboard are released afterwards.
     */
    private void clearInputFocus() {
        DeviceShareManager.getInstance().checkClipboardShareCode(activity);
        etTest.clearFocus();
        hideKeyboard();
    }

    @Override
    public void onBackPressed() {
        // If ActivityUtil does not consume back, the task moves to the background instead of the
        // activity finishing. Because nonRoot is false, this works only while this activity is the
        // task root.
        if (!ActivityUtil.handleBackPressed(this)) {
            moveTaskToBack(false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in initData under the same key.
        outState.putInt("current_fragment", currentTab);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An alarm deep link comes first: it opens the message tab and returns before the login
        // extra is read.
        String flag = intent.getStringExtra("toValue");
        if (!TextUtils.isEmpty(flag)) {
            if (flag.equals("alarm")) {
                switchFragment(messageFragment, 2);
                return;
            }
        }

        // intent_login set to true returns to the device tab; otherwise the current tab stays.
        boolean isLogin = intent.getBooleanExtra("intent_login", false);
        if (isLogin) {
            switchFragment(deviceFragment, 1);
        }
    }

    /**
     * Icons and currentTab are updated even when no transaction follows; the early return happens
     * only if the target is already current and visible. Example: on the messages tab, tapping
     * devices hides messageFragment, adds deviceFragment under its class name the first time, and
     * shows it on later taps.
     */
    private void switchFragment(BaseFragment targetFragment, int checkId) {
        updateTabIcons(checkId);

        currentTab = checkId;
        if (currentFragment == targetFragment && targetFragment.isVisible()) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        if (!targetFragment.isAdded()) {
            // The tag is the class name, which initData uses to find the fragments after
            // recreation.
            transaction.add(R.id.main_content, targetFragment, targetFragment.getClass().getName());
        } else {
            transaction.show(targetFragment);
        }
        transaction.commit();
        // Updated right after commit, so the next switch hides this fragment.
        currentFragment = targetFragment;
    }

    /**
     * All three tabs are reset to the normal icon and colour first, then only the checked tab gets
     * the selected ones. A number outside 1 to 3 leaves all tabs normal.
     */
    private void updateTabIcons(int checkedId) {
        resetTabIcons();

        switch (checkedId) {
            case 1:
                Drawable mHomeDrawable = getResources().getDrawable(R.drawable.main_btn_device_select);
                // setCompoundDrawables needs explicit bounds, here the drawable's minimum size;
                // passing it as the fourth argument places the icon below the text.
                mHomeDrawable.setBounds(0, 0, mHomeDrawable.getMinimumWidth(), mHomeDrawable.getMinimumHeight());
                tvDevice.setCompoundDrawables(null, null, null, mHomeDrawable);
                tvDevice.setTextColor(getResources().getColor(R.color.color_bottom_tab_text));
                break;
            case 2:
                Drawable mDiscoverDrawable = getResources().getDrawable(R.drawable.main_btn_calllog_select);
                mDiscoverDrawable.setBounds(0, 0, mDiscoverDrawable.getMinimumWidth(), mDiscoverDrawable.getMinimumHeight());
                tvDiaInfo.setCompoundDrawables(null, null, null, mDiscoverDrawable);
                tvDiaInfo.setTextColor(getResources().getColor(R.color.color_bottom_tab_text));
                break;
            case 3:
                Drawable mMeDrawable = getResources().getDrawable(R.drawable.main_btn_me_select);
                mMeDrawable.setBounds(0, 0, mMeDrawable.getMinimumWidth(), mMeDrawable.getMinimumHeight());
                tvMe.setCompoundDrawables(null, null, null, mMeDrawable);
                tvMe.setTextColor(getResources().getColor(R.color.color_bottom_tab_text));
                break;
        }
    }

    private void resetTabIcons() {
        Drawable mHomeDrawable = getResources().getDrawable(R.drawable.main_btn_device);
        Drawable mDiscoverDrawable = getResources().getDrawable(R.drawable.main_btn_calllog);
        Drawable mMeDrawable = getResources().getDrawable(R.drawable.main_btn_me);
        mHomeDrawable.setBounds(0, 0, mHomeDrawable.getMinimumWidth(), mHomeDrawable.getMinimumHeight());
        mDiscoverDrawable.setBounds(0, 0, mDiscoverDrawable.getMinimumWidth(), mDiscoverDrawable.getMinimumHeight());
        mMeDrawable.setBounds(0, 0, mMeDrawable.getMinimumWidth(), mMeDrawable.getMinimumHeight());
        tvDevice.setCompoundDrawables(null, null, null, mHomeDrawable);
        tvDevice.setTextColor(getResources().getColor(R.color.color_bottom_tab_text_normal));
        tvDiaInfo.setCompoundDrawables(null, null, null, mDiscoverDrawable);
        tvDiaInfo.setTextColor(getResources().getColor(R.color.color_bottom_tab_text_normal));
        tvMe.setCompoundDrawables(null, null, null, mMeDrawable);
        tvMe.setTextColor(getResources().getColor(R.color.color_bottom_tab_text_normal));
    }

    /**
     * true shows all three tab labels; false hides them with GONE, so they take no space in the
     * layout.
     */
    @Override
    public void onLoadingChanged(boolean value) {
        tvDevice.setVisibility(value ? View.VISIBLE : View.GONE);
        tvDiaInfo.setVisibility(value ? View.VISIBLE : View.GONE);
        tvMe.setVisibility(value ? View.VISIBLE : View.GONE);

    }

    /**
     * The orientation helper is created on the first enable and reused afterwards. Disabling
     * before it exists does nothing; disabling after that stops it and sets portrait.
     */
    @Override
    public void onEnabledChanged(boolean enabled) {
        if (enabled) {
            if (orientationHelper == null) {
                orientationHelper = new OrientationHelper(this);
                orientationHelper.setEnabled(true);
            }
            orientationHelper.enable();
        } else {
            if (orientationHelper != null) {
                orientationHelper.disable();
                orientationHelper.setPortrait(true);
            }
        }
    }

    @Override
    public void showUserInfo() {
        // Request code 0 routes the result to the privacy branch in onActivityResult.
        openActivityForResult(PrivacyPolicyActivity.class, 0);
    }

    /**
     * Opens the system app-details settings screen for this app's package, in a new task.
     */
    private void openAppSettings(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        ((AccountContract.AccountPresenter)getPresenter()).loadUserInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log("onActivityResult: " + requestCode + " " + resultCode);
        // Request 0 is the privacy policy screen
        if (requestCode == 0) {
            // PrivacyPolicyActivity returns 0 on agree and -1 on disagree; numerically these equal
            // RESULT_CANCELED and RESULT_OK. Agree calls loadUserInfo; any other code exits the app
            // unless isFeatureDisabled() is true.
            if (resultCode == 0) {
                ((AccountContract.AccountPresenter)getPresenter()).loadUserInfo();
            } else {
                if (!AppSettings.isFeatureDisabled()) {
                    App.exitApp();
                }
            }
        }
    }

    @Override
    public void onLoadSuccess() {
        // Fragments that are null are skipped; each fragment that exists gets its progress dialog
        // created.
        if (deviceFragment != null)
            deviceFragment.createProgressDialog();

        if (messageFragment != null)
            messageFragment.createProgressDialog();

        if (meFragment != null)
            meFragment.createProgressDialog();
    }

    @Override
    public void showDisplayPermissionDialog() {
        // Three choices: tapping the message text opens app settings, yes marks the permission as
        // confirmed in the presenter, and no only closes the dialog. Outside taps don't dismiss
        // it.
        Dialog dialog = new Dialog(activity, R.style.MyDialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.miui_display_permission_dialog, null);
        dialog.setContentView(view);
        ((TextView) view.findViewById(R.id.title)).setText(R.string.key_miui_hint);
        TextView messageView = (TextView) view.findViewById(R.id.message);
        messageView.setText(R.string.key_set_miui);
        messageView.setOnClickListener(v -> onMiuiSetClicked(dialog, v));
        ((Button) view.findViewById(R.id.yes)).setOnClickListener(v -> onMiuiYesClicked(dialog, v));
        ((Button) view.findViewById(R.id.no)).setOnClickListener(v -> onMiuiNoClicked(dialog, v));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private static void onMiuiNoClicked(Dialog dialog, View view) {
        dialog.dismiss();
    }

    private void onMiuiYesClicked(Dialog dialog, View view) {
        // Only this choice tells the presenter that the permission is confirmed.
        dialog.dismiss();
        ((AccountContract.AccountPresenter) getPresenter()).setDisplayPermissionConfirmed(true);
    }

    private void onMiuiSetClicked(Dialog dialog, View view) {
        dialog.dismiss();
        openAppSettings(MainTabActivity.this);
    }
}
