/*
 * Holds one goods price record and a count. The outer object wraps a single DgGoodPrice in the
 * field named lists, and both toString methods join every field into one line. DgGoodPrice is a
 * non-static inner class, so an instance can only be made through an enclosing GetDgGoodPrice, as
 * in outer.new DgGoodPrice(). Nothing here computes or checks values. Getters return exactly what
 * the setters stored, and fields never set keep Java defaults: null, 0 or 0.0.
 */
package com.caltevex.merchants.bean;

public class GetDgGoodPrice {

    /**
     * Despite the plural name, this is one DgGoodPrice and not a collection; it stays null until
     * setLists is called.
     */
    private DgGoodPrice lists;

    /**
     * Nothing in the class derives this from lists, so a count of 5 can sit beside a single record
     * or beside a null lists.
     */
    private int count;

    public DgGoodPrice getLists() {
        return lists;
    }

    public void setLists(DgGoodPrice lists) {
        this.lists = lists;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * 商品价格
     */
    public class DgGoodPrice {

        /**
         * 市场价
         */
        private double markprice;
        /**
         * 商品ID
         */
        private int goodsid;
        /**
         * 采购价
         */
        private double purchaseprice;
        /**
         * 库存
         */
        private int stock;
        /**
         * 属性ID集
         */
        private String attributecodearr;
        /**
         * 售价
         */
        private double mallprice;
        /**
         * 添加时间
         */
        private String addtime;
        /**
         * 会员价
         */
        private double memberprice;
        /**
         * 属性值集
         */
        private String attributevaluearr;

        /**
         * 交易价格
         */
        private double tradeprice;
        /**
         * The one field with no description; like stock and goodsid it is an int that reads 0
         * until setCodeid is called.
         */
        private int codeid;

        /**
         * Prices in this record are doubles, so no check keeps them non-negative or ordered
         * against each other, such as mallprice against markprice.
         */
        public double getMarkprice() {
            return markprice;
        }

        public void setMarkprice(double markprice) {
            this.markprice = markprice;
        }

        public int getGoodsid() {
            return goodsid;
        }

        public void setGoodsid(int goodsid) {
            this.goodsid = goodsid;
        }

        public double getPurchaseprice() {
            return purchaseprice;
        }

        public void setPurchaseprice(double purchaseprice) {
            this.purchaseprice = purchaseprice;
        }

        public int getStock() {
            return stock;
        }

        public void setStock(int stock) {
            this.stock = stock;
        }

        public String getAttributecodearr() {
            return attributecodearr;
        }

        public void setAttributecodearr(String attributecodearr) {
            this.attributecodearr = attributecodearr;
        }

        public double getMallprice() {
            return mallprice;
        }

        public void setMallprice(double mallprice) {
            this.mallprice = mallprice;
        }

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public double getMemberprice() {
            return memberprice;
        }

        public void setMemberprice(double memberprice) {
            this.memberprice = memberprice;
        }

        public String getAttributevaluearr() {
            return attributevaluearr;
        }

        public void setAttributevaluearr(String attributevaluearr) {
            this.attributevaluearr = attributevaluearr;
        }

        public double getTradeprice() {
            return tradeprice;
        }

        public void setTradeprice(double tradeprice) {
            this.tradeprice = tradeprice;
        }

        public int getCodeid() {
            return codeid;
        }

        public void setCodeid(int codeid) {
            this.codeid = codeid;
        }

        @Override
        public String toString() {
            // String fields are concatenated directly, so a null attributecodearr prints as the
            // text null rather than failing.
            return "DgGoodPrice [markprice=" + markprice + ", goodsid="
                    + goodsid + ", purchaseprice=" + purchaseprice + ", stock="
                    + stock + ", attributecodearr=" + attributecodearr
                    + ", mallprice=" + mallprice + ", addtime=" + addtime
                    + ", memberprice=" + memberprice + ", attributevaluearr="
                    + attributevaluearr + ", tradeprice=" + tradeprice
                    + ", codeid=" + codeid + "]";
        }
    }
    @Override
    public String toString() {
        // lists is appended through its own toString, so the nested record's fields appear inside
        // these brackets; a null lists prints as null.
        return "GetDgGoodPrice [lists=" + lists + ", count=" + count + "]";
    }
}
