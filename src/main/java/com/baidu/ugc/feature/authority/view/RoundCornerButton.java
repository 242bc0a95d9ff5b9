/*
 * A centred, clickable TextView whose background colour is drawn as a pill. Each size change
 * rounds the corners to half the new height. A plain ColorDrawable is replaced by a
 * GradientDrawable of the same colour; other backgrounds are left as they are.
 */
package com.baidu.ugc.feature.authority.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/** A text button whose background colour is drawn with corners rounded to half its height. */
public class RoundCornerButton extends TextView {

    public RoundCornerButton(Context context) {
        this(context, null);
    }

    public RoundCornerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Drawable background = getBackground();
        // The swap happens only once, because later size changes take the GradientDrawable branch.
        if (background instanceof ColorDrawable) {
            GradientDrawable rounded = new GradientDrawable();
            rounded.setColor(((ColorDrawable) background).getColor());
            // A height of 96 gives a radius of 48, so both ends become semicircles.
            rounded.setCornerRadius(h / 2f);
            setBackground(rounded);
        } else if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setCornerRadius(h / 2f);
        }
    }
}
