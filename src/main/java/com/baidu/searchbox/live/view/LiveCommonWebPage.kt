/*
 * Shows a web page under an optional title and separator, loading the constructor's url as soon as
 * the view is built. Construction inflates the layout into this view, loads the page and applies
 * the skin. The view's corners are rounded by clipping in dispatchDraw. The three flags set by
 * isScreenHFull, enableUpRound and enableLeftRound choose which corners are clipped, and they take
 * effect on the next draw because the setters do not invalidate.
 */
package com.baidu.searchbox.live.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Region
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.live.utils.BdUtilHelper
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.utils.SkinUtils
import com.baidu.searchbox.live.widget.CommonWebView
import kotlin.jvm.JvmOverloads

class LiveCommonWebPage @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        val url: String
) : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var mRootView: View
    private lateinit var mRootContainer: View
    private lateinit var mTitle: TextView
    private lateinit var mSeparator: View
    private lateinit var mWebView: CommonWebView

    private var listener: View.OnClickListener? = null

    private var mIsFullScreen = false
    private var mUpRoundEnable = false
    private var mLeftRoundEnable = false
    /**
     * Corner radius shared by both clip paths in dispatchDraw; it stays 0 until initView sets it.
     */
    private var raidus = 0f

    init {
        // Constructor properties are assigned before init blocks run, so url is already set when
        // initView loads it.
        initView()
    }

    private fun initView() {
        // Inflating with a non-null parent attaches the layout to this view and returns this view,
        // so mRootView is the page itself.
        mRootView = LayoutInflater.from(context).inflate(R.layout.liveshow_common_web_view, this)
        mRootContainer = mRootView.findViewById(R.id.live_common_webview_container)
        mTitle = mRootView.findViewById(R.id.live_common_webview_title)
        mSeparator = mRootView.findViewById(R.id.live_common_webview_separator)

        mWebView = mRootView.findViewById(R.id.live_common_webview)
        mWebView.loadUrl(url)

        // 15dp converted to pixels.
        raidus = BdUtilHelper.dip2px(context, 15f).toFloat()
        updateUI()

        // Applies only from API 30 on, since the check is strictly greater than Q.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
    }

    /**
     * Returns the page itself instead of the top of the window's view tree.
     */
    override fun getRootView(): View {
        return mRootView
    }

    private fun updateUI() {
        SkinUtils.setBackgroundResource(
                mRootView,
                R.drawable.liveshow_list_title_bar_bg)

        SkinUtils.setViewTextColor(
                mTitle,
                R.color.liveshow_alc51)

        SkinUtils.setBackgroundColor(
                mSeparator,
                R.color.liveshow_alc56)
    }

    override fun dispatchDraw(canvas: Canvas) {
        val SDKInt = Build.VERSION.SDK_INT
        if (mUpRoundEnable) {
            val path = Path()
            if (!mIsFullScreen) {
                val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
                // The eight values are x/y radius pairs for top-left, top-right, bottom-right and
                // bottom-left, so only the two top corners are rounded.
                path.addRoundRect(rect, floatArrayOf(raidus, raidus, raidus, raidus, 0f, 0f, 0f, 0f), Path.Direction.CW)
                // From API 28, clipPath with Region.Op other than INTERSECT or DIFFERENCE is
                // rejected, so REPLACE is used only on older versions.
                if (SDKInt >= Build.VERSION_CODES.P) {
                    canvas.clipPath(path)
                } else {
                    canvas.clipPath(path, Region.Op.REPLACE)
                }
            }
        }
        if (mLeftRoundEnable) {
            if (mIsFullScreen) {
                val path = Path()
                val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
                // Rounds top-left and bottom-left only, the edge that faces the screen in
                // full-screen mode.
                path.addRoundRect(rect, floatArrayOf(raidus, raidus, 0f, 0f, 0f, 0f, raidus, raidus), Path.Direction.CW)
                if (SDKInt >= Build.VERSION_CODES.P) {
                    canvas.clipPath(path)
                } else {
                    canvas.clipPath(path, Region.Op.REPLACE)
                }
            }
        }
        // The clip is set before the children are drawn, so the web view's content is cut to the
        // rounded shape.
        super.dispatchDraw(canvas)
    }

    fun setTitle(text: String?) {
        // Null and empty text both hide the title and the separator together.
        if (!TextUtils.isEmpty(text)) {
            mTitle.visibility = View.VISIBLE
            mSeparator.visibility = View.VISIBLE
            mTitle.text = text
        } else {
            mTitle.visibility = View.GONE
            mSeparator.visibility = View.GONE
        }
    }

    fun lightBrowserBgTrans() {
        SkinUtils.setBackgroundResource(
                mRootView,
                R.drawable.liveshow_bg_drawable_transparent)
    }

    fun isScreenHFull(isHFull: Boolean) {
        // Besides switching the background, this flag decides in dispatchDraw whether the
        // top-round or the left-round clip applies.
        mIsFullScreen = isHFull
        if (isHFull){
            SkinUtils.setBackgroundResource(
                    mRootView,
                    R.drawable.liveshow_list_title_bar_land_bg)
        }else{
            SkinUtils.setBackgroundResource(
                    mRootView,
                    R.drawable.liveshow_list_title_bar_bg)
        }
    }

    fun enableUpRound(upRound : Boolean){
        mUpRoundEnable = upRound
    }

    fun enableLeftRound(leftRound : Boolean){
        mLeftRoundEnable = leftRound
    }

    fun lightBrowserLoadStatus(callBack: CommonWebView.IReceiverMessageFromWeb) {
        // Hands the callback straight to the web view's field; this view keeps no reference to it.
        mWebView.mReciverMsgCallBack = callBack
    }
}
