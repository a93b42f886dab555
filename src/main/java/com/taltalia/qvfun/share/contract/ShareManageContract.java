/*
 * Defines the model, presenter and view for managing a device's share records. These use the plain
 * framework types rather than the share MVP interfaces. The model, implemented by
 * ShareManageModel, lists the records for a uid, creates or updates one, edits a record's name and
 * uid by id, and deletes one. The presenter keeps the shown list in step through replaceShare and
 * removeShare.
 */
package com.taltalia.qvfun.share.contract;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.velvelix.mvpart.presenter.MvpView;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceShareInfo;

import java.util.List;

public interface ShareManageContract {

    interface Model extends com.velvelix.mvpart.presenter.Model {
        void loadShareInfos(String uid, LoadListener<List<DeviceShareInfo>> listener);

        /**
         * Delivers the refreshed DeviceShareInfo back through the listener, not just a result
         * code.
         */
        void updateShareInfo(DeviceShareInfo shareInfo, LoadListener<DeviceShareInfo> listener);

        /**
         * Identifies the record only by its id string; the result is reported through a
         * SimpleLoadListener.
         */
        void updateShareRecord(String shareId, String newName, String newUid, SimpleLoadListener listener);

        void deleteShare(DeviceShareInfo shareInfo, SimpleLoadListener listener);
    }

    interface Presenter extends BasePresenter2 {
        void load();

        void showShares(Device device, List<DeviceShareInfo> shareInfos);

        void selectShare(DeviceShareInfo share);

        void replaceShare(DeviceShareInfo oldShare, DeviceShareInfo newShare);

        void removeShare(DeviceShareInfo share);

        void refresh();
    }

    interface ListView2 extends MvpView {
        void showShareInfo(DeviceShareInfo shareInfo);

        void setEditable(boolean isEditable);

        void showEmptyView();

        void showSuccess();

        void showShareState(boolean isChecked, DeviceShareInfo shareInfo);
    }

}
