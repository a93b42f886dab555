/*
 * Builds content holding one record element, whose fields the caller sets one by one through
 * setters.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class GetRecordAlarmContent {
    @Element(name = "record", required = false)
    private Record record;

    public GetRecordAlarmContent() {
    }

    public GetRecordAlarmContent(Record record) {
        this.record = record;
    }

    /**
     * A nested type separate from the top-level Record: it has a single int channel and one
     * timestamp, where Record has channels as a string and a start and an end time.
     */
    @Root(name = "record", strict = false)
    public static class Record {
        /**
         * An int, so it is written even when unset, as 0, while the string fields are left out
         * when null.
         */
        @Element(name = "channel", required = false)
        private int channel;
        @Element(name = "filetype", required = false)
        private String filetype;
        @Element(name = "stream", required = false)
        private String stream;
        @Element(name = "occurtype", required = false)
        private String occurType;
        @Element(name = "timestamp", required = false)
        private String timestamp;

        public void setChannel(int channel) {
            this.channel = channel;
        }

        public void setFiletype(String filetype) {
            this.filetype = filetype;
        }

        public void setStream(String stream) {
            this.stream = stream;
        }

        public void setOccurType(String occurType) {
            this.occurType = occurType;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }
    }
}
