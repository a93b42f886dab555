/*
 * Describes the content body of an alarm login request as a tree of Simple XML mapped objects, so
 * a serializer can turn it into XML or read it back. The outer class holds four sections, client,
 * account, hs and lt, and each section is a static nested class bound to its own element. The lt
 * section nests a further fcm element. All four sections are optional on the outer class, but
 * inside most sections the elements are required, so any section that is set must be filled in
 * before it is written. Callers build instances with the all-args constructors, or with the no-arg
 * constructor and the setters.
 */
package com.taltalia.qvweb.Alarm.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * strict = false makes reading skip elements and attributes that have no matching field here, so
 * extra fields from the server do not fail parsing.
 */
@Root(name = "content",strict = false)
public class AlarmLoginReqContent {
    /**
     * This element is optional, so a null client is left out of the output instead of raising an
     * error; the same holds for account, hs and lt below.
     */
    @Element(name = "client",required = false)
    private Client client;
    @Element(name = "account",required = false)
    private Account account;
    @Element(name = "hs",required = false)
    private Hs hs;
    @Element(name = "lt",required = false)
    private Lt lt;


    /**
     * Simple XML needs this no-arg constructor to create the object when reading, and it then
     * fills the fields by reflection.
     */
    public AlarmLoginReqContent() {
    }

    public AlarmLoginReqContent(Client client, Account account, Hs hs, Lt lt) {
        this.client = client;
        this.account = account;
        this.hs = hs;
        this.lt = lt;
    }

    public Client getClient() {
        return client;
    }

    public void setClient(Client client) {
        this.client = client;
    }

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public Hs getHs() {
        return hs;
    }

    public void setHs(Hs hs) {
        this.hs = hs;
    }

    public Lt getLt() {
        return lt;
    }

    public void setLt(Lt lt) {
        this.lt = lt;
    }

    /**
     * This is the client identity block. Every element except token is required, so id, oemid and
     * notifylang must be non-null when the request is written. The int elements always carry a
     * value, which is 0 if never set.
     */
    @Root(name = "client",strict = false)
    public static class Client {
        @Element(name = "id")
        private String id;
        /**
         * This is the only optional element of client, so a null token is simply not written.
         */
        @Element(name = "token",required = false)
        private String token;
        @Element(name = "tokentype")
        private int tokenType;
        @Element(name = "type")
        private int type;
        @Element(name = "oemid")
        private String oemid;
        @Element(name = "appid")
        private int appid;
        @Element(name = "notifylang")
        private String notifylang;

        public Client() {
        }

        /**
         * The token argument may be null because its element is optional, but the other string
         * arguments must not be.
         */
        public Client(String id,String token,int tokenType,int type,String oemid,int appid,String notifylang) {
            this.id = id;
            this.token = token;
            this.tokenType = tokenType;
            this.type = type;
            this.oemid = oemid;
            this.appid = appid;
            this.notifylang = notifylang;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public int getTokenType() {
            return tokenType;
        }

        public void setTokenType(int tokenType) {
            this.tokenType = tokenType;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getOemid() {
            return oemid;
        }

        public void setOemid(String oemid) {
            this.oemid = oemid;
        }

        public int getAppid() {
            return appid;
        }

        public void setAppid(int appid) {
            this.appid = appid;
        }

        public String getNotifylang() {
            return notifylang;
        }

        public void setNotifylang(String notifylang) {
            this.notifylang = notifylang;
        }
    }

    /**
     * This account block has two required string elements, id and authserver, and both must be set
     * before the request is serialized.
     */
    @Root(name = "account",strict = false)
    public static class Account {
        @Element(name = "id")
        private String id;
        @Element(name = "authserver")
        private String authserver;

        public Account() {
        }

        public Account(String id,String authserver) {
            this.id = id;
            this.authserver = authserver;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAuthserver() {
            return authserver;
        }

        public void setAuthserver(String authserver) {
            this.authserver = authserver;
        }
    }

    /**
     * Every element in this host block is optional. Elements without an explicit name take the
     * field name, so id, lang, type, custom and platform appear under those tags, while serviceIp
     * and servicePort are written as serverip and serverport.
     */
    @Root(name = "hs",strict = false)
    public static class Hs {
        @Element(required = false)
        private String id;
        /**
         * As a primitive int, lang is always written and defaults to 0. required = false only
         * matters when reading, where a missing element leaves the field at 0. The same holds for
         * type and servicePort.
         */
        @Element(required = false)
        private int lang;
        @Element(required = false)
        private int type;
        @Element(required = false)
        private String custom;
        @Element(required = false)
        private String platform;
        @Element(name = "serverip",required = false)
        private String serviceIp;
        @Element(name = "serverport",required = false)
        private int servicePort;

        public Hs() {
        }

        public Hs(String id,int lang,int type,String custom,String platform,String serviceIp,int servicePort) {
            this.id = id;
            this.lang = lang;
            this.type = type;
            this.custom = custom;
            this.platform = platform;
            this.serviceIp = serviceIp;
            this.servicePort = servicePort;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getLang() {
            return lang;
        }

        public void setLang(int lang) {
            this.lang = lang;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getCustom() {
            return custom;
        }

        public void setCustom(String custom) {
            this.custom = custom;
        }

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public String getServiceIp() {
            return serviceIp;
        }

        public void setServiceIp(String serviceIp) {
            this.serviceIp = serviceIp;
        }

        public int getServicePort() {
            return servicePort;
        }

        public void setServicePort(int servicePort) {
            this.servicePort = servicePort;
        }
    }

    /**
     * Unlike the other sections, all three elements here are required, so company_id,
     * cloud_security and the nested fcm element must be non-null whenever lt is written.
     */
    @Root(name = "lt",strict = false)
    public static class Lt {
        @Element(name = "company_id")
        private String companyId;
        /**
         * The field is a boxed Integer rather than an int, so an unset value is null, and the
         * required element rejects null on write.
         */
        @Element(name = "cloud_security")
        private Integer cloudSecurity;
        /**
         * The fields of this nested fcm element are mapped by the Fcm class below.
         */
        @Element(name = "fcm")
        private Fcm fcm;

        public Lt() {
        }

        public Lt(String companyId,Integer cloudSecurity,Fcm fcm) {
            this.companyId = companyId;
            this.cloudSecurity = cloudSecurity;
            this.fcm = fcm;
        }

        public String getCompanyId() {
            return companyId;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public Integer getCloudSecurity() {
            return cloudSecurity;
        }

        public void setCloudSecurity(Integer cloudSecurity) {
            this.cloudSecurity = cloudSecurity;
        }

        public Fcm getFcm() {
            return fcm;
        }

        public void setFcm(Fcm fcm) {
            this.fcm = fcm;
        }
    }

    /**
     * These are push registration details nested inside lt. All five string elements are required,
     * so each must be set before serialization.
     */
    @Root(name = "fcm",strict = false)
    public static class Fcm {
        @Element(name = "log_sys_id")
        private String logSysId;
        @Element(name = "phone_imei")
        private String phoneImei;
        @Element(name = "account")
        private String account;
        @Element(name = "key")
        private String key;
        @Element(name = "token")
        private String token;

        public Fcm() {
        }

        /**
         * The arguments run logSysId, phoneImei, account, key, token, matching the log_sys_id,
         * phone_imei, account, key and token elements. All five are strings, so swapped arguments
         * compile silently.
         */
        public Fcm(String logSysId,String phoneImei,String account,String key,String token) {
            this.logSysId = logSysId;
            this.phoneImei = phoneImei;
            this.account = account;
            this.key = key;
            this.token = token;
        }

        public String getLogSysId() {
            return logSysId;
        }

        public void setLogSysId(String logSysId) {
            this.logSysId = logSysId;
        }

        public String getPhoneImei() {
            return phoneImei;
        }

        public void setPhoneImei(String phoneImei) {
            this.phoneImei = phoneImei;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }

}
