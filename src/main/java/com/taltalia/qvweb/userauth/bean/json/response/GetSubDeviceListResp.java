package com.taltalia.qvweb.userauth.bean.json.response;

import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.userauth.bean.response.UserAuthComResp;

import java.util.List;

/**
 * The sub-devices the cloud keeps for each asked device.
 */
public class GetSubDeviceListResp extends UserAuthComResp {
    private List<QvDeviceAttachmentInfo> content;

    public List<QvDeviceAttachmentInfo> getContent() {
        return content;
    }
}
