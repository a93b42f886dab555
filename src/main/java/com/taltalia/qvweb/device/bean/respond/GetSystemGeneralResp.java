/*
 * Maps a device's XML general-settings reply onto nested beans read by the Simple XML library,
 * then flattens them into a QvDeviceGeneralSettingInfo. The envelope holds a Body with an error
 * code and, when the call succeeds, a Content, System, General chain whose children carry
 * language, clock, date and time formats, daylight-saving rules, storage, identity, video standard
 * and hostname data. Every class is declared non-strict, so elements not mapped here are skipped
 * instead of failing the read. After deserialization, convertToQvDeviceGeneralSettingInfo returns
 * null on a nonzero error and otherwise copies the strings through unchanged, routing the
 * daylight-saving day field by rule type.
 */
package com.taltalia.qvweb.device.bean.respond;

import com.taltalia.qvweb.device.entity.QvDeviceGeneralSettingInfo;
import com.taltalia.qvweb.device.entity.QvDeviceSummerTime;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Non-strict root: any child of envelope other than body is ignored during the read.
 */
@Root(name = "envelope", strict = false)
public class GetSystemGeneralResp {
    /**
     * Required by default, so a reply without a body element fails to deserialize rather than
     * leaving this field null.
     */
    @Element
    private Body body;

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    /**
     * Returns null when the device reported a nonzero error. With error 0 it walks body, content,
     * system and general without null checks, so every group it reads must be present: language,
     * datesplit, dateformat, timeformat, videostandard, ability, and dstset with its type, start
     * and end. A missing one raises NullPointerException. String values pass through without
     * parsing or validation.
     */
    public QvDeviceGeneralSettingInfo convertToQvDeviceGeneralSettingInfo() {
        // Any nonzero code, negative included, counts as failure; content is optional in the
        // mapping, so an error reply without it still parses and is stopped here before anything
        // under it is dereferenced.
        if(this.getBody().getError() != 0) {
            return null;
        }
        Body.Content.System.General general = this.getBody().getContent().getSystem().getGeneral();
        Body.Content.System.General.Dstset dstset = general.getDstset();
        // The device sends one day field per endpoint whose meaning depends on the rule type;
        // these four locals send it to either the date slot or the day slot, with "0" written into
        // the unused one.
        String startDate, endDate, startDay, endDay;
        // Putting the constant first makes a null type value fall into the else branch instead of
        // throwing. Example: type "date" with start day "15" gives startDate "15" and startDay
        // "0"; any other type with start day "2" gives startDay "2" and startDate "0".
        if("date".equals(dstset.getType().getValue())) {
            startDate = dstset.getStart().getDay();
            endDate = dstset.getEnd().getDay();
            startDay = "0";
            endDay = "0";
        } else {
            startDay = dstset.getStart().getDay();
            endDay = dstset.getEnd().getDay();
            startDate = "0";
            endDate = "0";
        }
        // Arguments are positional and mostly Strings, so the compiler will not catch a swap; the
        // order is enabled, type value, type supported, then for start and again for end: year,
        // month, date, hour, minute, week, day.
        QvDeviceSummerTime qvDeviceSummerTime = new QvDeviceSummerTime(dstset.isEnabled(), dstset.getType().getValue(),
                dstset.getType().getSupported(), dstset.getStart().getYear(), dstset.getStart().getMonth(), startDate,
                dstset.getStart().getHour(), dstset.getStart().getMinute(), dstset.getStart().getWeek(),
                startDay, dstset.getEnd().getYear(), dstset.getEnd().getMonth(), endDate, dstset.getEnd().getHour(),
                dstset.getEnd().getMinute(), dstset.getEnd().getWeek(), endDay);
        // Hostname support is true only when ability reports exactly 1; 0, 2 or an absent
        // support_hostname (left at the int default 0) give false. The summer-time bean built
        // above goes between the time format pair and the storage-full value.
        return new QvDeviceGeneralSettingInfo(general.getLanguage().getValue(),
                general.getLanguage().getSupported(), general.isAutosynctime(), general.getTimezone(),
                general.getDatetime(), general.getDatesplit().getValue(), general.getDatesplit().getSupported(),
                general.getDateformat().getValue(), general.getDateformat().getSupported(), general.getTimeformat().getValue(),
                general.getTimeformat().getSupported(), qvDeviceSummerTime, general.getOnstoragefull(), general.getDeviceid(),
                general.getVideostandard().getValue(), general.getVideostandard().getSupported(),general.getHostname(),general.getAbility().getSupport_hostname()==1);
    }



    /**
     * Carries the reply status and payload; error is required, so a reply missing it fails to
     * deserialize, while content may be absent and then stays null.
     */
    @Root(name = "body", strict = false)
    public static class Body {
        @Element(required = false)
        private Content content;
        /**
         * Zero means success to convertToQvDeviceGeneralSettingInfo; every other value makes it
         * return null.
         */
        @Element
        private int error;

        public int getError() {
            return error;
        }

        public void setError(int error) {
            this.error = error;
        }

        public Content getContent() {
            return content;
        }

        public void setContent(Content content) {
            this.content = content;
        }

        /**
         * Wrapper whose only mapped child is system; the field is left null when that element is
         * missing.
         */
        @Root(name = "content", strict = false)
        public static class Content {
            @Element(required = false)
            private System system;

            public System getSystem() {
                return system;
            }

            public void setSystem(System system) {
                this.system = system;
            }

            /**
             * Wrapper around general; required=false leaves the field null when the device omits
             * it.
             */
            @Root(name = "system", strict = false)
            public static class System {
                @Element(required = false)
                private General general;

                public General getGeneral() {
                    return general;
                }

                public void setGeneral(General general) {
                    this.general = general;
                }

                /**
                 * Device general settings; each field is optional, so object fields stay null and
                 * autosynctime stays false when their element is absent.
                 */
                @Root(name = "general", strict = false)
                public static class General {
                    @Element(required = false)
                    private Language language;
                    /**
                     * Primitive field: an absent element leaves false rather than null, so a
                     * missing value reads the same as an explicit false.
                     */
                    @Element(required = false)
                    private boolean autosynctime;
                    /**
                     * Kept as raw text, as is datetime below; neither is parsed before being
                     * handed to QvDeviceGeneralSettingInfo.
                     */
                    @Element(required = false)
                    private String timezone;
                    @Element(required = false)
                    private String datetime;
                    @Element(required = false)
                    private Datesplit datesplit;
                    @Element(required = false)
                    private Dateformat dateformat;
                    @Element(required = false)
                    private Timeformat timeformat;
                    /**
                     * Daylight-saving block; the conversion needs it, its type, start and end all
                     * present whenever error is 0.
                     */
                    @Element(required = false)
                    private Dstset dstset;
                    @Element(required = false)
                    private String onstoragefull;
                    @Element(required = false)
                    private String deviceid;
                    @Element(required = false)
                    private Videostandard videostandard;
                    @Element(required = false)
                    private String hostname;
                    /**
                     * Only its support_hostname value is read, to decide the last
                     * QvDeviceGeneralSettingInfo argument.
                     */
                    @Element(required = false)
                    private Ability ability;

                    public Language getLanguage() {
                        return language;
                    }

                    public void setLanguage(Language language) {
                        this.language = language;
                    }

                    public boolean isAutosynctime() {
                        return autosynctime;
                    }

                    public void setAutosynctime(boolean autosynctime) {
                        this.autosynctime = autosynctime;
                    }

                    public String getTimezone() {
                        return timezone;
                    }

                    public void setTimezone(String timezone) {
                        this.timezone = timezone;
                    }

                    public String getDatetime() {
                        return datetime;
                    }

                    public void setDatetime(String datetime) {
                        this.datetime = datetime;
                    }

                    public Datesplit getDatesplit() {
                        return datesplit;
                    }

                    public void setDatesplit(Datesplit datesplit) {
                        this.datesplit = datesplit;
                    }

                    public Dateformat getDateformat() {
                        return dateformat;
                    }

                    public void setDateformat(Dateformat dateformat) {
                        this.dateformat = dateformat;
                    }

                    public Timeformat getTimeformat() {
                        return timeformat;
                    }

                    public void setTimeformat(Timeformat timeformat) {
                        this.timeformat = timeformat;
                    }

                    public Dstset getDstset() {
                        return dstset;
                    }

                    public void setDstset(Dstset dstset) {
                        this.dstset = dstset;
                    }

                    public String getOnstoragefull() {
                        return onstoragefull;
                    }

                    public void setOnstoragefull(String onstoragefull) {
                        this.onstoragefull = onstoragefull;
                    }

                    public String getDeviceid() {
                        return deviceid;
                    }

                    public void setDeviceid(String deviceid) {
                        this.deviceid = deviceid;
                    }

                    public Videostandard getVideostandard() {
                        return videostandard;
                    }

                    public void setVideostandard(Videostandard videostandard) {
                        this.videostandard = videostandard;
                    }

                    public String getHostname() {
                        return hostname;
                    }

                    public void setHostname(String hostname) {
                        this.hostname = hostname;
                    }

                    public Ability getAbility() {
                        return ability;
                    }

                    public void setAbility(Ability ability) {
                        this.ability = ability;
                    }

                    /**
                     * Capability flags reported by the device; only support_hostname is mapped,
                     * and other children are skipped by the non-strict read.
                     */
                    @Root(name = "ability", strict = false)
                    public static class Ability {
                        /**
                         * Compared against 1 in convertToQvDeviceGeneralSettingInfo; an absent
                         * element leaves 0, which reads as unsupported.
                         */
                        @Element(required = false)
                        private int support_hostname;

                        public int getSupport_hostname() {
                            return support_hostname;
                        }

                        public void setSupport_hostname(int support_hostname) {
                            this.support_hostname = support_hostname;
                        }
                    }

                    /**
                     * Pairs the selected video standard with the device's supported string, both
                     * unparsed; Language, Datesplit, Dateformat, Timeformat and Dstset.Type share
                     * this value/supported shape.
                     */
                    @Root(name = "videostandard", strict = false)
                    public static class Videostandard {
                        @Element(required = false)
                        private String value;
                        @Element(required = false)
                        private String supported;

                        public String getValue() {
                            return value;
                        }

                        public void setValue(String value) {
                            this.value = value;
                        }

                        public String getSupported() {
                            return supported;
                        }

                        public void setSupported(String supported) {
                            this.supported = supported;
                        }
                    }

                    /**
                     * Daylight-saving rule: an enable flag, a rule type, and start and end points.
                     * How the day field of start and end is interpreted depends on type.value, as
                     * handled in convertToQvDeviceGeneralSettingInfo.
                     */
                    @Root(name = "dstset", strict = false)
                    public static class Dstset {
                        /**
                         * An absent element leaves false, which the conversion passes on as a
                         * disabled rule.
                         */
                        @Element(required = false)
                        private boolean enabled;
                        @Element(required = false)
                        private Type type;
                        @Element(required = false)
                        private Start start;
                        @Element(required = false)
                        private End end;

                        public boolean isEnabled() {
                            return enabled;
                        }

                        public void setEnabled(boolean enabled) {
                            this.enabled = enabled;
                        }

                        public Type getType() {
                            return type;
                        }

                        public void setType(Type type) {
                            this.type = type;
                        }

                        public Start getStart() {
                            return start;
                        }

                        public void setStart(Start start) {
                            this.start = start;
                        }

                        public End getEnd() {
                            return end;
                        }

                        public void setEnd(End end) {
                            this.end = end;
                        }

                        /**
                         * End point of the rule, with the same fields as Start; all stay strings
                         * and none is range-checked here.
                         */
                        @Root(name = "end", strict = false)
                        public static class End {
                            @Element(required = false)
                            private String year;
                            @Element(required = false)
                            private String month;
                            /**
                             * One field serving two meanings: the conversion copies it into either
                             * the end date or the end day argument, depending on the rule type.
                             */
                            @Element(required = false)
                            private String day;
                            @Element(required = false)
                            private String week;
                            @Element(required = false)
                            private String hour;
                            @Element(required = false)
                            private String minute;

                            public String getYear() {
                                return year;
                            }

                            public void setYear(String year) {
                                this.year = year;
                            }

                            public String getMonth() {
                                return month;
                            }

                            public void setMonth(String month) {
                                this.month = month;
                            }

                            public String getDay() {
                                return day;
                            }

                            public void setDay(String day) {
                                this.day = day;
                            }

                            public String getWeek() {
                                return week;
                            }

                            public void setWeek(String week) {
                                this.week = week;
                            }

                            public String getHour() {
                                return hour;
                            }

                            public void setHour(String hour) {
                                this.hour = hour;
                            }

                            public String getMinute() {
                                return minute;
                            }

                            public void setMinute(String minute) {
                                this.minute = minute;
                            }
                        }

                        /**
                         * Start point of the rule, mirrored by End; the conversion reads year,
                         * month, hour, minute and week directly and routes day by rule type.
                         */
                        @Root(name = "start", strict = false)
                        public static class Start {
                            @Element(required = false)
                            private String year;
                            @Element(required = false)
                            private String month;
                            /**
                             * Like End.day, copied into either startDate or startDay, with "0"
                             * written into the other.
                             */
                            @Element(required = false)
                            private String day;
                            @Element(required = false)
                            private String week;
                            @Element(required = false)
                            private String hour;
                            @Element(required = false)
                            private String minute;

                            public String getYear() {
                                return year;
                            }

                            public void setYear(String year) {
                                this.year = year;
                            }

                            public String getMonth() {
                                return month;
                            }

                            public void setMonth(String month) {
                                this.month = month;
                            }

                            public String getDay() {
                                return day;
                            }

                            public void setDay(String day) {
                                this.day = day;
                            }

                            public String getWeek() {
                                return week;
                            }

                            public void setWeek(String week) {
                                this.week = week;
                            }

                            public String getHour() {
                                return hour;
                            }

                            public void setHour(String hour) {
                                this.hour = hour;
                            }

                            public String getMinute() {
                                return minute;
                            }

                            public void setMinute(String minute) {
                                this.minute = minute;
                            }
                        }

                        /**
                         * Rule type: value "date" sends the day fields to the date slots, any
                         * other value, null included, to the day slots; supported is passed
                         * through unchanged.
                         */
                        @Root(name = "type", strict = false)
                        public static class Type {
                            @Element(required = false)
                            private String value;
                            @Element(required = false)
                            private String supported;

                            public String getValue() {
                                return value;
                            }

                            public void setValue(String value) {
                                this.value = value;
                            }

                            public String getSupported() {
                                return supported;
                            }

                            public void setSupported(String supported) {
                                this.supported = supported;
                            }
                        }
                    }

                    /**
                     * Time format value/supported pair, both copied through as strings.
                     */
                    @Root(name = "timeformat", strict = false)
                    public static class Timeformat {
                        @Element(required = false)
                        private String value;
                        @Element(required = false)
                        private String supported;

                        public String getValue() {
                            return value;
                        }

                        public void setValue(String value) {
                            this.value = value;
                        }

                        public String getSupported() {
                            return supported;
                        }

                        public void setSupported(String supported) {
                            this.supported = supported;
                        }
                    }

                    /**
                     * Date format value/supported pair, both copied through as strings.
                     */
                    @Root(name = "dateformat", strict = false)
                    public static class Dateformat {
                        @Element(required = false)
                        private String value;
                        @Element(required = false)
                        private String supported;

                        public String getValue() {
                            return value;
                        }

                        public void setValue(String value) {
                            this.value = value;
                        }

                        public String getSupported() {
                            return supported;
                        }

                        public void setSupported(String supported) {
                            this.supported = supported;
                        }
                    }

                    /**
                     * Date separator value/supported pair, both copied through as strings.
                     */
                    @Root(name = "datesplit", strict = false)
                    public static class Datesplit {
                        @Element(required = false)
                        private String value;
                        @Element(required = false)
                        private String supported;

                        public String getValue() {
                            return value;
                        }

                        public void setValue(String value) {
                            this.value = value;
                        }

                        public String getSupported() {
                            return supported;
                        }

                        public void setSupported(String supported) {
                            this.supported = supported;
                        }
                    }

                    /**
                     * Language value/supported pair; the conversion passes value as the first
                     * QvDeviceGeneralSettingInfo argument and supported as the second.
                     */
                    @Root(name = "language", strict = false)
                    public static class Language {
                        @Element(required = false)
                        private String value;
                        @Element(required = false)
                        private String supported;

                        public String getValue() {
                            return value;
                        }

                        public void setValue(String value) {
                            this.value = value;
                        }

                        public String getSupported() {
                            return supported;
                        }

                        public void setSupported(String supported) {
                            this.supported = supported;
                        }
                    }
                }
            }
        }
    }
}
