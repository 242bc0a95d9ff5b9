/*
 * Shows a one-line tip with a close icon and reports taps through OnTipClickListener. A tap on the
 * body calls onClick, which is dropped when FastClickHelper reports a fast click. A tap on the
 * close icon calls onClickClose without that check. The text comes only from setTitle, because
 * render ignores the store state.
 */
package com.baidu.searchbox.live.consult.component.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.baidu.live.arch.frame.ext.ReduxView
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.utils.FastClickHelper
import com.baidu.searchbox.live.utils.SkinUtils

class ConsultQaTipView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr), ReduxView<LiveState>, View.OnClickListener {

    private lateinit var mTitle: TextView
    private lateinit var mClose: ImageView

    /**
     * While null, both kinds of tap are ignored.
     */
    var listener: OnTipClickListener? = null

    companion object{
        const val TIP_TYPE_NOT_PASS = "1"//无法通过
        const val TIP_TYPE_REFUSE_CONNECT = "2"//拒绝连麦
        const val TIP_TYPE_REFUSE_ANSWER= "3"//拒绝问答
    }


    init {
        initView()
    }

    private fun initView() {
        // Inflating into this view lets findViewById find the children, and mTitle must be
        // assigned before updateUI colours it.
        LayoutInflater.from(context).inflate(R.layout.liveshow_consult_qa_tip, this)
        setOnClickListener(this)
        mTitle = findViewById<View>(R.id.liveshow_consult_qa_tip_text) as TextView
        mClose = findViewById<View>(R.id.liveshow_consult_qa_tip_close) as ImageView
        updateUI()
        mClose.setOnClickListener {
            listener?.onClickClose()
        }
    }

    private fun updateUI() {
        SkinUtils.setViewTextColor(mTitle, R.color.liveshow_alc86)
    }

    override fun render(state: LiveState) {
    }

    override fun onClick(v: View?) {
        // Only taps on the root arrive here, because the close icon has its own listener.
        if (v == this) {
            if (FastClickHelper.isFastClick()) {
                return
            }
            listener?.onClick()
        }
    }

    fun setTitle(title: String?) {
        // A null title empties the text.
        mTitle.text = title

    }

    interface OnTipClickListener {
        fun onClick()
        fun onClickClose()
    }

}
