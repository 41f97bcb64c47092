/*
 * Carries a user's account state as a plain data holder: identity, tokens, reward and balance
 * totals, WeChat-related fields, and two nested value types for ID card details and a QQ group.
 * The class does no computation: the reward and balance longs are stored separately and never
 * derived from one another. Object fields and Strings stay null until set, numbers start at 0 and
 * booleans start false.
 */
package com.belveren.client.api.model;

public class User {
    private long allReward;
    private String avatar;
    /**
     * Both booleans start false, and their getters use the is prefix instead of get.
     */
    private boolean bindWx;
    private boolean firstLogin;
    /**
     * Null until setIdCardVo runs, so callers must check for null before reading the card's
     * fields.
     */
    private IdCard idCardVo;
    private String masterCode;
    private String masterId;
    private String mineCode;
    private String mineWxId;
    private String phone;
    private QQGroup qqServiceAccount;
    /**
     * An int count that defaults to 0; nothing here ties it to the reward totals below.
     */
    private int registerRewardNum;
    /**
     * Spelled as the server's JSON key, as are yestodayReward and wxNickeName.
     */
    private long toalBalance;
    /**
     * The reward and balance fields are independent longs; none of them is computed from another,
     * so keeping their sums consistent falls to whoever sets them.
     */
    private long todayReward;
    /**
     * Stored and returned as given; no expiry or format is checked here.
     */
    private String token;
    private String userId;
    private long weekReward;
    private String wxId;
    private String wxNickeName;
    private String wxQrcode;
    private long yestodayReward;

    public long getAllReward() {
        return allReward;
    }

    public String getAvatar() {
        return avatar;
    }

    public IdCard getIdCardVo() {
        return idCardVo;
    }

    public String getMasterCode() {
        return masterCode;
    }

    public String getMasterId() {
        return masterId;
    }

    public String getMineCode() {
        return mineCode;
    }

    public String getMineWxId() {
        return mineWxId;
    }

    public String getPhone() {
        return phone;
    }

    public QQGroup getQqServiceAccount() {
        return qqServiceAccount;
    }

    public int getRegisterRewardNum() {
        return registerRewardNum;
    }

    public long getToalBalance() {
        return toalBalance;
    }

    public long getTodayReward() {
        return todayReward;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public long getWeekReward() {
        return weekReward;
    }

    public String getWxId() {
        return wxId;
    }

    public String getWxNickeName() {
        return wxNickeName;
    }

    public String getWxQrcode() {
        return wxQrcode;
    }

    public long getYestodayReward() {
        return yestodayReward;
    }

    // 是否初次登录
    public boolean isFirstLogin() {
        return firstLogin;
    }

    // 是否绑定了微信 ID
    public boolean isBindWx() {
        return bindWx;
    }

    public void setAllReward(long allReward) {
        this.allReward = allReward;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBindWx(boolean bindWx) {
        this.bindWx = bindWx;
    }

    public void setFirstLogin(boolean firstLogin) {
        this.firstLogin = firstLogin;
    }

    public void setIdCardVo(IdCard idCardVo) {
        this.idCardVo = idCardVo;
    }

    public void setMasterCode(String masterCode) {
        this.masterCode = masterCode;
    }

    public void setMasterId(String masterId) {
        this.masterId = masterId;
    }

    public void setMineCode(String mineCode) {
        this.mineCode = mineCode;
    }

    public void setMineWxId(String mineWxId) {
        this.mineWxId = mineWxId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setQqServiceAccount(QQGroup qqServiceAccount) {
        this.qqServiceAccount = qqServiceAccount;
    }

    public void setRegisterRewardNum(int registerRewardNum) {
        this.registerRewardNum = registerRewardNum;
    }

    public void setToalBalance(long toalBalance) {
        this.toalBalance = toalBalance;
    }

    public void setTodayReward(long todayReward) {
        this.todayReward = todayReward;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWeekReward(long weekReward) {
        this.weekReward = weekReward;
    }

    public void setWxId(String wxId) {
        this.wxId = wxId;
    }

    public void setWxNickeName(String wxNickeName) {
        this.wxNickeName = wxNickeName;
    }

    public void setWxQrcode(String wxQrcode) {
        this.wxQrcode = wxQrcode;
    }

    public void setYestodayReward(long yestodayReward) {
        this.yestodayReward = yestodayReward;
    }

    /**
     * Declares only a two-argument constructor, so Java provides no no-argument one, and every
     * IdCard must be built with both values supplied, even if null.
     */
    public static class IdCard {
        public IdCard(String idCardNum, String realName) {
            this.idCardNum = idCardNum;
            this.realName = realName;
        }

        private String idCardNum;
        private String realName;

        public String getIdCardNum() {
            return idCardNum;
        }

        public String getRealName() {
            return realName;
        }

        public void setIdCardNum(String idCardNum) {
            this.idCardNum = idCardNum;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }
    }

    /**
     * Declares no constructor, so the default no-argument one applies and both fields stay null
     * until set.
     */
    public static class QQGroup {
        private String account;
        private String key;

        public String getAccount() {
            return account;
        }

        public String getKey() {
            return key;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }
}
