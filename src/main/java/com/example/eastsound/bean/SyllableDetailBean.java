/*
 * Serializable holder for a syllable lesson response: a String error code and one data block. The
 * block holds level, syllable, video, tips, image, learning flag and last recording, plus a list
 * of vocabulary entries. The data block itself implements MultiItemEntity and takes its adapter
 * type from setItemType, while each entry nests per-character items and an example score record.
 * Unlike ClassifyDetalBean, the entries here are not adapter items and carry no SDK result;
 * CustomSyllableDetailBean can hold one entry alongside its own item type.
 */
package com.example.eastsound.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class SyllableDetailBean implements Serializable {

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
     * Has no explicit constructor, so itemType stays 0 until setItemType is called; until then, an
     * adapter treats every such block as type 0.
     */
    public static class DataBean implements MultiItemEntity, Serializable{

        private String level_name;
        private String syllable_name;
        private int level_id;
        private String video_url;
        private String tips;
        /**
         * b_type, level_id and id are ints that read 0 until set.
         */
        private int b_type;
        private int id;
        private String img_url;
        /**
         * Stored as text; no method here checks its value. ClassifyDetalBean keeps the same field
         * as Object.
         */
        private String is_learn;
        private List<ListVoBean> list_vo;

        /**
         * Sets the value getItemType returns. Call it before the block goes into a multi-type
         * adapter so the right layout is picked.
         */
        public void setItemType(int type){
            this.itemType = type;
        }

        private int itemType;
        @Override
        public int getItemType() {
            return itemType;
        }

        /**
         * Only this data block has last_record_url; nothing here derives it from the entries in
         * list_vo.
         */
        private String last_record_url;

        public String getLast_record_url() {
            return last_record_url;
        }

        public void setLast_record_url(String last_record_url) {
            this.last_record_url = last_record_url;
        }

        public int getB_type() {
            return b_type;
        }

        public void setB_type(int b_type) {
            this.b_type = b_type;
        }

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

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getIs_learn() {
            return is_learn;
        }

        public void setIs_learn(String is_learn) {
            this.is_learn = is_learn;
        }

        public List<ListVoBean> getList_vo() {
            return list_vo;
        }

        public void setList_vo(List<ListVoBean> list_vo) {
            this.list_vo = list_vo;
        }

        /**
         * Plain vocabulary entry with only the default constructor. It is not a MultiItemEntity,
         * so it cannot go straight into a multi-type adapter.
         */
        public static class ListVoBean implements Serializable {

            private String voca_name;
            private int id;
            private String img_url;
            private String video_url;
            /**
             * Declared as Object, so callers must check its runtime type before casting.
             * ExampleBean's record_url is a String.
             */
            private Object record_url;
            private ExampleBean example;
            /**
             * Null when never set. The getter returns the stored list itself.
             */
            private List<ListBean> list;
            private String pinyin_name;

            public String getPinyin_name() {
                return pinyin_name;
            }

            public void setPinyin_name(String pinyin_name) {
                this.pinyin_name = pinyin_name;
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
             * Per-character item. It uses single_id where ClassifyDetalBean's ListBean has id, and
             * ServerVoDetailBean carries a field of the same name.
             */
            public static class ListBean implements Serializable {

                private int single_id;
                private int voca_id;
                private String characters;
                private String spell;
                /**
                 * seq_no is only stored; nothing here orders the list by it.
                 */
                private int seq_no;
                private String tone;

                public int getSingle_id() {
                    return single_id;
                }

                public int getVoca_id(){
                    return voca_id;
                }

                public void setSingle_id(int single_id) {
                    this.single_id = single_id;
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
             * Has the same nine fields as ParentExampleBean and ClassifyDetalBean's ExampleBean,
             * but is a separate type, so values are copied between them one field at a time.
             */
            public static class ExampleBean implements Serializable{

                private int id;
                private String data_vocabulary_example_id;
                /**
                 * The three int fields read 0 until set, so 0 does not show whether a value
                 * arrived.
                 */
                private int voice_long;
                private int voice_big;
                private int total_score;
                /**
                 * One string; nothing here splits or parses it.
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
