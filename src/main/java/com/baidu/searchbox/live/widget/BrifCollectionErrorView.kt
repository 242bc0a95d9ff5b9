/*
 * Shows an error state made of an icon, a tip and a retry button, inflated from one layout into
 * this ConstraintLayout. showError picks either the network-error or the data-error string and
 * image, and only the network case shows retry. setOnRetryListener wires the retry click. After
 * attach, the view posts a change that makes its own layout params fill the parent.
 */
package com.baidu.searchbox.live.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.utils.SkinUtils

class BrifCollectionErrorView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(context, attrs, defStyle) {

    private lateinit var mIvError: ImageView

    private lateinit var mTvTips: TextView

    private lateinit var mTvRetry: TextView

    init {
        // The layout is inflated with this view as root, so the three children are found inside
        // it.
        val view = LayoutInflater.from(context).inflate(R.layout.liveshow_brif_no_net, this)
        mIvError = view.findViewById(R.id.liveshow_brif_collection_error_iv)
        mTvTips = view.findViewById(R.id.liveshow_brif_collection_error_tv_tips)
        mTvRetry = view.findViewById(R.id.liveshow_brif_collection_error_tv_retry)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Runs on the view's message queue after attach; the width and height of the params the
        // parent gave are edited in place, and no new params object is set.
        post(object : Runnable {
            override fun run() {
                layoutParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT
                layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT
            }
        })
    }

    fun setOnRetryListener(listener: View.OnClickListener) {
        mTvRetry.setOnClickListener(listener)
    }

    /**
     * For example, showError(false) shows the data-error text and image and sets retry to GONE, so
     * it takes no layout space.
     */
    fun showError(isNetError: Boolean) {
        val context = context
        mTvTips.text = context.resources.getString(
                if (isNetError) R.string.liveshow_network_run_away_from_home else R.string.liveshow_collection_data_error)
        SkinUtils.setImageResource(mIvError,
                if (isNetError) R.drawable.liveshow_recommend_more_error_no_network else R.drawable.liveshow_recommend_more_error)
        mIvError.visibility = View.VISIBLE

        mTvTips.visibility = View.VISIBLE
        mTvRetry.visibility = if (isNetError) View.VISIBLE else View.GONE
    }
}
