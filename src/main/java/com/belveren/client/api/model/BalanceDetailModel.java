/*
 * Balance summary holding yesterday's and this week's totals and a list of income entries, each
 * with a date, an event text and an amount.
 */
package com.belveren.client.api.model;

import java.util.List;

// 余额明细，金额单位为分，时间为毫秒
public class BalanceDetailModel {
    private long yestodayNum;
    private long weekNum;
    private List<Income> incomeDetails;

    public long getYestodayNum() {
        return yestodayNum;
    }

    public long getWeekNum() {
        return weekNum;
    }

    public List<Income> getIncomeDetails() {
        return incomeDetails;
    }

    public static class Income {
        /**
         * Epoch milliseconds.
         */
        private long date;
        private String event;
        /**
         * In cents, so 250 shows as 2.50.
         */
        private long amount;

        public long getDate() {
            return date;
        }

        public String getEvent() {
            return event;
        }

        public long getAmount() {
            return amount;
        }
    }
}
