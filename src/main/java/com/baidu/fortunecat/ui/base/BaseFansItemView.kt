/*
 * Builds one row of a user list with an avatar, a name, a signature line and a follow button whose
 * look follows a relationship state. Assigning userEntity fills the row through setData. setData
 * picks the signature text, then calls setFollowState to choose the button look, then calls the
 * setChildStyle hook. The public setInteractionStatus sends a follow or cancel request and, on
 * success, moves the entity's state: no relation ↔ followed, or be-followed ↔ mutual. While
 * attached to a window, the row also applies FollowSuccessEvent and CancelFollowSuccessEvent from
 * the default EventBus when they match its user.
 */
package com.baidu.fortunecat.ui.base

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortunecat.FollowStatusResult
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.base.ErrorInfo
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqFollowOpt
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.model.UserEntity
import com.baidu.fortunecat.modelconst.STATE_BE_FOLLOWED
import com.baidu.fortunecat.modelconst.STATE_DS_FOLLOW
import com.baidu.fortunecat.modelconst.STATE_FOLLOWED
import com.baidu.fortunecat.modelconst.STATE_NO_RELATION
import com.baidu.fortunecat.modelconst.STATE_SELF
import com.baidu.fortunecat.ui.isFastClick
import com.baidu.fortunecat.ui.startUserCenterActivity
import com.baidu.fortunecat.ui.my.avatar.UserAvatarBaiJiaTagSizeType
import com.baidu.fortunecat.ui.my.interaction.CancelFollowSuccessEvent
import com.baidu.fortunecat.ui.my.interaction.FollowSuccessEvent
import kotlinx.android.synthetic.main.interaction_list_item_layout.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Because the base constructor calls setupViews, any subclass override of setupViews or
 * getLayoutId runs before the subclass's own properties are initialized.
 */
abstract class BaseFansItemView : LinearLayout {

    /**
     * Page name passed to follow logging; while it is null, ubcForFollow records nothing.
     */
    var ubcPage: String? = null

    /**
     * A null assignment is ignored, so the old entity and views stay. setData runs before the
     * field is stored, so inside setData and setChildStyle this property still returns the
     * previous entity; the new one arrives only as the parameter.
     */
    var userEntity: UserEntity? = null
        set(value) {
            if (value == null) {
                return
            }
            setData(value)
            field = value
        }

    constructor(context: Context) : this(context, null)

    /**
     * Inflating here means the child views exist before any userEntity is assigned.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupViews()
    }

    /**
     * opType true requests a follow and false a cancel, matching how setInteractionStatus pairs it
     * with its logging. Without a fail callback, a failure is silently dropped.
     */
    private fun requestFollowData(uid: String, opType: Boolean, followSuccessCallBack: ((FollowStatusResult) -> Unit), followFailCallBack: ((ErrorInfo) -> Unit)? = null) {
        FCHttpRequestUtility.reqFollowOpt(uid, opType, {
            followSuccessCallBack.invoke(it)
        }, { errorinfo -> followFailCallBack?.invoke(errorinfo) })
    }

    /**
     * 设置关注按钮的显示状态、内容
     */
    private fun setFollowState(value: UserEntity) {
        // A null followState, or any value not listed below, leaves the button exactly as the
        // previous binding left it.
        value.followState?.let { followState ->
            when (followState) {
                // Only the row for the signed-in user hides the button and shows the arrow; every
                // other branch reverses that.
                STATE_SELF -> {
                    interaction_btn?.visibility = View.GONE
                    right_arrow?.visibility = View.VISIBLE
                }
                STATE_NO_RELATION -> {
                    setUnFollowStatus()
                }
                STATE_FOLLOWED -> {
                    setFollowedStatus()
                }
                // Being followed without following back still offers "add follow".
                STATE_BE_FOLLOWED -> {
                    setUnFollowStatus()
                }
                STATE_DS_FOLLOW -> {
                    setDsFollowStatus()
                }
            }
        }
    }

    /**
     * 设置数据
     */
    private fun setData(value: UserEntity) {
        loadUserPortrait(value)
        // A null or empty name keeps whatever text the name view already had.
        if (value.name != null && value.name!!.isNotEmpty()) {
            name?.text = value.name
        }
        // A non-zero baiJiaType with a non-empty baiJiaSign wins over the plain sign. For example,
        // type 1, baiJiaSign "a" and sign "b" shows "a". The early return skips the plain-sign
        // branch, so its two trailing calls are repeated here.
        if (value.baiJiaType != 0 && value.baiJiaSign != null && value.baiJiaSign!!.isNotEmpty()) {
            sign?.visibility = View.VISIBLE
            sign?.text = value.baiJiaSign
            setFollowState(value = value)
            setChildStyle(value)
            return
        }
        if (!TextUtils.isEmpty(value.sign)) {
            sign?.visibility = View.VISIBLE
            sign?.text = value.sign
        } else {
            sign?.visibility = View.GONE
        }
        setFollowState(value = value)
        setChildStyle(value)
    }

    /**
     * Called last in setData with the new entity; the base version does nothing.
     */
    open fun setChildStyle(userEntity: UserEntity?) {

    }

    /**
     * Read once, during construction, by setupViews.
     */
    open fun getLayoutId(): Int {
        return R.layout.interaction_list_item_layout
    }

    private fun setDsFollowStatus() {
        interaction_btn?.visibility = View.VISIBLE
        right_arrow?.visibility = View.GONE
        interaction_btn?.text = resources.getString(R.string.followed_each_other)
        interaction_btn?.setTextColor(resources.getColor(R.color.color_B9B1A7))
        interaction_btn?.background = resources.getDrawable(R.drawable.followed_btn_bg)
    }

    /**
     * tryToFollow true logs the action "follow" and false logs "followcancel", with the user id.
     */
    private fun ubcForFollow(uid: String, tryToFollow: Boolean) {
        ubcPage?.apply {
            FortuneCatUbcUtils.mInstance.ubcInteractionForFollow(this, if (tryToFollow) "follow" else "followcancel", "", uid)
        }
    }

    fun loadUserPortrait(userEntity: UserEntity?) {
        if (userEntity == null) {
            return
        }
        portrait?.userEntity = userEntity
        // The avatar is always shown at the BIG size in these rows.
        portrait?.userAvatarSize = UserAvatarBaiJiaTagSizeType.BIG
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration is paired with unregister in onDetachedFromWindow, so only attached rows
        // receive events.
        EventBus.getDefault().register(this)
    }

    ///监听取消关注
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCancelFollowSuccessEvent(event: CancelFollowSuccessEvent) {
        // The event applies when its uid equals this row's userID, or when its thirdId is
        // non-empty and equals the entity's thirdId. Otherwise it is ignored.
        if (userEntity?.userID != event.uid && (TextUtils.isEmpty(event.thirdId) || userEntity?.thirdId != event.thirdId)) {
            return
        }
        // Only states in which this user is being followed change. A cancel from mutual drops back
        // to be-followed, because the other side still follows.
        when (userEntity?.followState) {
            STATE_FOLLOWED -> {
                setUnFollowStatus()
                userEntity?.followState = STATE_NO_RELATION
            }
            STATE_DS_FOLLOW -> {
                setUnFollowStatus()
                userEntity?.followState = STATE_BE_FOLLOWED
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    ///监听关注
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowSuccessEvent(event: FollowSuccessEvent) {
        if (userEntity?.userID != event.uid && (TextUtils.isEmpty(event.thirdId) || userEntity?.thirdId != event.thirdId)) {
            return
        }
        // This mirrors the cancel handler: no relation becomes followed, and be-followed becomes
        // mutual. Rows already in a following state are left alone.
        when (userEntity?.followState) {
            STATE_NO_RELATION -> {
                setFollowedStatus()
                userEntity?.followState = STATE_FOLLOWED
            }
            STATE_BE_FOLLOWED -> {
                setDsFollowStatus()
                userEntity?.followState = STATE_DS_FOLLOW
            }
        }
    }

    fun setFollowedStatus() {
        interaction_btn?.visibility = View.VISIBLE
        right_arrow?.visibility = View.GONE
        interaction_btn?.text = resources.getString(R.string.followed)
        interaction_btn?.setTextColor(resources.getColor(R.color.color_B9B1A7))
        interaction_btn?.background = resources.getDrawable(R.drawable.followed_btn_bg)
    }

    /**
     * 改变关注按钮状态
     */
    fun setInteractionStatus() {
        // The entity is captured locally so that the callbacks update the state of the entity that
        // was tapped. The views change only if the row still shows that same instance, because the
        // row may have been rebound before the response arrives.
        val entity = userEntity
        when (entity?.followState) {
            STATE_NO_RELATION -> {
                // Without a userID, no request is sent and nothing is logged.
                entity.userID?.let { uid ->
                    requestFollowData(uid, true, followSuccessCallBack = {
                        if (userEntity === entity) setFollowedStatus()
                        entity.followState = STATE_FOLLOWED
                        UniversalToast.makeText(context, R.string.followed_success).showToast()
                    }, followFailCallBack = {
                        UniversalToast.makeText(context, R.string.followed_failed).showToast()
                    })
                    // This is logged as soon as the request is issued, before its result is known.
                    ubcForFollow(uid, true)
                }

            }
            STATE_FOLLOWED -> {
                entity.userID?.let { uid ->
                    requestFollowData(uid, false, followSuccessCallBack = {
                        if (userEntity === entity) setUnFollowStatus()
                        entity.followState = STATE_NO_RELATION
                        UniversalToast.makeText(context, R.string.cancel_follow_success).showToast()
                    }, followFailCallBack = {
                        UniversalToast.makeText(context, R.string.cancel_follow_failed).showToast()
                    })
                    ubcForFollow(uid, false)
                }
            }
            // Following back someone who already follows this user makes the relation mutual on
            // success.
            STATE_BE_FOLLOWED -> {
                entity.userID?.let { uid ->
                    requestFollowData(uid, true, followSuccessCallBack = {
                        if (userEntity === entity) setDsFollowStatus()
                        entity.followState = STATE_DS_FOLLOW
                        UniversalToast.makeText(context, R.string.followed_success).showToast()
                    }, followFailCallBack = {
                        UniversalToast.makeText(context, R.string.followed_failed).showToast()
                    })
                    ubcForFollow(uid, true)
                }
            }
            // Cancelling a mutual follow leaves the other side's follow in place, so the state
            // becomes be-followed.
            STATE_DS_FOLLOW -> {
                entity.userID?.let { uid ->
                    requestFollowData(uid, false, followSuccessCallBack = {
                        if (userEntity === entity) setUnFollowStatus()
                        entity.followState = STATE_BE_FOLLOWED
                        UniversalToast.makeText(context, R.string.cancel_follow_success).showToast()
                    }, followFailCallBack = {
                        UniversalToast.makeText(context, R.string.cancel_follow_failed).showToast()
                    })
                    ubcForFollow(uid, false)
                }
            }
        }
    }

    fun setUnFollowStatus() {
        interaction_btn?.visibility = View.VISIBLE
        right_arrow?.visibility = View.GONE
        interaction_btn?.text = resources.getString(R.string.add_follow)
        interaction_btn?.setTextColor(resources.getColor(R.color.white))
        interaction_btn?.background = resources.getDrawable(R.drawable.follow_btn_bg)
    }


    open fun setupViews() {
        // The layout is inflated into this LinearLayout itself, and the row then takes full width
        // with wrapped height.
        View.inflate(context, getLayoutId(), this)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // A tap opens the user center with the current userEntity, which may still be null; taps
        // that isFastClick reports are dropped.
        setOnClickListener {
            if (!isFastClick()) {
                context?.let {
                    it.startUserCenterActivity(userEntity)
                }
            }
        }
    }
}
