/*
 * Base MVP fragment that keeps its inflated root view across view re-creation and binds
 * ButterKnife to it. Once the activity is created, it optionally registers with EventBus, creates
 * the presenter and runs initData, initViews and setListeners in that order. onDestroyView undoes
 * those steps and clears the context, but keeps rootView so the next onCreateView reuses it. It
 * also supplies a lazily built loading dialog, toast and error helpers, and intent helpers built
 * on the stored context.
 */
package com.velvelix.mvpart.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.velvelix.mvpart.R;
import com.velvelix.mvpart.presenter.MvpView;
import com.velvelix.mvpart.presenter.Presenter;
import com.taltalia.e.util.ActivityUtil;
import com.taltalia.e.util.ToastHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * Stays abstract: getLayoutId, createPresenter, the three init hooks, showError with a text
 * message and showMessage are left for subclasses.
 */
public abstract class BaseFragment<P extends Presenter>
        extends Fragment
        implements MvpView, FragmentView<P>, ActivityUtil.BackHandler {

    /**
     * Presenter
     */
    private P presenter;

    /**
     * Unbinder
     */
    private Unbinder unbinder;

    /**
     * ProgressDialog
     */
    private ProgressDialog progressDialog;

    /**
     * Tag
     */
    protected final String tag = getClass().getSimpleName();

    /**
     * inflater and rootView are set in onCreateView. context is set in onAttach and onCreateView
     * and cleared in onDestroyView.
     */
    protected LayoutInflater inflater;
    protected Context context;
    protected View rootView;

    @Override
    public Activity getHostActivity() {
        // Fragment.getActivity returns null while the fragment is not attached, so presenters
        // calling this need to handle null.
        return super.getActivity();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored so helpers such as createIntent work between attach and onDestroyView.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.context = getContext();
        //获取布局文件
        if(rootView == null && getLayoutId() > 0){
            // Passing null as the parent means the layout parameters of the layout root are not
            // applied at inflate time.
            rootView = inflater.inflate(getLayoutId(), null);
            unbinder = ButterKnife.bind(this, rootView);
        }else{
            // A view can have only one parent, so the cached root is detached from the old
            // container before it is returned for the new one.
            ViewGroup parent = (ViewGroup)rootView.getParent();
            if(parent != null){
                parent.removeView(rootView);
            }
            // onDestroyView sets unbinder to null, so the reused root view is bound again here on
            // each re-creation.
            if(unbinder == null){
                unbinder = ButterKnife.bind(this, rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initFragment(savedInstanceState);
    }

    private void initFragment(Bundle savedInstanceState) {
        // Registering first means subscriber methods can already receive events while the
        // presenter and views are set up.
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
        //执行Presenter的创建方法
        presenter = createPresenter();
        //执行复写的三个View的初始化方法,在createPresenter()下方调用
        initData(savedInstanceState);
        // initData runs after the presenter exists, so these hooks can rely on getPresenter.
        initViews();
        setListeners();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // useEventBus is asked again here, so it must return the same value it returned at
        // registration.
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        if (null != presenter) {
            presenter.detach();
            presenter = null;
        }
        // A null or EMPTY unbinder needs no unbind; after unbind it is nulled so onCreateView
        // binds again.
        if (unbinder != null && unbinder != Unbinder.EMPTY) {
            unbinder.unbind();
            unbinder = null;
        }
        // After this, createIntent and a first call to createProgressDialog get a null context
        // until onAttach or onCreateView runs again.
        context = null;
    }

    /**
     * 获取Presenter
     */
    public P getPresenter() {
        return presenter;
    }

    /**
     * 显示加载框
     */
    @Override
    public void showLoading() {
        showLoading(false);
    }

    /**
     * @param notCancelable 是否不可取消
     */
    @Override
    public void showLoading(boolean notCancelable) {
        createProgressDialog();
        if (progressDialog != null && !progressDialog.isShowing()) {
            // notCancelable is inverted here: showLoading(true) makes a dialog that back cannot
            // cancel.
            progressDialog.setCancelable(!notCancelable);
            progressDialog.show();
            // The custom layout is set after show, because the dialog builds its own content on
            // first show and would replace a layout set earlier.
            progressDialog.setContentView(R.layout.publico_custom_progress_dlg);
        }
    }

    @Override
    public boolean onBackPressed() {
        // The result from ActivityUtil is returned as is; this method has no fallback of its own.
        return ActivityUtil.handleBackPress(this);
    }

    /**
     * 隐藏加载框
     */
    @Override
    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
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
        // Fragment.getString needs the fragment attached to a context.
        ToastHelper.showText(getString(resId));
    }

    /**
     * 显示错误
     * @param type
     * @param resId
     */
    @Override
    public void showError(int type, int resId) {
        // Resolves the resource id and passes the text to the string overload, which subclasses
        // implement.
        showError(type, getString(resId));
    }

    /**
     * 6.初始化ProgressDialog
     */
    private void createProgressDialog() {
        if (progressDialog == null) {
            // The dialog is bound to whatever context is stored at the first call and is then
            // reused.
            progressDialog = new ProgressDialog(context, R.style.CustomDialog);

            // 点击弹框外不取消
            progressDialog.setCanceledOnTouchOutside(false);

            // 转圈样式
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
    }

    protected Intent createIntent(Class cls) {
        // createIntent is the override point for the intent builders below; launchActivity builds
        // its Intent directly and bypasses it.
        return new Intent(context, cls);
    }

    public void openActivity(Class cls) {
        Intent intent = createIntent(cls);
        startActivity(intent);
    }

    public void openActivityForResult(Class cls, int requestCode,
                                      QvActivity.IntentInitializer initializer) {
        Intent intent = createIntent(cls);
        // The initializer runs before the start call so its extras are in place; it must not be
        // null.
        initializer.onStart(intent);
        // Started through the fragment, so the result is delivered to this fragment's
        // onActivityResult.
        startActivityForResult(intent, requestCode);
    }

    public void openActivity(Class cls, QvActivity.IntentInitializer initializer) {
        Intent intent = createIntent(cls);
        initializer.onStart(intent);
        startActivity(intent);
    }

    protected void launchActivity(Class<?> cls) {
        startActivity(new Intent(context, cls));
    }

    /**
     * Override to return true to have the fragment registered with EventBus in onActivityCreated
     * and unregistered in onDestroyView.
     */
    public boolean useEventBus() {
        return false;
    }
}
