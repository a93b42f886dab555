/*
 * Base MVP activity. onCreate can stop early through canCreate. Otherwise it adds the page to
 * ActivityRegistry, sets and binds the layout, registers with EventBus when asked, creates the
 * presenter and runs the three init hooks in order. On API 23 and later, onResume builds the
 * ImmersionBar setup once, and configuration changes reapply it when immersionEnabled is set. It
 * offers a lazily built loading dialog, including a variant that hides the navigation bar.
 * onDestroy undoes each setup step and guards every one against null, so a page that finished
 * early is also torn down without error.
 */
package com.velvelix.mvpart.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.barlibrary.ImmersionBar;
import com.velvelix.mvpart.R;
import com.velvelix.mvpart.presenter.MvpView;
import com.velvelix.mvpart.presenter.Presenter;
import com.taltalia.base.application.ActivityRegistry;
import com.taltalia.e.util.ActivityUtil;
import com.taltalia.e.util.Logger;
import com.taltalia.e.util.ToastHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * Activity基类
 * Activity请继承此类
 */
public abstract class QvActivity<P extends Presenter> extends AppCompatActivity implements MvpView, ActivityView<P> {
    /**
     * Tag
     */
    protected final String tag = getClass().getSimpleName();

    /**
     * Created on first use by initProgressDialog with the activity field as its context, then
     * reused for every later loading call.
     */
    protected ProgressDialog progressDialog;
    private Unbinder unbinder;
    /**
     * Set at the start of onCreate, before the canCreate check, and cleared in onDestroy.
     * isActivityAttached and initProgressDialog depend on it.
     */
    protected Activity activity;

    /**
     * Stays null below API 23 and until the first onResume, which makes onConfigurationChanged
     * return early.
     */
    private ImmersionBar immersionBar;
    private boolean statusBarDarkFont;

    /**
     * 泛型P为Presenter的引用, 方便子类调用
     */
    protected P presenter;

    /**
     * Read only when a configuration change switches to portrait.
     */
    protected abstract int getStatusBarColor();
    /**
     * Must be true for onConfigurationChanged to reapply bar settings.
     */
    private boolean immersionEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // A failing check finishes the page before it is registered, given a layout or given a
        // presenter. onDestroy then finds those fields null.
        if (!canCreate()) {
            finish();
            return;
        }
        ActivityRegistry.addActivity(this);

        //获取布局文件
        if(getLayoutId() > 0){
            setContentView(getLayoutId());
            unbinder = ButterKnife.bind(this);
        }
        // Runs after binding, so initViews can use the bound views.
        initPage(savedInstanceState);
    }

    protected boolean canCreate() {
        return true;
    }

    private void initPage(Bundle savedInstanceState) {
        // Registered before the presenter is created, so events can arrive while the init hooks
        // run.
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
        //执行Presenter的创建方法
        presenter = createPresenter();
        //执行复写的三个View的初始化方法,在createPresenter()下方调用
        initData(savedInstanceState);
        initViews();
        setListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Built only once per activity; later onResume calls keep the first setup even if the
        // orientation has changed since.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && immersionBar == null) {
            // Landscape makes both bars transparent; any other orientation gets a black navigation
            // bar.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                immersionBar = ImmersionBar.with(this).transparentBar();
            else
                immersionBar = ImmersionBar.with(this)
                        .navigationBarColor(android.R.color.black);
            // statusBarDarkFont is read only here, together with the resize keyboard mode, which
            // lets the window resize for the soft keyboard.
            immersionBar.statusBarDarkFont(statusBarDarkFont, 0.2f)
                    .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                    .init();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!immersionEnabled) return;
        if (immersionBar == null) return;

        // An undefined orientation matches neither branch and changes nothing.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            immersionBar.transparentBar().init();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            immersionBar.statusBarColor(getStatusBarColor()).navigationBarColor(android.R.color.black).init();
        }
    }

    /**
     * 控制状态栏颜色
     */
    public void setStatusBarDarkFont(boolean darkFont) {
        // Only stores the value. It takes effect only if set before the first onResume on API 23
        // or later, when the bar setup is built.
        statusBarDarkFont = darkFont;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown order is loading dialog, bars, EventBus, presenter, ButterKnife, then the
        // registry. Detaching makes the presenter drop its view and model.
        if (progressDialog != null && progressDialog.isShowing()) {
            // Dismissing a showing dialog before the window goes away keeps it from outliving the
            // activity.
            progressDialog.dismiss();
        }
        if (null != immersionBar) {
            immersionBar.destroy();
        }
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        if (null != presenter) {
            presenter.detach();
            presenter = null;
        }
        // ButterKnife hands out the shared EMPTY unbinder when nothing is bound; it is left alone.
        if (unbinder != null && unbinder != Unbinder.EMPTY) {
            unbinder.unbind();
            unbinder = null;
        }
        // After this, isActivityAttached returns false and initProgressDialog would build a dialog
        // with a null context.
        activity = null;
        ActivityRegistry.removeActivity(this);
    }

    /**
     * 获取Presenter
     *
     * @return Presenter实体
     */
    public P getPresenter() {
        return presenter;
    }

    /**
     * 显示加载框(通用)
     */
    @Override
    public void showLoading() {
        showLoading(false);
    }

    @Override
    public void showLoading(boolean notCancelable) {
        initProgressDialog();

        if (progressDialog != null && !progressDialog.isShowing()) {
            // The argument is inverted: showLoading(true) makes a dialog that back cannot cancel.
            progressDialog.setCancelable(!notCancelable);
            progressDialog.show();
            // The layout is set after show, because the dialog builds its default content on first
            // show and would overwrite an earlier layout.
            progressDialog.setContentView(R.layout.publico_custom_progress_dlg);
        }
    }

    protected void showLoadingBlocking() {
        // Does not set cancelable, so the dialog keeps the setting from an earlier showLoading
        // call or its default.
        initProgressDialog();

        Window window = progressDialog.getWindow();
        if (window == null) {
            Logger.warn("window is null!");
            // Without a window, the call falls back to the plain cancelable loading dialog, and
            // the navigation bar stays as it is.
            showLoading();
            return;
        }

        // The window is shown unfocusable and the hide flags are set on its decor view before
        // focus is allowed again, so the dialog never gains focus with the navigation bar showing.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
            progressDialog.setContentView(R.layout.publico_custom_progress_dlg);
        }

        // hide the navigation bar on the dialog's own window after it is shown
        setSystemUiFlags(window.getDecorView(), true);

        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * 隐藏加载框(通用)
     */
    @Override
    public void hideLoading() {
        // hideLoading also undoes the blocking variant: after dismissing, it clears the
        // hide-navigation flags on the dialog's decor view. That still happens when the dialog was
        // not showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (progressDialog == null) {
            return;
        }
        Window window = progressDialog.getWindow();
        if (window == null) {
            Logger.warn("window is null!");
            return;
        }
        setSystemUiFlags(window.getDecorView(), false);
    }

    /**
     * 1.显示Toast
     *
     * @param msg
     */
    @Override
    public void showToast(String msg) {
        ToastHelper.showText(msg);
    }


    /**
     * 2.显示Toast
     *
     * @param resId
     */
    @Override
    public void showToast(int resId) {
        ToastHelper.showText(getString(resId));
    }

    /**
     * 显示错误
     * @param type
     * @param resId
     */
    @Override
    public void showError(int type, int resId) {
        showError(type, getString(resId));
    }

    protected void initProgressDialog() {
        if (progressDialog == null) {
            // Must run between onCreate and onDestroy, while the activity field is set.
            progressDialog = new ProgressDialog(activity, R.style.CustomDialog);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
    }

    protected void hideNavigationBar(final OnCompleteCallback callback) {
        Logger.debug("hideNavigationBar");
        // Works on the activity's own decor view, not a dialog window, unlike the blocking loading
        // path.
        final View decorView = getWindow().getDecorView();
        setSystemUiFlags(decorView, true);
        if (callback != null) {
            // The callback runs 300 ms later on the view's UI thread, giving the bar change time
            // to take effect; a null callback skips the wait.
            decorView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    callback.onComplete();
                }
            }, 300);
        }
    }

    private void setSystemUiFlags(View view, boolean hide) {
        // Starts from the current bits so only these two flags change. Others, such as a
        // fullscreen flag, survive both hiding and showing.
        int flags = view.getSystemUiVisibility();
        if (hide) {
            flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            // Showing clears both hide-navigation and sticky immersion, so a later system gesture
            // does not re-hide the bar.
            flags = flags & (~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) & (~View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        view.setSystemUiVisibility(flags);
    }

    protected void showNavigationBar(final OnCompleteCallback callback) {
        Logger.debug("showNavigationBar");
        final View view = getWindow().getDecorView();
        setSystemUiFlags(view, false);
        // Like hideNavigationBar, the callback fires after 300 ms on the UI thread, and only when
        // one is given.
        if (callback != null) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    callback.onComplete();
                }
            }, 300);
        }
    }

    public interface OnCompleteCallback {
        void onComplete();
    }

    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view token so the keyboard is hidden whichever view has focus; flags 0
        // adds no hide conditions.
        if (imm != null) imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    public void onBackPressed() {
        // ActivityUtil gets the first chance; the default back behavior runs only when it returns
        // false.
        if (!ActivityUtil.handleBackPress(this)) {
            super.onBackPressed();
        }
    }

    protected Intent createIntent(Class cls) {
        // Override point used by every open method, so a subclass can add shared extras or flags
        // in one place.
        return new Intent(this, cls);
    }

    public void openActivity(Class cls) {
        Intent intent = createIntent(cls);
        startActivity(intent);
    }

    public void openActivityForResult(Class cls, int requestCode) {
        Intent intent = createIntent(cls);
        startActivityForResult(intent, requestCode);
    }

    public void openActivityForResult(Class cls, int requestCode, IntentInitializer initializer) {
        Intent intent = createIntent(cls);
        // The initializer must not be null; it fills the intent before the start call so its
        // extras travel with it.
        initializer.onStart(intent);
        startActivityForResult(intent, requestCode);
    }

    public void openActivity(Class cls, IntentInitializer initializer) {
        Intent intent = createIntent(cls);
        initializer.onStart(intent);
        startActivity(intent);
    }

    public boolean useEventBus() {
        return false;
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }

    /**
     * 当前Activity是否依然存在
     */
    public boolean isActivityAttached() {
        // True from onCreate until onDestroy, including for a page that finished early through
        // canCreate.
        return activity != null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // With exactly one fragment back-stack entry, back finishes the activity and consumes
            // the event instead of popping the last fragment. With zero or two entries, the
            // default handling runs.
            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Also used by BaseFragment's open helpers to fill an intent before it is started.
     */
    public interface IntentInitializer {
        void onStart(Intent intent);
    }

}
