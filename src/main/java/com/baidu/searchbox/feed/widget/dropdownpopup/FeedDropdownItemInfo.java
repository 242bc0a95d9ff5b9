/*
 * Holds one dropdown menu entry: icon resource id, description text, type, click callback, an
 * optional feed model, and flags for clicked and click-disabled state. Every constructor first
 * sets icon, text, type and callback through the four-argument one, then adds the model or the
 * disabled flag.
 */
package com.baidu.searchbox.feed.widget.dropdownpopup;

import android.view.View;

import com.baidu.searchbox.feed.model.FeedBaseModel;

public class FeedDropdownItemInfo {
    
    public String mDesc;
    public int mDrawableId;
    /**
     * Starts false and changes only through setClicked or a direct write to this public field.
     */
    public boolean mClicked = false;
    public int mType;
    public ItemClickCallback mClickCallback;
    public FeedBaseModel mFeedModel;

    //是否禁用Item Click
    public boolean mItemClickedDisabled = false;
    
    public FeedDropdownItemInfo(int drawableId, String desc, int type, ItemClickCallback clickCallback) {
        mDrawableId = drawableId;
        mDesc = desc;
        mType = type;
        mClickCallback = clickCallback;
    }

    public void setClicked(boolean isClicked) {
        mClicked = isClicked;
    }

    /**
     * Rewrites only the icon, text and disabled flag in place, leaving type, callback and model
     * unchanged.
     */
    public void updateItemInfo(int drawableId, String desc, boolean disabled) {
        mDrawableId = drawableId;
        mDesc = desc;
        mItemClickedDisabled = disabled;
    }

    public interface ItemClickCallback {
        void onClick(View view);
    }

    /**
     * Chains to the base constructor so the shared fields are set before the model is attached.
     */
    public FeedDropdownItemInfo(int drawableId, String desc, int type, FeedBaseModel feedModel, ItemClickCallback clickCallback) {
        this(drawableId, desc, type, clickCallback);
        mFeedModel = feedModel;
    }

    public FeedDropdownItemInfo(int drawableId, String desc, int type, boolean disabled, ItemClickCallback clickCallback) {
        this(drawableId, desc, type, clickCallback);
        mItemClickedDisabled = disabled;
    }
}
