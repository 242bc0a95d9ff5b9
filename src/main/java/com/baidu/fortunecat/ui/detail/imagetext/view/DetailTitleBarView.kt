/*
 * Provides the detail page title bar: a back button, a follow button, and either the author's info
 * or a plain title. Clicks are throttled by isFastClick and forwarded to optional callbacks. The
 * view registers with EventBus when built and unregisters only on ON_DESTROY, so it must be added
 * as an observer to a Lifecycle. Follow and unfollow events for the current author hide or show
 * the follow button. setAuthorEntity must run before showUserInfo, because the portrait and tag
 * are drawn from mAuthor. Set ubcPage before setAuthorEntity, or no display event is logged.
 */
package com.baidu.fortunecat.ui.detail.imagetext.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.model.UserEntity
import com.baidu.fortunecat.ui.isFastClick
import com.baidu.fortunecat.ui.live.toLiveUBCExt
import com.baidu.fortunecat.ui.live.widget.avatar.ANCHOR_AVATAR_LIVE_BORDER_HEAD_ANIM_WITH_NO_TAG
import com.baidu.fortunecat.ui.live.widget.avatar.ANCHOR_AVATAR_NORMAL
import com.baidu.fortunecat.ui.my.avatar.UserAvatarBaiJiaTagSizeType
import com.baidu.fortunecat.ui.my.interaction.CancelFollowSuccessEvent
import com.baidu.fortunecat.ui.my.interaction.FollowSuccessEvent
import com.baidu.fortunecat.utils.extensions.timestampToReadableTimeString
import kotlinx.android.synthetic.main.imagetext_detail_title_bar_layout.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DetailTitleBarView : RelativeLayout, View.OnClickListener, LifecycleObserver {

    /**
     * This is set by setAuthorEntity. It is read when drawing the portrait and when matching
     * follow events.
     */
    private var mAuthor: UserEntity? = null

    var onClickBackIconCallback: (() -> Unit)? = null
    var onClickFollowBtnCallback: (() -> Unit)? = null
    var onClickUserInfoLayoutCallback: (() -> Unit)? = null

    var ubcPage: String? = null

    constructor(context: Context?) : super(context) {
        setupViews()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        setupViews()
    }

    private fun loadUserPortrait() {
        // avatar status 5 while the author is live, 1 otherwise
        if (mAuthor?.isLiving() == true) {
            user_portrait?.updateStatue(
                ANCHOR_AVATAR_LIVE_BORDER_HEAD_ANIM_WITH_NO_TAG,
                userEntity = mAuthor,
                userAvatarBaiJiaTagSizeType = UserAvatarBaiJiaTagSizeType.NORMAL
            )
        } else {
            user_portrait?.updateStatue(
                ANCHOR_AVATAR_NORMAL,
                userEntity = mAuthor,
                userAvatarBaiJiaTagSizeType = UserAvatarBaiJiaTagSizeType.NORMAL
            )
        }
        // When mAuthor is null, baiJiaType == 0 is false but the sign check is true, so the tag is
        // hidden.
        if (mAuthor?.baiJiaType == 0 || mAuthor?.baiJiaSign.isNullOrEmpty()) {
            tv_baijia_des?.visibility = View.GONE
        } else {
            tv_baijia_des?.visibility = View.VISIBLE
            tv_baijia_des?.text = " | " + mAuthor?.baiJiaSign
        }
    }

    private fun setupViews() {
        inflate(context, R.layout.imagetext_detail_title_bar_layout,            this)
        // Every constructor registers here, so unregistration depends on onActivityDestroy being
        // reached.
        EventBus.getDefault().register(this)
        title_bar_back?.setOnClickListener(this)
        title_follow_btn?.setOnClickListener(this)
        user_info_layout?.setOnClickListener(this)
    }

    fun hideFollowBtn() {
        title_follow_btn?.visibility = View.GONE
    }

    /**
     * Switches the bar to title mode. A null or empty title falls back to the app name.
     */
    fun hideUserInfo(title: String? = null) {
        user_info_layout?.visibility = View.GONE
        title_bar_title?.visibility = View.VISIBLE
        if (!TextUtils.isEmpty(title)) {
            title_bar_title?.text = title
        } else {
            title_bar_title?.text = resources?.getString(R.string.app_name)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCancelFollowSuccessEvent(event: CancelFollowSuccessEvent) {
        // && binds tighter than ||. The author matches by userID, or by thirdId only when the
        // event carries a non-empty thirdId.
        if (mAuthor?.userID == event.uid || !event.thirdId.isNullOrEmpty() && mAuthor?.thirdId == event.thirdId) {
            if (title_follow_btn?.visibility != View.VISIBLE) {
                showFollowBtn()
            }
        }
    }

    override fun onClick(v: View?) {
        if (v == null) return
        // A rapid repeat click is dropped before any callback runs.
        if (isFastClick()) return
        when (v.id) {
            R.id.title_bar_back -> {
                onClickBackIconCallback?.invoke()
            }
            R.id.title_follow_btn -> {
                onClickFollowBtnCallback?.invoke()
            }
            R.id.user_info_layout -> {
                onClickUserInfoLayoutCallback?.invoke()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowSuccesEvent(event: FollowSuccessEvent) {
        // This mirrors the cancel-follow handler with the same author matching, but hides the
        // follow button instead.
        if (mAuthor?.userID == event.uid || !event.thirdId.isNullOrEmpty() && mAuthor?.thirdId == event.thirdId) {
            if (title_follow_btn?.visibility == View.VISIBLE) {
                hideFollowBtn()
            }
        }
    }

    fun setAuthorEntity(author: UserEntity?) {
        mAuthor = author
        val ubcPage = this.ubcPage
        if (ubcPage != null) {
            // The display event is sent only when ubcPage is non-null. The extra value is derived
            // from the author's liveType and is null if either the author or liveType is null.
            FortuneCatUbcUtils.mInstance.ubcDisplay("1831", ubcPage, "liveavatar", mAuthor?.liveType?.toLiveUBCExt()?.toString())
        }
    }

    fun showFollowBtn() {
        title_follow_btn?.visibility = View.VISIBLE
    }

    /**
     * This is the reverse of hideUserInfo. It shows the author block and hides the plain title. A
     * null createDate hides the publish date.
     */
    fun showUserInfo(portrait: String?, name: String?, createDate: Long?) {
        user_info_layout?.visibility = View.VISIBLE
        loadUserPortrait()
        user_name?.text = name
        if (createDate == null) {
            publish_date?.visibility = View.GONE
        } else {
            publish_date?.visibility = View.VISIBLE
            publish_date?.text = createDate.timestampToReadableTimeString()
        }
        title_bar_title?.visibility = View.GONE
    }
}
