// Stand-in for the app framework's BaseActivity: a FragmentActivity that plays the transition pair
// set through setNextPendingTransition when it opens (enter pair) and when it finishes (exit pair),
// and hears of night-mode changes. It has no swipe-to-close gesture.
package com.baidu.searchbox.appframework;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
    private static int[] sNextTransition;
    private int[] mTransition;

    /** The animations of the next BaseActivity to open: in and out on opening, in and out on finishing. */
    public static void setNextPendingTransition(int enterIn, int enterOut, int exitIn, int exitOut) {
        sNextTransition = new int[]{enterIn, enterOut, exitIn, exitOut};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTransition = sNextTransition;
        sNextTransition = null;
        if (mTransition != null) {
            overridePendingTransition(mTransition[0], mTransition[1]);
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (mTransition != null) {
            overridePendingTransition(mTransition[2], mTransition[3]);
        }
    }

    /** Swipe-right-to-close is not part of this stand-in: there is nothing to switch. */
    public void setEnableSliding(boolean enable) {
    }

    /** Called when the app switches night mode on or off. */
    public void onNightModeChanged(boolean enable) {
    }
}
