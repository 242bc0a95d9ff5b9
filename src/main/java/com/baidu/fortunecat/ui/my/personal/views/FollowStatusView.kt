/*
 * Shows a follow button for the user in uid and switches the follow relation between the current
 * user and that user. A tap sends a follow or unfollow request chosen by followStatus, and only
 * the success callback redraws the button and stores the new state through setFollowStatus. The
 * view also subscribes on the default EventBus to follow and cancel-follow success events for the
 * same uid, so changes reported from elsewhere update it. It registers while being built and
 * unregisters only in onActivityDestroy, which runs only if the view is added as an observer to a
 * Lifecycle. Subclasses can supply another layout and restyle the three button looks.
 */
package com.baidu.fortunecat.ui.my.personal.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqFollowOpt
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.modelconst.STATE_BE_FOLLOWED
import com.baidu.fortunecat.modelconst.STATE_DS_FOLLOW
import com.baidu.fortunecat.modelconst.STATE_FOLLOWED
import com.baidu.fortunecat.modelconst.STATE_NO_RELATION
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.ui.my.interaction.CancelFollowSuccessEvent
import com.baidu.fortunecat.ui.my.interaction.FollowSuccessEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class FollowStatusView : LinearLayout, View.OnClickListener, LifecycleObserver {

    /**
     * Incoming events are matched against this uid. While it is null, taps send no request.
     */
    var uid: String? = null
    // 0: not followed, 1: followed, 2: followed by the other user, 3: followed each other
    var followStatus: Int? = 0
        /**
         * Only setFollowStatus writes this, and it also redraws the button, so the text and the
         * stored state change together.
         */
        private set

    constructor(context: Context) : super(context) {
        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupViews()
    }


    private fun setupViews() {
        // The layout must be inflated before the lookup below finds the button. getLayoutId is
        // open and runs during construction, so an override must not depend on fields of the
        // subclass.
        View.inflate(context, getLayoutId(), this)
        // Every constructor registers the view. The matching unregister happens only on the
        // lifecycle's ON_DESTROY event.
        EventBus.getDefault().register(this)
        // If the layout has no add_follow view, taps are never handled and the style methods do
        // nothing, because every lookup uses a safe call.
        findViewById<TextView>(R.id.add_follow)?.setOnClickListener(this)
    }

    open fun getLayoutId(): Int {
        return R.layout.follow_status_view_layout
    }

    /**
     * Reports the action to FortuneCatUbcUtils with the page tag "livepage" and either "follow" or
     * "followcancel". The click handler calls it right after sending the request, so the report is
     * made whether or not the request succeeds.
     */
    private fun ubcForFollow(uid: String, isFollow: Boolean) {
        FortuneCatUbcUtils.mInstance.ubcInteractionForFollow(
            "livepage",
            if (isFollow) "follow" else "followcancel",
            "",
            uid
        )
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCancelFollowSuccessEvent(event: CancelFollowSuccessEvent) {
        // Events for other users are ignored. With a null uid, only an event whose uid is also
        // null passes.
        if (uid != event.uid) {
            return
        }
        // Cancelling removes only the current user's side. For example, followed becomes no
        // relation and mutual becomes followed-by. The other states stay unchanged.
        if (followStatus == STATE_FOLLOWED) {
            this.setUnFollowStatus()
            setFollowStatus(STATE_NO_RELATION)
        } else if (followStatus == STATE_DS_FOLLOW) {
            this.setUnFollowStatus()
            setFollowStatus(STATE_BE_FOLLOWED)
        }
    }


    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        // Rapid repeated taps are dropped here.
        if (com.baidu.fortunecat.ui.isFastClick()) {
            return
        }

        when (v.id) {
            R.id.add_follow -> {
                // When the user is not logged in and isLoginAndAutoLogin returns false, a tap does
                // nothing.
                if (PassportManager.isLoginAndAutoLogin()) {
                    // Transitions are: no relation follows and becomes followed, followed-by
                    // follows and becomes mutual, followed unfollows and becomes no relation,
                    // mutual unfollows and becomes followed-by. A null or unknown status sends no
                    // request.
                    when (followStatus) {
                        //关注
                        STATE_NO_RELATION -> {
                            uid?.let {
                                // State changes only on success. On failure the button and
                                // followStatus stay as they were, and the only effect is a toast.
                                FCHttpRequestUtility.reqFollowOpt(it, true, callback = {
                                    setFollowedStatus();
                                    UniversalToast.makeText(context, R.string.followed_success)
                                        .showToast()
                                    setFollowStatus(STATE_FOLLOWED)
                                }, failCallBack = {
                                    UniversalToast.makeText(context, R.string.followed_failed)
                                        .showToast()
                                })
                                ubcForFollow(it, true)
                            }

                        }
                        //被关注
                        STATE_BE_FOLLOWED -> {
                            uid?.let {
                                FCHttpRequestUtility.reqFollowOpt(it, true, callback = {
                                    setDsFollowStatus()
                                    UniversalToast.makeText(context, R.string.followed_success)
                                        .showToast()
                                    setFollowStatus(STATE_DS_FOLLOW)
                                }, failCallBack = {
                                    UniversalToast.makeText(context, R.string.followed_failed)
                                        .showToast()
                                })
                                ubcForFollow(it, true)
                            }

                        }
                        //已关注
                        STATE_FOLLOWED -> {
                            uid?.let {
                                FCHttpRequestUtility.reqFollowOpt(it, false, callback = {
                                    setUnFollowStatus();
                                    UniversalToast.makeText(context, R.string.cancel_follow_success)
                                        .showToast()
                                    setFollowStatus(STATE_NO_RELATION)
                                }, failCallBack = {
                                    UniversalToast.makeText(context, R.string.cancel_follow_failed)
                                        .showToast()
                                })
                                ubcForFollow(it, false)
                            }

                        }
                        //相互关注
                        STATE_DS_FOLLOW -> {
                            uid?.let {
                                // Ending a mutual follow leaves the other user's follow in place,
                                // so success moves the view to STATE_BE_FOLLOWED, not to no
                                // relation.
                                FCHttpRequestUtility.reqFollowOpt(it, false, callback = {
                                    setUnFollowStatus();
                                    UniversalToast.makeText(context, R.string.cancel_follow_success)
                                        .showToast()
                                    setFollowStatus(STATE_BE_FOLLOWED)
                                }, failCallBack = {
                                    UniversalToast.makeText(context, R.string.cancel_follow_failed)
                                        .showToast()
                                })
                                ubcForFollow(it, false)
                            }
                        }
                    }


                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowSuccesEvent(event: FollowSuccessEvent) {
        if (uid != event.uid) {
            return
        }
        // A follow made elsewhere adds the current user's side: no relation becomes followed, and
        // followed-by becomes mutual. Other states are left alone.
        if (followStatus == STATE_NO_RELATION) {
            this.setFollowedStatus()
            setFollowStatus(STATE_FOLLOWED)
        } else if (followStatus == STATE_BE_FOLLOWED) {
            setDsFollowStatus()
            setFollowStatus(STATE_DS_FOLLOW)
        }
    }

    /**
     * Sets the mutual look: followed_each_other text in gray on the followed background.
     * Subclasses may override it.
     */
    open fun setDsFollowStatus() {
        findViewById<TextView>(R.id.add_follow)?.text =
            this.resources.getString(R.string.followed_each_other)
        findViewById<TextView>(R.id.add_follow)?.setTextColor(resources.getColor(R.color.color_AAAAAA))
        findViewById<TextView>(R.id.add_follow)?.background = this.context?.resources?.getDrawable(
            R.drawable.followed_second_btn_bg
        )

    }


    /**
     * Sets the look from the status, then stores it. STATE_BE_FOLLOWED shares the unfollowed look
     * because a tap in that state still sends a follow. An unknown status, or null, redraws
     * nothing but is still stored, so a later tap sends no request.
     */
    fun setFollowStatus(status: Int?) {
        if (status == STATE_NO_RELATION || status == STATE_BE_FOLLOWED) {
            setUnFollowStatus()
        } else if (status == STATE_FOLLOWED) {
            setFollowedStatus()
        } else if (status == STATE_DS_FOLLOW) {
            setDsFollowStatus()
        }
        this.followStatus = status

    }

    /**
     * Sets the one-way followed look: followed text in gray on the followed background.
     */
    open fun setFollowedStatus() {
        findViewById<TextView>(R.id.add_follow)?.text =
            this.resources.getString(R.string.followed)
        findViewById<TextView>(R.id.add_follow)?.setTextColor(resources.getColor(R.color.color_AAAAAA))
        findViewById<TextView>(R.id.add_follow)?.background = this.context?.resources?.getDrawable(
            R.drawable.followed_second_btn_bg
        )

    }

    /**
     * Sets the follow-invite look, used for both no relation and followed-by, with add_follow
     * text, its own color and the follow background.
     */
    open fun setUnFollowStatus() {
        findViewById<TextView>(R.id.add_follow)?.text =
            this.resources.getString(R.string.add_follow)
        findViewById<TextView>(R.id.add_follow)?.setTextColor(resources.getColor(R.color.personal_add_follow_collor))
        findViewById<TextView>(R.id.add_follow)?.background = this.context?.resources?.getDrawable(
            R.drawable.follow_second_btn_bg
        )

    }


}
