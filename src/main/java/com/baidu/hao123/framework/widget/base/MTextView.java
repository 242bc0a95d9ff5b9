/*
 * A TextView that binds its text, click listener, background, text colour and visibility to a data
 * object through a ViewProxy, loads typefaces through a TypefaceLoader, and can take its text size
 * from a preset table chosen by a global size level. The constructors create and register the
 * proxy, then read binding names and a text-size index from XML attributes. setDataContext
 * resolves each recorded binding and pushes the value onto the view, and onDetachedFromWindow
 * unregisters the proxy. When OSUtils.hasJellyBean() is false, the class keeps its own record of
 * the last line or pixel limit so getMaxLines and onMeasure can read it back. With a measure
 * listener set, onMeasure measures twice to report both the full height and the visible height.
 */
package com.baidu.hao123.framework.widget.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.baidu.hao123.framework.R;
import com.baidu.hao123.framework.data.IDataContext;
import com.baidu.hao123.framework.fragment.IFragment;
import com.baidu.hao123.framework.manager.ThemeHelper;
import com.baidu.hao123.framework.manager.changetextsize.ISize;
import com.baidu.hao123.framework.manager.changetextsize.TextSizeConfig;
import com.baidu.hao123.framework.manager.changetextsize.TextSizeManager;
import com.baidu.hao123.framework.utils.OSUtils;
import com.baidu.hao123.framework.widget.fontinator.TypefaceLoader;
import com.baidu.hao123.framework.widget.fontinator.Typefaceable;

/**
 * Mbrowser-TextView class.
 * 
 */
public class MTextView extends TextView implements IDataContext, IView,
		Typefaceable ,ISize {

	/**
	 * Mode values stored in mMaxMode. They tell whether mMaximum counts lines or pixels.
	 */
	public static final int LINES = 1;
	public static final int PIXELS = 2;

	/**
	 * Last limit passed to setMaxLines, setLines, setHeight or setMaxHeight, recorded only when
	 * hasJellyBean() is false. The starting pair of Integer.MAX_VALUE and LINES makes getMaxLines
	 * report no limit before any setter runs.
	 */
	public int mMaximum = Integer.MAX_VALUE;
	public int mMaxMode = LINES;

	public ViewProxy mProxy;
	public IMeasureListener mMeasureListener;
	private TypefaceLoader typefaceLoader;
	
	/**
	 * Becomes true only when a non-negative index comes from XML or from setTextSizeArrayIndex.
	 * Once set, the text-size overrides take their size from the preset table instead of from
	 * their arguments.
	 */
	private boolean canChangeTextsize = false;
	/**
	 * Row of TextSizeConfig.STATIC_TEXTSIZE to use. -1 means no row was chosen.
	 */
	private int textSizeArrayIndex = -1;
	/**
	 * Kept so applyEachTextsize can ask TextSizeManager for the current size level.
	 */
	private Context context;

	/**
	 * Picks entry 0 to 3 of the row by the current size level and applies it in sp through
	 * super.setTextSize, which skips this class's override and so cannot loop back here. For
	 * example, level BIG with the row {12, 14, 16, 18} gives 16sp. The row must have at least four
	 * entries. A null context, or any other level, leaves the size unchanged.
	 */
	private void applyEachTextsize(Context context , int [] textSizeArray){
		if(context == null){
			return;
		}
		switch (TextSizeManager.getInstance()
				.getTextSize(context)) {
		case SMALL:
			super.setTextSize(TypedValue.COMPLEX_UNIT_SP , textSizeArray[0]);
			break;
		case NORMAL:
			super.setTextSize(TypedValue.COMPLEX_UNIT_SP , textSizeArray[1]);
			break;
		case BIG:
			super.setTextSize(TypedValue.COMPLEX_UNIT_SP , textSizeArray[2]);
			break;
		case LARGE:
			super.setTextSize(TypedValue.COMPLEX_UNIT_SP ,textSizeArray[3]);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Does nothing unless the feature is on and the index falls inside the table. The bounds check
	 * here also catches a too-large index that came in from XML.
	 */
	@Override
	public void applySize() {
		if(!this.canChangeTextsize){
			return;
		}
		if (textSizeArrayIndex < 0 || this.textSizeArrayIndex >= TextSizeConfig.STATIC_TEXTSIZE.length) {
			return;
		}
		int [] textSize = TextSizeConfig.STATIC_TEXTSIZE[textSizeArrayIndex];
		applyEachTextsize(this.context , textSize);
	}
	
	/**
	 * With no attributes there is no size index, so the preset table stays off until
	 * setTextSizeArrayIndex is called.
	 */
	public MTextView(Context context) {
		super(context);
		this.context = context;
		initializeView(context);
		typefaceLoader = TypefaceLoader.get(this, context, null);
	}

	public MTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initializeView(context);
		// initializeAttr uses mProxy, so initializeView must run first.
		initializeAttr(context, attrs, 0);
	}

	public MTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initializeView(context);
		initializeAttr(context, attrs, defStyle);
	}

	public void setMeasureListener(IMeasureListener listener) {
		mMeasureListener = listener;
	}

	/**
	 * Passes the binding straight to the proxy and ignores whether it was recorded.
	 */
	public void setBindingValue(int bindingId, String bindingValue) {
		mProxy.setBindingValue(bindingId, bindingValue);
	}

	/**
	 * The framework always receives the limit. The local record is updated only when
	 * hasJellyBean() is false. For example, setMaxLines(3) stores 3 in LINES mode, so getMaxLines
	 * returns 3.
	 */
	@Override
	public void setMaxLines(int maxlines) {
		super.setMaxLines(maxlines);
		if (!OSUtils.hasJellyBean()) {
			mMaximum = maxlines;
			mMaxMode = LINES;
		}
	}

	/**
	 * Stores a pixel limit. After this call, getMaxLines on the local path returns -1.
	 */
	@Override
	public void setHeight(int pixels) {
		super.setHeight(pixels);
		if (!OSUtils.hasJellyBean()) {
			mMaximum = pixels;
			mMaxMode = PIXELS;
		}
	}

	@Override
	public void setLines(int lines) {
		super.setLines(lines);
		if (!OSUtils.hasJellyBean()) {
			mMaximum = lines;
			mMaxMode = LINES;
		}
	}

	@Override
	public void setMaxHeight(int pixels) {
		super.setMaxHeight(pixels);
		if (!OSUtils.hasJellyBean()) {
			mMaximum = pixels;
			mMaxMode = PIXELS;
		}
	}

	/**
	 * When hasJellyBean() is true, the framework value is returned. Otherwise the local record is
	 * used, and -1 means the last limit was set in pixels. For example, after setMaxHeight(200)
	 * this returns -1.
	 */
	@Override
	public int getMaxLines() {
		if (OSUtils.hasJellyBean()){
			return super.getMaxLines();
		}
		if (mMaxMode == LINES) {
			return mMaximum;
		} else {
			return -1;
		}
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// typefaceLoader is still null if this runs during the TextView constructor.
		Pair<CharSequence, BufferType> data = TypefaceLoader.inject(
				typefaceLoader, text, type);
		// The loader may swap both the text and the buffer type before TextView stores them.
		super.setText(data.first, data.second);
	}

	/**
	 * Initialize the view layer.
	 */
	@SuppressWarnings("deprecation")
	public void initializeView(Context context) {
		// The proxy holds the binding names, fragment and data context that the other methods
		// read. The registration here is undone in onDetachedFromWindow.
		mProxy = new ViewProxy(context, this);
		mProxy.registerView();
	}

	/**
	 * Initialize the attributes for the view.
	 */
	public void initializeAttr(Context context, AttributeSet attrs, int defStyle) {
		// For text, click and background, a recorded binding clears the property until
		// setDataContext supplies a value. Foreground and visibility bindings are only recorded,
		// and the properties are left as they are.
		TypedArray a = getContext().obtainStyledAttributes(attrs,
				R.styleable.DataContext, defStyle, 0);

		String indexText = a.getString(R.styleable.DataContext_binding_text);
		if (mProxy.setBindingValue(R.styleable.DataContext_binding_text,
				indexText)) {
			setText(null);
		}

		String indexClick = a.getString(R.styleable.DataContext_binding_onclick);
		if (mProxy.setBindingValue(R.styleable.DataContext_binding_onclick,
				indexClick)) {
			setOnClickListener(null);
		}

		String indexbackground = a.getString(R.styleable.DataContext_binding_background);
		if (mProxy.setBindingValue(
				R.styleable.DataContext_binding_background, indexbackground)) {
			setBackgroundResource(0);
		}

		String indexforground = a.getString(R.styleable.DataContext_binding_forground);
		mProxy.setBindingValue(
				R.styleable.DataContext_binding_forground, indexforground);

		String indexvisibility = a.getString(R.styleable.DataContext_binding_visibility);
		mProxy.setBindingValue(
				R.styleable.DataContext_binding_visibility, indexvisibility);
		a.recycle();

		// The loader is built only after the bindings are read, so the setText(null) above goes
		// through a null loader.
		typefaceLoader = TypefaceLoader.get(this, context, attrs);
		
		TypedArray c = getContext().obtainStyledAttributes(attrs ,
				R.styleable.ChangeTextSize,
				defStyle, 0);
		this.textSizeArrayIndex = c.getInt(R.styleable.ChangeTextSize_textSizeArrayIndex, -1);
		// Only the lower bound is checked here. An index past the end of the table turns the
		// feature on, but applySize and the setters then skip it.
		if (this.textSizeArrayIndex >= 0) {
			this.canChangeTextsize = true;
		}
		c.recycle();
		
		// Applies the preset right away. When a level matches, this replaces any size the TextView
		// constructor took from the XML textSize.
		applySize();
	}

	@Override
	public IFragment getFragment() {
		return mProxy.getFragment();
	}

	@Override
	public void setFragment(IFragment fragment) {
		mProxy.setFragment(fragment);
	}

	@Override
	public Object getDataContext() {
		return mProxy.getDataContext();
	}

	@Override
	public void setDataContext(Object context) {
		// The data is stored in the proxy first, because getBindingValue resolves against it. A
		// text value that is a CharSequence is set as it is, so spans survive. Any other object
		// goes through String.valueOf, and null clears the text. A click or background value of
		// the wrong type clears that property. A foreground value that is not an Integer leaves
		// the colour unchanged. A visibility value that is not an Integer falls back to VISIBLE.
		mProxy.setDataContext(context);
		try {
			Object propertyValue;
			if (mProxy.hasBindingValue(R.styleable.DataContext_binding_text)) {
				propertyValue = mProxy
						.getBindingValue(R.styleable.DataContext_binding_text);
				if (propertyValue != null) {
					if (propertyValue instanceof CharSequence) {
						setText((CharSequence) propertyValue);
					} else {
						setText(String.valueOf(propertyValue));
					}
				} else {
					setText(null);
				}
			}

			if (mProxy.hasBindingValue(R.styleable.DataContext_binding_onclick)) {
				propertyValue = mProxy
						.getBindingValue(R.styleable.DataContext_binding_onclick);
				if (propertyValue != null
						&& propertyValue instanceof android.view.View.OnClickListener) {
					// 如果命令方法不空
					android.view.View.OnClickListener proxyClickListener = (android.view.View.OnClickListener) propertyValue;
					setOnClickListener(proxyClickListener);
				} else {
					// 如果命令方法空
					setOnClickListener(null);
				}
			}

			if (mProxy
					.hasBindingValue(R.styleable.DataContext_binding_background)) {
				propertyValue = mProxy
						.getBindingValue(R.styleable.DataContext_binding_background);
				if (propertyValue != null
						&& propertyValue instanceof java.lang.Integer) {
					// 如果背景不空
					ThemeHelper.setBackgroundResourceID(this,
							(java.lang.Integer) propertyValue);
				} else {
					// 如果背景空
					setBackgroundResource(0);
				}
			}

			if (mProxy
					.hasBindingValue(R.styleable.DataContext_binding_forground)) {
				propertyValue = mProxy
						.getBindingValue(R.styleable.DataContext_binding_forground);
				if (propertyValue != null
						&& propertyValue instanceof java.lang.Integer) {
					// 如果前景色不空
					ThemeHelper.setTextColor(this,
							(java.lang.Integer) propertyValue);
				}
			}

			if (mProxy
					.hasBindingValue(R.styleable.DataContext_binding_visibility)) {
				propertyValue = mProxy
						.getBindingValue(R.styleable.DataContext_binding_visibility);
				if (propertyValue != null
						&& propertyValue instanceof java.lang.Integer) {
					setVisibility((java.lang.Integer) propertyValue);
				} else {
					setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception ex) {
			// The exception is printed and swallowed. Bindings after the one that threw are not
			// applied in this call.
			ex.printStackTrace();
		}
	}

	/*
	 * 修改字体样式||About changing text font..
	 */
	public void setFont(@StringRes int resId) {
		// Resolves the string resource to a font name and passes it on.
		setFont(getResources().getString(resId));
	}

	public void setFont(String fontName) {
		typefaceLoader.setFont(fontName);
	}

	/**
	 * 视图层销毁
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onDetachedFromWindow() {
		// The proxy is unregistered before the framework detach runs.
		mProxy.unregisterView();
		super.onDetachedFromWindow();
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		if (mMeasureListener == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			// Both limits are read before setMaxLines(Integer.MAX_VALUE) below overwrites the
			// local record and the framework limit.
			int maxlines = getMaxLines();
			// Pixel limit to restore when the line limit is -1. It is taken from the framework or
			// from the local record, matching getMaxLines.
			int maxHeightLimit = OSUtils.hasJellyBean() ? getMaxHeight() : mMaximum;

			/*
			 * Measure once without a line limit to get the full height,
			 * then again with the original limit to get the visible height.
			 */
			setMaxLines(Integer.MAX_VALUE);
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			int maxHeight = getMeasuredHeight();

			// A line limit of -1 means the limit was in pixels, so that limit is restored instead.
			// For example, with maxlines 2 and a five-line text, maxHeight is the height of five
			// lines and visibleHeight is the height of two.
			if (maxlines >= 0) {
				setMaxLines(maxlines);
			} else {
				setMaxHeight(maxHeightLimit);
			}
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			int visibleHeight = getMeasuredHeight();
			// The listener is called on every measure pass while it is set, with both heights in
			// pixels.
			mMeasureListener.onMeasured(maxHeight, visibleHeight);
			// Re-applies the size from the second, limited pass as this view's final measurement.
			setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
		}
	}

	/**
	 * 测量结果回调接口
	 */
	public interface IMeasureListener {

		/**
		 * maxHeight is the height measured with no line limit. visibleHeight is the height
		 * measured under the restored limit.
		 */
		public void onMeasured(int maxHeight, int visibleHeight);

	}

	/**
	 * An out-of-range index is ignored and the earlier state is kept. A valid index turns the
	 * feature on and applies it at once. No method here turns it off again.
	 */
	public void setTextSizeArrayIndex(int index) {
		if(index >= 0 && index < TextSizeConfig.STATIC_TEXTSIZE.length ){
			this.canChangeTextsize = true;
			this.textSizeArrayIndex = index;
			applySize();
		}
	}

	/**
	 * With the feature on and a valid index, the unit and size arguments are ignored and the table
	 * entry is used. Otherwise the call falls through to the framework.
	 */
	@Override
	public void setTextSize(int unit, float size) {
		if(this.canChangeTextsize){
			if (textSizeArrayIndex < 0 || this.textSizeArrayIndex >= TextSizeConfig.STATIC_TEXTSIZE.length) {
				
			}else{
				int [] textSize = TextSizeConfig.STATIC_TEXTSIZE[textSizeArrayIndex];
				applyEachTextsize(this.context , textSize);
				return;
			}
		}
		super.setTextSize(unit , size);
	}

	/**
	 * Unlike the two-argument form, this one does not return after applying the table entry.
	 * super.setTextSize(size) runs afterwards in every case.
	 */
	@Override
	public void setTextSize(float size) {
		if(this.canChangeTextsize){
			if (textSizeArrayIndex < 0 || this.textSizeArrayIndex >= TextSizeConfig.STATIC_TEXTSIZE.length) {
				
			}else{
				int [] textSize = TextSizeConfig.STATIC_TEXTSIZE[textSizeArrayIndex];
				applyEachTextsize(this.context , textSize);
			}
		}
		super.setTextSize(size);
	}

	/**
	 * Reports whether a size row was chosen through XML or setTextSizeArrayIndex.
	 */
	@Override
	public boolean isSupportChangeSize() {
		return this.canChangeTextsize;
	}
}
