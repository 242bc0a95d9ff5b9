/*
 * Shows the end-of-broadcast screen over a live room, as a full-screen FrameLayout that stays
 * hidden until one of two events. The first is a successful room load with status 2 passed to
 * render. The second is an IM close push whose first message has type "102" and carries data.
 * render copies anchor details into fields, refreshView pushes them into the portrait, name and
 * follow button, and clicks go out through the ClickListener set by setListener. Follow state
 * moves through setFollowState (0, 1, or 2 with a spinning icon) until a result, error or
 * intercept action for the same follow id settles it. When the consult switch is on, one-to-one
 * panels are inflated lazily from two ViewStubs, one per orientation, and filled from the last
 * consult list kept in mResp.
 */
package com.baidu.searchbox.live.view

import android.content.Context
import android.content.res.Configuration
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.Group
import com.baidu.live.arch.frame.ext.ReduxView
import com.baidu.live.utils.GlobalColorFilterUtils
import com.baidu.searchbox.live.api.imx.mode.LiveMessageBean
import com.baidu.searchbox.live.consult.paylink.ConsultAction
import com.baidu.searchbox.live.consult.paylink.consultlist.model.LiveConsultListResp
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Snap
import com.baidu.searchbox.live.lib.DeviceUtil
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.utils.AccountManager
import com.baidu.searchbox.live.utils.ImmersionUtils
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.utils.NumberUtils
import com.baidu.searchbox.live.utils.SkinUtils
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import java.math.RoundingMode

class LiveEndView(context: Context) : FrameLayout(context), ReduxView<LiveState> {

    /**
     * Status bar height when immersion is usable, otherwise 0; setPortraitStyle adds it to the
     * close button's 10dp top margin.
     */
    private var topMargin = 0
    private var mContentLayout: LinearLayout? = null
    private var mBackBtn: ImageView? = null
    private var mCloseBtn: ImageView? = null
    private var mAuthorPortrait: SimpleDraweeView? = null
    private var mAuthorName: TextView? = null
    private var mLiveEndTitle: TextView? = null
    private var mLiveEndTip: TextView? = null
    private var mFollowLayout: FrameLayout? = null
    private var mLiveAudienceCount: TextView? = null
    private var mFollowText: TextView? = null
    private var mFollowProgress: ImageView? = null
    private var mAuthorPortraitUrl: String? = null
    private var mAuthorNameStr: String? = null
    private var mAuthorScheme: String? = null
    private var mFollowId: String? = null
    private var mUk: String? = null
    private var mFollowType: String? = null
    private var mLiveCoverUrl: String? = null
    /**
     * Fraction of display height used as the portrait content top margin;
     * setOneToOneViewVisibility(true) lowers it to 0.12, so a 2000 px display gives 480 px at
     * first and 240 px afterwards.
     */
    private var mContentTopMarginCoefficient = 0.24f

    private var mOneToOneViewStub: ViewStub? = null
    private var mOneToOneLsViewStub: ViewStub? = null
    /**
     * Root of the inflated portrait panel, null until first inflation; a ViewStub can be inflated
     * only once, so this doubles as the once-only guard.
     */
    private var mOneToOneViewInflate: View? = null
    private var mOneToOneLsViewInflate: View? = null
    //consult info
    private var mIsConsultLive: Boolean? = false
    /**
     * 0 means not followed and 1 means followed; refreshView treats null or any other value as
     * followed. State 2 never writes here, so a click reads the status from before it.
     */
    private var mFollowStatus: Int? = 0
    private var mConsultFollowLayout: LinearLayout? = null
    private var mOneToOneAuthorPortrait: SimpleDraweeView? = null
    private var mOneToOneBuyAuthorPortrait: SimpleDraweeView? = null
    private var mOneToOneBuyTitleTextView: TextView? = null
    private var mOneToOneBuySummaryTextView: TextView? = null
    private var mOneToOneBuySalesTextView: TextView? = null
    private var mOneToOneBuyPraiseTextView: TextView? = null
    private var mOneToOneUnansweredGroup: Group? = null
    private var mOneToOneMoreTextView: TextView? = null
    private var mOneToOneBuyTextView: TextView? = null
    private var mOneToOneUnansweredTextView: TextView? = null
    private var mOneToOneBuyLsTextView: TextView? = null
    private var mOneToOneUnansweredLsTextView: TextView? = null
    /**
     * Taken from the room data in render; gates the one-to-one panels in updateByIm and
     * onConfigurationChanged.
     */
    private var mIsOneToOneSwitchOpen: Boolean = false
    /**
     * Last consult list whose source was "consult_end"; onConfigurationChanged reloads the panels
     * from it after a rotation.
     */
    private var mResp: LiveConsultListResp? = null

    init {
        // Runs in the constructor, so all views are found before render or a click can touch them.
        initView()
    }

    /**
     * Counts waiting-list entries whose user_id equals the signed-in uid. For example, five
     * waiting asks with two from this user give 2. An empty list gives 0, which keeps the
     * unanswered panel hidden.
     */
    private fun countMyWaitingAsk(resp: LiveConsultListResp): Int {
        var count = 0
        val mid = AccountManager.getUid()
        for (item in resp.waitingList) {
            if (item.user_id == mid) {
                count++
            }
        }
        return count
    }

    private fun initOneToOneLandscapeView() {
        // Must run after the landscape stub is inflated, because the stub's views only join this
        // view tree then.
        mOneToOneUnansweredLsTextView = findViewById(R.id.live_end_one_to_one_question_no_answer_landscape_tv)
        mOneToOneBuyLsTextView = findViewById(R.id.live_end_one_to_one_buy_landscape_tv)
    }

    private fun initOneToOnePortraitView() {
        mOneToOneUnansweredTextView = findViewById(R.id.live_end_one_to_one_question_no_answer_tv)
        mOneToOneBuyTitleTextView = findViewById(R.id.live_consult_end_bottom_bar_goods_text)
        mOneToOneBuySummaryTextView = findViewById(R.id.live_consult_end_bottom_bar_goods_info_name)
        mOneToOneBuySalesTextView = findViewById(R.id.live_consult_end_bottom_bar_goods_info_sales)
        mOneToOneBuyPraiseTextView = findViewById(R.id.live_consult_end_bottom_bar_goods_info_praise)
        mOneToOneAuthorPortrait = findViewById(R.id.live_end_one_to_one_question_author_portrait)
        mOneToOneBuyAuthorPortrait = findViewById(R.id.live_end_one_to_one_buy_author_portrait)
        mOneToOneMoreTextView = findViewById(R.id.live_consult_end_bottom_bar_goods_more)
        mOneToOneBuyTextView = findViewById(R.id.live_consult_end_bottom_bar_goods_info_buy)
        mOneToOneUnansweredGroup = findViewById(R.id.live_end_one_to_one_question_no_answer_layout)
        // The buy portrait gets circle rounding and the author click, then loads the URL render
        // already stored.
        mOneToOneBuyAuthorPortrait?.let {
            setAuthorConfig(it)
            it.setImageURI(mAuthorPortraitUrl)
        }
    }

    private fun initView() {
        if (ImmersionUtils.canUseImmersion()) {
            // Used later as extra top margin for the close button so it clears the status bar.
            topMargin = ImmersionUtils.getStatusBarHeight()
        }

        // With a non-null root, the two-argument inflate attaches the layout directly to this
        // FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.liveshow_end_layout, this)
        mBackBtn = findViewById(R.id.live_end_back)
        mBackBtn?.setOnClickListener {
            listener?.onBackClick()
        }
        mCloseBtn = findViewById(R.id.live_end_close)
        mCloseBtn?.setOnClickListener {
            listener?.onCloseClick()
        }
        mContentLayout = findViewById(R.id.live_end_content)
        mAuthorPortrait = findViewById(R.id.live_end_author_portrait)
        mAuthorPortrait?.let {
            setAuthorConfig(it)
        }
        mAuthorName = findViewById(R.id.live_end_author_name)
        mAuthorName?.setOnClickListener {
            // Forwards the click only once render has supplied a home page scheme.
            mAuthorScheme?.let {
                listener?.onAuthorClick(it)
            }
        }
        mLiveEndTitle = findViewById(R.id.live_end_title)
        mLiveEndTitle?.paint?.isFakeBoldText = true
        mLiveEndTip = findViewById(R.id.live_end_tip)
        mFollowLayout = findViewById(R.id.live_end_follow_btn)
        mFollowLayout?.setOnClickListener {
            // Acts only when follow id, type and uk are all non-empty, so the "" fallbacks below
            // are never used. It switches to the spinner first, then asks the listener. The last
            // argument is true only when the status is 0 (request a follow); for 1 or null it is
            // false.
            if (!mFollowId.isNullOrEmpty() && !mFollowType.isNullOrEmpty() && !mUk.isNullOrEmpty()) {
                setFollowState(2)
                listener?.onFollowClick(mFollowId ?: "", "", mUk
                    ?: "", mFollowType ?: "", mFollowStatus != null && mFollowStatus == 0)
            }
        }
        mConsultFollowLayout = findViewById(R.id.live_end_follow_consult_layout)
        // The consult follow layout shares the same guard and request, so either button starts the
        // same follow flow.
        mConsultFollowLayout?.setOnClickListener {
            if (!mFollowId.isNullOrEmpty() && !mFollowType.isNullOrEmpty() && !mUk.isNullOrEmpty()) {
                setFollowState(2)
                listener?.onFollowClick(mFollowId ?: "", "", mUk
                    ?: "", mFollowType ?: "", mFollowStatus != null && mFollowStatus == 0)
            }
        }

        // The follow button background selector depends on the host runtime.
        if (LiveSdkRuntime.isHaokan()) {
            mFollowLayout?.background = resources.getDrawable(R.drawable.liveshow_end_follow_bg_selector_hk)
        } else {
            mFollowLayout?.background = resources.getDrawable(R.drawable.liveshow_end_follow_bg_selector)
        }
        mFollowText = findViewById(R.id.live_end_follow_tv)
        mFollowProgress = findViewById(R.id.live_end_following)
        mLiveAudienceCount = findViewById(R.id.live_end_audience_count)
        // Hidden until render or updateByIm decides the live has ended.
        this.visibility = View.GONE
        // Both stubs stay uninflated here; setOneToOneViewVisibility inflates the one matching the
        // orientation on demand.
        mOneToOneViewStub = findViewById(R.id.live_end_one_to_one_vs)
        mOneToOneLsViewStub = findViewById(R.id.live_end_one_to_one_landscape_vs)
        // Starts in portrait layout whatever the current orientation.
        setPortraitStyle()
    }

    /**
     * A null resp does nothing. Portrait fills the goods card, the more and buy buttons and the
     * unanswered hint. Landscape only wires its single button and the hint. Views from a stub that
     * is not yet inflated are null, so the ?. calls skip them.
     */
    private fun loadOneToOneData(resp: LiveConsultListResp?, isPortrait: Boolean) {
        resp?.let { consultResp ->
            if (isPortrait) {
                mOneToOneBuyTitleTextView?.text = consultResp.consultWidget.name
                mOneToOneBuySummaryTextView?.text = consultResp.goodsInfo.name
                // A sale count that is non-numeric or missing parses to 0. For example, "abc" and
                // "0" both hide sales and praise, while "1500" shows them.
                val saleCount = (consultResp.goodsInfo.saleCount.toDoubleOrNull()) ?: 0.toDouble()
                if (saleCount <= 0) {
                    mOneToOneBuySalesTextView?.visibility = View.GONE
                    mOneToOneBuyPraiseTextView?.visibility = View.GONE
                    (mOneToOneBuySummaryTextView?.layoutParams as? RelativeLayout.LayoutParams)?.addRule(RelativeLayout.CENTER_VERTICAL)
                } else {
                    mOneToOneBuySalesTextView?.visibility = View.VISIBLE
                    mOneToOneBuyPraiseTextView?.visibility = View.VISIBLE
                    // The sales count is formatted through NumberUtils.convertNumberMaxHunThousand
                    // before filling the string resource.
                    mOneToOneBuySalesTextView?.text = resources?.getString(com.baidu.searchbox.live.business.R.string.liveshow_consultlist_bottom_bar_goods_info_sales, NumberUtils.convertNumberMaxHunThousand(saleCount))
                    mOneToOneBuyPraiseTextView?.text = consultResp.goodsInfo.goodRateInfo
                }
                // The listeners are replaced on each load, so they always capture the latest
                // response.
                mOneToOneMoreTextView?.setOnClickListener {
                    listener?.onAll(consultResp)
                }
                mOneToOneBuyTextView?.setOnClickListener {
                    listener?.onReserve(consultResp)
                }
                // Exposure events fire on every load, including reloads after a rotation.
                listener?.onUbcExtShow("allone")
                listener?.onUbcExtShow("one")
                val waitingCount = countMyWaitingAsk(consultResp)
                if (waitingCount > 0) {
                    mOneToOneUnansweredGroup?.visibility = View.VISIBLE
                    mOneToOneAuthorPortrait?.let {
                        setAuthorConfig(mOneToOneAuthorPortrait)
                        mOneToOneAuthorPortrait?.setImageURI(mAuthorPortraitUrl)
                    }

                    // The format string receives the number of this user's waiting asks.
                    val contentStr = String.format(context.getString(R.string.liveshow_consult_end_question_no_answer), waitingCount)
                    val unanswerText = SpannableStringBuilder(contentStr).apply {
                        // The color span covers character offsets 14 up to 23, end exclusive.
                        // setSpan throws IndexOutOfBoundsException if the formatted text is
                        // shorter than 23 characters.
                        setSpan(ForegroundColorSpan(context.resources.getColor(R.color.liveshow_end_unanswered_content_color)), 14, 23, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    }
                    mOneToOneUnansweredTextView?.setText(unanswerText)
                    listener?.onUbcExtShow("unexplain")
                }
            } else {
                // The landscape panel has only one button, and it opens the full list like the
                // portrait more button.
                mOneToOneBuyLsTextView?.setOnClickListener {
                    listener?.onAll(consultResp)
                }
                listener?.onUbcExtShow("allone")
                val waitingCount = countMyWaitingAsk(consultResp)
                if (waitingCount > 0) {
                    mOneToOneUnansweredLsTextView?.visibility = View.VISIBLE
                    val contentStr = String.format(context.getString(R.string.liveshow_consult_end_question_no_answer), waitingCount)
                    val unanswerText = SpannableStringBuilder(contentStr).apply {
                        setSpan(ForegroundColorSpan(context.resources.getColor(R.color.liveshow_end_unanswered_content_color)), 14, 23, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    }
                    mOneToOneUnansweredLsTextView?.setText(unanswerText)
                    listener?.onUbcExtShow("unexplain")
                }
            }
        }

    }

    /**
     * Pushes the fields captured in render into the header. Any status other than 0, including
     * null, shows as followed.
     */
    private fun refreshView() {
        mAuthorPortrait?.setImageURI(mAuthorPortraitUrl)
        mAuthorName?.text = mAuthorNameStr
        setFollowState(if (mFollowStatus == null || mFollowStatus != 0) 1 else 0)
    }

    /**
     * Applies the global color filter, circle rounding and an author click to a portrait view. The
     * last line also tints whatever drawable it already holds.
     */
    private fun setAuthorConfig(authorView: SimpleDraweeView?) {
        GlobalColorFilterUtils.invokeGlobalColorFilterMethod(authorView, true)
        authorView?.hierarchy?.roundingParams = RoundingParams.asCircle()
        authorView?.setOnClickListener {
            mAuthorScheme?.let {
                listener?.onAuthorClick(it)
            }
        }
        authorView?.drawable?.colorFilter = GlobalColorFilterUtils.invokeGetGlobalColorFilterMethod()
    }

    /**
     * 主动调用刷新主播关注按钮
     */
    private fun setFollow(@StringRes resId: Int, isFollow: Boolean) {
        // In a consult live, followed shows the normal button selected with the followed text,
        // while not followed hides it and shows the consult follow layout instead. In other lives
        // the normal button shows either text, with selection matching isFollow.
        if (mIsConsultLive == true) {
            mConsultFollowLayout?.visibility = if (isFollow) View.GONE else View.VISIBLE
            mFollowLayout?.visibility = if (isFollow) View.VISIBLE else View.GONE
            if (isFollow) {
                mFollowText?.setText(resId)
                mFollowText?.isSelected = true
                mFollowLayout?.isSelected = true
                mFollowText?.visibility = View.VISIBLE
            }
        } else {
            mFollowText?.setText(resId)
            mFollowText?.isSelected = isFollow
            mFollowLayout?.isSelected = isFollow
            mFollowText?.visibility = View.VISIBLE
        }
        // Any settled state ends the loading look.
        mFollowProgress?.visibility = View.GONE
    }

    /**
     * 设置关注文案颜色
     */
    private fun setFollowRes() {
        // Goes through SkinUtils, unlike the not-followed color, which uses LiveUIUtils.
        SkinUtils.setViewTextColor(mFollowText, R.color.liveshow_alc14)
    }

    /**
     * 设置关注状态: 0 未关注, 1 已关注, 2 关注中
     */
    private fun setFollowState(@FollowType state: Int) {
        // Stops the spinner before every change so states 0 and 1 never leave it rotating. Reading
        // followAnim here creates the lazy animation on first use.
        mFollowProgress?.let {
            it.clearAnimation()
            followAnim.cancel()
        }
        // Values other than 0, 1 and 2 only stop the spinner and leave the button as it was.
        when (state) {
            0 -> {
                mFollowStatus = 0
                setUnFollowRes()
                setFollow(R.string.liveshow_follow, false)
            }
            1 -> {
                mFollowStatus = 1
                setFollowRes()
                setFollow(R.string.liveshow_has_followed, true)
            }
            2 -> {
                setFollowing()
            }
        }
    }

    /**
     * {@link #setFollowState } loading状态
     * @see #setFollowState
     */
    private fun setFollowing() {
        // The consult follow layout has no spinner, so during loading the normal button is shown
        // in its place.
        if (mIsConsultLive == true) {
            mConsultFollowLayout?.visibility = View.GONE
            mFollowLayout?.visibility = View.VISIBLE
        }
        mFollowText?.visibility = View.GONE
        mFollowProgress?.visibility = View.VISIBLE
        mFollowProgress?.startAnimation(followAnim)
        // The button is kept selected during loading only in a consult live.
        mFollowLayout?.isSelected = mIsConsultLive == true
    }

    /**
     * 横屏状态
     */
    private fun setLandscapeStyle() {
        (mContentLayout?.layoutParams as? FrameLayout.LayoutParams)?.gravity = Gravity.CENTER
        (mContentLayout?.layoutParams as? FrameLayout.LayoutParams)?.topMargin = 0
        // Landscape centers the content at its wrapped size and swaps the close button for the
        // back button.
        mContentLayout?.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        mContentLayout?.layoutParams?.width = ViewGroup.LayoutParams.WRAP_CONTENT
        mBackBtn?.visibility = View.VISIBLE
        mCloseBtn?.visibility = View.GONE
    }

    /**
     * Restyles for the orientation, inflating the matching stub on first need, then shows only
     * that panel. Portrait lowers the coefficient before setPortraitStyle reads it.
     */
    private fun setOneToOneViewVisibility(isPortrait: Boolean) {
        if (isPortrait) {
            mContentTopMarginCoefficient = 0.12f
            setPortraitStyle()
        } else {
            setLandscapeStyle()
        }
        if (isPortrait) {
            if (mOneToOneViewInflate == null) {
                // Views are looked up after inflation; before it, findViewById would return null
                // for them.
                mOneToOneViewInflate = mOneToOneViewStub?.inflate()
                initOneToOnePortraitView()
            }
        } else {
            if (mOneToOneLsViewInflate == null) {
                mOneToOneLsViewInflate = mOneToOneLsViewStub?.inflate()
                initOneToOneLandscapeView()
            }
        }
        // A panel that was never inflated is null and stays untouched.
        mOneToOneViewInflate?.visibility = if (isPortrait) View.VISIBLE else View.GONE
        mOneToOneLsViewInflate?.visibility = if (isPortrait) View.GONE else View.VISIBLE
    }

    /**
     * 竖屏状态
     */
    private fun setPortraitStyle() {
        (mContentLayout?.layoutParams as? FrameLayout.LayoutParams)?.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
        (mContentLayout?.layoutParams as? FrameLayout.LayoutParams)?.topMargin = (DeviceUtil.ScreenInfo.getDisplayHeight(context) * mContentTopMarginCoefficient).toInt()
        // The content fills the view with a top margin of display height times the coefficient.
        // For example, 2000 px × 0.24 gives 480 px.
        mContentLayout?.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
        mContentLayout?.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        mBackBtn?.visibility = View.GONE
        mCloseBtn?.visibility = View.VISIBLE
        (mCloseBtn?.layoutParams as? FrameLayout.LayoutParams)?.topMargin = LiveUIUtils.dp2px(10f) + topMargin
    }

    /**
     * 设置未关注文案颜色
     */
    private fun setUnFollowRes() {
        // Color used for the not-followed text.
        LiveUIUtils.setTextColor(mFollowText, R.color.liveshow_alc12)
    }

    /**
     * Reads only the first message; a null or empty list returns at once.
     */
    private fun updateByIm(msgList: List<LiveMessageBean>?) {
        val liveEndBean = msgList?.let {
            if (msgList.isNotEmpty()) {
                msgList[0]
            } else {
                null
            }
        } ?: return
        // The message type is compared as the string "102".
        if (liveEndBean.data != null &&
                TextUtils.equals(liveEndBean.type, 102.toString())) {
            this@LiveEndView.visibility = View.VISIBLE
            val audienceCount = liveEndBean.data.totalUsers
            // totalUsers is parsed as a Long, and a non-numeric value counts as 0. Passing a null
            // reason keeps the current tip text.
            updateEndStatus(audienceCount.toLongOrNull() ?: 0L, null)
            refreshView()
            listener?.onEndShow()
            // Orientation is read at this moment. onRequestList leads to a
            // ConsultListResultSuccess, which fills the panels later.
            if (mIsOneToOneSwitchOpen) {
                val isPortrait = context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
                setOneToOneViewVisibility(isPortrait)
                listener?.onRequestList()
            }
        }
    }

    /**
     * A null count sets the text to null. A count whose plain conversion is empty shows "".
     * Otherwise the count is rounded HALF_UP into the audience tip.
     */
    private fun updateEndStatus(audienceCount: Long?, closeReason: String?) {
        mLiveAudienceCount?.text = audienceCount?.let { count ->
            if (TextUtils.isEmpty(NumberUtils.convertNumber(count))) {
                ""
            } else {
                String.format(context.getString(R.string.liveshow_end_audience_tip), NumberUtils.convertNumber(count, RoundingMode.HALF_UP))
            }
        }
        closeReason?.let { mLiveEndTip?.text = closeReason }
    }

    private fun viewAdjustmentOnConfigurationChanged(isPortrait: Boolean) {
        // Shifts the title margin by 5dp relative to its current value, so it stays stable only if
        // portrait and landscape calls alternate.
        val params = mLiveEndTitle?.layoutParams as LinearLayout.LayoutParams
        if (isPortrait) {
            params.topMargin = params.topMargin + LiveUIUtils.dp2px(5f)
        } else {
            params.topMargin = params.topMargin - LiveUIUtils.dp2px(5f)
        }

    }

    /**
     * With the consult switch on, it swaps panels, refills them from mResp and nudges the title.
     * Otherwise it only restyles the layout.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        newConfig?.also {
            val isPortrait = it.orientation == Configuration.ORIENTATION_PORTRAIT
            if (mIsOneToOneSwitchOpen) {
                setOneToOneViewVisibility(isPortrait)
                loadOneToOneData(mResp, isPortrait)
                viewAdjustmentOnConfigurationChanged(isPortrait)
            } else {
                if (isPortrait) {
                    setPortraitStyle()
                } else {
                    setLandscapeStyle()
                }
            }
        }
    }

    /**
     * Reacts to one action per state; actions not listed leave the view unchanged.
     */
    override fun render(state: LiveState) {
        when (val action = state.action) {
            is LiveAction.CoreAction.ResSuccess -> {
                // Fields are refreshed only for a successful snapshot. Status 2 marks the room as
                // ended and shows this view, and any other status hides it.
                if (state.liveSnap is Snap.Success) {
                    val dataBundle = state.liveBean
                    dataBundle?.also {
                        mAuthorPortraitUrl = it.anchorUserInfo?.portraitInfo?.image33
                        mAuthorNameStr = it.anchorUserInfo?.nickname
                        mAuthorScheme = it.anchorUserInfo?.homePage
                        mFollowId = it.anchorUserInfo?.followId
                        mFollowType = it.anchorUserInfo?.followType
                        mUk = it.anchorUserInfo?.uk
                        mFollowStatus = it.liveRelationInfo?.followStatus
                        mLiveCoverUrl = it.liveRoomDetailInfo?.cover?.cover_100
                        mIsConsultLive = it.isConsultLive()
                        mIsOneToOneSwitchOpen = it.isCousultLiveOpen()

                        if (it.status == 2) {
                            this@LiveEndView.visibility = View.VISIBLE
                            // The count and close reason come from the action's data, while the
                            // other fields come from state.liveBean.
                            updateEndStatus(action.data.liveRoomDetailInfo?.joinCount?.toLong(), action.data.liveRoomDetailInfo?.closeReason)
                            refreshView()
                        } else {
                            this@LiveEndView.visibility = View.GONE
                        }
                    }
                } else {
                    this@LiveEndView.visibility = View.GONE
                }
            }
            is LiveAction.IMAction.IMPushLiveClose -> {
                if (state.liveSnap is Snap.Success) {
                    // IM close pushes are honored only after a successful room load.
                    updateByIm(action.data)
                }
            }
            is LiveAction.FollowAction.Result -> {
                // Applies only to results for the follow id shown here; a null id compares as "".
                if ((mFollowId ?: "") == action.action.id) {
                    if (action.action.isFollow) {
                        setFollowState(1)
                    } else {
                        setFollowState(0)
                    }
                }
            }
            is LiveAction.FollowAction.Error -> {
                // An error reverts the optimistic spinner: a failed follow returns to 0, and a
                // failed unfollow returns to 1.
                if ((mFollowId ?: "") == action.action.id) {
                    if (!action.action.isFollow) {
                        setFollowState(1)
                    } else {
                        setFollowState(0)
                    }
                }
            }
            is LiveAction.Intercept -> {
                // An intercepted follow request reverts the same way as an error.
                if (action.action is LiveAction.FollowAction.Follow) {
                    if ((mFollowId ?: "") == action.action.id) {
                        if (!action.action.isFollow) {
                            setFollowState(1)
                        } else {
                            setFollowState(0)
                        }
                    }
                }
            }
            is LiveAction.CoreAction.Detach -> {
                // Hidden when the room detaches.
                this@LiveEndView.visibility = View.GONE
            }
            is ConsultAction.ConsultListResultSuccess -> {
                // Only lists requested for this end screen are used. They are stored for rotations
                // and loaded for the current orientation.
                if ("consult_end" == action.source) {
                    val resp = action.liveConsultListResp
                    mResp = resp
                    val isPortrait = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
                    loadOneToOneData(resp, isPortrait)
                }
            }
        }

    }

    /**
     * Created on first use. It rotates one full turn around the view centre every 500 ms, repeating until cancelled.
     */
    private val followAnim: RotateAnimation by lazy {
        // Shared by setFollowing, which starts it, and setFollowState, which cancels it.
        RotateAnimation(0.0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            duration = 500L
            repeatCount = Animation.INFINITE
            repeatMode = Animation.RESTART
        }
    }


    /**
     * While null, every click and event callback is dropped through ?. calls.
     */
    private var listener: ClickListener? = null

    fun setListener(listener: ClickListener?) {
        this.listener = listener
    }

    interface ClickListener {
        fun onBackClick()

        fun onCloseClick()

        fun onAuthorClick(scheme: String)

        /**
         * uid 粉丝ID
         * followId 被关注的人Id
         * followType 关注类型
         */
        fun onFollowClick(followid: String, uid: String, uk: String, type: String, isFollow: Boolean)

        /**
         * Called only from updateByIm, not when render shows the view for status 2.
         */
        fun onEndShow()

        /**
         * Fired by the portrait more button and the landscape button with the response captured at
         * load time.
         */
        fun onAll(resp: LiveConsultListResp)

        /**
         * Fired by the portrait buy button.
         */
        fun onReserve(resp: LiveConsultListResp)

        /**
         * Receives "allone", "one" or "unexplain" when the matching panel part is shown.
         */
        fun onUbcExtShow(value: String)

        /**
         * Requested after an IM close shows the panels; its result returns through render as a
         * consult list action.
         */
        fun onRequestList()
    }
}
