/*
 * Response with status, msg and a data field kept as a plain string; callers parse its contents
 * themselves.
 */
package com.bralarel.stuteams.stumanagement.net.bean;

/**
 * dnamicKeyboard 和 isApplyPhoneCard 的返回，data 按文本读取
 */
public class LockPwdBean {
    private int status;
    private String msg;
    private String data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
