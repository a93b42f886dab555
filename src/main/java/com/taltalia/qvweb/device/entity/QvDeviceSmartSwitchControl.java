/*
 * Picks one switch channel by room, switch and channel numbers and carries an open flag for it.
 * None of the numbers are checked against existing switches, and open stays false until setOpen is
 * called.
 */
package com.taltalia.qvweb.device.entity;

public class QvDeviceSmartSwitchControl {
    private int roomNumber;
    private int switchNumber;
    private int switchChannelNumber;
    private boolean open;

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

    public void setOpen(boolean open) {
        this.open = open;
    }
}
