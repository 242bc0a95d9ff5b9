/*
 * A RelativeLayout that passes two events on to optional callbacks. Configuration changes come
 * from the view framework, and soft-keyboard visibility is pushed in by callers through
 * setSoftInputBoardChange. Each event has one listener slot, and its setter replaces whatever was
 * there before.
 */
package com.baidu.live.giftshow;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AlaGiftShowPanel extends RelativeLayout {
    private ConfigurationChangedListener mConfigurationChangedListener;
    private SoftInputBoardChangeChangedListener softInputBoardChangeChangedListener;

    public interface ConfigurationChangedListener {
        void onConfigurationChanged(Configuration configuration);
    }

    public interface SoftInputBoardChangeChangedListener {
        void onSoftBoardChanged(boolean isShow);
    }

    public AlaGiftShowPanel(Context context) {
        super(context);
    }

    public AlaGiftShowPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlaGiftShowPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The superclass handles the change first, and then the listener, if one is set, receives the
     * same object. That object can be null when AlaGiftViewPanelController.onScreenSizeChange
     * invokes this directly.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.mConfigurationChangedListener != null) {
            this.mConfigurationChangedListener.onConfigurationChanged(newConfig);
        }
    }

    public void setConfigurationChangedListener(ConfigurationChangedListener listener) {
        this.mConfigurationChangedListener = listener;
    }

    /**
     * A keyboard listener must be set before this is called, because it is invoked without a null
     * check.
     */
    public void setSoftInputBoardChange(boolean isShow) {
        this.softInputBoardChangeChangedListener.onSoftBoardChanged(isShow);
    }

    public void setSoftInputBoardChangeChangedListener(SoftInputBoardChangeChangedListener softInputBoardChangeChangedListener) {
        this.softInputBoardChangeChangedListener = softInputBoardChangeChangedListener;
    }
}
