/*
 * Carries one page of comments: a count plus a list of Message entries, each holding user, goods
 * and shop ids, two scores, text, an audit flag and date strings. Message is a non-static inner
 * class, so it is created through an enclosing MessageList. Neither class is Serializable, unlike
 * GetGoodslist. All methods store and return values unchanged, and toString joins every field for
 * display.
 */
package com.caltevex.merchants.bean;

import java.util.List;

public class MessageList {
    /**
     * 评论数量
     */
    private int count;
    /**
     * 评论集合
     */
    private List<Message> lists;

    /**
     * Returns the stored reference itself, so changes made through it affect this object.
     */
    public List<Message> getLists() {
        return lists;
    }

    /**
     * Null and empty lists are both accepted; toString prints them as null and [] respectively.
     */
    public void setLists(List<Message> lists) {
        this.lists = lists;
    }

    /**
     * count is set independently of lists and is never derived from lists.size(), so the two can
     * disagree.
     */
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * 评论
     */
    public class Message {
        /**
         * 用户名
         */
        private String username;
        /**
         * 配送评级
         */
        private int deliveryscore;
        /**
         * 创建时间
         */
        private String createdate;
        /**
         * 添加时间
         */
        private String addtime;
        /**
         * 修改时间
         */
        private String updatedate;
        /**
         * 是否审核
         */
        private boolean isaudit;
        /**
         * 用户ID
         */
        private int userid;
        /**
         * 内容
         */
        private String content;
        /**
         * 商品评级
         */
        private int goodsscore;
        /**
         * 商家ID
         */
        private int shopid;
        /**
         * 父用户ID
         */
        private int parentuserid;
        /**
         * 商品ID
         */
        private int goodsid;
        /**
         * 商品类型
         */
        private int goodstype;
        /**
         * An undescribed int that reads 0 until set; nothing here interprets it.
         */
        private int codeid;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        /**
         * Scores are plain ints with no range check, so any value, including negative ones, is
         * kept as given.
         */
        public int getDeliveryscore() {
            return deliveryscore;
        }

        public void setDeliveryscore(int deliveryscore) {
            this.deliveryscore = deliveryscore;
        }

        /**
         * createdate and addtime are both time Strings set separately; nothing here relates or
         * formats them.
         */
        public String getCreatedate() {
            return createdate;
        }

        public void setCreatedate(String createdate) {
            this.createdate = createdate;
        }

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public String getUpdatedate() {
            return updatedate;
        }

        public void setUpdatedate(String updatedate) {
            this.updatedate = updatedate;
        }

        /**
         * The boolean "is" prefix is added to a field already named isaudit, which gives the name
         * isIsaudit; it defaults to false.
         */
        public boolean isIsaudit() {
            return isaudit;
        }

        public void setIsaudit(boolean isaudit) {
            this.isaudit = isaudit;
        }

        public int getUserid() {
            return userid;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getGoodsscore() {
            return goodsscore;
        }

        public void setGoodsscore(int goodsscore) {
            this.goodsscore = goodsscore;
        }

        public int getShopid() {
            return shopid;
        }

        public void setShopid(int shopid) {
            this.shopid = shopid;
        }

        public int getCodeid() {
            return codeid;
        }

        public void setCodeid(int codeid) {
            this.codeid = codeid;
        }

        /**
         * parentuserid defaults to 0, so an unset value cannot be told apart from an explicit 0.
         */
        public int getParentuserid() {
            return parentuserid;
        }

        public void setParentuserid(int parentuserid) {
            this.parentuserid = parentuserid;
        }

        public int getGoodsid() {
            return goodsid;
        }

        public void setGoodsid(int goodsid) {
            this.goodsid = goodsid;
        }

        /**
         * goodstype is a free int; no allowed values are defined here.
         */
        public int getGoodstype() {
            return goodstype;
        }

        public void setGoodstype(int goodstype) {
            this.goodstype = goodstype;
        }

        @Override
        public String toString() {
            // Prints username last even though it is declared first; null Strings print as the
            // text null.
            return "Message [deliveryscore=" + deliveryscore + ", createdate="
                    + createdate + ", addtime=" + addtime + ", updatedate="
                    + updatedate + ", isaudit=" + isaudit + ", userid="
                    + userid + ", content=" + content + ", goodsscore="
                    + goodsscore + ", shopid=" + shopid + ", codeid=" + codeid
                    + ", parentuserid=" + parentuserid + ", goodsid=" + goodsid
                    + ", goodstype=" + goodstype + ", username=" + username
                    + "]";
        }
    }
    @Override
    public String toString() {
        // Each Message prints inside the list text through its own toString.
        return "MessageList [lists=" + lists + ", count=" + count + "]";
    }
}
