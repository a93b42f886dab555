/*
 * Loads and submits a device's network settings through the model: the DHCP flag, IP, gateway and
 * subnet mask. onOpen uses the config cached on the device when there is one and loads it
 * otherwise. onSubmit builds a QvNetworkConfigInfo from the form and saves it.
 */
package com.taltalia.qvfun.device.manage.presenter;

import android.text.TextUtils;

import com.taltalia.publico.entity.QvNetworkConfigInfo;
import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;
import com.taltalia.qvfun.device.manage.contract.NetworkConfigContract;

public class NetworkConfigPresenter extends BaseDevicePresenter<NetworkConfigContract.Model, NetworkConfigContract.View2> implements NetworkConfigContract.Presenter {
    public NetworkConfigPresenter(NetworkConfigContract.Model model, NetworkConfigContract.View2 view) {
        super(model, view);
    }

    @Override
    public void onSubmit(boolean dhcp, String ip, String gate, String mask) {
        // With DHCP off, all three addresses must be non-empty or the submit is dropped silently.
        // With DHCP on they may be empty and are still copied in.
        if (!dhcp && (TextUtils.isEmpty(ip) || TextUtils.isEmpty(gate) || TextUtils.isEmpty(mask)))
            return;

        QvNetworkConfigInfo configInfo = new QvNetworkConfigInfo();
        configInfo.setDHCPMode(dhcp);
        configInfo.setIp(ip);
        configInfo.setGatWay(gate);
        configInfo.setSubMask(mask);

        getView().showLoading();
        getModel().saveNetworkConfig(configInfo, this.wrapSimpleListener(code -> {
            if (code == 0) {
                getView().onSaveSuccess();
            } else {
                getView().showMessage(code);
            }
        }));
    }

    @Override
    public void onOpen() {
        if (getDevice().getNetworkConfigInfo() != null) {
            showNetworkConfig();
            return;
        }

        getView().showLoading();

        getModel().loadNetworkConfig(this.wrapLoadListener(result -> {
            if (!result.retSuccess()) {
                getView().showMessage(result.getCode());
                return;
            }
            // Reads the config from the device, not from result, so it shows only what the device
            // holds after the load.
            showNetworkConfig();
        }));
    }

    private void showNetworkConfig() {
        QvNetworkConfigInfo networkConfigInfo = getDevice().getNetworkConfigInfo();
        // Nothing is shown when the device has no config yet.
        if (networkConfigInfo == null) return;

        getView().showNetworkConfig(networkConfigInfo.isDHCPMode(), networkConfigInfo.getIp(),
                networkConfigInfo.getGatWay(), networkConfigInfo.getSubMask());
    }
}
