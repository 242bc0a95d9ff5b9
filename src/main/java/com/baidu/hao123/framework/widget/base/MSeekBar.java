/*
 * A SeekBar that takes its progress, maximum, click and change listeners, background and
 * visibility from a data object through a ViewProxy. Binding names come from the DataContext XML
 * attributes in initializeAttr and are kept by the proxy. setDataContext then hands the data
 * object to the proxy, reads each bound value back and applies it to the bar. initializeView must
 * run before initializeAttr, because initializeAttr writes into mProxy. The getters, setFragment
 * and setBindingValue pass straight through to the proxy.
 */
package com.baidu.hao123.framework.widget.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import com.baidu.hao123.framework.R;
import com.baidu.hao123.framework.data.IDataContext;
import com.baidu.hao123.framework.fragment.IFragment;
import com.baidu.hao123.framework.manager.ThemeHelper;

public class MSeekBar extends SeekBar implements IDataContext, IView
{
    /**
     * Created in initializeView, which every constructor calls first, so it is set before any
     * other member of this class runs.
     */
    public ViewProxy mProxy;

    public MSeekBar(Context context)
    {
        super(context);
        initializeView(context);
    }

    public MSeekBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initializeView(context);
        // Reads the binding names from XML. The one-argument constructor has no attributes, so a
        // bar built in code starts with no bindings.
        initializeAttr(attrs, 0);
    }

    public MSeekBar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initializeView(context);
        initializeAttr(attrs, defStyle);
    }

    @Override
    public Object getDataContext()
    {
        return mProxy.getDataContext();
    }

    @Override
    public IFragment getFragment() {
        return mProxy.getFragment();
    }

    /**
     * Each name read from XML goes to the proxy. Where setBindingValue returns true, the matching
     * property is cleared to its zero value (progress 0, max 0, no listeners, no background) until
     * setDataContext supplies the bound one. Visibility is recorded without such a reset. defStyle
     * is passed as the default style attribute.
     */
    public void initializeAttr(AttributeSet attrs, int defStyle) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.DataContext, defStyle, 0);
        String attrBindProgressValue = a.getString(R.styleable.DataContext_binding_value);
        if(mProxy.setBindingValue(R.styleable.DataContext_binding_value, attrBindProgressValue))
        {
            setProgress(0);
        }
        String attrBindMaxValue = a.getString(R.styleable.DataContext_binding_maxval);
        if(mProxy.setBindingValue(R.styleable.DataContext_binding_maxval, attrBindMaxValue))
        {
            setMax(0);
        }
        String attrBindClickValue = a.getString(R.styleable.DataContext_binding_onclick);
        if(mProxy.setBindingValue(R.styleable.DataContext_binding_onclick, attrBindClickValue))
        {
            setOnClickListener(null);
        }
        String attrBindChangedListenerValue = a.getString(R.styleable.DataContext_binding_onchanged);
        if(mProxy.setBindingValue(R.styleable.DataContext_binding_onchanged, attrBindChangedListenerValue))
        {
            setOnSeekBarChangeListener(null);
        }
        String attrBindBackGroundValue = a.getString(R.styleable.DataContext_binding_background);
        if(mProxy.setBindingValue(R.styleable.DataContext_binding_background, attrBindBackGroundValue))
        {
            setBackgroundResource(0);
        }
        String attrBindVisibilityValue = a.getString(R.styleable.DataContext_binding_visibility);
        mProxy.setBindingValue(R.styleable.DataContext_binding_visibility, attrBindVisibilityValue);
        // The TypedArray is returned only after all six strings have been read.
        a.recycle();
    }

    public void initializeView(Context context){
        mProxy = new ViewProxy(context, this);
        mProxy.registerView();
    }

    @Override
    public void onDetachedFromWindow() {
        // mProxy registers the view again when it is attached again.
        mProxy.unregisterView();
        super.onDetachedFromWindow();
    }

    @Override
    public void setBindingValue(int attr, String name) {
        mProxy.setBindingValue(attr, name);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setDataContext(Object dataContext)
    {
        mProxy.setDataContext(dataContext);
        try {
            // Max is applied before progress because SeekBar clamps progress to the current max.
            // With an old max of 100, a bound max of 500 and a bound progress of 300, setting
            // progress first would leave it at 100.
            if(mProxy.hasBindingValue(R.styleable.DataContext_binding_maxval)) {
                Object obj = mProxy.getBindingValue(R.styleable.DataContext_binding_maxval);
                // A bound value that is missing or not an Integer falls back to 0, the same value
                // initializeAttr reset it to.
                if(null != obj && obj instanceof Integer) {
                    setMax(((Integer) obj).intValue());
                } else {
                    setMax(0);
                }
            }
            if(mProxy.hasBindingValue(R.styleable.DataContext_binding_value)) {
                Object obj = mProxy.getBindingValue(R.styleable.DataContext_binding_value);
                if(null != obj && obj instanceof Integer) {
                    setProgress(((Integer) obj).intValue());
                } else {
                    setProgress(0);
                }
            }
            if(mProxy.hasBindingValue(R.styleable.DataContext_binding_onclick)) {
                Object obj = mProxy.getBindingValue(R.styleable.DataContext_binding_onclick);
                if(null != obj && obj instanceof View.OnClickListener){
                    setOnClickListener((View.OnClickListener)obj);
                } else {
                    setOnClickListener(null);
                }
            }
            
            if(mProxy.hasBindingValue(R.styleable.DataContext_binding_onchanged)) {
                Object obj = mProxy.getBindingValue(R.styleable.DataContext_binding_onchanged);
                if(null != obj && obj instanceof SeekBar.OnSeekBarChangeListener){
                    setOnSeekBarChangeListener((SeekBar.OnSeekBarChangeListener)obj);
                } else {
                    setOnSeekBarChangeListener(null);
                }
            }
            if(mProxy.hasBindingValue(R.styleable.DataContext_binding_background)) {
                Object obj = mProxy.getBindingValue(R.styleable.DataContext_binding_background);
                // Only an Integer resource id is passed to ThemeHelper; anything else clears the
                // background with resource 0.
                if(null != obj && obj instanceof Integer) {
                    ThemeHelper.setBackgroundResourceID(this, (Integer) obj);
                } else {
                    setBackgroundResource(0);
                }
            }
            if(mProxy.hasBindingValue(R.styleable.DataContext_binding_visibility)) {
                Object obj = mProxy.getBindingValue(R.styleable.DataContext_binding_visibility);
                if(null != obj && obj instanceof Integer) {
                    setVisibility((Integer)obj);
                } else {
                    // A missing or non-Integer visibility value makes the bar visible rather than
                    // keeping its previous state.
                    setVisibility(View.VISIBLE);
                }
            }
        } catch(Exception e) {
            // Any exception ends the whole pass, so bindings after the failing one keep their old
            // values for this call; the exception is only printed.
            e.printStackTrace();
        }
    }

    @Override
    public void setFragment(IFragment fragment) {
        mProxy.setFragment(fragment);
    }
}
