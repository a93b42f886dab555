/*
 * Builds the body of a request that writes a device's general settings by copying each value of a
 * QvDeviceGeneralSettingInfo into the System and General classes of the get-general answer. Values
 * the answer holds as a nested element with a value child (language, date split, date format, time
 * format, video standard) are wrapped in fresh holder objects; the others are set straight on
 * General.
 */
package com.taltalia.qvweb.device.bean.requset;

import com.taltalia.qvweb.device.bean.respond.GetSystemGeneralResp.Body.Content.System;
import com.taltalia.qvweb.device.bean.respond.GetSystemGeneralResp.Body.Content.System.General;
import com.taltalia.qvweb.device.entity.QvDeviceGeneralSettingInfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Writes the general settings in the form the get answer is read from; only the chosen values
 * are sent, not the supported lists.
 */
@Root(name = "content", strict = false)
public class SetSystemGeneralContent {
    @Element(name = "system", required = false)
    private System system;

    public SetSystemGeneralContent() {
    }

    public SetSystemGeneralContent(QvDeviceGeneralSettingInfo info) {
        General general = new General();
        General.Language language = new General.Language();
        language.setValue(info.getLanguage());
        general.setLanguage(language);
        // A null auto-sync flag skips the setter, so General keeps whatever it holds for that
        // field after construction.
        if (info.isAutoSyncTime() != null) {
            general.setAutosynctime(info.isAutoSyncTime());
        }
        general.setTimezone(info.getTimeZone());
        general.setDatetime(info.getDateTime());
        General.Datesplit datesplit = new General.Datesplit();
        datesplit.setValue(info.getDateSplit());
        general.setDatesplit(datesplit);
        General.Dateformat dateformat = new General.Dateformat();
        dateformat.setValue(info.getDateFormat());
        general.setDateformat(dateformat);
        General.Timeformat timeformat = new General.Timeformat();
        timeformat.setValue(info.getTimeFormat());
        general.setTimeformat(timeformat);
        general.setOnstoragefull(info.getOnStorageFull());
        general.setDeviceid(info.getDeviceId());
        General.Videostandard videostandard = new General.Videostandard();
        videostandard.setValue(info.getVideoStandard());
        general.setVideostandard(videostandard);
        general.setHostname(info.getHostName());
        // System is built last, and only its general part is filled.
        system = new System();
        system.setGeneral(general);
    }
}
