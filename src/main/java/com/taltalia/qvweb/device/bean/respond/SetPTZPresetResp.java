/*
 * Maps a device's XML reply to a set-preset request onto nested Simple XML beans: an envelope
 * holds a body with an error code and optional content carrying the preset id.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/*
设置预置位 Response
<envelope>
    <body>
        <error>0</error>
        <content>
            <presetid>0</presetid>
        </content>
    </body>
</envelope>
*/

@Root(name = "envelope", strict = false)
public class SetPTZPresetResp {

    /**
     * Required, so a reply without a body element fails to deserialize.
     */
    @Element
    private Body body;

    /**
     * No-argument constructors let the XML reader create empty instances and fill their fields
     * afterwards.
     */
    public SetPTZPresetResp() {

    }

    public SetPTZPresetResp(Body body) {
        this.body = body;
    }

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    @Root(name = "content", strict = false)
    public static class Content {
        /**
         * Kept as text; nothing here parses it as a number.
         */
        @Element(name = "presetid", required = false)
        private String presetId;

        public Content() {

        }

        public Content(String presetId) {
            this.presetId = presetId;
        }

        public String getPresetId() {
            return presetId;
        }

        public void setPresetId(String presetId) {
            this.presetId = presetId;
        }
    }

    @Root(name = "body", strict = false)
    public static class Body {
        /**
         * Optional primitive: an absent error element leaves 0, so it cannot be told apart from an
         * explicit 0.
         */
        @Element(name = "error", required = false)
        private int error;
        @Element(name = "content", required = false)
        private Content content;

        public Body(int error, Content content) {
            this.error = error;
            this.content = content;
        }

        public Body() {

        }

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
    }
}
