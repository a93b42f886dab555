/*
 * Request body nesting content, channel, recordconfig and schedule, built only through setters
 * from the inside out: a VideoTime goes into a day subclass, the days into Schedule, Schedule and
 * the record control into Recordconfig, that into Channel, and Channel into the content. Any level
 * or day left unset is null and is not written, so a schedule may name only some weekdays.
 */
package com.taltalia.qvweb.device.bean.requset;

import com.taltalia.qvweb.device.bean.respond.GetRecordConfigResp;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Sets a channel's record control and a schedule of one time slot per weekday; unlike
 * SetRecordConfigContent it sends nothing else of the record config.
 */
@Root(name = "content", strict = false)
public class VideoProgramContent {
    /**
     * No constructor takes the channel; setChannel must be called or the content element is
     * written empty.
     */
    @Element(name = "channel", required = false)
    private Channel channel;

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    /**
     * Wraps the record config only; no channel number is part of this element.
     */
    @Root(name = "channel", strict = false)
    public static class Channel {
        @Element(name = "recordconfig", required = false)
        private Recordconfig recordconfig;

        public void setRecordconfig(Recordconfig recordconfig) {
            this.recordconfig = recordconfig;
        }
    }

    @Root(name = "recordconfig", strict = false)
    public static class Recordconfig {
        /**
         * Record control goes out as the caller's string; no values are checked here.
         */
        @Element(name = "recordcontrol", required = false)
        private String recordcontrol;
        @Element(name = "schedule", required = false)
        private Schedule schedule;

        /**
         * Setter order does not matter; only the fields set before serializing are sent.
         */
        public void setRecordcontrol(String recordcontrol) {
            this.recordcontrol = recordcontrol;
        }

        public void setSchedule(Schedule schedule) {
            this.schedule = schedule;
        }
    }

    @Root(name = "schedule", strict = false)
    public static class Schedule {
        /**
         * Each weekday field has its own class so each can carry its own root name; the element
         * name given here is what the written XML uses.
         */
        @Element(name = "sunday", required = false)
        private Sunday sunday;
        @Element(name = "monday", required = false)
        private Monday monday;
        @Element(name = "tuesday", required = false)
        private Tuesday tuesday;
        @Element(name = "wednesday", required = false)
        private Wednesday wednesday;
        @Element(name = "thursday", required = false)
        private Thursday thursday;
        @Element(name = "friday", required = false)
        private Friday friday;
        @Element(name = "saturday", required = false)
        private Saturday saturday;

        public void setSunday(Sunday sunday) {
            this.sunday = sunday;
        }

        public void setMonday(Monday monday) {
            this.monday = monday;
        }

        public void setTuesday(Tuesday tuesday) {
            this.tuesday = tuesday;
        }

        public void setWednesday(Wednesday wednesday) {
            this.wednesday = wednesday;
        }

        public void setThursday(Thursday thursday) {
            this.thursday = thursday;
        }

        public void setFriday(Friday friday) {
            this.friday = friday;
        }

        public void setSaturday(Saturday saturday) {
            this.saturday = saturday;
        }
    }

    /**
     * A day's single slot, written as its first time slot.
     */
    public abstract static class Day {
        /**
         * Named time1 for every day, so a day holds at most one slot; a null time leaves the day
         * element empty.
         */
        @Element(name = "time1", required = false)
        private VideoTime time;

        public void setTime(VideoTime time) {
            this.time = time;
        }
    }

    /**
     * The seven subclasses add nothing to Day; they differ only in their root name.
     */
    @Root(name = "sunday", strict = false)
    public static class Sunday extends Day {
    }

    @Root(name = "monday", strict = false)
    public static class Monday extends Day {
    }

    @Root(name = "tuesday", strict = false)
    public static class Tuesday extends Day {
    }

    @Root(name = "wednesday", strict = false)
    public static class Wednesday extends Day {
    }

    @Root(name = "thursday", strict = false)
    public static class Thursday extends Day {
    }

    @Root(name = "friday", strict = false)
    public static class Friday extends Day {
    }

    @Root(name = "saturday", strict = false)
    public static class Saturday extends Day {
    }

    /**
     * A slot with the type, start and end of the record config's time slots.
     */
    @Root(name = "time1", strict = false)
    public static class VideoTime extends GetRecordConfigResp.Body.Content.Channel.Recordconfig.Schedule.Time {
    }
}
