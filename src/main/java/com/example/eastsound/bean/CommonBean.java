/*
 * Holds errCode and msg as strings and data as a bare Object, so no type here fixes the shape of
 * data; a reader must check its class before casting it.
 */
package com.example.eastsound.bean;

import java.io.Serializable;

/**
 * Answer of the submit calls: errCode "0" is success and msg is the server's text.
 */
public class CommonBean implements Serializable {

    private String errCode;
    private String msg;
    private Object data;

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

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
