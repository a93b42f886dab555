/*
 * Presenter for a device's SD card. onOpen splits the state string cached on the device into used
 * and total values, or shows it as an error text. onRefresh registers a progress callback on the
 * model. When that callback succeeds, the presenter fetches the card info, turns the first card
 * entry into a new state string stored on the device, then shows a toast and calls onOpen to
 * redisplay it. Failures hide the loading state and show either a reset hint or a toast with the
 * error code.
 */
package com.taltalia.qvfun.device.manage.presenter;

import com.taltalia.common.log.LogUtil;
import com.taltalia.publico.common.QvProgressCallBack;
import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;
import com.taltalia.qvfun.device.manage.contract.SdCardContract;
import com.taltalia.qvfun.publico.App;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;

import es.golmar.g2callplus.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class SdCardPresenter extends BaseDevicePresenter<SdCardContract.Model, SdCardContract.View2> implements SdCardContract.Presenter {

    public SdCardPresenter(SdCardContract.Model model, SdCardContract.View2 view) {
        super(model, view);
    }

    @Override
    public void onOpen() {
        // The stored state is either "used/total" as built in onRefresh, for example
        // "1.5GB/29.72GB", or a single message; exactly two parts selects the numeric display, and
        // anything else shows the first part as an error.
        String[] state = getDevice().getSdCardState().split("/");

        if (state.length == 2)
            getView().showSdCardState(state[0], state[1]);
        else
            getView().showSdCardError(state[0]);
    }

    @Override
    public void onRefresh() {
        Device device = getDevice();

        getView().showLoading();
        // Loading stays shown until onSuccess's info callback or onFail runs; onProgress only
        // logs.
        getModel().registerProgress(new QvProgressCallBack() {
            @Override
            public void onProgress(int currProgress) {
                LogUtil.log("onProgress: " + currProgress);
            }

            @Override
            public void onSuccess() {
                // device was captured when onRefresh began, so the fetched state is written to
                // that instance.
                getModel().getSdCardState(deviceAllInfo -> onSdCardInfo(device, deviceAllInfo));
            }

            private void onSdCardInfo(Device device, QvDeviceAllInfo deviceAllInfo) {
                if (!isViewAttached()) return;

                // A null or empty card list stores the no-card text; otherwise only the first
                // entry is considered.
                if (deviceAllInfo.getTfCardInfoList() == null || deviceAllInfo.getTfCardInfoList().size() == 0) {
                    LogUtil.log("no storage");
                    device.setSdCardState(App.getContext().getString(R.string.key_no_sd_card));
                } else {
                    QvDeviceAllInfo.Info sdCardInfo = deviceAllInfo.getTfCardInfoList().get(0);
                    String content;

                    // A missing card gives the no-card text and status 1 the not-formatted text.
                    // Any other status except 4 gives a card error. Only a present card with
                    // status 4 records its id and yields sizes.
                    if (!sdCardInfo.isExist()) {
                        content = App.getContext().getString(R.string.key_no_sd_card);
                    } else if (sdCardInfo.getStatus() == 1) {
                        content = App.getContext().getString(R.string.key_device_manager_format_sd_not_format);
                    } else if (sdCardInfo.getStatus() != 4) {
                        content = App.getContext().getString(R.string.key_device_manager_format_sd_card_error);
                    } else {
                        device.setTfCardId(sdCardInfo.getId());
                        // The pattern keeps at most two decimals and the separator is forced to
                        // '.', so the output does not depend on locale.
                        DecimalFormat df = new DecimalFormat("#.##");
                        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
                        symbols.setDecimalSeparator('.');
                        df.setDecimalFormatSymbols(symbols);
                        String suffix = "GB";

                        // Total and free are divided by 1024 and labelled GB: total 30435 and free
                        // 28900 give 29.72 and 28.22, used about 1.499 prints as 1.5, and content
                        // becomes "1.5GB/29.72GB".
                        double totalSize = (double) sdCardInfo.getTotal() / 1024;
                        double freeSize = (double) sdCardInfo.getFree() / 1024;
                        double usedSize = totalSize - freeSize;
                        content = df.format(usedSize) + suffix + "/" + df.format(totalSize) + suffix;
                    }

                    device.setSdCardState(content);
                }

                // These view calls and onOpen run after the state has been written, so onOpen
                // reads the new value.
                getView().hideLoading();
                getView().showToast(R.string.key_device_manager_format_sd_card_success);
                onOpen();
            }

            @Override
            public void onFail(int errCode) {
                LogUtil.log("onFail: " + errCode);
                if (!isViewAttached()) return;

                getView().hideLoading();
                // -10017 shows a reset hint; other codes are appended in parentheses to the
                // failure text.
                if (errCode == -10017)
                    getView().showFormatFailedResetHint();
                else
                    getView().showToast(getString(R.string.key_device_manager_format_sd_card_fail) + " (" + errCode + ")");
            }
        });
    }
}
