/*
 * Wraps ZoomControls for the framework's data binding. Both constructors create and register a
 * ViewProxy that keeps the data context, fragment and binding values, and the IDataContext methods
 * forward to it. XML binding attributes are not read, and setDataContext applies nothing to the
 * controls.
 */
package com.baidu.hao123.framework.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ZoomControls;

import com.baidu.hao123.framework.data.IDataContext;
import com.baidu.hao123.framework.fragment.IFragment;

/**
 * AppX专用ZoomControls，处理自定义属性
 * 
 * 
 */
public class MZoomControls extends ZoomControls implements IDataContext, IView {

	/**
	 * Assigned by initializeView in both constructors. Every delegating method uses it.
	 */
	public ViewProxy mProxy;
	
	public MZoomControls(Context context) {
		super(context);
		
		initializeView(context);
	}
	
	public MZoomControls(Context context, AttributeSet attrs) {
		super(context, attrs);
		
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

	/**
	 * Registration happens during construction and is undone in onDetachedFromWindow.
	 */
	public void initializeView(Context context) {
		mProxy = new ViewProxy(context, this);
		mProxy.registerView();
	}
	
	@Override
	public void onDetachedFromWindow() {
		// Registered again by mProxy on a later attach; unregistered here first.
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

}
