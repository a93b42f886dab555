/*
 * Acts as the launch screen and as the entry point when an alarm notification is tapped. canCreate
 * checks the intent for an alarm_message_info extra. A handled alarm event stores pendingAlarm,
 * posts a launch of the matching call or preview activity and finishes this screen; onStart then
 * sees pendingAlarm and skips the normal flow. Without such an alarm, onStart asks for storage
 * permission, and once it is granted measures the visible screen size into AppConfig and starts
 * the SplashPresenter. Login-state events from EventBus are forwarded to the presenter.
 */
package com.taltalia.qvfun.main.view;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.taltalia.e.util.Logger;
import com.taltalia.e.util.PermissionHelper;
import com.taltalia.qvfun.main.contract.PreferenceContract;
import com.taltalia.qvfun.main.impl.PreferenceModelImpl;
import com.taltalia.qvfun.main.presenter.SplashPresenter;
import com.taltalia.qvfun.publico.base.BaseActivity;
import com.taltalia.qvfun.publico.config.PreviewConfig;
import com.taltalia.qvfun.publico.entity.MessageLoginState;
import com.taltalia.qvfun.publico.sdk.AlarmTaskManager;
import com.taltalia.qvfun.publico.sdk.SdkInitializer;
import com.taltalia.qvfun.publico.util.AppConfig;
import com.taltalia.qvfun.push.PushHelper;
import com.taltalia.qvfun.push.entity.AlarmMessageInfo;
import com.taltalia.qvfun.push.view.PushCallActivity;

import es.golmar.g2callplus.R;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 加载页面，可接收报警推送消息的点击事件
 */
public class LoadingActivity extends BaseActivity implements PreferenceContract.PreferenceView {
    @BindView(R.id.ll_background)
    LinearLayout llBackground;
    /**
     * Created once and cached, so canCreate and createPresenter get the same presenter.
     */
    private SplashPresenter splashPresenter = null;
    /**
     * Non-null once an alarm launch is scheduled; onStart then skips the permission request.
     */
    private AlarmMessageInfo pendingAlarm = null;
    /**
     * Holds at most one settings dialog; onStop and the retry callbacks reset it to null.
     */
    private AlertDialog permissionDialog;

    @Override
    public BasePresenter2 createPresenter() {
        return buildPresenter();
    }

    @Override
    public int getLayoutId() {
        setStatusBarDarkFont(true);
        return R.layout.activity_loading;
    }


    @Override
    public void initData(Bundle savedInstanceState) {

    }


    public PreferenceContract.PreferencePresenter buildPresenter() {
        if(splashPresenter==null){
            splashPresenter = new SplashPresenter(new PreferenceModelImpl(), this);
        }
        return splashPresenter;
    }

    @Override
    protected boolean canCreate() {
        presenter = buildPresenter();
        AlarmMessageInfo alarmMsg = getIntent().getParcelableExtra("alarm_message_info"); // 报警消息
        if (alarmMsg != null) {
            Logger.log("start show push");
            // Existing notifications are cleared for any alarm extra, even when the event below
            // ends up ignored.
            PushHelper.cancelAllNotifications(this);
            Intent intent = null;
            boolean show = false;
            // Events 6, 16 and 34 to 37 always open PushCallActivity. Events 38, 45 and 19 depend
            // on the intent_in_lock extra, which defaults to true. Any other event falls through
            // to the normal startup.
            switch (alarmMsg.getAlarmEvent()) {
                case 6:
                case 16:
                    show = true;
                    intent = new Intent(this, PushCallActivity.class);
                    break;
                case 34:
                case 35:
                case 36:
                case 37:
                    show = true;
                    intent = new Intent(this, PushCallActivity.class);
                    break;
                case 38:
                    // 状态为1时不跳转
                    if (alarmMsg.getState() == 1) {
                        show = false;
                    } else {
                        // When intent_in_lock is false the alarm is saved in AlarmTaskManager and
                        // the call screen is told to accept the indoor call on its own.
                        boolean mIntoPush = getIntent().getBooleanExtra("intent_in_lock", true);
                        Intent app = new Intent(this, PushCallActivity.class);
                        if (!mIntoPush) {
                            AlarmTaskManager.getInstance().saveAlarmTask(alarmMsg);
                            app.putExtra("auto_accept_indoor_call", true);
                        }
                        intent = app;
                        show = true;
                    }
                    break;
                case 45:
                case 19:
                    boolean mIntoPush = getIntent().getBooleanExtra("intent_in_lock", true);
                    if (!mIntoPush) {
                        AlarmTaskManager.getInstance().saveAlarmTask(alarmMsg);
                    }
                    // intent_in_lock true opens PushCallActivity; false opens the configured
                    // preview activity after saving the alarm task.
                    intent = new Intent(this, mIntoPush ? PushCallActivity.class : PreviewConfig.previewActivity);

                    show = true;
                    break;
                default:
                    break;
            }
            if (show) {
                pendingAlarm = alarmMsg;
                final Intent finalIntent = intent;
                // The launch is posted to the window's view queue rather than run inside
                // canCreate, and returning true lets creation go on.
                getWindow().getDecorView().post(() -> launchWithAlarm(finalIntent, alarmMsg));
                return true;
            }
        }

        // With no alarm to show, a second copy of this screen above an existing task is closed
        // when the SDK is already initialized, and false is returned instead of true.
        if (!isTaskRoot() && SdkInitializer.getInstance().isInitialized()) {
            finish();
            return false;
        }
        return true;
    }

    private void launchWithAlarm(Intent startIntent, AlarmMessageInfo alarmMsg) {
        boolean arm = getIntent().getBooleanExtra("intent_in_background", false);
        startIntent.putExtra("intent_in_background", arm);
        startIntent.putExtra("alarm_message_info", alarmMsg);
        startActivity(startIntent);
        finish();
    }

    @Override
    public void navigateTo(Class<?> targetActivity) {
        // When this screen is not the task root it just closes instead of starting the target.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        startActivity(new Intent(this, targetActivity));
        finish();
    }

    private void requestPermissions() {
        PermissionHelper.requestStoragePermissionIfNeeded(this, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                waitForLayout();
                ((PreferenceContract.PreferencePresenter) getPresenter()).start();
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                // The null check keeps repeated denials from stacking dialogs; a retry clears the
                // field and asks again.
                if (permissionDialog == null) {
                    permissionDialog = PermissionHelper.createSettingsDialog(LoadingActivity.this, this::retryPermissionRequest);
                }
            }

            private void retryPermissionRequest() {
                permissionDialog = null;
                requestPermissions();
            }

            @Override
            public void onDeniedForever(List<String> permanentlyDeniedPermissions) {
                if (permissionDialog == null) {
                    permissionDialog = PermissionHelper.createSettingsDialog(LoadingActivity.this, this::retryPermissionRequestOnDeny);
                }
            }

            private void retryPermissionRequestOnDeny() {
                permissionDialog = null;
                requestPermissions();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.log( "onStop");
        // Dismissing and nulling the dialog on stop lets the next onStart request build a fresh
        // dialog if permission is still denied.
        if (permissionDialog != null) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.log("onStart");
        // An alarm launch is in progress, so no permission request or splash start is made.
        if (pendingAlarm != null) {
            return;
        }
        requestPermissions();
    }

    @Override
    protected void onDestroy() {
        hideNavigationBar(null);
        super.onDestroy();
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReceive(MessageLoginState msg) {
        Logger.log( "onMessageReceive");
        ((PreferenceContract.PreferencePresenter) getPresenter()).onLoginStateReceived(msg.isLogin());
    }


    private void waitForLayout() {
        // Posting to llBackground defers measuring until the view has been through layout.
        llBackground.post(this::measureLayout);
    }

    private void measureLayout() {
        hideNavigationBar(this::saveScreenSize);
    }

    private void saveScreenSize() {
        Rect rf = new Rect();
        llBackground.getWindowVisibleDisplayFrame(rf);
        Logger.log( "high = " + rf.bottom + " width = " + rf.right);
        // The stored height and width only ever grow: with 1920 saved, a frame bottom of 2040
        // replaces it while 1800 leaves it unchanged.
        if (rf.bottom > AppConfig.getInstance().getAisSh()){
            AppConfig.getInstance().setAisSh(rf.bottom);
        }
        if (rf.right > AppConfig.getInstance().getAisSw()) {
            AppConfig.getInstance().setAisSw(rf.right);
        }
    }

}
