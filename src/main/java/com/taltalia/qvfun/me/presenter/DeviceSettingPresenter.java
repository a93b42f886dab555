/*
 * Only connects the shared model and view through the base presenter's constructor; it adds no
 * methods or state of its own.
 */
package com.taltalia.qvfun.me.presenter;

import com.velvelix.mvpart.presenter.BasePresenter;
import com.taltalia.qvfun.me.contract.SharedContract;

public class DeviceSettingPresenter extends BasePresenter<SharedContract.SharedModelApi, SharedContract.SharedViewApi> implements SharedContract.SharedPresenterApi {
    public DeviceSettingPresenter(SharedContract.SharedModelApi view, SharedContract.SharedViewApi viewApi) {
        super(view, viewApi);
    }
}
