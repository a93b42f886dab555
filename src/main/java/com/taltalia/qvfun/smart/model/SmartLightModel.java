/*
 * Turns light operations into DeviceController calls for one device and one area, and converts the
 * device's light report into SmartController items. bindDevice must be called first, as every
 * other method reads the stored device and area.
 */
package com.taltalia.qvfun.smart.model;

import com.velvelix.mvpart.presenter.BaseModel;
import com.taltalia.app.DeviceController;
import com.taltalia.e.util.BitUtils;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.SmartController;
import com.taltalia.qvfun.smart.contract.SmartLightContract;
import com.taltalia.qvweb.device.entity.QvDeviceSmartLightInfo;

import java.util.ArrayList;
import java.util.List;

public class SmartLightModel extends BaseModel implements SmartLightContract.Model {
    private Device device;
    private int area;

    @Override
    public void bindDevice(Device device, int area) {
        this.device = device;
        this.area = area;
    }

    @Override
    public void queryLights(int cmd, int no, SimpleLoadListener listener) {
        DeviceController.getInstance().setSmartLightMode(device.getCid(), cmd, area, no, listener);
    }

    @Override
    public void updateLight(SmartController smartController, boolean enable, String name, SimpleLoadListener listener) {
        // Packs the flags into a bit field, with bit 0 the requested state and bit 1 the
        // controller's current state. Turning on a light that is off gives 1, turning off one that
        // is on gives 2, and a rename keeps both bits equal, giving 0 or 3.
        long data = BitUtils.setBit(0L, 0, enable);
        data = BitUtils.setBit(data, 1, smartController.isEnable());
        DeviceController.getInstance().setSmartLightInfo(device.getCid(), name, smartController.getRoomNo(), smartController.getNo(), data, listener);
    }

    @Override
    public void queryLightList(LoadListener<List<SmartController>> listener) {
        DeviceController.getInstance().getSmartLightInfo(device.getCid(), area, result -> convertLightInfo(listener, result));
    }

    private static void convertLightInfo(LoadListener listener, QvResult<QvDeviceSmartLightInfo> result) {
        // A failure passes only the error code on, with no list.
        if(result.getCode() != 0) {
            listener.onResult(new QvResult<>(result.getCode()));
            return;
        }

        QvDeviceSmartLightInfo war = result.getResult();
        // Sized by the reported light count, but the loop adds one item per entry of the info
        // list.
        List<SmartController> list = new ArrayList<>(war.getLightNum());

        for(QvDeviceSmartLightInfo.LightInfo item : war.getLightInfoList()) {
            SmartController controller = new SmartController();
            controller.setRoomNo(war.getRoom());
            controller.setName(item.getName());
            controller.setNo(item.getLightNo());
            // bit 0 of the state: on/off, bit 1: online
            controller.setEnable(BitUtils.isBitSet(item.getState(), 0));
            controller.setOnline(BitUtils.isBitSet(item.getState(), 1));
            list.add(controller);
        }

        listener.onResult(new QvResult<>(list));
    }
}
