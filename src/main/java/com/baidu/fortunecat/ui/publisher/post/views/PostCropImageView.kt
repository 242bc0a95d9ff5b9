package com.baidu.fortunecat.ui.publisher.post.views

import android.content.Context
import android.util.AttributeSet

/**
 * The crop frame of the post editor. Its frame's shape follows the ratio container around it;
 * the 1:1 and 3:4 styles cover the frame with the image, the original style shows all of it.
 */
class PostCropImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    CropImageView(context, attrs) {

    fun changeStyle1v1() {
        changeFullStyle()
    }

    fun changeStyle3v4() {
        changeFullStyle()
    }

    fun changeStyleOri() {
        changeLeaveBlankStyle()
    }
}
