/*
 * List of months that have bills: each BillMonth pairs a year and a month, both kept as text, and
 * count travels with the list.
 */
package com.caltevex.merchants.bean;

import java.util.List;

/**
 * 有账单的月份列表
 */
public class Result_BillMount {

    private List<BillMonth> lists;
    private int count;

    public List<BillMonth> getLists() {
        return lists;
    }

    public void setLists(List<BillMonth> lists) {
        this.lists = lists;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * 月份
     */
    public class BillMonth {

        /**
         * Year and month are separate strings, so ordering them or building a date needs them
         * parsed first.
         */
        private String year;

        private String month;

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }
    }
}
