package com.taltalia.qvweb.device.entity;

import java.util.List;

public class QvDeviceSmartSwitchInfo {
    private List<Room> roomList;

    public List<Room> getRoomList() {
        return roomList;
    }

    /**
     * The room at the given position of the list, or null.
     */
    public Room getRoom(int index) {
        return roomList != null && index >= 0 && index < roomList.size() ? roomList.get(index) : null;
    }

    /**
     * The switch at position index of the room at position room, or null.
     */
    public Switch getSwitch(int room, int index) {
        Room r = getRoom(room);
        List<Switch> list = r != null ? r.getSwitchList() : null;
        return list != null && index >= 0 && index < list.size() ? list.get(index) : null;
    }

    public static class Room {
        private int number;
        private String name;
        private List<Switch> switchList;

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<Switch> getSwitchList() {
            return switchList;
        }
    }

    public static class Switch {
        private int number;
        private String name;
        private int switchChannelTotal;
        private List<SwitchChannel> switchChannelList;

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getSwitchChannelTotal() {
            return switchChannelTotal;
        }

        public List<SwitchChannel> getSwitchChannelList() {
            return switchChannelList;
        }
    }

    public static class SwitchChannel {
        private int number;
        private String name;
        private boolean state;

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isState() {
            return state;
        }

        public void setState(boolean state) {
            this.state = state;
        }
    }
}
