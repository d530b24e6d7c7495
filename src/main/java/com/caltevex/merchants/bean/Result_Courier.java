/*
 * Courier company list response: each Courier pairs a text codeid with a display name, and count
 * travels with the list.
 */
package com.caltevex.merchants.bean;

import java.util.List;

/**
 * 快递公司列表
 */
public class Result_Courier {

    private List<Courier> lists;
    private int count;

    public List<Courier> getLists() {
        return lists;
    }

    public void setLists(List<Courier> lists) {
        this.lists = lists;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * 快递公司
     */
    public class Courier {

        /**
         * Text id, unlike the int codeid of category records, so comparisons use equals rather
         * than ==.
         */
        private String codeid;

        private String name;

        public String getCodeid() {
            return codeid;
        }

        public void setCodeid(String codeid) {
            this.codeid = codeid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
