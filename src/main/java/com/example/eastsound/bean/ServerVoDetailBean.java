/*
 * Serializable result for one character: a single_id, its characters, spell and tone, an overall
 * score, and a list of sub-items, each with a vowel and a score. The overall score is a String
 * while each sub-item score is an int, so comparing them needs a parse first.
 */
package com.example.eastsound.bean;

import java.io.Serializable;
import java.util.List;

public class ServerVoDetailBean implements Serializable {


    private int single_id;
    private String characters;
    private String spell;
    private String tone;
    private String score;
    /**
     * Null when never set. The getter returns the stored list itself, not a copy.
     */
    private List<ListPhoneBean> list_phone;

    public int getSingle_id() {
        return single_id;
    }

    public void setSingle_id(int single_id) {
        this.single_id = single_id;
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

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public List<ListPhoneBean> getList_phone() {
        return list_phone;
    }

    public void setList_phone(List<ListPhoneBean> list_phone) {
        this.list_phone = list_phone;
    }

    /**
     * Also Serializable, which is needed because every element of list_phone is serialized along
     * with the outer bean.
     */
    public static class ListPhoneBean implements Serializable {

        private String vowel;
        private int score;

        public String getVowel() {
            return vowel;
        }

        public void setVowel(String vowel) {
            this.vowel = vowel;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }
    }
}
