/*
 * A horizontal row holding an optional network icon, loaded through Fresco, followed by
 * single-line text ellipsized at the end, on a rounded, bordered background. ParamConfig collects
 * the settings through chained setters. updateView applies them and keeps the config, which
 * calculateShowWidth later reads, so updateView must run first. While the view is pressed its
 * alpha drops to 0.2.
 */
package com.baidu.searchbox.feed.template.component;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baidu.searchbox.feed.util.FeedUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class TextDrawableWithBorder extends LinearLayout {
    private Context mContext;
    private SimpleDraweeView mDraweeView;
    private TextView mText;
    private ParamConfig mParamConfig;

    /**
     * Each setter returns the config for chaining. Sizes are in pixels, and an unset color stays
     * 0, which is transparent. padding must be set, because updateView and calculateShowWidth read
     * its fields directly.
     */
    public static class ParamConfig {
        private String text;
        private int textSizePx;
        private int textColor;
        private int borderWidthPx;
        private int borderColor;
        private int borderRadiusPx;
        private int backgroundColor;
        private String icon;
        private Drawable iconDefault;
        private int iconHeightPx;
        private int iconWidthPx;
        private int textIconSpacePx;
        private Rect padding;

        public ParamConfig text(String text) {
            this.text = text;
            return this;
        }

        public ParamConfig textSize(int textSizePx) {
            this.textSizePx = textSizePx;
            return this;
        }

        public ParamConfig textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public ParamConfig borderWidth(int borderWidthPx) {
            this.borderWidthPx = borderWidthPx;
            return this;
        }

        public ParamConfig borderColor(int borderColor) {
            this.borderColor = borderColor;
            return this;
        }

        public ParamConfig borderRadius(int borderRadiusPx) {
            this.borderRadiusPx = borderRadiusPx;
            return this;
        }

        public ParamConfig backgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public ParamConfig icon(String icon) {
            this.icon = icon;
            return this;
        }

        public ParamConfig iconDefault(Drawable iconDefault) {
            this.iconDefault = iconDefault;
            return this;
        }

        public ParamConfig iconHeight(int iconHeightPx) {
            this.iconHeightPx = iconHeightPx;
            return this;
        }

        public ParamConfig iconWidth(int iconWidthPx) {
            this.iconWidthPx = iconWidthPx;
            return this;
        }

        public ParamConfig textIconSpace(int textIconSpacePx) {
            this.textIconSpacePx = textIconSpacePx;
            return this;
        }

        public ParamConfig padding(Rect padding) {
            this.padding = padding;
            return this;
        }

    }

    public TextDrawableWithBorder(Context context) {
        super(context);
        initView();
    }

    public TextDrawableWithBorder(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * The icon view is added before the text, so the icon sits on the left; both are centered
     * vertically.
     */
    private void initView() {
        mContext = getContext();
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mDraweeView = new SimpleDraweeView(mContext);
        addView(mDraweeView);
        mText = new TextView(mContext);
        mText.setSingleLine(true);
        mText.setEllipsize(TextUtils.TruncateAt.END);
        addView(mText);
    }

    /**
     * Width = (icon width + spacing, if an icon URL is set) + border width + left padding + text
     * width + right padding, e.g. (20 + 4) + 1 + 6 + 40 + 6 = 77. The float text width is
     * truncated by the compound add.
     */
    public int calculateShowWidth() {
        int width = 0;
        if (!TextUtils.isEmpty(mParamConfig.icon)) {
            width += mParamConfig.iconWidthPx + mParamConfig.textIconSpacePx;
        }
        width += mParamConfig.borderWidthPx + mParamConfig.padding.left;
        width += mText.getPaint().measureText(mParamConfig.text);
        width += mParamConfig.padding.right;
        return width;
    }

    /**
     * The old controller is passed so Fresco can reuse it when the icon changes, and animated
     * images start playing by themselves.
     */
    public void loadIcon(String icon) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(FeedUtil.getUri(icon)).build();

        BaseControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(
                    String id,
                    @Nullable ImageInfo imageInfo,
                    @Nullable Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);
            }
        };

        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
                .setOldController(mDraweeView.getController())
                .setAutoPlayAnimations(true)
                .setControllerListener(listener);

        builder.setImageRequest(request);
        AbstractDraweeController controller = builder.build();
        mDraweeView.setController(controller);
    }

    /**
     * DOWN dims the view to 20% alpha and UP or CANCEL restore it; other actions leave alpha as it
     * is. The event is always passed to super, so normal click handling still runs.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setAlpha(0.2f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setAlpha(1f);
                break;

        }
        return super.onTouchEvent(event);
    }

    /**
     * The text size is set in raw pixels so the system font scale does not change it. A new
     * background drawable is built on each call from the fill color, corner radius and stroke.
     */
    public void updateView(ParamConfig paramConfig) {
        mParamConfig = paramConfig;
        mText.setText(paramConfig.text);
        mText.setTextColor(paramConfig.textColor);
        mText.setTextSize(TypedValue.COMPLEX_UNIT_PX, paramConfig.textSizePx);
        setPadding(paramConfig.padding.left, paramConfig.padding.top, paramConfig.padding.right, paramConfig.padding.bottom);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(paramConfig.backgroundColor);
        drawable.setCornerRadius(paramConfig.borderRadiusPx);
        drawable.setStroke(paramConfig.borderWidthPx, paramConfig.borderColor);
        setBackground(drawable);
        // With an icon, the placeholder shows until the image loads. The icon view is sized from
        // the config, and left padding on the text makes the gap between icon and text.
        if (!TextUtils.isEmpty(paramConfig.icon)) {
            mDraweeView.setVisibility(View.VISIBLE);
            mDraweeView.getHierarchy().setPlaceholderImage(paramConfig.iconDefault, ScalingUtils.ScaleType.FIT_XY);
            mDraweeView.setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout.LayoutParams params = new LayoutParams(paramConfig.iconWidthPx, paramConfig.iconHeightPx);
            mDraweeView.setLayoutParams(params);
            loadIcon(paramConfig.icon);
            mText.setPadding(paramConfig.textIconSpacePx, 0, 0, 0);
        } else {
            // GONE keeps the hidden icon view from taking space, and the text padding is cleared
            // so no gap is left behind.
            mDraweeView.setVisibility(View.GONE);
            mText.setPadding(0, 0, 0, 0);
        }
    }
}
