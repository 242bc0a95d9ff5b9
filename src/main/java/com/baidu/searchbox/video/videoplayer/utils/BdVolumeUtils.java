/*
 * Reads and sets the music stream's volume through AudioManager. A null context reads as volume 0
 * and makes setVolume do nothing.
 */
package com.baidu.searchbox.video.videoplayer.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * The music stream's volume, which the player's gestures and mute button change.
 */
public final class BdVolumeUtils {
    private BdVolumeUtils() {
    }

    private static AudioManager audio(Context context) {
        return context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static int getVolume(Context context) {
        AudioManager manager = audio(context);
        // 0 also comes back when the audio service is missing, which looks the same as silence.
        return manager == null ? 0 : manager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public static int getMaxVolume(Context context) {
        AudioManager manager = audio(context);
        return manager == null ? 0 : manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Sets the volume, kept within 0 and the maximum.
     */
    public static void setVolume(Context context, int volume) {
        AudioManager manager = audio(context);
        if (manager == null) {
            return;
        }
        int max = manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // With a maximum of 15, asking for 20 sets 15 and asking for -2 sets 0. Flags 0 means no
        // system volume panel shows.
        manager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.max(0, Math.min(volume, max)), 0);
    }
}
