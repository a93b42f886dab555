/*
 * Drives a device upgrade and shows its progress. upgradeDevice asks the model for the current
 * upgrade status. Status 4 starts a new upgrade, status 2 or 7 watches one already under way, and
 * any other value puts the view in state 2. Both kinds of start pass this presenter to the model
 * as the QvProgressCallBack and keep the returned QvObservable. That observer is stopped before a
 * new one starts and again on destroy.
 */
package com.taltalia.qvfun.device.manage.presenter;

import com.taltalia.publico.common.QvProgressCallBack;
import com.taltalia.publico.entity.QvObservable;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;
import com.taltalia.qvfun.device.manage.contract.UpgradeContract;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;

/**
 * 设备升级功能实现类
 */
public class UpgradePresenter extends BaseDevicePresenter<UpgradeContract.Model, UpgradeContract.View2>
        implements QvProgressCallBack, UpgradeContract.Presenter {
    private QvObservable observable;
    /**
     * Last progress reported; it is kept even while the view is detached, so a restarted watch
     * shows it at once instead of zero.
     */
    private int progress = 0;

    public UpgradePresenter(UpgradeContract.Model model, UpgradeContract.View2 view) {
        super(model, view);
    }

    @Override
    public void showUpgradeDialog(){
        Device device = getDevice();
        getView().showDeviceVersion(device.getLatestVersion());
        upgradeDevice();
    }

    @Override
    public void upgradeDevice() {
        getView().showLoading();

        getModel().loadUpgradeStatus(r -> onCheckResult(r));
    }

    private void onCheckResult(QvResult result) {
        if (!isViewAttached()) return;
        getView().hideLoading();

        // When the status query fails, only the error code is shown and no upgrade state is set.
        if(!result.retSuccess()) {
            getView().showMessage(result.getCode());
            return;
        }

        getView().showDeviceVersion(getDevice().getLatestVersion());
        int upgradeState = ((QvDeviceUpgradeStatusInfo)result.getResult()).getStatus();
        switch (upgradeState) {
            case 4:
                startUpgrade();
                break;
            case 2:
            case 7:
                startQueryUpgrade();
                break;
            default:
                getView().onUpgradeState(2);
                break;
        }
    }

    /**
     * 开始升级
     */
    private void startUpgrade() {
        LogUtil.i("startUpgrade");
        getView().onUpgradeState(1);
        getView().onUpgradeProgress(progress);
        stopProgressObserver();
        observable = getModel().upgradeDevice(this);
    }

    /**
     * 查询升级进度
     */
    private void startQueryUpgrade() {
        LogUtil.i("startQueryUpgrade");
        getView().onUpgradeState(1);
        getView().onUpgradeProgress(progress);
        stopProgressObserver();
        observable = getModel().checkUpgrade(this);
    }

    @Override
    public void onProgress(int p) {
        // Progress is stored before the attach check, but the Device's upgrade status becomes 2
        // only while the view is attached.
        progress = p;
        if (!isViewAttached()) return;
        getView().hideLoading();
        getView().onUpgradeProgress(p);
        getDevice().setUpgradeStatus(2);
    }

    @Override
    public void onSuccess() {
        Device device = getDevice();
        // On success the latest version and its release time become the current ones, and the
        // Device's upgrade status is set to 5.
        device.setCurrentVersionReleaseTime(device.getLatestVersionReleaseTime());
        device.setCurrentVersion(device.getLatestVersion());
        device.setUpgradeStatus(5);
        getView().onUpgradeState(2);
        getView().onUpgradeStart();
    }

    @Override
    public void onFail(int i) {
        getView().onUpgradeFinish();
        getView().onUpgradeState(0);
    }

    private void stopProgressObserver() {
        // An absent or already stopped observer is left as it is; otherwise the observer is
        // stopped and the reference dropped.
        if (observable == null || observable.isStop()) return;
        observable.stop();
        observable = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopProgressObserver();
    }
}
