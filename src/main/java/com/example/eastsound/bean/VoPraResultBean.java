/*
 * Wraps errCode and msg with a DataBean that holds two strings, the report id and the stored
 * record's URL, each null until set.
 */
package com.example.eastsound.bean;

import java.io.Serializable;

/**
 * Answer of a recording upload: the report it joined and the stored record_url.
 */
public class VoPraResultBean implements Serializable {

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
         * A string like the id in CreateVoiceBigReportBean, so two ids are compared with equals,
         * not ==.
         */
        private String report_train_id;
        /**
         * Kept exactly as the text received, with no parsing or checking.
         */
        private String record_url;

        public String getReport_train_id() {
            return report_train_id;
        }

        public void setReport_train_id(String report_train_id) {
            this.report_train_id = report_train_id;
        }

        public String getRecord_url() {
            return record_url;
        }

        public void setRecord_url(String record_url) {
            this.record_url = record_url;
        }
    }
}
