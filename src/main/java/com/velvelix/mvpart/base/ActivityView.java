package com.velvelix.mvpart.base;

import android.os.Bundle;

import com.velvelix.mvpart.presenter.Presenter;

/**
 * 描述: View层的抽象Activity
 */

public interface ActivityView<P extends Presenter> {
    /**
     * 返回布局id
     */
    int getLayoutId();

    /**
     * 创建Presenter对象
     */
    P createPresenter();

    /**
     * 初始化数据
     *
     * @param savedInstanceState InstanceState
     */
    void initData(Bundle savedInstanceState);

    /**
     * 初始化View
     */
    void initViews();

    /**
     * View的一些事件
     */
    void setListeners();

}
