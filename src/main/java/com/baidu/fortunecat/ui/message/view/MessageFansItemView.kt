/*
 * Renders one row of a fan/follow message list: avatar, name, action text, time and a follow
 * button whose text and style follow a numeric follow-state code. setData binds a FollowMsgEntity
 * and picks the initial button style. Tapping the row opens that user's center; tapping the button
 * sends a follow or unfollow request and, only on success, restyles the button and writes the new
 * state into both mFollowStatus and the entity. While attached, the view listens on the default
 * EventBus for follow and cancel-follow events with the same user ID, so changes made elsewhere
 * update this row too.
 */
package com.baidu.fortunecat.ui.message.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqFollowOpt
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.im.util.Utils
import com.baidu.fortunecat.model.FollowMsgEntity
import com.baidu.fortunecat.modelconst.STATE_BE_FOLLOWED
import com.baidu.fortunecat.modelconst.STATE_DS_FOLLOW
import com.baidu.fortunecat.modelconst.STATE_FOLLOWED
import com.baidu.fortunecat.modelconst.STATE_NO_RELATION
import com.baidu.fortunecat.ui.message.startUserCenterActivity
import com.baidu.fortunecat.ui.my.interaction.CancelFollowSuccessEvent
import com.baidu.fortunecat.ui.my.interaction.FollowSuccessEvent
import com.baidu.fortunecat.utils.extensions.setImageResource
import kotlinx.android.synthetic.main.message_fans_list_item_layout.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

internal class MessageFansItemView : LinearLayout {

    private var mFollowMsgEntity: FollowMsgEntity? = null
    /**
     * Working copy of the entity's followState, which the click and event handlers switch on to
     * choose the next state; null when setData received a null entity, which matches no branch.
     */
    private var mFollowStatus: Int? = 0

    constructor(context: Context) : super(context) {
        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupViews()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The check skips a second registration, since greenrobot EventBus throws when the same
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDetachedFromWindow() {
        // Unregistering on detach stops the bus from holding and calling into a view that is off
        // screen.
        EventBus.getDefault().unregister(this)
        super.onDetachedFromWindow()
    }

    private fun loadUserPortrait(avatarUrl: String?) {
        // A null or empty URL falls back to the default portrait, so the !! below is reached only
        // with a non-empty string.
        if (!TextUtils.isEmpty(avatarUrl)) {
            NetImgUtils.mInstance.displayCircleImage(avatarUrl!!, portrait,
                R.mipmap.my_default_portrait_dark)
        } else {
            portrait?.setImageResource(R.mipmap.my_default_portrait_dark)
        }
    }

    /**
     * Mutual follow shares the followed color and background; only the label differs.
     */
    private fun setDsFollowStatus() {
        interaction_btn?.text = resources.getString(R.string.followed_each_other)
        interaction_btn?.setTextColor(resources.getColor(R.color.color_B9B1A7))
        interaction_btn?.background = resources.getDrawable(R.drawable.followed_btn_bg_dark)
    }

    private fun setFollowedStatus() {
        interaction_btn?.text = resources.getString(R.string.followed)
        interaction_btn?.setTextColor(resources.getColor(R.color.color_B9B1A7))
        interaction_btn?.background = resources.getDrawable(R.drawable.followed_btn_bg_dark)
    }

    private fun setUnFollowStatus() {
        interaction_btn?.text = resources.getString(R.string.add_follow)
        interaction_btn?.setTextColor(resources.getColor(R.color.white))
        interaction_btn?.background = resources.getDrawable(R.drawable.follow_btn_bg_dark)
    }

    private fun setupViews() {
        // Inflating with this as parent puts the layout's children under this LinearLayout, which
        // the synthetic view references such as interaction_btn rely on.
        View.inflate(context, R.layout.message_fans_list_item_layout, this)
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT)
        // The entity is read at click time, so the row opens whichever user was most recently
        // bound.
        setOnClickListener {
            context?.let {
                startUserCenterActivity(it, mFollowMsgEntity?.userID, mFollowMsgEntity?.userType)
            }
        }
        // Transitions: NO_RELATION follows to FOLLOWED, FOLLOWED unfollows to NO_RELATION,
        // DS_FOLLOW unfollows to BE_FOLLOWED, BE_FOLLOWED follows to DS_FOLLOW. Any other state,
        // including -1 or null, does nothing. On failure the server's errorMsg is toasted and the
        // state stays unchanged.
        interaction_btn?.setOnClickListener {
            when (mFollowStatus) {
                STATE_NO_RELATION -> {
                    //未关注状态
                    mFollowMsgEntity?.userID?.let {
                        FCHttpRequestUtility.reqFollowOpt(it.toString(), true, {
                            //success
                            setFollowedStatus()
                            mFollowStatus = STATE_FOLLOWED
                            mFollowMsgEntity?.followState = STATE_FOLLOWED
                        }, {
                            //fail
                            UniversalToast.makeText(context, it.errorMsg)
                                .showToast()
                        })
                        // Logged right after the request is issued, not in the success callback,
                        // so the event counts attempts whether or not they succeed.
                        ubcForFollow(it, true)
                    }
                }
                STATE_FOLLOWED -> {
                    //已关注状态
                    mFollowMsgEntity?.userID?.let {
                        FCHttpRequestUtility.reqFollowOpt(it.toString(), false, {
                            //success
                            setUnFollowStatus()
                            mFollowStatus = STATE_NO_RELATION
                            mFollowMsgEntity?.followState = STATE_NO_RELATION
                        }, {
                            //fail
                            UniversalToast.makeText(context, it.errorMsg)
                                .showToast()
                        })
                        ubcForFollow(it, false)
                    }
                }

                // Cancelling a mutual follow leaves the other user still following this one, so
                // the row moves to BE_FOLLOWED rather than NO_RELATION.
                STATE_DS_FOLLOW -> {
                    mFollowMsgEntity?.userID?.let {
                        FCHttpRequestUtility.reqFollowOpt(it.toString(), false, {
                            setUnFollowStatus()
                            mFollowStatus = STATE_BE_FOLLOWED
                            mFollowMsgEntity?.followState = STATE_BE_FOLLOWED
                        }, {
                            //fail
                            UniversalToast.makeText(context, it.errorMsg)
                                .showToast()
                        })
                        ubcForFollow(it, false)
                    }
                }

                STATE_BE_FOLLOWED -> {
                    mFollowMsgEntity?.userID?.let {
                        FCHttpRequestUtility.reqFollowOpt(it.toString(), true, {
                            setDsFollowStatus()
                            mFollowStatus = STATE_DS_FOLLOW
                            mFollowMsgEntity?.followState = STATE_DS_FOLLOW
                        }, {
                            //fail
                            UniversalToast.makeText(context, it.errorMsg)
                                .showToast()
                        })
                        ubcForFollow(it, true)
                    }
                }
            }
        }
    }

    /**
     * Sends source "message", action "follow" or "followcancel", an empty third argument and the
     * user ID.
     */
    private fun ubcForFollow(uid: String, tryToFollow: Boolean) {
        FortuneCatUbcUtils.mInstance.ubcInteractionForFollow("message",
            if (tryToFollow) "follow" else "followcancel", "", uid)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCancelFollowSuccessEvent(event: CancelFollowSuccessEvent) {
        // Events for other users are ignored. Each branch acts only from the state before the
        // change, so a repeated event for a change already applied matches nothing and leaves the
        // row as it is.
        if (mFollowMsgEntity?.userID == event.uid) {
            when (mFollowStatus) {
                STATE_FOLLOWED -> {
                    setUnFollowStatus()
                    mFollowStatus = STATE_NO_RELATION
                    mFollowMsgEntity?.followState = STATE_NO_RELATION
                }

                STATE_DS_FOLLOW -> {
                    setUnFollowStatus()
                    mFollowStatus = STATE_BE_FOLLOWED
                    mFollowMsgEntity?.followState = STATE_BE_FOLLOWED
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowSuccesEvent(event: FollowSuccessEvent) {
        // Mirrors the cancel handler: NO_RELATION becomes FOLLOWED and BE_FOLLOWED becomes
        // DS_FOLLOW; a row already in a followed state is left alone.
        if (mFollowMsgEntity?.userID == event.uid) {
            when (mFollowStatus) {
                STATE_NO_RELATION -> {
                    setFollowedStatus()
                    mFollowStatus = STATE_FOLLOWED
                    mFollowMsgEntity?.followState = STATE_FOLLOWED
                }

                STATE_BE_FOLLOWED -> {
                    setDsFollowStatus()
                    mFollowStatus = STATE_DS_FOLLOW
                    mFollowMsgEntity?.followState = STATE_DS_FOLLOW
                }
            }
        }
    }

    /**
     * The parameter is nullable, but the time line dereferences the bound entity with !!, so a
     * null entity throws there after the avatar and name are set. msgDate is scaled by 1000 before
     * formatting, so a value of 60 is passed as 60000.
     */
    fun setData(followMsgEntity: FollowMsgEntity?) {
        mFollowMsgEntity = followMsgEntity
        mFollowStatus = followMsgEntity?.followState
        //show avatar
        loadUserPortrait(followMsgEntity?.userPortrait)
        //show name
        tv_name?.text = followMsgEntity?.userName
        //show action
        tv_action.text = context.getString(R.string.message_fans_action)
        //show time
        tv_time.text = Utils.getTime(context, mFollowMsgEntity!!.msgDate * 1000)

        //show follow status
        interaction_btn?.visibility = View.VISIBLE
        // Visibility is reset before the switch because the -1 branch hides the button and every
        // other branch relies on it being shown. A state that matches no branch keeps whatever
        // text and style the button had from its last bind.
        right_arrow?.visibility = View.GONE
        when (followMsgEntity?.followState) {
            STATE_FOLLOWED -> {
                //已关注状态
                setFollowedStatus()
            }
            STATE_DS_FOLLOW -> {
                //互相关注的状态
                setDsFollowStatus()
            }
            -1 -> {
                //无关注按钮
                interaction_btn?.visibility = View.GONE
                // With -1 the arrow replaces the button; the click handler has no -1 branch, so
                // nothing would happen if the button were tapped.
                right_arrow?.visibility = View.VISIBLE
            }
            // In both states this user does not follow the other, so both show the add-follow
            // style.
            STATE_NO_RELATION, STATE_BE_FOLLOWED -> {
                //未关注状态 0
                // 关注被取消的状态 2
                setUnFollowStatus()
            }
        }
    }
}
