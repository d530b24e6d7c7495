/*
 * Parcel list response: each Express record holds a tracking number, add time, recipient name,
 * address, phone and whether the parcel has been picked up, with count beside the list.
 */
package com.caltevex.merchants.bean;

import java.util.List;

/**
 * 快递列表
 */
public class Result_Express {

    private List<Express> lists;
    private int count;

    public List<Express> getLists() {
        return lists;
    }

    public void setLists(List<Express> lists) {
        this.lists = lists;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * 快递
     */
    public class Express {

        /**
         * 快递单号
         */
        private String expressno;

        /**
         * Add time as raw text; no format is enforced here.
         */
        private String addtime;

        /**
         * 收件人
         */
        private String name;

        private String address;

        /**
         * Phone kept as text, so leading zeros and separators survive as sent.
         */
        private String telphone;

        /**
         * 是否已揽件
         */
        private boolean isget;

        public String getExpressno() {
            return expressno;
        }

        public void setExpressno(String expressno) {
            this.expressno = expressno;
        }

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getTelphone() {
            return telphone;
        }

        public void setTelphone(String telphone) {
            this.telphone = telphone;
        }

        /**
         * Getter named getIsget rather than isIsget; a record whose isget was never set reads
         * false, the boolean default.
         */
        public boolean getIsget() {
            return isget;
        }

        public void setIsget(boolean isget) {
            this.isget = isget;
        }
    }
}
