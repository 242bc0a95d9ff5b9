/*
 * Wraps VideoView so it can join the framework's data binding. A ViewProxy created by every
 * constructor holds the data context, fragment and binding values, and each IDataContext method
 * forwards to it. No XML binding attributes are read, and setDataContext only stores the object in
 * the proxy, applying nothing to the video view itself.
 */
package com.baidu.hao123.framework.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.baidu.hao123.framework.data.IDataContext;
import com.baidu.hao123.framework.fragment.IFragment;

/**
 * AppX专用VideoView，处理自定义属性
 * 
 * 
 */
public class MVideoView extends VideoView implements IDataContext, IView {

	/**
	 * Assigned by initializeView in every constructor. The getters and setters below assume it is
	 * non-null.
	 */
	public ViewProxy mProxy;
	
	public MVideoView(Context context) {
		super(context);
		
		initializeView(context);
	}
	
	public MVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initializeView(context);
	}
	
    public MVideoView(Context context, AttributeSet attrs,int defStyle) {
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

	/**
	 * Registration happens here, during construction, before the view is attached to any window.
	 */
	public void initializeView(Context context) {
		mProxy = new ViewProxy(context, this);
		mProxy.registerView();
	}
	
	@Override
	public void onDetachedFromWindow() {
		// Registered again by mProxy on a later attach; unregistered here before the
		// superclass detaches.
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
