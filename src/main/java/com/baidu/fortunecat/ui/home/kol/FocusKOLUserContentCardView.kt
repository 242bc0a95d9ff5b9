/*
 * Shows one content card for a followed author: a cover image, a video or article badge, the
 * author's avatar, name and certification line, and a follow button. Assigning kolContentEntity
 * fills every view and rebinds the click handlers through updateContentData, so it only works
 * after init has inflated the layout. The follow button goes through login if needed and then
 * requestFollow, whose network callbacks update both the entity's followState and mFollowStatus.
 * While attached to a window, the card listens on the default EventBus for follow and unfollow
 * events raised elsewhere and switches its button when they concern the same author.
 */
package com.baidu.fortunecat.ui.home.kol

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortunecat.DARK_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqFollowOpt
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.model.FocusKOLContentEntity
import com.baidu.fortunecat.modelconst.CARD_TYPE_VIDEO_SMALL
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.ui.isFastClick
import com.baidu.fortunecat.ui.message.startUserCenterActivity
import com.baidu.fortunecat.ui.my.avatar.FCUserAvatarView
import com.baidu.fortunecat.ui.my.avatar.UserAvatarBaiJiaTagSizeType
import com.baidu.fortunecat.ui.my.interaction.CancelFollowSuccessEvent
import com.baidu.fortunecat.ui.my.interaction.FollowSuccessEvent
import com.baidu.fortunecat.ui.templates.redirectDetailPage
import com.baidu.fortunecat.utils.extensions.dp2px
import com.facebook.drawee.view.SimpleDraweeView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

class FocusKOLUserContentCardView(context: Context) : LinearLayout(context) {
    /**
     * Only read when building analytics parameters, so it must be set before the user clicks;
     * changing it does not rebind any views.
     */
    var feedType = 0

    /**
     * Rebinds all views and installs fresh click listeners on every call, so a reused card always
     * acts on the entity it was given last.
     */
    private fun updateContentData(contentEntity: FocusKOLContentEntity) {
        val content = contentEntity.content

        // The cover loads only when content, cover and URL are all non-null; the radii 5dp, 5dp,
        // 0, 0 round two corners and leave the other two square.
        content?.cover?.imageUrl?.let {
            NetImgUtils.mInstance.displayRoundImage(
                it,
                findViewById(R.id.iv_user_content_video_pic),
                DARK_IMAGE_PLACEHOLDER_DRAWABLE,
                5f.dp2px(), 5f.dp2px(), 0F, 0F
            )
        }

        // Content type 4 is a video, everything else is shown as an article
        if (contentEntity.content?.contentType == CARD_TYPE_VIDEO_SMALL) {
            findViewById<ImageView>(R.id.iv_user_content_video)?.setImageResource(R.drawable.focus_interested_video)
        } else {
            findViewById<ImageView>(R.id.iv_user_content_video)?.setImageResource(R.drawable.focus_interested_article)
        }

        findViewById<FCUserAvatarView>(R.id.iv_kol_avatar)?.let {
            it.userEntity = contentEntity.user
            it.userAvatarStroke = false
            it.userAvatarSize = UserAvatarBaiJiaTagSizeType.SMALL
            it.darkMode = true
        }

        // Name and certification are written only when non-empty; a null or empty value leaves the
        // TextView showing whatever it held before.
        if (contentEntity.user?.name.isNullOrEmpty().not()) {
            findViewById<TextView>(R.id.tv_user_name)?.setText(contentEntity.user?.name)
        }
        if (contentEntity.user?.baiJiaSign.isNullOrEmpty().not()) {
            findViewById<TextView>(R.id.tv_certification_info)?.setText(contentEntity.user?.baiJiaSign)
        }

        findViewById<LinearLayout>(R.id.ll_user_info)?.setOnClickListener {
            if (isFastClick()) return@setOnClickListener
            context?.let {
                startUserCenterActivity(it, contentEntity.user?.userID, contentEntity.user?.userType)
            }
        }
        findViewById<TextView>(R.id.btn_follow)?.setOnClickListener {
            if (isFastClick()) return@setOnClickListener
            // A logged-out user goes through login first, and the request runs only if the
            // callback reports success; the analytics event below is sent on every accepted click
            // either way.
            if (PassportManager.isLogin()) {
                requestFollow()
            } else {
                PassportManager.login({
                    if (it) {
                        requestFollow()
                    }
                })
            }
            FortuneCatUbcUtils.mInstance.kolClickEvent(
                "2606", "attention", "clk", "follow",
                commentUBCParam().toString()
            )
        }
        // A null followState, or any value other than 0 or 1, leaves the button as it was.
        when (contentEntity.user?.followState) {
            0 -> {
                setUnFollowStatus()
            }
            1 -> {
                setFollowedStatus()
            }
        }
    }

    /**
     * putOpt is declared to throw JSONException, so a failure is printed and the possibly partial
     * object is still returned.
     */
    private fun commentUBCParam(): JSONObject {
        val obj = JSONObject()
        try {
            obj.putOpt("feedtype", feedType)
            obj.putOpt("cardtype", "contentcard")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return obj
    }

    /**
     * Acts as a toggle on the followState read at call time: 0 sends a follow, 1 sends an
     * unfollow, and any other value does nothing. A missing userID returns before any request or
     * analytics event.
     */
    private fun requestFollow() {
        var uid = kolContentEntity?.user?.userID ?: return
        if (kolContentEntity?.user?.followState == 0) {
            FCHttpRequestUtility.reqFollowOpt(uid, true, {
                followSuccess()
            }, {
                followFailed()
            })
            FortuneCatUbcUtils.mInstance.ubcInteractionForFollow("attention","follow",kolContentEntity?.content?.cardID,uid)
        } else if (kolContentEntity?.user?.followState == 1) {
            FCHttpRequestUtility.reqFollowOpt(uid, false, {
                cancelFollowSuccess()
            }, {
                cancelFollowFailed()
            }
            )
            FortuneCatUbcUtils.mInstance.ubcInteractionForFollow("attention","followcancel",kolContentEntity?.content?.cardID,uid)
        }
    }

    /**
     * Assigning mFollowStatus also runs its setter, which repaints the button. Entity and field
     * are kept in step so the next click sends the opposite request.
     */
    private fun followSuccess() {
        this.setFollowedStatus()
        kolContentEntity?.user?.followState = 1
        mFollowStatus = 1
        UniversalToast.makeText(context, R.string.followed_success).showToast()
    }

    private fun followFailed() {
        UniversalToast.makeText(context, R.string.followed_failed).showToast()
    }

    /**
     * Mirrors followSuccess: the entity goes to 0, so the next tap follows again.
     */
    private fun cancelFollowSuccess() {
        this.setUnFollowStatus()
        kolContentEntity?.user?.followState = 0
        mFollowStatus = 0
        UniversalToast.makeText(context, R.string.cancel_follow_success).showToast()
    }

    private fun cancelFollowFailed() {
        UniversalToast.makeText(context, R.string.cancel_follow_failed).showToast()
    }

    private fun setFollowedStatus() {
        // The null check skips the update when the layout has no follow button.
        val tv = findViewById<TextView>(R.id.btn_follow)
        tv?.let {
            tv.text = resources.getString(R.string.followed)
            tv.setTextColor(resources.getColor(R.color.color_B9B1A7))
            tv.background = resources.getDrawable(R.drawable.followed_btn_bg)
        }
    }

    private fun setUnFollowStatus() {
        val tv = findViewById<TextView>(R.id.btn_follow)
        tv?.let {
            tv.text = resources.getString(R.string.add_follow)
            tv.setTextColor(resources.getColor(R.color.white))
            tv.background = resources.getDrawable(R.drawable.follow_btn_bg_dark)
        }
    }


    private fun setupViews() {
        // Passing this as the root attaches the layout to the card itself, which is what lets
        // every findViewById here find its children.
        inflate(context, R.layout.view_kol_user_content_item, this)
        // Opens the detail page only when content exists, but logs the click either way; a tap
        // elsewhere on the card only logs.
        findViewById<SimpleDraweeView>(R.id.iv_user_content_video_pic)?.setOnClickListener {
            val content = kolContentEntity?.content
            if (content != null) {
                redirectDetailPage(context, content)
            }
            FortuneCatUbcUtils.mInstance.kolClickEvent(
                "2606", "attention", "clk", "contentcard",
                commentUBCParam().toString()
            )
        }
        this.setOnClickListener {
            FortuneCatUbcUtils.mInstance.kolClickEvent(
                "2606", "attention", "clk", "contentcard",
                commentUBCParam().toString()
            )
        }
    }

    /**
     * The setter repaints the button for 0 or 1 only; the initial 0 goes straight to the backing
     * field without calling it.
     */
    var mFollowStatus: Int? = 0
        set(value) {
            field = value
            when (value) {
                0 -> {
                    setUnFollowStatus()
                }
                1 -> {
                    setFollowedStatus()
                }
            }
        }
    /**
     * Assigning null stores null but leaves the views showing the previous entity.
     */
    var kolContentEntity: FocusKOLContentEntity? = null
        set(value) {
            field = value
            value?.let {
                updateContentData(it)
            }
        }

    /**
     * Runs after the property initialisers above it, so the layout exists before outside code can
     * assign kolContentEntity.
     */
    init {
        setupViews()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The isRegistered checks keep a repeated attach from registering twice, which EventBus
        // rejects with an exception, and stop detached cards from receiving events.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }


    /**
     * Runs on the main thread so it can touch views. The event applies when its uid equals this
     * author's userID; otherwise it needs a non-empty thirdId equal to the author's. For example,
     * a differing uid with an empty thirdId is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowSuccessEvent(event: FollowSuccessEvent) {
        var uid = kolContentEntity?.user?.userID
        if (uid != event.uid) {
            var thirdId = event.thirdId
            if (thirdId.isNullOrEmpty()) {
                return
            }
            var kolUserThirdId = kolContentEntity?.user?.thirdId
            if (kolUserThirdId != event.thirdId) {
                return
            }
        }
        kolContentEntity?.user?.followState = 1
        mFollowStatus = 1
        setFollowedStatus()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCancelFollowSuccessEvent(event: CancelFollowSuccessEvent) {
        var uid = kolContentEntity?.user?.userID
        if (uid != event.uid) {
            var thirdId = event.thirdId
            if (thirdId.isNullOrEmpty()) {
                return
            }
            var kolUserThirdId = kolContentEntity?.user?.thirdId
            if (kolUserThirdId != event.thirdId) {
                return
            }
        }
        kolContentEntity?.user?.followState = 0
        mFollowStatus = 0
        setUnFollowStatus()
    }


}
