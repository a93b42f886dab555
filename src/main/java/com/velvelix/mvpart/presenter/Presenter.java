package com.velvelix.mvpart.presenter;

/**
 * Presenter layer: detached by its view when the view is destroyed.
 */
public interface Presenter {
    void detach();
}
