/*
 * Shows the anchor card in the top bar of a consult-style live room: avatar, nickname, a follow
 * button, and a description area with sign text, good-at text and a star rating with an answer
 * count. As a ReduxView it reacts to LiveState actions in render, which fills views through
 * setData, moves the follow button between its three states with setFollowState, and resets with
 * clearData. Its width comes from getViewWidth, which measures the current texts and adds fixed
 * dimension sums, capped by follow state; onMeasure uses that width as an AT_MOST limit and
 * layoutCard sizes the text views from it. When more than one description item exists, they appear
 * stacked first, then a delayed setData rerun moves them into a ViewFlipper.
 */
package com.baidu.searchbox.live.view.commonbar.topbar.consult

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.annotation.StringRes
import com.baidu.live.arch.frame.ext.ReduxView
import com.baidu.live.utils.GlobalColorFilterUtils
import com.baidu.searchbox.live.consult.ConsultAction
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.data.pojo.LiveUserInfo
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.LiveStore
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.utils.FastClickHelper
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.view.FollowType
import com.baidu.searchbox.live.view.commonbar.topbar.RatingStarView.RatingStarView
import com.baidu.searchbox.player.utils.BdPlayerUtils
import com.facebook.drawee.view.SimpleDraweeView
import kotlin.jvm.JvmOverloads

/**
 * Open so subclasses can override inflateLayout; any replacement layout must still contain every
 * id looked up in initView, because all lateinit view fields are assigned there.
 */
open class ConsultTopBarAuthorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ReduxView<LiveState> {

    /**
     * Chooses which width cap and name-width rule getViewWidth and layoutCard apply.
     * setFollowState and the end of setData set it.
     */
    var isFollow = false

    /**
     * Target for every dispatch in this class. Each call goes through ?., so while this is null,
     * clicks and render side effects dispatch nothing.
     */
    var liveStore: LiveStore? = null

    private lateinit var authorAvatar: SimpleDraweeView
    private lateinit var container: LinearLayout
    private lateinit var avatarVipIcon: SimpleDraweeView
    private lateinit var authorName: TextView
    private lateinit var followBtn: View
    private lateinit var followBtnText: TextView
    private lateinit var followProgress: View
    private lateinit var authorContainer: View

    internal lateinit var authenticationView: View
    private lateinit var authenticationTv: TextView
    internal lateinit var goodAtView: View
    private lateinit var goodAtTv: TextView
    private lateinit var describeLl: LinearLayout
    internal lateinit var describeViewFlipper: ViewFlipper
    internal lateinit var authenticationFlipperItemView: View
    internal lateinit var authenticationFlipperItemTv: TextView
    internal lateinit var goodAtFlipperItemView: View
    internal lateinit var goodAtFlipperItemTv: TextView
    internal lateinit var rightArrow: SimpleDraweeView
    /**
     * Cached arrow params, cast at init, so the arrow's parent in the layout must be a
     * RelativeLayout. The flipper branch of setData changes bottomMargin on this object.
     */
    internal lateinit var rightArrowPrams: RelativeLayout.LayoutParams

    internal lateinit var ratingStarTotalView: View
    private lateinit var ratingStarView: RatingStarView
    private lateinit var ratingStarViewTv: TextView
    private lateinit var ratingStarConsultTv: TextView
    internal lateinit var flipperRatingStarTotalView: View
    internal lateinit var flipperRatingStar: RatingStarView
    internal lateinit var flipperRatingStarTv: TextView
    internal lateinit var flipperConsultTv: TextView

    /**
     * setData sets this to true and clearData sets it to false; render handles Orientation only
     * while it is true, so rotations before any data arrive are ignored.
     */
    private var isShow = false

    /**
     * Identity of the anchor, taken from anchorUserInfo in setData and passed along in the follow
     * and click actions; hostId and uid both hold userInfo.uid.
     */
    private var followId: String? = null
    private var followType: String? = null
    private var uk: String? = null
    private var uid: String? = null
    private var followName: String? = null
    private var hostId: String? = null
    /**
     * Set by onOrientationChange before it calls setData; when true, setData skips the 10-second
     * stacked phase and builds the flipper at once.
     */
    private var isFullScreen: Boolean = false

    /**
     * Integer width from the last getViewWidth call; layoutCard derives every text view width from
     * it.
     */
    private var cardWidth = 0
    /**
     * Avatar URI that updateRes loads. setData only stores it, so updateRes must run after setData
     * to show a new avatar, as render and onOrientationChange do.
     */
    var portraitImage: String? = null

    /**
     * True while description items show stacked; false once they move into the flipper. clearData
     * sets it back to true.
     */
    var isFirstIn = true
    /**
     * Sent with ClickInfoCardItem: "2" if the flipper was flipping at click time, otherwise "1".
     */
    var template = "1"
    /**
     * Width beside the text in the sign and good-at rows, subtracted from cardWidth to size those
     * text views.
     */
    private val AUTHENTICATION_AND_GOODAT_NOT_TEXTVIEW_WIDTH =
        context.resources.getDimensionPixelSize(R.dimen.liveshow_consult_authorview_goodat_icon)
    /**
     * Horizontal margins added to the measured answer-count text to get the star row width.
     */
    private val STAR_VIEW_NOT_TEXTVIEW_WIDTH =
        context.resources.getDimensionPixelSize(R.dimen.liveshow_consult_authorview_marginleft) + context.resources.getDimensionPixelSize(
            R.dimen.liveshow_consult_authorview_marginright)
    /**
     * Fixed space beside the name in a followed card (margins, avatar, name margin). getViewWidth
     * adds it to the name width; layoutCard subtracts it from cardWidth.
     */
    private val FOLLOWED_CARD_IS_MAX_AUTHOR_NAME_MAX_WIDTH =
        context.resources.getDimensionPixelSize(R.dimen.liveshow_consult_authorview_marginleft) +
                context.resources.getDimensionPixelSize(R.dimen.liveshow_consult_authorview_marginright) +
                context.resources.getDimensionPixelSize(R.dimen.liveshow_consult_host_avatar_width) +
                context.resources.getDimensionPixelSize(R.dimen.liveshow_consult_host_name_marginleft)
    /**
     * Fixed name width used when a followed card has reached IS_FOLLOW_MAX_WIDTH.
     */
    private val FOLLOWED_CARD_NOT_MAX_AUTHOR_NAME_MAX_WIDTH =
        context.resources.getDimensionPixelSize(R.dimen.liveshow_consult_followed_card_not_max_author_name_max_width)

    /**
     * Same fixed space as above plus the follow button width and its margin, for a card whose
     * button is still shown.
     */
    private val NOT_FOLLOWED_CARD_IS_MAX_AUTHOR_NAME_MAX_WIDTH =
        context.resources.getDimensionPixelSize(R.dimen.liveshow_consult_authorview_marginleft) +
                context.resources.getDimensionPixelSize(R.dimen.liveshow_consult_authorview_marginright) +
                context.resources.getDimensionPixelSize(R.dimen.liveshow_consult_host_avatar_width) +
                context.resources.getDimensionPixelSize(R.dimen.liveshow_consult_host_name_marginleft) +
                context.resources.getDimensionPixelSize(R.dimen.liveshow_consult_host_follow_width) +
                context.resources.getDimensionPixelSize(R.dimen.liveshow_consult_host_follow_marginleft)
    /**
     * Fixed name width used when a not-followed card has reached NOT_FOLLOW_MAX_WIDTH.
     */
    private val NOT_FOLLOWED_CARD_NOT_MAX_AUTHOR_NAME_MAX_WIDTH =
        context.resources.getDimensionPixelSize(R.dimen.liveshow_consult_not_followed_card_not_max_author_name_max_width)

    /**
     * Upper bounds for the card width, one for each follow state.
     */
    private val IS_FOLLOW_MAX_WIDTH =
        context.resources.getDimensionPixelSize(R.dimen.liveshow_consult_is_follow_max_width)
    private val NOT_FOLLOW_MAX_WIDTH =
        context.resources.getDimensionPixelSize(R.dimen.liveshow_consult_not_follow_max_width)

    /**
     * initView must run first: it assigns the lateinit views that updateRes touches. The lazy
     * followAnim delegate is declared below this block, so nothing called from init may reach
     * setFollowState.
     */
    init {
        initView()
        updateRes()
    }

    /**
     * Called on Detach so the view can be reused: blanks the name, shows the follow text and puts
     * back the default portrait. It does not change follow state or stop the flipper.
     */
    private fun clearData() {
        isShow = false
        isFirstIn = true
        authorName.text = ""
        followBtnText.visibility = View.VISIBLE
        authorAvatar.setImageResource(R.drawable.liveshow_menu_login_portrait)
    }

    /**
     * Counts the items that could go in the flipper. The star row counts when isDisplay is not 0,
     * starRating is non-empty and answerNum is non-empty and not "0". Example: sign and good-at
     * set, answerNum "0" gives 2. A null starInfo passes the isDisplay test but fails on the empty
     * rating.
     */
    private fun getFlipperCount(advisoryInfo: LiveUserInfo.AdvisoryInfo?): Int {
        if (advisoryInfo == null) return 0
        var count = 0
        if (!TextUtils.isEmpty(advisoryInfo.signInfo)) count++
        if (!TextUtils.isEmpty(advisoryInfo.beGoodAt)) count++
        val starInfo = advisoryInfo.starInfo
        if ((starInfo?.isDisplay != 0) && !TextUtils.isEmpty(starInfo?.starRating) && !TextUtils.isEmpty(
                advisoryInfo.answerNum) && advisoryInfo.answerNum != "0")
            count++
        return count
    }

    /**
     * Each candidate width is a measured text plus its fixed surroundings. The widest is taken,
     * then capped by the follow-state maximum. Example, not followed: name 120 + 200 = 320,
     * good-at 250 + 20 = 270, cap 300, so min(300, 320) = 300. It reads the texts currently set,
     * so it only reflects new data after setData; the result is also stored in cardWidth.
     */
    private fun getViewWidth(): Float {
        val mAuthorNameWidth = measureAuthorNameWidth() + FOLLOWED_CARD_IS_MAX_AUTHOR_NAME_MAX_WIDTH
        val nextAuthorNameWidth = measureAuthorNameWidth() + NOT_FOLLOWED_CARD_IS_MAX_AUTHOR_NAME_MAX_WIDTH
        val nextGoodAtWidth = measureGoodAtWidth() + AUTHENTICATION_AND_GOODAT_NOT_TEXTVIEW_WIDTH
        val nextAuthenticationWidth = measureAuthenticationWidth() + AUTHENTICATION_AND_GOODAT_NOT_TEXTVIEW_WIDTH
        val lineStarWidth = measureLineStarWidth() + STAR_VIEW_NOT_TEXTVIEW_WIDTH
        var viewWidth = 0f
        if (isFollow) {
            viewWidth =
                Math.min(IS_FOLLOW_MAX_WIDTH.toFloat(),
                    Math.max(Math.max(Math.max(mAuthorNameWidth, nextAuthenticationWidth), nextGoodAtWidth),
                        lineStarWidth))
            if (viewWidth < FOLLOWED_CARD_IS_MAX_AUTHOR_NAME_MAX_WIDTH) {
                viewWidth = IS_FOLLOW_MAX_WIDTH.toFloat()
            }
        } else {
            viewWidth =
                Math.min(NOT_FOLLOW_MAX_WIDTH.toFloat(),
                    Math.max(Math.max(Math.max(nextAuthorNameWidth, nextAuthenticationWidth), nextGoodAtWidth),
                        lineStarWidth))
            if (viewWidth < NOT_FOLLOWED_CARD_IS_MAX_AUTHOR_NAME_MAX_WIDTH) {
                viewWidth = NOT_FOLLOW_MAX_WIDTH.toFloat()
            }
        }
        cardWidth = viewWidth.toInt()
        return viewWidth
    }

    /**
     * The views are found on this view, so inflateLayout must attach its layout to this before any
     * lookup.
     */
    private fun initView() {
        orientation = VERTICAL
        authorContainer = inflateLayout()
        rightArrow = findViewById(R.id.right_arrow_icon)
        rightArrowPrams = rightArrow.layoutParams as RelativeLayout.LayoutParams
        describeLl = findViewById(R.id.liveshow_consult_host_avatar_describe_ll)
        authorAvatar = findViewById(R.id.liveshow_consult_host_avatar_iv)
        container = findViewById(R.id.liveshow_consult_live_host_container)
        avatarVipIcon = findViewById(R.id.liveshow_consult_host_avatar_vip_icon)
        authorName = findViewById(R.id.liveshow_consult_host_name_iv)
        authenticationView = findViewById(R.id.authorview_authentication_layout)
        authenticationTv = findViewById(R.id.liveshow_consult_authentication_tv)
        goodAtView = findViewById(R.id.good_at_layout)
        goodAtTv = findViewById(R.id.liveshow_consult_good_at_tv)

        describeViewFlipper = findViewById(R.id.avatar_describe_viewflipper)
        describeViewFlipper.setAutoStart(false)
        authenticationFlipperItemView = findViewById(R.id.authorview_authentication_layout_viewflipper_item)
        authenticationFlipperItemTv =
            authenticationFlipperItemView.findViewById(R.id.liveshow_consult_authentication_tv)
        goodAtFlipperItemView = findViewById(R.id.good_at_layout_viewflipper_item)
        goodAtFlipperItemTv = goodAtFlipperItemView.findViewById(R.id.liveshow_consult_good_at_tv)

        ratingStarTotalView = findViewById(R.id.rating_layout)
        ratingStarView = findViewById(R.id.consult_rating_star)
        ratingStarViewTv = findViewById(R.id.consult_rating_soc)
        ratingStarConsultTv = findViewById(R.id.consult_times)

        flipperRatingStarTotalView = findViewById(R.id.rating_layout_viewflipper_item)
        flipperRatingStar = flipperRatingStarTotalView.findViewById(R.id.consult_rating_star)
        flipperRatingStarTv = flipperRatingStarTotalView.findViewById(R.id.consult_rating_soc)
        flipperConsultTv = flipperRatingStarTotalView.findViewById(R.id.consult_times)

        followBtn = findViewById(R.id.liveshow_consult_host_follow_btn)
        followBtnText = findViewById(R.id.liveshow_consult_host_follow_tv)
        followProgress = findViewById(R.id.liveshow_consult_following)

        // Requests the opposite of the text's selected flag, shows the spinner until render
        // receives Result, Error or Intercept, then logs the click with the pre-click selection.
        followBtn.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                if (FastClickHelper.isFastClick()) {
                    return
                }
                val id = followId ?: ""
                val type = followType ?: ""
                val selected = followBtnText.isSelected
                liveStore?.dispatch(LiveAction.FollowAction.Follow(id, uid ?: "", uk ?: "", type, !selected))
                setFollowState(2)

                liveStore?.dispatch(LiveAction.FollowBtnUbcAction.FollowBtnClick(hostId ?: "", selected, 1))
            }
        })
        // inflate with attachToRoot true returns the root, so by default authorContainer is this
        // view and this listener covers the whole card.
        authorContainer.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                if (FastClickHelper.isFastClick()) {
                    return
                }
                // For a consult live with a non-empty infoCard URL, opens that page and logs which
                // layout was showing; in every other case it falls through to the generic
                // anchor-clicked action.
                if (liveStore?.state?.liveBean?.isConsultLive() == true) {
                    val infoCard = liveStore?.state?.liveBean?.anchorUserInfo?.advisoryInfo?.infoCard
                    if (!TextUtils.isEmpty(infoCard)) {
                        infoCard?.let {
                            liveStore?.dispatch(LiveAction.CommonWebAction("", 1, it, true, true))
                        }
                        template = if (describeViewFlipper.isFlipping) "2" else "1"
                        liveStore?.dispatch(LiveAction.ClickInfoCardItem("introduction", template))
                        return
                    }
                }
                liveStore?.dispatch(LiveAction.FollowAction.Clicked(
		    hostId ?: "",
		    followName ?: "",
		    false,
		    null,
		    followId,
		    followType,
		    uk))
            }
        })
        layoutCard()
    }

    /**
     * Measures the current text with the view's own paint; returns 0 when there is no text.
     */
    private fun measureAuthenticationWidth(): Float {
        if (authenticationTv.text == null || authenticationTv.paint == null || authenticationTv.text.toString() == null) {
            return 0f
        }
        val textWidth = authenticationTv.paint.measureText(authenticationTv.text.toString())
        return textWidth
    }

    private fun measureAuthorNameWidth(): Float {
        if (authorName.text == null || authorName.paint == null || authorName.text.toString() == null) {
            return 0f
        }
        val textWidth = authorName.paint.measureText(authorName.text.toString())
        return textWidth
    }

    private fun measureGoodAtWidth(): Float {
        if (goodAtTv.text == null || goodAtTv.paint == null || goodAtTv.text.toString() == null) {
            return 0f
        }
        val textWidth = goodAtTv.paint.measureText(goodAtTv.text.toString())
        return textWidth
    }

    /**
     * Measures only the answer-count text; the rating number and stars are covered by
     * STAR_VIEW_NOT_TEXTVIEW_WIDTH alone.
     */
    private fun measureLineStarWidth(): Float {
        if (ratingStarConsultTv.text == null || ratingStarConsultTv.paint == null || ratingStarConsultTv.text.toString() == null) {
            return 0f
        }
        val textWidth = ratingStarConsultTv.paint.measureText(ratingStarConsultTv.text.toString())
        return textWidth
    }

    /**
     * isFullScreen is set before setData, because setData reads it to choose between the delayed
     * stacked phase and the flipper.
     */
    private fun onOrientationChange(state: LiveState) {
        if (state.screen == Screen.HFull) {
            isFullScreen = true
            authenticationView.visibility = View.GONE
            goodAtView.visibility = View.GONE
            ratingStarTotalView.visibility = View.GONE
            describeViewFlipper.visibility = View.VISIBLE
            state.liveBean?.let {
                setData(it)
                updateRes()
            }
        } else {
            isFullScreen = false
            state.liveBean?.let {
                setData(it)
                updateRes()
            }
        }
    }

    /**
     * Fills the card from bean. It may run twice for the same bean: once stacked with isFirstIn
     * true, then again from the 10-second callback with isFirstIn false.
     */
    private fun setData(bean: LiveBean) {
        isShow = true
        val userInfo = bean.anchorUserInfo
        portraitImage = userInfo?.portraitInfo?.image33
        followId = userInfo?.followId
        followType = userInfo?.followType
        uk = userInfo?.uk
        uid = userInfo?.uid
        followName = userInfo?.userName
        hostId = userInfo?.uid

        // Trimmed; a missing userInfo leaves the name empty.
        authorName.text = userInfo?.nickname?.trim()

        val relationInfo = bean.liveRelationInfo

        // Only followStatus 1 counts as followed; null or any other value shows the follow button.
        setFollowState(if (relationInfo?.followStatus == 1) 1 else 0)

        // Hidden by default; only the multi-item flipper branch shows it again.
        describeViewFlipper.visibility = View.GONE

        val advisoryInfo = userInfo?.advisoryInfo
        // With neither sign nor good-at text, the whole description area is hidden and the ranking
        // entrance is requested at once, even if star data exists.
        if (advisoryInfo == null || (TextUtils.isEmpty(advisoryInfo.beGoodAt) && TextUtils.isEmpty(
                advisoryInfo.signInfo))) {
            describeLl.visibility = View.GONE
            rightArrow.visibility = View.GONE
            authenticationView.visibility = View.GONE
            goodAtView.visibility = View.GONE
            describeViewFlipper.visibility = View.GONE
            ratingStarTotalView.visibility = View.GONE
            flipperRatingStarTotalView.visibility = View.GONE
            liveStore?.dispatch(ConsultAction.TopBarAction.StartShowRankingEntrance)
        } else {
            container.visibility = View.VISIBLE
            describeLl.visibility = View.VISIBLE
            rightArrow.visibility = View.VISIBLE
            // Each stacked item, and the VIP badge, shows only while isFirstIn is true, so the
            // second run hides all of them.
            if (!TextUtils.isEmpty(advisoryInfo.avatarVip) && isFirstIn) {
                avatarVipIcon.visibility = View.VISIBLE
                avatarVipIcon.setImageURI(advisoryInfo.avatarVip)
            } else {
                avatarVipIcon.visibility = View.GONE
            }

            if (!TextUtils.isEmpty(advisoryInfo.beGoodAt) && isFirstIn) {
                goodAtView.visibility = View.VISIBLE
                goodAtTv.text = BE_GOOD_AT + advisoryInfo.beGoodAt
            } else {
                goodAtView.visibility = View.GONE
            }
            if (!TextUtils.isEmpty(advisoryInfo.signInfo) && isFirstIn) {
                authenticationView.visibility = View.VISIBLE
                authenticationTv.text = AUTHENTICATE + advisoryInfo.signInfo
            } else {
                authenticationView.visibility = View.GONE
            }
            val starInfo = advisoryInfo.starInfo
            // The rating string is shown as text and also parsed to a float for the stars; a null
            // rating gives 0 stars.
            if ((starInfo?.isDisplay == 0) || TextUtils.isEmpty(starInfo?.starRating) || advisoryInfo.answerNum.equals(
                    "0") || !isFirstIn) {
                ratingStarTotalView.visibility = View.GONE
            } else {
                ratingStarTotalView.visibility = View.VISIBLE

                val resources = this@ConsultTopBarAuthorView.resources
                ratingStarConsultTv.text =
                    resources.getString(R.string.liveshow_topbar_consult_answer_num_text, advisoryInfo.answerNum)
                ratingStarViewTv.text = starInfo?.starRating
                ratingStarView.setRating(starInfo?.starRating?.toFloat() ?: 0f)
            }
            // With more than one item, a first display outside full screen posts a 10-second
            // callback that clears isFirstIn and reruns setData with the same bean.
            // View.getHandler is null while detached, so nothing is posted and the stacked layout
            // stays.
            if (getFlipperCount(advisoryInfo) > 1) {
                if (!isFullScreen && isFirstIn) {
                    // After the first display, switch to the flipping layout
                    handler?.postDelayed(Runnable {
                        isFirstIn = false
                        setData(bean)
                    }, 10 * 1000L)
                } else {
                    isFirstIn = false
                    // Flipper layout: arrow gets a 5 dp bottom margin and all stacked rows are
                    // hidden.
                    rightArrowPrams.bottomMargin = BdPlayerUtils.dp2px(this, 5f)
                    rightArrow.layoutParams = rightArrowPrams
                    goodAtView.visibility = View.GONE
                    authenticationView.visibility = View.GONE
                    ratingStarTotalView.visibility = View.GONE
                    describeViewFlipper.visibility = View.VISIBLE
                    // Clearing first lets repeated calls re-add the same item views; addView of a
                    // view that already has a parent throws. Items are added in the order sign,
                    // good-at, rating.
                    describeViewFlipper.removeAllViews()
                    if (describeViewFlipper.isFlipping) {
                        describeViewFlipper.stopFlipping()
                    }
                    if (TextUtils.isEmpty(advisoryInfo.signInfo)) {
                        authenticationFlipperItemView.visibility = View.GONE
                    } else {
                        describeViewFlipper.addView(authenticationFlipperItemView)
                        authenticationFlipperItemView.visibility = View.VISIBLE
                        authenticationFlipperItemTv.text = AUTHENTICATE + advisoryInfo.signInfo
                    }
                    if (TextUtils.isEmpty(advisoryInfo.beGoodAt)) {
                        goodAtFlipperItemView.visibility = View.GONE
                    } else {
                        describeViewFlipper.addView(goodAtFlipperItemView)
                        goodAtFlipperItemView.visibility = View.VISIBLE
                        goodAtFlipperItemTv.text = BE_GOOD_AT + advisoryInfo.beGoodAt
                    }
                    val starInfoFlipperItem = advisoryInfo.starInfo
                    // Same star test as getFlipperCount, so the flipper holds exactly the items
                    // that were counted.
                    if ((starInfoFlipperItem?.isDisplay == 0) || TextUtils.isEmpty(starInfoFlipperItem?.starRating) || TextUtils.isEmpty(
                            advisoryInfo.answerNum) || advisoryInfo.answerNum.equals("0")) {
                        flipperRatingStarTotalView.visibility = View.GONE
                    } else {
                        describeViewFlipper.addView(flipperRatingStarTotalView)
                        flipperRatingStarTotalView.visibility = View.VISIBLE
                        val resources = this@ConsultTopBarAuthorView.resources
                        flipperConsultTv.text =
                            resources.getString(R.string.liveshow_topbar_consult_answer_num_text, advisoryInfo.answerNum)
                        flipperRatingStarTv.text = starInfoFlipperItem?.starRating
                        flipperRatingStar.setRating(starInfoFlipperItem?.starRating?.toFloat() ?: 0f)
                    }
                    // The ranking entrance is requested 500 ms after flipping starts.
                    describeViewFlipper.startFlipping()
                    handler?.postDelayed(object : Runnable {
                        override fun run() {
                            liveStore?.dispatch(ConsultAction.TopBarAction.StartShowRankingEntrance)
                        }
                    }, 500)
                }
            } else {
                // With one item or fewer, no flipper is used and the ranking entrance is requested
                // immediately.
                liveStore?.dispatch(ConsultAction.TopBarAction.StartShowRankingEntrance)
            }
        }
        // requestLayout makes onMeasure rerun getViewWidth with the new texts and follow state.
        if (bean.liveRelationInfo != null && 1 == relationInfo?.followStatus) {
            isFollow = true
            requestLayout()
            invalidate()
        } else {
            isFollow = false
            requestLayout()
            invalidate()
        }
    }

    /**
     * 0 shows an unselected follow button, 1 hides the button, 2 shows the spinner and leaves
     * isFollow as it was. Any earlier spin is stopped first; other values only stop it.
     */
    private fun setFollowState(@FollowType state: Int) {
        followProgress.clearAnimation()
        followAnim.cancel()
        when (state) {
            0 -> {
                setFollow(R.string.liveshow_follow, false)
                followBtn.visibility = View.VISIBLE
                isFollow = false
                layoutCard()
            }
            1 -> {
                followBtn.visibility = View.GONE
                isFollow = true
                layoutCard()
            }
            2 -> {
                layoutCard()
                setFollowing()
            }
        }
    }

    /**
     * One full turn per second about the view centre, repeating forever at constant speed.
     */
    private val followAnim: RotateAnimation by lazy {
        RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f).apply {
            duration = 1000
            repeatMode = Animation.RESTART
            repeatCount = Animation.INFINITE
            interpolator = LinearInterpolator()
        }
    }

    /**
     * Hides the label and spins the progress view in place of it.
     */
    private fun setFollowing() {
        followBtnText.visibility = View.GONE
        followProgress.visibility = View.VISIBLE
        followProgress.startAnimation(followAnim)
        followBtn.isSelected = false
    }

    open fun inflateLayout(): View {
        return LayoutInflater.from(context).inflate(R.layout.liveshow_consult_topbar_authorview_layout, this, true)
    }

    /**
     * After recomputing the width, sizes the name: a card at its cap uses the fixed name width;
     * otherwise the name gets cardWidth minus the fixed space. Example: not followed, cardWidth
     * 250, space 200, so name width 50. The four description text views all get cardWidth minus
     * the icon width, and each must sit in a RelativeLayout because of the casts.
     */
    fun layoutCard() {
        getViewWidth()
        if (LiveSdkRuntime.isDebug()) {
            val log = "ViewWidth: $width"
        }
        if (isFollow) {
            if (cardWidth >= IS_FOLLOW_MAX_WIDTH) {
                val followNameLayoutPrams = authorName.layoutParams
                if (followNameLayoutPrams != null) {
                    followNameLayoutPrams.width = FOLLOWED_CARD_NOT_MAX_AUTHOR_NAME_MAX_WIDTH
                    authorName.maxWidth = FOLLOWED_CARD_NOT_MAX_AUTHOR_NAME_MAX_WIDTH
                    authorName.layoutParams = followNameLayoutPrams
                }
            } else {
                val followNameLayoutPrams = authorName.layoutParams
                if (followNameLayoutPrams != null) {
                    followNameLayoutPrams.width = cardWidth - FOLLOWED_CARD_IS_MAX_AUTHOR_NAME_MAX_WIDTH
                    authorName.maxWidth = cardWidth - FOLLOWED_CARD_IS_MAX_AUTHOR_NAME_MAX_WIDTH
                    authorName.layoutParams = followNameLayoutPrams
                }
            }
        } else {
            if (cardWidth >= NOT_FOLLOW_MAX_WIDTH) {
                val followNameLayoutPrams = authorName.layoutParams
                if (followNameLayoutPrams != null) {
                    followNameLayoutPrams.width = NOT_FOLLOWED_CARD_NOT_MAX_AUTHOR_NAME_MAX_WIDTH
                    authorName.maxWidth = NOT_FOLLOWED_CARD_NOT_MAX_AUTHOR_NAME_MAX_WIDTH
                    authorName.layoutParams = followNameLayoutPrams
                }
            } else {
                val followNameLayoutPrams = authorName.layoutParams
                if (followNameLayoutPrams != null) {
                    followNameLayoutPrams.width = cardWidth - NOT_FOLLOWED_CARD_IS_MAX_AUTHOR_NAME_MAX_WIDTH
                    authorName.maxWidth = cardWidth - NOT_FOLLOWED_CARD_IS_MAX_AUTHOR_NAME_MAX_WIDTH
                    authorName.layoutParams = followNameLayoutPrams
                }

            }
        }
        val layoutParams = goodAtTv.layoutParams as RelativeLayout.LayoutParams
        layoutParams.width = cardWidth - AUTHENTICATION_AND_GOODAT_NOT_TEXTVIEW_WIDTH
        goodAtTv.maxWidth = cardWidth - AUTHENTICATION_AND_GOODAT_NOT_TEXTVIEW_WIDTH
        goodAtTv.layoutParams = layoutParams

        val layoutParams1 = authenticationFlipperItemTv.layoutParams as RelativeLayout.LayoutParams
        layoutParams1.width = cardWidth - AUTHENTICATION_AND_GOODAT_NOT_TEXTVIEW_WIDTH
        authenticationFlipperItemTv.maxWidth = cardWidth - AUTHENTICATION_AND_GOODAT_NOT_TEXTVIEW_WIDTH
        authenticationFlipperItemTv.layoutParams = layoutParams1

        val layoutParams2 = authenticationTv.layoutParams as RelativeLayout.LayoutParams
        layoutParams2.width = cardWidth - AUTHENTICATION_AND_GOODAT_NOT_TEXTVIEW_WIDTH
        authenticationTv.maxWidth = cardWidth - AUTHENTICATION_AND_GOODAT_NOT_TEXTVIEW_WIDTH
        authenticationTv.layoutParams = layoutParams2

        val layoutParams3 = goodAtFlipperItemTv.layoutParams as RelativeLayout.LayoutParams
        layoutParams3.width = cardWidth - AUTHENTICATION_AND_GOODAT_NOT_TEXTVIEW_WIDTH
        goodAtFlipperItemTv.maxWidth = cardWidth - AUTHENTICATION_AND_GOODAT_NOT_TEXTVIEW_WIDTH
        goodAtFlipperItemTv.layoutParams = layoutParams3
        invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    /**
     * Stops the flipper and drops pending callbacks, including the 10-second switch and the
     * ranking dispatch. If the switch is dropped, isFirstIn stays true.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        describeViewFlipper.stopFlipping()
        describeViewFlipper.visibility = View.GONE
        handler?.removeCallbacksAndMessages(null)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
    }

    /**
     * The width spec from the parent is replaced with AT_MOST of the computed card width, so the
     * card never exceeds it; cardWidth is also refreshed on each pass.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (LiveSdkRuntime.isDebug()) {
            val log = "size: ${MeasureSpec.getSize(widthMeasureSpec)}" + "ViewWidth: $width"
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(getViewWidth().toInt(), MeasureSpec.AT_MOST), heightMeasureSpec)
    }

    /**
     * Runs the global color filter helper on the avatar, clears any filter left on its current
     * drawable, then reloads portraitImage and the spinner drawable.
     */
    fun updateRes() {
        GlobalColorFilterUtils.invokeGlobalColorFilterMethod(authorAvatar, false)
        authorAvatar.drawable?.let {
            it.colorFilter = null
        }
        authorAvatar.setImageURI(portraitImage)
        LiveUIUtils.setImageResource(followProgress as? ImageView, R.drawable.liveshow_follow_loading)
    }

    /**
     * Selected marks the followed look on both label and button; the spinner is hidden.
     */
    private fun setFollow(@StringRes text: Int, follow: Boolean) {
        followBtnText.setText(text)
        followBtnText.isSelected = follow
        followBtn.isSelected = follow
        followBtnText.visibility = View.VISIBLE
        followProgress.visibility = View.GONE
    }

    /**
     * Follow outcomes are applied only when the action's id equals the current followId, so
     * results for another anchor are ignored.
     */
    override fun render(state: LiveState) {
        when (val action = state.action) {
            is LiveAction.PlayerAction.Created -> {
                state.liveBean?.let {
                    setData(it)
                    updateRes()
                }
                liveStore?.dispatch(LiveAction.ShowInfoCardItem("introduction"))
            }
            is LiveAction.CoreAction.ResSuccess -> {
                // Fills from the response bean and logs the button exposure with its follow
                // status.
                setData(action.data)
                val isFollow = action.data.liveRelationInfo?.followStatus == 1
                liveStore?.dispatch(LiveAction.FollowBtnUbcAction.FollowBtnShow(hostId ?: "", isFollow, 1))
            }
            is LiveAction.CoreAction.Detach -> clearData()
            is LiveAction.FollowAction.Result -> {
                if ((followId ?: "") == action.action.id) {
                    setFollowState(if (action.action.isFollow) 1 else 0)
                }
            }
            is LiveAction.FollowAction.Error -> {
                if ((followId ?: "") == action.action.id) {
                    setFollowState(if (!action.action.isFollow) 1 else 0)
                }
            }
            is LiveAction.Intercept -> {
                val originAction = action.action
                if (originAction is LiveAction.FollowAction.Follow) {
                    if ((followId ?: "") == originAction.id) {
                        setFollowState(if (!originAction.isFollow) 1 else 0)
                    }
                }
            }
            is LiveAction.Orientation -> if (isShow) onOrientationChange(state)
        }

    }

    /**
     * Label prefixes prepended to signInfo and beGoodAt in both the stacked rows and the flipper
     * items.
     */
    companion object {
        const val AUTHENTICATE = "认证："
        const val BE_GOOD_AT = "擅长："
    }
}
