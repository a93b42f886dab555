/*
 * Manages a smart switch's rooms through the model: adding a room, acting on a channel, loading
 * the switch info and renaming rooms. onOpen loads the info, shows it and caches it on the device.
 * onNameChanged calls onOpen again after a successful add so the list includes the new room. Each
 * model callback returns early once the view is detached.
 */
package com.taltalia.qvfun.device.manage.presenter;

import com.taltalia.e.util.Logger;
import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;
import com.taltalia.qvfun.device.manage.contract.SwitchSettingContract2;
import com.taltalia.qvweb.device.entity.QvDeviceModifySmartSwitchName;

import es.golmar.g2callplus.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 智能开关设置
 */
public class SmartSwitchPresenter2 extends BaseDevicePresenter<SwitchSettingContract2.Model, SwitchSettingContract2.View2> implements SwitchSettingContract2.Presenter {
    public SmartSwitchPresenter2(SwitchSettingContract2.Model model, SwitchSettingContract2.View2 view) {
        super(model, view);
    }

    /**
     * 增加房间
     */
    @Override
    public void onNameChanged(String name) {
        getView().showLoading();
        // Here modifyPassword with true, the room name and 0 makes the add request, while
        // onChannelSelected passes false, an empty name and a channel.
        getModel().modifyPassword(true, name, 0, code -> {
            if (!isViewAttached()) return;

            getView().hideLoading();
            if (code != 0) {
                getView().showMessage(code);
                return;
            }

            getView().showToast(R.string.key_add_success);

            onOpen();


        });
    }

    @Override
    public void onChannelSelected(int channel) {
        getView().showLoading();
        getModel().modifyPassword(false, "", channel, code -> {
            if (!isViewAttached()) return;

            getView().hideLoading();
            if (code != 0) {
                getView().showMessage(code);
                return;
            }
            getView().showErrorCode(channel);

        });
    }

    /**
     * 刷新房间。
     */
    @Override
    public void onOpen() {
        // Save stays enabled while the load runs and is disabled when any answer arrives, a failed
        // one included.
        getView().setSaveEnabled(true);
        getModel().loadSwitchInfo(result -> {
            if (!isViewAttached()) return;
            getView().setSaveEnabled(false);
            if (result.getCode() != 0) {
                getView().showMessage(result.getCode());
                return;
            }
            getView().showSwitchInfo(result.getResult());
            // The info is cached on the device after it is shown; onSaveNames later reads rooms
            // from this cache.
            getDevice().setSmartSwitchInfo(result.getResult());
        });
    }

    @Override
    public void onSaveNames(QvDeviceModifySmartSwitchName qvDeviceModifySmartSwitchName, HashMap<Integer, String> renameMap) {
        Logger.log(qvDeviceModifySmartSwitchName.toString());
        getView().showLoading();
        getModel().modifySwitchName(qvDeviceModifySmartSwitchName, code -> {
            if (!isViewAttached()) return;

            getView().hideLoading();
            if (code != 0) {
                // On failure each renameMap entry is written back into the device's cached rooms
                // by its key. This happens before refreshRoomList, so the view sees the restored
                // names.
                Iterator iterator = renameMap.entrySet().iterator();
                while (iterator.hasNext()){
                    Map.Entry entry = (Map.Entry) iterator.next();
                    Logger.log("key:"+entry.getKey()+" value:"+entry.getValue());
                    getDevice().getSmartSwitchInfo().getRoom((Integer) entry.getKey()).setName((String) entry.getValue());
                }
                getView().refreshRoomList();
                getView().showMessage(code);
                return;
            }
            // On success the cached rooms are not touched here.
            getView().showToast(R.string.key_modify_name_success);
        });
    }
}
