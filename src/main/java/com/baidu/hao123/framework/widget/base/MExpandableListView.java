/*
 * An ExpandableListView that forwards its data-context, fragment and binding calls to a ViewProxy,
 * which each constructor creates and registers. It also has scroll helpers: one turns off edge
 * fading, two test whether the top or bottom is reached by comparing the first or last visible
 * child with the padding, and two jump to either end. It reads no binding attributes, and
 * setDataContext only hands the context to the proxy.
 */
package com.baidu.hao123.framework.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

import com.baidu.hao123.framework.data.IDataContext;
import com.baidu.hao123.framework.fragment.IFragment;
import com.baidu.hao123.framework.utils.OSUtils;

/**
 * 基础expandable list
 */
public class MExpandableListView extends ExpandableListView implements
        IDataContext, IView {

    public ViewProxy mProxy;

    public MExpandableListView(Context context) {
        super(context);
        initializeView(context);
    }

    @Override
    public Object getDataContext() {
        return mProxy.getDataContext();
    }

    @Override
    public IFragment getFragment() {
        return mProxy.getFragment();
    }

    public void hideFadingEdge() {
        // 设置边缘渐变宽度为0
        setFadingEdgeLength(0);
        // Over-scroll mode is set only when OSUtils reports Gingerbread or later.
        if (OSUtils.hasGingerbread()) {
            // 设置overScrollMode属性
            setOverScrollMode(OVER_SCROLL_NEVER);
        }
    }

    public void initializeView(Context context) {
        mProxy = new ViewProxy(context, this);
        mProxy.registerView();
    }

    /**
     * True for an empty list. Otherwise the last item must be visible, and its view's bottom must
     * not pass the bottom padding.
     */
    public boolean isScrollAtBottom() {
        // 判断列表是否已滚动到底部
        int count = getCount();
        int position = getLastVisiblePosition();

        if (count == 0) {
            return true;
        } else if (position == (count - 1)) {
            // The child index is relative to the first visible position. For example, with first
            // visible 10, last visible 14 and count 15, child 4 is checked.
            View view = getChildAt(position - getFirstVisiblePosition());
            if (view == null) {
                return false;
            } else if (view.getBottom() <= getHeight() - getPaddingBottom()) {
                return true;
            }
        }

        return false;
    }

    /**
     * True for an empty list. Otherwise position 0 must be visible, and its top must not be above
     * the top padding. With paddingTop 8, a top of 8 gives true and a top of 3 gives false.
     */
    public boolean isScrollAtTop() {
        int count = getCount();

        if (count == 0) {
            return true;
        } else if (getFirstVisiblePosition() == 0) {
            View view = getChildAt(0);
            if (view == null) {
                return false;
            } else if (view.getTop() >= getPaddingTop()) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onDetachedFromWindow() {
        mProxy.unregisterView();
        // An IllegalArgumentException from the superclass detach is printed rather than rethrown.
        // The proxy has already been unregistered by then.
        try {
            super.onDetachedFromWindow();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public void scrollToBottom() {
        if (getAdapter() != null) {
            // Selects the adapter's last position, which is its count minus one. Nothing happens
            // when there is no adapter.
            setSelection(getAdapter().getCount() - 1);
        }
    }

    public void scrollToTop() {
        // Setting stackFromBottom to true and then back to false makes the list lay out again from
        // its top. When the flag is already true, only the reset is needed.
        if (!isStackFromBottom()) {
            setStackFromBottom(true);
        }
        setStackFromBottom(false);
    }

    @Override
    public void setBindingValue(int className, String content) {
        mProxy.setBindingValue(className, content);
    }

    @Override
    public void setDataContext(Object dataContext) {
        mProxy.setDataContext(dataContext);
    }

    @Override
    public void setFragment(IFragment fragment) {
        mProxy.setFragment(fragment);
    }

    public MExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
    }

    public MExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeView(context);
    }

}
