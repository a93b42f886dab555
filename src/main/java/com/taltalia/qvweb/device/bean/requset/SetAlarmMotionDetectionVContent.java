/*
 * Motion-detection set request serialized by Simple XML as content > channel > id and
 * motiondetection. The motiondetection block holds enabled, sensitivity, pedsenable and a region
 * grid with its data strings. The outer constructor copies one QvAlarmMotionDetectionVInfo into
 * this nested tree, building from the innermost datalist outward because each level's constructor
 * takes the level below it. Each nested class pairs a full-argument constructor used here with a
 * no-arg constructor and setters for the serializer. Every element is optional and strict is off,
 * so reading tolerates absent or unknown elements.
 */
package com.taltalia.qvweb.device.bean.requset;

import com.taltalia.qvweb.device.entity.QvAlarmMotionDetectionVInfo;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 *
 * describe ：移动侦测请求内容
 */
@Root(name = "content", strict = false)
public class SetAlarmMotionDetectionVContent {
    @Element(required = false)
    private Channel channel;

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    /**
     * A null info returns at once and leaves channel null, so the request carries no channel
     * block.
     */
    public SetAlarmMotionDetectionVContent(QvAlarmMotionDetectionVInfo info) {
        if (info == null) {
            return;
        }
        Channel.Motiondetection.Region.Datalist datalist = new Channel.Motiondetection.Region.Datalist(info.getRegionDataList());

        Channel.Motiondetection.Region region = new Channel.Motiondetection.Region(info.getRegionRowNum(), info.getRegionColNum(),datalist);

        // A pedsEnable of -1 from the info is sent as 0, and any other value passes through, e.g.
        // -1 gives 0 and 1 gives 1.
        int pedsEnable = 0;
        if(info.getPedsEnable() != -1){
            pedsEnable = info.getPedsEnable();
        }
        Channel.Motiondetection motionDetection = new Channel.Motiondetection(info.isEnabled(), info.getSensitivity(), pedsEnable, region);

        // The channel number becomes the id element next to the motion-detection block.
        channel = new Channel(info.getChannelNo(), motionDetection);
    }

    @Root(name = "channel", strict = false)
    public static class Channel {
        /**
         * Primitive fields always hold a value, so an unset id is written as 0 and an unset
         * enabled as false.
         */
        @Element(required = false)
        private int id;
        @Element(required = false)
        private Motiondetection motiondetection;

        public Channel(int id, Motiondetection motiondetection) {
            this.id = id;
            this.motiondetection = motiondetection;
        }

        /**
         * The no-arg constructors in these nested classes let the serializer create empty
         * instances when reading.
         */
        public Channel() {
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public Motiondetection getMotiondetection() {
            return motiondetection;
        }

        public void setMotiondetection(Motiondetection motiondetection) {
            this.motiondetection = motiondetection;
        }

        @Root(name = "motiondetection", strict = false)
        public static class Motiondetection {
            @Element(required = false)
            private boolean enabled;
            @Element(required = false)
            private int sensitivity;
            @Element(required = false)
            private int pedsenable;
            @Element(required = false)
            private Region region;

            public Motiondetection(boolean enabled, int sensitivity, int pedsenable, Region region) {
                this.enabled = enabled;
                this.sensitivity = sensitivity;
                this.pedsenable = pedsenable;
                this.region = region;
            }

            public Motiondetection() {
            }

            public boolean isEnabled() {
                return enabled;
            }

            public void setEnabled(boolean enabled) {
                this.enabled = enabled;
            }

            public int getSensitivity() {
                return sensitivity;
            }

            public void setSensitivity(int sensitivity) {
                this.sensitivity = sensitivity;
            }

            public int getPedsenable() {
                return pedsenable;
            }

            public void setPedsenable(int pedsenable) {
                this.pedsenable = pedsenable;
            }

            public Region getRegion() {
                return region;
            }

            public void setRegion(Region region) {
                this.region = region;
            }

            @Root(name = "region", strict = false)
            public static class Region {
                /**
                 * Row and column counts of the detection grid, copied unchanged from the info.
                 */
                @Element(required = false)
                private int rownum;
                @Element(required = false)
                private int colnum;
                @Element(required = false)
                private Datalist datalist;

                public Region(int rownum, int colnum, Datalist datalist) {
                    this.rownum = rownum;
                    this.colnum = colnum;
                    this.datalist = datalist;
                }

                public Region() {
                }

                public int getRownum() {
                    return rownum;
                }

                public void setRownum(int rownum) {
                    this.rownum = rownum;
                }

                public int getColnum() {
                    return colnum;
                }

                public void setColnum(int colnum) {
                    this.colnum = colnum;
                }

                public Datalist getDatalist() {
                    return datalist;
                }

                public void setDatalist(Datalist datalist) {
                    this.datalist = datalist;
                }

                @Root(name = "datalist", strict = false)
                public static class Datalist {
                    /**
                     * Inline with entry data, each string becomes its own data element directly
                     * inside datalist, with no extra wrapper. A list of two strings gives two data
                     * children.
                     */
                    @ElementList(entry = "data", inline = true, required = false)
                    private List<String> data;

                    public Datalist(List<String> data) {
                        this.data = data;
                    }

                    public Datalist() {
                    }

                    public List<String> getData() {
                        return data;
                    }

                    public void setData(List<String> data) {
                        this.data = data;
                    }
                }
            }
        }
    }
}
