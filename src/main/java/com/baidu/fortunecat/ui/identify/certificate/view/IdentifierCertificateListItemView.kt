/*
 * Displays one certificate row: a title, the certificate image and a card sized to that image.
 * setupViews inflates the layout into this view when it is constructed. setData fills the row in
 * each time it is bound, loading the image or the placeholder. When the image reports positive
 * dimensions, setData also sets the card height so the image keeps its aspect ratio.
 */
package com.baidu.fortunecat.ui.identify.certificate.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.baidu.fortunecat.DARK_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.core.net.NetImgView
import com.baidu.fortunecat.model.IdQualificationEntity
import com.baidu.fortunecat.ui.live.widget.avatar.AnchorAvatarView
import com.baidu.fortunecat.utils.extensions.backgroundDrawable
import com.baidu.fortunecat.utils.extensions.getScreenWidth

class IdentifierCertificateListItemView: LinearLayout {

    constructor(context: Context): super(context) {
        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        setupViews()
    }

    private var idQualificationEntity: IdQualificationEntity? = null

    /**
     * The non-null assertion is reached only after isEmpty has ruled out a null URL.
     */
    private fun loadCertificateImage(url: String?) {
        if (!TextUtils.isEmpty(url)) {
            NetImgUtils.mInstance.displayImage(url!!, findViewById<NetImgView>(R.id.cover), DARK_IMAGE_PLACEHOLDER_DRAWABLE)
        } else {
            // Without a URL, cover is reset to the placeholder and the placeholder is also applied as
            // professor_portrait's background.
            NetImgUtils.mInstance.displayImage("", findViewById<NetImgView>(R.id.cover), DARK_IMAGE_PLACEHOLDER_DRAWABLE)
            findViewById<AnchorAvatarView>(R.id.professor_portrait)?.run {
                backgroundDrawable = DARK_IMAGE_PLACEHOLDER_DRAWABLE
            }
        }
    }

    private fun setupViews() {
        View.inflate(context, R.layout.certificate_list_item_layout, this)
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
    }


    /**
     * A null entity clears the title and shows the placeholder, and the card height is left
     * unchanged.
     */
    fun setData(entity: IdQualificationEntity?) {

        this.idQualificationEntity = entity

        findViewById<TextView>(R.id.title)?.text = entity?.title

        val url = entity?.img?.imageUrl
        loadCertificateImage(url)

        entity?.let {

            it.img?.run {
                // Size the card to the image's aspect ratio across the available width
                if (height>0 && width >0) {
                    val screenWidth = getScreenWidth()
                    // Integer math with the multiplication first: a 1080 px screen, 30 px padding
                    // on each side and an 800×600 image give (1080 − 60) × 600 / 800 = 765.
                    val h = (screenWidth - findViewById<LinearLayout>(R.id.container)!!.paddingStart - findViewById<LinearLayout>(R.id.container)!!.paddingEnd)* height / width
                    val layoutParams = findViewById<CardView>(R.id.card_view)?.layoutParams
                    // Without positive dimensions, the card keeps whatever height it had from
                    // earlier binds.
                    layoutParams?.height= h
                }
            }
        }
    }
}
