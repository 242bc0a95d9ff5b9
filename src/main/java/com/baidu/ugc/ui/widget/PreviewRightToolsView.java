/*
 * A side toolbar for the preview screen with theme, effect and images entries. Taps are routed by
 * view id to one OnPreviewRightToolsClickListener. isMultiMediaChange switches between two sets:
 * the theme and images entries for multi-media content, or the effect entry alone otherwise.
 */
package com.baidu.ugc.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.ugc.R;

public class PreviewRightToolsView extends FrameLayout implements View.OnClickListener {
    private View mRootView;
    private View mThemeView;
    private View mEffectContainerView;
    private View mImagesView;

    private OnPreviewRightToolsClickListener mOnPreviewRightToolsClickListener;

    public PreviewRightToolsView(@NonNull Context context) {
        this(context, null);
    }

    public PreviewRightToolsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewRightToolsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        // Listeners need the views that initView finds, so this order is fixed.
        initListener();
    }

    private void initListener() {
        mThemeView.setOnClickListener(this);
        mEffectContainerView.setOnClickListener(this);
        mImagesView.setOnClickListener(this);
    }

    private void initView() {
        mRootView = FrameLayout.inflate(getContext(), R.layout.layout_preview_below_tools, this);
        mThemeView = mRootView.findViewById(R.id.ugc_capture_theme);
        mEffectContainerView = mRootView.findViewById(R.id.ugc_capture_effect_container);
        mImagesView = mRootView.findViewById(R.id.ugc_capture_images);
    }

    /**
     * Every call sets all three visibilities, so the result depends only on the latest argument.
     * true shows theme and images and hides effect; false does the reverse.
     */
    public void isMultiMediaChange(boolean isMultiMedia) {
        if (isMultiMedia) {
            mEffectContainerView.setVisibility(GONE);
            mThemeView.setVisibility(VISIBLE);
            mImagesView.setVisibility(VISIBLE);
        } else {
            mThemeView.setVisibility(GONE);
            mImagesView.setVisibility(GONE);
            mEffectContainerView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Taps made before a listener is set are ignored.
        if (null == mOnPreviewRightToolsClickListener) {
            return;
        }
        int id = view.getId();
        if (id == R.id.ugc_capture_theme) {
            mOnPreviewRightToolsClickListener.onThemeClick();
        } else if (id == R.id.ugc_capture_effect_container) {
            mOnPreviewRightToolsClickListener.onEffectContainerClick();
        } else if (id == R.id.ugc_capture_images) {
            mOnPreviewRightToolsClickListener.onImagesClick();
        }
    }

    public void setOnPreviewRightToolsClickListener(OnPreviewRightToolsClickListener onPreviewRightToolsClickListener) {
        this.mOnPreviewRightToolsClickListener = onPreviewRightToolsClickListener;
    }

    /**
     * One callback per toolbar entry, chosen by the tapped view's id.
     */
    public interface OnPreviewRightToolsClickListener{
        void onThemeClick();
        void onEffectContainerClick();
        void onImagesClick();
    }
}
