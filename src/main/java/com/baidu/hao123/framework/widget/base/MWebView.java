/*
 * WebView that joins the framework's data binding through a ViewProxy and reports to
 * VerticalViewPager whether it can still scroll. Every constructor creates and registers the
 * proxy, and the IDataContext methods only forward to it. Detaching from the window unregisters
 * the proxy. canScrollVertical uses the WebView's scroll offset, range and extent to decide
 * whether the page has room left in a given direction.
 */
package com.baidu.hao123.framework.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.baidu.hao123.framework.data.IDataContext;
import com.baidu.hao123.framework.fragment.IFragment;
import com.baidu.hao123.framework.widget.viewpager.VerticalViewPager;

/**
 * AppX专用WebView，处理自定义属性
 * 
 * 
 */
public class MWebView extends WebView implements IDataContext, IView, VerticalViewPager.IScrollListener {

	/**
	 * Created by initializeView in every constructor. All delegating methods rely on it.
	 */
	public ViewProxy mProxy;
	
	public MWebView(Context context) {
		super(context);
		
		initializeView(context);
	}
	
	public MWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initializeView(context);
	}
	
    public MWebView(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
        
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

	public void initializeView(Context context) {
		mProxy = new ViewProxy(context, this);
		mProxy.registerView();
	}
	
	@Override
	public void onDetachedFromWindow() {
		mProxy.unregisterView();
		super.onDetachedFromWindow();
	}

	@Override
	public void setBindingValue(int key, String value) {
		mProxy.setBindingValue(key, value);
	}

	@Override
	public void setDataContext(Object obj) {
		mProxy.setDataContext(obj);
	}

	@Override
	public void setFragment(IFragment fragment) {
		mProxy.setFragment(fragment);
	}

	/**
	 * Negative direction asks about scrolling up, any other value about scrolling down.
	 */
	@Override
	public boolean canScrollVertical(int direction) {
		final int offset = computeVerticalScrollOffset();
		final int range = computeVerticalScrollRange() - computeVerticalScrollExtent();
		// Content that fits entirely in the view cannot scroll in either direction.
		if (range == 0) return false;
		// Worked example: with range 1000 and extent 400, scrollable range is 600. Offset 0 blocks
		// upward scrolling, and offset 599 already counts as the bottom because 599 < 599 is
		// false.
		return direction < 0 ? offset > 0 : offset < range - 1;
	}

}
