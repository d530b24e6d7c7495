/*
 * Carries a page of goods: a list of Goods plus a count. Each Goods groups a Good row, a single
 * Attribute, a list of Attribute, a list of Pics and a Content, along with stock, sale status and
 * price-range text. All six classes implement Serializable, and the five nested ones are
 * non-static inner classes. Each nested instance therefore needs an enclosing GetGoodslist to be
 * created, and serializing it also writes that enclosing object. Every method is a plain getter, a
 * setter or a toString; none converts, validates or links values. For example, minprice, maxprice
 * and pricerange are each kept only as given.
 */
package com.caltevex.merchants.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The outer object is the serialization root for everything below, since each inner instance
 * carries a reference to the GetGoodslist that created it.
 */
public class GetGoodslist implements Serializable {
    /**
     * Pinned to 1, so a stream written before a field change still matches by version. Fields
     * missing from the stream then keep their defaults instead of raising InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Stays null until setLists is called; the list reference is stored as given, so later changes
     * by the caller show through this object.
     */
    private List<Goods> lists;
    /**
     * Set independently of lists; nothing here makes it equal lists.size(), so it may also be a
     * total across pages.
     */
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<Goods> getLists() {
        return lists;
    }

    /**
     * Accepts null or an empty list equally; toString then prints null or [] for lists.
     */
    public void setLists(List<Goods> lists) {
        this.lists = lists;
    }

    /**
     * 商品
     */
    public class Goods implements Serializable {
        /**
         * Each nested class declares its own version number, because every Serializable class is
         * versioned on its own.
         */
        private static final long serialVersionUID = 1L;
        /**
         * 商品属性
         */
        private Attribute attribute;
        /**
         * 商品表
         */
        private Good good;
        /**
         * 商品对应属性列表
         */
        public List<Attribute> attributelist;
        /**
         * 图片集合
         */
        private List<Pics> pics;
        /**
         * 详情
         */
        private Content content;
        /**
         * 商品状态
         */
        private int isonsale;

        /**
         * 库存
         */
        private int stock;
        /**
         * 是否存在商品
         */
        private boolean isexists;
        /**
         * An int with no description, unlike the boolean isexists, so any integer is stored
         * unchanged.
         */
        private int isdg;

        /**
         * Public as well as exposed by getters and setters, so a direct field write bypasses the
         * setter. Both are Strings, so nothing keeps minprice at or below maxprice.
         */
        public String minprice;
        public String maxprice;

        /**
         * Returns the raw text; a caller needing a number must parse it and deal with null itself.
         */
        public String getMinprice() {
            return minprice;
        }

        public void setMinprice(String minprice) {
            this.minprice = minprice;
        }

        public String getMaxprice() {
            return maxprice;
        }

        public void setMaxprice(String maxprice) {
            this.maxprice = maxprice;
        }

        /**
         * 价格区间
         */
        private String pricerange;

        /**
         * attributelist is a public field, so it can be reassigned directly; the getter returns
         * the same reference, not a copy.
         */
        public List<Attribute> getAttributelist() {
            return attributelist;
        }

        public void setAttributelist(List<Attribute> attributelist) {
            this.attributelist = attributelist;
        }

        /**
         * The getter name stacks the boolean "is" prefix onto a field already named isexists,
         * which is why it reads isIsexists.
         */
        public boolean isIsexists() {
            return isexists;
        }

        public void setIsexists(boolean isexists) {
            this.isexists = isexists;
        }

        /**
         * Returns whatever int was stored; no value set is defined or enforced here.
         */
        public int getIsdg() {
            return isdg;
        }

        public void setIsdg(int isdg) {
            this.isdg = isdg;
        }

        /**
         * pricerange is stored apart from minprice and maxprice and is never built from them, so
         * keeping the three consistent is the caller's job.
         */
        public String getPricerange() {
            return pricerange;
        }

        public void setPricerange(String pricerange) {
            this.pricerange = pricerange;
        }

        /**
         * Holds one Attribute alongside attributelist; nothing requires it to be a member of that
         * list.
         */
        public Attribute getAttribute() {
            return attribute;
        }

        public void setAttribute(Attribute attribute) {
            this.attribute = attribute;
        }

        public Content getContent() {
            return content;
        }

        public void setContent(Content content) {
            this.content = content;
        }

        public Good getGood() {
            return good;
        }

        public void setGood(Good good) {
            this.good = good;
        }

        /**
         * isonsale is an int rather than a boolean, so values other than 0 and 1 are accepted
         * without complaint.
         */
        public int getIsonsale() {
            return isonsale;
        }

        public void setIsonsale(int isonsale) {
            this.isonsale = isonsale;
        }

        public List<Pics> getPics() {
            return pics;
        }

        public void setPics(List<Pics> pics) {
            this.pics = pics;
        }

        /**
         * Stock is a plain int, so negative values are stored as given.
         */
        public int getStock() {
            return stock;
        }

        public void setStock(int stock) {
            this.stock = stock;
        }

        @Override
        public String toString() {
            // Nested objects and lists print through their own toString, so one Goods can expand
            // into its Good, Content, Pics and Attribute text. A null member prints as null.
            return "Goods [attribute=" + attribute + ", pricerange="
                    + pricerange + ", attributelist=" + attributelist
                    + ", content=" + content + ", good=" + good + ", isonsale="
                    + isonsale + ", pics=" + pics + ", isexists=" + isexists
                    + ", stock=" + stock + ", isdg=" + isdg + ", minprice="
                    + minprice + ", maxprice=" + maxprice + "]";
        }
    }

    /**
     * 商品属性
     */
    public class Attribute implements Serializable {
        /**
         * Same pinned version as the other nested classes; changing fields needs the same care as
         * in the outer class.
         */
        private static final long serialVersionUID = 1L;
        /**
         * 属性名
         */
        private String attributename;
        /**
         * 属性值
         */
        private String attributevalue;
        /**
         * An int reading 0 until set; it carries no description, and no method here interprets it.
         */
        private int codeid;
        /**
         * 商品ID
         */
        private int goodsid;

        /**
         * 属性名ID
         */
        public int attributenameid;
        /**
         * A single String despite the plural name, and public like attributenameid, so it can be
         * written directly without setAttributevalueids.
         */
        public String attributevalueids;

        /**
         * Mirrors the public field; both paths read and write the same storage.
         */
        public int getAttributenameid() {
            return attributenameid;
        }

        public void setAttributenameid(int attributenameid) {
            this.attributenameid = attributenameid;
        }

        public String getAttributevalueids() {
            return attributevalueids;
        }

        public void setAttributevalueids(String attributevalueids) {
            this.attributevalueids = attributevalueids;
        }

        /**
         * attributename and attributevalue are separate Strings, so nothing ties a name to a
         * matching value.
         */
        public String getAttributename() {
            return attributename;
        }

        public void setAttributename(String attributename) {
            this.attributename = attributename;
        }

        public String getAttributevalue() {
            return attributevalue;
        }

        public void setAttributevalue(String attributevalue) {
            this.attributevalue = attributevalue;
        }

        public int getCodeid() {
            return codeid;
        }

        public void setCodeid(int codeid) {
            this.codeid = codeid;
        }

        /**
         * goodsid is stored on the attribute as well, with no check that it matches the Good it is
         * attached to.
         */
        public int getGoodsid() {
            return goodsid;
        }

        public void setGoodsid(int goodsid) {
            this.goodsid = goodsid;
        }

        @Override
        public String toString() {
            // Every field is printed, including the two public ones, in a fixed order that differs
            // from the declaration order.
            return "Attribute [attributename=" + attributename
                    + ", attributevalue=" + attributevalue + ", codeid="
                    + codeid + ", goodsid=" + goodsid + ", attributenameid="
                    + attributenameid + ", attributevalueids="
                    + attributevalueids + "]";
        }
    }

    /**
     * 商品表
     */
    public class Good implements Serializable {
        /**
         * Pinned version number, as in the other Serializable classes here.
         */
        private static final long serialVersionUID = 1L;
        /**
         * 分类ID
         */
        private int categoryid;
        /**
         * The one undescribed field in this class besides tcategoryid and scategoryid; all three
         * are ints defaulting to 0.
         */
        private int codeid;
        /**
         * 商品副图
         */
        private String copyurl;
        /**
         * 商品描述
         */
        private String description;
        /**
         * 父分类ID
         */
        private int fcategoryid;
        /**
         * 商品名称
         */
        private String goodsname;
        /**
         * 商品编号
         */
        private String goodsno;
        /**
         * 商品关键字
         */
        private String keywords;
        /**
         * 商家ID
         */
        private int shopid;
        /**
         * 售价
         */
        private String mallprice;
        /**
         * 市场价
         */
        private String markprice;
        /**
         * 会员价
         */
        private String memberprice;
        /**
         * 采购价
         */
        private String purchaseprice;
        /**
         * 排序号
         */
        private int sequence;
        /**
         * 站点编号
         */
        private int sitecode;
        /**
         * 状态
         */
        private int status;
        /**
         * 交易价格
         */
        private String tradeprice;

        /**
         * 创建时间
         */
        private String createdate;
        /**
         * 创建人
         */
        private String createperson;
        /**
         * 默认图片
         */
        private String defaultpic;
        /**
         * 修改时间
         */
        private String updatedate;
        /**
         * 修改人
         */
        private String updateperson;

        /**
         * tcategoryid and scategoryid sit beside categoryid and fcategoryid as four independent
         * ints; none is checked against another.
         */
        private int tcategoryid;
        private int scategoryid;

        public int getTcategoryid() {
            return tcategoryid;
        }

        public void setTcategoryid(int tcategoryid) {
            this.tcategoryid = tcategoryid;
        }

        public int getScategoryid() {
            return scategoryid;
        }

        public void setScategoryid(int scategoryid) {
            this.scategoryid = scategoryid;
        }

        /**
         * Dates here are Strings, so their format is whatever the setter received; no parsing
         * happens.
         */
        public String getCreatedate() {
            return createdate;
        }

        public void setCreatedate(String createdate) {
            this.createdate = createdate;
        }

        public String getCreateperson() {
            return createperson;
        }

        public void setCreateperson(String createperson) {
            this.createperson = createperson;
        }

        public String getDefaultpic() {
            return defaultpic;
        }

        public void setDefaultpic(String defaultpic) {
            this.defaultpic = defaultpic;
        }

        public String getUpdatedate() {
            return updatedate;
        }

        public void setUpdatedate(String updatedate) {
            this.updatedate = updatedate;
        }

        public String getUpdateperson() {
            return updateperson;
        }

        public void setUpdateperson(String updateperson) {
            this.updateperson = updateperson;
        }

        /**
         * categoryid and fcategoryid are set separately, so this class does not enforce any parent
         * and child relation between them.
         */
        public int getCategoryid() {
            return categoryid;
        }

        public void setCategoryid(int categoryid) {
            this.categoryid = categoryid;
        }

        public int getCodeid() {
            return codeid;
        }

        public void setCodeid(int codeid) {
            this.codeid = codeid;
        }

        public String getCopyurl() {
            return copyurl;
        }

        public void setCopyurl(String copyurl) {
            this.copyurl = copyurl;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getFcategoryid() {
            return fcategoryid;
        }

        public void setFcategoryid(int fcategoryid) {
            this.fcategoryid = fcategoryid;
        }

        public String getGoodsname() {
            return goodsname;
        }

        public void setGoodsname(String goodsname) {
            this.goodsname = goodsname;
        }

        public String getGoodsno() {
            return goodsno;
        }

        public void setGoodsno(String goodsno) {
            this.goodsno = goodsno;
        }

        public String getKeywords() {
            return keywords;
        }

        public void setKeywords(String keywords) {
            this.keywords = keywords;
        }

        /**
         * shopid is an int defaulting to 0, so an unset shop cannot be told apart from a shop
         * whose id is 0.
         */
        public int getShopid() {
            return shopid;
        }

        public void setShopid(int shopid) {
            this.shopid = shopid;
        }

        /**
         * Every price in Good is text, unlike the double prices in DgGoodPrice. Any arithmetic
         * needs parsing by the caller, and this class accepts null or non-numeric strings.
         */
        public String getMallprice() {
            return mallprice;
        }

        public void setMallprice(String mallprice) {
            this.mallprice = mallprice;
        }

        public String getMarkprice() {
            return markprice;
        }

        public void setMarkprice(String markprice) {
            this.markprice = markprice;
        }

        public String getMemberprice() {
            return memberprice;
        }

        public void setMemberprice(String memberprice) {
            this.memberprice = memberprice;
        }

        public String getPurchaseprice() {
            return purchaseprice;
        }

        public void setPurchaseprice(String purchaseprice) {
            this.purchaseprice = purchaseprice;
        }

        /**
         * sequence is a plain int with no uniqueness or range check.
         */
        public int getSequence() {
            return sequence;
        }

        public void setSequence(int sequence) {
            this.sequence = sequence;
        }

        public int getSitecode() {
            return sitecode;
        }

        public void setSitecode(int sitecode) {
            this.sitecode = sitecode;
        }

        /**
         * status is a free int; no named constants or checks exist here.
         */
        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getTradeprice() {
            return tradeprice;
        }

        public void setTradeprice(String tradeprice) {
            this.tradeprice = tradeprice;
        }

        @Override
        public String toString() {
            // Lists all twenty-four fields; a new field added to Good must be added here to show
            // up in logs.
            return "Good [categoryid=" + categoryid + ", codeid=" + codeid
                    + ", copyurl=" + copyurl + ", description=" + description
                    + ", fcategoryid=" + fcategoryid + ", goodsname="
                    + goodsname + ", goodsno=" + goodsno + ", keywords="
                    + keywords + ", shopid=" + shopid + ", mallprice="
                    + mallprice + ", markprice=" + markprice + ", memberprice="
                    + memberprice + ", purchaseprice=" + purchaseprice
                    + ", sequence=" + sequence + ", sitecode=" + sitecode
                    + ", status=" + status + ", tradeprice=" + tradeprice
                    + ", createdate=" + createdate + ", createperson="
                    + createperson + ", defaultpic=" + defaultpic
                    + ", updatedate=" + updatedate + ", updateperson="
                    + updateperson + ", tcategoryid=" + tcategoryid
                    + ", scategoryid=" + scategoryid + "]";
        }
    }

    /**
     * 图片
     */
    public class Pics implements Serializable {
        /**
         * Pinned version number, as in the other nested classes.
         */
        private static final long serialVersionUID = 1L;
        /**
         * 大图地址
         */
        private String bigpic;
        /**
         * 商品ID
         */
        private int goodsid;
        /**
         * Like goodsid, stored as an int but read back through a long getter.
         */
        private int codeid;
        /**
         * 小图地址
         */
        private String smallpic;
        /**
         * 中图地址
         */
        private String middlepic;

        /**
         * Returns long while the field and setter use int, so the value is widened on read. For
         * example, 42 stored reads back as 42L, and nothing beyond the int range can be stored.
         */
        public long getGoodsid() {
            return goodsid;
        }

        public void setGoodsid(int goodsid) {
            this.goodsid = goodsid;
        }

        /**
         * The three picture sizes are separate Strings; none is derived from another, and any may
         * be null.
         */
        public String getBigpic() {
            return bigpic;
        }

        public void setBigpic(String bigpic) {
            this.bigpic = bigpic;
        }

        public String getMiddlepic() {
            return middlepic;
        }

        public void setMiddlepic(String middlepic) {
            this.middlepic = middlepic;
        }

        public String getSmallpic() {
            return smallpic;
        }

        public void setSmallpic(String smallpic) {
            this.smallpic = smallpic;
        }

        /**
         * Same int-to-long widening as getGoodsid; the setter only takes int.
         */
        public long getCodeid() {
            return codeid;
        }

        public void setCodeid(int codeid) {
            this.codeid = codeid;
        }

        @Override
        public String toString() {
            // Uses " = " with spaces, unlike the "=" in the other toString methods, which matters
            // if log output is parsed.
            return "Pics [goodsid = " + goodsid + ", bigpic = " + bigpic
                    + ", middlepic = " + middlepic + ", smallpic = " + smallpic
                    + ", codeid = " + codeid + "]";
        }
    }
    /**
     * 详情
     */
    public class Content implements Serializable {
        /**
         * Pinned version number, as in the other nested classes.
         */
        private static final long serialVersionUID = 1L;
        /**
         * 创建日期
         */
        private String createdate;
        /**
         * 创建人
         */
        private String createperson;
        /**
         * 商品详情
         */
        private String content;
        /**
         * 商品ID
         */
        private int goodsid;
        /**
         * An undescribed int defaulting to 0, printed by toString like the others.
         */
        private int codeid;
        /**
         * 修改日期
         */
        private String updatedate;
        /**
         * 修改人
         */
        private String updateperson;

        /**
         * Update fields are independent of the create fields; no ordering between the dates is
         * checked.
         */
        public String getUpdatedate() {
            return updatedate;
        }

        public void setUpdatedate(String updatedate) {
            this.updatedate = updatedate;
        }

        public String getCreateperson() {
            return createperson;
        }

        public void setCreateperson(String createperson) {
            this.createperson = createperson;
        }

        public String getUpdateperson() {
            return updateperson;
        }

        public void setUpdateperson(String updateperson) {
            this.updateperson = updateperson;
        }

        public String getCreatedate() {
            return createdate;
        }

        public void setCreatedate(String createdate) {
            this.createdate = createdate;
        }

        public int getGoodsid() {
            return goodsid;
        }

        public void setGoodsid(int goodsid) {
            this.goodsid = goodsid;
        }

        /**
         * Returns the detail text held in the field that shares the class's name; it is not a
         * Content object.
         */
        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getCodeid() {
            return codeid;
        }

        public void setCodeid(int codeid) {
            this.codeid = codeid;
        }

        @Override
        public String toString() {
            return "Content [goodsid=" + goodsid + ", content=" + content
                    + ", codeid=" + codeid + ", updatedate=" + updatedate
                    + ", createperson=" + createperson + ", updateperson="
                    + updateperson + ", createdate=" + createdate + "]";
        }
    }

    @Override
    public String toString() {
        // lists prints through List.toString, so each Goods and all its nested objects appear
        // inline.
        return "GetGoodslist [count=" + count
                + ", lists=" + lists + "]";
    }
}
