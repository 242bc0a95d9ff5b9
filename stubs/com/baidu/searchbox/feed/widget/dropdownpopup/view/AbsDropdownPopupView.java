// Stand-in for the feed UI's dropdown menu popups (com.baidu.searchbox.feed.widget.dropdownpopup.view): a popup under the
// anchor listing the rows (icon and text); a click on an enabled row marks it clicked, tells its callback and closes.
package com.baidu.searchbox.feed.widget.dropdownpopup.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.searchbox.feed.widget.dropdownpopup.FeedDropdownItemInfo;
import com.baidu.searchbox.feed.widget.dropdownpopup.FeedDropdownPopViewBuilder;

import java.util.ArrayList;

public abstract class AbsDropdownPopupView implements FeedDropdownPopViewBuilder.IPopView {
    protected final Context mContext;
    private final PopupWindow mPopupWindow;
    private final LinearLayout mContent;
    private ArrayList<FeedDropdownItemInfo> mItems;

    public AbsDropdownPopupView(Context context) {
        mContext = context;
        mContent = new LinearLayout(context);
        mContent.setOrientation(LinearLayout.VERTICAL);
        mContent.setBackgroundColor(Color.WHITE);
        mPopupWindow = new PopupWindow(mContent, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
    }

    @Override
    public void setListInfo(ArrayList<FeedDropdownItemInfo> items) {
        mItems = items;
        notifyDataChange();
    }

    @Override
    public void notifyDataChange() {
        mContent.removeAllViews();
        if (mItems == null) {
            return;
        }
        for (final FeedDropdownItemInfo item : mItems) {
            if (item == null) {
                continue;
            }
            TextView row = new TextView(mContext);
            row.setText(item.mDesc);
            if (item.mDrawableId != 0) {
                row.setCompoundDrawablesWithIntrinsicBounds(item.mDrawableId, 0, 0, 0);
            }
            row.setEnabled(!item.mItemClickedDisabled);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.setClicked(true);
                    if (item.mClickCallback != null) {
                        item.mClickCallback.onClick(v);
                    }
                    dismiss();
                }
            });
            mContent.addView(row);
        }
    }

    @Override
    public void show(View anchor) {
        mPopupWindow.showAsDropDown(anchor);
    }

    @Override
    public void dismiss() {
        mPopupWindow.dismiss();
    }

    @Override
    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    @Override
    public void setWidth(int width) {
        mPopupWindow.setWidth(width);
    }

    @Override
    public void setHeight(int height) {
        mPopupWindow.setHeight(height);
    }
}
