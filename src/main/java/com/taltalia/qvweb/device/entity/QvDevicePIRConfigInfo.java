/*
 * Holds an enable flag, an integer sensitivity and a list of schedule windows, each window with
 * its own flag and start and end strings. The schedule list has a getter but no setter or
 * initializer, so on an object built by its constructor it is null.
 */
package com.taltalia.qvweb.device.entity;

import java.util.List;

public class QvDevicePIRConfigInfo {
    private boolean enable;
    private int sensitivity;
    private List<Schedule> scheduleList;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getSensitivity() {
        return sensitivity;
    }

    public void setSensitivity(int sensitivity) {
        this.sensitivity = sensitivity;
    }

    public List<Schedule> getScheduleList() {
        return scheduleList;
    }

    /**
     * One time window; start and end are plain strings, with no parsing and no check that start
     * comes before end.
     */
    public static class Schedule {
        private boolean enable;
        private String start;
        private String end;

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public String getEnd() {
            return end;
        }

        public void setEnd(String end) {
            this.end = end;
        }
    }
}
