/*
 * Base of the panels shown when a video ends. Every constructor runs init, which asks the subclass
 * for its content through onCreateView, centers it, and makes the whole panel clickable. A click
 * goes to the item listener if one is set. Subclasses follow the player through the abstract state
 * callbacks. The share-panel flag is only stored here, starting true, for subclasses or owners to
 * read.
 */
package com.baidu.searchbox.video.videoplayer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The panel over the player when a video ends (replay, share): each kind builds its view in
 * onCreateView and follows the player's states. A click on the panel goes to its item listener.
 */
public abstract class BaseVideoPlayEndUI extends FrameLayout {
    public interface OnItemClickListener {
        void onItemClick(View view);
    }

    private OnItemClickListener mOnItemClickListener;
    private boolean mShowSharePanel = true;

    public BaseVideoPlayEndUI(Context context) {
        super(context);
        init(context);
    }

    public BaseVideoPlayEndUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseVideoPlayEndUI(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public BaseVideoPlayEndUI(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // This runs inside the superclass constructor, before a subclass's own field initializers,
        // so an onCreateView implementation cannot rely on its fields being set yet.
        View view = onCreateView(context);
        // A null view is allowed; the panel then stays empty but still takes clicks.
        if (view != null) {
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    android.view.Gravity.CENTER));
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before setOnItemClickListener are dropped; v is this panel, not the child
                // view.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v);
                }
            }
        });
    }

    public abstract View onCreateView(Context context);

    public abstract void onPlayBtnVisible(int visibility);

    public abstract void onPlayEndState();

    public abstract void onPlayingState();

    public abstract void onStandardWakeState();

    public abstract void onLightWakeState();

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public boolean isShowSharePanel() {
        return mShowSharePanel;
    }

    public void setShowSharePanel(boolean show) {
        mShowSharePanel = show;
    }
}
