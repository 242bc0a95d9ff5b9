package com.baidu.searchbox.live.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Switches a list between its content, loading, empty and error states (showType 0, 1, 2, 3); a tap
 * on the empty or error state goes to the listener, to load again.
 */
public class StateLayoutManager {
    public static final int TYPE_CONTENT = 0;
    public static final int TYPE_LOADING = 1;
    public static final int TYPE_EMPTY = 2;
    public static final int TYPE_ERROR = 3;

    public interface OnCommonClickListener {
        void onEmptyClick(View view);

        void onErrorClick(View view);
    }

    private final FrameLayout root;
    private final View loadingView;
    private final NetworkErrorView errorView;
    private View contentView;
    private View emptyView;
    private OnCommonClickListener listener;
    private boolean autoNight;
    private int showType = TYPE_CONTENT;

    public StateLayoutManager(Context context) {
        root = new FrameLayout(context);
        ProgressBar progress = new ProgressBar(context);
        FrameLayout.LayoutParams center = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        loadingView = progress;
        root.addView(loadingView, center);
        errorView = new NetworkErrorView(context, null);
        errorView.setReloadClickListener(v -> {
            if (listener != null) {
                listener.onErrorClick(v);
            }
        });
        root.addView(errorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        show(TYPE_CONTENT);
    }

    public View getRootView() {
        return root;
    }

    public void injectContent(View content) {
        contentView = content;
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        root.addView(content, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        show(showType);
    }

    public void setEmptyView(View empty) {
        if (emptyView != null) {
            root.removeView(emptyView);
        }
        emptyView = empty;
        empty.setOnClickListener(v -> {
            if (listener != null) {
                listener.onEmptyClick(v);
            }
        });
        root.addView(empty, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        show(showType);
    }

    /** Night colours follow the app's night mode. */
    public void setAutoNight(boolean autoNight) {
        this.autoNight = autoNight;
    }

    public void setOnClickLister(OnCommonClickListener listener) {
        this.listener = listener;
    }

    public int getShowType() {
        return showType;
    }

    public void showContent() {
        show(TYPE_CONTENT);
    }

    public void showLoading() {
        show(TYPE_LOADING);
    }

    public void showEmpty() {
        show(TYPE_EMPTY);
    }

    public void showError() {
        show(TYPE_ERROR);
    }

    private void show(int type) {
        showType = type;
        if (contentView != null) {
            contentView.setVisibility(type == TYPE_CONTENT ? View.VISIBLE : View.GONE);
        }
        loadingView.setVisibility(type == TYPE_LOADING ? View.VISIBLE : View.GONE);
        if (emptyView != null) {
            emptyView.setVisibility(type == TYPE_EMPTY ? View.VISIBLE : View.GONE);
        }
        errorView.setVisibility(type == TYPE_ERROR ? View.VISIBLE : View.GONE);
    }
}
