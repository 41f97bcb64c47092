/*
 * Holds one page of per-friend contributions, each with an id, phone and balance, plus the cursor
 * for fetching the next page.
 */
package com.belveren.client.api.model;

import java.util.List;

// 好友贡献列表，按 cursor 翻页
public class InviteCommissionModel {
    /**
     * Sent back with the next request to continue from where this page ended.
     */
    private String cursor;
    private List<UserCommission> userCommissions;

    public String getCursor() {
        return cursor;
    }

    public List<UserCommission> getUserCommissions() {
        return userCommissions;
    }

    public static class UserCommission {
        private String userId;
        private String phone;
        /**
         * Stored as a long and exposed as is; this class applies no unit conversion.
         */
        private long balance;

        public String getUserId() {
            return userId;
        }

        public String getPhone() {
            return phone;
        }

        public long getBalance() {
            return balance;
        }
    }
}
