/*
 * Standalone serializable score record with nine fields: int id, string ids for the example, user
 * and vocabulary, two int voice values, an int total score, a detail score string and a recording
 * URL. It mirrors the nested ExampleBean classes field for field but is a separate type, so values
 * are copied between them one field at a time.
 */
package com.example.eastsound.bean;

import java.io.Serializable;

public class ParentExampleBean implements Serializable {

    private int id;
    private String data_vocabulary_example_id;
    /**
     * voice_long, voice_big and total_score read 0 until set, so 0 does not show whether a value
     * was received.
     */
    private int voice_long;
    private int voice_big;
    private int total_score;
    /**
     * Kept as one string; nothing here splits or parses it.
     */
    private String detail_score;
    private String record_url;
    /**
     * user_id and vocabulary_id are strings, while id is an int.
     */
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
