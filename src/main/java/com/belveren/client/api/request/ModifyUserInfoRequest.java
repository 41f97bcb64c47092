/*
 * Carries two String values, avatar and wxid, for a user-info change request, both set through the
 * constructor and open to later change through setters.
 */
package com.belveren.client.api.request;

// 个人信息修改
public class ModifyUserInfoRequest {
    private String avatar;  // 头像
    private String wxid;    // 微信

    /**
     * Both arguments are stored as given, nulls included, with no validation.
     */
    public ModifyUserInfoRequest(String avatar, String wxid) {
        this.avatar = avatar;
        this.wxid = wxid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getWxid() {
        return wxid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setWxid(String wxid) {
        this.wxid = wxid;
    }
}
