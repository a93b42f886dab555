/*
 * Request body holding a mode string and a nested voice object that carries one voice file id;
 * without annotations, a name-based mapper uses the field names as keys.
 */
package com.taltalia.qvweb.device.bean.json.request;

public class SetVoiceInfoContent {
    private String mode;
    private VoiceBean voice;

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public VoiceBean getVoice() {
        return voice;
    }

    public void setVoice(VoiceBean voice) {
        this.voice = voice;
    }

    public static class VoiceBean {
        /**
         * Boxed Integer, so the id can be left null rather than 0.
         */
        private Integer currenrVoiceFileid;

        public VoiceBean() {
        }

        public VoiceBean(Integer currenrVoiceFileid) {
            this.currenrVoiceFileid = currenrVoiceFileid;
        }

        public Integer getCurrenrVoiceFileid() {
            return currenrVoiceFileid;
        }

        public void setCurrenrVoiceFileid(Integer currenrVoiceFileid) {
            this.currenrVoiceFileid = currenrVoiceFileid;
        }
    }
}
