/*
 * A bottom toolbar for the preview screen that inflates layout_preview_below_tools into itself.
 * Taps on its save-draft and next views are forwarded to one OnPreviewBelowToolsClickListener. It
 * also exposes the first-shot guide view and the next view, and lets the host resize or hide the
 * next view and hide the save-draft view.
 */
package com.baidu.ugc.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.ugc.Application;
import com.baidu.ugc.R;
import com.baidu.ugc.utils.DensityUtils;

public class PreviewBelowToolsView extends FrameLayout implements View.OnClickListener {
    private View mRootView;
    private View mSaveDraftView;
    private View mPreviewNextView;
    private OnPreviewBelowToolsClickListener mOnPreviewBelowToolsClickListener;
    private FirstlyShootGuideView mFirstlyShootGuideView;
    public PreviewBelowToolsView(@NonNull Context context) {
        this(context, null);
    }

    public PreviewBelowToolsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewBelowToolsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        // Listeners are attached after initView because they need the views it looks up.
        initListener();
    }

    private void initListener() {
        mSaveDraftView.setOnClickListener(this);
        mPreviewNextView.setOnClickListener(this);
    }

    private void initView() {
        // Passing this as the root attaches the inflated layout as a child, and the returned view
        // is this frame itself.
        mRootView = FrameLayout.inflate(getContext(), R.layout.layout_preview_below_tools, this);
        mSaveDraftView = mRootView.findViewById(R.id.ugc_capture_save_draft);
        mPreviewNextView = mRootView.findViewById(R.id.ugc_capture_preview_next);
        mFirstlyShootGuideView = mRootView.findViewById(R.id.ugc_preview_firstly_shoot_guide);
    }

    /**
     * 首拍引导
     */
    public FirstlyShootGuideView getFirstlyShootGuideView() {
        return mFirstlyShootGuideView;
    }
    public View getPreviewNextView() {
        return mPreviewNextView;
    }
    @Override
    public void onClick(View view) {
        // Without a listener, taps are ignored.
        if (null == mOnPreviewBelowToolsClickListener) {
            return;
        }
        int id = view.getId();
        if (id == R.id.ugc_capture_save_draft) {
            mOnPreviewBelowToolsClickListener.onSaveDraftClick();
        } else if (id == R.id.ugc_capture_preview_next) {
            mOnPreviewBelowToolsClickListener.onPreviewNextClick();
        }
    }

    public void setOnPreviewBelowToolsClickListener(OnPreviewBelowToolsClickListener onPreviewBelowToolsClickListener) {
        this.mOnPreviewBelowToolsClickListener = onPreviewBelowToolsClickListener;
    }

    public void setPreviewNextViewLayout(int width){
        // The width argument is in dp, so 100 becomes 100 dp in pixels, and the current height is
        // kept. The new RelativeLayout params with CENTER_IN_PARENT replace the old ones, so they
        // take effect under a RelativeLayout parent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils.dip2px(Application.get(), width), mPreviewNextView.getLayoutParams().height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mPreviewNextView.setLayoutParams(params);
    }

    public void setPreviewNextVisibility(int visibility){
        mPreviewNextView.setVisibility(visibility);
    }

    public void setSaveDraftVisibility(int visibility) {
        mSaveDraftView.setVisibility(visibility);
    }

    /**
     * Each method matches one toolbar view and is called on that view's click.
     */
    public interface OnPreviewBelowToolsClickListener{
        void onSaveDraftClick();
        void onPreviewNextClick();
    }
}
