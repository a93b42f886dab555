package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Asks for one channel's alarm setting: the channel element of the set request, id only.
 */
@Root(name = "content", strict = false)
public class GetAlarmEventCommonVContent {
    @Element(name = "channel", required = false)
    private SetAlarmVideoLostVContent.Channel channel;

    public GetAlarmEventCommonVContent() {
    }

    public GetAlarmEventCommonVContent(int channelNo) {
        channel = new SetAlarmVideoLostVContent.Channel(channelNo, null);
    }
}
