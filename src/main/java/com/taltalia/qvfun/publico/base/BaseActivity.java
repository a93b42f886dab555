/*
 * Base for the app's MVP activities. After the parent's create step it starts the SDK and, on
 * tablets with rotation allowed, attaches an orientation helper. Unless the activity is already
 * finishing, it then runs the readIntentExtras, onPageReady and loadData hooks. The parent's
 * initData(Bundle), initViews and setListeners callbacks are routed to the hooks initView,
 * initData and initListener. The orientation helper is switched on in onResume and off in onPause,
 * and an optional height animator follows the soft keyboard until onDestroy releases it. Presenter
 * errors and messages become toasts built from DeviceSdkManager text.
 */
package com.taltalia.qvfun.publico.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velvelix.mvpart.base.QvActivity;
import com.velvelix.mvpart.presenter.BasePresenter2;
import com.velvelix.mvpart.presenter.MvpView;
import com.taltalia.e.util.SoftKeyboardWatcher;
import com.taltalia.e.util.ToastHelper;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.config.AppSettings;
import com.taltalia.qvfun.publico.orientation.OrientationHelper;
import com.taltalia.qvfun.publico.sdk.DeviceSdkManager;
import com.taltalia.qvfun.publico.sdk.SdkInitializer;
import com.taltalia.qvfun.publico.util.AppConfig;
import com.taltalia.qvfun.publico.util.ViewHeightAnimator;

import es.golmar.g2callplus.R;

public abstract class BaseActivity<P extends BasePresenter2> extends QvActivity<P> implements MvpView {
    /**
     * Created by the first setupLoadingView call and released and cleared in onDestroy; it stays
     * null on pages that never set it up.
     */
    private ViewHeightAnimator loadingView;
    /**
     * Stays null unless the device is a pad and screen rotation was on in AppConfig when the page
     * was created.
     */
    protected OrientationHelper orientationHelper;

    protected void setupLoadingView(View scrollView) {
        // Only the first call builds the animator and registers the keyboard watcher; later calls,
        // even with another view, change nothing.
        if (loadingView == null) {
            loadingView = new ViewHeightAnimator(scrollView);
            // 监听键盘高度
            SoftKeyboardWatcher.listen(this, (isShown, keyboardHeight) -> showStep(isShown, keyboardHeight));
        }
    }

    private void showStep(boolean isShown, int height) {
        // A shown keyboard collapses the view to make room, and a hidden keyboard expands it
        // again.
        if (isShown) {
            loadingView.collapse();
        } else {
            loadingView.expand();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkInitializer.getInstance().init();
        // Both conditions are read only here, so no helper is created later if rotation is
        // switched on after the page exists.
        if (AppSettings.isPadDevice && AppConfig.getInstance().isAppScreenRotation()) {
            orientationHelper = new OrientationHelper(this);
            orientationHelper.setEnabled(true);
        }
        // The page is set up (presenter, views, listeners); a page that finished in canCreate
        // skips these.
        if (!isFinishing()) {
            readIntentExtras();
            onPageReady();
            loadData();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initView(savedInstanceState);
    }

    /**
     * Hooks for subclasses: initView(Bundle), initData() and initListener() run as initData(Bundle),
     * initViews() and setListeners(); readIntentExtras(), onPageReady() and loadData() run in that
     * order once the page is set up.
     */
    public void initView(Bundle savedInstanceState) {
    }

    public void initData() {
    }

    public void initListener() {
    }

    public void readIntentExtras() {
    }

    public void onPageReady() {
    }

    public void loadData() {
    }

    /**
     * The page's presenter as createPresenter makes it.
     */
    public BasePresenter2 createBasePresenter() {
        return createPresenter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rotation is checked again on every resume, so turning it off in AppConfig stops sensor
        // tracking from the next resume on.
        if (orientationHelper != null && AppConfig.getInstance().isAppScreenRotation()) {
            orientationHelper.enable();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (orientationHelper != null) {
            orientationHelper.disable();
        }
    }

    @Override
    public void initViews() {
        initData();
    }

    @Override
    public void setListeners() {
        initListener();
    }

    @Override
    public void showError(int errorId, String message) {
        String errorMsg = DeviceSdkManager.getInstance().getErrorMessage(errorId, false);
        // The caller's text comes first, with the SDK's text for errorId on the next line; for
        // example "Save failed" followed by the looked-up reason.
        message = message + "\n" + errorMsg;
        ToastHelper.showText(message);
    }

    @Override
    public void showMessage(int msgId) {
        String message = DeviceSdkManager.getInstance().getMessage(msgId);
        showToast(message);
    }

    protected void gotoMainTab() {
        Intent intent = new Intent(this, MainTabActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Uses createIntent rather than a plain Intent, so subclasses that override it carry their
     * extras to the main tab. The initializer may add more extras before the start, and this
     * activity then finishes.
     */
    protected void showItem(QvActivity.IntentInitializer intentInitializer) {
        Intent intent = createIntent(MainTabActivity.class);
        intentInitializer.onStart(intent);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingView != null) {
            loadingView.release();
            loadingView = null;
        }
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.colorPrimary;
    }
}
