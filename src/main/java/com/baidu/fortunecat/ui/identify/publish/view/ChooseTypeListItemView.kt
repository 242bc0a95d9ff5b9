/*
 * Displays one category choice as a cover image above its name, and reports the bound entity when
 * the row is tapped. setData stores the entity, loads its cover through loadCover and sets the
 * name. The click listener installed by setupViews reads the stored entity at tap time, so it
 * always reports the most recent setData value, or null before the first call.
 */
package com.baidu.fortunecat.ui.identify.publish.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.fortunecat.DARK_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.core.net.NetImgView
import com.baidu.fortunecat.model.IdCateEntity
import com.baidu.fortunecat.utils.extensions.backgroundDrawable

class ChooseTypeListItemView : LinearLayout {

    private var mEntity : IdCateEntity? = null
    var onItemClickCallback: ((IdCateEntity?) -> Unit)? = null

    constructor(context: Context) : super(context) {
        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupViews()
    }

    private fun loadCover(url: String?) {
        if (!TextUtils.isEmpty(url)) {
            // TextUtils.isEmpty is true for null as well as "", so the non-null assertion is only
            // reached with a non-empty url.
            NetImgUtils.mInstance.displayImage(url!!, findViewById(R.id.item_image) as NetImgView,
                    DARK_IMAGE_PLACEHOLDER_DRAWABLE)
        } else {
            // With no cover url nothing is fetched, and the placeholder is set as the background
            // instead.
            findViewById<NetImgView>(R.id.item_image)?.backgroundDrawable = DARK_IMAGE_PLACEHOLDER_DRAWABLE
        }
    }

    private fun setupViews() {
        View.inflate(context, R.layout.view_choose_fortune_type_item, this)
        setOnClickListener {
            // Reads mEntity when the tap happens, not when the listener was created.
            onItemClickCallback?.invoke(mEntity)
        }
    }

    fun setData(entity: IdCateEntity?) {
        mEntity = entity
        val imageUrl = entity?.img?.imageUrl
        loadCover(imageUrl)
        // A null entity sets the name text to null.
        findViewById<TextView?>(R.id.item_name)?.text = entity?.name
    }
}
