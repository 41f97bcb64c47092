/*
 * Request body pairing a phone number with a verification code; both are set once in the
 * constructor and there are no getters.
 */
package com.belveren.client.api.request;

// 手机号 + 验证码登录
public class LoginRequest {
    private String phone;
    private String code;

    public LoginRequest(String phone, String code) {
        this.phone = phone;
        this.code = code;
    }
}
