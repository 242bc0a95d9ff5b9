/*
 * Checked text view whose text, checked state, click listener, background, text color and
 * visibility can be driven by binding expressions held in a ViewProxy. The constructors that take
 * an AttributeSet read the binding_* attributes into the proxy. setDataContext later reads each
 * registered value back and applies it, with a fixed default when the value is null or of the
 * wrong type. Fonts go through a TypefaceLoader, which also rewrites each text passed to
 * setText(CharSequence, BufferType).
 */
package com.baidu.hao123.framework.widget.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.CheckedTextView;

import androidx.annotation.StringRes;

import com.baidu.hao123.framework.R;
import com.baidu.hao123.framework.data.IDataContext;
import com.baidu.hao123.framework.fragment.IFragment;
import com.baidu.hao123.framework.manager.ThemeHelper;
import com.baidu.hao123.framework.widget.fontinator.TypefaceLoader;
import com.baidu.hao123.framework.widget.fontinator.Typefaceable;

public class MCheckedTextView extends CheckedTextView implements IDataContext, IView, Typefaceable {
    public MCheckedTextView(Context context) {
        super(context);
        initializeView(context);
        // There is no attribute set here, so the loader is built from the context alone; the other
        // constructors build it at the end of initializeAttr.
        typefaceLoader = TypefaceLoader.get(this, context, null);
    }

    public MCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
        initializeAttr(context, attrs, 0);
    }

    public MCheckedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeView(context);
        initializeAttr(context, attrs, defStyleAttr);
    }

    /**
     * 获取绑定的数据对象
     *
     * @return 绑定的数据对象
     */
    @Override
    public Object getDataContext() {
        return mProxy.getDataContext();
    }

    /**
     * 获取View所在的fragment
     *
     * @return View所在的fragment
     */
    @Override
    public IFragment getFragment() {
        return mProxy.getFragment();
    }

    public void initializeAttr(Context context, AttributeSet attrs, int defStyleAttr) {
        // Reads the DataContext styleable with the caller's default style. Each expression string
        // goes to the proxy, and it is null when the attribute is absent. When setBindingValue
        // returns true, the matching widget property is reset to an empty default until
        // setDataContext supplies a value.
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.DataContext, defStyleAttr, 0);

        // Text
        String text = a.getString(R.styleable.DataContext_binding_text);
        if (mProxy.setBindingValue(R.styleable.DataContext_binding_text, text)) {
            setText(null);
        }

        // Ischecked
        String checked = a.getString(R.styleable.DataContext_binding_ischecked);
        if (mProxy.setBindingValue(R.styleable.DataContext_binding_ischecked, checked)) {
            setChecked(false);
        }

        // onClick
        String onclick = a.getString(R.styleable.DataContext_binding_onclick);
        if (mProxy.setBindingValue(R.styleable.DataContext_binding_onclick, onclick)) {
            setOnClickListener(null);
        }

        // background
        String background = a.getString(R.styleable.DataContext_binding_background);
        if (mProxy.setBindingValue(R.styleable.DataContext_binding_background, background)) {
            setBackgroundResource(0);
        }

        // Foreground and visibility expressions are only registered, and the current text color
        // and visibility stay as they are until setDataContext runs.
        String forground = a.getString(R.styleable.DataContext_binding_forground);
        mProxy.setBindingValue(R.styleable.DataContext_binding_forground, forground);

        String visibility = a.getString(R.styleable.DataContext_binding_visibility);
        mProxy.setBindingValue(R.styleable.DataContext_binding_visibility, visibility);

        // The TypedArray is recycled here, so it must not be read after this line.
        a.recycle();

        // The loader is built last with the same attrs, so the constructors that take an
        // AttributeSet get their loader here.
        typefaceLoader = TypefaceLoader.get(this, context, attrs);
    }

    /**
     * 初始化view
     */
    public void initializeView(Context context) {
        // This runs first in every constructor, so mProxy exists before initializeAttr or any
        // binding call uses it.
        mProxy = new ViewProxy(context, this);
        mProxy.registerView();
    }

    /**
     * Unregisters before the superclass detach. registerView runs from the constructor, and mProxy
     * runs it again when the view is attached after a detach.
     */
    @Override
    public void onDetachedFromWindow() {
        mProxy.unregisterView();
        super.onDetachedFromWindow();
    }

    /**
     * 设置bindingvalue
     *
     * @param nameId     : 绑定属性名
     * @param expression : 绑定值表达式
     */
    @Override
    public void setBindingValue(int nameId, String expression) {
        mProxy.setBindingValue(nameId, expression);
    }

    /**
     * 设置绑定的数据对象
     *
     * @param datacontext 绑定的数据对象
     */
    @Override
    public void setDataContext(Object datacontext) {
        // Each block below runs only for a property that has a binding, so unbound properties keep
        // what the widget already shows.
        this.mProxy.setDataContext(datacontext);

        // All bindings share one try. An exception in one block is printed, and the blocks after
        // it are skipped, which leaves those properties unchanged.
        try {
            // text
            if (this.mProxy.hasBindingValue(R.styleable.DataContext_binding_text)) {
                Object object = this.mProxy.getBindingValue(R.styleable.DataContext_binding_text);
                if (object != null) {
                    // Any value type is accepted through toString; for example, an Integer 42
                    // shows as the text "42".
                    setText(object.toString());
                } else {
                    setText(null);
                }

            }

            //ischecked
            if (this.mProxy.hasBindingValue(R.styleable.DataContext_binding_ischecked)) {
                Object object = this.mProxy.getBindingValue(R.styleable.DataContext_binding_ischecked);
                // Only a Boolean sets the state. Null or any other type, such as the String
                // "true", unchecks the view.
                if (object != null && object instanceof Boolean) {
                    setChecked(((Boolean) object).booleanValue());
                } else {
                    setChecked(false);
                }
            }

            // onclick
            if (this.mProxy.hasBindingValue(R.styleable.DataContext_binding_onclick)) {
                Object object = this.mProxy.getBindingValue(R.styleable.DataContext_binding_onclick);
                if (object != null && object instanceof OnClickListener) {
                    setOnClickListener((OnClickListener) object);
                } else {
                    setOnClickListener(null);
                }
            }

            // background
            if (this.mProxy.hasBindingValue(R.styleable.DataContext_binding_background)) {
                Object object = this.mProxy.getBindingValue(R.styleable.DataContext_binding_background);
                // An Integer is treated as a resource id and applied through ThemeHelper; any
                // other value clears the background with id 0.
                if (object != null && object instanceof Integer) {
                    int id = ((Integer) object).intValue();
                    ThemeHelper.setBackgroundResourceID(this, id);
                } else {
                    setBackgroundResource(0);
                }
            }

            // forground
            if (this.mProxy.hasBindingValue(R.styleable.DataContext_binding_forground)) {
                Object object = this.mProxy.getBindingValue(R.styleable.DataContext_binding_forground);
                // This binding has no fallback, unlike the others: a null or non-Integer value
                // leaves the current text color unchanged.
                if (object != null && object instanceof Integer) {
                    int id = ((Integer) object).intValue();
                    ThemeHelper.setTextColor(this, id);
                }
            }

            // visibility
            if (this.mProxy.hasBindingValue(R.styleable.DataContext_binding_visibility)) {
                Object object = this.mProxy.getBindingValue(R.styleable.DataContext_binding_visibility);
                // The Integer goes straight to setVisibility, so 8 hides the view as GONE. A
                // missing or non-Integer value makes the view VISIBLE.
                if (object != null && object instanceof Integer) {
                    int visibility = ((Integer) object).intValue();
                    setVisibility(visibility);
                } else {
                    setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置View所在的fragment
     *
     * @param fragment
     */
    @Override
    public void setFragment(IFragment fragment) {
        mProxy.setFragment(fragment);
    }

    public ViewProxy mProxy;

    /**
     * Each constructor assigns this after super returns, so it is still null while the superclass
     * constructor runs.
     */
    private TypefaceLoader typefaceLoader;

    public void setFont(String font) {
        typefaceLoader.setFont(font);
    }

    public void setFont(@StringRes int id) {
        typefaceLoader.setFont(getResources().getString(id));
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Every text, null included, passes through the loader before TextView gets it. A setText
        // made from inside the superclass constructor hands inject a null loader.
        Pair<CharSequence, BufferType> pair = TypefaceLoader.inject(typefaceLoader, text, type);
        super.setText(pair.first, pair.second);
    }
}
