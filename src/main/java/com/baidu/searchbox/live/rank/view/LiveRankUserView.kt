/*
 * Shows the current viewer's own entry at the bottom of a ranking list. This is their rank,
 * avatar, name and the score gap to the next place, or a login prompt when they are logged out.
 * initView inflates the layout, applies skin colours and picks the first visibility from rankType
 * and login state. Each non-null setData call then runs updateUi to reset visibility, button text
 * and click handler before filling in the user's values. Clicks go to the listener stored by
 * setOnItemClickListener, which is read at click time, so it may be set before or after setData.
 */
package com.baidu.searchbox.live.rank.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.baidu.live.utils.GlobalColorFilterUtils
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveStore
import com.baidu.searchbox.live.rank.adapter.LiveRankAdapter
import com.baidu.searchbox.live.rank.data.LiveRankUserInfo
import com.baidu.searchbox.live.utils.AccountManager
import com.baidu.searchbox.live.utils.NumberUtils
import com.baidu.searchbox.live.utils.SkinUtils
import com.facebook.drawee.view.SimpleDraweeView

import kotlin.jvm.JvmOverloads

/**
 * rankType and mStore have no defaults, so every generated overload still requires them. Kotlin
 * assigns these constructor properties before the init block runs, which lets initView read
 * rankType.
 */
class LiveRankUserView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        val rankType: String,
        val mStore: LiveStore
) : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var mRootView: View
    private lateinit var mGradient: View
    private lateinit var mUserViewLayout: View
    private lateinit var mRankNumber: TextView // 排名
    private lateinit var mAvatarPatent: View // 头像的父容器
    private lateinit var mAvatar: SimpleDraweeView // 头像
    private lateinit var mUserViewTextLayout: View
    private lateinit var mUserName: TextView // 用户名
    private lateinit var mScore: TextView // 积分分差
    private lateinit var mLoginGuideText: TextView // 未登录引导文案
    private lateinit var mSupport: TextView // [支持他]
    /**
     * Until a listener is set, every click handler here is a no-op because of the safe call.
     */
    private var mOnItemClickListener: LiveRankAdapter.OnItemClickListener? = null

    init {
        initView()
    }

    /**
     * Builds the view tree once and chooses the state shown before any data arrives.
     */
    private fun initView() {
        // Attaching to this makes the inflated views children of this LinearLayout, so
        // findViewById on this and on mRootView can reach them.
        LayoutInflater.from(context).inflate(R.layout.liveshow_rank_user_view, this)
        mRootView = findViewById(R.id.live_rank_user_root_layout)
        mGradient = mRootView.findViewById(R.id.live_rank_user_gradient)
        mUserViewLayout = mRootView.findViewById(R.id.live_rank_user_view_layout)

        mRankNumber = mRootView.findViewById(R.id.live_rank_user_number)
        mAvatarPatent = mRootView.findViewById(R.id.live_rank_user_avatar_parent)
        mAvatar = mRootView.findViewById(R.id.live_rank_user_avatar)

        mUserViewTextLayout = mRootView.findViewById(R.id.live_rank_user_view_text_layout)
        mUserName = mRootView.findViewById(R.id.live_rank_user_name)
        mScore = mRootView.findViewById(R.id.live_rank_user_score)
        mLoginGuideText = mRootView.findViewById(R.id.live_rank_user_no_login_view)

        mSupport = mRootView.findViewById(R.id.live_rank_user_support)


        SkinUtils.setBackgroundResource(mGradient, R.drawable.liveshow_rank_user_view_gradient_bg)
        SkinUtils.setBackgroundResource(mSupport, R.drawable.liveshow_rank_user_view_support_bg)

        SkinUtils.setBackgroundColor(mUserViewLayout, R.color.liveshow_alc60)

        SkinUtils.setViewTextColor(mSupport, R.color.liveshow_alc72) // 设置缺省值
        SkinUtils.setViewTextColor(mUserName, R.color.liveshow_alc51) // 设置缺省值
        SkinUtils.setViewTextColor(mScore, R.color.liveshow_alc54) // 设置缺省值
        SkinUtils.setViewTextColor(mLoginGuideText, R.color.liveshow_alc53) // 设置缺省值

        // Only sets the avatar border colour when both the hierarchy and its rounding params
        // exist; otherwise the border is left as inflated.
        var genericDraweeHierarchy = mAvatar.hierarchy
        if (genericDraweeHierarchy != null) {
            val roundingParams = genericDraweeHierarchy.roundingParams
            roundingParams?.setBorderColor(SkinUtils.getColor(resources, com.baidu.searchbox.live.sdk.R.color.liveshow_alc9))
        }
        // 清除头像的颜色滤镜
        GlobalColorFilterUtils.invokeGlobalColorFilterMethod(mAvatar, false)
        // The drawable may still be null before an image loads, in which case the safe call skips
        // it.
        mAvatar.drawable?.colorFilter = null

        // The "1_hour" list stays hidden until setData supplies data. Other lists show the login
        // prompt right away to logged-out users, and stay hidden for logged-in users until data
        // arrives.
        if (TextUtils.equals(rankType, "1_hour")) {
            visibility = View.GONE

        } else {
            if (!AccountManager.isLogin()) {
                visibility = View.VISIBLE
                mRankNumber.visibility = View.GONE
                mUserViewTextLayout.visibility = View.GONE
                mAvatarPatent.visibility = View.GONE
                mLoginGuideText.visibility = View.VISIBLE

                // Passing true to onClickSupportTa marks the tap as a login request rather than a
                // support action.
                mSupport.text = context.getString(R.string.liveshow_rank_bottom_user_view_go_login)
                mSupport.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        mOnItemClickListener?.onClickSupportTa(true)
                    }
                })

            } else {
                visibility = View.GONE
            }
        }

    }

    /**
     * Always makes the bar visible, then picks one of three layouts: "1_hour" list, logged-in on
     * another list, or logged-out on another list. The button's click listener is replaced on
     * every call.
     */
    private fun updateUi() {
        visibility = View.VISIBLE

        // The "1_hour" branch does not check login state; it always shows the rank, name and
        // avatar.
        if (TextUtils.equals(rankType, "1_hour")) {
            mRankNumber.visibility = View.VISIBLE
            mUserViewTextLayout.visibility = View.VISIBLE
            mAvatarPatent.visibility = View.VISIBLE
            mLoginGuideText.visibility = View.GONE
            // A null liveBean counts the same as a closed present service and hides the button.
            if (mStore.state.liveBean?.isPresentServiceOpen() == true) {
                mSupport.visibility = View.VISIBLE
            } else {
                mSupport.visibility = View.GONE
            }
            mSupport.text = context.getString(R.string.liveshow_rank_user_view_support)
            mSupport.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    mOnItemClickListener?.onClickSupportTa(false)
                }
            })

        } else {
            // Login state is read again on every call, so a login after construction changes the
            // layout at the next setData.
            if (AccountManager.isLogin()) {
                mRankNumber.visibility = View.VISIBLE
                mUserViewTextLayout.visibility = View.VISIBLE
                mAvatarPatent.visibility = View.VISIBLE
                mLoginGuideText.visibility = View.GONE

                if (mStore.state.liveBean?.isPresentServiceOpen() == true) {
                    mSupport.visibility = View.VISIBLE
                } else {
                    mSupport.visibility = View.GONE
                }
                mSupport.text = context.getString(R.string.liveshow_rank_bottom_user_view_go_rank)
                mSupport.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        mOnItemClickListener?.onClickSupportTa(false)
                    }
                })
            } else {
                // This branch does not touch mSupport's visibility, so the button keeps whatever
                // visibility it had before.
                mRankNumber.visibility = View.GONE
                mUserViewTextLayout.visibility = View.GONE
                mAvatarPatent.visibility = View.GONE
                mLoginGuideText.visibility = View.VISIBLE

                mSupport.text = context.getString(R.string.liveshow_rank_bottom_user_view_go_login)
                mSupport.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        mOnItemClickListener?.onClickSupportTa(true)
                    }
                })

            }
        }
    }

    /*
    * 1. 排名是1-100之间，显示排名
    * 2. 排名是其他情况，显示没有上榜
    */
    fun setData(userInfo: LiveRankUserInfo?) {
        // A null userInfo changes nothing, and the view keeps its previous contents and
        // visibility.
        if (null != userInfo) {
            updateUi()

            // 排名是1-100之间，显示排名；是其他情况，显示没有上榜
            if (1 <= userInfo.rank && 100 >= userInfo.rank) {
                mRankNumber.text = userInfo.rank.toString()
                mRankNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelOffset(R.dimen.sdk_fontsize48).toFloat())
            } else {
                mRankNumber.text = context.getString(R.string.liveshow_rank_user_view_not_on)
                mRankNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelOffset(R.dimen.sdk_fontsize26).toFloat())
            }

            mUserName.text = userInfo.user_name
            mAvatar.setImageURI(userInfo.portrait)

            // For rank 1 the gap is the lead, score minus next_score, so 500 and 320 give 180. For
            // any other rank it is prev_score minus score plus 1, the amount needed to pass the
            // entry above, so 400 and 350 give 51. Ranks 2 to 100 use the overtake text; other
            // ranks use the get-on-list text.
            try {
                // Both rank types use identical formulas and differ only in which string resources
                // format the gap.
                if ("1_hour" == rankType) {
                    if (1 == userInfo.rank) {
                        mScore.text = context.getString(R.string.liveshow_anchor_rank_user_view_lead,
                                NumberUtils.convertNumber((userInfo.score.toDouble() - userInfo.next_score.toDouble())))
                    } else if (2 <= userInfo.rank && 100 >= userInfo.rank) {
                        mScore.text = context.getString(R.string.liveshow_anchor_rank_user_view_transcend,
                                NumberUtils.convertNumber((userInfo.prev_score.toDouble() - userInfo.score.toDouble() + 1)))
                    } else {
                        mScore.text = context.getString(R.string.liveshow_anchor_rank_user_view_get_on,
                                NumberUtils.convertNumber((userInfo.prev_score.toDouble() - userInfo.score.toDouble() + 1)))
                    }

                } else {
                    if (1 == userInfo.rank) {
                        mScore.text = context.getString(R.string.liveshow_rank_user_view_lead,
                                NumberUtils.convertNumber((userInfo.score.toDouble() - userInfo.next_score.toDouble())))
                    }else if (2 <= userInfo.rank && 100 >= userInfo.rank) {
                        mScore.text = context.getString(R.string.liveshow_rank_user_view_transcend,
                                NumberUtils.convertNumber((userInfo.prev_score.toDouble() - userInfo.score.toDouble() + 1)))
                    } else {
                        mScore.text = context.getString(R.string.liveshow_rank_user_view_get_on,
                                NumberUtils.convertNumber((userInfo.prev_score.toDouble() - userInfo.score.toDouble() + 1)))
                    }
                }
            } catch (e: Exception) {
                // Any exception from converting or formatting the scores is swallowed, leaving
                // mScore with its earlier text. The stack trace is printed only in debug builds.
                if (LiveSdkRuntime.isDebug()) {
                    e.printStackTrace()
                }
            }

            // This is reset on every setData so the avatar container has no visible background
            // behind the image.
            mAvatarPatent.background = ColorDrawable(Color.TRANSPARENT)
            // The listener captures this call's userInfo, and a later setData replaces it, so a
            // tap always reports the most recent data.
            mRootView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    mOnItemClickListener?.onClickUserItem(userInfo)
                }
            })
        }
    }

    /**
     * Only one listener is kept, and each call replaces the previous one.
     */
    fun setOnItemClickListener(listener: LiveRankAdapter.OnItemClickListener) {
        mOnItemClickListener = listener
    }
}
