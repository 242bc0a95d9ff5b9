/*
 * Pairs a FeedDropdownPopViewBuilder with an anchor view behind static factories. Callers build it
 * with makePopup, then call show, dismiss, isShowing or notifyDataChange, and each call forwards
 * to the builder. The anchor is stored at creation and used only when show runs.
 */
package com.baidu.searchbox.feed.widget.dropdownpopup;

import android.content.Context;
import android.view.View;

import com.baidu.searchbox.feed.widget.dropdownpopup.view.AbsDropdownPopupView;

import java.util.ArrayList;

/**
 * 提供公共的popup工厂方法。
 */
public class FeedDropdownPop {
    private FeedDropdownPopViewBuilder viewBuilder;
    private View anchorView;

    /**
     * Passes a null custom view, so the builder falls back to a default DropdownPopupView.
     */
    public static FeedDropdownPop makePopup(Context context, ArrayList<FeedDropdownItemInfo> itemList, View anchorView) {
        return makePopup(context, itemList, anchorView, null);
    }

    public static FeedDropdownPop makePopup(Context context, ArrayList<FeedDropdownItemInfo> itemList, View anchorView, AbsDropdownPopupView popView) {
        // Only the context is checked; a null item list or anchor is passed on unchanged.
        if (context == null) {
            throw new IllegalArgumentException("Context can not be NULL");
        }
        FeedDropdownPop dropdownPop = new FeedDropdownPop();
        dropdownPop.viewBuilder = new FeedDropdownPopViewBuilder(context, itemList, popView);
        dropdownPop.anchorView = anchorView;
        return dropdownPop;
    }

    public void dismiss() {
        if (viewBuilder != null) {
            viewBuilder.dismiss();
        }
    }

    /**
     * Reports false when there is no builder, for example when the instance was made with the
     * default constructor rather than makePopup.
     */
    public boolean isShowing() {
        return viewBuilder != null && viewBuilder.isShowing();
    }

    public void notifyDataChange() {
        if (viewBuilder != null) {
            viewBuilder.notifyDataChange();
        }
    }

    /**
     * Returns this so makePopup(...).show() can be chained, and does nothing when the builder is
     * absent.
     */
    public FeedDropdownPop show() {
        if (viewBuilder != null) {
            viewBuilder.show(anchorView);
        }
        return this;
    }
}
