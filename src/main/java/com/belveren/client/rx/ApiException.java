/*
 * Error carrying a message to show the user. The throwable constructor picks the network-error
 * text for the network code and the unknown-error text for any other code. The code-and-message
 * constructor keeps the server's message as given.
 */
package com.belveren.client.rx;

// 请求失败：网络/未知异常，或服务端返回的失败状态；getMsg() 是给用户看的提示
public class ApiException extends ApiError.ErrorException {

    public ApiException(Throwable throwable, int code) {
        super(throwable, code);
        // Any code other than CODE_NETWORK_ERROR, including a real HTTP status, gets the generic
        // unknown-error text.
        message = code == ApiError.CODE_NETWORK_ERROR ? "网络错误" : "未知错误";
    }

    public ApiException(int code, String message) {
        super(null, code);
        this.message = message;
    }

    public String getMsg() {
        return message;
    }
}
