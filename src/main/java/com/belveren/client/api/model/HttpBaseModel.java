/*
 * Generic wrapper for API responses. isSuccess is true only when status is exactly 200, so any
 * other code, including another 2xx, counts as failure.
 */
package com.belveren.client.api.model;

// 接口返回的通用结构
public class HttpBaseModel<T> {
    public static final int CODE_SUCCESS = 200;

    private int status;
    private String message;
    private T data;

    public boolean isSuccess() {
        return status == CODE_SUCCESS;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
