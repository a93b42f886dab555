/*
 * Declares smart-light control for a device: setting lights and a per-channel schedule, with
 * results reported through a SimpleLoadListener.
 */
package com.taltalia.smartlight;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvweb.device.entity.QvSmartLightInfo;

import java.util.List;

public interface SmartLightApi {
    void setSmartLights(QvDevice qvDevice, List<QvSmartLightInfo> smartLights, SimpleLoadListener loadListener);
    void setSmartLightSchedule(QvDevice qvDevice, int channel, int mode, String timeStr, SimpleLoadListener loadListener);

    /**
     * Lets callers check for the feature before calling either setter; EmptySmartLightApi returns
     * false here.
     */
    boolean isSupported();
}
