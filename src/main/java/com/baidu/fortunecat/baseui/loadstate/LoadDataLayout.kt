/*
 * A RelativeLayout overlay that inflates a loading view, an error view and an empty view from one
 * layout and shows or hides them according to a LoadDataState. The constructor inflates the
 * children, then reads the background and the LoadDataLayout styled attributes to configure each
 * child. Most properties afterwards forward text, image, color, size and retry-callback values
 * straight to the error or empty child, and keep a copy in their backing field. Setting state
 * switches the children and the container's own visibility. The mode value takes effect only when
 * loadDataDisplay is called, which then applies a preset look.
 */
package com.baidu.fortunecat.baseui.loadstate

import android.content.Context
import android.content.res.TypedArray
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import androidx.annotation.DrawableRes

import com.baidu.fortunecat.utils.R
import com.baidu.fortunecat.utils.extensions.backgroundColor
import com.baidu.fortunecat.utils.extensions.backgroundColorResource
import com.baidu.fortunecat.utils.extensions.opaque

class LoadDataLayout : RelativeLayout {

    /**
     * Assigned by findViewById in init during construction, and every setter below dereferences
     * them, so the children must exist before any property is set; the constructor chain ensures
     * this.
     */
    lateinit var mErrorView: CommonErrorView
    lateinit var mLoadingView: CommonLoadingView
    lateinit var mEmptyView: CommonEmptyView
    // Callers also use the setter form: setState(state).
    fun setState(value: LoadDataState) {
        // Routes through the property setter so both call forms run the same transition logic. The
        // @JvmName on that setter keeps its JVM name from clashing with this function's signature.
        state = value
    }

    var state: LoadDataState = LoadDataState.DEFAULT
        @JvmName("assignState") set(value) {
            // Each branch changes only what it lists. SUCCESS hides just the container and leaves
            // each child's visibility as it was; a later LOADING, EMPTY or failure state brings
            // the container back to VISIBLE.
            when (value) {
                LoadDataState.LOADING -> {
                    mEmptyView.visibility = View.GONE
                    mErrorView.visibility = View.GONE
                    mLoadingView.startLoading()
                    visibility = View.VISIBLE
                }
                LoadDataState.SUCCESS -> {
                    mLoadingView.stopLoading()
                    visibility = View.GONE
                }
                LoadDataState.EMPTY -> {
                    mLoadingView.stopLoading()
                    mErrorView.visibility = View.GONE
                    mEmptyView.visibility = View.VISIBLE
                    visibility = View.VISIBLE
                }
                LoadDataState.NETWORK_FAILED -> {
                    mLoadingView.stopLoading()
                    mEmptyView.visibility = View.GONE
                    // The error view gets the state itself, so it knows which of the two failure
                    // cases occurred; apart from that, the NETWORK_FAILED and BAD_CONNECTION
                    // branches are identical.
                    mErrorView.setVisibility(View.VISIBLE, value)
                    visibility = View.VISIBLE
                }
                LoadDataState.BAD_CONNECTION -> {
                    mLoadingView.stopLoading()
                    mEmptyView.visibility = View.GONE
                    mErrorView.setVisibility(View.VISIBLE, value)
                    visibility = View.VISIBLE
                }
                else -> {
                }
            }
            // The value is stored after the when block, so DEFAULT and any unmatched value are
            // still recorded even though no view changes.
            field = value
        }

    /**
     * All three constructors chain to the three-argument one, so init runs once whichever one is
     * used.
     */
    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?):this(context,attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        // With this as the root, the inflated children are attached to the layout and the returned
        // view is the layout itself, so the lookups below search its new children.
        val view = inflate(context, R.layout.common_loading_layout, this)
        mErrorView = view.findViewById(R.id.common_error_view)
        mLoadingView = view.findViewById(R.id.common_loading_view)
        mEmptyView = view.findViewById(R.id.common_empty_view)
        // Being clickable lets the overlay take touches while it covers the content beneath.
        isClickable = true

        var typeArray: TypedArray? = null
        if (attrs == null) {
            // A layout built in code has no attributes, so it gets no background and the children
            // keep their own defaults.
            return
        }
        typeArray = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.background))
        val bg = typeArray?.getDrawable(0)
        if (bg != null) {
            background = bg
        } else {
            // When no background drawable resolves, getColor falls back to color_white, so a
            // layout declared without a background gets a white one.
            backgroundColor = typeArray.getColor(0, resources.getColor(R.color.color_white))
        }
        // This array must be recycled before the second obtainStyledAttributes call reuses the
        // variable.
        typeArray.recycle()

        typeArray = context.obtainStyledAttributes(attrs, R.styleable.LoadDataLayout)
        //loading
        if (typeArray.hasValue(R.styleable.LoadDataLayout_loading_rotary_bg_color)) {
            mLoadingView.setBackgroundColor(typeArray.getColor(
                    R.styleable.LoadDataLayout_loading_rotary_bg_color,
                    resources.getColor(R.color.color_white)
            ))
        }
        // Margin weights are applied only when both top and bottom are given; after the hasValue
        // checks, the -1f defaults are never used.
        if (typeArray.hasValue(R.styleable.LoadDataLayout_loading_margin_top) && typeArray.hasValue(R.styleable.LoadDataLayout_loading_margin_bottom)) {
            val topWeight = typeArray.getFloat(R.styleable.LoadDataLayout_loading_margin_top, -1f)
            val bottomFloat = typeArray.getFloat(R.styleable.LoadDataLayout_loading_margin_bottom, -1f)
            mLoadingView.setLoadingMarginWeight(topWeight, bottomFloat)
        }
        //error
        if (typeArray.hasValue(R.styleable.LoadDataLayout_error_background_color)) {
            mErrorView.setBackgroundColor(typeArray.getColor(
                    R.styleable.LoadDataLayout_error_background_color,
                    resources.getColor(R.color.color_white)
            ))
        }
        if (typeArray.hasValue(R.styleable.LoadDataLayout_error_image)) {
            val drawableId = typeArray.getResourceId(R.styleable.LoadDataLayout_error_image, 0)
            // A resource id of 0 means no drawable resolved, so the child's default image is kept.
            if (drawableId != 0){
                mErrorView.imageId = drawableId
            }
        }
        if (typeArray.hasValue(R.styleable.LoadDataLayout_error_image_visible)) {
            val visible = typeArray.getBoolean(R.styleable.LoadDataLayout_error_image_visible, true)
            mErrorView.imageVisible = visible
        }
        if (typeArray.hasValue(R.styleable.LoadDataLayout_error_title)) {
            val text = typeArray.getString(R.styleable.LoadDataLayout_error_title)
            // An empty or unresolvable string is skipped, so the child's default title stays.
            if (!TextUtils.isEmpty(text)) {
                mErrorView.title = text
            }
        }
        if (typeArray.hasValue(R.styleable.LoadDataLayout_error_retry_text)) {
            val text = typeArray.getString(R.styleable.LoadDataLayout_error_retry_text)
            if (!TextUtils.isEmpty(text)) {
                mErrorView.retryText = text
            }
        }
        if (typeArray.hasValue(R.styleable.LoadDataLayout_error_retry_visible)) {
            val visibility = typeArray.getBoolean(R.styleable.LoadDataLayout_error_retry_visible, true)
            mErrorView.retryVisible = visibility
        }
        if (typeArray.hasValue(R.styleable.LoadDataLayout_error_margin_top) && typeArray.hasValue(R.styleable.LoadDataLayout_error_margin_bottom)) {
            val topWeight = typeArray.getFloat(R.styleable.LoadDataLayout_error_margin_top, -1f)
            val bottomFloat = typeArray.getFloat(R.styleable.LoadDataLayout_error_margin_bottom, -1f)
            mErrorView.setEmptyMarginWeight(topWeight, bottomFloat)
        }
        //empty
        if (typeArray.hasValue(R.styleable.LoadDataLayout_empty_background_color)) {
            mEmptyView.setBackgroundColor(
                typeArray.getColor(
                    R.styleable.LoadDataLayout_empty_background_color,
                    resources.getColor(R.color.color_white)
                )
            )
        }
        if (typeArray.hasValue(R.styleable.LoadDataLayout_empty_image)) {
            val drawableId = typeArray.getResourceId(R.styleable.LoadDataLayout_empty_image, 0)
            if (drawableId != 0){
                mEmptyView.imageId = drawableId
            }
        }
        if (typeArray.hasValue(R.styleable.LoadDataLayout_empty_image_visible)) {
            val visible = typeArray.getBoolean(R.styleable.LoadDataLayout_empty_image_visible, true)
            mEmptyView.imageVisible = visible
        }
        if (typeArray.hasValue(R.styleable.LoadDataLayout_empty_title)) {
            val text = typeArray.getString(R.styleable.LoadDataLayout_empty_title)
            if (!TextUtils.isEmpty(text)) {
                mEmptyView.title = text
            }
        }
        if (typeArray.hasValue(R.styleable.LoadDataLayout_empty_sub_title)) {
            val text = typeArray.getString(R.styleable.LoadDataLayout_empty_sub_title)
            if (!TextUtils.isEmpty(text)) {
                mEmptyView.subTitle = text
            }
        }
        if (typeArray.hasValue(R.styleable.LoadDataLayout_empty_sub_title_visible)) {
            val visible = typeArray.getBoolean(R.styleable.LoadDataLayout_empty_sub_title_visible, false)
            mEmptyView.subTitleVisible = visible
        }
        if (typeArray.hasValue(R.styleable.LoadDataLayout_empty_margin_top) && typeArray.hasValue(R.styleable.LoadDataLayout_empty_margin_bottom)) {
            val topWeight = typeArray.getFloat(R.styleable.LoadDataLayout_empty_margin_top, -1f)
            val bottomFloat = typeArray.getFloat(R.styleable.LoadDataLayout_empty_margin_bottom, -1f)
            mEmptyView.setEmptyMarginWeight(topWeight, bottomFloat)
        }
        // Both the margin weights and this fixed top dimension may be applied to the empty view,
        // in that order.
        if (typeArray.hasValue(R.styleable.LoadDataLayout_empty_margin_top_height)) {
            val topHeight =  typeArray.getDimension(R.styleable.LoadDataLayout_empty_margin_top_height, 0F)
            mEmptyView.setEmptyMarginTop(topHeight)
        }

        // One attribute sets clickability on all three children together. The container itself
        // stays clickable from the line above.
        if (typeArray.hasValue(R.styleable.LoadDataLayout_view_clickable)) {
            val clickable =  typeArray.getBoolean(R.styleable.LoadDataLayout_view_clickable, false)
            mEmptyView.isClickable = clickable
            mErrorView.isClickable = clickable
            mLoadingView.isClickable = clickable
        }

        typeArray.recycle()
    }

    /**
     * Each setter here forwards to the child and keeps a copy, and each getter returns only that
     * copy. A value applied from XML attributes or by loadDataDisplay is therefore not reflected:
     * after an error_image attribute, for example, this still reads 0.
     */
    @DrawableRes
    var errorTipsPicture: Int = 0
        set(value) {
            mErrorView.imageId = value
            field = value
        }

    var errorTipsText: String? = null
        set(value) {
            mErrorView.title = value
            field = value
        }

    var errorTipsTextColor: Int = 0
        set(value) {
            mErrorView.titleTextColor = value
            field = value
        }

    var errorTipsTextSize: Float = 0f
        set(value) {
            mErrorView.titleTextSize = value
            field = value
        }

    /**
     * The getter starts at true whether or not the error_retry_visible attribute hid the retry
     * control.
     */
    var showRetry: Boolean = true
        set(value) {
            mErrorView.retryVisible = value
            field = value
        }

    fun setRetryClickCallback(value: (() -> Unit)?) {
        // Passing null sends null through to the error view's retryClickCallback.
        retryClickCallback = value
    }

    var retryClickCallback: (() -> Unit)? = null
        /**
         * Renamed on the JVM for the same signature-clash reason as the state setter.
         */
        @JvmName("assignRetryClickCallback") set(value) {
            mErrorView.retryClickCallback = value
            field = value
        }

    @DrawableRes
    var emptyTipsPicture: Int = 0
        set(value) {
            mEmptyView.imageId = value
            field = value
        }

    fun setEmptyTipsText(value: String?) {
        emptyTipsText = value
    }

    var emptyTipsText: String? = null
        /**
         * Renamed on the JVM so it does not clash with setEmptyTipsText(String?).
         */
        @JvmName("assignEmptyTipsText") set(value) {
            mEmptyView.title = value
            field = value
        }

    var emptyTipsTextColor: Int = 0
        set(value) {
            mEmptyView.titleTextColor = value
            field = value
        }

    var emptyTipsTextSize: Float = 0f
        set(value) {
            mEmptyView.titleTextSize = value
            field = value
        }

    var emptySubTipsText: String? = null
        set(value) {
            mEmptyView.subTitle = value
            field = value
        }

    var emptySubTipsTextColor: Int = 0
        set(value) {
            mEmptyView.subTitleTextColor = value
            field = value
        }

    var emptySubTipsTextSize: Float = 0f
        set(value) {
            mEmptyView.subTitleTextSize = value
            field = value
        }

    fun isError(): Boolean {
        // This checks the child's own visibility, not the container's or the state field. Because
        // SUCCESS hides only the container, the value left by an earlier error state still holds.
        return mErrorView.visibility == View.VISIBLE
    }

    fun isLoading(): Boolean {
        // This reads the loading child's visibility, which the state setter never assigns
        // directly, so the result depends on what startLoading and stopLoading do to it.
        return mLoadingView.visibility == View.VISIBLE
    }
	
	/**
	 * Renamed on the JVM to avoid clashing with setMode below. Changing the mode alone updates no
	 * view.
	 */
	@set:JvmName("assignMode")
	var mode = LoadDataModeState.DEFAULT

	fun setMode(value: LoadDataModeState) {
		mode = value
	}

    /**
     * The mode must be set before calling this. The container background is set from the resource
     * id in every mode, but only BROWN changes the children; it overwrites values set earlier by
     * attributes or properties and leaves their backing fields unchanged.
     */
    fun loadDataDisplay(backgroundColorResource: Int){
        this.backgroundColorResource = backgroundColorResource
        when(mode){
            LoadDataModeState.BROWN ->{
                mEmptyView.imageId = R.drawable.empty_content_home
                mEmptyView.title = context.getString(R.string.empty_no_content)
                // The same opaque color is used for the empty title, the error title and the retry
                // text.
                mEmptyView.titleTextColor = 0xb9b1a7.opaque
                mErrorView.imageId = R.drawable.ic_no_network_home
                mErrorView.titleTextColor = 0xb9b1a7.opaque

                mErrorView.retryTextColor = 0xb9b1a7.opaque
                // The retry control's background is swapped to a matching drawable.
                mErrorView.retryBackgroundRes = R.drawable.error_home_retry_button_bg
            }
            else -> {
            }
        }
    }
}
