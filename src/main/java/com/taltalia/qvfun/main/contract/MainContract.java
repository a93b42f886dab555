/*
 * Declares the main-screen model, presenter and view roles, which add nothing to the base MVP
 * interfaces they extend.
 */
package com.taltalia.qvfun.main.contract;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.velvelix.mvpart.presenter.Model;
import com.velvelix.mvpart.presenter.MvpView;

public interface MainContract {
    interface MainModel extends Model {

    }

    interface MainPresenter extends BasePresenter2 {

    }

    interface MainView extends MvpView {

    }
}
