/*
 * Holds a shop summary result: one ShopInfo object under the field named lists, plus an int count.
 * ShopInfo carries six values, all stored as strings, so any arithmetic on them needs parsing
 * first. Every accessor only stores or returns its field, with no checks.
 */
package com.caltevex.merchants.bean;

public class Result_ShopInfo {

    private ShopInfo lists;
    private int count;


    /**
     * ShopInfo is an inner, non-static class, so each instance is bound to an enclosing
     * Result_ShopInfo and, in Java code, is created as outer.new ShopInfo().
     */
    public class ShopInfo {

        private String available_balance;

        private String pending_express;

        private String pending_order;

        private String today_income;

        private String today_ordercount;

        private String total_balance;

        public String getAvailable_balance() {
            return available_balance;
        }

        public void setAvailable_balance(String available_balance) {
            this.available_balance = available_balance;
        }

        public String getPending_express() {
            return pending_express;
        }

        public void setPending_express(String pending_express) {
            this.pending_express = pending_express;
        }

        public String getPending_order() {
            return pending_order;
        }

        public void setPending_order(String pending_order) {
            this.pending_order = pending_order;
        }

        public String getToday_income() {
            return today_income;
        }

        public void setToday_income(String today_income) {
            this.today_income = today_income;
        }

        public String getToday_ordercount() {
            return today_ordercount;
        }

        public void setToday_ordercount(String today_ordercount) {
            this.today_ordercount = today_ordercount;
        }

        public String getTotal_balance() {
            return total_balance;
        }

        public void setTotal_balance(String total_balance) {
            this.total_balance = total_balance;
        }

    }

    public ShopInfo getLists() {
        return lists;
    }

    public void setLists(ShopInfo lists) {
        this.lists = lists;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
