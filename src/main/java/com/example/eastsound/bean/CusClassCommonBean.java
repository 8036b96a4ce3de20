/*
 * Nests two levels: the answer holds a DataBean, and that holds the report id as a string and,
 * when another classify follows, a NextClassifyBean with its int id. CusCommonBean has the same
 * shape for syllables.
 */
package com.example.eastsound.bean;

import java.io.Serializable;

/**
 * Answer of a finished classify training: its report and the next classify (null after the last).
 */
public class CusClassCommonBean implements Serializable {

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
        /**
         * Callers must test this for null before calling getId.
         */
        private NextClassifyBean next_classify;

        public String getReport_train_id() {
            return report_train_id;
        }

        public void setReport_train_id(String report_train_id) {
            this.report_train_id = report_train_id;
        }

        public NextClassifyBean getNext_classify() {
            return next_classify;
        }

        public void setNext_classify(NextClassifyBean next_classify) {
            this.next_classify = next_classify;
        }

        public static class NextClassifyBean implements Serializable {

            /**
             * An int, so a next classify that arrives without an id reads 0 rather than null.
             */
            private int id;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }
        }
    }
}
