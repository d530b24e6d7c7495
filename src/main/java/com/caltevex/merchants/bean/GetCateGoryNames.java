/*
 * Holds a category list response: lists carries the categories, each an id and a display name, and
 * count is a number sent alongside.
 */
package com.caltevex.merchants.bean;

import java.util.List;

/**
 * 分类列表
 */
public class GetCateGoryNames {

    private List<CateGoryNamesLists> lists;
    private int count;

    public List<CateGoryNamesLists> getLists() {
        return lists;
    }

    public void setLists(List<CateGoryNamesLists> lists) {
        this.lists = lists;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * 分类
     */
    public class CateGoryNamesLists {

        /**
         * Category id as an int, unlike the text ids of the courier and bank card records.
         */
        private int codeid;

        private String categoryname;

        public int getCodeid() {
            return codeid;
        }

        public void setCodeid(int codeid) {
            this.codeid = codeid;
        }

        public String getCategoryname() {
            return categoryname;
        }

        public void setCategoryname(String categoryname) {
            this.categoryname = categoryname;
        }
    }
}
