/*
 * Shows one thumbnail cell of the bottom strip: an ImageStruct with a selection mask and a delete
 * button. The cell does not delete anything itself. The button posts OnAlbumSelectedImageDelEvent
 * with the current image, and subscribers decide what to remove.
 */
package com.baidu.yimei.publisher.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.baidu.fortunecat.baseui.FCImageView
import com.baidu.searchbox.publisher.base.ImageStruct
import com.baidu.searchbox.ugc.utils.UiBaseUtils
import com.baidu.yimei.lib.publisher.R
import com.baidu.yimei.publisher.OnAlbumSelectedImageDelEvent
import com.facebook.drawee.view.SimpleDraweeView
import org.greenrobot.eventbus.EventBus

class BottomListImageItemView : FrameLayout {
    var imageUrl: ImageStruct? = null
        set(value) {
            // Returns early on an equal value, so rebinding the same image does not request it
            // again.
            if (value == field) return
            field = value
            showImage(value)
        }
    var isSelectedFlag = false
        set(value) {
            field = value
            // A null lookup is skipped, leaving the mask unchanged.
            findViewById<View>(R.id.selected_mask_view)?.visibility =
                if (value) View.VISIBLE else View.GONE
        }
    var viewTagColor = false
        set(value) {
            field = value
            findViewById<FCImageView>(R.id.btn_del)?.let {
                if (viewTagColor) {
                    UiBaseUtils.setImageResource(it, R.drawable.ic_publisher_bottom_image_close_dark)
                } else {
                    UiBaseUtils.setImageResource(it, R.drawable.ic_publisher_bottom_image_close)
                }
            }
        }
    var canDel = true
        set(value) {
            field = value
            findViewById<FCImageView>(R.id.btn_del)?.let {
                // GONE rather than INVISIBLE, so the hidden button takes no space in the cell.
                it.visibility = if (canDel) View.VISIBLE else View.GONE
            }
        }
    /**
     * Stays -1 until the adapter binds the view to a position.
     */
    var pos = -1

    constructor(context: Context) : super(context) {
        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupViews()
    }

    private fun setupViews() {
        // The width wraps the image and the height fills the strip's row.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        View.inflate(context, R.layout.view_publisher_bottom_image_list_item, this)
        // Reads imageUrl at tap time, so a recycled cell reports the image it currently shows.
        // Nothing is posted before an image is set.
        findViewById<FCImageView>(R.id.btn_del)?.setOnClickListener {
            this.imageUrl?.let {
                EventBus.getDefault().post(OnAlbumSelectedImageDelEvent(it))
            }
        }
    }

    private fun showImage(imageUrl: ImageStruct?) {
        if (imageUrl != null) {
            val url = imageUrl.path.let {
                if (imageUrl.path.startsWith("/"))
                    "file://" + imageUrl.path
                else
                    imageUrl.path
            }

            findViewById<SimpleDraweeView>(R.id.iv_image)?.setImageURI(url)
        }
    }
}
