/*
 * Requests short-lived focus on the music stream and gives it back, passing itself as the listener
 * both times, so the abandon must come from the instance that asked; focus changes arrive but are
 * ignored.
 */
package com.baidu.fortunecat.im.util.audio;

import android.content.Context;
import android.media.AudioManager;

/** Takes the audio focus while a voice message plays, and gives it back after. */
public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {

    private final AudioManager mAudioManager;

    public AudioFocusHelper(Context context) {
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public boolean requestFocus() {
        // False when there is no audio service or focus is not granted.
        return mAudioManager != null && mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public boolean abandonFocus() {
        return mAudioManager != null
                && mAudioManager.abandonAudioFocus(this) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
    }
}
