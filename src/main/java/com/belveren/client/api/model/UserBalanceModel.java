/*
 * Holds a balance snapshot for withdrawal: whether this is a first withdrawal, a minimum amount,
 * two balance figures, prompt strings and WeChat-related identifiers. Values are stored as given
 * through getters and setters; no method compares the balances with the minimum or with each
 * other.
 */
package com.belveren.client.api.model;

import java.util.List;

public class UserBalanceModel {
    /**
     * Defaults to false, and its getter is isFirstWithdraw rather than getFirstWithdraw.
     */
    private boolean firstWithdraw;
    /**
     * A long defaulting to 0; nothing here checks it against validBalance, so any comparison must
     * happen in the caller.
     */
    private long minWithdrawNum;
    private String mineWxid;
    /**
     * Null until set; the setter keeps the caller's list reference, so edits to that list show
     * through getPrompts.
     */
    private List<String> prompts;
    /**
     * totalBalance and validBalance are set independently; no check keeps validBalance at or below
     * totalBalance.
     */
    private long totalBalance;
    private long validBalance;
    private String wxQrcode;
    private String wxid;

    public long getMinWithdrawNum() {
        return minWithdrawNum;
    }

    public String getMineWxid() {
        return mineWxid;
    }

    public List<String> getPrompts() {
        return prompts;
    }

    public long getTotalBalance() {
        return totalBalance;
    }

    public long getValidBalance() {
        return validBalance;
    }

    public String getWxQrcode() {
        return wxQrcode;
    }

    public String getWxid() {
        return wxid;
    }

    public boolean isFirstWithdraw() {
        return firstWithdraw;
    }

    public void setFirstWithdraw(boolean firstWithdraw) {
        this.firstWithdraw = firstWithdraw;
    }

    public void setMinWithdrawNum(long minWithdrawNum) {
        this.minWithdrawNum = minWithdrawNum;
    }

    public void setMineWxid(String mineWxid) {
        this.mineWxid = mineWxid;
    }

    public void setPrompts(List<String> prompts) {
        this.prompts = prompts;
    }

    public void setTotalBalance(long totalBalance) {
        this.totalBalance = totalBalance;
    }

    public void setValidBalance(long validBalance) {
        this.validBalance = validBalance;
    }

    public void setWxQrcode(String wxQrcode) {
        this.wxQrcode = wxQrcode;
    }

    public void setWxid(String wxid) {
        this.wxid = wxid;
    }
}
