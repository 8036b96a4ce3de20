/*
 * Subscribers switch on the exact name string, so a misspelt name is silently ignored there.
 */
package com.example.eastsound.bean;

/**
 * An EventBus message, told apart by its name.
 */
public class MsgEvent {
    private String name;

    public MsgEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
