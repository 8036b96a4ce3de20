/*
 * Wraps errCode and msg with a DataBean that holds one string id, work_setting_id.
 */
package com.example.eastsound.bean;

import java.io.Serializable;

/**
 * A voice homework: the work_setting_id its submits carry.
 */
public class VoiceWorkBean implements Serializable {

    private String errCode;
    private String msg;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        /**
         * Passed on unchanged as a string. data is null until set, so check it before reading
         * this.
         */
        private String work_setting_id;

        public String getWork_setting_id() {
            return work_setting_id;
        }

        public void setWork_setting_id(String work_setting_id) {
            this.work_setting_id = work_setting_id;
        }
    }
}
