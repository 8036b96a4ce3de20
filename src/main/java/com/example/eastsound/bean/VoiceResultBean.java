package com.example.eastsound.bean;

import java.io.Serializable;

/**
 * Answer of submitAllTrain: the report made from the submitted list.
 */
public class VoiceResultBean implements Serializable {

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

        private String report_train_id;

        public String getReport_train_id() {
            return report_train_id;
        }

        public void setReport_train_id(String report_train_id) {
            this.report_train_id = report_train_id;
        }
    }
}
