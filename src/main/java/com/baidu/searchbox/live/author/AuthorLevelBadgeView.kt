package com.baidu.searchbox.live.author

import android.content.Context
import android.util.AttributeSet
import com.facebook.drawee.view.SimpleDraweeView

/**
 * The anchor's level badge on the author card: the level's image.
 */
class AuthorLevelBadgeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SimpleDraweeView(context, attrs) {

    fun setImageUrl(url: String?) {
        setImageURI(url)
    }
}
