/*
 * Maps a device's XML record-configuration reply onto Java objects with Simple XML, then converts
 * it into the application's QvDeviceRecordConfigInfo entity. The nested classes mirror the element
 * tree envelope, body, content, channel, recordconfig, schedule, the seven day elements, and up to
 * six time slots per day. Simple XML fills that tree through the annotated fields.
 * convertToQvDeviceRecordConfigInfo walks the tree and returns null on a device error or on any
 * missing branch; otherwise it flattens each day into a six-entry list that keeps slot positions.
 * The constructors taking QvRecordSchedule, a QvScheduleTimeInfo list or a single
 * QvScheduleTimeInfo rebuild the same tree in the other direction, from entity to XML objects.
 */
package com.taltalia.qvweb.device.bean.respond;

import com.taltalia.qvweb.device.bean.respond.GetRecordConfigResp.Body.Content.Channel;
import com.taltalia.qvweb.device.bean.respond.GetRecordConfigResp.Body.Content.Channel.Recordconfig;
import com.taltalia.qvweb.device.bean.respond.GetRecordConfigResp.Body.Content.Channel.Recordconfig.Schedule;
import com.taltalia.qvweb.device.bean.respond.GetRecordConfigResp.Body.Content.Channel.Recordconfig.Schedule.Time;
import com.taltalia.qvweb.device.entity.QvDeviceRecordConfigInfo;
import com.taltalia.qvweb.device.entity.QvDeviceRecordConfigInfo.QvRecordSchedule;
import com.taltalia.qvweb.device.entity.QvDeviceRecordConfigInfo.QvScheduleTimeInfo;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Root of the parsed reply. strict = false makes Simple XML skip any elements or attributes in the
 * envelope that have no matching field, so extra data from the device does not make parsing fail.
 */
@Root(name = "envelope", strict = false)
public class GetRecordConfigResp {
    /**
     * Unlike most fields below, body keeps the default required = true. A reply without a body
     * element therefore fails during deserialization instead of producing an object with a null
     * body.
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
     * Returns null rather than throwing whenever the reply cannot yield a full config: a non-zero
     * error, or missing content, channel, recordconfig, schedule or any day. Callers must
     * null-check the result. Each day becomes a list of exactly six entries, in slot order time1
     * to time6, with null for each absent slot. For example, a sunday element holding only time1
     * and time3 yields [t1, null, t3, null, null, null]. The method reads body without a check,
     * which holds for any object produced by deserialization because body is required.
     */
    public QvDeviceRecordConfigInfo convertToQvDeviceRecordConfigInfo(){
        // The error code is checked first, and any non-zero value discards the reply even when
        // content is present. Short-circuit evaluation makes each later getter call safe, because
        // the earlier conditions have already shown the parent objects are non-null.
        if(getBody().getError() != 0 ||
                getBody().getContent() == null ||
                getBody().getContent().getChannel() == null ||
                getBody().getContent().getChannel().getRecordconfig() == null)
            return null;
        // Channel and recordconfig are read once here; the check above guarantees both are
        // non-null.
        Channel channel = getBody().getContent().getChannel();
        Recordconfig recordconfig = channel.getRecordconfig();
        Schedule schedule = recordconfig.getSchedule();
        // schedule and its seven day elements are optional in the XML. A config without any of
        // them yields null here, not a config with an empty schedule.
        if(schedule == null ||
                schedule.getSunday() == null ||
                schedule.getMonday() == null ||
                schedule.getTuesday() == null ||
                schedule.getWednesday() == null ||
                schedule.getThursday() == null ||
                schedule.getFriday() == null ||
                schedule.getSaturday() == null)
            return null;
        //sunday day
        QvScheduleTimeInfo sundayTime1 = convertToQvScheduleTimeInfo(schedule.getSunday().getTime1());
        // Each slot is converted on its own. A missing time2 element gives null here and does not
        // affect time1 or any later slot.
        QvScheduleTimeInfo sundayTime2 = convertToQvScheduleTimeInfo(schedule.getSunday().getTime2());
        QvScheduleTimeInfo sundayTime3 = convertToQvScheduleTimeInfo(schedule.getSunday().getTime3());
        QvScheduleTimeInfo sundayTime4 = convertToQvScheduleTimeInfo(schedule.getSunday().getTime4());
        QvScheduleTimeInfo sundayTime5 = convertToQvScheduleTimeInfo(schedule.getSunday().getTime5());
        QvScheduleTimeInfo sundayTime6 = convertToQvScheduleTimeInfo(schedule.getSunday().getTime6());
        // Capacity 6 matches the fixed six slots. The list is filled in slot order and null
        // entries are kept, so position i always corresponds to slot time(i+1), and Weekday(List)
        // can map it back by index.
        List<QvScheduleTimeInfo> sundayList = new ArrayList<>(6);
        sundayList.add(sundayTime1);
        sundayList.add(sundayTime2);
        sundayList.add(sundayTime3);
        sundayList.add(sundayTime4);
        sundayList.add(sundayTime5);
        sundayList.add(sundayTime6);
        //monday day
        QvScheduleTimeInfo mondayTime1 = convertToQvScheduleTimeInfo(schedule.getMonday().getTime1());
        QvScheduleTimeInfo mondayTime2 = convertToQvScheduleTimeInfo(schedule.getMonday().getTime2());
        QvScheduleTimeInfo mondayTime3 = convertToQvScheduleTimeInfo(schedule.getMonday().getTime3());
        QvScheduleTimeInfo mondayTime4 = convertToQvScheduleTimeInfo(schedule.getMonday().getTime4());
        QvScheduleTimeInfo mondayTime5 = convertToQvScheduleTimeInfo(schedule.getMonday().getTime5());
        QvScheduleTimeInfo mondayTime6 = convertToQvScheduleTimeInfo(schedule.getMonday().getTime6());
        List<QvScheduleTimeInfo> mondayList = new ArrayList<>(6);
        mondayList.add(mondayTime1);
        mondayList.add(mondayTime2);
        mondayList.add(mondayTime3);
        mondayList.add(mondayTime4);
        mondayList.add(mondayTime5);
        mondayList.add(mondayTime6);
        //tuesday day
        QvScheduleTimeInfo tuesdayTime1 = convertToQvScheduleTimeInfo(schedule.getTuesday().getTime1());
        QvScheduleTimeInfo tuesdayTime2 = convertToQvScheduleTimeInfo(schedule.getTuesday().getTime2());
        QvScheduleTimeInfo tuesdayTime3 = convertToQvScheduleTimeInfo(schedule.getTuesday().getTime3());
        QvScheduleTimeInfo tuesdayTime4 = convertToQvScheduleTimeInfo(schedule.getTuesday().getTime4());
        QvScheduleTimeInfo tuesdayTime5 = convertToQvScheduleTimeInfo(schedule.getTuesday().getTime5());
        QvScheduleTimeInfo tuesdayTime6 = convertToQvScheduleTimeInfo(schedule.getTuesday().getTime6());
        List<QvScheduleTimeInfo> tuesdayList = new ArrayList<>(6);
        tuesdayList.add(tuesdayTime1);
        tuesdayList.add(tuesdayTime2);
        tuesdayList.add(tuesdayTime3);
        tuesdayList.add(tuesdayTime4);
        tuesdayList.add(tuesdayTime5);
        tuesdayList.add(tuesdayTime6);
        //wednesday day
        QvScheduleTimeInfo wednesdayTime1 = convertToQvScheduleTimeInfo(schedule.getWednesday().getTime1());
        QvScheduleTimeInfo wednesdayTime2 = convertToQvScheduleTimeInfo(schedule.getWednesday().getTime2());
        QvScheduleTimeInfo wednesdayTime3 = convertToQvScheduleTimeInfo(schedule.getWednesday().getTime3());
        QvScheduleTimeInfo wednesdayTime4 = convertToQvScheduleTimeInfo(schedule.getWednesday().getTime4());
        QvScheduleTimeInfo wednesdayTime5 = convertToQvScheduleTimeInfo(schedule.getWednesday().getTime5());
        QvScheduleTimeInfo wednesdayTime6 = convertToQvScheduleTimeInfo(schedule.getWednesday().getTime6());
        List<QvScheduleTimeInfo> wednesdayList = new ArrayList<>(6);
        wednesdayList.add(wednesdayTime1);
        wednesdayList.add(wednesdayTime2);
        wednesdayList.add(wednesdayTime3);
        wednesdayList.add(wednesdayTime4);
        wednesdayList.add(wednesdayTime5);
        wednesdayList.add(wednesdayTime6);
        //thursday day
        QvScheduleTimeInfo thursdayTime1 = convertToQvScheduleTimeInfo(schedule.getThursday().getTime1());
        QvScheduleTimeInfo thursdayTime2 = convertToQvScheduleTimeInfo(schedule.getThursday().getTime2());
        QvScheduleTimeInfo thursdayTime3 = convertToQvScheduleTimeInfo(schedule.getThursday().getTime3());
        QvScheduleTimeInfo thursdayTime4 = convertToQvScheduleTimeInfo(schedule.getThursday().getTime4());
        QvScheduleTimeInfo thursdayTime5 = convertToQvScheduleTimeInfo(schedule.getThursday().getTime5());
        QvScheduleTimeInfo thursdayTime6 = convertToQvScheduleTimeInfo(schedule.getThursday().getTime6());
        List<QvScheduleTimeInfo> thursdayList = new ArrayList<>(6);
        thursdayList.add(thursdayTime1);
        thursdayList.add(thursdayTime2);
        thursdayList.add(thursdayTime3);
        thursdayList.add(thursdayTime4);
        thursdayList.add(thursdayTime5);
        thursdayList.add(thursdayTime6);
        //friday day
        QvScheduleTimeInfo fridayTime1 = convertToQvScheduleTimeInfo(schedule.getFriday().getTime1());
        QvScheduleTimeInfo fridayTime2 = convertToQvScheduleTimeInfo(schedule.getFriday().getTime2());
        QvScheduleTimeInfo fridayTime3 = convertToQvScheduleTimeInfo(schedule.getFriday().getTime3());
        QvScheduleTimeInfo fridayTime4 = convertToQvScheduleTimeInfo(schedule.getFriday().getTime4());
        QvScheduleTimeInfo fridayTime5 = convertToQvScheduleTimeInfo(schedule.getFriday().getTime5());
        QvScheduleTimeInfo fridayTime6 = convertToQvScheduleTimeInfo(schedule.getFriday().getTime6());
        List<QvScheduleTimeInfo> fridayList = new ArrayList<>(6);
        fridayList.add(fridayTime1);
        fridayList.add(fridayTime2);
        fridayList.add(fridayTime3);
        fridayList.add(fridayTime4);
        fridayList.add(fridayTime5);
        fridayList.add(fridayTime6);
        //saturday day
        QvScheduleTimeInfo saturdayTime1 = convertToQvScheduleTimeInfo(schedule.getSaturday().getTime1());
        QvScheduleTimeInfo saturdayTime2 = convertToQvScheduleTimeInfo(schedule.getSaturday().getTime2());
        QvScheduleTimeInfo saturdayTime3 = convertToQvScheduleTimeInfo(schedule.getSaturday().getTime3());
        QvScheduleTimeInfo saturdayTime4 = convertToQvScheduleTimeInfo(schedule.getSaturday().getTime4());
        QvScheduleTimeInfo saturdayTime5 = convertToQvScheduleTimeInfo(schedule.getSaturday().getTime5());
        QvScheduleTimeInfo saturdayTime6 = convertToQvScheduleTimeInfo(schedule.getSaturday().getTime6());
        List<QvScheduleTimeInfo> saturdayList = new ArrayList<>(6);
        saturdayList.add(saturdayTime1);
        saturdayList.add(saturdayTime2);
        saturdayList.add(saturdayTime3);
        saturdayList.add(saturdayTime4);
        saturdayList.add(saturdayTime5);
        saturdayList.add(saturdayTime6);

        //QvRecordSchedule
        QvRecordSchedule qvRecordSchedule =
                new QvRecordSchedule(
                        sundayList,
                        mondayList,
                        tuesdayList,
                        wednesdayList,
                        thursdayList,
                        fridayList,
                        saturdayList);

        // Primitive fields that were absent in the XML arrive here as their Java defaults: id,
        // prerecord and packetlength as 0, and redundancy as false. The entity therefore cannot
        // tell an absent value from an explicit zero or false. recordstream and recordcontrol are
        // strings, so they pass through as null when absent.
        return new QvDeviceRecordConfigInfo(
                channel.getId(),
                recordconfig.getRecordstream(),
                recordconfig.getPrerecord(),
                recordconfig.isRedundancy(),
                recordconfig.getPacketlength(),
                recordconfig.getRecordcontrol(),
                qvRecordSchedule);
    }

    /**
     * Propagates null: an absent slot element stays null in the day list instead of becoming an
     * empty QvScheduleTimeInfo, which keeps list positions aligned with slot numbers. The type,
     * start and end strings are passed on unparsed, and each may be null.
     */
    private QvScheduleTimeInfo convertToQvScheduleTimeInfo(Time time) {
        if (time == null)
            return null;
        return new QvScheduleTimeInfo(time.getType(), time.getStart(), time.getEnd());
    }

    /**
     * Carries the device's status code alongside the optional payload; strict = false ignores any
     * other children of body.
     */
    @Root(name = "body", strict = false)
    public static class Body {
        /**
         * Optional, so an error reply that carries no content still parses;
         * convertToQvDeviceRecordConfigInfo then returns null for it.
         */
        @Element(required = false)
        private Content content;
        /**
         * Required element, so parsing fails if it is absent. Zero is the only value the
         * conversion treats as success.
         */
        @Element
        private int error;

        public Content getContent() {
            return content;
        }

        public void setContent(Content content) {
            this.content = content;
        }

        public int getError() {
            return error;
        }

        public void setError(int error) {
            this.error = error;
        }

        @Root(name = "content", strict = false)
        public static class Content {
            @Element(required = false)
            private Channel channel;

            /**
             * Simple XML creates the object through this no-argument constructor and then sets the
             * annotated fields directly; the other constructor is for building the tree in code.
             */
            public Content() {
            }

            public Content(Channel channel) {
                this.channel = channel;
            }

            public Channel getChannel() {
                return channel;
            }

            public void setChannel(Channel channel) {
                this.channel = channel;
            }

            /**
             * One channel's number and recording settings. Content holds a single Channel field,
             * not a list.
             */
            @Root(name = "channel", strict = false)
            public static class Channel {
                /**
                 * An absent id reads as 0, and the conversion passes that on unchanged as the
                 * channel id.
                 */
                @Element(required = false)
                private int id;
                /**
                 * Optional at parse time, but its absence is one of the cases in which the
                 * conversion returns null. An absent id alone does not cause that.
                 */
                @Element(required = false)
                private Recordconfig recordconfig;

                public Channel() {
                }

                public Channel(int id, Recordconfig recordconfig) {
                    this.id = id;
                    this.recordconfig = recordconfig;
                }

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public Recordconfig getRecordconfig() {
                    return recordconfig;
                }

                public void setRecordconfig(Recordconfig recordconfig) {
                    this.recordconfig = recordconfig;
                }

                /**
                 * Recording settings for the channel. Every field is optional, so Simple XML
                 * leaves absent ones at their Java defaults: null for recordstream, recordcontrol
                 * and schedule, 0 for prerecord and packetlength, and false for redundancy.
                 */
                @Root(name = "recordconfig", strict = false)
                public static class Recordconfig {
                    /**
                     * recordstream and recordcontrol are carried as raw strings. Neither this
                     * class nor the conversion checks them against any set of allowed values.
                     */
                    @Element(required = false)
                    private String recordstream;
                    @Element(required = false)
                    private int prerecord;
                    @Element(required = false)
                    private boolean redundancy;
                    @Element(required = false)
                    private int packetlength;
                    @Element(required = false)
                    private String recordcontrol;
                    @Element(required = false)
                    private Schedule schedule;
                public Recordconfig() {
                }

                    /**
                     * Builds the tree in code. Values are stored as given, with no range checks,
                     * and schedule may be null.
                     */
                    public Recordconfig(String recordstream, int prerecord, boolean redundancy, int packetlength, String recordcontrol, Schedule schedule) {
                        this.recordstream = recordstream;
                        this.prerecord = prerecord;
                        this.redundancy = redundancy;
                        this.packetlength = packetlength;
                        this.recordcontrol = recordcontrol;
                        this.schedule = schedule;
                    }

                    public String getRecordstream() {
                        return recordstream;
                    }

                    public void setRecordstream(String recordstream) {
                        this.recordstream = recordstream;
                    }

                    public int getPrerecord() {
                        return prerecord;
                    }

                    public void setPrerecord(int prerecord) {
                        this.prerecord = prerecord;
                    }

                    public boolean isRedundancy() {
                        return redundancy;
                    }

                    public void setRedundancy(boolean redundancy) {
                        this.redundancy = redundancy;
                    }

                    public int getPacketlength() {
                        return packetlength;
                    }

                    public void setPacketlength(int packetlength) {
                        this.packetlength = packetlength;
                    }

                    public String getRecordcontrol() {
                        return recordcontrol;
                    }

                    public void setRecordcontrol(String recordcontrol) {
                        this.recordcontrol = recordcontrol;
                    }

                    public Schedule getSchedule() {
                        return schedule;
                    }

                    public void setSchedule(Schedule schedule) {
                        this.schedule = schedule;
                    }

                    /**
                     * Holds one element per weekday, each optional; the field names sunday through
                     * saturday give the XML element names.
                     */
                    @Root(name = "schedule", strict = false)
                    public static class Schedule {
                        @Element(required = false)
                        private Sunday sunday;
                        @Element(required = false)
                        private Monday monday;
                        @Element(required = false)
                        private Tuesday tuesday;
                        @Element(required = false)
                        private Wednesday wednesday;
                        @Element(required = false)
                        private Thursday thursday;
                        @Element(required = false)
                        private Friday friday;
                        @Element(required = false)
                        private Saturday saturday;

                        public Schedule() {
                        }

                        /**
                         * Stores each day object as passed, null included.
                         * convertToQvDeviceRecordConfigInfo treats a schedule with any null day as
                         * unusable.
                         */
                        public Schedule(Sunday sunday,
                                        Monday monday,
                                        Tuesday tuesday,
                                        Wednesday wednesday,
                                        Thursday thursday,
                                        Friday friday,
                                        Saturday saturday) {
                            this.sunday = sunday;
                            this.monday = monday;
                            this.tuesday = tuesday;
                            this.wednesday = wednesday;
                            this.thursday = thursday;
                            this.friday = friday;
                            this.saturday = saturday;
                        }

                        /**
                         * Converts the entity schedule back into the XML tree by wrapping each
                         * day's list in its day class. schedule is dereferenced directly, so it
                         * must not be null. A day whose list is null or has fewer than six entries
                         * produces a day object with all six slots null, because Weekday(List)
                         * returns early in that case.
                         */
                        public Schedule(QvRecordSchedule schedule) {
                            this(new Sunday(schedule.getSundayScheduleList()),
                                    new Monday(schedule.getMondayScheduleList()),
                                    new Tuesday(schedule.getTuesdayScheduleList()),
                                    new Wednesday(schedule.getWednesdayScheduleList()),
                                    new Thursday(schedule.getThursdayScheduleList()),
                                    new Friday(schedule.getFridayScheduleList()),
                                    new Saturday(schedule.getSaturdayScheduleList()));
                        }

                        public Sunday getSunday() {
                            return sunday;
                        }

                        public void setSunday(Sunday sunday) {
                            this.sunday = sunday;
                        }

                        public Monday getMonday() {
                            return monday;
                        }

                        public void setMonday(Monday monday) {
                            this.monday = monday;
                        }

                        public Tuesday getTuesday() {
                            return tuesday;
                        }

                        public void setTuesday(Tuesday tuesday) {
                            this.tuesday = tuesday;
                        }

                        public Wednesday getWednesday() {
                            return wednesday;
                        }

                        public void setWednesday(Wednesday wednesday) {
                            this.wednesday = wednesday;
                        }

                        public Thursday getThursday() {
                            return thursday;
                        }

                        public void setThursday(Thursday thursday) {
                            this.thursday = thursday;
                        }

                        public Friday getFriday() {
                            return friday;
                        }

                        public void setFriday(Friday friday) {
                            this.friday = friday;
                        }

                        public Saturday getSaturday() {
                            return saturday;
                        }

                        public void setSaturday(Saturday saturday) {
                            this.saturday = saturday;
                        }

                        @Root(name = "saturday", strict = false)
                        public static class Saturday extends Weekday {
                            public Saturday() {
                            }

                            public Saturday(Time1 time1, Time2 time2, Time3 time3, Time4 time4, Time5 time5, Time6 time6) {
                                super(time1, time2, time3, time4, time5, time6);
                            }

                            /**
                             * Delegates to Weekday(List), so the same six-entry rule applies to
                             * this day.
                             */
                            public Saturday(List<QvScheduleTimeInfo> list) {
                                super(list);
                            }
                        }

                        @Root(name = "friday", strict = false)
                        public static class Friday extends Weekday {
                            public Friday() {
                            }

                            public Friday(Time1 time1, Time2 time2, Time3 time3, Time4 time4, Time5 time5, Time6 time6) {
                                super(time1, time2, time3, time4, time5, time6);
                            }

                            public Friday(List<QvScheduleTimeInfo> list) {
                                super(list);
                            }
                        }

                        @Root(name = "thursday", strict = false)
                        public static class Thursday extends Weekday {
                            public Thursday() {
                            }

                            public Thursday(Time1 time1, Time2 time2, Time3 time3, Time4 time4, Time5 time5, Time6 time6) {
                                super(time1, time2, time3, time4, time5, time6);
                            }

                            public Thursday(List<QvScheduleTimeInfo> list) {
                                super(list);
                            }
                        }

                        @Root(name = "wednesday", strict = false)
                        public static class Wednesday extends Weekday {
                            public Wednesday() {
                            }

                            public Wednesday(Time1 time1, Time2 time2, Time3 time3, Time4 time4, Time5 time5, Time6 time6) {
                                super(time1, time2, time3, time4, time5, time6);
                            }

                            public Wednesday(List<QvScheduleTimeInfo> list) {
                                super(list);
                            }
                        }

                        @Root(name = "tuesday", strict = false)
                        public static class Tuesday extends Weekday {
                            public Tuesday() {
                            }

                            public Tuesday(Time1 time1, Time2 time2, Time3 time3, Time4 time4, Time5 time5, Time6 time6) {
                                super(time1, time2, time3, time4, time5, time6);
                            }

                            public Tuesday(List<QvScheduleTimeInfo> list) {
                                super(list);
                            }
                        }

                        @Root(name = "monday", strict = false)
                        public static class Monday extends Weekday {
                            public Monday() {
                            }

                            public Monday(Time1 time1, Time2 time2, Time3 time3, Time4 time4, Time5 time5, Time6 time6) {
                                super(time1, time2, time3, time4, time5, time6);
                            }

                            public Monday(List<QvScheduleTimeInfo> list) {
                                super(list);
                            }
                        }

                        @Root(name = "sunday", strict = false)
                        public static class Sunday extends Weekday {
                            public Sunday() {
                            }

                            public Sunday(Time1 time1, Time2 time2, Time3 time3, Time4 time4, Time5 time5, Time6 time6) {
                                super(time1, time2, time3, time4, time5, time6);
                            }

                            public Sunday(List<QvScheduleTimeInfo> list) {
                                super(list);
                            }
                        }

                        /**
                         * Six optional slots, time1 to time6, shared by all seven day elements. A
                         * slot absent from the XML stays null after parsing and shows up as a null
                         * entry in the list built by convertToQvDeviceRecordConfigInfo.
                         */
                        public static abstract class Weekday {
                            @Element(required = false)
                            private Time1 time1;
                            @Element(required = false)
                            private Time2 time2;
                            @Element(required = false)
                            private Time3 time3;
                            @Element(required = false)
                            private Time4 time4;
                            @Element(required = false)
                            private Time5 time5;
                            @Element(required = false)
                            private Time6 time6;

                            /**
                             * Used by Simple XML when reading: it creates the day with this
                             * constructor and then assigns the slot fields it finds.
                             */
                            public Weekday() {
                            }

                            /**
                             * Stores the six slots as given. Unlike the list constructor, it
                             * accepts any mix of null and non-null slots.
                             */
                            public Weekday(Time1 time1, Time2 time2, Time3 time3, Time4 time4, Time5 time5, Time6 time6) {
                                this.time1 = time1;
                                this.time2 = time2;
                                this.time3 = time3;
                                this.time4 = time4;
                                this.time5 = time5;
                                this.time6 = time6;
                            }

                            /**
                             * Builds the slots from a positional list: index 0 fills time1 and
                             * index 5 fills time6, and a null entry leaves its slot null.
                             */
                            public Weekday(List<QvScheduleTimeInfo> list) {
                                // A null list, or one with fewer than six entries, leaves all six
                                // slots null instead of filling the slots it could. For example, a
                                // five-entry list produces an empty day. Entries beyond index 5
                                // are ignored.
                                if(list == null || list.size() < 6)
                                    return;
                                // Each non-null entry is copied into a new Time subclass, so later
                                // setter calls on the slot do not change the entity. The null
                                // check is needed because Time(QvScheduleTimeInfo) reads its
                                // argument without checking it.
                                time1 = list.get(0) == null ? null : new Time1(list.get(0));
                                time2 = list.get(1) == null ? null : new Time2(list.get(1));
                                time3 = list.get(2) == null ? null : new Time3(list.get(2));
                                time4 = list.get(3) == null ? null : new Time4(list.get(3));
                                time5 = list.get(4) == null ? null : new Time5(list.get(4));
                                time6 = list.get(5) == null ? null : new Time6(list.get(5));
                            }

                            public Time1 getTime1() {
                                return time1;
                            }

                            public void setTime1(Time1 time1) {
                                this.time1 = time1;
                            }

                            public Time2 getTime2() {
                                return time2;
                            }

                            public void setTime2(Time2 time2) {
                                this.time2 = time2;
                            }

                            public Time3 getTime3() {
                                return time3;
                            }

                            public void setTime3(Time3 time3) {
                                this.time3 = time3;
                            }

                            public Time4 getTime4() {
                                return time4;
                            }

                            public void setTime4(Time4 time4) {
                                this.time4 = time4;
                            }

                            public Time5 getTime5() {
                                return time5;
                            }

                            public void setTime5(Time5 time5) {
                                this.time5 = time5;
                            }

                            public Time6 getTime6() {
                                return time6;
                            }

                            public void setTime6(Time6 time6) {
                                this.time6 = time6;
                            }

                        }

                        @Root(name = "time6", strict = false)
                        public static class Time6 extends Time {

                            public Time6() {
                            }

                            public Time6(String type, String start, String end) {
                                super(type, start, end);
                            }

                            /**
                             * info must not be null, since Time reads its getters directly;
                             * Weekday(List) checks this before calling.
                             */
                            public Time6(QvScheduleTimeInfo info) {
                                super(info);
                            }
                        }

                        @Root(name = "time5", strict = false)
                        public static class Time5 extends Time {

                            public Time5() {
                            }

                            public Time5(String type, String start, String end) {
                                super(type, start, end);
                            }

                            public Time5(QvScheduleTimeInfo info) {
                                super(info);
                            }
                        }

                        @Root(name = "time4", strict = false)
                        public static class Time4 extends Time {

                            public Time4() {
                            }

                            public Time4(String type, String start, String end) {
                                super(type, start, end);
                            }

                            public Time4(QvScheduleTimeInfo info) {
                                super(info);
                            }
                        }

                        @Root(name = "time3", strict = false)
                        public static class Time3 extends Time {

                            public Time3() {
                            }

                            public Time3(String type, String start, String end) {
                                super(type, start, end);
                            }

                            public Time3(QvScheduleTimeInfo info) {
                                super(info);
                            }
                        }

                        @Root(name = "time2", strict = false)
                        public static class Time2 extends Time {

                            public Time2() {
                            }

                            public Time2(String type, String start, String end) {
                                super(type, start, end);
                            }

                            public Time2(QvScheduleTimeInfo info) {
                                super(info);
                            }
                        }

                        @Root(name = "time1", strict = false)
                        public static class Time1 extends Time {

                            public Time1() {
                            }

                            public Time1(String type, String start, String end) {
                                super(type, start, end);
                            }

                            public Time1(QvScheduleTimeInfo info) {
                                super(info);
                            }
                        }

                        /**
                         * One time slot: a type string plus start and end strings, all optional.
                         * They are kept as raw text, with no parsing or check of their format or
                         * of start against end.
                         */
                        public static abstract class Time {
                            @Element(required = false)
                            private String type;
                            @Element(required = false)
                            private String start;
                            @Element(required = false)
                            private String end;

                            public Time() {
                            }

                            /**
                             * Stores the three strings as given; any of them may be null.
                             */
                            public Time(String type, String start, String end) {
                                this.type = type;
                                this.start = start;
                                this.end = end;
                            }

                            /**
                             * Copies the three values out of the entity, so the slot keeps its own
                             * fields rather than a reference to the QvScheduleTimeInfo. A null
                             * info throws NullPointerException.
                             */
                            public Time(QvScheduleTimeInfo info) {
                                this.type = info.getType();
                                this.start = info.getStart();
                                this.end = info.getEnd();
                            }

                            public String getType() {
                                return type;
                            }

                            public void setType(String type) {
                                this.type = type;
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
                }
            }
        }
    }
}
