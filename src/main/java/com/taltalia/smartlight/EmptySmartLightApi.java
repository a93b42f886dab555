/*
 * Implements SmartLightApi with methods that do nothing and reports the feature as unsupported.
 */
package com.taltalia.smartlight;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvweb.device.entity.QvSmartLightInfo;

import java.util.List;

public class EmptySmartLightApi implements SmartLightApi {
    /**
     * The listener is never called, so a caller waiting for a result gets no callback, unlike
     * EmptyDeviceOperations, which always answers.
     */
    @Override
    public void setSmartLights(QvDevice qvDevice, List<QvSmartLightInfo> smartLights, SimpleLoadListener loadListener) {

    }

    @Override
    public void setSmartLightSchedule(QvDevice qvDevice, int channel, int mode, String timeStr, SimpleLoadListener loadListener) {

    }

    @Override
    public boolean isSupported() {
        // false tells callers to skip the two setters above.
        return false;
    }
}
