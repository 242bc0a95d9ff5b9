/*
 * A GridView with the same binding scheme as the frame layout. A ViewProxy is created and
 * registered on construction, the onclick, background and visibility binding expressions from XML
 * are handed to it, and setDataContext applies the evaluated values. It also has scroll helpers:
 * one turns off edge fading, two test whether the top or bottom is reached using the visible
 * children and the padding, and two jump to either end.
 */
package com.baidu.hao123.framework.widget.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.baidu.hao123.framework.R;
import com.baidu.hao123.framework.data.IDataContext;
import com.baidu.hao123.framework.fragment.IFragment;
import com.baidu.hao123.framework.manager.ThemeHelper;
import com.baidu.hao123.framework.utils.OSUtils;

public class MGridView extends GridView implements IDataContext, IView {

    public ViewProxy mProxy;

    public MGridView(Context context) {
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

    /**
     * When the proxy accepts the onclick or background expression, the XML listener or background
     * is cleared until setDataContext applies the bound value. The visibility expression is
     * registered without clearing anything. mProxy must already exist.
     */
    public void initializeAttr(AttributeSet attrs, int defStyle) {
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.DataContext, defStyle, 0);
        String tmp = a.getString(R.styleable.DataContext_binding_onclick);
        if (mProxy.setBindingValue(R.styleable.DataContext_binding_onclick,
                tmp)) {
            setOnClickListener(null);
        }
        tmp = a.getString(R.styleable.DataContext_binding_background);
        if (mProxy.setBindingValue(R.styleable.DataContext_binding_background,
                tmp)) {
            setBackgroundResource(0);
        }
        tmp = a.getString(R.styleable.DataContext_binding_visibility);
        mProxy.setBindingValue(R.styleable.DataContext_binding_visibility, tmp);
        a.recycle();
    }

    public void initializeView(Context context) {
        mProxy = new ViewProxy(context, this);
        mProxy.registerView();
    }

    /**
     * True for an empty grid. Otherwise the last item must be visible, and its view's bottom must
     * not pass the bottom padding.
     */
    public boolean isScrollAtBottom() {
        // 判断列表是否已滚动到底部
        int count = getCount();
        int position = getLastVisiblePosition();

        if (count == 0) {
            return true;
        } else if (position == (count - 1)) {
            // The child index is relative to the first visible position. With first visible 6,
            // last 11 and count 12, child 5 is checked. With height 800 and paddingBottom 20, a
            // bottom of 780 gives true.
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
     * True for an empty grid. Otherwise item 0 must be visible, and child 0's top must be at or
     * below the top padding.
     */
    public boolean isScrollAtTop() {
        int count = getCount();

        if (count == 0) {
            return true;
        } else if (getFirstVisiblePosition() == 0) {
            // Child 0 is the first visible cell, which is item 0 here. Its top is compared with
            // the top padding.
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
        super.onDetachedFromWindow();
    }

    public void scrollToBottom() {
        if (getAdapter() != null) {
            // Selects the adapter's last position, which is its count minus one. Nothing happens
            // when there is no adapter.
            setSelection(getAdapter().getCount() - 1);
        }
    }

    public void scrollToTop() {
        // Setting stackFromBottom to true and then back to false makes the grid lay out again from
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
        // The proxy is updated first, so the getBindingValue calls see the new context. A null or
        // wrongly typed value falls back: listener removed, background 0, visibility VISIBLE.
        mProxy.setDataContext(dataContext);
        try {
            if (mProxy
                    .hasBindingValue(R.styleable.DataContext_binding_onclick)) {
                Object clickListener = mProxy
                        .getBindingValue(R.styleable.DataContext_binding_onclick);
                if (clickListener != null
                        && clickListener instanceof OnClickListener) {
                    this.setOnClickListener((OnClickListener) clickListener);
                } else {
                    this.setOnClickListener(null);
                }
            }
            if (mProxy
                    .hasBindingValue(R.styleable.DataContext_binding_background)) {
                Object backgroundObj = mProxy
                        .getBindingValue(R.styleable.DataContext_binding_background);
                if (backgroundObj != null && backgroundObj instanceof Integer) {
                    ThemeHelper.setBackgroundResourceID(this,
                            (Integer) backgroundObj);
                } else {
                    this.setBackgroundResource(0);
                }
            }

            if (mProxy
                    .hasBindingValue(R.styleable.DataContext_binding_visibility)) {
                Object visibilityObj = mProxy
                        .getBindingValue(R.styleable.DataContext_binding_visibility);
                if (visibilityObj != null && visibilityObj instanceof Integer) {
                    this.setVisibility(((Integer) visibilityObj).intValue());
                } else {
                    this.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            // An exception is printed, and the bindings after the failing one are not applied.
            e.printStackTrace();
        }
    }

    @Override
    public void setFragment(IFragment fragment) {
        mProxy.setFragment(fragment);
    }

    /**
     * initializeView must run before initializeAttr, which writes into the proxy. defStyle 0 means
     * no default style attribute.
     */
    public MGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
        initializeAttr(attrs, 0);
    }

    public MGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeView(context);
        initializeAttr(attrs, defStyle);
    }
}
