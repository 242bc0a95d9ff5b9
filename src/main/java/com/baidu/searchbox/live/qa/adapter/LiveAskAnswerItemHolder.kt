/*
 * Binds one question row of a live-stream Q&A list. Construction finds the child views, fetches an
 * optional praise widget through a service lookup, places it in the praise layout, applies skin
 * resources, and widens the widget's touch area after the first layout. setData fills in the name,
 * avatar, title and praise count from a LiveAskAnswerItemInfo, and answered items get an outlined
 * tag in front of the title. A praise click changes the bound item's checked flag and count in
 * place, redraws the count label, and passes the event to the adapter listener. Set
 * isUserInfoProtectedEnabled before setData for it to affect the shown name.
 */
package com.baidu.searchbox.live.qa.adapter

import android.graphics.Paint
import android.graphics.Rect
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.live.utils.GlobalColorFilterUtils
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.interfaces.praise.PraiseClickListener
import com.baidu.searchbox.live.interfaces.service.bd.CoolPraiseProxyService
import com.baidu.searchbox.live.interfaces.service.bd.ICoolPraiseService
import com.baidu.searchbox.live.qa.data.LiveAskAnswerItemInfo
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.utils.LiveUtils
import com.baidu.searchbox.live.utils.NumberUtils
import com.baidu.searchbox.live.utils.SkinUtils
import com.baidu.searchbox.live.widget.RadiusBackgroundSpan
import com.facebook.drawee.view.SimpleDraweeView

/**
 * mOnItemClickListener may be null; bind and praise events are then simply not passed on.
 */
class LiveAskAnswerItemHolder(val view: View, val isPlaybackStatus: Boolean, private val mOnItemClickListener : LiveAskAnswerAdapter.OnItemClickListener?) : RecyclerView.ViewHolder(view) {
    private lateinit var mTitle: TextView
    private lateinit var mAvatar: SimpleDraweeView
    private lateinit var mUserName: TextView
    private lateinit var mCountText: TextView
    private lateinit var mPraiseLayoutView: ViewGroup
    private lateinit var mLookAnswerLayout: View
    private lateinit var mLookAnswerIcon: ImageView
    private lateinit var mLookAnswerTv: TextView
    /**
     * Null when the service lookup gives nothing; every use goes through ?., so rows still bind
     * text without a praise widget.
     */
    private var mCoolPraiseService: ICoolPraiseService? = null
    private var mCoolView: View? = null

    /**
     * Read on each setData call; when true, the nickname of any user other than the current one is
     * replaced by LiveUtils.getProtectedName output.
     */
    var isUserInfoProtectedEnabled = false

    init {
        // Runs once per holder, so every lateinit view is assigned before the first setData.
        initView()
    }

    private fun initView() {
        mTitle = view.findViewById(R.id.live_ask_answer_list_item_title)
        mAvatar = view.findViewById(R.id.live_ask_answer_list_item_avatar)
        mUserName = view.findViewById(R.id.live_ask_answer_list_item_name)
        mPraiseLayoutView = view.findViewById(R.id.live_ask_answer_list_item_praise_layout)

        // A null lookup result leaves the service and widget null, and the widget setup steps
        // below are then skipped.
        val service = ServiceManager.getService(CoolPraiseProxyService.SERVICE_REFERENCE) as CoolPraiseProxyService?
        mCoolPraiseService = service?.buildCoolPraiseViewInstance()
        mCoolView = mCoolPraiseService?.getView(view.context)

        // Index 0 puts the widget ahead of the layout's existing children, such as the count text.
        mCoolView?.let { mPraiseLayoutView.addView(it, 0) }
        // The widget's own count is hidden because the count is drawn by mCountText instead.
        mCoolPraiseService?.setPraiseCntsVisibility(false)
        mCoolPraiseService?.setPraiseIconSize(LiveUIUtils.dp2px(16f), LiveUIUtils.dp2px(16f))
        mCountText = view.findViewById(R.id.live_ask_answer_list_item_praise_text)
        val isNightMode = LiveSdkRuntime.getLiveContext().isNightMode
        // The icon variant is chosen from night mode once, at construction, and is not re-read on
        // later binds.
        mCoolPraiseService?.setImage(isNightMode)
        mLookAnswerLayout = view.findViewById(R.id.live_ask_answer_list_item_look_answer)
        mLookAnswerIcon = view.findViewById(R.id.live_ask_answer_list_item_look_answer_icon)
        mLookAnswerTv = view.findViewById(R.id.live_ask_answer_list_item_look_answer_tv)
        SkinUtils.setBackgroundResource(view, R.drawable.liveshow_ask_answer_list_item_bg)
        SkinUtils.setViewTextColor(mTitle, R.color.liveshow_alc51)
        SkinUtils.setViewTextColor(mUserName, R.color.liveshow_alc55)
        SkinUtils.setBackgroundResource(mLookAnswerLayout, R.drawable.liveshow_ask_answer_list_item_look_answer_bg)
        SkinUtils.setViewTextColor(mLookAnswerTv, R.color.liveshow_alc55)
        SkinUtils.setImageResource(mLookAnswerIcon, R.drawable.liveshow_ask_answer_list_item_look_answer)
        val hierarchy = mAvatar.hierarchy
        if (hierarchy != null) {
            val roundingParams = hierarchy.roundingParams
            if (roundingParams != null) {
                // Only recolours the border of rounding parameters already on the hierarchy; with
                // none set, no border colour is applied.
                roundingParams.setBorderColor(SkinUtils.getColor(view.resources, R.color.liveshow_host_avatar_border))
            }
        }
        GlobalColorFilterUtils.invokeGlobalColorFilterMethod(mAvatar, false)
        val drawable = mAvatar.drawable
        // Clears any colour filter left on the avatar's current drawable.
        drawable?.colorFilter = null
        // Waits for layout so the praise layout has a real width, then removes itself so the touch
        // delegate is installed once per holder.
        mPraiseLayoutView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                // With no widget, a fresh View with no parent is passed, and
                // expandViewTouchDelegate then posts nothing.
                expandViewTouchDelegate(mCoolView?: View(view.context), LiveUIUtils.dp2px(3f), LiveUIUtils.dp2px(3f), LiveUIUtils.dp2px(6f), mPraiseLayoutView.width)
                mPraiseLayoutView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    /**
     * Empty content returns early and leaves the title text unchanged.
     */
    private fun setTitleContent(content: String) {
        if (content.isNotEmpty()) {
            val spannableStringBuilder = SpannableStringBuilder()
            val answerStatusTag = SpannableString("已回答")
            val len = answerStatusTag.length
            val normalTextColor = SkinUtils.getColor(view.context.resources, R.color.liveshow_alc51)
            val spanBgColor = SkinUtils.getColor(view.context.resources, R.color.liveshow_ask_answer_list_item_answered_tag)
            // The span covers the whole tag (0 to len) and uses a stroke style, so the tag is
            // drawn as an outlined rounded box in the tag colour.
            answerStatusTag.setSpan(RadiusBackgroundSpan(LiveUIUtils.dp2px(10f),
                    normalTextColor,
                    spanBgColor,
                    LiveUIUtils.dp2px(9.5f),
                    LiveUIUtils.dp2px(17f),
                    LiveUIUtils.dp2px(4f),
                    LiveUIUtils.dp2px(4f),
                    Paint.Style.STROKE),
                    0,
                    len,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.append(answerStatusTag)
            val stringTitle = SpannableString(content)
            val titleTextLen = stringTitle.length
            val titleTextColor = SkinUtils.getColor(view.context.resources, R.color.liveshow_alc51)
            // The title colour comes from the same resource as the tag's text colour.
            stringTitle.setSpan(ForegroundColorSpan(titleTextColor), 0, titleTextLen, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.append(stringTitle)
            mTitle.setText(spannableStringBuilder)
        }
    }

    /**
     * Posting to the parent defers the work so getHitRect returns laid-out, parent-relative
     * bounds. Example: a hit rect of (10, 20, 58, 68) with top 9, bottom 9, left 18 and right 200
     * becomes (-8, 11, 258, 77).
     */
    fun expandViewTouchDelegate(view: View, top: Int, bottom: Int, left: Int, right: Int) {
        (view.parent as? View)?.post(Runnable {
            kotlin.run {
                val bounds = Rect()
                // The view is enabled before the delegate is built.
                view.isEnabled = true
                view.getHitRect(bounds)

                bounds.top -= top
                bounds.bottom += bottom
                bounds.left -= left
                bounds.right += right

                val touchDelegate = TouchDelegate(bounds, view)
                // A parent holds a single touch delegate, so this replaces any delegate set on it
                // before.
                if (View::class.java.isInstance(view.parent)) {
                    (view.parent as View).touchDelegate = touchDelegate
                }
            }
        })
    }

    fun setData(position: Int, data : LiveAskAnswerItemInfo?) {
        // A null item returns at once and leaves the recycled row's earlier content in place.
        if (data == null) return

        // The uid is turned into a string for the self check; without protection, or for the
        // current user, the raw nickname is shown.
        mUserName.text = if (isUserInfoProtectedEnabled && !LiveUtils.isSelfByUid(data.userInfo.uid.toString())) LiveUtils.getProtectedName(data.userInfo.nickname) else data.userInfo.nickname
        if (!TextUtils.isEmpty(data.userInfo.avatar)) {
            mAvatar.setImageURI(data.userInfo.avatar)
        } else {
            mAvatar.setImageResource(com.baidu.searchbox.live.sdk.R.drawable.account_user_login_img)
        }
        // Answered items get the tag prefix and maxEms 43. Other types get the plain content and
        // maxEms 40.
        if (data.type == LiveAskAnswerItemInfo.ITEM_TYPE_ANSWERED) {
            data.content?.let {
                setTitleContent(it)
                mTitle.maxEms = 43
            }
        } else {
            mTitle.maxEms = 40
            mTitle.text = data.content
        }
        mCoolPraiseService?.setPraise(data.checked)
        // A count of zero or less shows fixed placeholder text in place of a number.
        if (data.totalMembers <= 0) {
            mCountText.text = "赞"
        } else {
            mCountText.text = NumberUtils.convertNumber(data.totalMembers)
        }
        // Four colours are picked from two inputs, night mode and checked, and the same choice is
        // repeated in the click handler.
        if (LiveSdkRuntime.getLiveContext().isNightMode) {
            if (data.checked) {
                mCountText.setTextColor(view.context.resources.getColor(R.color.liveshow_ask_answer_list_item_praise_text_click_night))
            } else {
                mCountText.setTextColor(view.context.resources.getColor(R.color.liveshow_ask_answer_list_item_praise_text_night))

            }
        } else {
            if (data.checked) {
                mCountText.setTextColor(view.context.resources.getColor(R.color.liveshow_alc86))
            } else {
                mCountText.setTextColor(view.context.resources.getColor(R.color.liveshow_alc55))
            }

        }
        mCoolPraiseService?.setPraiseId(data.askId.toString())
        mCoolPraiseService?.setUBC("live_ask_answer")
        mCoolPraiseService?.setPraiseSource("na_live_ask_answer")
        // Set on every bind, so the closure writes to the item bound at that time.
        mCoolPraiseService?.setOnClickPraiseListener(object : PraiseClickListener{
            override fun onClick(isPraised: Boolean, praiseCount: Int) {
                // Changes the bound item itself, so a later rebind of the same object shows the
                // new state. Example: a count of 5 praised becomes 6, and a count of 1 unpraised
                // becomes 0 and shows the placeholder.
                data.checked = isPraised
                mCoolPraiseService?.setPraise(isPraised)
                if (isPraised) {
                    data.totalMembers = data.totalMembers + 1
                } else {
                    data.totalMembers = data.totalMembers - 1
                }
                if (data.totalMembers <= 0) {
                    mCountText.text = "赞"
                } else {
                    mCountText.text = NumberUtils.convertNumber(data.totalMembers)
                }
                if (LiveSdkRuntime.getLiveContext().isNightMode) {
                    if (data.checked) {
                        mCountText.setTextColor(view.context.resources.getColor(R.color.liveshow_ask_answer_list_item_praise_text_click_night))
                    } else {
                        mCountText.setTextColor(view.context.resources.getColor(R.color.liveshow_ask_answer_list_item_praise_text_night))
                    }
                } else {
                    if (data.checked) {
                        mCountText.setTextColor(view.context.resources.getColor(R.color.liveshow_alc86))
                    } else {
                        mCountText.setTextColor(view.context.resources.getColor(R.color.liveshow_alc55))
                    }
                }
                // Called after the local label and colour are updated, with the widget's praise
                // flag and count.
                mOnItemClickListener?.onClickItemPraise(data, isPraised, praiseCount)
            }
        })
        // Called at the end of every bind with a non-null item.
        mOnItemClickListener?.onBindItem(data)
    }
}
