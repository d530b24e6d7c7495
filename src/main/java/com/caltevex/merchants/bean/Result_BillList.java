/*
 * One month's bill response: lists carries the bill entries, and count is a number sent with them.
 */
package com.caltevex.merchants.bean;

import java.util.List;

/**
 * 一个月的账单
 */
public class Result_BillList {

    /**
     * Null until set, so a response without lists leaves getLists returning null.
     */
    private List<BillList> lists;
    private int count;

    public List<BillList> getLists() {
        return lists;
    }

    public void setLists(List<BillList> lists) {
        this.lists = lists;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * 账单
     */
    public class BillList {

        /**
         * 收入, e.g. "25.50"
         */
        private String income;

        /**
         * All entry fields, income and the date parts included, are text, so sums or date
         * comparisons first need parsing, such as new BigDecimal("25.50").
         */
        private String orderid;

        /**
         * 星期
         */
        private String week;

        /**
         * Month and day come as separate strings, next to week, rather than as one date.
         */
        private String month;

        private String day;

        public String getIncome() {
            return income;
        }

        public void setIncome(String income) {
            this.income = income;
        }

        public String getOrderid() {
            return orderid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public String getWeek() {
            return week;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }
    }
}
