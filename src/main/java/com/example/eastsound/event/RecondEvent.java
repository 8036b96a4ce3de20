/*
 * Immutable: the value is set once in the constructor and only read back through getMySound.
 */
package com.example.eastsound.event;

/**
 * An EventBus message from AudioRecorder: the loudness of the last ~100 ms in dB.
 */
public class RecondEvent {
    private final double mySound;

    public RecondEvent(double mySound) {
        this.mySound = mySound;
    }

    public double getMySound() {
        return mySound;
    }
}
