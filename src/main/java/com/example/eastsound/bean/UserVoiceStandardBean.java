/*
 * Holds a response: a String error code and a data block with an int id, a string report id and a
 * volume range stored as two ints, volume_start and volume_end.
 */
package com.example.eastsound.bean;

import java.io.Serializable;

public class UserVoiceStandardBean implements Serializable {

    private DataBean data;
    private String errCode;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    /**
     * Not declared Serializable, unlike the outer class.
     */
    public static class DataBean {

        private int id;
        private int volume_end;
        /**
         * Nothing here enforces volume_start <= volume_end, and both read 0 until set.
         */
        private int volume_start;
        /**
         * Text, while id is an int.
         */
        private String report_train_id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getVolume_end() {
            return volume_end;
        }

        public void setVolume_end(int volume_end) {
            this.volume_end = volume_end;
        }

        public String getReport_train_id() {
            return report_train_id;
        }

        public void setReport_train_id(String report_train_id) {
            this.report_train_id = report_train_id;
        }

        public int getVolume_start() {
            return volume_start;
        }

        public void setVolume_start(int volume_start) {
            this.volume_start = volume_start;
        }
    }
}
