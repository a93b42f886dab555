/*
 * Holds a tree of rooms, each with switches, each with channels, and looks items up by number.
 * getSwitch first finds the room through getRoom, then scans that room's switches; both are linear
 * scans that return the first match, and null whenever a level is missing.
 */
package com.taltalia.qvweb.device.entity;

import java.util.List;

public class QvDeviceSmartSwitchInfo {
    private List<Room> roomList;

    public List<Room> getRoomList() {
        return roomList;
    }

    /**
     * The room with the given number, or null.
     */
    public Room getRoom(int number) {
        // A null room list is treated as empty, giving null rather than an exception.
        if (roomList != null) {
            for (Room r : roomList) {
                // First match wins: if two rooms share a number, only the earlier one in the list
                // is ever returned.
                if (r.getNumber() == number) return r;
            }
        }
        return null;
    }

    /**
     * The switch with the given number in the room with the given number, or null.
     */
    public Switch getSwitch(int room, int number) {
        Room r = getRoom(room);
        // A missing room or a null switch list both yield null; for example getSwitch(2, 5) with
        // no room numbered 2 returns null without scanning any switch.
        if (r != null && r.getSwitchList() != null) {
            for (Switch s : r.getSwitchList()) {
                if (s.getNumber() == number) return s;
            }
        }
        return null;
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

    /**
     * switchChannelTotal is a separate number, not derived from the size of switchChannelList.
     */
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
