/*
 * Wraps one API reply: the status, the message and the typed data that Gson fills in. isSuccess is
 * true only for status 1, and any other status counts as failure, including a missing status,
 * which the int field leaves at 0.
 */
package com.ixvoro.weiyang.network.bean;

/**
 * 接口返回 {status, message, data}，status 为 1 表示成功
 */
public class ResultData<T> {

    private int status;
    private String message;
    private T data;

    public boolean isSuccess() {
        return status == 1;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
