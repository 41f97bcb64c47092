/*
 * Holds a withdrawal history: a list of prompts, a total count and a list of records, each record
 * carrying an order number, status, amount and time. The outer class has only the implicit
 * no-argument constructor, while each record must be built with all four values.
 */
package com.belveren.client.api.model;

import java.util.List;

// 提现记录
public class WithdrawRecordModel {

    private List<String> prompts;
    /**
     * Set on its own and not computed from withdrawRecords, so it can differ from the list's size.
     */
    private int totalWithdrawNum;
    /**
     * Null until set, and the setter keeps the caller's list reference rather than a copy.
     */
    private List<WithdrawRecord> withdrawRecords;

    public List<String> getPrompts() {
        return prompts;
    }

    public int getTotalWithdrawNum() {
        return totalWithdrawNum;
    }

    public List<WithdrawRecord> getWithdrawRecords() {
        return withdrawRecords;
    }

    public void setPrompts(List<String> prompts) {
        this.prompts = prompts;
    }

    public void setTotalWithdrawNum(int totalWithdrawNum) {
        this.totalWithdrawNum = totalWithdrawNum;
    }

    public void setWithdrawRecords(List<WithdrawRecord> withdrawRecords) {
        this.withdrawRecords = withdrawRecords;
    }

    /**
     * Its only constructor takes all four values, so there is no no-argument constructor for
     * WithdrawRecord.
     */
    public static class WithdrawRecord {
        private String orderNum;
        private int status;
        /**
         * The amount here is a long while the outer total is an int; neither is summed from the
         * other.
         */
        private long withdrawNum;
        private long withdrawTime;

        public WithdrawRecord(String orderNum, int status, long withdrawNum, long withdrawTime) {
            this.orderNum = orderNum;
            this.status = status;
            this.withdrawNum = withdrawNum;
            this.withdrawTime = withdrawTime;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public int getStatus() {
            return status;
        }

        public long getWithdrawNum() {
            return withdrawNum;
        }

        public long getWithdrawTime() {
            return withdrawTime;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setWithdrawNum(long withdrawNum) {
            this.withdrawNum = withdrawNum;
        }

        public void setWithdrawTime(long withdrawTime) {
            this.withdrawTime = withdrawTime;
        }
    }
}
