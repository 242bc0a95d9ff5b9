/*
 * One tile in a photo grid, acting either as an "add photo" button or as a slot holding a photo.
 * Its property setters write straight into the inflated views, so they work only after setupViews
 * has run, which each constructor does first. When the slot is empty, defaultRequiredEntity shows
 * a sample cover and tip; imageUrl switches the tile to show the chosen photo. Taps on the tile or
 * its card go to onItemClickCallback, and taps on the delete icon go to onDelClickCallback. Both
 * pass indexInList back. The height is locked to 0.74 of the width.
 */
package com.baidu.fortunecat.ui.identify.publish.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.baidu.fortunecat.COMMON_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FCImageView
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.model.ApplyIdentifyRequiredEntity
import com.baidu.fortunecat.utils.extensions.backgroundColor
import com.baidu.searchbox.ugc.utils.AlbumUriUtils
import com.facebook.drawee.view.SimpleDraweeView

open class PhotoListItemView : FrameLayout, View.OnClickListener {

    /**
     * Stays -1 until the owner assigns a position, and is passed back unchanged in both callbacks.
     */
    var indexInList = -1

    /**
     * 是否"添加照片"按钮
     */
    var isAddButton: Boolean = false
        set(value) {
            field = value
            // An add tile hides the delete icon and is enabled. A photo tile shows the delete icon
            // and is disabled, which stops taps on the tile itself but not on its card or delete
            // icon, since those have their own listeners.
            if (value) {
                findViewById<FCImageView?>(R.id.btn_del)?.visibility = View.GONE
                isEnabled = true
            } else {
                findViewById<FCImageView?>(R.id.btn_del)?.visibility = View.VISIBLE
                isEnabled = false
            }
        }

    var imageUrl: String? = null
        set(value) {
            field = value
            // A null value leaves the views as they were.
            if (value != null) {
                findViewById<SimpleDraweeView?>(R.id.iv_image)?.visibility = View.VISIBLE
                findViewById<FCImageView>(R.id.fc_photo_tips)?.visibility = View.GONE
                findViewById<LinearLayout?>(R.id.center_tips)?.backgroundColor = resources.getColor(android.R.color.transparent, null)
                // If the stored value yields no URI, the views are still switched to image mode
                // but nothing is loaded and isEnabled is left unchanged.
                var realImageUrl = AlbumUriUtils.getUri(value)?.toString()
                if(realImageUrl != null){
                    NetImgUtils.mInstance.displayImage(realImageUrl,
                        findViewById<SimpleDraweeView>(R.id.iv_image),
                        COMMON_IMAGE_PLACEHOLDER_DRAWABLE)
                    isEnabled = false
                }
            }
        }

    var onItemClickCallback: ((isAddButton: Boolean, indexInList: Int) -> Unit)? = null
    var onDelClickCallback: ((indexInList: Int) -> Unit)? = null

    var photoTips: String? = null
        set(value) {
            field = value
            findViewById<TextView?>(R.id.photo_tips_tv)?.text = value
        }

    var defaultRequiredEntity : ApplyIdentifyRequiredEntity? = null
        set(value) {
            field = value
            // Without a cover the image is hidden and only the tip icon shows on a grey
            // background. With a cover the sample image shows behind the tip icon on a different
            // background color.
            if (value?.cover == null) {
                findViewById<SimpleDraweeView?>(R.id.iv_image)?.visibility = View.GONE
                findViewById<FCImageView?>(R.id.fc_photo_tips)?.visibility = View.VISIBLE
                findViewById<LinearLayout?>(R.id.center_tips)?.backgroundColor = resources.getColor(R.color.color_D9DADB, null)
            } else {
                findViewById<SimpleDraweeView?>(R.id.iv_image)?.visibility = View.VISIBLE
                findViewById<FCImageView>(R.id.fc_photo_tips)?.visibility = View.VISIBLE
                findViewById<LinearLayout?>(R.id.center_tips)?.backgroundColor = resources.getColor(R.color.color_0A000000, null)
                // A cover whose imageUrl is null switches the views but loads nothing.
                value?.cover?.imageUrl?.let {
                    NetImgUtils.mInstance.displayImage(it, findViewById<SimpleDraweeView>(R.id.iv_image), COMMON_IMAGE_PLACEHOLDER_DRAWABLE)
                }
            }
        }

    constructor(context: Context) : super(context) {
        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupViews()
    }

    private fun setupViews() {
        View.inflate(context, R.layout.view_publish_identify_photo_item, this)
        // The tile, the delete icon and the card all share one onClick, which routes the tap by
        // view id.
        setOnClickListener(this)
        findViewById<FCImageView?>(R.id.btn_del)?.setOnClickListener(this)
        findViewById<CardView?>(R.id.iv_image_card)?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_del -> {
                onDelClickCallback?.invoke(indexInList)
            }
            else -> {
                onItemClickCallback?.invoke(isAddButton, indexInList)
            }
        }
    }

    /**
     * 高度固定为宽度的 0.74 倍
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Both specs are EXACTLY, so the parent's height spec is ignored. For example, a width of
        // 300 gives a height of (300 * 0.74).toInt() = 222.
        val width = MeasureSpec.getSize(widthMeasureSpec)
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((width * 0.74).toInt(), MeasureSpec.EXACTLY))
    }
}
