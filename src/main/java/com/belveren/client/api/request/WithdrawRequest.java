/*
 * Holds a withdrawal request as an amount string and an int type, both set in the constructor and
 * replaceable through setters.
 */
package com.belveren.client.api.request;

// 提现
public class WithdrawRequest {
    /**
     * Kept as a String, not a number, so no numeric parsing or range check happens here.
     */
    private String amount;
    private int type;       // 提现类型

    /**
     * The only constructor needs both values, and neither argument is validated.
     */
    public WithdrawRequest(String amount, int type) {
        this.amount = amount;
        this.type = type;
    }

    public String getAmount() {
        return amount;
    }

    public int getType() {
        return type;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setType(int type) {
        this.type = type;
    }
}
