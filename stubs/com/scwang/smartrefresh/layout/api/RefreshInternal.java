// Stand-in for SmartRefreshLayout 1.x's RefreshInternal (com.scwang.smartrefresh.layout): what a
// header is told by the layout while it is pulled, refreshing and finishing.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import androidx.annotation.NonNull;

public interface RefreshInternal {
    @NonNull
    View getView();

    void setPrimaryColors(int... colors);

    /** The pull moves: percent is offset / height, and exceeds 1 past the refresh point. */
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    /** The refresh starts; the header shows its animation. */
    void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight);

    /** The refresh ends; returns how long (ms) the header wants to stay before closing. */
    int onFinish(@NonNull RefreshLayout refreshLayout, boolean success);
}
