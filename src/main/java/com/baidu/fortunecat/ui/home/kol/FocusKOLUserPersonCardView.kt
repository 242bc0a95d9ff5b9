/*
 * A card that shows one user's avatar, name, certification text and a follow button, and keeps
 * that button in step with the user's follow state. Assigning userEntity fills the views. Tapping
 * the card opens the user center. Tapping the button sends a follow or unfollow request through
 * reqFollowOpt, asking the user to log in first if needed. Follow changes made elsewhere arrive as
 * EventBus events, which only reach the card while it is attached to a window.
 */
package com.baidu.fortunecat.ui.home.kol

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortunecat.FollowStatusResult
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.base.ErrorInfo
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqFollowOpt
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.model.UserEntity
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.ui.isFastClick
import com.baidu.fortunecat.ui.message.startUserCenterActivity
import com.baidu.fortunecat.ui.my.avatar.FCUserAvatarView
import com.baidu.fortunecat.ui.my.avatar.UserAvatarBaiJiaTagSizeType
import com.baidu.fortunecat.ui.my.interaction.CancelFollowSuccessEvent
import com.baidu.fortunecat.ui.my.interaction.FollowSuccessEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

class FocusKOLUserPersonCardView(context: Context) : LinearLayout(context) {

    /**
     * A non-null value refreshes every view through updatePersonData. Assigning null stores it but
     * leaves the previously shown content on screen.
     */
    var userEntity: UserEntity? = null
        set(value) {
            field = value
            if (field == null) {
                return
            }
            updatePersonData(field!!)
        }

    /**
     * Assigning 0 or 1 restyles the button. Any other value, including null, is stored without
     * touching the UI.
     */
    var mFollowStatus: Int? = 0
        // 0:未关注状态 1:已关注状态
        set(value) {
            field = value
            if (field == 0) {
                setUnFollowStatus()
            } else if(field == 1) {
                setFollowedStatus()
            }
        }
    /**
     * This is only read by commentUBCParam, so it should be set before the user can tap the card
     * or button.
     */
    public var feedType: Int = 0

    init {
        setupViews()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The isRegistered check matters because EventBus throws if the same subscriber is
        // registered twice, and a view can be attached again after a detach.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDetachedFromWindow() {
        // This pairs with the registration on attach, so a detached card stops reacting to follow
        // events.
        EventBus.getDefault().unregister(this)
        super.onDetachedFromWindow()
    }

    /**
     * Builds the extra JSON sent with both click events. A JSONException is only printed, so the
     * object may come back with fewer keys.
     */
    private fun commentUBCParam(): JSONObject {
        val obj = JSONObject()
        try {
            obj.putOpt("feedtype", feedType)
            obj.putOpt("cardtype","usercard")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return obj
    }

    /**
     * The branch uses userEntity.followState, not mFollowStatus. A null entity, a null userID or a
     * state other than 0 or 1 does nothing. On success the button, the entity and mFollowStatus
     * all change. A failure only shows a toast and leaves the state as it was.
     */
    fun requestFollow() {
        when (userEntity?.followState) {
            0 -> { //未关注状态
                userEntity?.userID?.let {
                    FCHttpRequestUtility.reqFollowOpt(it, true, { _: FollowStatusResult ->
                        setFollowedStatus()
                        userEntity?.followState = 1
                        mFollowStatus = 1
                        UniversalToast.makeText(context, R.string.followed_success).showToast()
                    }, { _: ErrorInfo ->
                        UniversalToast.makeText(context, R.string.followed_failed).showToast()
                    })
                    // This interaction is logged as soon as the request is issued, whether or not
                    // it later succeeds.
                    FortuneCatUbcUtils.mInstance.ubcInteractionForFollow("attention", "follow", "", it)
                }
            }
            1 -> { //已关注状态
                userEntity?.userID?.let {
                    FCHttpRequestUtility.reqFollowOpt(it, false, { _: FollowStatusResult ->
                        setUnFollowStatus()
                        userEntity?.followState = 0
                        mFollowStatus = 0
                        UniversalToast.makeText(context, R.string.cancel_follow_success).showToast()
                    }, { _: ErrorInfo ->
                        UniversalToast.makeText(context, R.string.cancel_follow_failed).showToast()
                    })
                    FortuneCatUbcUtils.mInstance.ubcInteractionForFollow("attention", "followcancel", "", it)
                }
            }
        }
    }

    /**
     * Uses a safe call, so nothing happens if the inflated layout has no btn_follow.
     */
    private fun setFollowedStatus() {
        findViewById<TextView>(R.id.btn_follow)?.apply {
            text = resources.getString(R.string.followed)
            setTextColor(resources.getColor(R.color.color_B9B1A7))
            background = resources.getDrawable(R.drawable.followed_btn_bg)
        }
    }

    private fun setUnFollowStatus() {
        findViewById<TextView>(R.id.btn_follow)?.apply {
            text = resources.getString(R.string.add_follow)
            setTextColor(resources.getColor(R.color.white))
            background = resources.getDrawable(R.drawable.follow_btn_bg_dark)
        }
    }

    private fun setupViews() {
        // The layout is inflated into this view, so the later findViewById calls search these
        // children.
        inflate(context, R.layout.view_kol_user_person_item, this)

        setOnClickListener {
            context?.let {
                // userID and userType are passed as they are, even when userEntity is null.
                startUserCenterActivity(context, userEntity?.userID, userEntity?.userType)
            }
            FortuneCatUbcUtils.mInstance.kolClickEvent("2606", "attention", "clk",
                    "usercard", commentUBCParam().toString())
        }
    }

    /**
     * Name and sign are written only when non-empty, so a reused card with blank values keeps the
     * previous user's text. The button listener is replaced each time this runs.
     */
    private fun updatePersonData(userEntity: UserEntity) {
        findViewById<FCUserAvatarView>(R.id.iv_kol_avatar)?.apply {
            this.userEntity = userEntity
            userAvatarStroke = true
            userAvatarSize = UserAvatarBaiJiaTagSizeType.BIG
            darkMode = true
        }
        if (!userEntity.name.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_user_name)?.text = userEntity.name
        }
        if (!userEntity.baiJiaSign.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_certification_info)?.text = userEntity.baiJiaSign
        }
        findViewById<TextView>(R.id.btn_follow)?.apply {
            setOnClickListener {
                // Taps that isFastClick rejects are dropped entirely, including their click
                // logging.
                if (isFastClick()) {
                    return@setOnClickListener
                }
                if (PassportManager.isLogin()) {
                    requestFollow()
                } else {
                    // After a successful login, requestFollow reads followState at that moment. A
                    // failed login sends no request.
                    PassportManager.login({ isSuccess ->
                        if (isSuccess) {
                            requestFollow()
                        }
                    })
                }
                // Logged on every tap that passes the fast-click check, even when the login is
                // cancelled.
                FortuneCatUbcUtils.mInstance.kolClickEvent("2606", "attention", "clk",
                        "follow", commentUBCParam().toString())
            }
        }
        // Only the button style is set here. mFollowStatus is left unchanged.
        when (userEntity?.followState) {
            0 -> { //未关注状态
                setUnFollowStatus()
            }
            1 -> { //已关注状态
                setFollowedStatus()
            }
        }
    }

    /**
     * MAIN delivery lets the handler change views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCancelFollowSuccessEvent(event: CancelFollowSuccessEvent) {
        // The card matches the user by userID. The thirdId comparison is used only when the event
        // carries a non-empty thirdId.
        if (userEntity?.userID == event.uid || (!event.thirdId.isNullOrEmpty() && userEntity?.thirdId == event.thirdId)) {
            setUnFollowStatus()
            mFollowStatus = 0
            userEntity?.followState = 0
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowSuccessEvent(event: FollowSuccessEvent) {
        if (userEntity?.userID == event.uid || (!event.thirdId.isNullOrEmpty() && userEntity?.thirdId == event.thirdId)) {
            setFollowedStatus()
            mFollowStatus = 1
            userEntity?.followState = 1
        }
    }

}
