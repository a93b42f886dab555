/*
 * Declares the roles for listing configuration options. The presenter's loadCategory takes a
 * category ID, and the model's loadExtendList turns it into an Observable of Extend entries. The
 * view shows a refresh indicator while loading and then the resulting list.
 */
package com.taltalia.qvfun.device.add.contract;

import com.taltalia.qvfun.device.add.common.DeviceAddInfoHolder;
import com.taltalia.qvfun.device.add.common.DeviceAddPresenterContract;
import com.taltalia.qvfun.device.add.common.DeviceAddViewContract;
import com.taltalia.qvfun.publico.entity.DeviceConfigListInfo;

import io.reactivex.Observable;

import java.util.List;

public interface ConfigListContract {
    interface Model extends DeviceAddInfoHolder {
        Observable<List<DeviceConfigListInfo.Model.Category.Type.Extend>> loadExtendList(int categoryId);
    }

    interface Presenter extends DeviceAddPresenterContract {
        void loadCategory(int categoryId);
    }

    interface View2 extends DeviceAddViewContract {
        void setRefreshing(boolean refreshing);

        void showExtendList(List<DeviceConfigListInfo.Model.Category.Type.Extend> extendList);
    }
}
