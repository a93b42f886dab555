package com.taltalia.qvweb.device.bean.requset;

import com.taltalia.qvweb.device.bean.respond.GetRecordConfigResp;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Asks for one channel's record config: the channel element of the answer, id only.
 */
@Root(name = "content", strict = false)
public class GetRecordConfigContent {
    @Element(name = "channel", required = false)
    private GetRecordConfigResp.Body.Content.Channel channel;

    public GetRecordConfigContent() {
    }

    public GetRecordConfigContent(int channelNo) {
        channel = new GetRecordConfigResp.Body.Content.Channel(channelNo, null);
    }
}
