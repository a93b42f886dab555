/*
 * Parses a hand-built device reply with Simple XML's Persister into GetSystemGeneralResp and
 * converts it to QvDeviceGeneralSettingInfo. It checks how the daylight-saving start and end days
 * are mapped for each rule type, and that a reply carrying a device error converts to null. reply
 * builds a single envelope in which only the error code and the dstset type vary; every other
 * setting is fixed.
 */
package com.taltalia.qvweb.device.bean.respond;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.taltalia.qvweb.device.entity.QvDeviceGeneralSettingInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.simpleframework.xml.core.Persister;

@RunWith(RobolectricTestRunner.class)
public class GetSystemGeneralRespTest {
    private static String reply(int error, String dstType) {
        // pair fills each value/supported element with placeholders. The DST days (15 and 25)
        // differ from the weeks (2 and 4), so a test can tell which field each one lands in.
        String pair = "<value>v</value><supported>s</supported>";
        return "<envelope><body><error>" + error + "</error><content><system><general>"
                + "<language>" + pair + "</language><autosynctime>true</autosynctime>"
                + "<timezone>UTC+1</timezone><datetime>2026-12-17 10:00:00</datetime>"
                + "<datesplit>" + pair + "</datesplit><dateformat>" + pair + "</dateformat>"
                + "<timeformat>" + pair + "</timeformat>"
                + "<dstset><enabled>true</enabled><type><value>" + dstType + "</value><supported>date,week</supported></type>"
                + "<start><year>2026</year><month>3</month><day>15</day><week>2</week><hour>2</hour><minute>0</minute></start>"
                + "<end><year>2026</year><month>10</month><day>25</day><week>4</week><hour>3</hour><minute>0</minute></end></dstset>"
                + "<onstoragefull>overwrite</onstoragefull><deviceid>D1</deviceid>"
                + "<videostandard>" + pair + "</videostandard><hostname>cam</hostname>"
                + "<ability><support_hostname>1</support_hostname></ability>"
                + "</general></system></content></body></envelope>";
    }

    private static QvDeviceGeneralSettingInfo parse(String xml) throws Exception {
        // read maps the XML onto the annotated response class. The conversion is what the tests
        // check: a non-zero error is expected to give null.
        return new Persister().read(GetSystemGeneralResp.class, xml).convertToQvDeviceGeneralSettingInfo();
    }

    @Test
    public void dateRuleTakesTheDayAsDateAndWeekRuleAsDay() throws Exception {
        // With type date, the start day element 15 becomes the start date and the start day reads
        // "0". With type week it is the other way round.
        QvDeviceGeneralSettingInfo date = parse(reply(0, "date"));
        assertEquals("15", date.getDst().getStartDate());
        assertEquals("0", date.getDst().getStartDay());
        assertEquals("25", date.getDst().getEndDate());
        // support_hostname 1 under ability maps to isSupportHostName true.
        assertTrue(date.isSupportHostName());

        QvDeviceGeneralSettingInfo week = parse(reply(0, "week"));
        assertEquals("15", week.getDst().getStartDay());
        assertEquals("0", week.getDst().getStartDate());
    }

    @Test
    public void deviceErrorGivesNoSettings() throws Exception {
        // Error 3 with an otherwise complete reply must still convert to null.
        assertNull(parse(reply(3, "date")));
    }
}
