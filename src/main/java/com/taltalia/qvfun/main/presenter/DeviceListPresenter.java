/*
 * Drives the device-list screen: it loads and syncs devices, sorts out pending shares, and sends
 * per-device commands. The constructor registers a DeviceList change listener, an online-status
 * listener and a DeviceInfoQuery listener; each one redraws from the shared DeviceList.mList or
 * refreshes a single device. loadDevices shows the cached list. handleDeviceListResult then
 * filters the fetched list, stores it with DeviceList.setDeviceList, syncs it again and removes
 * shared devices that are not bound. Most command methods show loading and call the model; their
 * handlers check that the view is attached, hide loading, and report success or show the result
 * code.
 */
package com.taltalia.qvfun.main.presenter;

import com.velvelix.mvpart.presenter.BasePresenter;
import com.taltalia.core.QvUserAuthCore;
import com.taltalia.e.util.Logger;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvfun.main.contract.DeviceContract;
import com.taltalia.qvfun.publico.base.BaseObserver;
import com.taltalia.qvfun.publico.config.AppSettings;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.publico.entity.subDevices.SubAlarm;
import com.taltalia.qvfun.publico.entity.subDevices.SubDevice;
import com.taltalia.qvfun.publico.sdk.DeviceInfoQuery;
import com.taltalia.qvfun.publico.sdk.DeviceSdkManager;

import es.golmar.g2callplus.R;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DeviceListPresenter extends BasePresenter<DeviceContract.DeviceModel, DeviceContract.DeviceView> implements DeviceContract.DevicePresenter
{
    public DeviceListPresenter(DeviceContract.DeviceModel model, DeviceContract.DeviceView view)
    {
        super(model, view);
        // Listeners are registered during construction, so updates can reach this presenter as
        // soon as it exists. DeviceList.deviceChangedListener is a single static slot, and this
        // assignment overwrites it.
        registerDeviceListeners();
        DeviceInfoQuery.getInstance().setOnDeviceInfoQueryListener(this::onDeviceInfoQueried);
    }

    /**
     * A queried device refreshes only its own row, and only while the view is attached.
     */
    private void onDeviceInfoQueried(Device device)
    {
        if (!isViewAttached())
        {
            return;
        }
        getView().refreshDevice(device);
    }

    @Override
    public void loadDevices()
    {
        // The cached mList is shown at once while the online-state sync and the list fetch run;
        // this sync's status is only logged.
        getView().setRefreshing(true);
        showDeviceList();
        getModel().syncDevices(DeviceList.mList).subscribe(new BaseObserver<Integer>() {
            @Override
            public void onNext(Integer status) {
                Logger.print("update online state " + status);
            }
        });
        getModel().loadDeviceList(result -> handleDeviceListResult(result));
    }

    private void handleDeviceListResult(QvResult result)
    {
        Logger.print("getAuthServerDevList ret = " + result.getCode());
        List<Device> deviceList = null;
        switch (result.getCode())
        {
            // These codes are treated as an account with no devices, so processing continues and
            // an empty list replaces the stored one.
            case -10005:
            case -10014:
                deviceList = new ArrayList<>();
                break;
            case 0:
                deviceList = (List<Device>) result.getResult();
                break;
            // -1 just stops the refresh. Other failures also show the code, but only while login
            // has succeeded.
            case -1:
                if (isViewAttached())
                {
                    getView().setRefreshing(false);
                }
                return;
            default:
                if (isViewAttached())
                {
                    getView().setRefreshing(false);
                    if (QvUserAuthCore.getInstance().isLoginSuccess())
                    {
                        getView().showMessage(result.getCode());
                    }
                }
                return;
        }

        Device waitDevice = null;
        // In auth mode 0 the pending-share list is rebuilt: every device not yet accepted is
        // moved, through the iterator, from deviceList to mWaitAcceptShareList. The first device
        // with share status 0 is kept for the share-request dialog. The two checks are separate,
        // so the kept device is moved only if it is also not accepted.
        if (AppSettings.getAuthMode() == 0)
        {
            DeviceList.mWaitAcceptShareList.clear();
            for (Iterator<Device> iterator = deviceList.iterator(); iterator.hasNext(); )
            {
                Device device = iterator.next();
                if (waitDevice == null && device.getShareStatus() == 0)
                {
                    Logger.print("wait accept device: " + device.getDeviceName());
                    waitDevice = device;
                }
                if (!device.isAcceptShare())
                {
                    iterator.remove();
                    DeviceList.mWaitAcceptShareList.add(device);
                }
            }
        }

        User user = AppSettings.getUser();
        // The count is taken after pending shares have been removed.
        if (user != null) user.setDeviceCount(deviceList.size()); // 重新设置设备个数

        // Copied into effectively final locals so the listener can use them.
        Device selectedDevice = waitDevice;
        List<Device> devices = deviceList;
        // The stored list is redrawn and synced once more. Each sync status is mapped to the list
        // of shared devices to drop, which is delivered on the main thread.
        DeviceList.setDeviceList(deviceList, new SimpleLoadListener() {
            @Override
            public void onResult(int ret) {
                showDeviceList();
                getModel().syncDevices(devices)
                        .map(status -> filterShareDevices(status))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver<List<Device>>() {

                            @Override
                            public void onNext(List<Device> value) {
                                handleFilteredDevices(value);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed sync only stops the refresh; no devices are deleted and
                                // no dialog is shown.
                                super.onError(e);
                                if (isViewAttached())
                                {
                                    getView().setRefreshing(false);
                                }
                            }

                            // Each device from the filter is deleted through the SDK and reported
                            // as a cancelled share, before the share-request dialog and the
                            // redraw.
                            private void handleFilteredDevices(List<Device> devices) {
                                if (isViewAttached()) {
                                    getView().setRefreshing(false);
                                    for (Device device : devices) {
                                        DeviceSdkManager.getInstance().deleteDevice(device, ret -> logDeleteResult(ret));
                                        getView().showShareCancelled(device);
                                    }
                                    if (selectedDevice != null) {
                                        getView().showShareRequestDialog(selectedDevice);
                                    }
                                    showDeviceList();

                                    // Runs over the stored list, not the filtered one. IoT devices
                                    // get cancelNotify when flagged, and those shown online are
                                    // queried, with answers coming back through
                                    // onDeviceInfoQueried.
                                    for (Device device : DeviceList.mList) {
                                        if (device.getDeviceModel() == Device.DEVICE_MODEL_IOT) {
                                            if (device.isNeedCancelNotify()) {
                                                DeviceSdkManager.getInstance().cancelNotify(device, 1);
                                            }
                                            if (device.isShowOnline()) {
                                                DeviceInfoQuery.getInstance().queryDeviceInfo(device);
                                            }
                                        }
                                    }
                                }
                            }

                            private static void logDeleteResult(int ret) {
                                Logger.print("delete ret: " + ret);
                            }
                        });
            }

            // The sync status is ignored. Outside simple auth mode the result is empty, so nothing
            // is deleted; inside it, every shared device not bound to the server is picked.
            private static List<Device> filterShareDevices(Integer value) throws Exception {
                List<Device> filteredDevices = new ArrayList<>();
                if (AppSettings.isSimpleAuthMode()) {
                    for (Device device : DeviceList.mList) {
                        if (!device.isBingToSever() && device.isShareDevice()) {
                            filteredDevices.add(device);
                        }
                    }
                }
                return filteredDevices;
            }
        });
    }



    @Override
    public void onDeviceSwitchChanged(final Device device, boolean isChecked)
    {
        getView().showLoading();
        // Success reloads the whole list rather than updating just the one device.
        getModel().switchDevice(device, isChecked, result -> handleSwitchResult(result));
    }

    private void handleSwitchResult(int ret)
    {
        if (!isViewAttached())
        {
            return;
        }
        getView().hideLoading();
        if (ret == 0)
        {
            loadDevices();
        }
        else
        {
            getView().showMessage(ret);
        }
    }

    @Override
    public void refreshLoginState()
    {
        // loginFlag is passed on as 1 or 0.
        getView().showLoginState(AppSettings.loginFlag ? 1 : 0);
    }

    private void showDeviceList()
    {
        Logger.print("showDeviceList");
        // Guarded because the list listeners can fire while no view is attached.
        if (isViewAttached())
        {
            getView().showDeviceList(DeviceList.mList);
        }
    }

    private void registerDeviceListeners()
    {
        // Adds, removals and changes all redraw the full list from mList.
        DeviceList.deviceChangedListener = new DeviceList.OnDeviceChangedListener() {
            @Override
            public void onRemove()
            {
                showDeviceList();
            }

            @Override
            public void onChanged()
            {
                showDeviceList();
            }

            @Override
            public void onAdd()
            {
                showDeviceList();
            }
        };
        // Any online-status change redraws the whole list from mList.
        getModel().setDeviceOnlineStatusListener((id, status) -> onDeviceOnlineStatusChanged(id, status));
    }

    private void onDeviceOnlineStatusChanged(String id, int status)
    {
        showDeviceList();
    }

    @Override
    public void onDeviceOptionChanged(Device device, int option) {
        getView().showLoading();
        // option goes to getDeviceProperty, and success is reported with the elevator-call toast.
        getModel().getDeviceProperty(device.getCid(), option, ret -> handleCallResult(ret));
    }

    private void handleCallResult(int ret)
    {
        if (!isViewAttached())
        {
            return;
        }
        getView().hideLoading();

        if (ret == 0)
        {
            getView().showToast(R.string.key_shortcut_call_elevator_success);
        }
        else
        {
            getView().showMessage(ret);
        }
    }

    @Override public void onDeviceNameChanged(Device device, int deviceOptions, String deviceName) {
        getView().showLoading();
        // deviceOptions is sent to the device and also passed to the handler as mode.
        getModel().setDeviceProperty(device.getCid(), deviceOptions, deviceName, ret -> handleAlarmResult(device, deviceOptions, ret));
    }

    private void handleAlarmResult(Device device, int mode, int ret)
    {
        if (!isViewAttached())
        {
            return;
        }
        getView().hideLoading();

        // On success every SubAlarm of the device takes the new mode. Mode 1 gives the alarm-on
        // toast; any other value gives alarm-off.
        if (ret == 0)
        {
            List<SubAlarm> subAlarms = device.getDeviceServiceAttachmentInfo().getAlarmInfoList();
            for(SubAlarm alarm : subAlarms)
            {
                alarm.setMode(mode);
            }
            getView().showToast(mode == 1 ? R.string.key_shortcut_alarm_on : R.string.key_shortcut_alarm_off);
        }
        else
        {
            getView().showMessage(ret);
        }
    }

    @Override public void onDeviceTextChanged(Device device, int type, int channelIndex, String text) {
        getView().showLoading();
        // The text sent is passed to the handler, which stores it as the unlock password only
        // after success.
        getModel().setDevicePropertyWithIndex(device.getCid(), type, channelIndex, text, ret -> handleUnlockPasswordResult(device, text, ret));
    }

    private void handleUnlockPasswordResult(Device device, String password, int ret) {
        if (!isViewAttached()) {
            return;
        }
        getView().hideLoading();

        if (ret == 0) {
            device.setUnlockPassword(password);
            device.update();
            getView().showToast(R.string.key_unlock_success);
        } else {
            getView().showMessage(ret);
        }
    }

    @Override
    public void onDeviceChannelChanged(final Device device, int type, int channelIndex) {
        // Unlocking needs both the ability and the permission. Without the no-password switch, the
        // view asks for input through showDeviceChannel; otherwise the stored password is sent
        // directly.
        if (!device.getDeviceAbility().isSupportUnlock() || !device.getDevicePermissionInfo().allowUnlock()) {
            getView().showToast(R.string.key_device_feature_not_support);
            return;
        }
        if (!device.isDeviceSwitchStateNoPasswordUnlock()) {
            getView().showDeviceChannel(device, type, channelIndex);
            return;
        }
        getView().showLoading();
        getModel().setDevicePropertyWithIndex(device.getCid(), type, channelIndex, device.getUnlockPassword(), ret -> handleUnlockResult(device, type, channelIndex, ret));
    }

    private void handleUnlockResult(Device device, int type, int channelIndex, int ret) {
        Logger.print("unlock ret: " + ret);
        if (!isViewAttached()) {
            return;
        }
        getView().hideLoading();
        // 门锁密码错误
        if (ret == -10028) {
            getView().showDeviceChannel(device, type, channelIndex);
            return;
        }

        if (ret == 0)
        {
            getView().showToast(R.string.key_unlock_success);
        }
        else
        {
            getView().showMessage(ret);
        }
    }

    @Override
    public void switchVideo(final Device device) {
        getView().showLoading();
        // isMute is the negation of the current switch and becomes the stored value after success.
        // Example: videoSwitch true gives isMute false and opType 0, and success stores false.
        boolean isMute = !device.isVideoSwitch();
        int opType = 0;
        if (isMute) {
            opType = 1;
        }
        getModel().clearDeviceProperty(device.getCid(), opType,
                ret -> handleVideoSwitchResult(device, isMute, ret));
    }

    private void handleVideoSwitchResult(Device device, boolean isMute, int ret) {
        if (!isViewAttached()) {
            return;
        }
        getView().hideLoading();
        if (ret != 0) {
            getView().showMessage(ret);
        } else {
            device.setVideoSwitch(isMute);
            getView().refreshDeviceList();
        }
    }

    @Override
    public void onSubDeviceSelected(Device device, SubDevice subDevice)
    {
        getView().showLoading();
        // The light state sent is always true, and success shows it as switched on.
        getModel().setSmartLightState(device, subDevice, true, ret -> handleSubDeviceResult(ret));
    }

    private void handleSubDeviceResult(int ret)
    {
        if (!isViewAttached())
        {
            return;
        }
        getView().hideLoading();
        if (ret == 0)
        {
            getView().showLightSwitched(true);
        }
        else
        {
            getView().showMessage(ret);
        }
    }

}
