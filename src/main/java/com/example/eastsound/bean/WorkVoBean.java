/*
 * Serializable holder for a response made of an error code and a list of entries. Each entry
 * carries a word's ids, name, pinyin, image and video URLs, a loosely typed record value, an
 * optional JSONObject and its own list of per-character rows. Values go in and out only through
 * plain getters and setters, with no checks, defaults or copies.
 */
package com.example.eastsound.bean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class WorkVoBean implements Serializable {

    /**
     * Kept as text exactly as given; nothing here parses it or compares it against a success
     * value.
     */
    private String errCode;
    /**
     * Null until setData is called. The getter hands back this same list reference, so changes
     * made through it show up in the bean.
     */
    private List<DataBean> data;

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private int id;
        private String work_setting_id;
        private String voca_name;
        private String pinyin_name;
        private String img_url;
        private String video_url;
        /**
         * Declared as Object, so callers must check its runtime type before they use it.
         */
        private Object record_url;
        /**
         * Null until setList is called; the getter returns the stored reference itself.
         */
        private List<ListBean> list;
        /**
         * No other field feeds this value; it stays null until setSdkJson stores one.
         */
        private JSONObject sdkJson;

        public String getPinyin_name() {
            return pinyin_name;
        }

        public void setPinyin_name(String pinyin_name) {
            this.pinyin_name = pinyin_name;
        }

        public JSONObject getSdkJson() {
            return sdkJson;
        }

        public void setSdkJson(JSONObject sdkJson) {
            this.sdkJson = sdkJson;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getVoca_name() {
            return voca_name;
        }

        public void setVoca_name(String voca_name) {
            this.voca_name = voca_name;
        }

        public String getWork_setting_id() {
            return work_setting_id;
        }

        public void setWork_setting_id(String work_setting_id) {
            this.work_setting_id = work_setting_id;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        public Object getRecord_url() {
            return record_url;
        }

        public void setRecord_url(Object record_url) {
            this.record_url = record_url;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One row for a single character, holding its ids, its text, spelling, tone and seq_no.
         * The rows are kept in whatever order the list was given; nothing here sorts them by
         * seq_no.
         */
        public static class ListBean {

            private int single_id;
            private int voca_id;
            private String characters;
            private String spell;
            private String tone;
            private int seq_no;

            public int getSingle_id() {
                return single_id;
            }

            public void setSingle_id(int single_id) {
                this.single_id = single_id;
            }

            public int getVoca_id() {
                return voca_id;
            }

            public void setVoca_id(int voca_id) {
                this.voca_id = voca_id;
            }

            public String getCharacters() {
                return characters;
            }

            public void setCharacters(String characters) {
                this.characters = characters;
            }

            public String getSpell() {
                return spell;
            }

            public void setSpell(String spell) {
                this.spell = spell;
            }

            public String getTone() {
                return tone;
            }

            public void setTone(String tone) {
                this.tone = tone;
            }

            public int getSeq_no() {
                return seq_no;
            }

            public void setSeq_no(int seq_no) {
                this.seq_no = seq_no;
            }
        }
    }
}
