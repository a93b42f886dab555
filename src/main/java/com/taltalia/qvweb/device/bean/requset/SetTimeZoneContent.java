/*
 * Request body for the device's time settings: a time element under content with the time zone,
 * NTP server and an optional summer time rule.
 */
package com.taltalia.qvweb.device.bean.requset;

import com.taltalia.qvweb.device.bean.respond.GetSystemGeneralResp;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class SetTimeZoneContent {
    @Element(name = "time", required = false)
    private Time time;

    public SetTimeZoneContent() {
    }

    public SetTimeZoneContent(Time time) {
        this.time = time;
    }

    @Root(name = "time", strict = false)
    public static class Time {
        /**
         * Time zone and NTP server go out as the given strings, with no format check here.
         */
        @Element(name = "timezone", required = false)
        private String timezone;
        @Element(name = "ntpserver", required = false)
        private String ntpserver;
        @Element(name = "dstset", required = false)
        private Dstset dstset;

        public Time() {
        }

        /**
         * Leaves dstset null, so it is left out of the XML unless setDstset is called afterwards.
         */
        public Time(String timezone, String ntpserver) {
            this.timezone = timezone;
            this.ntpserver = ntpserver;
        }

        public void setDstset(Dstset dstset) {
            this.dstset = dstset;
        }
    }

    /**
     * The summer time rule in the form the general settings answer carries it.
     */
    @Root(name = "dstset", strict = false)
    public static class Dstset extends GetSystemGeneralResp.Body.Content.System.General.Dstset {
    }
}
