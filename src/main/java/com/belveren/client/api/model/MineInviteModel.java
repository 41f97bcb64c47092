/*
 * Holds the user's invite page data: reward totals, the user's own invite code, the number of
 * people invited, prompt lines and a list of invited users. Each invited user has an avatar, an
 * invite time, two reward figures and a flag for the registration reward.
 */
package com.belveren.client.api.model;

import java.util.List;

// 我的邀请，金额单位为分，时间为毫秒
public class MineInviteModel {
    /**
     * inviteReward and validReward are in cents, so 1000 shows as 10.00.
     */
    private long inviteReward;
    private long validReward;
    private String inviteCode;
    private int inviteNum;
    private List<String> prompts;
    private List<InviteUser> inviteList;

    public long getInviteReward() {
        return inviteReward;
    }

    public long getValidReward() {
        return validReward;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public int getInviteNum() {
        return inviteNum;
    }

    public List<String> getPrompts() {
        return prompts;
    }

    public List<InviteUser> getInviteList() {
        return inviteList;
    }

    public static class InviteUser {
        private String userId;
        private String avatar;
        /**
         * Epoch milliseconds of when the user was invited.
         */
        private long inviteDate;
        private long inviteReward;
        private long registerReward;
        /**
         * Tells whether registerReward applies; the getter isRegisterRewardVaild uses the same
         * spelling as the field.
         */
        private boolean registerRewardVaild;

        public String getUserId() {
            return userId;
        }

        public String getAvatar() {
            return avatar;
        }

        public long getInviteDate() {
            return inviteDate;
        }

        public long getInviteReward() {
            return inviteReward;
        }

        public long getRegisterReward() {
            return registerReward;
        }

        public boolean isRegisterRewardVaild() {
            return registerRewardVaild;
        }
    }
}
