/*
 * Connects the placeholder contract's model and view through the base presenter and defines no
 * methods of its own, so all its behavior is inherited.
 */
package com.taltalia.qvfun.device.add.presenter;

import com.velvelix.mvpart.presenter.BasePresenter;
import com.taltalia.qvfun.device.add.contract.PlaceholderContract;

public class DeviceTypePresenter extends BasePresenter<PlaceholderContract.Model, PlaceholderContract.View2> implements PlaceholderContract.Presenter {

    public DeviceTypePresenter(PlaceholderContract.Model model, PlaceholderContract.View2 view) {
        super(model, view);
    }

}
