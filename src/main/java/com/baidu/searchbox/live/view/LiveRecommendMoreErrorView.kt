/*
 * Shows an error state for a recommendation list: an image, a message and an optional retry text,
 * inflated from a layout into this ConstraintLayout. The constructor inflates the layout and binds
 * the child views, after which setType chooses which of three error states to display. A click on
 * the retry text is forwarded to retryClickListener, if one is set.
 */
package com.baidu.searchbox.live.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.baidu.searchbox.live.business.R

class LiveRecommendMoreErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Values accepted by setType.
     */
    companion object {
        const val ERROR_NO_NETWORK = 0
        const val ERROR_NO_DATA = 1
        const val ERROR_TYPE = 2
    }

    interface OnRetryClickListener {
        fun onRetryClick()
    }

    /**
     * Bound in initView during construction, so they are ready before any setType call.
     */
    private lateinit var errorRootView: View
    private lateinit var errorImage: ImageView
    private lateinit var errorText: TextView
    private lateinit var errorRetryText: TextView
    /**
     * May be null, in which case retry clicks are ignored.
     */
    var retryClickListener: OnRetryClickListener? = null

    init {
        initView()
    }

    private fun initView() {
        // attachToRoot is true, so the layout's views become children of this view and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.liveshow_cmp_recommend_more_error,
                this, true)
        errorRootView = findViewById(R.id.recommend_more_error_root)
        errorImage = findViewById(R.id.recommend_more_error_image)
        errorText = findViewById(R.id.recommend_more_error_text)
        errorRetryText = findViewById(R.id.recommend_more_error_retry)
        errorRetryText.setOnClickListener {
            retryClickListener?.onRetryClick()
        }
    }

    /**
     * Only ERROR_NO_NETWORK shows the retry text; the other two types hide it. Any other value
     * changes nothing and leaves the previous state on screen.
     */
    fun setType(type: Int) {
        val resources = context.resources
        when (type) {
            ERROR_NO_NETWORK -> {
                errorImage.setImageResource(R.drawable.liveshow_recommend_more_error_no_network)
                errorText.text = resources.getString(
                        R.string.liveshow_recommend_more_no_network)
                errorRetryText.visibility = View.VISIBLE
            }
            ERROR_NO_DATA -> {
                errorImage.setImageResource(R.drawable.liveshow_recommend_more_error_no_data)
                errorText.text = resources.getString(
                        R.string.liveshow_recommend_more_no_data)
                errorRetryText.visibility = View.GONE
            }
            ERROR_TYPE -> {
                errorImage.setImageResource(R.drawable.liveshow_recommend_more_error)
                errorText.text = resources.getString(R.string.liveshow_recommend_more_error)
                errorRetryText.visibility = View.GONE
            }
        }
    }
}
