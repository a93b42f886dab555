/*
 * Declares the roles for the unlock QR code list: loading, creating, renaming and deleting codes.
 * The model loads the device attachment info, deletes codes by a list of string ids, and creates a
 * code from a QvDeviceCreateUnlockQrCodeInfo, returning a QvDeviceCreateUnlockQrCodeInfoResp. It
 * renames a code from a QvDeviceModifyUnlockQrCodeName. The presenter shows the items as
 * UnlockQrCodeBean entries, or an empty view, an error text, a rename dialog or the detail of one
 * code.
 */
package com.taltalia.qvfun.device.manage.contract;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.DeviceInfoProvider;
import com.taltalia.qvfun.device.manage.common.DeviceInfoReceiver;
import com.taltalia.qvfun.device.manage.common.DevicePresenterContract;
import com.taltalia.qvfun.device.manage.model.bean.UnlockQrCodeBean;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.device.entity.QvDeviceCreateUnlockQrCodeInfo;
import com.taltalia.qvweb.device.entity.QvDeviceCreateUnlockQrCodeInfoResp;
import com.taltalia.qvweb.device.entity.QvDeviceModifyUnlockQrCodeName;
import com.taltalia.qvweb.device.entity.QvDeviceUnlockQrCodeInfo;

import java.util.List;

public interface QrCodeContract {
    interface View2 extends DeviceInfoProvider {
        void onItemsLoaded(List<UnlockQrCodeBean> items);
        void onCreateClick();
        void onRenameConfirm(QvDeviceUnlockQrCodeInfo.QrCode qrCode, String name);
        void onRefresh();
    }

    interface Model extends DeviceInfoReceiver {
        void loadAttachment(LoadListener<QvDeviceAttachmentInfo> callback);
        /**
         * Takes several ids, so a single call can delete a batch of codes.
         */
        void deleteQrCodes(List<String> ids, SimpleLoadListener callback);
        void createQrCode(QvDeviceCreateUnlockQrCodeInfo info, LoadListener<QvDeviceCreateUnlockQrCodeInfoResp> callback);
        void renameQrCode(QvDeviceModifyUnlockQrCodeName info, SimpleLoadListener callback);
    }

    interface Presenter extends DevicePresenterContract {
        /**
         * count and max are passed alongside the items rather than inside them.
         */
        void showQrCodeItems(String additional, int count, int max, List<UnlockQrCodeBean> items);
        void showRenameDialog(QvDeviceUnlockQrCodeInfo.QrCode qrCode, String name);
        void showQrCodeDetail(QvDeviceUnlockQrCodeInfo.QrCode qrCode);
        void showEmptyView();
        void showError(String error);
    }
}
