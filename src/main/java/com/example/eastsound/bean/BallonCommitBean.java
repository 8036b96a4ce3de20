/*
 * Holds four int values of one recording, each read and written through its own getter and setter.
 */
package com.example.eastsound.bean;

import java.io.Serializable;

/**
 * One finished recording of the voice games, sent in the "list" JSON.
 */
public class BallonCommitBean implements Serializable {

    /**
     * An unset field reads 0, so a value never set looks the same as a real zero; the setters
     * accept any int without a range check.
     */
    private int voice_big;
    private int voice_long;
    private int total_score;
    private int train_hour_long;

    public int getVoice_big() {
        return voice_big;
    }

    public void setVoice_big(int voice_big) {
        this.voice_big = voice_big;
    }

    public int getVoice_long() {
        return voice_long;
    }

    public void setVoice_long(int voice_long) {
        this.voice_long = voice_long;
    }

    public int getTotal_score() {
        return total_score;
    }

    public void setTotal_score(int total_score) {
        this.total_score = total_score;
    }

    public int getTrain_hour_long() {
        return train_hour_long;
    }

    public void setTrain_hour_long(int train_hour_long) {
        this.train_hour_long = train_hour_long;
    }
}
