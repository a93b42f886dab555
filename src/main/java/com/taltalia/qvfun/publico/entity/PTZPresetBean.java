package com.taltalia.qvfun.publico.entity;

import lombok.Getter;
import lombok.Setter;

/**
 * A PTZ preset position of a device, with the snapshot file that shows it.
 */
@Getter
@Setter
public class PTZPresetBean {
    private String uid;
    private String presetName;
    private String presetId;
    private String photoPath;

    public PTZPresetBean() {
    }

    public PTZPresetBean(String uid, String presetName, String presetId, String photoPath) {
        this.uid = uid;
        this.presetName = presetName;
        this.presetId = presetId;
        this.photoPath = photoPath;
    }
}
