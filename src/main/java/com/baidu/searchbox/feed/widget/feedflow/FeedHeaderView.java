/*
 * Header above the feed that keeps a list of views registered through addHeaderChild and places
 * them in its inner container only when update runs. update clears the container and re-adds every
 * registered view in order, first calling update on those that implement IHeaderChild.
 * onFontSizeChanged forwards the new level to the IHeaderChild views currently in the container.
 */
package com.baidu.searchbox.feed.widget.feedflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baidu.searchbox.feed.core.R;
import com.baidu.searchbox.feed.template.FeedLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class FeedHeaderView extends FeedLinearLayout {

    private LinearLayout mContainer;
    private Context mContext;
    /**
     * Registered views in the order they were added. The list is created on the first
     * addHeaderChild, so it is null until then.
     */
    private List<View> mHeaderViews;

    public FeedHeaderView(Context context) {
        this(context, null);
    }

    public FeedHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initLayout(context);
    }

    private void initLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.feed_header_view, this, true);
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mContainer = (LinearLayout) findViewById(R.id.header_container);
        mContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Only records the view; nothing is shown until update. Each view should be added once,
     * because update adds every entry, and ViewGroup.addView throws when a child already has a
     * parent.
     */
    public void addHeaderChild(View view) {
        if (mHeaderViews == null) {
            mHeaderViews = new ArrayList<View>(2);
        }
        mHeaderViews.add(view);
    }

    @Override
    public void onFontSizeChanged(int newFontSizeLevel) {
        // Reaches only views already placed by update; views registered since the last update are
        // skipped.
        if (mContainer != null && mContainer.getChildCount() > 0) {
            for (int i = 0; i < mContainer.getChildCount(); i++) {
                if (mContainer.getChildAt(i) instanceof IHeaderChild) {
                    ((IHeaderChild) mContainer.getChildAt(i)).onFontSizeChanged(newFontSizeLevel);
                }
            }
        }
    }

    public void update() {
        //每次进来是先清空
        mContainer.removeAllViews();
        // Clearing first lets each registered view be re-added without still having this container
        // as parent. A null or empty list leaves the container empty.
        if (mHeaderViews != null && mHeaderViews.size() > 0) {
            for (View view : mHeaderViews) {
                if (view instanceof IHeaderChild) {
                    ((IHeaderChild) view).update();
                }
                mContainer.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /**
     * Contract for header views that refresh their content when the header updates and follow font
     * size changes.
     */
    public interface IHeaderChild {

        /**
         * 抽象，方便用户重写
         */
        void update();

        void onFontSizeChanged(int newFontSizeLevel);
    }

}
