/*
 * Connects the main model and view and adds no behaviour beyond what BasePresenter provides.
 */
package com.taltalia.qvfun.main.presenter;

import com.velvelix.mvpart.presenter.BasePresenter;
import com.taltalia.qvfun.main.contract.MainContract;

public class GuidePresenter extends BasePresenter<MainContract.MainModel, MainContract.MainView> implements MainContract.MainPresenter
{
    public GuidePresenter(MainContract.MainModel model, MainContract.MainView view)
    {
        super(model, view);
    }

}
