/*
 * Clips its children by giving the frame an outline provider that reports a rounded rectangle over
 * its full bounds and turning on outline clipping. setCornerRadius stores the radius and asks for
 * the outline again.
 */
package com.baidu.fortunecat.baseui;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

/**
 * A frame whose content is clipped to a rounded rectangle of {@link #getCornerRadius()} pixels
 * (through its outline, which other views may copy).
 */
public class RoundCornerView extends FrameLayout {

    private int cornerRadius;

    public RoundCornerView(Context context) {
        this(context, null);
    }

    public RoundCornerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The radius is read on each outline query, and the rect follows the view's
                // current size; the default radius of 0 gives square corners.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
            }
        });
        setClipToOutline(true);
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(int radius) {
        cornerRadius = radius;
        // Without this call the old outline stays until something else refreshes it.
        invalidateOutline();
    }
}
