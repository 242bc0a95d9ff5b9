/*
 * Shows the anchor's authentication labels in the top bar, read from a JSON array of strings in
 * the live bean. render caches the bean on ResSuccess, and updateAuthenInfo shows a single entry
 * as one line of text, several entries as an auto-scrolling vertical slide, and hides the whole
 * view when the array is missing or empty. Attach hides everything, and Detach hides the view and
 * stops scrolling. Switching to HFull hides the view, while any other screen rebuilds it, and
 * layout changes toggle only the outer visibility. Container clicks pass the array to a listener
 * set from outside, with fast repeats skipped.
 */
package com.baidu.searchbox.live.view.commonbar.topbar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.baidu.live.arch.frame.ext.ReduxView
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.LiveStore
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.utils.FastClickHelper
import com.baidu.searchbox.live.widget.VerticalSlidTextView

import org.json.JSONArray

open class TopbarAuthenInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ReduxView<LiveState> {
    private var authenInfoView: VerticalSlidTextView? = null
    private var auehtnInfoOneLine: TextView? = null
    /**
     * Cached from the last ResSuccess; orientation, layout-change and click handling all read this
     * copy rather than the current state.
     */
    private var liveBean: LiveBean? = null
    private lateinit var containerView: View
    private var clickListener: OnAuthenClickListener? = null
    var liveStore: LiveStore? = null

    init {
        initViews()
        initClickListener()
    }

    private fun initClickListener() {
        isClickable = true
        // The listener sits on the inflated container; if no clickListener has been set, taps are
        // simply ignored.
        containerView.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                if (FastClickHelper.isFastClick())
                    return
                clickListener?.onCLick(liveBean?.anchorUserInfo?.authenInfo)
            }

        })
    }

    private fun initViews() {
        containerView = inflateLayout()
        // Starts hidden until a ResSuccess brings a non-empty authen array.
        visibility = View.GONE
        authenInfoView = findViewById(R.id.authen_info_view)
        auehtnInfoOneLine = findViewById(R.id.authen_info_view_text)
    }

    /**
     * Runs from init, so an override must attach its view to this layout and include both authen
     * view ids.
     */
    open fun inflateLayout(): View {
        return LayoutInflater.from(context)
            .inflate(R.layout.liveshow_topbar_authen_info, this, true)
    }

    fun setAuthenClickListener(listener: OnAuthenClickListener) {
        this.clickListener = listener
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
    }

    fun updateAuthenInfo() {
        //根据主播用户信息内的authen_info字段更新显示（多条时轮播）
        val authenInfo = liveBean?.anchorUserInfo?.authenInfo
        // A missing array hides the view here, and an empty array is hidden by the else branch
        // below.
        if (authenInfo == null) {
            visibility = View.GONE
        }
        if (authenInfo != null) {
            if (authenInfo.length() > 0) {
                val authenTextList = ArrayList<String>()
                val len = authenInfo.length()
                for (i in 0 until len) {
                    authenTextList.add(authenInfo.getString(i))
                }
                //判断数据的大小
                if (authenTextList.size > 1) {
                    // Clears earlier children, because this method runs again on every ResSuccess
                    // and non-HFull orientation change.
                    authenInfoView?.removeAllViews()
                    authenInfoView?.setTextList(authenTextList)
                    authenInfoView?.setText(12f, 0, context.resources.getColor(R.color.liveshow_white))
                    // With two labels, for example, each stays for 5000 ms and the slide between
                    // them takes 500 ms.
                    authenInfoView?.textStillTime = 5000
                    authenInfoView?.animTime = 500
                    authenInfoView?.startAutoScroll()
                    authenInfoView?.visibility = View.VISIBLE
                    auehtnInfoOneLine?.visibility = View.GONE
                } else {
                    // Exactly one label uses the plain TextView, and the slider is hidden.
                    auehtnInfoOneLine?.text = authenTextList[0]
                    authenInfoView?.visibility = View.GONE
                    auehtnInfoOneLine?.visibility = View.VISIBLE
                }
                visibility = View.VISIBLE
                return
            } else
                visibility = View.GONE
        }
    }

    override fun render(state: LiveState) {
        when (state.action) {
            is LiveAction.CoreAction.ResSuccess -> {
                liveBean = state.liveBean
                updateAuthenInfo()
            }
            is LiveAction.CoreAction.Detach -> {
                this.visibility = View.GONE
                if (authenInfoView?.isScroll() == true) {
                    authenInfoView?.stopAutoScroll()
                }
            }
            is LiveAction.Orientation->{
                // Any screen other than HFull rebuilds from the cached bean, which restarts the
                // scroll when there are several labels.
                if (state.screen == Screen.HFull) {
                    this.visibility = View.GONE
                }else{
                    updateAuthenInfo()
                }
            }
            is LiveAction.CoreAction.Attach->{
                // All three views are reset to hidden until new data arrives.
                visibility = View.GONE
                authenInfoView?.visibility = View.GONE
                auehtnInfoOneLine?.visibility = View.GONE
            }
            is LiveAction.CoreAction.LayoutChanged->{
                // Only the outer visibility changes here; the inner views keep whatever state
                // updateAuthenInfo last gave them.
                val authenInfo = liveBean?.anchorUserInfo?.authenInfo
                if (authenInfo == null) {
                    visibility = View.GONE
                } else if (authenInfo.length() > 0) {
                    visibility = View.VISIBLE
                } else
                    visibility = View.GONE
            }
        }
    }

    interface OnAuthenClickListener {
        fun onCLick(array: JSONArray?)
    }
}
