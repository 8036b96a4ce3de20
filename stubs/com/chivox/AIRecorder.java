/*
 * Plain stand-in for the Chivox speech-scoring SDK (com.chivox, not served): records 16 kHz mono
 * 16-bit PCM from the microphone on its own thread into a WAV file and hands each chunk to the
 * callback.
 */
package com.chivox;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AIRecorder {
    static final int SAMPLE_RATE = 16000;

    public interface Callback {
        /** Called on the recorder thread once the microphone runs. */
        void onStarted();

        /** Called on the recorder thread for each chunk read; data is reused for the next chunk. */
        void onData(byte[] data, int size);

        /** Called on the recorder thread after the microphone is released and the file written. */
        void onStopped();
    }

    private volatile boolean running;
    private Thread thread;
    private String lastPath;

    /** Starts recording into wavPath (its folder is created). */
    public void start(final String wavPath, final Callback callback) {
        lastPath = wavPath;
        running = true;
        thread = new Thread(() -> record(wavPath, callback), "AIRecorder");
        thread.start();
    }

    private void record(String wavPath, Callback callback) {
        int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        byte[] buffer = new byte[SAMPLE_RATE / 10 * 2]; // 100 ms
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, buffer.length));
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        record.startRecording();
        callback.onStarted();
        while (running) {
            int size = record.read(buffer, 0, buffer.length);
            if (size > 0) {
                pcm.write(buffer, 0, size);
                callback.onData(buffer, size);
            }
        }
        record.stop();
        record.release();
        writeWav(new File(wavPath), pcm.toByteArray());
        callback.onStopped();
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Ends the recording. From any other thread it returns once onStopped has run, so the engine's
     * result has been handed to its callback by then.
     */
    public void stop() {
        running = false;
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Plays the last recording. */
    public void playback(Context context) {
        MediaPlayer player = MediaPlayer.create(context, Uri.fromFile(new File(lastPath)));
        if (player != null) {
            player.setOnCompletionListener(MediaPlayer::release);
            player.start();
        }
    }

    /** Writes 16 kHz mono 16-bit PCM as a WAV file, creating its folder. */
    static void writeWav(File file, byte[] pcm) {
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + pcm.length).put("WAVEfmt ".getBytes())
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(pcm.length);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(header.array());
            out.write(pcm);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
