// Stand-in for the feed SDK's row lifecycle (com.baidu.searchbox.feed.template.control): passes the list page's start,
// resume, pause, stop and destroy on to the rows on screen that follow a view lifecycle.
package com.baidu.searchbox.feed.template.control;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.searchbox.ui.common.IViewLifecycle;

public class TemplateLifecycleControl {
    private interface Step {
        void apply(IViewLifecycle row);
    }

    private static void each(RecyclerView.LayoutManager lm, Step step) {
        if (lm == null) {
            return;
        }
        for (int i = 0; i < lm.getChildCount(); i++) {
            View child = lm.getChildAt(i);
            if (child instanceof IViewLifecycle) {
                step.apply((IViewLifecycle) child);
            }
        }
    }

    public void performOnStart(RecyclerView.LayoutManager lm) {
        each(lm, IViewLifecycle::onViewStart);
    }

    public void performOnResume(RecyclerView.LayoutManager lm) {
        each(lm, IViewLifecycle::onViewResume);
    }

    public void performOnPause(RecyclerView.LayoutManager lm) {
        each(lm, IViewLifecycle::onViewPause);
    }

    public void performOnStop(RecyclerView.LayoutManager lm) {
        each(lm, IViewLifecycle::onViewStop);
    }

    public void performOnDestroy(RecyclerView.LayoutManager lm) {
        each(lm, IViewLifecycle::onViewDestroy);
    }
}
