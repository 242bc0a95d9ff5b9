/*
 * A ListView that hands data binding to a ViewProxy and adds helpers for reading and changing the
 * scroll position. Each constructor builds and registers the proxy first. When attributes are
 * given, it then reads the click, background and visibility binding strings from the DataContext
 * styleable into the proxy. setDataContext later passes a new context to the proxy and applies
 * whatever values it yields for those three bindings. The proxy is unregistered when the view
 * leaves its window.
 */
package com.baidu.hao123.framework.widget.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.baidu.hao123.framework.R;
import com.baidu.hao123.framework.data.IDataContext;
import com.baidu.hao123.framework.fragment.IFragment;
import com.baidu.hao123.framework.manager.ThemeHelper;
import com.baidu.hao123.framework.utils.OSUtils;

/**
 * 基本ListView，内置DataContext绑定
 * ,并支持{@link IDataContext}、{@link IView}
 *
 */
public class MListView extends ListView implements IDataContext, IView {

    /**
     * Created by initializeView in every constructor. All binding and fragment calls go through
     * it, so it must exist before initializeAttr runs.
     */
    public ViewProxy mProxy;

    /**
     * 根据内部Adapter判断是否滚动到顶部
     *
     * @return results
     */
    public boolean isScrollAtTop() {
        // An empty list counts as being at the top.
        int itemCount = getCount();
        if (itemCount == 0) {
            return true;
        }

        // The list can only be at the top when the first adapter item is on screen, which makes
        // child 0 that item. It must also not start above the top padding: getTop() of -12 with
        // padding 0 returns false.
        if (getFirstVisiblePosition() == 0) {
            final View topChildView = getChildAt(0);
            if (topChildView != null) {
                return topChildView.getTop() >= getPaddingTop();
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 根据内部Adapter判断是否滚动到底部
     *
     * @return results
     */
    public boolean isScrollAtBottom() {

        // True for an empty list. Otherwise true only when the last item is visible and its
        // child's bottom is not below the bottom padding.
        int itemCount = getCount();
        int lastVisibleItemIndex = getLastVisiblePosition();
        if (itemCount == 0)
            return true;
        if (lastVisibleItemIndex == (itemCount - 1)) {
            // Child indices count from the first visible position. With positions 5 to 9 showing
            // out of 10 items, the last item is child 9 - 5 = 4.
            final View bottomChildView = getChildAt(lastVisibleItemIndex
                    - getFirstVisiblePosition());
            if (bottomChildView != null) {
                return bottomChildView.getBottom() <= getHeight() - getPaddingBottom();
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 隐藏顶部和底部阴影
     */
    public void hideFadingEdge() {
        setFadingEdgeLength(0);
        // setOverScrollMode exists only from API level 9, hence the version check; the fading edge
        // is removed on all versions.
        if (OSUtils.hasGingerbread()) {
            setOverScrollMode(OVER_SCROLL_NEVER);
        }
    }

    public void initializeAttr(AttributeSet attrs, int defStyle) {
        // Binding expressions are read from the DataContext styleable with the given default
        // style. When the proxy returns true for an expression, the matching static listener or
        // background is cleared so the bound value governs it once setDataContext runs.
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.DataContext, defStyle, 0);
        String oClick = a
                .getString(R.styleable.DataContext_binding_onclick);
        if (mProxy.setBindingValue(R.styleable.DataContext_binding_onclick,
                oClick)) {
            setOnClickListener(null);
        }
        String bgs = a
                .getString(R.styleable.DataContext_binding_background);
        if (mProxy.setBindingValue(
                R.styleable.DataContext_binding_background, bgs)) {
            setBackgroundResource(0);
        }
        String visibilitys = a
                .getString(R.styleable.DataContext_binding_visibility);
        mProxy.setBindingValue(R.styleable.DataContext_binding_visibility,
                visibilitys);
        // The TypedArray must be recycled once all three strings are read.
        a.recycle();
    }

    public void initializeView(Context ctx) {
        mProxy = new ViewProxy(ctx, this);
        mProxy.registerView();
    }

    public MListView(Context context) {
        super(context);
        initializeView(context);
    }

    public MListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
        // The proxy must exist before initializeAttr, which stores the bindings in it.
        initializeAttr(attrs, 0);

    }

    public MListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeView(context);
        initializeAttr(attrs, defStyle);
    }

    /**
     * 滚动到底部
     */
    public void scrollToBottom() {
        // Selects the last adapter position; does nothing when no adapter is set.
        if (getAdapter() != null)
            setSelection(getAdapter().getCount() - 1);
    }

    /**
     * 滚动到顶部
     */
    public void scrollToTop() {
        // setStackFromBottom only re-lays out when its value changes. Forcing the flag to true
        // first means setting it back to false always triggers a layout from the first item.
        if (!isStackFromBottom()) {
            setStackFromBottom(true);
        }
        setStackFromBottom(false);
    }

    @Override
    public void onDetachedFromWindow() {
        // Releases the registration made at construction before the platform detach runs.
        mProxy.unregisterView();
        super.onDetachedFromWindow();
    }

    @Override
    public void setBindingValue(int resourceId, String bindingValue) {
        mProxy.setBindingValue(resourceId, bindingValue);
    }

    @Override
    public void setDataContext(Object dataContext) {
        mProxy.setDataContext(dataContext);
        // Each binding is applied only if the proxy holds it. A value of the wrong type falls back
        // to no listener, no background or VISIBLE. A thrown exception is printed and skips any
        // bindings not yet applied.
        try {
            if (mProxy
                    .hasBindingValue(R.styleable.DataContext_binding_onclick)) {
                Object o = mProxy
                        .getBindingValue(R.styleable.DataContext_binding_onclick);
                if (o != null && o instanceof android.view.View.OnClickListener) {
                    setOnClickListener((android.view.View.OnClickListener) o);
                } else {
                    setOnClickListener(null);
                }
            }
            if (mProxy
                    .hasBindingValue(R.styleable.DataContext_binding_background)) {
                Object o = mProxy
                        .getBindingValue(R.styleable.DataContext_binding_background);
                if (o != null && o instanceof java.lang.Integer) {
                    // Integer background values go through ThemeHelper rather than calling
                    // setBackgroundResource directly.
                    ThemeHelper.setBackgroundResourceID(this, (Integer) o);
                } else {
                    setBackgroundResource(0);
                }
            }
            if (mProxy
                    .hasBindingValue(R.styleable.DataContext_binding_visibility)) {
                Object o = mProxy
                        .getBindingValue(R.styleable.DataContext_binding_visibility);
                if (o != null && o instanceof java.lang.Integer) {
                    setVisibility((Integer) o);
                } else {
                    setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Object getDataContext() {
        return mProxy.getDataContext();
    }

    @Override
    public void setFragment(IFragment fragment) {
        mProxy.setFragment(fragment);
    }

    @Override
    public IFragment getFragment() {
        return mProxy.getFragment();
    }

}
