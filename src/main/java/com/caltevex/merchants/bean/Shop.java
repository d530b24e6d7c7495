/*
 * Shop bean: an int shop id and the name of the area the shop is in, both read and written through
 * plain getters and setters.
 */
package com.caltevex.merchants.bean;

/**
 * 店铺 bean
 */
public class Shop {

    /**
     * 店铺id
     */
    private int shopid;

    /**
     * 店铺所在区域名称
     */
    private String areaname;

    public int getShopid() {
        return shopid;
    }

    public void setShopid(int shopid) {
        this.shopid = shopid;
    }

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }
}
