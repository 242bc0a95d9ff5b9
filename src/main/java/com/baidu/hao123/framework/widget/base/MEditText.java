/*
 * An EditText whose bound properties come from a ViewProxy. Each constructor first creates and
 * registers the proxy. The attribute constructors then read binding expressions from the
 * DataContext styleable and hand them to the proxy. When setDataContext is called, the proxy gets
 * the new context, and each bound property (text, click listener, background, text color,
 * visibility) is read back from it and applied to the widget. All text set on the widget passes
 * through the TypefaceLoader before it reaches EditText. A separate reflection helper can tint the
 * cursor drawable.
 */
package com.baidu.hao123.framework.widget.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.baidu.hao123.framework.R;
import com.baidu.hao123.framework.data.IDataContext;
import com.baidu.hao123.framework.fragment.IFragment;
import com.baidu.hao123.framework.manager.ThemeHelper;
import com.baidu.hao123.framework.widget.fontinator.TypefaceLoader;
import com.baidu.hao123.framework.widget.fontinator.Typefaceable;

import java.lang.reflect.Field;

public class MEditText extends EditText implements IDataContext, IView,
        Typefaceable {
    /**
     * Created in initializeView, which every constructor runs before anything else that uses it.
     * Every IDataContext and IView call is forwarded here, so it must be non-null before
     * initializeAttr or setDataContext run.
     */
    public ViewProxy mProxy;
    /**
     * Assigned in initializeAttr, or in the one-argument constructor without attributes.
     */
    private TypefaceLoader typefaceLoader;

    /**
     * 设置光标颜色
     * 
     * @param editView 要设置光标颜色的editview
     * @param color 要设置的颜色
     */
    public void setCursorDrawableColor(EditText editView, int color) {
        // Reads TextView's private cursor resource id and its Editor object through reflection. It
        // then loads the drawable and mutates it, so the color filter does not spread to other
        // users of the same resource. Finally it writes the drawable into the Editor's cursor
        // field. Any Throwable, such as a missing field on some platform, is swallowed, and the
        // cursor keeps its old look.
        try {
            Field textViewCursorDrawableResource = TextView.class
                    .getDeclaredField("mCursorDrawableRes");
            textViewCursorDrawableResource.setAccessible(true);
            Field editor = TextView.class.getDeclaredField("mEditor");
            editor.setAccessible(true);
            Object editorValue = editor.get(editView);
            Field cursor = editorValue.getClass().getDeclaredField(
                    "mCursorDrawable");
            cursor.setAccessible(true);
            int resId = textViewCursorDrawableResource.getInt(editView);
            Drawable drawable = editView.getContext().getResources()
                    .getDrawable(resId).mutate();
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            // When the Editor keeps its cursor drawables in an array, both slots get the same
            // tinted instance.
            if (cursor.getType().isArray()) {
                cursor.set(editorValue, new Drawable[] {drawable, drawable});
            } else {
                cursor.set(editorValue, drawable);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * 通过context来构造MEditText
     */
    public MEditText(Context context) {
        // Without attributes, initializeAttr is skipped, and only the proxy and a TypefaceLoader
        // built with null attributes are set up.
        super(context);
        initializeView(context);
        typefaceLoader = TypefaceLoader.get(this, context, null);
    }

    /**
     * 获取mProxy中的DataContext
     */
    @Override
    public Object getDataContext() {
        return mProxy.getDataContext();
    }

    /**
     * 获取mProxy中的fragment
     */
    @Override
    public IFragment getFragment() {
        return mProxy.getFragment();
    }

    /**
     * 初始化控件自定义属性
     */
    public void initializeAttr(Context context, AttributeSet attrs,
            int defStyle) {
        // Each binding expression is handed to the proxy. When the proxy accepts one, the matching
        // static value from XML is cleared (text to null, listener to null, background to 0), so
        // nothing shows until setDataContext supplies the bound value. The foreground and
        // visibility bindings are registered without clearing anything. This method dereferences
        // mProxy, so initializeView must run first.
        TypedArray a = this.getContext().obtainStyledAttributes(attrs,
                R.styleable.DataContext, defStyle, 0);
        String tmp = a.getString(R.styleable.DataContext_binding_text);
        if (mProxy.setBindingValue(R.styleable.DataContext_binding_text, tmp)) {
            this.setText(null);
        }
        tmp = a.getString(R.styleable.DataContext_binding_onclick);
        if (mProxy.setBindingValue(R.styleable.DataContext_binding_onclick, tmp)) {
            this.setOnClickListener(null);
        }
        tmp = a.getString(R.styleable.DataContext_binding_background);
        if (mProxy.setBindingValue(R.styleable.DataContext_binding_background,
                tmp)) {
            this.setBackgroundResource(0);
        }
        tmp = a.getString(R.styleable.DataContext_binding_forground);
        mProxy.setBindingValue(R.styleable.DataContext_binding_forground, tmp);
        tmp = a.getString(R.styleable.DataContext_binding_visibility);
        mProxy.setBindingValue(R.styleable.DataContext_binding_visibility, tmp);
        // The TypedArray is recycled once all binding strings are read. TypefaceLoader.get then
        // gets the raw attrs on its own.
        a.recycle();
        typefaceLoader = TypefaceLoader.get(this, context, attrs);
    }

    /**
     * 初始化view，创建 ViewProxy
     */
    public void initializeView(Context context) {
        // The proxy gets the view itself, so it can be registered right away.
        mProxy = new ViewProxy(context, this);
        mProxy.registerView();
    }

    /**
     * 注销view
     */
    @Override
    public void onDetachedFromWindow() {
        // The proxy is unregistered on every detach, and registered again when the view is
        // attached again.
        mProxy.unregisterView();
        super.onDetachedFromWindow();
    }

    /**
     * 设置viewProxy的属性
     * 
     * @param className 绑定属性的索引
     * @param content 绑定表达式
     */
    @Override
    public void setBindingValue(int className, String content) {
        mProxy.setBindingValue(className, content);
    }

    /**
     * 对MEditText初始化操作，进行属性设置（text，listener,Background...）
     */
    @Override
    public void setDataContext(Object dataContext) {
        // The proxy is updated first, so the getBindingValue calls below see the new context. A
        // property is touched only if a binding for it exists; otherwise the XML value stays. A
        // null or wrongly typed value falls back: text to null, listener removed, background 0,
        // visibility VISIBLE.
        mProxy.setDataContext(dataContext);
        try {
            //通过mProxy设置属性给MEditText
            if (mProxy.hasBindingValue(R.styleable.DataContext_binding_text)) {
                Object textObj = mProxy
                        .getBindingValue(R.styleable.DataContext_binding_text);
                if (textObj != null) {
                    // Any non-null value is shown through toString, so an Integer 5 shows as "5".
                    this.setText(textObj.toString());
                } else {
                    this.setText(null);
                }
            }

            if (mProxy
                    .hasBindingValue(R.styleable.DataContext_binding_onclick)) {
                Object clickListener = mProxy
                        .getBindingValue(R.styleable.DataContext_binding_onclick);
                if (clickListener != null
                        && clickListener instanceof OnClickListener) {
                    this.setOnClickListener((OnClickListener) clickListener);
                } else {
                    this.setOnClickListener(null);
                }
            }

            if (mProxy
                    .hasBindingValue(R.styleable.DataContext_binding_background)) {
                Object backgroundObj = mProxy
                        .getBindingValue(R.styleable.DataContext_binding_background);
                if (backgroundObj != null
                        && backgroundObj instanceof Integer) {
                    ThemeHelper.setBackgroundResourceID(this,
                            (Integer) backgroundObj);
                } else {
                    this.setBackgroundResource(0);
                }
            }
            if (mProxy.hasBindingValue(R.styleable.DataContext_binding_forground)) {
                Object foregroundObj = mProxy.getBindingValue(R.styleable.DataContext_binding_forground);
                // Unlike the other bindings, a missing or non-Integer foreground leaves the
                // current text color unchanged.
                if (foregroundObj != null && foregroundObj instanceof Integer) {
                    ThemeHelper.setTextColor(this, (Integer) foregroundObj);
                }
            }

            if (mProxy
                    .hasBindingValue(R.styleable.DataContext_binding_visibility)) {
                Object visibilityObj = mProxy
                        .getBindingValue(R.styleable.DataContext_binding_visibility);
                if (visibilityObj != null && visibilityObj instanceof Integer) {
                    // The Integer is used as the visibility constant itself, such as View.GONE.
                    this.setVisibility(((Integer) visibilityObj).intValue());
                } else {
                    this.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            // An exception from any step is printed, and the bindings after it are not applied.
            e.printStackTrace();
        }
    }

    /** 
     * @param fontFamily 设置字体 
     */
    public void setFont(String fontFamily) {
        typefaceLoader.setFont(fontFamily);
    }

    /** 
     * @param fontResourceId 设置字体id 
     */
    public void setFont(@StringRes int fontResourceId) {
        // The resource id is first resolved to its string, and that string is handed on as the
        // font family.
        typefaceLoader.setFont(getResources().getString(fontResourceId));
    }

    /**
     * 设置ViewProxy的fragment
     */
    @Override
    public void setFragment(IFragment fragment) {
        mProxy.setFragment(fragment);
    }

    /**
     * All text reaches EditText through this override, including the setText(null) calls in this
     * class. TypefaceLoader.inject returns the text and buffer type that are actually passed to
     * super.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        Pair<CharSequence, BufferType> ref = TypefaceLoader.inject(typefaceLoader, text, type);
        super.setText(ref.first, ref.second);
    }

    /**
     * initializeView must come before initializeAttr, because attribute parsing writes into the
     * proxy. defStyle 0 means no default style attribute.
     */
    public MEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
        initializeAttr(context, attrs, 0);
    }

    public MEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeView(context);
        initializeAttr(context, attrs, defStyle);
    }
}
