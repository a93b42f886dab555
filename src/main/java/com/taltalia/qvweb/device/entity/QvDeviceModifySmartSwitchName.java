/*
 * Collects rename entries, each picking one switch channel by type, room, switch and channel
 * numbers and carrying a name. The list is created with the object and handed out by reference, so
 * callers add entries through getRenameList, as there is no setter.
 */
package com.taltalia.qvweb.device.entity;

import java.util.ArrayList;
import java.util.List;

public class QvDeviceModifySmartSwitchName {
    /**
     * Starts as an empty ArrayList, so an object built through the constructor returns a non-null
     * list.
     */
    private List<Rename> renameList = new ArrayList<>();

    public List<Rename> getRenameList() {
        return renameList;
    }

    /**
     * One rename entry: the four numbers locate the target and name holds the text; every field is
     * zero or null until set.
     */
    public static class Rename {
        private int type;
        private int roomNumber;
        private int switchNumber;
        private int switchChannelNumber;
        private String name;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getRoomNumber() {
            return roomNumber;
        }

        public void setRoomNumber(int roomNumber) {
            this.roomNumber = roomNumber;
        }

        public int getSwitchNumber() {
            return switchNumber;
        }

        public void setSwitchNumber(int switchNumber) {
            this.switchNumber = switchNumber;
        }

        public int getSwitchChannelNumber() {
            return switchChannelNumber;
        }

        public void setSwitchChannelNumber(int switchChannelNumber) {
            this.switchChannelNumber = switchChannelNumber;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
