package com.baidu.hao123.framework.widget.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.StringRes;

import com.baidu.hao123.framework.R;
import com.baidu.hao123.framework.data.IDataContext;
import com.baidu.hao123.framework.fragment.IFragment;
import com.baidu.hao123.framework.manager.ThemeHelper;
import com.baidu.hao123.framework.widget.fontinator.TypefaceLoader;
import com.baidu.hao123.framework.widget.fontinator.Typefaceable;

/**
 * <p>
 * a developer defined  DataBinding-enable CheckBox
 * <b>In MVVMLIB, use it in layout to support two-way-data-binding.
 * </p>
 */
public class MCheckBox extends CheckBox implements IDataContext, IView, Typefaceable {

    /**
     * the main proxy implementation of ViewProxy
     */
    public ViewProxy mProxy;

    /**
     * loads and applies the custom typeface of this view
     */
    private TypefaceLoader typefaceLoader;

    /**
     * constructor with Context
     *
     * @param context the current context
     */
    public MCheckBox(Context context) {
        super(context);
        // No XML bindings are registered here, because initializeAttr is not called.
        initializeView(context);
        this.typefaceLoader = TypefaceLoader.get(this, context, null);
    }

    /**
     * constructor with Context and AttributeSet
     *
     * @param context the current context
     * @param attrs   the current attribute set
     */
    public MCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
        // initializeView must run first, because initializeAttr uses mProxy.
        initializeAttr(context, attrs, 0);
    }

    /**
     * constructor with Context, AttributeSet, AttrInt
     *
     * @param context      the current context
     * @param attrs        the current attribute set
     * @param defStyleAttr the current style int value
     */
    public MCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeView(context);
        initializeAttr(context, attrs, defStyleAttr);
    }

    /**
     * get the current data context of the ViewProxy
     *
     * @return DataContext
     */
    @Override
    public Object getDataContext() {
        return mProxy.getDataContext();
    }

    @Override
    public IFragment getFragment() {
        return mProxy.getFragment();
    }

    /**
     * initialize custom attribute to get the binding enabled string value,
     *
     * @param context      the current context
     * @param attrs        the current attribute set
     * @param defStyleAttr the current style int value
     */
    public void initializeAttr(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.DataContext, defStyleAttr, 0);
        String textValue = typedArray.getString(R.styleable.DataContext_binding_text);
        if (mProxy.setBindingValue(R.styleable.DataContext_binding_text, textValue)) {
            // When the proxy accepts a binding expression, the XML value is cleared until
            // setDataContext supplies the bound one; the same applies to each reset below.
            setText(null);
        }
        String checkedValue = typedArray.getString(R.styleable.DataContext_binding_ischecked);
        if (mProxy.setBindingValue(R.styleable.DataContext_binding_ischecked, checkedValue)) {
            setChecked(false);
        }
        String listenerValue = typedArray.getString(R.styleable.DataContext_binding_onclick);
        if (mProxy.setBindingValue(R.styleable.DataContext_binding_onclick, listenerValue)) {
            setOnClickListener(null);
        }
        String changedValue = typedArray.getString(R.styleable.DataContext_binding_onchanged);
        if (mProxy.setBindingValue(R.styleable.DataContext_binding_onchanged, changedValue)) {
            setOnCheckedChangeListener(null);
        }
        String bgValue = typedArray.getString(R.styleable.DataContext_binding_background);
        if (mProxy.setBindingValue(R.styleable.DataContext_binding_background, bgValue)) {
            setBackgroundResource(0);
        }
        String fgValue = typedArray.getString(R.styleable.DataContext_binding_forground);
        // The foreground binding is only registered, so the XML text color stays as is.
        mProxy.setBindingValue(R.styleable.DataContext_binding_forground, fgValue);

        String visibilityValue = typedArray.getString(R.styleable.DataContext_binding_visibility);
        // Visibility is only registered, not reset.
        mProxy.setBindingValue(R.styleable.DataContext_binding_visibility, visibilityValue);

        typedArray.recycle();
        // This is assigned only after the superclass constructor has finished, so any setText
        // during super(...) reaches the override below with a null loader.
        this.typefaceLoader = TypefaceLoader.get(this, context, attrs);
    }

    /**
     * constructor the ViewProxy
     *
     * @param context the current context
     */
    public void initializeView(Context context) {
        mProxy = new ViewProxy(context, this);
        mProxy.registerView();
    }

    @Override
    public void onDetachedFromWindow() {
        // Unregister before the superclass detaches; this pairs with registerView in
        // initializeView.
        mProxy.unregisterView();
        super.onDetachedFromWindow();
    }

    @Override
    public void setBindingValue(int key, String value) {
        mProxy.setBindingValue(key, value);
    }

    @Override
    public void setDataContext(Object obj) {
        // The proxy must hold the new context before the getBindingValue calls below read from it.
        mProxy.setDataContext(obj);

        // All bindings share one try block, so an exception from one skips the bindings after it
        // and is only printed.
        try {
            if (mProxy.hasBindingValue(R.styleable.DataContext_binding_text)) {
                Object obj1 = mProxy.getBindingValue(R.styleable.DataContext_binding_text);
                if (obj1 != null) {
                    setText(obj1.toString());
                } else {
                    setText(null);
                }
            }
            if (mProxy.hasBindingValue(R.styleable.DataContext_binding_ischecked)) {
                Object obj1 = mProxy.getBindingValue(R.styleable.DataContext_binding_ischecked);
                if (mProxy.hasBindingValue(R.styleable.DataContext_binding_onchanged)) {
                    setOnCheckedChangeListener(null);
                }
                if (obj1 != null && obj1 instanceof Boolean) {
                    // This runs before the onchanged binding is applied. When that binding exists,
                    // the listener left by the previous data context is removed first, so the
                    // state change here is not reported to it.
                    setChecked((boolean) obj1);

                } else {
                    setChecked(false);
                }
            }
            if (mProxy.hasBindingValue(R.styleable.DataContext_binding_onclick)) {
                Object obj1 = mProxy.getBindingValue(R.styleable.DataContext_binding_onclick);
                // A null value, or one that is not an OnClickListener, removes the listener.
                if (obj1 != null && obj1 instanceof View.OnClickListener) {
                    setOnClickListener((OnClickListener) obj1);
                } else {
                    setOnClickListener(null);
                }
            }
            if (mProxy.hasBindingValue(R.styleable.DataContext_binding_onchanged)) {
                Object obj1 = mProxy.getBindingValue(R.styleable.DataContext_binding_onchanged);
                // A null value, or one that is not an OnCheckedChangeListener, removes the
                // listener rather than keeping the old one.
                if (obj1 != null && obj1 instanceof CompoundButton.OnCheckedChangeListener) {
                    setOnCheckedChangeListener((OnCheckedChangeListener) obj1);
                } else {
                    setOnCheckedChangeListener(null);
                }
            }
            if (mProxy.hasBindingValue(R.styleable.DataContext_binding_background)) {
                Object obj1 = mProxy.getBindingValue(R.styleable.DataContext_binding_background);
                // An Integer is taken as a background resource id; anything else clears the
                // background with resource 0.
                if (obj1 != null && obj1 instanceof Integer) {
                    ThemeHelper.setBackgroundResourceID(this, (int) obj1);
                } else {
                    setBackgroundResource(0);
                }
            }
            if (mProxy.hasBindingValue(R.styleable.DataContext_binding_forground)) {
                Object obj1 = mProxy.getBindingValue(R.styleable.DataContext_binding_forground);
                // Unlike the other bindings there is no else branch, so a missing or non-Integer
                // foreground leaves the current text color unchanged.
                if (obj1 != null && obj1 instanceof Integer) {
                    ThemeHelper.setTextColor(this, (int) obj1);
                }
            }
            if (mProxy.hasBindingValue(R.styleable.DataContext_binding_visibility)) {
                Object obj1 = mProxy.getBindingValue(R.styleable.DataContext_binding_visibility);
                if (obj1 != null && obj1 instanceof Integer) {
                    setVisibility((int) obj1);
                } else {
                    // A missing or non-Integer value makes the view VISIBLE.
                    setVisibility(View.VISIBLE);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setFont(String fontName) {
        typefaceLoader.setFont(fontName);
    }

    @Override
    public void setFragment(IFragment fragment) {
        mProxy.setFragment(fragment);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // setText(CharSequence) calls this overload, so the typeface loader can replace both text
        // and buffer type before they reach the superclass.
        Pair<CharSequence, BufferType> pair = TypefaceLoader.inject(typefaceLoader, text, type);
        super.setText(pair.first, pair.second);
    }

    /**
     * set the font using the text reference value
     *
     * @param textRes the font name
     */
    public void setFont(@StringRes int textRes) {
        // Throws Resources.NotFoundException if textRes does not name a string resource.
        typefaceLoader.setFont(getResources().getString(textRes));
    }
}
