package com.velvelix.mvpart.presenter;

import android.app.Activity;

/**
 * 视图层接口,辅助P层进行界面更新
 */
public interface MvpView {

    /**
     * The activity hosting this view; BasePresenter reads it once, in its constructor, as its
     * context.
     */
    Activity getHostActivity();

    /**
     * 显示加载框
     */
    void showLoading();

    /**
     *
     * @param notCancelable 是否不可取消
     */
    void showLoading(boolean notCancelable);

    /**
     * 隐藏加载框
     */
    void hideLoading();

    /**
     * 1.显示Toast
     *
     * @param msg
     */
    void showToast(String msg);

    /**
     * 2.显示Toast
     *
     * @param resId
     */
    void showToast(int resId);


    /**
     * 显示错误
     */
    void showError(int type, String error);

    /**
     * 显示错误
     * @param type
     * @param resId
     */
    void showError(int type, int resId);

    /**
     * 显示信息
     */
    void showMessage(int resId);
}
