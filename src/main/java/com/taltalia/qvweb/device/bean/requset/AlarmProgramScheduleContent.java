package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Sets the motion alarm schedule: on or off and one slot per weekday, in the schedule form of
 * the video program.
 */
@Root(name = "content", strict = false)
public class AlarmProgramScheduleContent {
    @Element(name = "enabled", required = false)
    private boolean enabled;
    @Element(name = "schedule", required = false)
    private VideoProgramContent.Schedule schedule;

    public AlarmProgramScheduleContent() {
    }

    public AlarmProgramScheduleContent(boolean enabled, VideoProgramContent.Schedule schedule) {
        this.enabled = enabled;
        this.schedule = schedule;
    }
}
