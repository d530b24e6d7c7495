/*
 * Bank card list response for a shop: each UserBank carries a text id, bank name, card number and
 * account holder name, with count beside the list.
 */
package com.caltevex.merchants.bean;

import java.util.List;

/**
 * 店铺的银行卡列表
 */
public class Result_UserBank {

    /**
     * Null until set; getLists returns this same list object, not a copy.
     */
    private List<UserBank> lists;
    private int count;

    public List<UserBank> getLists() {
        return lists;
    }

    public void setLists(List<UserBank> lists) {
        this.lists = lists;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * 银行卡
     */
    public class UserBank {

        private String codeid;

        private String bankname;

        /**
         * Card number kept as text, so it is shown as given, with no digit check here.
         */
        private String bankcardno;

        private String username;

        public String getCodeid() {
            return codeid;
        }

        public void setCodeid(String codeid) {
            this.codeid = codeid;
        }

        public String getBankname() {
            return bankname;
        }

        public void setBankname(String bankname) {
            this.bankname = bankname;
        }

        public String getBankcardno() {
            return bankcardno;
        }

        public void setBankcardno(String bankcardno) {
            this.bankcardno = bankcardno;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
