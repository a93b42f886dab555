/*
 * Base model whose constructor runs the onInit hook; onDestroy is an empty teardown hook that
 * BasePresenter.detach calls.
 */
package com.velvelix.mvpart.presenter;

public abstract class BaseModel implements Model {

    public BaseModel() {
        // This runs from the constructor, before a subclass's field initializers, so an override
        // must not rely on subclass fields.
        onInit();
    }

    /**
     * 1.Model层的初始化,子类可以重写完成你想要的操作
     * 在构造方法中执行
     */
    public void onInit() {

    }

    /**
     * 2.移除Model的内容，如Data等，给子类复写
     */
    @Override
    public void onDestroy() {

    }
}
