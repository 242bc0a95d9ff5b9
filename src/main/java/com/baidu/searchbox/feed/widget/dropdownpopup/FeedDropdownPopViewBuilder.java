/*
 * Chooses the concrete popup behind IPopView and forwards operations to it. The constructor holds
 * the context weakly, stores the item list and the optional custom view, then builds the popup
 * once. buildPopup returns null if the context is already gone, the custom view if one was given,
 * and otherwise a new DropdownPopupView. Every operation null-checks the popup, so a builder
 * without one does nothing.
 */
package com.baidu.searchbox.feed.widget.dropdownpopup;

import android.content.Context;
import android.view.View;

import com.baidu.searchbox.feed.widget.dropdownpopup.view.AbsDropdownPopupView;
import com.baidu.searchbox.feed.widget.dropdownpopup.view.DropdownPopupView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class FeedDropdownPopViewBuilder {
    /**
     * Read only by buildPopup during construction, so a later loss of the context does not affect
     * an already built popup.
     */
    private final WeakReference<Context> mContextRef;
    private final ArrayList<FeedDropdownItemInfo> mItemListInfo;
    private IPopView mPopupWindow;
    private AbsDropdownPopupView mCustomPopupWindow;

    public FeedDropdownPopViewBuilder(Context context, ArrayList<FeedDropdownItemInfo> itemList, AbsDropdownPopupView popupWindow){
        mContextRef = new WeakReference<>(context);
        mItemListInfo = itemList;
        mCustomPopupWindow = popupWindow;
        // Built once here; if the context is null at this point, the popup stays null for the
        // builder's whole life.
        mPopupWindow = buildPopup();
    }
    private IPopView buildPopup() {
        Context context = mContextRef.get();
        if (context == null) {
            return null;
        }
        if (mCustomPopupWindow == null) {
            return new DropdownPopupView(context);
        }
        return mCustomPopupWindow;
    }

    public void dismiss() {
        // Dismisses only while showing, so repeated calls are no-ops.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    public void notifyDataChange() {
        if (mPopupWindow != null) {
            mPopupWindow.notifyDataChange();
        }
    }

    public void show(View anchorView) {
        if (mPopupWindow != null) {
            // Each show passes the stored list to the view again before displaying it at the
            // anchor.
            mPopupWindow.setListInfo(mItemListInfo);
            mPopupWindow.show(anchorView);
        }
    }

    public interface IPopView {
        void setListInfo(ArrayList<FeedDropdownItemInfo> feedDropdownItemInfos);
        void show(View center);
        void dismiss();
        boolean isShowing();
        void notifyDataChange();
        /**
         * The size setters are part of the contract but are not called from this builder.
         */
        void setWidth(int windowWidth);
        void setHeight(int windowHeight);
    }
}
