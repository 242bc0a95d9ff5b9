/*
 * Draws one square tile of the evaluation photo grid: either an add tile showing centred tips, or
 * a picture with a delete button. The owner sets indexInList and isAddButton on each bind. Taps
 * come back through onItemClickCallback or onDelClickCallback, carrying that index.
 */
package com.baidu.fortunecat.ui.goods.evaluation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.baidu.fortunecat.COMMON_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.databinding.ViewPublishEvaluationPhotoItemBinding
import com.baidu.searchbox.ugc.utils.AlbumUriUtils

class EvaluationPhotoItemView : FrameLayout {
    /**
     * Inflated on first access, which the constructors trigger through setupViews, and added as
     * this frame's only child. LazyThreadSafetyMode.NONE means no locking, so this must only be
     * touched from one thread.
     */
    private val rootView: ViewPublishEvaluationPhotoItemBinding by lazy(LazyThreadSafetyMode.NONE) {
        ViewPublishEvaluationPhotoItemBinding.inflate(LayoutInflater.from(context)).apply {
            addView(root)
        }
    }

    var photoTips:String?=null
        set(value) {
            field = value
            rootView.photoTipsTv.text =value

        }

    /**
     * Stays -1 until the owner binds the tile; every callback reports whatever value it holds at
     * tap time.
     */
    var indexInList=-1
    var onDelClickCallback: ((index:Int) -> Unit)? = null
    var onItemClickCallback: ((isAddButton: Boolean, index: Int) -> Unit)? = null
    var isAddButton = false
        set(value) {
            field = value
            // The add tile stays enabled so the frame's own click listener fires. A photo tile
            // disables the frame, so its taps arrive through ivImage's listener instead, while
            // btnDel keeps working.
            if (field) {
                rootView.centerTips.visibility = View.VISIBLE
                rootView.btnDel.visibility = View.GONE
                rootView.ivImage.visibility = View.GONE
                isEnabled = true
            } else {
                rootView.centerTips.visibility = View.GONE
                rootView.btnDel.visibility = View.VISIBLE
                rootView.ivImage.visibility = View.VISIBLE
                isEnabled = false
            }
        }

    var imageUrl:String?=null
    set(value) {
        field = value
        // A null URL is stored but leaves the current picture on screen. A URL that getUri cannot
        // turn into a URI is likewise not displayed.
        value?:return
        AlbumUriUtils.getUri(value)?.let {
            NetImgUtils.mInstance.displayImage(
                it.toString(),
                rootView.ivImage,
                COMMON_IMAGE_PLACEHOLDER_DRAWABLE
            )
            isEnabled = false
        }
    }

    constructor(context: Context) : super(context) {
        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupViews()
    }


    private fun setupViews() {
        setOnClickListener {
            onItemClickCallback?.invoke(isAddButton, indexInList)
        }
        rootView.btnDel.setOnClickListener {
            onDelClickCallback?.invoke(indexInList)
        }
        rootView.ivImage.setOnClickListener {
            onItemClickCallback?.invoke(isAddButton, indexInList)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Uses the offered width for both sides, so a cell offered 300px measures 300x300.
        val size = MeasureSpec.getSize(widthMeasureSpec)
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
        )
    }
}
