package com.baidu.searchbox.video.videoplayer.ui.full;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * A drawn button of the player: it knows whether it is held down (mIsPress) so that its kinds
 * can draw the pressed look, and clicks as a view does.
 */
public class BdButton extends View {
    protected boolean mIsPress;

    public BdButton(Context context) {
        super(context);
        setClickable(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mIsPress = true;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsPress = false;
                invalidate();
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
