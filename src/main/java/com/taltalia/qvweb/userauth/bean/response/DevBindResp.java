/*
 * Parsed answer to a device bind: the inherited header plus a content element. The content holds
 * the device's dynamic password and its expiry, a data encode key, transparent base data, the out
 * auth codes, type, model and channel count. Each hyphenated field carries both a Simple XML
 * element name and a Gson key, so the same class reads an XML or a JSON body. Both roots are
 * non-strict, so unknown elements are skipped, and absent string elements leave their fields null.
 */
package com.taltalia.qvweb.userauth.bean.response;

import com.google.gson.annotations.SerializedName;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The root is named envelope so that the inherited header and this content parse from one
 * document.
 */
@Root(name = "envelope", strict = false)
public class DevBindResp extends UserAuthComResp {
    @Element(name = "content", required = false)
    private Content content;

    public Content getContent() {
        return content;
    }

    @Root(name = "content", strict = false)
    public static class Content {
        @SerializedName("dynamic-password")
        @Element(name = "dynamic-password", required = false)
        private String dynamicPwd;
        @SerializedName("password-expired")
        @Element(name = "password-expired", required = false)
        private String pwdExpired;
        @SerializedName("data-encode-key")
        @Element(name = "data-encode-key", required = false)
        private String dataEncodeKey;
        @SerializedName("transparent-basedata")
        @Element(name = "transparent-basedata", required = false)
        private String transparentBasedata;
        /**
         * An int, so an absent element reads as 0 and cannot be told apart from an explicit 0.
         */
        @SerializedName("is-default-out-authcode")
        @Element(name = "is-default-out-authcode", required = false)
        private int isDefaultOutAuthcode;
        @SerializedName("default-out-auth-code")
        @Element(name = "default-out-auth-code", required = false)
        private String defaultOutAuthCode;
        @SerializedName("out-auth-code")
        @Element(name = "out-auth-code", required = false)
        private String authCode;
        /**
         * No Gson key is needed for type and model, because the field names already match the
         * element names.
         */
        @Element(name = "type", required = false)
        private String type;
        @Element(name = "model", required = false)
        private String model;
        @SerializedName("channel-num")
        @Element(name = "channel-num", required = false)
        private String channelNum;

        public String getDynamicPwd() {
            return dynamicPwd;
        }

        public String getPwdExpired() {
            return pwdExpired;
        }

        public String getDataEncodeKey() {
            return dataEncodeKey;
        }

        public String getTransparentBasedata() {
            return transparentBasedata;
        }

        public int getIsDefaultOutAuthcode() {
            return isDefaultOutAuthcode;
        }

        public String getDefaultOutAuthCode() {
            return defaultOutAuthCode;
        }

        public String getAuthCode() {
            return authCode;
        }

        public String getType() {
            return type;
        }

        public String getModel() {
            return model;
        }

        public String getChannelNum() {
            return channelNum;
        }
    }
}
