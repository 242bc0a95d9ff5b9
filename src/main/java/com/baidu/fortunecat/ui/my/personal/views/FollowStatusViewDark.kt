/*
 * Shows one follow button whose text, colour and background follow a follow-relationship state,
 * and toggles that relationship when tapped. Assigning followStatus restyles the button through
 * the set*Status methods. A tap sends a follow or unfollow request for uid and, on success, moves
 * followStatus to the next state. EventBus follow and cancel events from elsewhere move the state
 * the same way without sending a request. The view registers with EventBus while it is built and
 * unregisters only in its ON_DESTROY lifecycle callback; subclasses can swap the layout and each
 * visual state by overriding the open methods.
 */
package com.baidu.fortunecat.ui.my.personal.views

import android.content.Context
import android.graphics.Color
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
import com.baidu.fortunecat.ui.isFastClick
import com.baidu.fortunecat.ui.my.interaction.CancelFollowSuccessEvent
import com.baidu.fortunecat.ui.my.interaction.FollowSuccessEvent
import com.baidu.fortunecat.utils.extensions.setTextColorResource
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class FollowStatusViewDark : LinearLayout, View.OnClickListener, LifecycleObserver {

    /**
     * Target user for the follow request and the main key for matching broadcast events; while it
     * is null, taps do nothing.
     */
    var uid: String? = null
    /**
     * Page label for analytics; when it is null no analytics event is sent.
     */
    var ubcPage: String? = null
    /**
     * Second key for matching events, consulted when an event's uid differs from this view's uid.
     */
    var thirdId: String? = null

    /**
     * The setter restyles first and then stores the value. A value outside the four known states
     * changes nothing visible but is still stored, and a tap in that state does nothing.
     */
    var followStatus: Int? = 0
        set(value) {
            when (value) {
                STATE_NO_RELATION, STATE_BE_FOLLOWED -> {
                    setUnFollowStatus()
                }
                STATE_FOLLOWED -> {
                    setFollowedStatus()
                }
                STATE_DS_FOLLOW -> {
                    setDsFollowStatus()
                }
            }
            field = value
        }

    /**
     * Read only inside setUnFollowStatus, so set it before followStatus if it should affect the
     * first render.
     */
    var useNewStyle: Boolean = false


    constructor(context: Context) : super(context) {
        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupViews()
    }

    private fun setupViews() {
        // The layout from getLayoutId must contain a TextView with id add_follow, or the styling
        // and click wiring silently skip. getLayoutId runs during construction, so an override
        // cannot rely on the subclass's own properties being initialised yet.
        View.inflate(context, getLayoutId(), this)
        EventBus.getDefault().register(this)
        findViewById<TextView>(R.id.add_follow)?.setOnClickListener(this)
    }
    private fun ubcForFollow(uid:String, tryToFollow: Boolean) {
        // The action is follow or followcancel; nothing is sent when ubcPage is null.
        ubcPage?.let { FortuneCatUbcUtils.mInstance.ubcInteractionForFollow(it, if (tryToFollow) "follow" else "followcancel", "", uid) }
    }

    /**
     * 当Activity Destroy的时候
     */
    @SuppressWarnings("DEPRECATION")
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        // This is the only place the view unregisters from EventBus, and it runs only if the view
        // was added as an observer to a lifecycle.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCancelFollowSuccessEvent(event: CancelFollowSuccessEvent) {
        // The event is handled when the uid matches, or else when the event carries a non-empty
        // thirdId equal to this view's thirdId; for example, uids a and b with both thirdIds x
        // still proceed.
        if (uid != event.uid && ((null == event.thirdId || event.thirdId?.isEmpty() == true)
                        || this.thirdId != event.thirdId)) {
            return
        }
        // Cancelling removes only our side of the relation: FOLLOWED becomes NO_RELATION and
        // DS_FOLLOW becomes BE_FOLLOWED, and other states are left alone.
        when (this.followStatus) {
            STATE_FOLLOWED -> {
                setUnFollowStatus()
                this.followStatus = STATE_NO_RELATION
            }
            STATE_DS_FOLLOW -> {
                setUnFollowStatus()
                this.followStatus = STATE_BE_FOLLOWED
            }
        }
    }

    override fun onClick(v: View?) {
        if (v == null) return
        // Ignores taps that come too soon after the previous one.
        if (isFastClick())
            return
        when (v.id) {
            R.id.add_follow -> {
                // A tap is ignored unless a user is logged in.
                if (PassportManager.isLoginAndAutoLogin()) {
                    when (this.followStatus) {
                        STATE_NO_RELATION -> {
                            this.uid?.let {
                                // The success callback restyles and then assigns followStatus,
                                // whose setter restyles again; the failure callback only shows a
                                // toast and leaves the state unchanged.
                                FCHttpRequestUtility.reqFollowOpt(it, true, {
                                    setFollowedStatus()
                                    UniversalToast.makeText(this.context, R.string.followed_success).showToast()
                                    this.followStatus = STATE_FOLLOWED

                                }, {
                                    UniversalToast.makeText(this.context, R.string.followed_failed).showToast()
                                })
                                // Analytics fire as soon as the request is issued, before its
                                // outcome is known.
                                ubcForFollow(it, true)
                            }
                        }
                        // The other user already follows us, so following makes the relation
                        // mutual.
                        STATE_BE_FOLLOWED -> {
                            this.uid?.let {
                                FCHttpRequestUtility.reqFollowOpt(it, true, {
                                    setDsFollowStatus()
                                    UniversalToast.makeText(this.context, R.string.followed_success).showToast()
                                    this.followStatus = STATE_DS_FOLLOW
                                }, {
                                    UniversalToast.makeText(this.context, R.string.followed_failed).showToast()
                                })
                                ubcForFollow(it, true)
                            }
                        }
                        // Unfollowing a one-way follow returns to no relation.
                        STATE_FOLLOWED -> {
                            this.uid?.let {
                                FCHttpRequestUtility.reqFollowOpt(it, false, {
                                    setUnFollowStatus()
                                    UniversalToast.makeText(this.context, R.string.cancel_follow_success).showToast()
                                    this.followStatus = STATE_NO_RELATION

                                }, {
                                    UniversalToast.makeText(this.context, R.string.cancel_follow_failed).showToast()
                                })
                                ubcForFollow(it, false)
                            }
                        }
                        // Cancelling a mutual follow leaves only the other user's follow, so the
                        // state falls back to BE_FOLLOWED.
                        STATE_DS_FOLLOW -> {
                            this.uid?.let {
                                FCHttpRequestUtility.reqFollowOpt(it, false, {
                                    setUnFollowStatus()
                                    UniversalToast.makeText(this.context, R.string.cancel_follow_success).showToast()
                                    this.followStatus = STATE_BE_FOLLOWED
                                }, {
                                    UniversalToast.makeText(this.context, R.string.cancel_follow_failed).showToast()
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
        // Uses the same matching rule as onCancelFollowSuccessEvent.
        if (uid != event.uid && ((null == event.thirdId || event.thirdId?.isEmpty() == true)
                        || this.thirdId != event.thirdId)) {
            return
        }
        // Mirrors the tap path without a request: NO_RELATION becomes FOLLOWED and BE_FOLLOWED
        // becomes DS_FOLLOW, while states that are already followed stay as they are.
        when (this.followStatus) {
            STATE_NO_RELATION -> {
                setFollowedStatus()
                this.followStatus = STATE_FOLLOWED
            }
            STATE_BE_FOLLOWED -> {
                setDsFollowStatus()
                this.followStatus = STATE_DS_FOLLOW
            }
            else -> {

            }
        }
    }

    open fun getLayoutId(): Int {
        return R.layout.follow_status_view_layout
    }

    /**
     * Mutual-follow look; it shares the followed colour and background and differs only in its
     * text.
     */
    open fun setDsFollowStatus() {
        findViewById<TextView>(R.id.add_follow)?.text = resources.getString(R.string.followed_each_other)
        findViewById<TextView>(R.id.add_follow)?.setTextColor(resources.getColor(R.color.color_B9B1A7))
        findViewById<TextView>(R.id.add_follow)?.background = resources.getDrawable(R.drawable.followed_btn_bg_dark)
    }

    open fun setFollowedStatus() {
        findViewById<TextView>(R.id.add_follow)?.text = resources.getString(R.string.followed)
        findViewById<TextView>(R.id.add_follow)?.setTextColor(resources.getColor(R.color.color_B9B1A7))
        findViewById<TextView>(R.id.add_follow)?.background = resources.getDrawable(R.drawable.followed_btn_bg_dark)
    }

    /**
     * NO_RELATION and BE_FOLLOWED both land here, so they show the same add-follow look.
     */
    open fun setUnFollowStatus() {
        if (useNewStyle) {
            setUnFollowStatusNewStyle()
        } else {
            setUnFollowStatusOldStyle()
        }
    }

    open fun setUnFollowStatusNewStyle() {
        findViewById<TextView>(R.id.add_follow)?.text = resources.getString(R.string.add_follow)
        // Sets the colour by resource id through an extension, whereas the other styles resolve
        // the colour value first.
        findViewById<TextView>(R.id.add_follow)?.setTextColorResource(R.color.color_C9A687)
        findViewById<TextView>(R.id.add_follow)?.background = resources.getDrawable(R.drawable.followed_stroke_btn_bg)
    }

    open fun setUnFollowStatusOldStyle() {
        findViewById<TextView>(R.id.add_follow)?.text = resources.getString(R.string.add_follow)
        findViewById<TextView>(R.id.add_follow)?.setTextColor(Color.WHITE)
        findViewById<TextView>(R.id.add_follow)?.background = resources.getDrawable(R.drawable.follow_btn_bg_dark)
    }
}
