/*
 * Login response: lists holds a single Users object rather than a list, with count sent beside it.
 */
package com.caltevex.merchants.bean;

/**
 * 登录结果: lists holds the signed-in user.
 */
public class Result_User {

    private Users lists;
    private int count;

    public Users getLists() {
        return lists;
    }

    public void setLists(Users lists) {
        this.lists = lists;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
