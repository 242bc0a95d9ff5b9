/*
 * Builds an end-of-live-room prompt from one inflated layout. The prompt has a follow reminder and
 * a one-to-one consult card. initView inflates the layout, caches the child views, sends clicks to
 * two listeners and picks the background and avatar color filter from isFullScreen. updateRes
 * reruns initView whenever that mode flips, and the fresh views hold none of the earlier data.
 * bindEndLiveRemindData fills the follow zone, then the consult header, then the consult body.
 * updateSimpleFollowStatus later changes only visibility and the header background for a new
 * follow state.
 */
package com.baidu.searchbox.live.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.baidu.live.utils.GlobalColorFilterUtils
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.consult.paylink.consultlist.model.LiveConsultListResp
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.lib.bubble.ArrowView
import com.baidu.searchbox.live.utils.NumberUtils
import com.baidu.searchbox.live.utils.SkinUtils
import com.facebook.drawee.view.SimpleDraweeView

/**
 * Every constructor ends in initView, so the child views exist as soon as the view is built, in
 * half-screen mode.
 */
class ConsultEndLiveRoomView : LinearLayout {
    /**
     * Callbacks for the consult card's close, book and more buttons, each fired from a click
     * listener set in initView.
     */
    interface IConsultEndLiveRoomListener {

        fun onClosed()

        fun onBookActionDone()

        fun onMoreActionDone()

    }


    private var mAvatar: SimpleDraweeView? = null
    private var mOneToneHeadMoreAction: TextView? = null
    private var mOneToneBookAction:TextView? = null

    /**
     * Starts false and only updateRes changes it, so the constructor always builds the half-screen
     * look.
     */
    private var isFullScreen = false
    /**
     * Assigned on every initView run before its background is set, so it is never read
     * uninitialized.
     */
    private lateinit var mEndLiveRoomPopRoot: View
    private var mPopClose: ImageView? = null
    private var mOneToneHeadRoot: ConstraintLayout? = null
    private var mOneToneHeadTitle: TextView? = null
    private var mOneToneDetailRoot: ConstraintLayout? = null
    private var mOneToneDetailTopic: TextView? = null
    private var mOneToneDetailSellCount: TextView? = null
    private var mOneToneDetailGoodComment: TextView? = null


    private var mFollowRemindRoot: View? = null
    private var mFollowView: LiveFollowView? = null
    private var mWelcomeDownArrow: ArrowView? = null

    private var mFollowAvatar: SimpleDraweeView? = null
    private var mDes: TextView? = null
    private var mOneToneRemindDesc: TextView? = null
    private var mOneToneRemindRoot:View? = null

    private var mDownArrow: ArrowView? = null

    /**
     * Gets avatar clicks from both avatars and the follow and follow-success events relayed from
     * mFollowView.
     */
    var listener: LiveFollowView.OnClickListener? = null

    /**
     * Gets the consult card's close, more and book clicks.
     */
    var endLiveRoomViewListener:IConsultEndLiveRoomListener? =null
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    /**
     * Runs again on every mode change, so all click listeners and cached view references are
     * rebuilt each time.
     */
    private fun initView() {
        // The layout is inflated with attachToRoot true, so without this a rerun would stack a
        // second copy of the layout inside this view.
        removeAllViews()
        LayoutInflater.from(context).inflate(R.layout.liveshow_consult_livemaster_close_room_remind, this, true)
        mEndLiveRoomPopRoot = findViewById<View>(R.id.liveshow_consult_onetoone_pop_root)
        mPopClose = findViewById(R.id.liveshow_endlive_pop_close)

        mFollowRemindRoot = findViewById(R.id.liveshow_follow_guide_message)
        mFollowView = findViewById(R.id.liveshow_follow_guide_follow)
        mFollowAvatar = findViewById(R.id.liveshow_follow_guide_avatar)
        mDes = findViewById(R.id.liveshow_follow_guide_des)

        mWelcomeDownArrow = findViewById<ArrowView>(R.id.liveshow_follow_guide_message_arrow_down)
        mWelcomeDownArrow?.setArrowViewColor(SkinUtils.getColor(resources, R.color.liveshow_alc50))
        mWelcomeDownArrow?.setDirection(1)

        mOneToneRemindRoot = findViewById(R.id.liveshow_endlive_onetoone_remind_layout)
        mAvatar = findViewById<SimpleDraweeView>(R.id.liveshow_endlive_onetoone_remind_avatar)
        mOneToneRemindDesc = findViewById<TextView>(R.id.liveshow_endlive_onetoone_remind_content)
        mDownArrow = findViewById(R.id.liveshow_endlive_onetoone_remind_arrow_down)
        mDownArrow?.setArrowViewColor(SkinUtils.getColor(resources, R.color.liveshow_alc50))
        mDownArrow?.setDirection(1)

        mOneToneHeadRoot = findViewById<ConstraintLayout>(R.id.liveshow_endlive_onetoone_single_layout)
        mOneToneHeadTitle = findViewById<TextView>(R.id.liveshow_endlive_onetoone_title)
        mOneToneHeadMoreAction = findViewById<TextView>(R.id.liveshow_endlive_onetoone_more_detail)

        mOneToneDetailRoot = findViewById<ConstraintLayout>(R.id.liveshow_endlive_onetoone_detail_layout)
        mOneToneDetailTopic = findViewById<TextView>(R.id.liveshow_endlive_onetoone_detail_topic)
        mOneToneDetailSellCount = findViewById<TextView>(R.id.liveshow_endlive_onetoone_detail_sell_count)
        mOneToneDetailGoodComment = findViewById<TextView>(R.id.liveshow_endlive_onetoone_detail_good_comment)
        mOneToneBookAction = findViewById<TextView>(R.id.liveshow_endlive_onetoone_detail_bookservice)

        // Listeners are null-checked at click time, so clicks before a listener is assigned are
        // ignored.
        mPopClose?.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View?) {
                endLiveRoomViewListener?.onClosed()
            }

        })

        mAvatar?.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View?) {
                listener?.onClickAvatar()
            }
        })
        mFollowAvatar?.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View?) {
                listener?.onClickAvatar()
            }
        })
        mOneToneHeadMoreAction?.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View?) {
                endLiveRoomViewListener?.onMoreActionDone()
            }
        })
        mOneToneBookAction?.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View?) {
                endLiveRoomViewListener?.onBookActionDone()
            }
        })

        mFollowView?.setListener(object : LiveFollowView.OnClickListener {
            override fun onClickFollow() {
                listener?.onClickFollow()
            }

            override fun onFollowSuccess() {
                listener?.onFollowSuccess()
            }

            override fun onClickAvatar() {
                listener?.onClickAvatar()
            }
        })

        // The root background and the avatar color filter must both be chosen after the views are
        // found, because each rebuild discards the previous views.
        if (isFullScreen) {
            mEndLiveRoomPopRoot.background = SkinUtils.getDrawable(context.resources, R.drawable.liveshow_bg_drawable_transparent)
            setFullRes()
        } else {
            mEndLiveRoomPopRoot.background = SkinUtils.getDrawable(context.resources, R.drawable.liveshow_consult_follow_guide_top_bg)
            setHalfRes()
        }
    }

    /**
     * Removes the global color filter from the consult avatar's drawable. The follow avatar is
     * changed only while isFullScreen is false.
     */
    private fun setFullRes() {
        if (!isFullScreen) {
            GlobalColorFilterUtils.invokeGlobalColorFilterMethod(mFollowAvatar, false)
            mFollowAvatar?.drawable?.colorFilter = null
        }

        GlobalColorFilterUtils.invokeGlobalColorFilterMethod(mAvatar, false)
        mAvatar?.drawable?.colorFilter = null
    }

    /**
     * initView calls this only when isFullScreen is false, so both the follow avatar and the
     * consult avatar get the global color filter.
     */
    private fun setHalfRes() {
        if (!isFullScreen) {
            GlobalColorFilterUtils.invokeGlobalColorFilterMethod(mFollowAvatar, true)
            mFollowAvatar?.drawable?.setColorFilter(GlobalColorFilterUtils.invokeGetGlobalColorFilterMethod())
        }
        GlobalColorFilterUtils.invokeGlobalColorFilterMethod(mAvatar, true)
        mAvatar?.drawable?.setColorFilter(GlobalColorFilterUtils.invokeGetGlobalColorFilterMethod())
    }

    /**
     * When follow is false, loads the anchor's image33 portrait and puts the room tag into the
     * description. A null model passes a null URI and a null tag argument along.
     */
    private fun updateFollowZone(follow: Boolean, model: LiveBean?) {
        if (follow) {
            mFollowRemindRoot?.visibility = View.GONE
        } else {
            mFollowRemindRoot?.visibility = View.VISIBLE
            mFollowAvatar?.setImageURI(model?.anchorUserInfo?.portraitInfo?.image33)
            mDes?.text = context.getString(R.string.liveshow_consult_endlive_follow_text, model?.liveRoomDetailInfo?.tag)
            mFollowView?.setData(model)
        }
    }

    /**
     * A null response hides the whole consult block. Otherwise the detail row shows only when
     * follow is true.
     */
    private fun updateOneToneBody(follow: Boolean, oneToneInfo: LiveConsultListResp?) {
        if(!checkOneToOneMatch(oneToneInfo)){
            mOneToneRemindRoot?.visibility = View.GONE
            return
        }
        mOneToneRemindRoot?.visibility = View.VISIBLE
        if(follow){
            mOneToneDetailRoot?.visibility = View.VISIBLE
        }else{
            mOneToneDetailRoot?.visibility =  View.GONE
        }

        oneToneInfo?.let { bindContent ->
            mOneToneDetailTopic?.setText(bindContent.goodsInfo?.name)
            // A non-numeric sale count parses to 0.0 and hides both the sales and the rating text.
            // For example, "abc" gives 0.0, while "1500" gives 1500.0 and is formatted by
            // NumberUtils.
            var saleCount = bindContent.goodsInfo.saleCount.toDoubleOrNull() ?: 0.0
            if(saleCount <= 0){
               mOneToneDetailSellCount?.visibility = View.GONE
               mOneToneDetailGoodComment?.visibility = View.GONE
            }else{
                mOneToneDetailSellCount?.visibility = View.VISIBLE
                mOneToneDetailGoodComment?.visibility = View.VISIBLE
                mOneToneDetailSellCount?.setText(resources?.getString(R.string.liveshow_consultlist_bottom_bar_goods_info_sales, NumberUtils.convertNumberMaxHunThousand(saleCount)))
                mOneToneDetailGoodComment?.setText(bindContent.goodsInfo.goodRateInfo)
            }
        }



    }

    /**
     * Uses the same null check as updateOneToneBody, so the two never disagree on the consult
     * block's visibility. It picks the topcorner background only when follow is true and the view
     * is not in full screen, which is when the detail row also shows below.
     */
    private fun updateOneToneHeader(follow: Boolean, oneToneInfo: LiveConsultListResp?, model: LiveBean?) {
        if(!checkOneToOneMatch(oneToneInfo)){
            mOneToneRemindRoot?.visibility = View.GONE
            return
        }
        mOneToneRemindRoot?.visibility = View.VISIBLE

        mAvatar?.setImageURI(model?.anchorUserInfo?.portraitInfo?.image33)
        if(follow && !isFullScreen){
            mOneToneHeadRoot?.setBackground(getResources().getDrawable(R.drawable.liveshow_consult_endlive_onetoone_single_topcorner_bg))
        }else{
            mOneToneHeadRoot?.setBackground(getResources().getDrawable(R.drawable.liveshow_consult_endlive_onetoone_single_bg))
        }

        oneToneInfo?.let {  contentBind ->
            mOneToneHeadTitle?.setText(contentBind.consultWidget.name)
            mOneToneHeadMoreAction?.setText(contentBind.moreSchemaText + ">")
        }
    }

    /**
     * The follow zone is filled first. The header and body then share one visibility rule and must
     * both run to fill the consult card.
     */
    fun bindEndLiveRemindData(follow: Boolean, oneToneInfo: LiveConsultListResp?, bean: LiveBean?) {
        updateFollowZone(follow, bean)
        updateOneToneHeader(follow,oneToneInfo, bean)
        updateOneToneBody(follow,oneToneInfo)
    }

    /**
     * Returns false when the follow view is absent.
     */
    fun isFollowed() = mFollowView?.isFollowed() ?: false

    /**
     * initView runs only when the mode really changes, since it rebuilds every child view. Callers
     * must rebind data after a change. The follow view is updated on every call.
     */
    fun updateRes(isFullScreen: Boolean) {
        if (this.isFullScreen != isFullScreen) {
            this.isFullScreen = isFullScreen
            initView()
        }

        mFollowView?.updateRes(isFullScreen)
    }

    /**
     * Needs no consult data: it changes the detail row and header background only while the
     * consult block is already visible. Unlike updateOneToneHeader, it chooses the header
     * background from followed alone, without checking isFullScreen.
     */
    fun updateSimpleFollowStatus(followed: Boolean, bean: LiveBean?) {
        if (followed) {
            mFollowRemindRoot?.visibility = View.GONE
            if(mOneToneRemindRoot?.visibility ==View.VISIBLE){
                mOneToneDetailRoot?.visibility = View.VISIBLE
            }
        } else {
            mFollowRemindRoot?.visibility = View.VISIBLE
            mFollowView?.setData(bean)
            if(mOneToneRemindRoot?.visibility ==View.VISIBLE){
                mOneToneDetailRoot?.visibility =  View.GONE
            }
        }
        if(mOneToneRemindRoot?.visibility ==View.VISIBLE) {
            if (followed ) {
                mOneToneHeadRoot?.setBackground(getResources().getDrawable(R.drawable.liveshow_consult_endlive_onetoone_single_topcorner_bg))
            } else {
                mOneToneHeadRoot?.setBackground(getResources().getDrawable(R.drawable.liveshow_consult_endlive_onetoone_single_bg))
            }
        }
    }

    /**
     * A match is simply a non-null response.
     */
    private fun checkOneToOneMatch(oneToneInfo: LiveConsultListResp?):Boolean{
        return oneToneInfo != null
    }
}
