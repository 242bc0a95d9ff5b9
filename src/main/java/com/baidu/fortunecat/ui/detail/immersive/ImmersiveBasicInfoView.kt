/*
 * Renders the author, topic, identification and related-goods section of an immersive detail page
 * as an overlay on a frame. Assigning cardEntity drives all rendering, while setupViews, called
 * from both constructors, inflates the layout once and wires click handlers. Those handlers read
 * cardEntity when tapped, so they act on whichever card was assigned last. The small goods view is
 * inflated on demand from a ViewStub inside the setter. The large goods card is built by
 * showLargeGoodsCard and takes the place of the basic-info LinearLayout; resetView, its close
 * callback and every new card assignment swap them back.
 */
package com.baidu.fortunecat.ui.detail.immersive

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.android.util.devices.DeviceUtil
import com.baidu.fortune.live.enterLiveRoom
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqFollowOpt
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.model.VideoCardEntity
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.ui.live.widget.avatar.ANCHOR_AVATAR_LIVE_BORDER_HEAD_ANIM_WITH_NO_TAG
import com.baidu.fortunecat.ui.live.widget.avatar.ANCHOR_AVATAR_NORMAL
import com.baidu.fortunecat.ui.startUserCenterActivity
import com.baidu.fortunecat.ui.detail.immersive.goods.RelatedGoodsLargeView
import com.baidu.fortunecat.ui.detail.immersive.goods.RelatedGoodsLittleView
import com.baidu.fortunecat.ui.live.toLiveUBCExt
import com.baidu.fortunecat.ui.live.widget.avatar.AnchorAvatarView
import com.baidu.fortunecat.ui.my.avatar.UserAvatarBaiJiaTagSizeType
import com.baidu.fortunecat.ui.templates.setAutoHideContent
import com.baidu.fortunecat.ui.templates.views.TopicDarkTagView
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.fortunecat.utils.extensions.getOpaque
import com.baidu.fortunecat.utils.extensions.textColor

class ImmersiveBasicInfoView : FrameLayout {
    constructor(context: Context) : super(context) {
        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupViews()
    }

    /**
     * Assigning null stores it but leaves every child view showing the previous card. A non-null
     * card restyles all sections, and for a live author it also logs a display event on every
     * assignment.
     */
    var cardEntity: CardEntity? = null
        set(value) {
            field = value
            if (value == null) return
            if (value.author?.isLiving == true) {
                FortuneCatUbcUtils.mInstance.ubcDisplay(
                    "1831",
                    getUBCDetailPageType(),
                    "liveavatar",
                    value.author?.liveType?.toLiveUBCExt()?.toString()
                )
                findViewById<AnchorAvatarView>(R.id.iv_avatar)?.updateStatue(
                    ANCHOR_AVATAR_LIVE_BORDER_HEAD_ANIM_WITH_NO_TAG,
                    userEntity = value.author,
                    userAvatarBaiJiaTagSizeType = UserAvatarBaiJiaTagSizeType.NORMAL
                )
            } else {
                findViewById<AnchorAvatarView>(R.id.iv_avatar)?.updateStatue(
                    ANCHOR_AVATAR_NORMAL,
                    userEntity = value.author,
                    userAvatarBaiJiaTagSizeType = UserAvatarBaiJiaTagSizeType.NORMAL
                )
            }
            findViewById<AnchorAvatarView>(R.id.iv_avatar)?.setImageURI(value.author?.iconUrl)

            // Only followState 0 or 2 shows the follow button; any other value, including a null
            // author or state, hides it.
            when (value.author?.followState) {
                0, 2 -> {
                    findViewById<TextView>(R.id.btn_focus)?.visibility = View.VISIBLE
                }
                else -> {
                    findViewById<TextView>(R.id.btn_focus)?.visibility = View.GONE
                }
            }

            findViewById<TextView>(R.id.tv_name)?.text = value.author?.name
            // This must run after the follow button's visibility is set above, because the width
            // calculation subtracts the button only when it is visible. Before the first layout
            // pass the measured widths are 0, so the limit comes out larger.
            findViewById<TextView>(R.id.tv_name)?.maxWidth = getMaxAuthorNameWidth()
            // The backing field was set first, so cardEntity here is the same object as value. A
            // missing topic counts as invalid.
            val isValidTopic = cardEntity?.relatedTopic?.isValid() ?: false
            val topicView = findViewById<TopicDarkTagView>(R.id.topic_tag)
            if (isValidTopic) {
                topicView?.solidBackgroundColor = resources.getColor(R.color.color_4C433E)
                topicView?.visibility = View.VISIBLE
                topicView?.topicEntity = cardEntity?.relatedTopic
            } else {
                topicView?.visibility = View.GONE
            }
            // Identification cards replace the author row with the identify-status view and show
            // white 14dp text with a tappable author prefix.
            if (cardEntity?.isIdentifyCard() == true) {
                findViewById<ImmersiveIdentifyInfoView>(R.id.identify_status)?.visibility =
                    View.VISIBLE
                findViewById<ImmersiveIdentifyInfoView>(R.id.identify_status)?.cardEntity = value
                findViewById<LinearLayout>(R.id.author_info_view)?.visibility = View.GONE
                findViewById<TextView>(R.id.tv_expand_content)?.let {
                    it.textColor = getOpaque(0xFFFFFF)
                }
                findViewById<TextView>(R.id.tv_expand_content)?.setTextSize(
                    TypedValue.COMPLEX_UNIT_DIP,
                    14f
                )
                // getClickableSpan returns null if building the text throws, which leaves the view
                // with empty text.
                findViewById<TextView>(R.id.tv_expand_content)?.text = getClickableSpan()
                // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
                findViewById<TextView>(R.id.tv_expand_content)?.movementMethod =
                    LinkMovementMethod.getInstance()
            } else {
                findViewById<ImmersiveIdentifyInfoView>(R.id.identify_status)?.visibility =
                    View.GONE
                findViewById<LinearLayout>(R.id.author_info_view)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_expand_content)?.let {
                    it.textColor = getOpaque(0xCCCCCC)
                }
                findViewById<TextView>(R.id.tv_expand_content)?.setTextSize(
                    TypedValue.COMPLEX_UNIT_DIP,
                    13f
                )
                setAutoHideContent(findViewById<TextView>(R.id.tv_expand_content), value.title)
            }

            // Only VideoCardEntity instances with related goods get the small goods view. The stub
            // is inflated once, and the cached field keeps later cards from looking up the stub
            // again.
            if ((value as? VideoCardEntity)?.hasRelatedGoods() == true) {
                if (relatedGoodsLittleView == null) {
                    findViewById<ViewStub>(R.id.stub_goods_little)?.inflate()
                    relatedGoodsLittleView = findViewById(R.id.little_goods_view)
                }
                relatedGoodsLittleView?.visibility = View.VISIBLE
                relatedGoodsLittleView?.goodsEntity = value.relatedGoodsCardEntity
                relatedGoodsLittleView?.from = FortuneCatUbcUtils.mInstance.switchContentPage(value)
            } else {
                relatedGoodsLittleView?.visibility = View.GONE
            }
            // A newly assigned card always starts with the large goods card hidden and the basic
            // info shown.
            relatedGoodsLargeView?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.immersive_basic_info_view)?.visibility = View.VISIBLE
        }

    private fun getClickableSpan(): SpannableString? {
        var spannableString: SpannableString? = null

        try {
            // The listener reads the author when tapped, not when the text is built.
            val l = OnClickListener {
                context.startUserCenterActivity(cardEntity?.author)
            }
            val valueToUse = "@" + cardEntity?.author?.name + " "
            var cardTitle = "$valueToUse 申请鉴定："

            cardTitle += cardEntity?.title
            spannableString = SpannableString(cardTitle)
            spannableString.setSpan(
                Clickable(l),
                0,
                valueToUse.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                valueToUse.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return spannableString
    }

    private fun getMaxAuthorNameWidth(): Int {
        // Subtracts four 6dp gaps, the avatar's width, 15dp and 76dp from the display width. For
        // example, with a 1080 px display where dp2px(6)=18, dp2px(15)=45 and dp2px(76)=228, and a
        // 120 px avatar: 1080−72−120−45−228 = 615. A visible 180 px follow button then brings it
        // to 435.
        var width = DeviceUtil.ScreenInfo.getDisplayWidth(context) - dp2px(6) * 4
        width = width - (findViewById<AnchorAvatarView>(R.id.iv_avatar)?.width ?: 0) - dp2px(15) - dp2px(
            76
        )
        if (findViewById<TextView>(R.id.btn_focus)?.visibility == View.VISIBLE) {
            width -= findViewById<TextView>(R.id.btn_focus)?.width ?: 0
        }
        return width
    }

    /**
     * Maps contentType 2, 4, 5 and 6 to logging page labels. Any other value, or a null card,
     * yields an empty string.
     */
    private fun getUBCDetailPageType(): String {
        var from = ""
        when (cardEntity?.contentType) {
            2 -> {
                from = "video"
            }

            4 -> {
                from = "svideo"
            }
            5 -> {
                from = "appraisalpic"
            }
            6 -> {
                from = "appraisalvideo"
            }
        }
        return from
    }

    private fun setupViews() {
        // The layout is attached to this frame, so every findViewById below searches it.
        inflate(context, R.layout.view_immersive_basic_info, this)
        findViewById<TextView>(R.id.btn_focus)?.setOnClickListener {
            // The follow request is sent only when PassportManager.isLoginAndAutoLogin() returns
            // true and the author has a userID; otherwise the tap does nothing.
            if (PassportManager.isLoginAndAutoLogin()) {
                val userId = cardEntity?.author?.userID
                if (userId != null) {
                    FCHttpRequestUtility.reqFollowOpt(
                        userId,
                        true, {
                            // Success hides the button so the user cannot follow again; failure
                            // only shows a toast and leaves the button visible.
                            findViewById<TextView>(R.id.btn_focus)?.visibility = View.GONE
                            UniversalToast.makeText(
                                context,
                                R.string.followed_success
                            ).showToast()
                        }, {
                            UniversalToast.makeText(
                                context,
                                R.string.followed_failed
                            ).showToast()
                        }
                    )
                    // The follow interaction is logged as soon as the request is issued, whatever
                    // its outcome.
                    FortuneCatUbcUtils.mInstance.ubcInteractionForFollow(
                        FortuneCatUbcUtils.mInstance.switchContentPage(cardEntity),
                        "follow",
                        cardEntity?.cardID,
                        userId
                    )
                }
            }
        }
        findViewById<AnchorAvatarView>(R.id.iv_avatar)?.setOnClickListener {
            // For a live author the avatar logs a click and opens the live room when a scheme
            // exists. If there is no scheme, nothing opens. A non-live author's avatar opens the
            // user center.
            if (cardEntity?.author?.isLiving == true) {
                cardEntity?.author?.let {
                    FortuneCatUbcUtils.mInstance.clickEvent(
                        "1831",
                        getUBCDetailPageType(),
                        ext = "liveavatar",
                        value = it.liveType?.toLiveUBCExt()?.toString()
                    )
                    it.liveScheme?.let { liveScheme ->
                        enterLiveRoom(context, liveScheme)
                    }
                }
            } else {
                context?.startUserCenterActivity(cardEntity?.author)
            }
        }
        // The name follows the same routing as the avatar but logs no click event.
        findViewById<TextView>(R.id.tv_name)?.setOnClickListener {
            if (cardEntity?.author?.isLiving == true) {
                cardEntity?.author?.liveScheme?.let { liveScheme ->
                    enterLiveRoom(context, liveScheme)
                }
            } else {
                context?.startUserCenterActivity(cardEntity?.author)
            }
        }
    }

    /**
     * Undoes showLargeGoodsCard. If the large card was never created, this only makes sure the
     * basic info is visible.
     */
    fun resetView() {
        relatedGoodsLargeView?.visibility = View.GONE
        findViewById<LinearLayout>(R.id.immersive_basic_info_view)?.visibility = View.VISIBLE
    }

    /**
     * Shows the large goods card in place of the basic-info block, using the current card's goods
     * entity and page source.
     */
    fun showLargeGoodsCard() {
        // Created lazily on first use and reused afterwards. It is pinned to the bottom of this
        // frame.
        if (relatedGoodsLargeView == null) {
            relatedGoodsLargeView = RelatedGoodsLargeView(context)
            addView(relatedGoodsLargeView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.BOTTOM
            })

            // The close callback is attached only once, at creation, and restores the same state
            // as resetView.
            relatedGoodsLargeView?.onCloseClickCallback = {
                relatedGoodsLargeView?.visibility = View.GONE
                findViewById<LinearLayout>(R.id.immersive_basic_info_view)?.visibility = View.VISIBLE
            }
        }
        relatedGoodsLargeView?.goodsCardEntity = cardEntity?.relatedGoodsCardEntity
        relatedGoodsLargeView?.from = FortuneCatUbcUtils.mInstance.switchContentPage(cardEntity)
        relatedGoodsLargeView?.visibility = View.VISIBLE
        (relatedGoodsLargeView?.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin = dp2px(14)
        findViewById<LinearLayout>(R.id.immersive_basic_info_view)?.visibility = View.GONE
    }

    /**
     * Both goods views stay null until first needed and are then kept for reuse across card
     * assignments.
     */
    private var relatedGoodsLargeView: RelatedGoodsLargeView? = null
    private var relatedGoodsLittleView: RelatedGoodsLittleView? = null

    /**
     * Forwards span taps to the given listener. updateDrawState replaces the default link styling
     * with white, non-underlined text to match the white content colour used for identification
     * cards.
     */
    class Clickable(private val l: OnClickListener) : ClickableSpan() {
        override fun onClick(widget: View) {
            l.onClick(widget)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = Color.parseColor("#FFFFFF")
            ds.isUnderlineText = false
        }
    }
}
