/*
 * Loads the extend list for a device category and shows it. loadCategory turns on the view's
 * refresh indicator and subscribes to the model's extend list on the main thread. It turns the
 * indicator off on either a list or an error, and shows the list only on success. The observer is
 * built with the shared disposables and this presenter, and each override calls super before
 * updating the view.
 */
package com.taltalia.qvfun.device.add.presenter;

import com.taltalia.qvfun.device.add.common.BaseDeviceAddPresenter;
import com.taltalia.qvfun.device.add.contract.ConfigListContract;
import com.taltalia.qvfun.publico.entity.DeviceConfigListInfo;
import com.taltalia.qvfun.publico.util.DisposableObserverBase;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class DeviceConfigPresenter extends BaseDeviceAddPresenter<ConfigListContract.Model, ConfigListContract.View2> implements ConfigListContract.Presenter {

    public DeviceConfigPresenter(ConfigListContract.Model model, ConfigListContract.View2 view) {
        super(model, view);
    }

    @Override
    public void loadCategory(int category) {
        getView().setRefreshing(true);
        getModel().loadExtendList(category)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserverBase<List<DeviceConfigListInfo.Model.Category.Type.Extend>>(disposables, this) {
                    @Override
                    public void onNext(List<DeviceConfigListInfo.Model.Category.Type.Extend> list) {
                        super.onNext(list);
                        getView().setRefreshing(false);
                        getView().showExtendList(list);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // On error the displayed list is left as it was, because showExtendList is
                        // called only from onNext.
                        super.onError(throwable);
                        getView().setRefreshing(false);
                    }
                });
    }
}
