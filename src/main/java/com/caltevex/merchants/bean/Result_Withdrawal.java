/*
 * Withdrawal history response: each Withdrawal holds an amount, an audit flag, the target bank and
 * card number and the audit time, with count beside the list.
 */
package com.caltevex.merchants.bean;

import java.util.List;

/**
 * 提现记录列表
 */
public class Result_Withdrawal {

    private List<Withdrawal> lists;
    private int count;

    public List<Withdrawal> getLists() {
        return lists;
    }

    public void setLists(List<Withdrawal> lists) {
        this.lists = lists;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * 提现记录
     */
    public class Withdrawal {

        /**
         * 金额, e.g. "100.00"
         */
        private String amount;

        /**
         * 是否已审核
         */
        private boolean isaudit;

        /**
         * Each record carries its own bank name and card number, so a row can be shown without a
         * Result_UserBank lookup.
         */
        private String bankname;

        private String bankcardno;

        /**
         * yyyy-MM-dd HH:mm:ss
         */
        private String audittime;

        /**
         * Amount is text; parse it, for example new BigDecimal("100.00"), before adding amounts
         * up.
         */
        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        /**
         * Getter named isIsaudit, unlike getIsget in the parcel record; an unset flag reads false.
         */
        public boolean isIsaudit() {
            return isaudit;
        }

        public void setIsaudit(boolean isaudit) {
            this.isaudit = isaudit;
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

        public String getAudittime() {
            return audittime;
        }

        public void setAudittime(String audittime) {
            this.audittime = audittime;
        }
    }
}
