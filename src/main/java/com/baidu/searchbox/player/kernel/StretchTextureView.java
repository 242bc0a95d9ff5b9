package com.baidu.searchbox.player.kernel;

import android.content.Context;
import android.view.TextureView;

/**
 * A TextureView that a video is drawn on, sized to the video by its render style: 0 fits the
 * video inside the view (keeping its shape), 1 stretches it over the view, 2 fills the view
 * (keeping its shape, cutting off what stands out).
 */
public class StretchTextureView extends TextureView {
    private int mRenderStyle;
    private int mVideoWidth;
    private int mVideoHeight;

    public StretchTextureView(Context context) {
        super(context);
    }

    public void setRenderStyle(int renderStyle) {
        mRenderStyle = renderStyle;
        requestLayout();
    }

    public void setVideoWidthAndHeight(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        if (mVideoWidth > 0 && mVideoHeight > 0 && mRenderStyle != 1) {
            float viewRatio = (float) width / height;
            float videoRatio = (float) mVideoWidth / mVideoHeight;
            boolean widthLimits = videoRatio > viewRatio;
            if (mRenderStyle == 2) {
                widthLimits = !widthLimits;
            }
            if (widthLimits) {
                height = (int) (width / videoRatio);
            } else {
                width = (int) (height * videoRatio);
            }
        }
        setMeasuredDimension(width, height);
    }
}
