/*
 * Carries errCode, msg and data as strings. MainActivity compares errCode with "0" through
 * TextUtils.equals, so a null code counts as not paid, and it shows msg in its alert.
 */
package com.example.eastsound.bean;

import java.io.Serializable;

/**
 * Answer of an Alipay order; errCode other than "0" means not paid.
 */
public class AlipayBean implements Serializable {

    private String errCode;
    private String msg;
    private String data;

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
