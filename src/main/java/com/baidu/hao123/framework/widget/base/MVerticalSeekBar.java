/*
 * Turns a stock SeekBar vertical and connects it to the framework's data binding through a
 * ViewProxy. Measuring and size callbacks swap width and height, and onDraw rotates and shifts the
 * canvas, so the horizontal bar the superclass draws appears upright. Touch input skips the
 * superclass and maps the finger's vertical position straight to progress. Binding expressions
 * from XML attributes are stored in the proxy during construction. setDataContext later reads the
 * resolved values back and applies max, progress, listeners, background and visibility, in that
 * order.
 */
package com.baidu.hao123.framework.widget.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.baidu.hao123.framework.R;
import com.baidu.hao123.framework.data.IDataContext;
import com.baidu.hao123.framework.fragment.IFragment;
import com.baidu.hao123.framework.manager.ThemeHelper;

/**
 * AppX专用SeekBar，处理自定义属性
 * 
 * 
 */
public class MVerticalSeekBar extends SeekBar implements IDataContext, IView {

	/**
	 * Holds the data context, fragment and binding values; every constructor creates it through
	 * initializeView before any attribute is read, and all delegating methods rely on it being
	 * set.
	 */
	public ViewProxy mProxy;
	
	/**
	 * Without an AttributeSet no binding expressions are read, so only bindings added later
	 * through setBindingValue take effect.
	 */
	public MVerticalSeekBar(Context context) {
		super(context);
		
		initializeView(context);
	}
	
	public MVerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initializeView(context);
		initializeAttr(attrs, 0);
	}
	
    public MVerticalSeekBar(Context context, AttributeSet attrs,int defStyle) {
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
	 * Reads each binding attribute as a raw string and hands it to the proxy. When the proxy
	 * returns true, the matching property is reset (progress and max to 0, listeners to null,
	 * background cleared) until setDataContext supplies the bound value. Visibility is only
	 * stored. The TypedArray is recycled at the end.
	 */
	public void initializeAttr(AttributeSet attrs, int i) {
		TypedArray a = this.getContext().obtainStyledAttributes(attrs,
                R.styleable.DataContext, i, 0);
		
		int iDef = R.styleable.DataContext_binding_value;
        String strVlue = a.getString(iDef);
        if (mProxy.setBindingValue(iDef, strVlue)) {
            setProgress(0);
        }
        
        iDef = R.styleable.DataContext_binding_maxval;
        strVlue = a.getString(iDef);
        if (mProxy.setBindingValue(iDef, strVlue)) {
            setMax(0);
        }
        
        iDef = R.styleable.DataContext_binding_onclick;
        strVlue = a.getString(iDef);
        if (mProxy.setBindingValue(iDef, strVlue)) {
            setOnClickListener(null);
        }
        
        iDef = R.styleable.DataContext_binding_onchanged;
        strVlue = a.getString(iDef);
        if (mProxy.setBindingValue(iDef, strVlue)) {
            setOnSeekBarChangeListener(null);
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
		// Registered in the constructor and again by mProxy on a later attach.
		mProxy.unregisterView();
		super.onDetachedFromWindow();
	}
	
	@Override
	public void onDraw(Canvas c) {
		// The -90 degree rotation turns the superclass's left-to-right track into bottom-to-top.
		// The shift by -height puts the rotated drawing back inside the view, so track position 0
		// lands at the bottom edge and position height lands at the top.
		c.rotate(-90);
		c.translate(-getHeight(), 0);
		
		super.onDraw(c);
	}
	
	@Override
	public synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		// Measures with the specs exchanged, then swaps the result back. A parent offering 40 wide
		// by 300 tall has the superclass measure roughly 300 by 40, and the view reports 40 by
		// 300.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}
	
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Hands the superclass height as width, so it lays the track out along the view's height
		// to match the rotation in onDraw.
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Disabled bars return false, so the touch goes to views behind them.
		if (!isEnabled()) {
            return false;
        }

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			// the bar is rotated, so the top edge maps to the maximum
			int progress = getMax() - (int) (getMax() * event.getY() / getHeight());
			setProgress(progress);		
			break;
		case MotionEvent.ACTION_CANCEL:
			break;
		}
		
        // Reports every event as consumed while enabled, ACTION_CANCEL and unlisted actions
        // included. SeekBar's own touch handling never runs.
        return true;
	}

	@Override
	public void setBindingValue(int key, String value) {
		mProxy.setBindingValue(key, value);
	}

	@Override
	public void setDataContext(Object obj) {
		// Max is applied before progress, so progress is clamped to the bound max.
		mProxy.setDataContext(obj);
		
		// Any exception while applying bindings is caught and printed. Properties applied before
		// it keep their new values.
		try {
			int defVal = R.styleable.DataContext_binding_maxval;
	        if (mProxy.hasBindingValue(defVal)) {
	            Object strVlue = mProxy.getBindingValue(defVal);
	            // A null or non-Integer value resets max to 0. Each block below follows the same
	            // pattern with its own default.
	            if (strVlue != null && strVlue instanceof Integer) {
	                setMax((Integer) strVlue);
	            } else {
	                setMax(0);
	            }
	        }
	        
	        defVal = R.styleable.DataContext_binding_value;
	        if (mProxy.hasBindingValue(defVal)) {
	            Object strVlue = mProxy.getBindingValue(defVal);
	            if (strVlue != null && strVlue instanceof Integer) {
	            	setProgress((Integer) strVlue);
	            } else {
	            	setProgress(0);
	            }
	        }
	        
	        defVal = R.styleable.DataContext_binding_onclick;
	        if (mProxy.hasBindingValue(defVal)) {
	            Object strVlue = mProxy.getBindingValue(defVal);
	            if (strVlue != null && strVlue instanceof OnClickListener) {
	                setOnClickListener((OnClickListener)strVlue);
	            } else {
	            	setOnClickListener(null);
	            }
	        }
	        
	        defVal = R.styleable.DataContext_binding_onchanged;
	        if (mProxy.hasBindingValue(defVal)) {
	            Object strVlue = mProxy.getBindingValue(defVal);
	            if (strVlue != null && strVlue instanceof SeekBar.OnSeekBarChangeListener) {
	                setOnSeekBarChangeListener((SeekBar.OnSeekBarChangeListener)strVlue);
	            } else {
	            	setOnSeekBarChangeListener(null);
	            }
	        }
	        
	        defVal = R.styleable.DataContext_binding_background;
	        if (mProxy.hasBindingValue(defVal)) {
	        	Object strVlue = mProxy.getBindingValue(defVal);
	            if (strVlue != null && strVlue instanceof Integer) {
	                // A bound Integer goes through ThemeHelper rather than setBackgroundResource
	                // directly. Anything else clears the background.
	                ThemeHelper.setBackgroundResourceID(MVerticalSeekBar.this,(Integer)strVlue);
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
	            	// A missing or non-Integer visibility value falls back to VISIBLE.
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
	
	@Override
    public synchronized void setProgress(int progress) {//设置位置  
        super.setProgress(progress);  
        // Re-runs the swapped onSizeChanged with the current size so the superclass recalculates
        // its drawing for the new progress. Before the first layout, both sizes are 0.
        onSizeChanged(getWidth(), getHeight(), 0, 0);  
    }
}
