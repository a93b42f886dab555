package com.velvelix.mvpart.presenter;

/**
 * The presenter type the app's views and contracts name.
 */
public interface BasePresenter2 extends Presenter {
}
