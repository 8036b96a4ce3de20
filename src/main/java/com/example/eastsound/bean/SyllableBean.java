/*
 * Three layers: the answer holds errCode, msg and a DataBean, whose result is the list of
 * ResultBean rows. ClassifyBean extends this class, so both roads share one row type and any
 * change here reaches both. Every reference field is null until set and every int field is 0.
 */
package com.example.eastsound.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of syllables for the road, in data.result.
 */
public class SyllableBean implements Serializable {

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

    /**
     * DataBean and ResultBean are static nested and Serializable, so each can be built and
     * serialised without an outer SyllableBean.
     */
    public static class DataBean implements Serializable {

        /**
         * The setter stores the list as given, so changes made through getResult show in this
         * bean.
         */
        private List<ResultBean> result;

        public List<ResultBean> getResult() {
            return result;
        }

        public void setResult(List<ResultBean> result) {
            this.result = result;
        }

        /**
         * One row of the road. is_fee 1 is free for everyone; otherwise member_type decides is_vip.
         * is_header and is_null mark the level headers and padding rows the screen adds itself.
         */
        public static class ResultBean implements Serializable {

            /**
             * id and level_id are ints with the same names that MainActivity.openScreen turns into
             * int extras; a missing value reads 0.
             */
            private int id;
            private String syllable_name;
            private int level_id;
            private String level_name;
            /**
             * is_fee is an int while the later flags are strings, so is_fee is compared with == 1
             * and the strings need equals; a null string flag equals no value.
             */
            private int is_fee;
            private String is_light;
            private String member_type;
            private String is_vip;
            private String is_header;
            private String is_null;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getSyllable_name() {
                return syllable_name;
            }

            public void setSyllable_name(String syllable_name) {
                this.syllable_name = syllable_name;
            }

            public int getLevel_id() {
                return level_id;
            }

            public void setLevel_id(int level_id) {
                this.level_id = level_id;
            }

            public String getLevel_name() {
                return level_name;
            }

            public void setLevel_name(String level_name) {
                this.level_name = level_name;
            }

            public int getIs_fee() {
                return is_fee;
            }

            public void setIs_fee(int is_fee) {
                this.is_fee = is_fee;
            }

            public String getIs_light() {
                return is_light;
            }

            public void setIs_light(String is_light) {
                this.is_light = is_light;
            }

            public String getMember_type() {
                return member_type;
            }

            public void setMember_type(String member_type) {
                this.member_type = member_type;
            }

            public String getIs_vip() {
                return is_vip;
            }

            public void setIs_vip(String is_vip) {
                this.is_vip = is_vip;
            }

            public String getIs_header() {
                return is_header;
            }

            public void setIs_header(String is_header) {
                this.is_header = is_header;
            }

            public String getIs_null() {
                return is_null;
            }

            public void setIs_null(String is_null) {
                this.is_null = is_null;
            }
        }
    }
}
