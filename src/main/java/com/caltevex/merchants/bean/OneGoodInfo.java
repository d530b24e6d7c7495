/*
 * Single goods detail response: lists holds one GetGoodslist.Goods record rather than a list, and
 * count travels alongside.
 */
package com.caltevex.merchants.bean;

/**
 * 单个商品详情: lists holds one goods record.
 */
public class OneGoodInfo {

    private GetGoodslist.Goods lists;
    private int count;

    public GetGoodslist.Goods getLists() {
        return lists;
    }

    public void setLists(GetGoodslist.Goods lists) {
        this.lists = lists;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
