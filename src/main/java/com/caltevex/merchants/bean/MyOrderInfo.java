/*
 * Holds a list of orders as plain data. MyOrderInfo wraps a list of OrderList entries and a
 * separate int count. Each OrderList pairs one Goodsorder with a list of Goodslist items and adds
 * a float income and an int item count. No method computes, validates or cross-checks anything, so
 * count, goodscount and allincome stay exactly what callers set. The three nested classes are
 * static and Serializable, but MyOrderInfo itself does not implement Serializable. Each toString
 * calls the ones below it, so printing a MyOrderInfo prints every order header and goods line.
 */
package com.caltevex.merchants.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的订单列表
 */
public class MyOrderInfo {

    //订单列表
    private List<OrderList> lists;
    //总共条数
    private int count;

    /**
     * Returns the same list reference that was stored, so changes made through it show in this
     * object. It is null until setLists runs.
     */
    public List<OrderList> getLists()
    {
        return lists;
    }

    /**
     * Keeps the caller's list reference without copying it. Count is not touched here: after
     * setting a list of 3 orders, getCount still returns its earlier value (0 on a new object)
     * until setCount is called.
     */
    public void setLists(List<OrderList> lists)
    {
        this.lists = lists;
    }

    /**
     * Count is an independent field that nothing derives from lists, so it can differ from
     * lists.size().
     */
    public int getCount()
    {
        return count;
    }

    /**
     * Any int is accepted, including negative values, with no check.
     */
    public void setCount(int count)
    {
        this.count = count;
    }

    @Override
    public String toString()
    {
        // List.toString calls OrderList.toString for each entry. A fresh object prints "Result
        // [lists=null, count=0]".
        return "Result [lists=" + lists + ", count=" + count + "]";
    }

    //订单信息
    public static class OrderList implements Serializable {

        /**
         * Serializing an OrderList also writes its goodslist and goodsorder. This works because
         * Goodslist and Goodsorder are Serializable, and it also needs the list object to be a
         * serializable List type. The fields are public as well as having accessors, so code can
         * assign them directly, bypassing the setters.
         */
        private static final long serialVersionUID = 1L;

        //商品信息
        public List<Goodslist> goodslist;

        @Override
        public String toString()
        {
            // On a new instance this prints "OrderList [goodslist=null, goodsorder=null,
            // allincome=0.0, goodscount=0]". A set value of 12.5f shows as 12.5, and each goods
            // line appears through Goodslist.toString.
            return "OrderList [goodslist=" + goodslist + ", goodsorder=" + goodsorder + ", allincome=" + allincome + ", goodscount=" + goodscount + "]";
        }

        //订单信息
        public Goodsorder goodsorder;

        //订单应得收益
        public float allincome;

        //订单总商品数量
        public int goodscount;

        /**
         * allincome is a float, so a value like 0.1f is held as the nearest float rather than
         * exactly. It is returned unchanged, and nothing here sums it from the goods lines.
         */
        public float getAllincome()
        {
            return allincome;
        }

        /**
         * No rounding or range check is done, so negative amounts are kept as given.
         */
        public void setAllincome(float allincome)
        {
            this.allincome = allincome;
        }

        /**
         * goodscount is stored on its own, not counted from goodslist or summed from goodsnum.
         * Nothing here keeps it in step when goodslist changes.
         */
        public int getGoodscount()
        {
            return goodscount;
        }

        /**
         * Any int is accepted, so a count that disagrees with the goods list is stored without
         * complaint.
         */
        public void setGoodscount(int goodscount)
        {
            this.goodscount = goodscount;
        }

        public OrderList()
        {
            // Leaves every field at its default: goodslist and goodsorder null, allincome 0.0,
            // goodscount 0.
            super();
        }

        /**
         * Sets only the goods list and the order header, keeping the caller's references.
         * allincome and goodscount stay at 0.0 and 0 until their setters run.
         */
        public OrderList(List<Goodslist> goodslist, Goodsorder goodsorder)
        {
            this.goodslist = goodslist;
            this.goodsorder = goodsorder;
        }

        public List<Goodslist> getGoodslist()
        {
            // Reads the same field as the public goodslist, so both ways of access see the same
            // list.
            return goodslist;
        }

        public void setGoodslist(List<Goodslist> goodslist)
        {
            // Same effect as assigning the public goodslist field directly, with no copy made.
            this.goodslist = goodslist;
        }

        public Goodsorder getGoodsorder()
        {
            // Returns null for an instance built with the no-argument constructor and never given
            // an order.
            return goodsorder;
        }

        public void setGoodsorder(Goodsorder goodsorder)
        {
            // Replaces the header reference only. The goods list, income and count are left as
            // they were.
            this.goodsorder = goodsorder;
        }

    }

    //商品信息
    public static class Goodslist implements Serializable {

        /**
         * Goodslist is static nested, like OrderList, so it holds no MyOrderInfo and serializes on
         * its own. Prices are kept as strings, so any
         * sum or comparison needs parsing first. Stock, ids and quantity are ints that read 0 when
         * unset.
         */
        private static final long serialVersionUID = 1L;

        //商品更新时间
        private String updatedate;

        /**
         * 购买数量
         */
        private int goodsnum;

        public int getGoodsnum()
        {
            // An unset quantity reads 0, the same as a real quantity of zero.
            return goodsnum;
        }

        public void setGoodsnum(int goodsnum)
        {
            this.goodsnum = goodsnum;
        }

        public String getUpdatedate()
        {
            // Time values are opaque strings here: nothing parses, formats or compares them.
            return updatedate;
        }

        public void setUpdatedate(String updatedate)
        {
            this.updatedate = updatedate;
        }

        //交易价格
        private String tradeprice;

        //购价
        private String purchaseprice;

        /**
         * 购物车商品的创建时间
         */
        private String createdate;

        public String getTradeprice()
        {
            // Returned as the stored text. For example, tradeprice "12.50" with goodsnum 3 gives
            // 37.50 only after the string is parsed into a numeric type.
            return tradeprice;
        }

        public void setTradeprice(String tradeprice)
        {
            // Any string, including null or an empty one, is stored as given.
            this.tradeprice = tradeprice;
        }

        public String getCreatedate()
        {
            return createdate;
        }

        public void setCreatedate(String createdate)
        {
            this.createdate = createdate;
        }

        @Override
        public String toString()
        {
            // Prints all 18 fields in an order that differs from declaration order, starting with
            // goodsnum. Unset strings show as null and unset ints as 0.
            return "Goodslist [goodsnum=" + goodsnum + ", updatedate=" + updatedate + ", tradeprice=" + tradeprice + ", createdate=" + createdate + ", addtime=" + addtime + ", goodsstock=" + goodsstock + ", memberprice=" + memberprice
                    + ", goodsorderid=" + goodsorderid + ", markprice=" + markprice + ", goodsname=" + goodsname + ", mallprice=" + mallprice + ", goodsattribute=" + goodsattribute + ", userid=" + userid + ", purchaseprice=" + purchaseprice
                    + ", shopid=" + shopid + ", codeid=" + codeid + ", goodsid=" + goodsid + ", goodssmallpic=" + goodssmallpic + "]";
        }

        //添加时间
        private String addtime;

        //商品库存
        private int goodsstock;

        //会员价
        private String memberprice;

        //购物车id
        private String goodsorderid;

        //市场价
        private String markprice;

        //商品名称
        private String goodsname;

        //商城价
        private String mallprice;

        //规格
        private String goodsattribute;

        //会员id
        private int userid;

        //商店id
        private int shopid;

        //编码id
        private int codeid;

        //商品id
        private int goodsid;

        //商品小图片
        private String goodssmallpic;

        public String getAddtime()
        {
            return addtime;
        }

        public void setAddtime(String addtime)
        {
            // Not compared with updatedate or createdate anywhere here, so the three times may be
            // in any order.
            this.addtime = addtime;
        }

        public int getGoodsstock()
        {
            return goodsstock;
        }

        public void setGoodsstock(int goodsstock)
        {
            this.goodsstock = goodsstock;
        }

        public String getMemberprice()
        {
            return memberprice;
        }

        public void setMemberprice(String memberprice)
        {
            this.memberprice = memberprice;
        }

        public String getGoodsorderid()
        {
            // goodsorderid is a String while the other ids in this class are ints, so comparing
            // two of them needs equals rather than ==.
            return goodsorderid;
        }

        public void setGoodsorderid(String goodsorderid)
        {
            this.goodsorderid = goodsorderid;
        }

        public String getMarkprice()
        {
            return markprice;
        }

        public void setMarkprice(String markprice)
        {
            // markprice, mallprice, memberprice, tradeprice and purchaseprice are separate
            // strings, and no method here derives one from another.
            this.markprice = markprice;
        }

        public String getGoodsname()
        {
            return goodsname;
        }

        public void setGoodsname(String goodsname)
        {
            this.goodsname = goodsname;
        }

        public String getMallprice()
        {
            return mallprice;
        }

        public void setMallprice(String mallprice)
        {
            this.mallprice = mallprice;
        }

        public String getGoodsattribute()
        {
            return goodsattribute;
        }

        public void setGoodsattribute(String goodsattribute)
        {
            this.goodsattribute = goodsattribute;
        }

        public int getUserid()
        {
            return userid;
        }

        public void setUserid(int userid)
        {
            // userid, shopid, codeid and goodsid are independent ints, and none is checked against
            // any Goodsorder values.
            this.userid = userid;
        }

        public String getPurchaseprice()
        {
            return purchaseprice;
        }

        public void setPurchaseprice(String purchaseprice)
        {
            this.purchaseprice = purchaseprice;
        }

        public int getShopid()
        {
            return shopid;
        }

        public void setShopid(int shopid)
        {
            this.shopid = shopid;
        }

        public int getCodeid()
        {
            return codeid;
        }

        public void setCodeid(int codeid)
        {
            this.codeid = codeid;
        }

        public int getGoodsid()
        {
            return goodsid;
        }

        public void setGoodsid(int goodsid)
        {
            this.goodsid = goodsid;
        }

        public String getGoodssmallpic()
        {
            return goodssmallpic;
        }

        public void setGoodssmallpic(String goodssmallpic)
        {
            // The picture value is stored as given, with no check on its form.
            this.goodssmallpic = goodssmallpic;
        }

    }

    /**
     * 订单信息
     */
    public static class Goodsorder implements Serializable {

        /**
         * Goodsorder is static nested, like Goodslist, so it needs no MyOrderInfo to create or
         * serialize. Money values and times are strings as received. Status, ids and type codes are
         * ints that read 0 when unset.
         */
        private static final long serialVersionUID = 1L;

        //店铺发货时间
        private String shopdeliverytime;

        public String getShopdeliverytime()
        {
            return shopdeliverytime;
        }

        public void setShopdeliverytime(String shopdeliverytime)
        {
            // Stored as plain text like the other times, with nothing linking it to paytime or
            // finishtime.
            this.shopdeliverytime = shopdeliverytime;
        }

        /**
         * 父级编码id
         */
        private int parentcodeid;

        public int getParentcodeid()
        {
            return parentcodeid;
        }

        public void setParentcodeid(int parentcodeid)
        {
            this.parentcodeid = parentcodeid;
        }

        /**
         * 是否货到付款
         */
        private boolean cashondelivery;

        public boolean isCashondelivery()
        {
            // The boolean accessor uses the is prefix. The field defaults to false, so an order
            // never given a value reads false.
            return cashondelivery;
        }

        public void setCashondelivery(boolean cashondelivery)
        {
            this.cashondelivery = cashondelivery;
        }

        /**
         * 来源设备编码ID
         */
        private int devicetypeid;

        /**
         * 商品类型ID
         */
        private int goodstypeid;

        public int getDevicetypeid()
        {
            // devicetypeid and goodstypeid are raw int codes, and nothing here maps or limits
            // them.
            return devicetypeid;
        }

        public void setDevicetypeid(int devicetypeid)
        {
            this.devicetypeid = devicetypeid;
        }

        public int getGoodstypeid()
        {
            return goodstypeid;
        }

        public void setGoodstypeid(int goodstypeid)
        {
            this.goodstypeid = goodstypeid;
        }

        /**
         * 优惠券ID
         */
        private int couponid;

        private int getCouponid()
        {
            return couponid;
        }

        public void setCouponid(int couponid)
        {
            this.couponid = couponid;
        }

        /**
         * 留言备注
         */
        private String remark;

        public String getRemark()
        {
            return remark;
        }

        public void setRemark(String remark)
        {
            this.remark = remark;
        }

        /**
         * 收货名称
         */
        private String receivename;

        public String getReceivename()
        {
            return receivename;
        }

        public void setReceivename(String receivename)
        {
            this.receivename = receivename;
        }

        /**
         * 配送费用
         */
        private String deliveryprice;

        public String getDeliveryprice()
        {
            // deliveryprice is text, so adding it to other amounts needs parsing first.
            return deliveryprice;
        }

        public void setDeliveryprice(String deliveryprice)
        {
            this.deliveryprice = deliveryprice;
        }

        /**
         * 完成时间
         */
        private String finishtime;

        public String getFinishtime()
        {
            return finishtime;
        }

        public void setFinishtime(String finishtime)
        {
            this.finishtime = finishtime;
        }

        public String getCreatedate()
        {
            // This createdate belongs to the order and is separate from the createdate field of
            // Goodslist.
            return createdate;
        }

        public void setCreatedate(String createdate)
        {
            this.createdate = createdate;
        }

        /**
         * 优惠金额
         */
        private String couponmoney;

        public String getCouponmoney()
        {
            // couponmoney is stored as text and is not subtracted from anything here.
            return couponmoney;
        }

        public void setCouponmoney(String couponmoney)
        {
            this.couponmoney = couponmoney;
        }

        /**
         * 创建时间
         */
        private String createdate;

        /**
         * 添加时间
         */
        private String addtime;

        public String getAddtime()
        {
            return addtime;
        }

        public void setAddtime(String addtime)
        {
            this.addtime = addtime;
        }

        /**
         * 订单号
         */
        private String orderid;

        /**
         * The order number is a String, so leading zeros or letters are kept as received.
         */
        public String getOrderid()
        {
            return orderid;
        }

        public void setOrderid(String orderid)
        {
            this.orderid = orderid;
        }

        /**
         * 更新时间
         */
        private String updatedate;

        public String getUpdatedate()
        {
            return updatedate;
        }

        public void setUpdatedate(String updatedate)
        {
            this.updatedate = updatedate;
        }

        /**
         * 收货电话
         */
        private String telphone;

        /**
         * Stored as given, with no format check on the phone value.
         */
        public String getTelphone()
        {
            return telphone;
        }

        public void setTelphone(String telphone)
        {
            this.telphone = telphone;
        }

        /**
         * 支付时间
         */
        private String paytime;

        public String getPaytime()
        {
            return paytime;
        }

        public void setPaytime(String paytime)
        {
            this.paytime = paytime;
        }

        /**
         * 配送方式
         */
        private int deliverytypeid;

        //会员ID
        private int userid;

        //预计配送时间
        private String deliverytime;

        //实付(交易价格) 优惠券 / 优惠活动
        private String realprice;

        /**
         * 商店id
         */
        private int shopid;

        /**
         * 收货地址
         */
        private String address;

        /**
         * 状态
         */
        private int status;

        //编码id
        private int codeid;

        //总价
        private String totalprice;

        //交易时间
        private String ordertime;

        public int getDeliverytypeid()
        {
            return deliverytypeid;
        }

        public void setDeliverytypeid(int deliverytypeid)
        {
            this.deliverytypeid = deliverytypeid;
        }

        public int getUserid()
        {
            return userid;
        }

        public void setUserid(int userid)
        {
            this.userid = userid;
        }

        public String getDeliverytime()
        {
            return deliverytime;
        }

        public void setDeliverytime(String deliverytime)
        {
            this.deliverytime = deliverytime;
        }

        /**
         * realprice, totalprice, deliveryprice and couponmoney are unrelated fields here. For
         * example, totalprice "100" with couponmoney "10" does not yield a realprice of "90":
         * realprice is only whatever was set.
         */
        public String getRealprice()
        {
            return realprice;
        }

        public void setRealprice(String realprice)
        {
            this.realprice = realprice;
        }

        public int getShopid()
        {
            return shopid;
        }

        public void setShopid(int shopid)
        {
            this.shopid = shopid;
        }

        public String getAddress()
        {
            return address;
        }

        public void setAddress(String address)
        {
            this.address = address;
        }

        /**
         * status is a raw int that nothing here maps or limits. An unset status reads 0.
         */
        public int getStatus()
        {
            return status;
        }

        public void setStatus(int status)
        {
            this.status = status;
        }

        public int getCodeid()
        {
            return codeid;
        }

        public void setCodeid(int codeid)
        {
            this.codeid = codeid;
        }

        /**
         * totalprice is text, like the other amounts, and nothing here computes it from the goods
         * lines.
         */
        public String getTotalprice()
        {
            return totalprice;
        }

        public void setTotalprice(String totalprice)
        {
            this.totalprice = totalprice;
        }

        public String getOrdertime()
        {
            return ordertime;
        }

        public void setOrdertime(String ordertime)
        {
            this.ordertime = ordertime;
        }

        @Override
        public String toString()
        {
            // Prints all 27 fields, starting with couponid rather than the first declared field. A
            // new instance shows cashondelivery=false, ints as 0 and strings as null.
            return "Goodsorder [couponid=" + couponid + ", remark=" + remark + ", receivename=" + receivename + ", deliveryprice=" + deliveryprice + ", finishtime=" + finishtime + ", createdate=" + createdate + ", couponmoney=" + couponmoney
                    + ", addtime=" + addtime + ", orderid=" + orderid + ", updatedate=" + updatedate + ", telphone=" + telphone + ", paytime=" + paytime + ", deliverytypeid=" + deliverytypeid + ", userid=" + userid + ", deliverytime="
                    + deliverytime + ", realprice=" + realprice + ", shopid=" + shopid + ", address=" + address + ", status=" + status + ", codeid=" + codeid + ", totalprice=" + totalprice + ", ordertime=" + ordertime + ", cashondelivery="
                    + cashondelivery + ", devicetypeid=" + devicetypeid + ", goodstypeid=" + goodstypeid + ", shopdeliverytime=" + shopdeliverytime + ", parentcodeid=" + parentcodeid + "]";
        }

    }

}
