/*
 * Registers one PhoneStateListener with the system TelephonyManager from listenPhoneState until
 * cancelListenPhoneState. Whenever the call state leaves idle (ringing or off-hook) while VControl
 * reports playing, it pauses through pauseInside.
 */
package com.baidu.searchbox.video.videoplayer;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.baidu.searchbox.video.videoplayer.vplayer.VControl;

/**
 * Pauses the playing video when a call rings or is taken.
 */
public class BdVideoPhoneStateHandler {
    private final TelephonyManager mTelephonyManager;
    private final PhoneStateListener mListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            // A return to idle after the call does nothing here, so playback is not resumed.
            if (state != TelephonyManager.CALL_STATE_IDLE && VControl.getControl().isPlaying()) {
                VControl.getControl().pauseInside();
            }
        }
    };

    public BdVideoPhoneStateHandler(Context context) {
        // A null context leaves the manager null, and listen then does nothing.
        mTelephonyManager = context == null ? null
                : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public void listenPhoneState() {
        listen(PhoneStateListener.LISTEN_CALL_STATE);
    }

    public void cancelListenPhoneState() {
        // Passing LISTEN_NONE with the same listener object stops its callbacks.
        listen(PhoneStateListener.LISTEN_NONE);
    }

    private void listen(int events) {
        if (mTelephonyManager == null) {
            return;
        }
        try {
            mTelephonyManager.listen(mListener, events);
        } catch (SecurityException e) {
            // Without the phone state permission the player simply isn't paused by calls.
        }
    }
}
