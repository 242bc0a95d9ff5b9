/*
 * A rounded card tile that shows either one picture with a delete button or the add-button state.
 * It is squared by its own measure. It reports taps through two callbacks, using the `indexInList`
 * set by its binder.
 */
package com.baidu.fortunecat.ui.publisher.post.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import androidx.cardview.widget.CardView

import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FCImageView
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.searchbox.ugc.utils.AlbumUriUtils
import com.facebook.drawee.view.SimpleDraweeView

class PostPhotoListItemView : CardView, View.OnClickListener {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    var imageUrl: String? = null
        set(value) {
            if (value != field) {
                field = value

                value?.let {
                    val actualUri = AlbumUriUtils.getUri(it)
                    findViewById<SimpleDraweeView>(R.id.iv_image).setImageURI(actualUri)
                }
            }
        }

    var isAddButton = false
        set(value) {
            field = value
            if (value) {
                findViewById<View>(R.id.add_bg)?.visibility = View.VISIBLE
                findViewById<FCImageView>(R.id.btn_del)?.visibility = View.GONE
                findViewById<SimpleDraweeView>(R.id.iv_image)?.visibility = View.GONE
            } else {
                findViewById<View>(R.id.add_bg)?.visibility = View.GONE
                findViewById<FCImageView>(R.id.btn_del)?.visibility = View.VISIBLE
                findViewById<SimpleDraweeView>(R.id.iv_image)?.visibility = View.VISIBLE
            }
        }

    var onDelClickCallback: ((index: Int) -> Unit)? = null
    var onItemClickCallback: ((isAdd: Boolean, index: Int) -> Unit)? = null
    /**
     * Is -1 until a binder sets it.
     */
    var indexInList: Int = -1

    private fun setupViews() {
        inflate(context, R.layout.view_publisher_post_photo_item, this)


        radius = dp2px(5).toFloat()
        elevation = 0f
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        setOnClickListener(this)
        findViewById<FCImageView>(R.id.btn_del)?.setOnClickListener(this)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Uses the width spec for the height too, so the tile is square at its column width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }

    override fun onClick(v: View?) {
        // A tap on the delete button reports only the index; a tap on the card itself also reports
        // whether it is the add button.
        when (v?.id) {
            com.baidu.ugc.R.id.btn_del -> {
                onDelClickCallback?.invoke(indexInList)
            }
            else -> {
                onItemClickCallback?.invoke(isAddButton, indexInList)
            }
        }
    }

    /**
     * Placed after all property declarations, so the fields are initialised before views are
     * inflated.
     */
    init {
        setupViews()
    }
}
