/*
 * Converts any throwable from the HTTP pipeline into an ApiException with a numeric code and a
 * user-facing message, keeping the original throwable as its cause. IOException subclasses get
 * CODE_NETWORK_ERROR and everything else gets CODE_UNKNOWN_ERROR.
 */
package com.belveren.client.rx;

import java.io.IOException;

public class ApiError {

    public static final int CODE_NETWORK_ERROR = 1000;
    public static final int CODE_UNKNOWN_ERROR = 1001;
    public static final int CODE_FAILURE = 1002;

    public static ErrorException toApiError(Throwable e) {
        String msg;
        ErrorException ex;

        // OkHttp reports timeouts and connection failures as IOException subclasses, so they take
        // this branch.
        if (e instanceof IOException) {
            ex = new ApiException(e, CODE_NETWORK_ERROR);
            msg = "网络错误";
        } else {
            ex = new ApiException(e, CODE_UNKNOWN_ERROR);
            msg = "未知错误";
        }
        ex.message = msg;
        return ex;
    }

    public static class ErrorException extends Exception {
        public String message;
        public int code;

        public ErrorException(Throwable throwable, int code) {
            super(throwable);
            this.code = code;
        }

    }
}
