/*
 * Measures microphone loudness. getNoiseLevel starts one background thread that records, turns
 * each block of samples into a decibel-like value and posts it on the default EventBus. stop ends
 * that thread by clearing the shared thread field, which the loop checks on every pass.
 */
package com.example.eastsound.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.example.eastsound.event.RecondEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Measures the microphone's loudness for the voice games: getNoiseLevel reads 8 kHz mono 16-bit
 * audio on its own thread and posts a RecondEvent about every 100 ms until stop.
 */
public class AudioRecorder {
    private static final int SAMPLE_RATE = 8000;
    /**
     * 800 samples, which is 1600 bytes of 16-bit audio and also the smallest record buffer
     * requested below.
     */
    private static final int SAMPLES = SAMPLE_RATE / 10; // 100 ms

    /** The thread measuring now; one that stop has let go ends at its next read. */
    private volatile Thread thread;

    public void getNoiseLevel() {
        // A second call while a thread is running does nothing.
        if (thread != null) {
            return;
        }
        thread = new Thread(() -> {
            int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, SAMPLES * 2));
            short[] buffer = new short[SAMPLES];
            record.startRecording();
            // stop only nulls the field, so the loop ends after its current read and sleep. If
            // getNoiseLevel runs again before then, the old thread finds a different thread in the
            // field and still ends.
            while (thread == Thread.currentThread()) {
                int size = record.read(buffer, 0, SAMPLES);
                if (size > 0) {
                    // 10·log10 of the mean square: silence gives 0, a full-scale tone about 90
                    double sum = 0;
                    for (int i = 0; i < size; i++) {
                        sum += buffer[i] * buffer[i];
                    }
                    // Flooring the mean square at 1 keeps the logarithm at 0 or above; a block of
                    // zeros would otherwise give log10(0), which is negative infinity.
                    EventBus.getDefault().post(new RecondEvent(10 * Math.log10(Math.max(sum / size, 1))));
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    break;
                }
            }
            record.stop();
            record.release();
        }, "AudioRecorder");
        thread.start();
    }

    public void stop() {
        thread = null;
    }
}
