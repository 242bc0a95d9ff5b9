/*
 * Inflates live_anchor_avatar_item_identity into a LinearLayout and exposes one SimpleDraweeView,
 * found by id at construction, for showing an avatar.
 */
package com.baidu.fortunecat.ui.live.widget.avatar

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.baidu.fortunecat.COMMON_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.utils.extensions.imageResource
import com.facebook.drawee.view.SimpleDraweeView

class LiveAvatarIdentityItemView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {


    private var anchorIconSimpleDraweeView: SimpleDraweeView? = null

    init {
        initView()
    }


    private fun initView() {
        View.inflate(context, R.layout.live_anchor_avatar_item_identity, this)
        anchorIconSimpleDraweeView = findViewById(R.id.anchorIconSimpleDraweeView)
    }

    /**
     * A non-empty uri is loaded through NetImgUtils with the common placeholder. A null or empty
     * uri sets the default portrait mipmap, so an empty value does not leave the previous image
     * showing. If the drawee was not found, the call does nothing.
     */
    fun setImageURI(uri: String?) {
        anchorIconSimpleDraweeView?.run {
            if (!TextUtils.isEmpty(uri)) {
                NetImgUtils.mInstance.displayImage(uri, this, COMMON_IMAGE_PLACEHOLDER_DRAWABLE)
            } else {
                imageResource = R.mipmap.my_default_portrait
            }
        }
    }
}
