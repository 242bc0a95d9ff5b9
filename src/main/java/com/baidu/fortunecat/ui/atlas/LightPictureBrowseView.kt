/*
 * A transparent picture page that sends its close action to onClickCloseCallback instead of
 * quitting the activity, and exposes the base class's HugePhotoDraweeView to callers.
 */
package com.baidu.fortunecat.ui.atlas

import android.content.Context
import android.graphics.Color
import com.baidu.fortunecat.utils.extensions.backgroundColor
import com.baidu.searchbox.picture.component.HugePhotoDraweeView
import com.baidu.searchbox.picture.model.PictureInfo

class LightPictureBrowseView(context: Context?, animationPos: ArrayList<Int>?) : LightPictureBaseBrowseView(context, animationPos) {

    private fun initViews(context: Context?) {
        backgroundColor = Color.TRANSPARENT
    }

    private fun init() {
    }

    init {
        initViews(context)
        init()
    }

    var onClickCloseCallback: (() -> Unit)? = null

    fun getImageView() : HugePhotoDraweeView {
        return imageView
    }

    /**
     * Does not call super, so closing only runs the callback; with no callback set, nothing
     * happens.
     */
    override fun quitActivityWithoutAnimation() {
        onClickCloseCallback?.invoke()
    }

    override fun setData(info: PictureInfo?) {
        super.setData(info)
    }
}
