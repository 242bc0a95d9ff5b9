/*
 * Renders system-type chat rows in a live room by overriding the base holder's beforRender,
 * renderAvatar, renderName and renderContent hooks. Each hook branches on the string message.type
 * and, for type "107", on data.serviceType, then appends colored spans to the
 * SpannableStringBuilder it is given. Names pass through LiveUtils.getProtectedName when
 * isUserInfoProtectedEnable is on and the sender is not the current user. The follow and share
 * guides add a clickable trailing icon that calls the adapter's click listener. They also dispatch
 * a show action to the component store, and a flag on the message keeps that dispatch to once per
 * message.
 */
package com.baidu.searchbox.live.adapter.holder

import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View

import com.baidu.live.arch.ComponentArchManager
import com.baidu.searchbox.live.adapter.LiveChatListAdapter
import com.baidu.searchbox.live.api.imx.mode.LiveMessageBean
import com.baidu.searchbox.live.data.bean.LiveIMTaskInfoBean
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.utils.LiveUtils
import com.baidu.searchbox.live.utils.SkinUtils
import com.baidu.searchbox.live.widget.CenterClickableImageSpan
import com.baidu.searchbox.live.widget.ClickableMovementMethod
import com.baidu.searchbox.live.widget.RadiusBackgroundSpan
import com.baidu.spswitch.emotion.EmotionLoader
import com.baidu.spswitch.emotion.EmotionType
import com.facebook.drawee.generic.RoundingParams

import org.json.JSONObject

/**
 * LiveChatViewSystemHolder 用于渲染直播间系统类型消息
 */
class LiveChatViewSystemHolder(
    itemView: View,
    componentArchManager: ComponentArchManager,
    itemClickListener: LiveChatListAdapter.LiveChatItemClickListener
) : LiveChatViewBaseHolder(itemView) {

    /**
     * Set by beforRender to the message currently bound to this holder.
     */
    private var mMessageBean: LiveMessageBean? = null
    /**
     * 消息类型，默认为 7
     */
    private var mType: Int = 7
    /**
     * Starts as the constructor's listener and is replaced on every beforRender.
     */
    private var mItemClickListener: LiveChatListAdapter.LiveChatItemClickListener? = null

    /**
     * The store is taken from the component manager so the render hooks can read follow, share and
     * live-room state and dispatch actions to it.
     */
    init {
        mItemClickListener = itemClickListener
        store = componentArchManager.store
    }

    /**
     * The base binding runs first, and only then is the holder's own copy of the message, type and
     * listener updated.
     */
    override fun beforRender(
        message: LiveMessageBean,
        type: Int,
        itemClickListener: LiveChatListAdapter.LiveChatItemClickListener
    ) {
        super.beforRender(message, type, itemClickListener)
        mMessageBean = message
        mType = type
        mItemClickListener = itemClickListener
    }

    /**
     * Only type "107" messages with serviceType 422 get special handling here; all other messages
     * keep whatever avatar super.renderAvatar set up.
     */
    override fun renderAvatar(
        message: LiveMessageBean,
        itemClickListener: LiveChatListAdapter.LiveChatItemClickListener?
    ) {
        super.renderAvatar(message, itemClickListener)
        when {
            TextUtils.equals(107.toString(), message.type) -> {
                val data = message.data
                if (data?.serviceType == 422) {
                    try {
                        // taskServiceInfo is parsed as a JSON string. Any exception from parsing
                        // or reading it is caught below, which leaves the avatar as the base class
                        // left it.
                        val jsonObject = JSONObject(message.data.taskServiceInfo)
                        val uid = jsonObject.optString("uid")
                        // For the current user the avatar is the message portrait drawn as a
                        // circle. If portrait is null nothing changes.
                        if (LiveUtils.isSelfByUid(uid)) {
                            message.portrait?.also {
                                val builder = RoundingParams()
                                builder.setRoundAsCircle(true)
                                avatar.setImageURI(message.portrait)
                                avatar.hierarchy.roundingParams = builder
                                avatar.visibility = View.VISIBLE
                            }
                        } else {
                            val anonymity = jsonObject.optInt("anonymity")
                            // optInt yields 0 for a missing key, so only an explicit anonymity of
                            // 1 shows the local default login image; every other value shows the
                            // portrait.
                            if (anonymity == 1) {
                                val builder = RoundingParams()
                                builder.setRoundAsCircle(true)
                                SkinUtils.setImageResource(avatar, R.drawable.account_user_login_img)
                                avatar.hierarchy.roundingParams = builder
                                avatar.visibility = View.VISIBLE
                            } else {
                                message.portrait?.also {
                                    val builder = RoundingParams()
                                    builder.setRoundAsCircle(true)
                                    avatar.setImageURI(message.portrait)
                                    avatar.hierarchy.roundingParams = builder
                                    avatar.visibility = View.VISIBLE
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // Parse errors are swallowed silently, and the stack trace is printed only
                        // in debug runtime.
                        if (LiveSdkRuntime.isDebug()) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    override fun renderContent(
        contentBuilder: SpannableStringBuilder,
        message: LiveMessageBean,
        itemClickListener: LiveChatListAdapter.LiveChatItemClickListener?
    ) {
        when {
            // The text comes from a fixed string resource colored liveshow_alc3, and the message's
            // own content is not used here.
            TextUtils.equals(101.toString(), message.type) -> {//入场消息
                val systemContentMsg = content.context.resources.getString(R.string.liveshow_chat_msg_enter)
                systemContentMsg?.also {
                    val spannableString = SpannableString(it)
                    spannableString.setSpan(
                        ForegroundColorSpan(itemView.context.resources.getColor(R.color.liveshow_alc3)),
                        0,
                        spannableString.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    contentBuilder.append(spannableString)
                }

            }
            TextUtils.equals(107.toString(), message.type) -> {
                val data = message.data
                val type = data.serviceType
                when {
                    // The text is appended only when taskService really is a LiveIMTaskInfoBean
                    // and its content is non-null; otherwise this branch appends nothing.
                    type == 10013 -> {
                        (data.taskService as? LiveIMTaskInfoBean)?.also { liveIMTaskInfoBean ->
                            var systemContentMsg: String? = liveIMTaskInfoBean.content
                            systemContentMsg?.also {
                                var spannableString = SpannableString(systemContentMsg)
                                if (LiveSdkRuntime.isDebug()) {
                                    val msg = "msg = $systemContentMsg"
                                    val followGuide = "followGuide = ${liveIMTaskInfoBean.followGuide}"
                                    val followStatus = "followStatus = ${store?.state?.followStatus ?: false}"
                                }
                                // The follow guide needs three things: the content must match the
                                // follow string resource exactly, followGuide must be 1, and the
                                // store must not report following. A null store or null state
                                // counts as not following.
                                if (TextUtils.equals(
                                        systemContentMsg,
                                        itemView.resources.getString(R.string.liveshow_chat_msg_follow)
                                    )
                                    && liveIMTaskInfoBean.followGuide == 1
                                    && store?.state?.followStatus != true
                                ) {
                                    // The extra space reserves one character for the icon. For
                                    // content of length 10 the text becomes 11 characters, the
                                    // color covers 0..10 and the image span covers 10..11.
                                    systemContentMsg += " "
                                    spannableString = SpannableString(systemContentMsg)
                                    spannableString.setSpan(
                                        ForegroundColorSpan(itemView.context.resources.getColor(R.color.liveshow_alc3)),
                                        0,
                                        spannableString.length - 1,
                                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                                    )
                                    val drawable =
                                        itemView.resources.getDrawable(R.drawable.liveshow_chatview_follow_icon)
                                    // Bounds are set to the drawable's minimum size so the image
                                    // span has a size to draw at.
                                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                                    // The span is created with flag 1, and its listener checks for
                                    // 1, so only this follow icon triggers onItemFollowGuideClick.
                                    spannableString.setSpan(
                                        CenterClickableImageSpan(
                                            drawable,
                                            1,
                                            object : CenterClickableImageSpan.OnClickListener {
                                                override fun onClick(spanFlag: Int) {
                                                    if (spanFlag == 1) {
                                                        itemClickListener?.onItemFollowGuideClick()
                                                    }
                                                }
                                            }
                                        ), spannableString.length - 1, spannableString.length,
                                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                                    )
                                    // ClickableMovementMethod is installed on the content view so
                                    // that the image span's click can be handled.
                                    content.movementMethod = ClickableMovementMethod.getInstance()
                                    // The reported flag lives on the message itself, so rebinding
                                    // the same message while scrolling dispatches FollowBtnShow
                                    // only once. The action is given the anchor uid (or "" when
                                    // missing), whether liveRelationInfo.followStatus equals 1,
                                    // and the constant 5.
                                    if (!message.hasFollowGuideReported) {
                                        val liveBean = store?.state?.liveBean
                                        store?.dispatch(
                                            LiveAction.FollowBtnUbcAction.FollowBtnShow(
                                                liveBean?.anchorUserInfo?.uid ?: "",
                                                liveBean?.liveRelationInfo?.followStatus == 1,
                                                5
                                            )
                                        )
                                        message.hasFollowGuideReported = true
                                    }
                                } else if (TextUtils.equals(
                                        systemContentMsg,
                                        itemView.resources.getString(R.string.liveshow_chat_msg_share)
                                    )
                                    && store?.state?.liveBean?.liveShareInfo?.isShare != true
                                ) {
                                    // This follows the same layout as the follow guide but uses
                                    // the share icon and flag 2. It is chosen when the content
                                    // matches the share string and the live bean does not report
                                    // isShare as true.
                                    systemContentMsg += " "
                                    spannableString = SpannableString(systemContentMsg)
                                    spannableString.setSpan(
                                        ForegroundColorSpan(itemView.context.resources.getColor(R.color.liveshow_alc3)),
                                        0,
                                        spannableString.length - 1,
                                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                                    )
                                    val drawable =
                                        itemView.resources.getDrawable(R.drawable.liveshow_chatview_share_icon)
                                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                                    spannableString.setSpan(
                                        CenterClickableImageSpan(
                                            drawable,
                                            2,
                                            object : CenterClickableImageSpan.OnClickListener {
                                                override fun onClick(spanFlag: Int) {
                                                    if (spanFlag == 2) {
                                                        itemClickListener?.onItemShareGuideClick()
                                                    }
                                                }
                                            }
                                        ), spannableString.length - 1, spannableString.length,
                                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                                    )
                                    content.movementMethod = ClickableMovementMethod.getInstance()
                                    // ShareBtnShow(1) is dispatched at most once per message,
                                    // tracked by hasShareGuideReported.
                                    if (!message.hasShareGuideReported) {
                                        store?.dispatch(LiveAction.ShareBtnUbcAction.ShareBtnShow(1))
                                        message.hasShareGuideReported = true
                                    }
                                } else {
                                    // Any other 10013 text is colored in full with liveshow_alc3
                                    // and gets no icon.
                                    spannableString.setSpan(
                                        ForegroundColorSpan(itemView.context.resources.getColor(R.color.liveshow_alc3)),
                                        0,
                                        spannableString.length,
                                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                                    )
                                }
                                contentBuilder.append(spannableString)
                            }
                        }
                    }
                    // The content comes from the "content" key of taskServiceInfo. If parsing
                    // fails, systemContentMsg stays null and nothing is appended.
                    data?.serviceType == 422 -> {
                        var systemContentMsg: String? = null
                        try {
                            val jsonObject = JSONObject(message.data.taskServiceInfo)
                            systemContentMsg = jsonObject.optString("content")
                        } catch (e: Exception) {
                            if (LiveSdkRuntime.isDebug()) {
                                e.printStackTrace()
                            }
                        }
                        systemContentMsg?.also {
                            var spannableString: SpannableString? = null
                            try {
                                // When isTieba holds, the text stays plain. Otherwise
                                // EmotionLoader turns emotion markup into image spans, and any
                                // exception from it falls back to the plain string.
                                if (LiveSdkRuntime.isTieba()) {
                                    spannableString = SpannableString(it)
                                } else {
                                    spannableString = EmotionLoader.getInstance().parseEmotion(
                                        EmotionType.EMOTION_CLASSIC_TYPE,
                                        content.context,
                                        it,
                                        content
                                    )
                                }
                            } catch (e: Exception) {
                                spannableString = SpannableString(it)
                            }
                            // Unlike the other branches, these texts are colored liveshow_alc2.
                            spannableString!!.setSpan(
                                ForegroundColorSpan(itemView.context.resources.getColor(R.color.liveshow_alc2)),
                                0,
                                spannableString!!.length,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                            )
                            contentBuilder.append(spannableString)
                        }
                    }
                    // ban_type 1, 2 and 3 each map to their own ban string resource. Any other
                    // value, or a parse failure, leaves the message null, so nothing is appended.
                    data?.serviceType == 430 -> {
                        var systemContentMsg: String? = null
                        try {
                            val jsonObject = JSONObject(message.data.taskServiceInfo)
                            val banType = jsonObject.optInt("ban_type")
                            when (banType) {
                                1 -> {//不允许本直播间发言
                                    systemContentMsg = itemView.context.getString(R.string.liveshow_im_user_ban_words_room)
                                }
                                2 -> {//一周内禁言
                                    systemContentMsg = itemView.context.getString(R.string.liveshow_im_user_ban_words_week)
                                }
                                3 -> {//永久禁言
                                    systemContentMsg = itemView.context.getString(R.string.liveshow_im_user_ban_words_permanent)
                                }
                            }
                        } catch (e: Exception) {
                            if (LiveSdkRuntime.isDebug()) {
                                e.printStackTrace()
                            }
                        }
                        // This uses the same emotion-or-plain rendering and alc2 coloring as the
                        // 422 branch.
                        systemContentMsg?.also {
                            var spannableString: SpannableString? = null
                            try {
                                if (LiveSdkRuntime.isTieba()) {
                                    spannableString = SpannableString(it)
                                } else {
                                    spannableString = EmotionLoader.getInstance().parseEmotion(
                                        EmotionType.EMOTION_CLASSIC_TYPE,
                                        content.context,
                                        it,
                                        content
                                    )
                                }
                            } catch (e: Exception) {
                                spannableString = SpannableString(it)
                            }
                            spannableString!!.setSpan(
                                ForegroundColorSpan(itemView.context.resources.getColor(R.color.liveshow_alc2)),
                                0,
                                spannableString!!.length,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                            )
                            contentBuilder.append(spannableString)
                        }
                    }
                }
            }
            // These types show message.content unchanged in liveshow_alc3, and a null content
            // appends nothing.
            TextUtils.equals(110011.toString(), message.type)
                    || TextUtils.equals(110012.toString(), message.type)
                    || TextUtils.equals(110014.toString(), message.type)
                    || TextUtils.equals(110013.toString(), message.type)
                    || TextUtils.equals("live_question_reply", message.type) -> {
                val systemContentMsg = message.content
                systemContentMsg?.also {
                    val spannableString = SpannableString(it)
                    spannableString.setSpan(
                        ForegroundColorSpan(itemView.context.resources.getColor(R.color.liveshow_alc3)),
                        0,
                        spannableString.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    contentBuilder.append(spannableString)
                }
            }
        }
    }

    override fun renderName(
        contentBuilder: SpannableStringBuilder,
        message: LiveMessageBean,
        itemClickListener: LiveChatListAdapter.LiveChatItemClickListener?
    ) {
        when {
            // Only the first entry of lastUserNames and lastUserUids is shown by name.
            TextUtils.equals(101.toString(), message.type) -> {//入场消息
                var userName = message.data?.lastUserNames?.getOrNull(0)
                val uid = message.data?.lastUserUids?.getOrNull(0)
                var chatProtected = false
                // Masking here is decided by the first listed user's uid, and a null uid is
                // checked as the text "null". chatProtected records that masking was done, so the
                // check on message.uid below does not mask the name a second time.
                if (message.data?.lastUserNames != null && isUserInfoProtectedEnable && !LiveUtils.isSelfByUid("$uid")) {
                    userName = LiveUtils.getProtectedName(userName)
                    chatProtected = true
                }
                // With several entrants the first name gets a count suffix. For example, names
                // ["A", "B", "C"] give "A等3人". This aggregated name is rendered with a null
                // listener instead of itemClickListener.
                if (message.data != null && message.data!!.lastUserNames != null && message.data!!.lastUserNames.size > 1) {
                    var name = userName
                    name += "等" + message.data!!.lastUserNames.size + "人"
                    // The name is masked here only if it was not already masked for the first
                    // user, and this time the check uses message.uid.
                    renderNameDefault(
                        contentBuilder, message, if (isUserInfoProtectedEnable && !LiveUtils.isSelfByUid(message.uid) && !chatProtected) LiveUtils.getProtectedName(
                            name
                        ) else name, null
                    )
                } else {
                    renderNameDefault(
                        contentBuilder, message, if (isUserInfoProtectedEnable && !LiveUtils.isSelfByUid(message.uid) && !chatProtected) LiveUtils.getProtectedName(
                            userName
                        ) else userName, itemClickListener
                    )
                }
            }
            TextUtils.equals(107.toString(), message.type) -> {
                val data = message.data
                val type = data.serviceType
                var userName: String? = null
                var chatProtected = false
                when {
                    // When num is above 1, the name gets the count suffix, is rendered with a null
                    // listener, and the method returns early. That skips both the shared
                    // renderNameDefault below and the tag step at the end. When num is 1 or less,
                    // the name, possibly masked, falls through to the shared call.
                    type == 10013 -> {
                        (data.taskService as? LiveIMTaskInfoBean)?.also {
                            val num = it.num
                            userName = it.name
                            if (isUserInfoProtectedEnable && !LiveUtils.isSelfByUid(message.uid)) {
                                userName = LiveUtils.getProtectedName(userName)
                                chatProtected = true
                            }
                            if (num > 1) {
                                userName += "等$num" + "人"
                                renderNameDefault(
                                    contentBuilder, message, if (isUserInfoProtectedEnable && !LiveUtils.isSelfByUid(
                                            message.uid
                                        ) && !chatProtected
                                    ) LiveUtils.getProtectedName(userName) else userName, null
                                )
                                return
                            }
                        }
                    }
                    // The name is taken from userinfo.nickname when the JSON uid is the current
                    // user. For other users it is taken from anonymity_name when anonymity is 1,
                    // and from userinfo.nickname otherwise. Masking is then checked against
                    // message.uid, not the JSON uid.
                    data?.serviceType == 422 -> {
                        try {
                            val jsonObject = JSONObject(message.data.taskServiceInfo)
                            val uid = jsonObject.optString("uid")
                            if (LiveUtils.isSelfByUid(uid)) {
                                val userInfo = jsonObject.optString("userinfo")
                                val jsonUserInfo = JSONObject(userInfo)
                                userName = jsonUserInfo.optString("nickname")
                            } else {
                                val anonymity = jsonObject.optInt("anonymity")
                                if (anonymity == 1) {
                                    userName = jsonObject.optString("anonymity_name")
                                } else {
                                    val userInfo = jsonObject.optString("userinfo")
                                    val jsonUserInfo = JSONObject(userInfo)
                                    userName = jsonUserInfo.optString("nickname")
                                }
                            }
                            if (isUserInfoProtectedEnable && !LiveUtils.isSelfByUid(message.uid)) {
                                userName = LiveUtils.getProtectedName(userName)
                                chatProtected = true
                            }
                        } catch (e: Exception) {
                            if (LiveSdkRuntime.isDebug()) {
                                e.printStackTrace()
                            }
                        }
                    }
                    // A fixed prefix colored liveshow_alc7 is appended before the name, and the
                    // name itself comes from message.name.
                    data?.serviceType == 430 -> {
                        val spannableString = SpannableString("警告：")
                        spannableString.setSpan(
                            ForegroundColorSpan(itemView.context.resources.getColor(R.color.liveshow_alc7)),
                            0,
                            spannableString.length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        contentBuilder.append(spannableString)
                        userName = message.name
                        if (isUserInfoProtectedEnable && !LiveUtils.isSelfByUid(message.uid)) {
                            userName = LiveUtils.getProtectedName(userName)
                            chatProtected = true
                        }
                    }
                }
                // Every 107 case except the early return ends here. serviceTypes that match no
                // branch reach this point with a null userName. chatProtected stops a name that
                // was already masked from being masked again.
                val name = userName
                renderNameDefault(
                    contentBuilder, message, if (isUserInfoProtectedEnable && !LiveUtils.isSelfByUid(message.uid) && !chatProtected) LiveUtils.getProtectedName(
                        name
                    ) else name, itemClickListener
                )
            }
            // These types use message.name, masked once when protection applies.
            TextUtils.equals(110011.toString(), message.type)
                    || TextUtils.equals(110012.toString(), message.type)
                    || TextUtils.equals(110014.toString(), message.type)
                    || TextUtils.equals(110013.toString(), message.type)
                    || TextUtils.equals("live_question_reply", message.type) -> {
                var chatProtected = false
                var name = message.name
                if (isUserInfoProtectedEnable && !LiveUtils.isSelfByUid(message.uid)) {
                    name = LiveUtils.getProtectedName(name)
                    chatProtected = true
                }
                renderNameDefault(
                    contentBuilder,
                    message,
                    if (isUserInfoProtectedEnable && !LiveUtils.isSelfByUid(message.uid) && !chatProtected) LiveUtils.getProtectedName(
                        name
                    ) else name,
                    itemClickListener
                )
            }
            else -> {
                // Messages of any other type are rendered with a null name.
                val name: String? = null
                renderNameDefault(
                    contentBuilder,
                    message,
                    if (isUserInfoProtectedEnable && !LiveUtils.isSelfByUid(message.uid)) LiveUtils.getProtectedName(
                        name
                    ) else name,
                    itemClickListener
                )
            }
        }
        // After the name, serviceType 422 messages also get a rounded tag appended.
        if (TextUtils.equals(107.toString(), message.type)) {
            val data = message.data
            if (data?.serviceType == 422) {
                renderNameAskAnswerTag(contentBuilder, message)
            }
        }
    }

    /**
     * The tag defaults to getQuizTag(). It switches to the alternate text only when the live bean
     * is a consult live and ask_source is 1. A parse failure keeps the default.
     */
    private fun renderNameAskAnswerTag(contentBuilder: SpannableStringBuilder, message: LiveMessageBean) {
        var nameTag = getQuizTag()
        try {
            val jsonObject = JSONObject(message.data.taskServiceInfo)
            val askSource = jsonObject.optInt("ask_source")
            if (store?.state?.liveBean?.isConsultLive() == true && askSource == 1) {
                nameTag = "来自搜索"
            }
        } catch (e: Exception) {
            if (LiveSdkRuntime.isDebug()) {
                e.printStackTrace()
            }
        }
        val spanStr = SpannableString(nameTag)
        // RadiusBackgroundSpan covers the whole tag and draws it with the liveshow_alc72 and
        // ask-answer bubble colors, using sizes converted from dp and a radius taken from a
        // dimension resource.
        spanStr.setSpan(
            RadiusBackgroundSpan(
                LiveUIUtils.dp2px(9f),
                LiveUIUtils.getColor(R.color.liveshow_alc72),
                LiveUIUtils.getColor(R.color.liveshow_ask_answer_bubble_text_bg),
                LiveUIUtils.getDimensionPixelSize(R.dimen.liveshow_chat_item_ask_answer_tag_bg_radius),
                LiveUIUtils.dp2px(13f),
                LiveUIUtils.dp2px(4f),
                LiveUIUtils.dp2px(3f),
                Paint.Style.FILL
            ),
            0,
            spanStr.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        contentBuilder.append(spanStr)
    }

    /**
     * This returns the fixed default text for the tag appended after the name.
     */
    private fun getQuizTag(): String {
        return "提问"
    }
}
