/*
 * Parsed answer to a binding status query: a status, current and limit counts, and three optional
 * flags for registration, reset-code use and weak-bind support.
 */
package com.taltalia.qvweb.userauth.bean.response;

import com.google.gson.annotations.SerializedName;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "envelope", strict = false)
public class DevBindingStatusQueryResp extends UserAuthComResp {
    @Element(name = "content", required = false)
    private Content content;

    public Content getContent() {
        return content;
    }

    @Root(name = "content", strict = false)
    public static class Content {
        /**
         * status, current and limits are primitives and read as 0 when their elements are absent.
         */
        @Element(name = "status", required = false)
        private int status;
        @Element(name = "current", required = false)
        private int current;
        @Element(name = "limits", required = false)
        private int limits;
        /**
         * The three flags are Integer, so a missing element stays null and callers can tell "not
         * sent" from 0. For example, getIsRegistered() returns null, not 0, for content with no
         * is-registered element.
         */
        @SerializedName("is-registered")
        @Element(name = "is-registered", required = false)
        private Integer isRegistered;
        @SerializedName("is-reset-code-used")
        @Element(name = "is-reset-code-used", required = false)
        private Integer isResetCodeUsed;
        @SerializedName("is-support-weak-bind")
        @Element(name = "is-support-weak-bind", required = false)
        private Integer isSupportWeakBind;

        public int getStatus() {
            return status;
        }

        public int getCurrent() {
            return current;
        }

        public int getLimits() {
            return limits;
        }

        public Integer getIsRegistered() {
            return isRegistered;
        }

        public Integer getIsResetCodeUsed() {
            return isResetCodeUsed;
        }

        public Integer getIsSupportWeakBind() {
            return isSupportWeakBind;
        }
    }
}
