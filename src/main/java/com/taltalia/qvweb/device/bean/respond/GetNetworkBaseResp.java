/*
 * Deserializes a device's network base configuration reply with the Simple XML framework into
 * nested classes that follow the element path envelope/body/content/network/base. Base holds the
 * LAN list, DNS servers, flags, ports, an RTSP URL, a transfer policy and an ability block. Each
 * Lan entry carries its own addressing and an nctype. No conversion is done here: callers walk the
 * getters down from getBody(). Every element except the lan entries is optional, so any step can
 * return null and any number or flag can be a default 0 or false. Classes are non-strict, so extra
 * elements in the reply are ignored.
 */
package com.taltalia.qvweb.device.bean.respond;

import java.util.List;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Makes unannotated members of the envelope class default to optional. The one field here is
 * already annotated with required = false, so each setting agrees.
 */
@Default(required = false)
@Root(name="envelope", strict=false)
public class GetNetworkBaseResp {
    /**
     * Null when the reply has no body element, so callers must check getBody() before descending.
     */
    @Element(required = false)
    private Body body;

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    /**
     * Error and content are parsed independently: a nonzero error can arrive with content present
     * or absent, and nothing here ties the two together.
     */
    @Root(name="body", strict=false)
    public static class Body {
        @Element(required = false)
        private Content content;
        /**
         * Stays 0 when the element is missing, so a missing code and an explicit 0 cannot be told
         * apart after parsing.
         */
        @Element(required = false)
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
        @Root(name="content", strict=false)
        public static class Content {
            /**
             * Null when content carries no network element; the same holds for each single-child
             * holder below.
             */
            @Element(required = false)
            private Network network;
            public Network getNetwork() {
                return network;
            }
            public void setNetwork(Network network) {
                this.network = network;
            }
            /**
             * Only the base child is mapped; any sibling elements under network are skipped by the
             * non-strict root.
             */
            @Root(name="network", strict=false)
            public static class Network {
                @Element(required = false)
                private Base base;
                public  Base getBase() {
                    return base;
                }
                public void setBase( Base base) {
                    this.base = base;
                }
                /**
                 * Strings here are null, and numbers and flags 0 or false, when their element is
                 * absent. A port reading 0 may therefore mean the element was not sent at all.
                 */
                @Root(name="base", strict=false)
                public static class Base {
                    /**
                     * The wrapper element is optional, but once it is present its entries go
                     * through Lanlist's list mapping.
                     */
                    @Element(required = false)
                    private  Lanlist lanlist;
                    /**
                     * Primary and secondary DNS are kept as raw text, with no address parsing or
                     * validation.
                     */
                    @Element(required = false)
                    private String dns;
                    @Element(required = false)
                    private String secondarydns;
                    /**
                     * Absent elements leave both flags false.
                     */
                    @Element(required = false)
                    private boolean hsdownload;
                    @Element(required = false)
                    private boolean transfermode;
                    @Element(required = false)
                    private Transferpolicy transferpolicy;
                    /**
                     * No range check is applied to counts or ports here, so values such as 0 or
                     * above 65535 pass through exactly as parsed.
                     */
                    @Element(required = false)
                    private int maxusers;
                    @Element(required = false)
                    private int mediaport;
                    @Element(required = false)
                    private int httpport;
                    @Element(required = false)
                    private int handsetport;
                    @Element(required = false)
                    private int rtspport;
                    /**
                     * Kept as the string the reply carries; nothing here combines it with
                     * rtspport.
                     */
                    @Element(required = false)
                    private String rtspurl;

                    /**
                     * When the element is absent, getAbility() returns null rather than an Ability
                     * with zeroed fields.
                     */
                    @Element(required = false)
                    private Ability ability;

                    public Lanlist getLanlist() {
                        return lanlist;
                    }

                    public void setLanlist(Lanlist lanlist) {
                        this.lanlist = lanlist;
                    }

                    public String getDns() {
                        return dns;
                    }

                    public void setDns(String dns) {
                        this.dns = dns;
                    }

                    public String getSecondarydns() {
                        return secondarydns;
                    }

                    public void setSecondarydns(String secondarydns) {
                        this.secondarydns = secondarydns;
                    }

                    public boolean isHsdownload() {
                        return hsdownload;
                    }

                    public void setHsdownload(boolean hsdownload) {
                        this.hsdownload = hsdownload;
                    }

                    public boolean isTransfermode() {
                        return transfermode;
                    }

                    public void setTransfermode(boolean transfermode) {
                        this.transfermode = transfermode;
                    }

                    public Transferpolicy getTransferpolicy() {
                        return transferpolicy;
                    }

                    public void setTransferpolicy(Transferpolicy transferpolicy) {
                        this.transferpolicy = transferpolicy;
                    }

                    public int getMaxusers() {
                        return maxusers;
                    }

                    public void setMaxusers(int maxusers) {
                        this.maxusers = maxusers;
                    }

                    public int getMediaport() {
                        return mediaport;
                    }

                    public void setMediaport(int mediaport) {
                        this.mediaport = mediaport;
                    }

                    public int getHttpport() {
                        return httpport;
                    }

                    public void setHttpport(int httpport) {
                        this.httpport = httpport;
                    }

                    public int getHandsetport() {
                        return handsetport;
                    }

                    public void setHandsetport(int handsetport) {
                        this.handsetport = handsetport;
                    }

                    public int getRtspport() {
                        return rtspport;
                    }

                    public void setRtspport(int rtspport) {
                        this.rtspport = rtspport;
                    }

                    public String getRtspurl() {
                        return rtspurl;
                    }

                    public void setRtspurl(String rtspurl) {
                        this.rtspurl = rtspurl;
                    }

                    public Ability getAbility() {
                        return ability;
                    }

                    public void setAbility(Ability ability) {
                        this.ability = ability;
                    }


                    /**
                     * Capability indicators are held as ints rather than booleans, so the raw
                     * number from the reply is kept, and each reads 0 when its element is missing.
                     * No name attribute is given, so Simple matches each field to an element with
                     * exactly the field's underscored name.
                     */
                    @Root(name="ability", strict=false)
                    public static class Ability {
                        @Element(required = false)
                        private int support_multi_eth;
                        @Element(required = false)
                        private int support_innerip;
                        @Element(required = false)
                        private int support_dhcp;
                        @Element(required = false)
                        private int valid;

                        public int getSupport_multi_eth() {
                            return support_multi_eth;
                        }

                        public void setSupport_multi_eth(int support_multi_eth) {
                            this.support_multi_eth = support_multi_eth;
                        }

                        public int getSupport_innerip() {
                            return support_innerip;
                        }

                        public void setSupport_innerip(int support_innerip) {
                            this.support_innerip = support_innerip;
                        }

                        public int getSupport_dhcp() {
                            return support_dhcp;
                        }

                        public void setSupport_dhcp(int support_dhcp) {
                            this.support_dhcp = support_dhcp;
                        }

                        public int getValid() {
                            return valid;
                        }

                        public void setValid(int valid) {
                            this.valid = valid;
                        }
                    }


                    /**
                     * Pairs a supported string with a value string, both kept as raw text. The
                     * same shape recurs in Nctype.
                     */
                    @Root(name="transferpolicy", strict=false)
                    public static class Transferpolicy {
                        @Element(required = false)
                        private String supported;
                        @Element(required = false)
                        private String value;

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
                     * Inline mapping: each lan child placed directly inside lanlist, with no extra
                     * wrapper, becomes one Lan in document order. Unlike every other field in the
                     * file, this annotation omits required = false, so the library's default of
                     * required applies to the entries.
                     */
                    @Root(name="lanlist", strict=false)
                    public static class Lanlist{
                        @ElementList(entry="lan", inline=true)
                        private List<Lan> lanList;
                        /**
                         * Returns the stored list itself. Its declared type is a raw List, so
                         * elements come back as Object and callers cast them to Lan.
                         */
                        public List getLanList() {
                            return this.lanList;
                        }
                        public void setLanList( List<Lan> lanList) {
                            this.lanList = lanList;
                        }

                        /**
                         * One interface entry. Each of its fields is optional, so name, addresses
                         * and mac may be null and dhcp may be false.
                         */
                        @Root(name="lan", strict=false)
                        public static class Lan {
                            @Element(required = false)
                            private String name;
                            @Element(required = false)
                            private Nctype nctype;
                            @Element(required = false)
                            private boolean dhcp;
                            /**
                             * Address, subnet mask and gateway are stored as text. The setters
                             * only assign, so nothing checks their format or whether they agree
                             * with each other.
                             */
                            @Element(required = false)
                            private String ipaddress;
                            @Element(required = false)
                            private String mac;
                            @Element(required = false)
                            private String subnetmask;
                            @Element(required = false)
                            private String gateway;

                            public String getName() {
                                return name;
                            }
                            public void setName(String name) {
                                this.name = name;
                            }
                            public Nctype getNctype() {
                                return nctype;
                            }

                            public void setNctype(Nctype nctype) {
                                this.nctype = nctype;
                            }

                            public boolean isDhcp() {
                                return dhcp;
                            }
                            public void setDhcp(boolean dhcp) {
                                this.dhcp = dhcp;
                            }
                            public String getIpaddress() {
                                return ipaddress;
                            }
                            public void setIpaddress(String ipaddress) {
                                this.ipaddress = ipaddress;
                            }
                            public String getMac() {
                                return mac;
                            }
                            public void setMac(String mac) {
                                this.mac = mac;
                            }
                            public String getSubnetmask() {
                                return subnetmask;
                            }
                            public void setSubnetmask(String subnetmask) {
                                this.subnetmask = subnetmask;
                            }
                            public String getGateway() {
                                return gateway;
                            }
                            public void setGateway(String gateway) {
                                this.gateway = gateway;
                            }
                            /**
                             * Holds the same supported/value pair of strings as Transferpolicy,
                             * but nested per Lan, so each interface reports its own.
                             */
                            @Root(name="nctype", strict=false)
                            public static class Nctype {

                                @Element(required = false)
                                private String supported;
                                @Element(required = false)
                                private String value;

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
    }
}
