/*
 * A RecyclerView holder that caches an item's child views by id and offers chainable setters for
 * common view properties. get looks up each id with findViewById once and keeps the result in a
 * SparseArray. Every setter goes through get and returns this, so calls chain, as in
 * holder.setText(a, t).setVisible(b, true).
 */
package com.baidu.fortunecat.ui.grouprv;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class GroupViewHolder extends RecyclerView.ViewHolder {
    /**
     * Keyed by view id and filled lazily by get, so each id costs at most one successful
     * findViewById per holder.
     */
    private SparseArray<View> mViews;

    public GroupViewHolder(View itemView) {
        super(itemView);
        mViews = new SparseArray<>();
    }

    /**
     * The returned type is chosen by the caller's assignment and is not checked here. Asking for a
     * TextView on an id that holds an ImageView fails with a ClassCastException where the result
     * is assigned.
     */
    public <T extends View> T get(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            // If the id is absent, null is stored. The next get reads null from the cache and
            // searches again, and the calling setter then fails on the null view.
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * 设置view的背景色
     */
    public GroupViewHolder setBackgroundColor(int viewId, int color) {
        View view = get(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    /**
     * 设置view的背景图片
     */
    public GroupViewHolder setBackgroundRes(int viewId, int resId) {
        View view = get(viewId);
        view.setBackgroundResource(resId);
        return this;
    }

    /**
     * 设置imageview的图片
     */
    public GroupViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = get(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    /**
     * 设置imageview 的drawable图片
     */
    public GroupViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = get(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    /**
     * 设置imageview的图片资源
     */
    public GroupViewHolder setImageResource(int viewId, int resId) {
        ImageView view = get(viewId);
        view.setImageResource(resId);
        return this;
    }

    /**
     * 设置textview的text内容
     */
    public GroupViewHolder setText(int viewId, CharSequence text) {
        TextView view = get(viewId);
        view.setText(text);
        return this;
    }

    /**
     * 设置textview的文字颜色
     */
    public GroupViewHolder setTextColor(int viewId, int color) {
        TextView view = get(viewId);
        view.setTextColor(color);
        return this;
    }

    /**
     * 设置textview的文字大小
     */
    public GroupViewHolder setTextSize(int viewId, float textSize) {
        TextView view = get(viewId);
        view.setTextSize(textSize);
        return this;
    }

    /**
     * 设置view的可见
     */
    public GroupViewHolder setVisible(int viewId, boolean isVisible) {
        View view = get(viewId);
        // false maps to GONE, not INVISIBLE, so the view also gives up its layout space. Use the
        // int overload to pass INVISIBLE.
        view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 设置textview的text内容
     */
    public GroupViewHolder setText(int viewId, int textId) {
        // textId is a string resource id, not a number to display. Passing an int meant as text
        // calls this overload and looks up a resource.
        TextView view = get(viewId);
        view.setText(textId);
        return this;
    }

    /**
     * 设置view的可见
     */
    public GroupViewHolder setVisible(int viewId, int visible) {
        // visible is passed through unchanged, so it should be View.VISIBLE, View.INVISIBLE or
        // View.GONE.
        View view = get(viewId);
        view.setVisibility(visible);
        return this;
    }
}
