/*
 * Image button that holds one of three flash states and shows the drawable at the same index in
 * ICON_RES; every constructor starts it in the disabled state.
 */
package com.baidu.ugc.ui.module;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.baidu.ugc.R;

public class FlashSelectView extends AppCompatImageView{
    /**
     * The state values double as indexes into ICON_RES, so their order must match the drawable
     * order.
     */
    public final static int STATE_AUTO = 0;
    public final static int  STATE_ENABLED = 1;
    public final static int STATE_DISABLED = 2;

    private final static int[] ICON_RES={
            R.drawable.ugc_capture_flash_auto_light,
            R.drawable.ugc_capture_flash_enable_light,
            R.drawable.ugc_capture_flash_disabled_light
    };

    private int mCurrentState=STATE_AUTO;

    public FlashSelectView(Context context) {
        super(context);
        setupViews();
    }

    public FlashSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    public FlashSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews();
    }

    private void setupViews() {
        // Every constructor replaces the field's STATE_AUTO initial value with STATE_DISABLED and
        // its icon.
        setFlashState(STATE_DISABLED);
    }
    public int getSplashState(){
        return mCurrentState;
    }
    public void setFlashState(int state){
        // Out-of-range values such as 3 or -1 are ignored, and the current state and icon are
        // kept.
        if(state >=STATE_AUTO && state <= STATE_DISABLED){
            mCurrentState = state;
            setImageResource(ICON_RES[mCurrentState]);
        }
    }
}
