package com.example.eastsound.Interface;

/**
 * BaseActivity hands each loudness sample of its AudioRecorder to the screen through this.
 */
public interface RecondObserver {
    /**
     * @param sound the loudness in dB (about 0 for silence, 90 at full scale)
     */
    void getRecondSound(double sound);
}
