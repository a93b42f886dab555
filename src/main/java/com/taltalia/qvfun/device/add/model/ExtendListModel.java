/*
 * Gathers every Extend entry under one configuration category into a flat list and emits it once
 * from an RxJava io thread. The public method only wraps the static loader in Observable.create,
 * and the loader reads the category from DeviceConfigManager.
 */
package com.taltalia.qvfun.device.add.model;

import com.taltalia.qvfun.device.add.common.BaseDeviceAddModel;
import com.taltalia.qvfun.device.add.contract.ConfigListContract;
import com.taltalia.qvfun.publico.entity.DeviceConfigListInfo;
import com.taltalia.qvfun.publico.entity.DeviceConfigListInfo.Model.Category.Type.Extend;
import com.taltalia.qvfun.publico.util.DeviceConfigManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ExtendListModel extends BaseDeviceAddModel implements ConfigListContract.Model {

    @Override
    public Observable<List<Extend>> loadExtendList(int category) {
        return Observable.<List<Extend>>create(emitter -> {
            loadExtendList(category, emitter);
        }).subscribeOn(Schedulers.io());
    }

    private static void loadExtendList(int category, ObservableEmitter<List<Extend>> emitter) throws Exception {
        // If the lookup or the loop below throws, RxJava's create delivers that exception to the
        // subscriber through onError.
        DeviceConfigListInfo.Model.Category categoryInfo = DeviceConfigManager.getInstance().findCategory(category);
        List<Extend> extendList = new ArrayList<>();
        // Entries keep the order of the types and, within each type, the order of its list; for
        // example, types holding [a, b] and [c] give [a, b, c].
        for (DeviceConfigListInfo.Model.Category.Type type : categoryInfo.getTypeList()) {
            extendList.addAll(type.getExtendList());
        }
        emitter.onNext(extendList);
        emitter.onComplete();
    }

}
