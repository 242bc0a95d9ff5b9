/*
 * Shows the current user's own row in a shop rank list: rank, avatar, name, a score-gap hint and a
 * button for seeing goods. The row inflates and styles itself, then stays hidden until setData
 * receives a non-null model. setData makes the row visible and fills it, reading the live store to
 * tell consult broadcasts apart. Clicks on the row and on the button go to the listener from
 * setOnItemClickListener. That listener is read when a click happens, so it may be registered
 * before or after setData.
 */
package com.baidu.searchbox.live.rank.shop.view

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
import com.baidu.searchbox.live.rank.adapter.LiveShopRankAdapter
import com.baidu.searchbox.live.rank.data.LiveShopRankListModel
import com.baidu.searchbox.live.utils.NumberUtils
import com.baidu.searchbox.live.utils.SkinUtils
import com.facebook.drawee.view.SimpleDraweeView

class LiveShopRankUserView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
    val mStore: LiveStore
) :LinearLayout(context, attrs, defStyleAttr){

    private lateinit var mRootView: View
    private lateinit var mGradient: View
    private lateinit var mUserViewLayout: View
    private lateinit var mRankNumber: TextView
    private lateinit var mAvatarPatent: View
    private lateinit var mAvatar: SimpleDraweeView
    private lateinit var mUserViewTextLayout: View
    private lateinit var mUserName: TextView
    private lateinit var mScore: TextView
    private lateinit var mLoginGuideText: TextView
    private lateinit var mSupport: TextView
    /**
     * This can be null until a listener is registered, and clicks before that do nothing. Both
     * click handlers read the field at click time rather than capturing it.
     */
    private var mOnItemClickListener : LiveShopRankAdapter.OnItemClickListener? = null

    init {
        initView()
    }

    private fun initView() {
        // The layout is attached to this LinearLayout, so the findViewById lookups below resolve
        // against the inflated children.
        LayoutInflater.from(context).inflate(R.layout.liveshow_rank_user_view, this)
        mRootView = findViewById(R.id.live_rank_user_root_layout)
        mGradient = mRootView.findViewById<View>(R.id.live_rank_user_gradient)
        mUserViewLayout = mRootView.findViewById<View>(R.id.live_rank_user_view_layout)
        mRankNumber = mRootView.findViewById<TextView>(R.id.live_rank_user_number)
        mAvatarPatent = mRootView.findViewById<View>(R.id.live_rank_user_avatar_parent)
        mAvatar = mRootView.findViewById<SimpleDraweeView>(R.id.live_rank_user_avatar)
        mUserViewTextLayout = mRootView.findViewById<View>(R.id.live_rank_user_view_text_layout)
        mUserName = mRootView.findViewById<TextView>(R.id.live_rank_user_name)
        mScore = mRootView.findViewById<TextView>(R.id.live_rank_user_score)
        mLoginGuideText = mRootView.findViewById<TextView>(R.id.live_rank_user_no_login_view)
        mSupport = mRootView.findViewById<TextView>(R.id.live_rank_user_support)

        SkinUtils.setBackgroundResource(mGradient, R.drawable.liveshow_rank_user_view_gradient_bg)
        SkinUtils.setBackgroundResource(mSupport, R.drawable.liveshow_rank_user_view_support_bg)
        SkinUtils.setBackgroundColor(mUserViewLayout, R.color.liveshow_alc60)
        SkinUtils.setViewTextColor(mSupport, R.color.liveshow_alc72)
        SkinUtils.setViewTextColor(mUserName, R.color.liveshow_alc51)
        SkinUtils.setViewTextColor(mScore, R.color.liveshow_alc54)
        SkinUtils.setViewTextColor(mLoginGuideText, R.color.liveshow_alc53)
        // The border colour is applied only when both the hierarchy and its rounding params are
        // present. Otherwise this call is skipped silently.
        mAvatar.hierarchy?.roundingParams?.setBorderColor(
            SkinUtils.getColor(
                resources,
                com.baidu.searchbox.live.sdk.R.color.liveshow_alc9
            )
        )
        GlobalColorFilterUtils.invokeGlobalColorFilterMethod(mAvatar,false)
        mAvatar.drawable?.colorFilter = null
        // The row starts hidden. Only a non-null setData call makes it visible.
        visibility = GONE
    }

    private fun updateUi() {
        visibility = VISIBLE
        mRankNumber.visibility = VISIBLE
        // 显示用户信息
        mUserViewTextLayout.visibility = VISIBLE
        mAvatarPatent.visibility = VISIBLE
        // 移除登陆引导view
        mLoginGuideText.visibility = GONE
        /*
          如果是咨询直播
          隐藏 mSupport 按钮
         */
        if (mStore.state.liveBean?.isConsultLive == true) {
            mSupport.visibility = GONE
        }
        // The text and click handler are set even when the button is hidden.
        mSupport.text = context.getString(R.string.liveshow_ranklist_shop_goods)
        mSupport.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View) {
                mOnItemClickListener?.onClickSeeGoods()
            }
        })
    }

    fun setData(userInfo: LiveShopRankListModel?) {
        // Null input leaves every view untouched, so a row never filled stays GONE.
        if (userInfo == null) {
            return
        }
        updateUi()
        val userRank = userInfo.rank
        // Ranks 1 to 100 show the number in the larger font. Any other value, such as 0, a
        // negative rank or 101, shows the "not on list" string in the smaller font.
        if (userRank in 1..100) {
            mRankNumber.text = userInfo.rank.toString()
            mRankNumber.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimensionPixelOffset(R.dimen.sdk_fontsize48).toFloat()
            )
        } else {
            mRankNumber.text = context?.getString(R.string.liveshow_rank_user_view_not_on)
            mRankNumber.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimensionPixelOffset(R.dimen.sdk_fontsize26).toFloat()
            )
        }
        mUserName.text = userInfo.user_name
        mAvatar.setImageURI(userInfo.portrait)
        // Any exception while building the score text is caught, and mScore keeps its previous
        // text. The stack trace is printed only in debug builds.
        try {
            if (mStore.state.liveBean?.isConsultLive == true){
                mScore.text = userInfo.authorTips
            }else{
                // The leader's text shows the margin over the next entry. For example, score 500
                // and next_score 320 give 180.
                if (userRank == 1) {
                    mScore.text = context?.getString(
                        R.string.liveshow_anchor_rank_user_view_lead,
                        NumberUtils.convertNumber(
                            userInfo.score.toDouble() - userInfo.next_score.toDouble()
                        )
                    )
                } else if (userRank in 2..100) {
                    // Ranks 2 to 100 show how much is needed to pass the entry above. For example,
                    // prev_score 500 and score 320 give 500 - 320 + 1 = 181.
                    mScore.text = context?.getString(
                        R.string.liveshow_anchor_rank_user_view_transcend,
                        NumberUtils.convertNumber(
                            userInfo.prev_score.toDouble() - userInfo.score.toDouble() + 1
                        )
                    )
                } else {
                    // Unranked users get the same gap formula, paired with the "get on list"
                    // wording.
                    mScore.text = context?.getString(
                        R.string.liveshow_anchor_rank_user_view_get_on,
                        NumberUtils.convertNumber(
                            userInfo.prev_score.toDouble() - userInfo.score.toDouble() + 1
                        )
                    )
                }
            }
        } catch (e: Exception) {
            if (LiveSdkRuntime.isDebug()) {
                e.printStackTrace()
            }
        }
        val patent_color = Color.TRANSPARENT
        // The avatar container's background is reset to transparent on every call.
        mAvatarPatent.background = ColorDrawable(patent_color)
        /*点击item通知监听者*/
        mRootView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View) {
                mOnItemClickListener?.onClickUserItem(userInfo)
            }
        })
    }


    fun setOnItemClickListener(listener: LiveShopRankAdapter.OnItemClickListener) {
        this.mOnItemClickListener = listener
    }
}
