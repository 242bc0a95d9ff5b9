/*
 * Drives the header of the personal page, which shows a login/register prompt when signed out, or
 * the user's avatar, nickname and signature when signed in. switchHeaderState flips between the
 * two sets of views. On login it calls refreshUserInfo, which reads the current profile from
 * PassportManager and hands the portrait to loadUserPortrait. Clicks on the four tappable views
 * all come back to onClick, which opens the user center or starts login and reports click events.
 * userEntity is the shared state that loadUserPortrait fills and the click handlers pass on.
 */
package com.baidu.fortunecat.ui.my

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.model.UserEntity
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.ui.isFastClick
import com.baidu.fortunecat.ui.startUserCenterActivity
import com.baidu.fortunecat.ui.my.avatar.FCUserAvatarView
import com.baidu.fortunecat.ui.my.avatar.UserAvatarBaiJiaTagSizeType
import com.baidu.fortunecat.ui.my.personal.TAB_PERSONAL_DYNAMIC
import com.baidu.fortunecat.utils.extensions.imageResource
import com.facebook.drawee.view.SimpleDraweeView

class MyFragmentHeaderView : FrameLayout , View.OnClickListener {

    constructor(context: Context) : super(context) {
        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupViews()
    }
    /**
     * Stays null until the first portrait load creates it, unless a caller assigns it, so an
     * earlier signed-in click passes null to startUserCenterActivity.
     */
    var userEntity:UserEntity? = null

    /**
     * Reuses the held entity or creates and keeps a new one, then overwrites its icon URL and
     * BaiJia type, so the avatar and later navigation see the same object.
     */
    private fun loadUserPortrait (portraitUrl:String?, baiJiaType :Int) {
        // Returns without changes when the layout has no portrait view, leaving userEntity
        // untouched.
        if (findViewById<FCUserAvatarView>(R.id.user_portrait) == null) {
            return
        }
        var userEntity = this.userEntity
        if (userEntity == null) {
            userEntity = UserEntity()
            this.userEntity = userEntity
        }
        userEntity?.iconUrl = portraitUrl
        userEntity?.baiJiaType = baiJiaType
        // A null or empty URL falls back to the default dark portrait, set directly on the inner
        // avatar image. Otherwise the avatar view draws the entity in dark mode at LARGE size.
        if (!TextUtils.isEmpty(portraitUrl)) {
            findViewById<FCUserAvatarView>(R.id.user_portrait)?.darkMode = true
            findViewById<FCUserAvatarView>(R.id.user_portrait)?.userEntity = userEntity
            findViewById<FCUserAvatarView>(R.id.user_portrait)?.userAvatarSize = UserAvatarBaiJiaTagSizeType.LARGE
        } else {
            findViewById<FrameLayout>(R.id.user_portrait)?.findViewById<SimpleDraweeView>(R.id.avatar)?.imageResource = R.mipmap.my_default_portrait_dark
        }

    }

    private fun setupViews() {
        // Inflates into this view first so the lookups below find their children.
        inflate(context, R.layout.my_fragment_header_layout, this)

        // The inner avatar image is cropped to fill its bounds.
        findViewById<FrameLayout>(R.id.user_portrait)?.findViewById<ImageView>(R.id.avatar)?.scaleType = ImageView.ScaleType.CENTER_CROP

        // All four tappable views share this view as their listener, and onClick tells them apart
        // by id.
        findViewById<TextView>(R.id.login_or_register)?.setOnClickListener(this)
        findViewById<FrameLayout>(R.id.user_portrait)?.setOnClickListener(this)
        findViewById<TextView>(R.id.user_name)?.setOnClickListener(this)
        findViewById<TextView>(R.id.enter_my_page)?.setOnClickListener(this)
    }

    override fun onClick(v:View?) {
        // Drops the click when isFastClick reports a rapid repeat.
        if (isFastClick()) {
            return
        }
        when (v?.id) {
            R.id.user_portrait -> {
                // The portrait is the only tap that both navigates when signed in and starts login
                // when signed out. Both events are logged either way.
                if (PassportManager.isLogin()) {
                    context?.let {
                        it.startUserCenterActivity(userEntity, tabIndex = TAB_PERSONAL_DYNAMIC)
                    }
                } else {
                    PassportManager.login()
                }
                FortuneCatUbcUtils.mInstance.ubcPersonalCenterClk("portrait")
                FortuneCatUbcUtils.mInstance.ubcEventClkMine("", "portrait")

            }

            // When signed out, a tap on the name does nothing but still logs a click event, under
            // the same label as the portrait.
            R.id.user_name -> {
                if (PassportManager.isLogin()) {
                    context?.let {
                        it.startUserCenterActivity(userEntity, tabIndex = TAB_PERSONAL_DYNAMIC)
                    }
                }
                FortuneCatUbcUtils.mInstance.ubcPersonalCenterClk("portrait")
            }

            R.id.enter_my_page -> {
                // 跳转到我的主页
                PassportManager.apply {
                    // Signed out, this entry is already hidden by switchHeaderState, but the check
                    // still guards navigation.
                    if (isLogin()) {
                        context?.let {
                            it.startUserCenterActivity(userEntity, tabIndex = TAB_PERSONAL_DYNAMIC)
                        }
                    }
                }

                FortuneCatUbcUtils.mInstance.ubcPersonalCenterClk("myhomepage")
                FortuneCatUbcUtils.mInstance.ubcEventClkMine("", "myhomepage")
            }

            R.id.login_or_register -> {
                // Starts login only when not already signed in, and logs no click event.
                if (!PassportManager.isLogin()) {
                    PassportManager.login()
                }
            }
        }
    }

    fun refreshUserInfo () {
        // Reads every profile field fresh from PassportManager on each call. Only what
        // loadUserPortrait stores in userEntity is kept.
        val portraitUrl = PassportManager.getPortraitUrl()
        val baiJiaType = PassportManager.getBaiJiaType()
        val userName = PassportManager.getNickName()
        val signature = PassportManager.getSign()
        loadUserPortrait(portraitUrl, baiJiaType)
        findViewById<TextView>(R.id.user_name)?.text = userName
        findViewById<TextView>(R.id.user_brief_intro)?.text = signature
    }

    fun switchHeaderState(login:Boolean) {
        // Signing in shows the profile block and refreshes it from PassportManager. Signing out
        // hides that block, leaving its text as it was, shows the login prompt and resets the
        // avatar to the default dark image without clearing userEntity.
        if (login) {
            findViewById<TextView>(R.id.login_or_register)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.self_info_ll)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.enter_my_page)?.visibility = View.VISIBLE
            refreshUserInfo()
            findViewById<FCUserAvatarView>(R.id.user_portrait)?.setBaiJiaTagVisibility(true)
        } else {
            findViewById<LinearLayout>(R.id.self_info_ll)?.visibility = View.GONE
            findViewById<TextView>(R.id.enter_my_page)?.visibility = View.GONE
            findViewById<TextView>(R.id.login_or_register)?.visibility = View.VISIBLE

            findViewById<FrameLayout>(R.id.user_portrait)?.findViewById<SimpleDraweeView>(R.id.avatar)?.imageResource = R.mipmap.my_default_portrait_dark
            findViewById<FCUserAvatarView>(R.id.user_portrait)?.setBaiJiaTagVisibility(false)
        }
    }
}
