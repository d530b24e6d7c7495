/*
 * Shop list response for a user: lists holds Shop beans, each a shop id and area name, with count
 * alongside.
 */
package com.caltevex.merchants.bean;

import java.util.List;

/**
 * 用户的店铺列表
 */
public class Result_Shop {

    private List<Shop> lists;
    private int count;

    public List<Shop> getLists() {
        return lists;
    }

    public void setLists(List<Shop> lists) {
        this.lists = lists;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
