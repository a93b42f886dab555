/*
 * Describes the lights of one room: a room number, a light count and a list of entries holding
 * number, name and integer state. lightNum and the list are kept separately and never checked
 * against each other, so the count can differ from the list size.
 */
package com.taltalia.qvweb.device.entity;

import java.util.List;

public class QvDeviceSmartLightInfo {
    private int room;
    private int lightNum;
    private List<LightInfo> lightInfoList;

    public int getRoom() {
        return room;
    }

    public void setRoom(int room) {
        this.room = room;
    }

    public int getLightNum() {
        return lightNum;
    }

    public List<LightInfo> getLightInfoList() {
        return lightInfoList;
    }

    public static class LightInfo {
        private int lightNo;
        private String name;
        private int state;

        public int getLightNo() {
            return lightNo;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}
