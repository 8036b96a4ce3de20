/*
 * Serializable pair of a syllable id and a content string; neither value is parsed or checked
 * here.
 */
package com.example.eastsound.bean;

import java.io.Serializable;

public class SyllableCacheBean implements Serializable {

    private String syllableId;
    private String content;

    public String getSyllableId() {
        return syllableId;
    }

    public void setSyllableId(String syllableId) {
        this.syllableId = syllableId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
