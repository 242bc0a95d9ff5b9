/*
 * Shows one browsing-history row and turns touches into navigation or deletion. Both constructors
 * inflate the layout and install the listeners. setData stores the entry's card in mCardEntity and
 * fills in the cover, video badge, portrait, title, author name and browse time. A tap opens the
 * card's detail page. A long press shows a bottom-sheet delete action that calls deleteHistory,
 * and that call's callback posts DeleteFootprintEvent on the default EventBus.
 */
package com.baidu.fortunecat.ui.my.footprint.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.fortunecat.APP_TITLE
import com.baidu.fortunecat.DARK_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FCImageView
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.deleteHistory
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.core.net.NetImgView
import com.baidu.fortunecat.db.table.HistoryEntity
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.model.VideoCardEntity
import com.baidu.fortunecat.ui.isFastClick
import com.baidu.fortunecat.ui.templates.redirectDetailPage
import com.baidu.fortunecat.utils.dialog.AppBottomSheetDialog
import com.baidu.fortunecat.utils.extensions.dip2px
import com.baidu.fortunecat.utils.extensions.imageResource
import com.baidu.fortunecat.utils.extensions.timestampToReadableTimeString
import org.greenrobot.eventbus.EventBus

class FootprintItemView : LinearLayout {

    constructor(context: Context) : super(context) {
        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)  {
        setupViews()
    }

    /**
     * A null entry still runs every step: mCardEntity becomes null, so later taps and deletes do
     * nothing.
     */
    fun setData(data : HistoryEntity?) {
        mCardEntity = data?.card
        NetImgUtils.mInstance.displayRoundImage(data?.card?.cover?.imageUrl, coverImageView,
            DARK_IMAGE_PLACEHOLDER_DRAWABLE, dip2px(4F))
        // Both branches set the visibility, so a reused row never keeps the badge from an earlier
        // card. GONE also frees the space the badge would take.
        if (mCardEntity is VideoCardEntity) {
            videoIconImageView?.visibility = View.VISIBLE
        } else {
            videoIconImageView?.visibility = View.GONE
        }
        loadUserPortrait(data?.card?.author?.iconUrl)

        // A null or empty title is replaced by the app title in brackets.
        if (TextUtils.isEmpty(data?.card?.title)) {
            titleTextView?.text = "[$APP_TITLE]"
        } else {
            titleTextView?.text = data?.card?.title
        }


        userNameTextView?.text = data?.card?.author?.name

        browseTimeTextView?.text = data?.date?.timestampToReadableTimeString()
    }

    /**
     * isEmpty has already ruled out null, so the !! cannot throw. The default portrait serves both
     * as the placeholder and as the fallback.
     */
    private fun loadUserPortrait(url:String?) {
        if (!TextUtils.isEmpty(url)) {
            NetImgUtils.mInstance.displayCircleImage(url!!, portraitImageView,
                R.mipmap.my_default_portrait_dark)
        } else {
            portraitImageView?.imageResource = R.mipmap.my_default_portrait_dark
        }
    }

    private fun setupViews() {
        View.inflate(context, R.layout.footprint_item_layout, this)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        setOnClickListener{

            // Taps for which isFastClick returns true are dropped, so the detail page is not
            // opened twice.
            if (isFastClick()) {
                return@setOnClickListener
            }

            if (mCardEntity != null) {
                redirectDetailPage(context, mCardEntity)
            }
        }

        setOnLongClickListener {

            val actions = arrayListOf<String>("删除")
            AppBottomSheetDialog(context, actions).run {
                // The sheet has only one action, so any item click counts as delete. A card
                // without an ID sends no request.
                setOnItemClickListener { _, _ ->
                    val cardId = mCardEntity?.cardID
                    if (cardId != null) {
                        // The event is posted only when deleteHistory invokes this callback, not
                        // when the user taps.
                        FCHttpRequestUtility.deleteHistory(cardId, {
                            EventBus.getDefault().post(
                                DeleteFootprintEvent(
                                    cardId
                                )
                            )
                        })
                    }
                }
                // 设置背景变暗程度
                window?.setDimAmount(0.4f)
                show()
            }

            // Returning true consumes the long press, so no click is delivered on release.
            return@setOnLongClickListener true
        }
    }

    /**
     * Card from the last setData call. The click handlers read it later, when the user touches the
     * row.
     */
    private var mCardEntity: CardEntity? = null

    /**
     * Each view is looked up on first use, after setupViews has inflated the layout.
     */
    private val coverImageView by lazy {
        findViewById<NetImgView>(R.id.cover)
    }

    private val portraitImageView by lazy {
        findViewById<NetImgView>(R.id.portrait)
    }

    private val titleTextView by lazy {
        findViewById<TextView>(R.id.title)
    }

    private val videoIconImageView by lazy {
        findViewById<FCImageView>(R.id.video_icon)
    }

    private val userNameTextView by lazy {
        findViewById<TextView>(R.id.user_name)
    }

    private val browseTimeTextView by lazy {
        findViewById<TextView>(R.id.browse_time)
    }
}
