/*
 * Record-configuration set request that reuses the channel type of GetRecordConfigResp, so the
 * content sent has the same nested shape as the reply read. The constructor copies a
 * QvDeviceRecordConfigInfo into it, and a null info leaves channel null.
 */
package com.taltalia.qvweb.device.bean.requset;

import com.taltalia.qvweb.device.bean.respond.GetRecordConfigResp;
import com.taltalia.qvweb.device.entity.QvDeviceRecordConfigInfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class SetRecordConfigContent {
    @Element(required = false)
    private GetRecordConfigResp.Body.Content.Channel channel;

    public GetRecordConfigResp.Body.Content.Channel getChannel() {
        return channel;
    }

    public void setChannel(GetRecordConfigResp.Body.Content.Channel channel) {
        this.channel = channel;
    }

    public SetRecordConfigContent(QvDeviceRecordConfigInfo info) {
        if(info ==null){
            return;
        }
        GetRecordConfigResp.Body.Content.Channel.Recordconfig.Schedule schedule = new GetRecordConfigResp.Body
                .Content.Channel.Recordconfig.Schedule(info.getRecordSchedule());

        // Stream, prerecord, redundancy, packet length and record control are passed by position,
        // so their order must match the Recordconfig constructor's parameters.
        GetRecordConfigResp.Body.Content.Channel.Recordconfig recordConfig = new GetRecordConfigResp.Body
                .Content.Channel.Recordconfig(info.getRecordStream(), info.getPrerecord(), info.getRedundancy(),
                info.getPacketLength(), info.getRecordControl(), schedule);

        channel = new GetRecordConfigResp.Body.Content.Channel(info.getChannelNo(), recordConfig);
    }
}
