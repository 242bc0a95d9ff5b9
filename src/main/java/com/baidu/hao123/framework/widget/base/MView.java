/*
 * Base View that connects click handling, background and visibility to the framework's data
 * binding through a ViewProxy. Constructors given an AttributeSet read the binding expressions
 * from XML into the proxy and reset the affected properties. setDataContext then hands the object
 * to the proxy and reads back the resolved values, applying click listener, background and
 * visibility. A null or wrongly typed value restores a default: no listener, no background, or
 * VISIBLE.
 */
package com.baidu.hao123.framework.widget.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.hao123.framework.R;
import com.baidu.hao123.framework.data.IDataContext;
import com.baidu.hao123.framework.fragment.IFragment;
import com.baidu.hao123.framework.manager.ThemeHelper;

/**
 * AppX专用View，处理自定义属性
 * 
 * 
 */
public class MView extends View implements IDataContext, IView {

	/**
	 * Created by initializeView in every constructor and used by all delegating methods.
	 */
	public ViewProxy mProxy;
	
	/**
	 * Without attributes no bindings are read, so setDataContext changes nothing until
	 * setBindingValue adds one.
	 */
	public MView(Context context) {
		super(context);
		
		initializeView(context);
	}
	
	public MView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initializeView(context);
		initializeAttr(attrs, 0);
	}
	
	public MView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		
		initializeView(context);
		initializeAttr(attrs, defStyle);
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
	 * When the proxy returns true for an expression, the click listener or background is cleared
	 * until setDataContext resolves it. Visibility is stored without any reset. The TypedArray is
	 * recycled after all three reads.
	 */
	public void initializeAttr(AttributeSet attrs, int i) {
		TypedArray a = this.getContext().obtainStyledAttributes(attrs,
                R.styleable.DataContext, i, 0);
		
		int iDef = R.styleable.DataContext_binding_onclick;
        String strVlue = a.getString(iDef);
        if (mProxy.setBindingValue(iDef, strVlue)) {
            setOnClickListener(null);
        }
        
        iDef = R.styleable.DataContext_binding_background;
        strVlue = a.getString(iDef);
        if (mProxy.setBindingValue(iDef, strVlue)) {
            setBackgroundResource(0);
        }
        
        iDef = R.styleable.DataContext_binding_visibility;
        strVlue = a.getString(iDef);
        mProxy.setBindingValue(iDef, strVlue);
        
		a.recycle();
	}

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
		
		// Any exception is caught and printed. Properties applied before the failure keep their
		// new values.
		try {
			int defVal = R.styleable.DataContext_binding_onclick;
	        if (mProxy.hasBindingValue(defVal)) {
	            Object strVlue = mProxy.getBindingValue(defVal);
	            // Only a bound OnClickListener is installed. Null or any other type removes the
	            // listener.
	            if (strVlue != null && strVlue instanceof OnClickListener) {
	                setOnClickListener((OnClickListener)strVlue);
	            } else {
	            	setOnClickListener(null);
	            }
	        }
	        
	        defVal = R.styleable.DataContext_binding_background;
	        if (mProxy.hasBindingValue(defVal)) {
	        	Object strVlue = mProxy.getBindingValue(defVal);
	            if (strVlue != null && strVlue instanceof Integer) {
	                // An Integer is passed to ThemeHelper rather than to setBackgroundResource.
	                // Other values clear the background.
	                ThemeHelper.setBackgroundResourceID(MView.this,(Integer)strVlue);
	            } else {
	            	setBackgroundResource(0);
	            }
	        }
	        
	        defVal = R.styleable.DataContext_binding_visibility;
	        if (mProxy.hasBindingValue(defVal)) {
	            Object strVlue = mProxy.getBindingValue(defVal);
	            if (strVlue != null && strVlue instanceof Integer) {
	                setVisibility((Integer) strVlue);
	            } else {
	            	// A missing or non-Integer visibility binding makes the view VISIBLE.
	            	setVisibility(View.VISIBLE);
	            }
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setFragment(IFragment fragment) {
		mProxy.setFragment(fragment);
	}
}
