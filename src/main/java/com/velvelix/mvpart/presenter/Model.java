package com.velvelix.mvpart.presenter;

/**
 * Model layer: released by its presenter on detach.
 */
public interface Model {
    void onDestroy();
}
