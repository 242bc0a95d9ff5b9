/*
 * Shows a card's identification result on an immersive detail screen: the identifier's avatar and
 * name, a follow button, and a status icon with a result line. Assigning cardEntity redraws the
 * views through updateIdentifyInfo. The listeners are wired once in setupView and read the current
 * cardEntity when clicked. Clicks open a result dialog over a blurred snapshot of the screen, jump
 * to the identifier's live room or user center, or send a follow request, and most also log a
 * statistics event through FortuneCatUbcUtils. A card can ask for the dialog to open by itself
 * once, and detaching the view cancels a pending request for the current card.
 */
package com.baidu.fortunecat.ui.detail.immersive

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortune.live.enterLiveRoom
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqFollowOpt
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.model.IdResultEntity
import com.baidu.fortunecat.modelconst.CARD_IDENTIFY_STATUS_CANNOT
import com.baidu.fortunecat.modelconst.CARD_IDENTIFY_STATUS_FAKE
import com.baidu.fortunecat.modelconst.CARD_IDENTIFY_STATUS_REAL
import com.baidu.fortunecat.modelconst.CARD_IDENTIFY_STATUS_WAITING
import com.baidu.fortunecat.modelconst.STATE_BE_FOLLOWED
import com.baidu.fortunecat.modelconst.STATE_NO_RELATION
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.ui.identify.report.view.IdentifyResultDialog
import com.baidu.fortunecat.ui.live.widget.avatar.ANCHOR_AVATAR_LIVE_BORDER_HEAD_ANIM_WITH_NO_TAG
import com.baidu.fortunecat.ui.live.widget.avatar.ANCHOR_AVATAR_NORMAL
import com.baidu.fortunecat.ui.live.widget.avatar.AnchorAvatarView
import com.baidu.fortunecat.ui.my.avatar.UserAvatarBaiJiaTagSizeType
import com.baidu.fortunecat.ui.startUserCenterActivity
import com.baidu.fortunecat.ui.utils.blur
import com.baidu.fortunecat.ui.utils.getShowIdentifyPriceRangeStr
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.fortunecat.utils.extensions.getActivity
import com.baidu.fortunecat.utils.extensions.imageResource
import com.baidu.fortunecat.utils.extensions.snapshotImage
import com.baidu.searchbox.common.runtime.AppRuntime

class ImmersiveIdentifyInfoView : FrameLayout {

    /**
     * Every assignment redraws through updateIdentifyInfo, even when the same object is assigned
     * again. Assigning null stores null but leaves the views showing the previous card.
     */
    var cardEntity: CardEntity? = null
        set(value) {
            field = value
            updateIdentifyInfo(value)
        }

    /**
     * Both constructors inflate and wire the views, so the layout exists before cardEntity can be
     * set.
     */
    constructor(context: Context) : super(context) {
        setupView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupView()
    }

    /**
     * Both the estimate check and the price range come from the view's current cardEntity. Only
     * canEstimatePrice == true gives the formatted range. A false value or a missing idResult
     * gives a fixed not-assessed label.
     */
    private fun getResultPrice(result: IdResultEntity?): String {
        return if (cardEntity?.idResult?.canEstimatePrice != true) {
            "不予评估"
        } else {
            getShowIdentifyPriceRangeStr(cardEntity?.idResult)
        }
    }

    /**
     * A living identifier opens its live room, and nothing happens if liveScheme is null.
     * Otherwise the user center opens for the identifier, which is null when the card has no
     * result.
     */
    private fun jumpToUserCenter(cardEntity: CardEntity?) {
        if (cardEntity?.idResult?.identifier?.isLiving == true) {
            cardEntity.idResult?.identifier?.let {
                it.liveScheme?.apply { enterLiveRoom(context, this) }
            }
        } else {
            context?.startUserCenterActivity(cardEntity?.idResult?.identifier)
        }
    }

    private fun setupView() {
        // Inflates with this view as the parent, so the layout's views become children of this
        // FrameLayout. Every findViewById here and in updateIdentifyInfo depends on that.
        FrameLayout.inflate(context, R.layout.immersive_indetify_info_layout, this)

        // The dialog opens only for an active card that is past waiting. For example, an inactive
        // card, or one whose isActive is unset, shows the queue toast even when a result exists.
        findViewById<TextView>(R.id.tv_identify_result)?.setOnClickListener {
            // status 4: still waiting for identification
            if (cardEntity?.isActive == true && cardEntity?.identifyStatus_2 != CARD_IDENTIFY_STATUS_WAITING) {
                //弹起一个鉴定结果dialog
                showIdentifyResultDialog()

                //查看鉴定详情埋点
                val identifyPage =
                    FortuneCatUbcUtils.mInstance.switchIdentifyPage(cardEntity)
                if (!identifyPage.isNullOrEmpty()) {
                    // Picture pages log under one event id and every other page under another. A
                    // null or empty page skips logging entirely.
                    val ubcId = if (identifyPage == "appraisalpic") {
                        "2781"
                    } else {
                        "2763"
                    }
                    FortuneCatUbcUtils.mInstance.ubcIdentifierDetail(
                        ubcId,
                        identifyPage,
                        "appraisalreport"
                    )
                }
            } else {
                //否则，toast提示排队待鉴定中~
                UniversalToast.makeText(AppRuntime.getAppContext(), "排队等待鉴定中").showToast()
            }
        }

        // The avatar and the name row share one action: navigate first, then log the
        // identifier-card event.
        findViewById<AnchorAvatarView>(R.id.fc_user_avatar)?.setOnClickListener {
            jumpToUserCenter(cardEntity)
            ubcIdentifierDetail()
        }

        findViewById<LinearLayout>(R.id.ll_identifier_name_info)?.setOnClickListener {
            jumpToUserCenter(cardEntity)
            ubcIdentifierDetail()
        }

        findViewById<TextView>(R.id.btn_identify_focus)?.setOnClickListener {
            // Nothing happens when the user is not logged in and auto-login does not succeed.
            if (PassportManager.isLoginAndAutoLogin()) {
                val identifier = cardEntity?.idResult?.identifier?.userID
                if (identifier != null) {
                    // The follow request is sent as true. On success the button is hidden and its
                    // width set to 0 so the row reflows, matching what updateIdentifyInfo draws
                    // for a followed identifier.
                    FCHttpRequestUtility.reqFollowOpt(identifier, true, {
                        findViewById<TextView>(R.id.btn_identify_focus)?.visibility = View.GONE
                        findViewById<TextView>(R.id.btn_identify_focus)?.layoutParams?.width =
                            dp2px(0)
                        UniversalToast.makeText(context, R.string.followed_success).showToast()
                    }, {
                        UniversalToast.makeText(context, R.string.followed_failed).showToast()
                    })

                    //关注按钮
                    val contentTab = FortuneCatUbcUtils.mInstance.switchContentPage(cardEntity)
                    // Logged right after the request is sent, before its outcome is known, so a
                    // failed follow is recorded as well.
                    FortuneCatUbcUtils.mInstance.ubcInteractionForFollow(
                        contentTab,
                        "follow",
                        cardEntity?.cardID,
                        identifier
                    )
                }

                //查看鉴定详情埋点
                ubcIdentifierDetail()
            }
        }
    }

    /**
     * Builds the dialog from the current idResult, using switchIdentifyPage as the source page.
     * The background comes from the first child of the activity's content view, captured as an
     * ARGB_8888 bitmap and blurred with radius 25. With no activity, or no snapshot, the dialog is
     * shown without a background bitmap.
     */
    internal fun showIdentifyResultDialog() {
        val from = FortuneCatUbcUtils.mInstance.switchIdentifyPage(cardEntity)
        val viewContext = context
        IdentifyResultDialog(viewContext, cardEntity?.idResult, false, from).apply {
            //截图模糊背景
            (getActivity(viewContext)?.findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(
                0
            )?.apply {
                this.snapshotImage(Bitmap.Config.ARGB_8888)?.let {
                    setBackgroundBitmap(
                        it.blur(viewContext, 25f)
                    )
                }
            }
        }.show()
    }

    private fun ubcIdentifierDetail() {
        val identifyPage = FortuneCatUbcUtils.mInstance.switchIdentifyPage(cardEntity)
        // The last argument marks live status: "1" only when isLiving is true, and "0" when it is
        // false or unknown.
        if (!identifyPage.isNullOrEmpty()) {
            FortuneCatUbcUtils.mInstance.ubcIdentifierDetail(
                if (identifyPage == "appraisalpic") {
                    "2779"
                } else {
                    "2761"
                },
                identifyPage,
                "identifiercard",
                if (true == cardEntity?.idResult?.identifier?.isLiving) {
                    "1"
                } else {
                    "0"
                }
            )
        }
    }

    private fun updateIdentifyInfo(cardEntity: CardEntity?) {
        // A null card returns early, so the views keep whatever the last card drew.
        if (cardEntity == null) {
            return
        }

        // Status 4 (waiting) hides the info block. Any other status shows it.
        if (cardEntity.identifyStatus_2 == CARD_IDENTIFY_STATUS_WAITING) {
            findViewById<LinearLayout>(R.id.ll_identify_info)?.visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_identify_info)?.visibility = View.VISIBLE
        }

        if (cardEntity.idResult?.identifier?.isLiving == true) {
            findViewById<AnchorAvatarView>(R.id.fc_user_avatar)?.updateStatue(
                ANCHOR_AVATAR_LIVE_BORDER_HEAD_ANIM_WITH_NO_TAG,
                userEntity = cardEntity.idResult?.identifier,
                userAvatarBaiJiaTagSizeType = UserAvatarBaiJiaTagSizeType.SMALL
            )
        } else {
            findViewById<AnchorAvatarView>(R.id.fc_user_avatar)?.updateStatue(
                ANCHOR_AVATAR_NORMAL,
                userEntity = cardEntity.idResult?.identifier,
                userAvatarBaiJiaTagSizeType = UserAvatarBaiJiaTagSizeType.SMALL
            )
        }
        findViewById<TextView>(R.id.tv_identifier_name)?.text =
            cardEntity.idResult?.identifier?.name

        // The button shows at 49dp only for no relation or being followed. Any other state hides
        // it at width 0, including a missing identifier, where followState is null.
        if (cardEntity.idResult?.identifier?.followState == STATE_NO_RELATION || cardEntity.idResult?.identifier?.followState == STATE_BE_FOLLOWED) {
            findViewById<TextView>(R.id.btn_identify_focus)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.btn_identify_focus)?.layoutParams?.width = dp2px(49)
        } else {
            findViewById<TextView>(R.id.btn_identify_focus)?.visibility = View.GONE
            findViewById<TextView>(R.id.btn_identify_focus)?.layoutParams?.width = dp2px(0)
        }

        // A status outside these four leaves the icon and text from the previous card unchanged.
        when (cardEntity.identifyStatus_2) {
            CARD_IDENTIFY_STATUS_REAL -> {
                findViewById<ImageView>(R.id.iv_identify_result)?.imageResource = R.drawable.identify_status_real_ic
                findViewById<TextView>(R.id.tv_identify_result)?.text =
                    "鉴定为真：估价${getResultPrice(cardEntity.idResult)} | 查看鉴定报告"
            }

            CARD_IDENTIFY_STATUS_FAKE -> {
                findViewById<ImageView>(R.id.iv_identify_result)?.imageResource = R.drawable.identify_status_fake_ic
                findViewById<TextView>(R.id.tv_identify_result)?.text =
                    "鉴定为假: 估价${getResultPrice(cardEntity.idResult)} | 查看鉴定报告"
            }

            CARD_IDENTIFY_STATUS_CANNOT -> {
                findViewById<ImageView>(R.id.iv_identify_result)?.imageResource = R.drawable.identify_status_cannot_ic
                findViewById<TextView>(R.id.tv_identify_result)?.text =
                    "无法鉴定: 估价${getResultPrice(cardEntity.idResult)} | 查看鉴定报告"
            }

            CARD_IDENTIFY_STATUS_WAITING -> {
                findViewById<ImageView>(R.id.iv_identify_result)?.imageResource = R.drawable.identify_status_waitting_ic
                findViewById<TextView>(R.id.tv_identify_result)?.text = "等待鉴定中..."
                // The waiting branch also clears all compound drawables from the result text view.
                findViewById<TextView>(R.id.tv_identify_result)?.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    null,
                    null
                )
            }
        }

        // Deferred to the view's message queue, so it runs after this redraw returns. The flag is
        // cleared before showing, so a card opens the dialog by itself at most once. The lambda
        // checks the card passed in, not whatever cardEntity holds when it runs.
        post {
            if (cardEntity.idResultDialogAutoDisplay) {
                cardEntity.idResultDialogAutoDisplay = false
                showIdentifyResultDialog()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clears the request on the current card, so a still-queued post for that card finds the
        // flag false and opens no dialog after the view has left the window.
        cardEntity?.idResultDialogAutoDisplay = false
    }
}
