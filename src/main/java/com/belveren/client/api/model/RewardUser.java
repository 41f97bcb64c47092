/*
 * Wraps a list of reward entries, each entry holding an avatar, a user name, a reward amount and a
 * creation value as plain data with no logic.
 */
package com.belveren.client.api.model;

import java.util.List;

public class RewardUser {

    /**
     * Null until setRewardUserList is called; the setter stores the caller's list reference, so
     * later changes to that list show through the getter.
     */
    private List<RewardUserBean> rewardUserList;

    public List<RewardUserBean> getRewardUserList() {
        return rewardUserList;
    }

    public void setRewardUserList(List<RewardUserBean> rewardUserList) {
        this.rewardUserList = rewardUserList;
    }

    public static class RewardUserBean {
        private String avatar;
        private String userName;
        /**
         * Both longs start at 0 and are stored as given, with no unit or range enforced here.
         */
        private long reward;
        private long createAt;

        public String getAvatar() {
            return avatar;
        }

        public String getUserName() {
            return userName;
        }

        public long getReward() {
            return reward;
        }

        public long getCreateAt() {
            return createAt;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setReward(long reward) {
            this.reward = reward;
        }

        public void setCreateAt(long createAt) {
            this.createAt = createAt;
        }
    }
}
