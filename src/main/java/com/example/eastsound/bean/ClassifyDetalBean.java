/*
 * Serializable holder for a response: a String error code and a data block with one syllable's id,
 * name and learning flag, plus a list of vocabulary entries. Each entry implements
 * MultiItemEntity, so a BaseRecyclerViewAdapterHelper multi-type adapter picks its layout from the
 * item type given when the entry is built. Each entry also carries an example score record, a list
 * of per-character items and a transient JSONObject for an SDK result. Everything is plain getters
 * and setters with no checks, so nulls and any int values are stored exactly as given.
 */
package com.example.eastsound.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class ClassifyDetalBean implements Serializable {

    private DataBean data;
    /**
     * Kept as text exactly as set; no method here interprets it.
     */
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

    public static class DataBean implements Serializable {

        private int id;
        private String syllable_name;
        /**
         * Declared as Object, so callers must test its runtime type before casting. The same field
         * is a String in SyllableDetailBean.DataBean.
         */
        private Object is_learn;
        /**
         * Null when never set. The getter returns the stored list itself, so changes made through
         * it show up in this bean.
         */
        private List<ListVoBean> list_vo;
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

        public Object getIs_learn() {
            return is_learn;
        }

        public void setIs_learn(Object is_learn) {
            this.is_learn = is_learn;
        }

        public List<ListVoBean> getList_vo() {
            return list_vo;
        }

        public void setList_vo(List<ListVoBean> list_vo) {
            this.list_vo = list_vo;
        }

        /**
         * One vocabulary row. Its only constructor takes the item type, so every instance starts
         * with the adapter layout it will use; setItemType can change it later. There is no
         * no-argument constructor.
         */
        public static class ListVoBean implements MultiItemEntity, Serializable{

            private int id;
            private String voca_name;
            private String img_url;
            private String video_url;
            /**
             * Object for the same reason as is_learn, while the nested ExampleBean keeps its own
             * record_url as a String.
             */
            private Object record_url;
            private ExampleBean example;
            private List<ListBean> list;
            private String pinyin_name;
            public String getPinyin_name() {
                return pinyin_name;
            }

            public void setPinyin_name(String pinyin_name) {
                this.pinyin_name = pinyin_name;
            }

            //sdk返回的结果
            private transient JSONObject sdkJson;

            /**
             * sdkJson is transient because JSONObject is not Serializable. It is skipped when the
             * bean is serialized, for example into a Bundle, and reads null after the bean is
             * restored.
             */
            public JSONObject getSdkJson() {
                return sdkJson;
            }

            public void setSdkJson(JSONObject sdkJson) {
                this.sdkJson = sdkJson;
            }


            public ListVoBean(int itemType) {
                this.itemType = itemType;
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

            public ExampleBean getExample() {
                return example;
            }

            public void setExample(ExampleBean example) {
                this.example = example;
            }


            /**
             * The value the multi-type adapter reads through getItemType; it must match a type
             * that adapter registers for a layout to be found.
             */
            private int itemType;
            @Override
            public int getItemType() {
                return itemType;
            }

            public void setItemType(int itemType) {
                this.itemType = itemType;
            }

            /**
             * Per-character item of a vocabulary entry. Nothing here sorts the list by seq_no, so
             * list order is whatever order the list was set in.
             */
            public static class ListBean implements Serializable{

                private int voca_id;
                private int seq_no;
                private String characters;
                private String spell;
                private int id;
                /**
                 * The int fields voca_id, seq_no and id read 0 until set, so 0 cannot be told
                 * apart from a missing value.
                 */
                private String tone;


                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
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

            /**
             * Has the same nine fields as ParentExampleBean and as SyllableDetailBean's
             * ExampleBean, but is a separate type, so values move between them only by copying
             * field by field.
             */
            public static class ExampleBean implements Serializable{

                private int id;
                private String data_vocabulary_example_id;
                /**
                 * voice_long, voice_big and total_score are ints that read 0 until set.
                 */
                private int voice_long;
                private int voice_big;
                private int total_score;
                /**
                 * The detail score is kept as one string; nothing here splits or parses it.
                 */
                private String detail_score;
                private String record_url;
                private String user_id;
                private String vocabulary_id;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getData_vocabulary_example_id() {
                    return data_vocabulary_example_id;
                }

                public void setData_vocabulary_example_id(String data_vocabulary_example_id) {
                    this.data_vocabulary_example_id = data_vocabulary_example_id;
                }

                public int getVoice_long() {
                    return voice_long;
                }

                public void setVoice_long(int voice_long) {
                    this.voice_long = voice_long;
                }

                public int getVoice_big() {
                    return voice_big;
                }

                public void setVoice_big(int voice_big) {
                    this.voice_big = voice_big;
                }

                public int getTotal_score() {
                    return total_score;
                }

                public void setTotal_score(int total_score) {
                    this.total_score = total_score;
                }

                public String getDetail_score() {
                    return detail_score;
                }

                public void setDetail_score(String detail_score) {
                    this.detail_score = detail_score;
                }

                public String getRecord_url() {
                    return record_url;
                }

                public void setRecord_url(String record_url) {
                    this.record_url = record_url;
                }

                public String getUser_id() {
                    return user_id;
                }

                public void setUser_id(String user_id) {
                    this.user_id = user_id;
                }

                public String getVocabulary_id() {
                    return vocabulary_id;
                }

                public void setVocabulary_id(String vocabulary_id) {
                    this.vocabulary_id = vocabulary_id;
                }
            }
        }
    }
}
