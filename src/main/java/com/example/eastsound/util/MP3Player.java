/*
 * Plays one sound from a URI without blocking. Preparation runs asynchronously and playback starts
 * once prepared. The player is released when playback completes, or at once if setting the source
 * fails.
 */
package com.example.eastsound.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

/**
 * 播放一段录音（本地或网络地址），准备好后开始，播完释放
 */
public class MP3Player {

    public void play(Context context, Uri uri) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(context, uri);
            player.setOnPreparedListener(MediaPlayer::start);
            player.setOnCompletionListener(MediaPlayer::release);
            player.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            player.release();
        }
    }
}
