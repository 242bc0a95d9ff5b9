package com.baidu.searchbox.live.utils;

import android.view.MotionEvent;
import android.view.View;

/**
 * Dims a view while it is pressed, as a touch feedback; the touch itself goes on to its click.
 */
public class TouchStateListener implements View.OnTouchListener {
    private static final float PRESSED_ALPHA = 0.5f;
    private final View view;

    public TouchStateListener(View view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                view.setAlpha(PRESSED_ALPHA);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.setAlpha(1f);
                break;
            default:
                break;
        }
        return false;
    }
}
