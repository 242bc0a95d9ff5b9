// Stand-in for the Ala live SDK's image view (com.baidu.live.tbadk.widget.TbImageView): an ImageView with a
// default image and background shown until an image is set, optionally clipped round.
package com.baidu.live.tbadk.widget;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

public class TbImageView extends ImageView {
    private int defaultResource;
    private boolean autoChangeStyle = true;
    private boolean drawBorder;

    public TbImageView(Context context) {
        super(context);
    }

    public TbImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TbImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The image shown while no other is set. */
    public void setDefaultResource(int resId) {
        defaultResource = resId;
        if (getDrawable() == null && resId != 0) {
            setImageResource(resId);
        }
    }

    /** The background behind the image. */
    public void setDefaultBgResource(int resId) {
        setBackgroundResource(resId);
    }

    public void setIsRound(boolean round) {
        if (round) {
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setOval(0, 0, view.getWidth(), view.getHeight());
                }
            });
        } else {
            setOutlineProvider(ViewOutlineProvider.BACKGROUND);
        }
        setClipToOutline(round);
    }

    /** Whether the image follows the day/night skin (no skins here: the flag is kept). */
    public void setAutoChangeStyle(boolean auto) {
        autoChangeStyle = auto;
    }

    public void setDrawBorder(boolean draw) {
        drawBorder = draw;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (drawable == null && defaultResource != 0) {
            super.setImageResource(defaultResource);
            return;
        }
        super.setImageDrawable(drawable);
    }
}
