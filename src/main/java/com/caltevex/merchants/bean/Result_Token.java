/*
 * Token response: lists holds a single Tokens object rather than a list, with count sent beside
 * it.
 */
package com.caltevex.merchants.bean;

/**
 * 令牌结果: lists holds the new token.
 */
public class Result_Token {

    private Tokens lists;
    private int count;

    public Tokens getLists() {
        return lists;
    }

    public void setLists(Tokens lists) {
        this.lists = lists;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
