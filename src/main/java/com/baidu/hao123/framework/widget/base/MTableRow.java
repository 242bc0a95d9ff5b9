/*
 * A TableRow that takes a click listener, background and visibility from a data object through a
 * ViewProxy. The attribute constructor reads the binding names from the DataContext XML attributes
 * into the proxy. setDataContext then hands over the data object, reads each bound value back and
 * applies it, with a fallback for missing values. The proxy must exist before initializeAttr runs,
 * which the constructor order ensures.
 */
package com.baidu.hao123.framework.widget.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TableRow;

import com.baidu.hao123.framework.R;
import com.baidu.hao123.framework.data.IDataContext;
import com.baidu.hao123.framework.fragment.IFragment;
import com.baidu.hao123.framework.manager.ThemeHelper;

public class MTableRow extends TableRow implements IDataContext, IView
{
    public ViewProxy mProxy;

    public MTableRow(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initializeView(context);
        // The one-argument constructor skips this step, so a row built in code starts with no
        // bindings.
        initializeAttr(attrs);
    }

    public MTableRow(Context context)
    {
        super(context);
        initializeView(context);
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
     * A true result from the proxy clears the click listener or background until data arrives. The
     * visibility name is recorded with no reset. No default style is passed to
     * obtainStyledAttributes.
     */
    public void initializeAttr(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.DataContext);
        String attrBindClickValue = a.getString(R.styleable.DataContext_binding_onclick);
        if(mProxy.setBindingValue(R.styleable.DataContext_binding_onclick, attrBindClickValue))
        {
            setOnClickListener(null);
        }
        String attrBindBackGroundValue = a.getString(R.styleable.DataContext_binding_background);
        if(mProxy.setBindingValue(R.styleable.DataContext_binding_background, attrBindBackGroundValue))
        {
            setBackgroundResource(0);
        }
        String attrBindVisibilityValue = a.getString(R.styleable.DataContext_binding_visibility);
        mProxy.setBindingValue(R.styleable.DataContext_binding_visibility, attrBindVisibilityValue);
        // The TypedArray is recycled only after all three names have been read.
        a.recycle();
    }

    public void initializeView(Context context){
        mProxy = new ViewProxy(context, this);
        mProxy.registerView();
    }

    @Override
    public void onDetachedFromWindow() {
        // The proxy registers the row again when it is attached again.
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
            if(mProxy.hasBindingValue(R.styleable.DataContext_binding_onclick)) {
                Object obj = mProxy.getBindingValue(R.styleable.DataContext_binding_onclick);
                // A missing or non-listener value removes any earlier click listener rather than
                // keeping it.
                if(null != obj && obj instanceof View.OnClickListener) {
                    setOnClickListener((View.OnClickListener)obj);
                } else {
                    setOnClickListener(null);
                }
            }
            if(mProxy.hasBindingValue(R.styleable.DataContext_binding_background)) {
                Object obj = mProxy.getBindingValue(R.styleable.DataContext_binding_background);
                if(null != obj && obj instanceof Integer) {
                    // Only an Integer resource id goes to ThemeHelper; otherwise resource 0 clears
                    // the background.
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
                    // Falls back to VISIBLE, so a missing value shows the row even if it was
                    // hidden before.
                    setVisibility(View.VISIBLE);
                }
            }
        } catch(Exception e) {
            // An exception skips the remaining bindings for this call and is only printed, never
            // rethrown.
            e.printStackTrace();
        }
    }

    @Override
    public void setFragment(IFragment fragment) {
        mProxy.setFragment(fragment);
    }
}
