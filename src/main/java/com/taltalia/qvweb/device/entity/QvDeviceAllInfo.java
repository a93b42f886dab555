package com.taltalia.qvweb.device.entity;

import java.util.List;

public class QvDeviceAllInfo {
    private String devAbility;
    private List<Info> tfCardInfoList;

    public String getDevAbility() {
        return devAbility;
    }

    public void setDevAbility(String devAbility) {
        this.devAbility = devAbility;
    }

    public List<Info> getTfCardInfoList() {
        return tfCardInfoList;
    }

    public void setTfCardInfoList(List<Info> tfCardInfoList) {
        this.tfCardInfoList = tfCardInfoList;
    }

    public static class Info {
        private int id;
        private boolean exist;
        private int status;
        private double total;
        private double free;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setExist(boolean exist) {
            this.exist = exist;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public double getTotal() {
            return total;
        }

        public void setTotal(double total) {
            this.total = total;
        }

        public double getFree() {
            return free;
        }

        public void setFree(double free) {
            this.free = free;
        }
    }
}
