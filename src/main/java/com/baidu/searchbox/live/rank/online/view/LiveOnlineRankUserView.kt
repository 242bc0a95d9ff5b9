/*
 * Shows the current viewer's own standing at the bottom of an online rank list: either a login
 * prompt, or their rank, avatar, name and a score message. On construction, initView inflates the
 * layout, applies skin colours, and shows the view only for a logged-out user. setData fills the
 * fields and calls updateUi, which again switches between the logged-in and logged-out layouts.
 * Clicks go to the listener set through setOnItemClickListener, so it must be set before clicks
 * are expected.
 */
package com.baidu.searchbox.live.rank.online.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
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
import com.baidu.searchbox.live.rank.adapter.LiveOnlineRankAdapter
import com.baidu.searchbox.live.rank.data.LiveOnlineRankUserInfo
import com.baidu.searchbox.live.utils.AccountManager
import com.baidu.searchbox.live.utils.NumberUtils
import com.baidu.searchbox.live.utils.SkinUtils
import com.facebook.drawee.view.SimpleDraweeView

/**
 * mStore has no default but comes after defaulted parameters, so callers must pass it by name or
 * supply every argument. Only its live bean's consult and present-service flags are read.
 */
class LiveOnlineRankUserView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, val mStore: LiveStore) : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var mGradient: View
    private lateinit var mRankNumber: TextView
    private lateinit var mAvatarPatent: View
    private lateinit var mAvatar: SimpleDraweeView
    private lateinit var mUserName: TextView
    private lateinit var mScore: TextView
    private lateinit var mLoginGuideText: TextView
    private lateinit var mSupport: TextView
    private lateinit var mUserViewLayout: View
    private lateinit var mUserViewTextLayout: View
    private lateinit var mRootView: View

    /**
     * Null until setOnItemClickListener runs; clicks before then are dropped by the safe calls.
     */
    private var mOnItemClickListener: LiveOnlineRankAdapter.OnItemClickListener? = null

    init {
        initView()
    }

    /**
     * The inflated views are looked up under mRootView, so the layout must contain every id below
     * or the lateinit fields stay unset.
     */
    private fun initView() {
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
        SkinUtils.setViewTextColor(mSupport, R.color.liveshow_alc72)
        SkinUtils.setViewTextColor(mRankNumber, R.color.liveshow_alc95)
        SkinUtils.setViewTextColor(mUserName, R.color.liveshow_alc51)
        SkinUtils.setViewTextColor(mScore, R.color.liveshow_alc54)
        SkinUtils.setViewTextColor(mLoginGuideText, R.color.liveshow_alc53)
        // The avatar border colour is set only when a hierarchy and rounding params exist;
        // otherwise it is left as the layout defines it.
        if (mAvatar.hierarchy != null) {
            mAvatar.hierarchy.roundingParams?.borderColor = SkinUtils.getColor(resources, com.baidu.searchbox.live.sdk.R.color.liveshow_alc9)
        }
        // The avatar's drawable filter is cleared straight after the global colour filter call.
        GlobalColorFilterUtils.invokeGlobalColorFilterMethod(mAvatar, false)
        mAvatar.drawable?.colorFilter = null
        // A logged-out user sees the login guide and a support button that reports true to
        // onClickSupportTa.
        if (!AccountManager.isLogin()) {
            //未登录
            visibility = View.VISIBLE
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
        } else {
            // A logged-in user is hidden until setData supplies data and updateUi makes the view
            // visible.
            visibility = View.GONE
        }
    }

    /**
     * A null userInfo leaves every field unchanged. Otherwise updateUi runs first, so visibility
     * and button wiring match the current login state before the text is filled.
     */
    fun setData(userInfo: LiveOnlineRankUserInfo?) {
        if (userInfo == null) {
            return
        }
        updateUi()

        //当前用户排名
        if (1 > userInfo.rank || 100 < userInfo.rank) {
            // Ranks outside 1..100 show the not-on-list text in the smaller font; for example,
            // rank 0 or 101 takes this branch, while rank 37 shows "37" in the larger font.
            mRankNumber.text = context.getString(R.string.liveshow_rank_user_view_not_on)
            mRankNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelOffset(R.dimen.sdk_fontsize26).toFloat())
        } else {
            mRankNumber.text = userInfo.rank.toString()
            mRankNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelOffset(R.dimen.sdk_fontsize48).toFloat())
        }
        //当前用户昵称
        mUserName.text = userInfo.userName
        //当前用户头像
        mAvatar.setImageURI(userInfo.portrait)
        //当前用户分数
        try {
            // Rank 1 reports its lead over the next user: score 900 and nextScore 750 give 150.
            if (userInfo.rank == 1) {
                if (mStore.state?.liveBean?.isConsultLive() == true) {
                    mScore.text = context.getString(R.string.liveshow_rank_user_view_lead_consult, NumberUtils.convertNumber(userInfo.score.toDouble() - userInfo.nextScore.toDouble()))
                } else {
                    mScore.text = context.getString(R.string.liveshow_rank_user_view_lead, NumberUtils.convertNumber(userInfo.score.toDouble() - userInfo.nextScore.toDouble()))
                }
            } else if (2 > userInfo.rank || 100 < userInfo.rank) {
                // Reached only for ranks of 0 or below, or above 100, since rank 1 is taken above.
                // It reports the points needed to get onto the list: prevScore 500 and score 420
                // give 81.
                if (mStore.state?.liveBean?.isConsultLive() == true) {
                    mScore.text = context.getString(R.string.liveshow_rank_user_view_get_on_consult, NumberUtils.convertNumber(userInfo.prevScore.toDouble() - userInfo.score.toDouble() + 1))
                } else {
                    mScore.text = context.getString(R.string.liveshow_rank_user_view_get_on, NumberUtils.convertNumber(userInfo.prevScore.toDouble() - userInfo.score.toDouble() + 1))
                }
            } else {
                // Ranks 2..100 report the points needed to pass the user above, using the same
                // prevScore − score + 1 formula. Each band has a separate string when the live is
                // a consult live.
                if (mStore.state?.liveBean?.isConsultLive() == true) {
                    mScore.text = context.getString(R.string.liveshow_rank_user_view_transcend_consult, NumberUtils.convertNumber(userInfo.prevScore.toDouble() - userInfo.score.toDouble() + 1))
                } else {
                    mScore.text = context.getString(R.string.liveshow_rank_user_view_transcend, NumberUtils.convertNumber(userInfo.prevScore.toDouble() - userInfo.score.toDouble() + 1))
                }
            }
        } catch (e: Exception) {
            // A failed conversion or format leaves mScore with its earlier text. The trace is
            // printed only in debug builds.
            if (LiveSdkRuntime.isDebug()) {
                e.printStackTrace()
            }
        }

        // The avatar parent's background is reset to transparent on every bind.
        mAvatarPatent.background = ColorDrawable(Color.TRANSPARENT)
        // Each bind replaces the root click listener, so a click reports the most recent userInfo.
        mRootView.setOnClickListener {
            mOnItemClickListener?.onClickUserItem(userInfo)
        }
    }

    fun setOnItemClickListener(listener: LiveOnlineRankAdapter.OnItemClickListener) {
        mOnItemClickListener = listener
    }

    /**
     * Always makes the view visible, unlike initView, which hides it for logged-in users. The
     * support button's text and listener are rewired on every call, so a login-state change is
     * picked up on the next call.
     */
    fun updateUi() {
        visibility = View.VISIBLE
        if (AccountManager.isLogin()) {
            mRankNumber.visibility = View.VISIBLE
            mUserViewTextLayout.visibility = View.VISIBLE
            mAvatarPatent.visibility = View.VISIBLE
            mLoginGuideText.visibility = View.GONE
            // For a logged-in user, the support button shows only when present service is open.
            // The logged-out branch below leaves its visibility as it was.
            if(mStore.state.liveBean?.isPresentServiceOpen() == true){
                mSupport.visibility = View.VISIBLE
            }else{
                mSupport.visibility = View.GONE
            }
            mSupport.text = context.getString(R.string.liveshow_rank_bottom_user_view_go_rank)
            mSupport.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    mOnItemClickListener?.onClickSupportTa(false)
                }
            })
        } else {
            //未登录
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
