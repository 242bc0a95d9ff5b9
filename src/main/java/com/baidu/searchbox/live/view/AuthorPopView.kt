/*
 * Shows a pop-up card for one user in a live room: name, avatar, first medal, signature,
 * follow/fans/du-value counts, an author level badge, and follow, chat, silence and report zones.
 * The init block inflates the layout, looks up the child views, sends most of their clicks to
 * onClick, then applies skin resources; setScreen applies them again for the given screen. Callers
 * set followSwitch and rankType, then push data with setData and optionally setDuValue. Forwarded
 * clicks all reach the one listener from setClickListener, which must tell views apart by id. The
 * follow button has its own handler that may ask for confirmation before showing the in-progress
 * state and forwarding the click.
 */
package com.baidu.searchbox.live.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.Animatable
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.content.DialogInterface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.baidu.live.utils.BdUtilHelper
import com.baidu.live.utils.GlobalColorFilterUtils
import com.baidu.live.utils.UtilHelper
import com.baidu.searchbox.live.author.AuthorLevelBadgeView
import com.baidu.searchbox.live.author.getAuthorLevel
import com.baidu.searchbox.live.data.bean.UserInfoBean
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.utils.FastDoubleClickUtils
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.utils.LiveUtils
import com.baidu.searchbox.live.utils.NumberUtils
import com.baidu.searchbox.live.utils.SkinUtils
import com.baidu.searchbox.live.widget.LiveDialog
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo

/**
 * The class and inflateLayout are open, so a subclass can supply another layout, but that layout
 * must still contain every id initView looks up, because nearly all of those fields are non-null
 * lateinit views.
 */
open class AuthorPopView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * 主播关注开关，由外部控制
     */
    var followSwitch = false

    /**
     * In HFull it gets the landscape background, otherwise the bottom mask background; its clicks
     * are forwarded like the other zones.
     */
    private lateinit var mRealRootView: View
    private lateinit var mLayerRootView: View
    private lateinit var mFollowBtnView: TextView
    /**
     * Visible only in follow state 2, the in-progress state; states 0 and 1 hide it again.
     */
    private lateinit var mFollowProgress: View
    private lateinit var mFollowZones: View
    private lateinit var mActionZones: View
    private lateinit var mChatBtnView: TextView
    private lateinit var mChatZones: View
    /**
     * Nullable, unlike the other views, so a layout without this id still inflates; its listener
     * is attached with a safe call.
     */
    private var mHomepageBtn: TextView? = null

    private lateinit var mUserInfoView: View
    private lateinit var mUserNameTextView: TextView
    private lateinit var mSignatureTextView: TextView
    /**
     * setDuValue replaces this parent's background with a transparent one.
     */
    private lateinit var mUserIconViewPatent: View
    private lateinit var mUserIconView: SimpleDraweeView
    private lateinit var mPlusVipView: ImageView
    private lateinit var mGenderView: ImageView
    private lateinit var mIvMedal: SimpleDraweeView

    private lateinit var mSilenceZones: View
    private lateinit var mReportZones: View
    // 作者level
    private lateinit var mAuthorLevelBadge: AuthorLevelBadgeView

    private lateinit var mFollowNumTextView: TextView
    private lateinit var mFollowNumTextViewTag: TextView
    private lateinit var mFansNumTextView: TextView
    private lateinit var mFansNumTextViewTag: TextView
    private lateinit var mDuValueTextView: TextView
    private lateinit var mDuValueTextViewTag: TextView
    private lateinit var mFollowNumZones: View
    private lateinit var mFansNumZones: View
    private lateinit var mDuValueZones: View
    /**
     * Hidden in setData when the shown user is the current user, and never shown again by this
     * class.
     */
    private lateinit var mSplitLine: TextView
    /**
     * Single receiver for every click this view forwards, including the follow button after its
     * optional confirmation; when null, clicks are dropped.
     */
    private var listener: OnClickListener? = null
    /**
     * Last bean passed to setData; the follow handler reads nickName and hasFollowed from it, so a
     * tap before setData goes straight to the in-progress state.
     */
    private var mUserInfoBean: UserInfoBean? = null
    /**
     * Null until setScreen is called, so the initRes call made during construction always takes
     * the non-HFull branch.
     */
    private var screen: Screen? = null

    private var reportListener: OnReportOperatorListener? = null

    /**
     * Called from setData whenever the report zone ends up visible, which happens for any user who
     * is not the current user.
     */
    interface OnReportOperatorListener {
        fun onReportShow(userBean: UserInfoBean)
    }

    /**
     * initView has to run first, because initRes writes to the lateinit views that initView
     * assigns.
     */
    init {
        initView()
        initRes()
    }

    /**
     * Runs from init and again from setScreen. The HFull branch does not reset mUserInfoView or
     * mLayerRootView, so after switching to HFull they keep the backgrounds set by an earlier
     * non-HFull call.
     */
    private fun initRes() {
        if (screen == Screen.HFull) {
            SkinUtils.setBackgroundResource(mRealRootView, R.drawable.liveshow_account_user_layer_land_bg)
        } else {
            SkinUtils.setBackgroundResource(mUserInfoView, R.drawable.liveshow_account_user_layer_vertical_bg)
            SkinUtils.setBackgroundResource(mLayerRootView, android.R.color.transparent)
            SkinUtils.setBackgroundResource(mRealRootView, R.drawable.liveshow_liveroom_bottom_mask_bg)
        }
        SkinUtils.setBackgroundColor(mActionZones, R.color.liveshow_alc50)
        SkinUtils.setViewTextColor(mUserNameTextView, R.color.liveshow_alc51)
        SkinUtils.setViewTextColor(mSignatureTextView, R.color.liveshow_alc78)
        SkinUtils.setImageResource(mPlusVipView, R.drawable.liveshow_plus_v_max)
        SkinUtils.setViewTextColor(mFansNumTextView, R.color.liveshow_alc51)
        SkinUtils.setViewTextColor(mFansNumTextViewTag, R.color.liveshow_alc78)
        SkinUtils.setViewTextColor(mFollowNumTextView, R.color.liveshow_alc51)
        SkinUtils.setViewTextColor(mFollowNumTextViewTag, R.color.liveshow_alc78)
        SkinUtils.setViewTextColor(mDuValueTextView, R.color.liveshow_alc51)
        SkinUtils.setViewTextColor(mDuValueTextViewTag, R.color.liveshow_alc78)
        (mUserIconView.hierarchy as? GenericDraweeHierarchy)?.roundingParams?.apply {
            setBorderColor(SkinUtils.getColor(resources, R.color.liveshow_host_avatar_border))
            (mUserIconView.hierarchy as? GenericDraweeHierarchy)?.roundingParams = this
        }
        // Passes false to the global color filter helper, then also clears any filter on the
        // avatar's current drawable.
        GlobalColorFilterUtils.invokeGlobalColorFilterMethod(mUserIconView, false)
        mUserIconView.drawable?.apply {
            colorFilter = null
        }

    }

    private fun initView() {
        inflateLayout()
        id = R.id.liveshow_cmp_author_pop
        // 关注、聊天
        mActionZones = findViewById(R.id.account_action_zones)
        mFollowZones = findViewById(R.id.account_follow_zones)
        mFollowBtnView = findViewById(R.id.account_follow_view)
        mFollowProgress = findViewById(R.id.account_follow_progress_bar)
        mChatZones = findViewById(R.id.account_chat_zones)
        mChatBtnView = findViewById(R.id.account_chat_view)
        mHomepageBtn = findViewById(R.id.account_homepage_view)
        mSplitLine = findViewById(R.id.split_line)

        // 关注数量、粉丝数量、度值
        mFollowNumTextView = findViewById(R.id.relation_follow_num)
        mFollowNumTextViewTag = findViewById(R.id.relation_follow_text)
        mFansNumTextView = findViewById(R.id.relation_fans_num)
        mFansNumTextViewTag = findViewById(R.id.relation_fans_text)
        mDuValueTextView = findViewById(R.id.relation_du_value_num)
        mDuValueTextViewTag = findViewById(R.id.relation_du_value_text)
        mFollowNumZones = findViewById(R.id.relation_follow_zones)
        mFansNumZones = findViewById(R.id.relation_fans_zones)
        mDuValueZones = findViewById(R.id.relation_du_value_zones)

        // 用户信息
        mUserInfoView = findViewById(R.id.account_user_info_zones)
        mUserNameTextView = findViewById(R.id.account_user_name)
        mSignatureTextView = findViewById(R.id.account_signature_text)
        mUserIconViewPatent = findViewById(R.id.account_user_img_parent)
        mUserIconView = findViewById(R.id.account_user_img)
        mPlusVipView = findViewById(R.id.plus_V_max)

        mSilenceZones = findViewById(R.id.account_silence_zones)
        mReportZones = findViewById(R.id.account_report_zones)

        mGenderView = findViewById(R.id.account_gender)
        mIvMedal = findViewById(R.id.liveshow_account_user_medal_iv)

        // 作者level
        mAuthorLevelBadge = findViewById(R.id.liveshow_author_level_badge)

        mRealRootView = findViewById(R.id.liveshow_author_pop_view)
        mLayerRootView = findViewById(R.id.liveshow_author_pop_view_bg)
        // Each of these views routes to onClick, which forwards the tapped view unchanged, so the
        // receiver must tell them apart by view id.
        mReportZones.setOnClickListener(this)
        mUserNameTextView.setOnClickListener(this)
        mLayerRootView.setOnClickListener(this)
        mChatBtnView.setOnClickListener(this)
        mSilenceZones.setOnClickListener(this)
        mFollowNumZones.setOnClickListener(this)
        mFansNumZones.setOnClickListener(this)
        mUserIconView.setOnClickListener(this)
        mRealRootView.setOnClickListener(this)
        mAuthorLevelBadge.setOnClickListener(this)
        mHomepageBtn?.setOnClickListener(this)


        // The follow button gets its own handler instead of this class's onClick, so it can
        // confirm an unfollow before forwarding.
        mFollowBtnView.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                // Debounces repeated taps so that one tap cannot open two dialogs or send two
                // requests.
                if (FastDoubleClickUtils.isFastDoubleClick()) {
                    return
                }
                // Confirmation is asked only when the user is already followed and has a non-empty
                // nickname. Otherwise the tap goes straight to the request state; for example,
                // hasFollowed = false calls setFollow(2) and forwards at once.
                if (!TextUtils.isEmpty(mUserInfoBean?.nickName) && mUserInfoBean != null && mUserInfoBean!!.hasFollowed) {
                    val builder = SpannableStringBuilder()
                    val name = if (mUserInfoBean != null) mUserInfoBean!!.nickName else null

                    // The message is built from three spans: the prefix and the suffix in
                    // liveshow_alc52, with the nickname between them in a color chosen by
                    // isHaokan.
                    val prefixSpan = SpannableString("\u786e\u5b9a\u4e0d\u518d\u5173\u6ce8 ")
                    prefixSpan.setSpan(
                        ForegroundColorSpan(context.resources.getColor(R.color.liveshow_alc52)),
                        0,
                        prefixSpan.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    builder.append(prefixSpan)

                    val nameSpan = SpannableString(name)
                    if (LiveSdkRuntime.isHaokan()) {
                        nameSpan.setSpan(
                            ForegroundColorSpan(context.resources.getColor(R.color.liveshow_normal_text_color_hk)),
                            0,
                            nameSpan.length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    } else {
                        nameSpan.setSpan(
                            ForegroundColorSpan(context.resources.getColor(R.color.liveshow_box_dialog_message_text_anchor_color)),
                            0,
                            nameSpan.length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    }
                    builder.append(nameSpan)

                    val suffixSpan = SpannableString(" 吗？")
                    suffixSpan.setSpan(
                        ForegroundColorSpan(context.resources.getColor(R.color.liveshow_alc52)),
                        0,
                        suffixSpan.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    builder.append(suffixSpan)

                    // A plain multi-line centered TextView carries the styled message, because it
                    // is passed to the dialog as a custom view.
                    val content = TextView(context)
                    content.textSize = 14f
                    content.text = builder
                    content.isSingleLine = false
                    content.gravity = Gravity.CENTER

                    // Centers the message in a RelativeLayout parent, with 27dp margins on the
                    // left and right.
                    val params = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT
                    )
                    params.addRule(RelativeLayout.CENTER_IN_PARENT)
                    params.leftMargin = LiveUIUtils.dp2px(27f)
                    params.rightMargin = LiveUIUtils.dp2px(27f)

                    // The positive button shows the in-progress state and forwards the original
                    // follow button view v, so the receiver handles an unfollow through the same
                    // path as a follow. The negative button only dismisses.
                    val dialogBuilder = LiveDialog.Builder(context).setTitle(R.string.liveshow_dialog_title).setPositiveButton(R.string.liveshow_dialog_positive, object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface?, which: Int) {
                            setFollow(2)
                            listener?.onClick(v)
                        }
                    }).setNegativeButton(R.string.liveshow_dialog_negative, object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface?, which: Int) {
                            // do nothing
                        }
                    }).setMessageTextColorValue(context.resources.getColor(R.color.liveshow_alc52)).setTitleTextColorValue(context.resources.getColor(R.color.liveshow_alc51)).setNegativeTextColorValue(context.resources.getColor(R.color.liveshow_alc51)).setPositiveTextColorValue(context.resources.getColor(R.color.liveshow_alc71))
                    // Overrides the positive text color set at the end of the chain above, with a
                    // different color depending on isHaokan.
                    if (LiveSdkRuntime.isHaokan()) {
                        dialogBuilder.setPositiveTextColorValue(context.resources.getColor(R.color.liveshow_normal_text_color_hk))
                    } else {
                        dialogBuilder.setPositiveTextColorValue(context.resources.getColor(R.color.liveshow_alc1))
                    }

                    dialogBuilder.show()
                    dialogBuilder.setView(content, params)

                    // The dialog width is the shorter screen side in landscape, or the screen
                    // width in portrait, minus 36dp on each side. For example, landscape 2340x1080
                    // px at density 3 gives 1080 − 216 = 864 px.
                    val screenSize = if (UtilHelper.getRealScreenOrientation(context) == Configuration.ORIENTATION_LANDSCAPE) {
                        LiveUIUtils.getScreenHeight().coerceAtMost(LiveUIUtils.getScreenWidth()) - LiveUIUtils.dp2px(36f) * 2
                    } else {
                        LiveUIUtils.getScreenWidth() - LiveUIUtils.dp2px(36f) * 2
                    }
                    dialogBuilder.setDialogLayoutWidth(screenSize)

                } else {
                    // The non-confirm path has the same effect as the positive button: show the
                    // spinner and forward the tap.
                    setFollow(2)
                    listener?.onClick(v)

                }
            }
        })
    }

    /**
     * Read by setCommonUi, where "1_hour" shows the content count as it does for hosts. It must be
     * set before setData to take effect, and it is separate from the rankType parameter of
     * setDuValue.
     */
    var rankType = ""

    var fromLiveChatView = true


    /**
     * Both branches make the action and chat zones visible and hide silence, so hosts and
     * non-hosts get the same layout here. The relation counts are left untouched, and setData may
     * still hide the zones afterwards for the current user.
     */
    private fun setAdminUi(mUserInfoBean: UserInfoBean) {
        if (mUserInfoBean.isHost) {
            mActionZones.visibility = View.VISIBLE
            mChatZones.visibility = View.VISIBLE
            mSilenceZones.visibility = View.GONE
        } else {
            mActionZones.visibility = View.VISIBLE
            mSilenceZones.visibility = View.GONE
            mChatZones.visibility = View.VISIBLE
        }
    }

    /**
     * An empty or null avatar URL falls back to the bundled default login image instead of leaving
     * the previous image.
     */
    private fun setAvatar(mUserInfoBean: UserInfoBean) {
        if (!TextUtils.isEmpty(mUserInfoBean.avatar)) {
            mUserIconView.setImageURI(Uri.parse(mUserInfoBean.avatar))
        } else {
            mUserIconView.setImageResource(R.drawable.account_user_login_img)
        }
    }

    /**
     * Hosts, and any user while rankType is "1_hour", show the content count, or "0" when the
     * converted text is empty. Everyone else shows the follow count. The matching tag text is
     * switched along with the count.
     */
    private fun setCommonUi(mUserInfoBean: UserInfoBean) {
        if (mUserInfoBean.isHost || TextUtils.equals(rankType, "1_hour")) {
            mActionZones.visibility = View.VISIBLE
            mChatZones.visibility = View.VISIBLE
            mSilenceZones.visibility = View.GONE
            val content = NumberUtils.convertNumber(mUserInfoBean.contentNum)
            if (!TextUtils.isEmpty(content)) {
                mFollowNumTextView.setText(content)
            } else {
                mFollowNumTextView.setText("0")
            }
            mFollowNumTextViewTag.setText(context.getString(R.string.liveshow_user_layer_contentnum_tag))
        } else {
            mActionZones.visibility = View.VISIBLE
            mChatZones.visibility = View.VISIBLE
            mSilenceZones.visibility = View.GONE
            mFollowNumTextView.setText(NumberUtils.convertNumber(mUserInfoBean.followNum))
            mFollowNumTextViewTag.setText(context.getString(R.string.liveshow_user_layer_follows_tag))
        }
    }

    // 0: 未关注, 1: 已关注, 2: 请求中
    @SuppressLint("ResourceAsColor")
    fun setFollow(@FollowType followStatus: Int) {
        // Only 0, 1 and 2 change the button; other values are ignored. State 2 clears the text but
        // leaves the text color alone, so the color from the previous state stays until 0 or 1 is
        // set.
        when (followStatus) {
            1 -> {
                mFollowBtnView.setText(R.string.liveshow_has_followed)
                SkinUtils.setViewTextColor(mFollowBtnView, R.color.liveshow_lc46)
                mFollowProgress.visibility = View.GONE
            }
            2 -> {
                mFollowBtnView.setText("")
                mFollowProgress.visibility = View.VISIBLE
            }
            0 -> {
                mFollowBtnView.setText(R.string.liveshow_unfollow)
                SkinUtils.setViewTextColor(mFollowBtnView, R.color.liveshow_alc86)
                mFollowProgress.visibility = View.GONE
            }
            else -> {
            }
        }
    }

    /**
     * An empty signature falls back to a default string that depends on whether the user is the
     * host.
     */
    private fun setSignature(mUserInfoBean: UserInfoBean) {
        if (TextUtils.isEmpty(mUserInfoBean.signature)) {
            if (mUserInfoBean.isHost) {
                mSignatureTextView.setText(R.string.liveshow_host_signature)
            } else {
                mSignatureTextView.setText(R.string.liveshow_account_other_user_default_sign)
            }
        } else {
            mSignatureTextView.setText(mUserInfoBean.signature)
        }
    }

    // badge start
    private fun updateAuthorLevelBadge(state: LiveState, userInfo: UserInfoBean) {
        // The badge is shown only for hosts whose LiveState yields a level; a non-host, or a host
        // without a level, hides it.
        val authorLevel = if (userInfo.isHost) state.getAuthorLevel() else null
        if (authorLevel != null) {
            mAuthorLevelBadge.setImageUrl(authorLevel.levelImg)
            mAuthorLevelBadge.visibility = View.VISIBLE
        } else {
            mAuthorLevelBadge.visibility = View.GONE
        }
    }

    private fun updateBadge(state: LiveState, userInfo: UserInfoBean) {
        // level
        updateAuthorLevelBadge(state, userInfo)
    }
    // badge end

    open fun inflateLayout(): View {
        // attachToRoot is true, so the inflated children are added to this FrameLayout and the
        // returned view is this container, not the layout's own root.
        val view = LayoutInflater.from(context).inflate(
            R.layout.liveshow_cmp_author_pop,
            this,
            true
        )
        return view
    }

    /**
     * Shared by every view registered in initView; it forwards the tapped view without handling
     * any of them itself.
     */
    override fun onClick(v: View) {
        listener?.onClick(v)
    }

    fun setClickListener(listener: OnClickListener) {
        this.listener = listener
    }

    /**
     * The order matters. The admin/common setup runs first, then the current-user check overrides
     * the action, silence, report and split-line visibility. The report listener fires only after
     * the report zone's final visibility is known. The badge is updated last.
     */
    fun setData(state: LiveState, mUserInfoBean: UserInfoBean) {
        if (followSwitch) {
            mFollowZones.visibility = View.VISIBLE
        } else {
            mFollowZones.visibility = View.GONE
        }
        this.mUserInfoBean = mUserInfoBean
        mUserNameTextView.text = mUserInfoBean.nickName
        setAvatar(mUserInfoBean)

        val medalList = mUserInfoBean.medalList;
        // Only the first medal is used, and only when its URL is non-empty; otherwise the medal
        // view is hidden.
        if (medalList.size > 0 && !TextUtils.isEmpty(medalList.get(0).url)) {
            mIvMedal.visibility = View.VISIBLE
            val builder = Fresco.newDraweeControllerBuilder()
            val listener = object : BaseControllerListener<ImageInfo>() {
                override fun onFinalImageSet(
                    id: String?,
                    imageInfo: ImageInfo?,
                    animation: Animatable?
                ) {
                    // Sizes the medal to a 16dp height, with the width scaled by the image's
                    // aspect ratio. For example, a 48x16 image gives a ratio of 3; at density 2
                    // the height is 32 px and the width is 96 px. A missing or zero-sized image
                    // hides the medal.
                    if (imageInfo != null && imageInfo.height > 0 && imageInfo.width > 0) {
                        val aspectRatio = imageInfo.getWidth().toFloat() / imageInfo.getHeight()
                        mIvMedal.layoutParams.height = BdUtilHelper.dip2px(context, 16f)
                        mIvMedal.layoutParams.width =
                            (BdUtilHelper.dip2px(context, 16f) * aspectRatio).toInt()
                        mIvMedal.setAspectRatio(aspectRatio)
                    } else {
                        mIvMedal.visibility = View.GONE
                    }
                }
            }
            // Passing the old controller lets Fresco reuse it when setData is called again for a
            // new user.
            builder.setOldController(mIvMedal.controller)
            val controller = builder.setControllerListener(
                listener
            ).setUri(Uri.parse(medalList.get(0).url)).build()

            mIvMedal.controller = controller
        } else {
            mIvMedal.visibility = View.GONE
        }

        // Unlike the follow/content count, the fans count has no "0" fallback when the converted
        // text is empty.
        mFansNumTextView.text = NumberUtils.convertNumber(mUserInfoBean.fansNum)
        setSignature(mUserInfoBean)
        setFollow(if (mUserInfoBean.hasFollowed) 1 else 0)
        if (mUserInfoBean.isAdmin) {
            setAdminUi(mUserInfoBean)
        } else {
            setCommonUi(mUserInfoBean)
        }
        // When viewing the current user, every action, including report, is hidden. For anyone
        // else, report is made visible, but action and split-line visibility are kept from the
        // earlier steps.
        if (LiveUtils.isSelfByUid(mUserInfoBean.uid)) {
            mActionZones.visibility = View.GONE
            mSilenceZones.visibility = View.GONE
            mReportZones.visibility = View.GONE
            mSplitLine.visibility = View.GONE
        } else {
            mReportZones.visibility = View.VISIBLE
        }
        if (mReportZones.visibility == View.VISIBLE) {
            reportListener?.onReportShow(mUserInfoBean)
        }
        updateBadge(state, mUserInfoBean)
    }

    /**
     * 设置度值
     */
    fun setDuValue(rank: Int, duValue: String?, rankType: String?) {
        // An empty duValue hides the zone. Otherwise the tag comes from rankType: null or empty
        // gives the du value tag, "1_consult" or "online_consult" gives the consult tag, and any
        // other value gives the hot tag.
        if (!TextUtils.isEmpty(duValue)) {
            mDuValueZones.visibility = View.VISIBLE
            mDuValueTextView.text = duValue
            if (rankType.isNullOrEmpty()) {
                mDuValueTextViewTag.setText(R.string.liveshow_user_layer_du_value_tag)
            } else {
                if (TextUtils.equals(rankType, "1_consult") || TextUtils.equals(rankType, "online_consult")) {
                    mDuValueTextViewTag.setText(R.string.liveshow_user_layer_hot_consult_tag)
                } else {
                    mDuValueTextViewTag.setText(R.string.liveshow_user_layer_hot_tag)
                }
            }

        } else {
            mDuValueZones.visibility = View.GONE
        }
        // Runs whatever duValue is: clears the avatar parent's background and sets a 2dp border on
        // the avatar's rounding params.
        mUserIconViewPatent.setBackground(ColorDrawable(Color.TRANSPARENT))
        (mUserIconView.hierarchy as? GenericDraweeHierarchy)?.roundingParams?.apply {
            setBorderWidth(LiveUIUtils.dp2px(2f).toFloat())
            (mUserIconView.hierarchy as? GenericDraweeHierarchy)?.roundingParams = this
        }
    }

    /**
     * Passing null stops the report notifications sent from setData.
     */
    fun setOnReportOperatorListener(listener: OnReportOperatorListener?) {
        this.reportListener = listener
    }

    /**
     * Stores the screen first, because initRes reads it to choose between the landscape
     * backgrounds and the vertical ones.
     */
    fun setScreen(screen: Screen) {
        this.screen = screen;
        initRes()
    }
}
