/*
 * A ConstraintLayout pendant that renders a WelfareWidgetBean either as a single cover image or as
 * a background image with up to three title/value rows. showWidgetView stores the bean, makes the
 * inner root visible, and fires onShow only when that root was not already visible. It then
 * refreshes both display modes and attaches or removes the click handler according to the bean's
 * needShow. As a priority pendant it reports a fixed priority and position, and needShow follows
 * the current bean. release drops the bean, so needShow then returns false.
 */
package com.baidu.searchbox.live.welfareweek.view

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.utils.FastClickHelper
import com.baidu.searchbox.live.view.IPriorityPendant
import com.baidu.searchbox.live.welfareweek.model.WelfareWidgetBean
import com.facebook.drawee.view.SimpleDraweeView

/**
 * 直播间福利任务挂件
 */
class WelfareDecorationView(context: Context) : ConstraintLayout(context),
    IPriorityPendant {
    /**
     * inflate with a non-null parent attaches the layout and returns that parent, so this holds
     * the pendant itself.
     */
    private var mRootView: View? = null
    private var mCoverWidget: SimpleDraweeView? = null
    private var mDataWidgetBg: SimpleDraweeView? = null
    private var mTaskKeyTv1: TextView? = null
    private var mTaskValueTv1: TextView? = null
    private var mTaskKeyTv2: TextView? = null
    private var mTaskValueTv2: TextView? = null
    private var mTaskKeyTv3: TextView? = null
    private var mTaskValueTv3: TextView? = null
    /**
     * The last bean given to showWidgetView; needShow and the click handler read it, and it
     * becomes null after release.
     */
    private var welfareBean: WelfareWidgetBean? = null

    /**
     * Receives show and click events; when it is unset, nothing is notified.
     */
    var mWidgetProxyListener: IWidgetProxyListener? = null

    init {
        val widgetRootView = LayoutInflater.from(context)
            .inflate(R.layout.liveshow_welfare_widget_view, this)
        // Because the returned view is the pendant itself, this id is applied to the pendant.
        widgetRootView.id = R.id.liveshow_welfare_task
        mRootView = widgetRootView

        mCoverWidget = findViewById(R.id.liveshow_cover_widget)
        mDataWidgetBg = findViewById(R.id.liveshow_data_widget)
        mTaskKeyTv1 = findViewById(R.id.liveshow_welfare_title1)
        mTaskValueTv1 = findViewById(R.id.liveshow_welfare_subtitle1)
        mTaskKeyTv2 = findViewById(R.id.liveshow_welfare_title2)
        mTaskValueTv2 = findViewById(R.id.liveshow_welfare_subtitle2)
        mTaskKeyTv3 = findViewById(R.id.liveshow_welfare_title3)
        mTaskValueTv3 = findViewById(R.id.liveshow_welfare_subtitle3)

    }

    /**
     * The cover shows only when the cover-mode flag is true and the URL is non-empty; otherwise it
     * is GONE.
     */
    private fun updateCoverWidget(coverWidget: Boolean, coverWidgetUrl: String?) {
        if (coverWidget && !TextUtils.isEmpty(coverWidgetUrl)) {
            mCoverWidget?.visibility = VISIBLE
            mCoverWidget?.setImageURI(coverWidgetUrl)
        } else {
            mCoverWidget?.visibility = GONE
        }
    }

    private fun updateDataWidget(
        needShow: Boolean,
        dataWidget: WelfareWidgetBean.DataWidget?,
        widgetBgUrl: String?
    ) {
        if (needShow) {
            if (!TextUtils.isEmpty(widgetBgUrl)) {
                mDataWidgetBg?.visibility = VISIBLE
                mDataWidgetBg?.setImageURI(widgetBgUrl)
            }
            // Only the first three items map to rows. Rows past the end of the list are hidden.
            for (index in 0..2) {
                // Example: a two-item list fills rows 1 and 2 and hides row 3; a null list hides
                // all three rows.
                updatePosition(index, dataWidget?.mContentList?.getOrNull(index))
            }
        } else {
            mDataWidgetBg?.visibility = GONE
            // Passing null hides both texts of each row when data mode is off.
            updateDataWidget1(null)
            updateDataWidget2(null)
            updateDataWidget3(null)
        }

    }

    private fun updateDataWidget1(widgetItem: WelfareWidgetBean.WidgetItem?) {
        // A row shows only when its item exists and canShow is true; the title goes to the key
        // text and the value to the value text.
        if (null != widgetItem && widgetItem.canShow()) {
            mTaskKeyTv1?.visibility = VISIBLE
            mTaskValueTv1?.visibility = VISIBLE
            mTaskKeyTv1?.text = widgetItem.title
            mTaskValueTv1?.text = widgetItem.value
        } else {
            mTaskKeyTv1?.visibility = GONE
            mTaskValueTv1?.visibility = GONE
        }
    }

    private fun updateDataWidget2(widgetItem: WelfareWidgetBean.WidgetItem?) {
        if (null != widgetItem && widgetItem.canShow()) {
            mTaskKeyTv2?.visibility = VISIBLE
            mTaskValueTv2?.visibility = VISIBLE
            mTaskKeyTv2?.text = widgetItem.title
            mTaskValueTv2?.text = widgetItem.value
        } else {
            mTaskKeyTv2?.visibility = GONE
            mTaskValueTv2?.visibility = GONE
        }
    }

    private fun updateDataWidget3(widgetItem: WelfareWidgetBean.WidgetItem?) {
        if (null != widgetItem && widgetItem.canShow()) {
            mTaskKeyTv3?.visibility = VISIBLE
            mTaskValueTv3?.visibility = VISIBLE
            mTaskKeyTv3?.text = widgetItem.title
            mTaskValueTv3?.text = widgetItem.value
        } else {
            mTaskKeyTv3?.visibility = GONE
            mTaskValueTv3?.visibility = GONE
        }
    }

    /**
     * Positions outside 0..2 are ignored.
     */
    private fun updatePosition(
        position: Int,
        widgetItem: WelfareWidgetBean.WidgetItem?,
    ) {
        when (position) {
            0 -> {
                updateDataWidget1(widgetItem)
            }
            1 -> {
                updateDataWidget2(widgetItem)
            }
            2 -> {
                updateDataWidget3(widgetItem)
            }
        }
    }

    fun showWidgetView(welfareWidgetBean: WelfareWidgetBean?) {
        welfareBean = welfareWidgetBean

        welfareBean?.let {
            // If the inner root is missing, onShow still fires, but the visibility update is
            // skipped.
            val rootView = findViewById<ConstraintLayout>(R.id.liveshow_welfare_root_view)
            // onShow fires only on the change from hidden to visible, so repeated refreshes while
            // visible do not notify again.
            if (null == rootView || rootView.visibility != VISIBLE) {
                mWidgetProxyListener?.onShow(it)
            }
            rootView?.visibility = VISIBLE

            // The same mImageUrl serves as the cover URL in cover mode and as the background URL
            // in data mode.
            updateCoverWidget(welfareBean?.isCoverPendant() ?: false, welfareBean?.mImageUrl)
            updateDataWidget(welfareBean?.isDataPendant() ?: false, welfareBean?.mDataWidget, welfareBean?.mImageUrl)
        }
        // A null bean also removes the click handler.
        if (welfareBean?.needShow() == true) {
            mRootView?.setOnClickListener(mWelfareClickListener)
        } else {
            mRootView?.setOnClickListener(null)
        }
    }

    /**
     * Hides only the inner root and keeps the bean, so the next showWidgetView fires onShow again.
     */
    fun hideView() {
        findViewById<ConstraintLayout?>(R.id.liveshow_welfare_root_view)?.visibility = GONE
    }

    override fun getView(): List<View> {
        return listOf<View>(this)
    }

    /**
     * A fixed ordering priority for this pendant.
     */
    override fun getPriority(): Int {
        return 110
    }

    override fun getPosition(): IPriorityPendant.PendantPosition.THREE {
        return IPriorityPendant.PendantPosition.THREE
    }

    override fun needShow(state: LiveState): Boolean {
        return welfareBean?.needShow() ?: false
    }

    fun release() {
        welfareBean = null
    }

    /**
     * Forwards the bean held at click time; clicks arriving in quick succession are dropped before
     * the listener is called.
     */
    private val mWelfareClickListener: OnClickListener = object : OnClickListener {
        override fun onClick(v: View?) {
            if (FastClickHelper.isFastClick()) {
                return
            }
            mWidgetProxyListener?.onWidgetClick(welfareBean)
        }
    }

    /**
     * Callbacks the host implements to react when the widget appears and when it is tapped.
     */
    interface IWidgetProxyListener {
        fun onShow(welfareBean: WelfareWidgetBean?)

        fun onWidgetClick(welfareBean: WelfareWidgetBean?)
    }
}
