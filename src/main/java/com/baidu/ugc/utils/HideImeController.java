/*
 * Hides the soft keyboard whenever a finger goes down on a given view. init puts a touch listener
 * on that view, and each ACTION_DOWN calls hideIme, which closes the keyboard of the activity's
 * focused view and clears that view's focus. The listener returns false, so the view still gets
 * and handles the touch itself.
 */
package com.baidu.ugc.utils;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard when the user touches the given view (the screen's background) outside
 * the text being edited.
 */
public class HideImeController {

    public void init(View touchView, final Activity activity) {
        if (touchView == null || activity == null) {
            return;
        }
        touchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideIme(activity);
                }
                return false;
            }
        });
    }

    private void hideIme(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no keyboard to hide, so nothing is done.
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            focus.clearFocus();
        }
    }
}
