/*
 * Renders one live-room chat message into a single TextView as a spannable, made of medal image
 * spans, then the name, then the content. It then picks a one-line or multi-line bubble style by
 * measuring whether that text fits on one line. render fixes the order: the beforRender hook,
 * avatar, the three appenders, setting the text, background sizing, the afterRender hook and
 * listeners. Subclasses change the output through the open render and hook methods. boundMessage
 * and the message's medalWidth are shared with the asynchronous medal-bitmap callbacks, so a late
 * bitmap re-measures the bubble only while the holder still shows that message.
 */
package com.baidu.searchbox.live.adapter.holder

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.baidu.android.common.logging.Log
import com.baidu.live.arch.frame.Store
import com.baidu.live.utils.GlobalColorFilterUtils
import com.baidu.searchbox.live.adapter.LiveChatListAdapter
import com.baidu.searchbox.live.api.imx.mode.LiveMessageBean
import com.baidu.searchbox.live.data.ala.AlaLiveMarkData
import com.baidu.searchbox.live.data.bean.LiveIMTaskInfoBean
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.lib.DeviceUtil
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.facebook.drawee.view.SimpleDraweeView

import org.json.JSONException
import org.json.JSONObject

/**
 * 直播间聊天消息列表的基础ViewHolder
 *
 */
open class LiveChatViewBaseHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * 聊天内容的View
     */
    var content: TextView = itemView.findViewById(R.id.liveshow_chat_item_content)

    /**
     * 头像View SimpleDraweeView
     */
    var avatar: SimpleDraweeView = itemView.findViewById(R.id.liveshow_chat_item_avatar)

    var isUserInfoProtectedEnable = false

    /**
     * Placeholder text that each medal image span covers. It is stripped before measuring, because
     * the medal's pixel width is counted through message.medalWidth instead.
     */
    private val imgTag = "[img]"

    var holderType: Int = 0

    /**
     * Read only while measuring task messages, for follow and share state. When it is null, both
     * states count as false, so the guide text is included in the measurement.
     */
    var store: Store<LiveState>? = null

    /**
     * Message most recently passed to render. Medal callbacks compare against it by identity so
     * that a recycled holder ignores bitmaps that belong to an earlier message.
     */
    private var boundMessage: LiveMessageBean? = null

    // 气泡最大宽度 = 屏幕宽度（横屏取高度）的70% + 10dp
    var screenWidth: Float = (if (DeviceUtil.ScreenInfo.isScreenPortrait()) {
        // Evaluated once, when the holder is constructed. For example, a 1080 px wide portrait
        // screen gives 756 px plus 10dp in pixels.
        DeviceUtil.ScreenInfo.getDisplayWidth(LiveSdkRuntime.getAppContext()) * 0.7f + LiveUIUtils.dp2px(10f)
    } else {
        DeviceUtil.ScreenInfo.getDisplayHeight(LiveSdkRuntime.getAppContext()) * 0.7f + LiveUIUtils.dp2px(10f)
    })
    /**
     * Fixed bubble height used when the text fits on one line.
     */
    private val dp24 by lazy { LiveUIUtils.dp2px(24f) }

    /**
     * 渲染前回调
     * @param message
     * @param type
     * @param itemClickListener
     */
    open fun beforRender(message: LiveMessageBean, type: Int, itemClickListener: LiveChatListAdapter.LiveChatItemClickListener) {}

    /**
     * 渲染后、注册点击事件前回调
     * @param message
     * @param type
     */
    open fun afterRender(message: LiveMessageBean, type: Int) {}


    /**
     * boundMessage is set first so that stale medal callbacks are rejected from here on.
     * content.text must be assigned before renderContentBackGround, because measureTextIsSingle
     * reads the text back from the view.
     */
    fun render(message: LiveMessageBean, type: Int, itemClickListener: LiveChatListAdapter.LiveChatItemClickListener) {
        boundMessage = message
        beforRender(message, type, itemClickListener)
        // Clears any colour filter left on the avatar by a previous bind of this recycled holder.
        GlobalColorFilterUtils.invokeGlobalColorFilterMethod(avatar, false)
        avatar.drawable?.colorFilter = null
        renderAvatar(message)
        val contentBuilder = SpannableStringBuilder()
        renderMedals(contentBuilder, message)
        renderName(contentBuilder, message, itemClickListener)
        renderContent(contentBuilder, message, itemClickListener)
        content.text = contentBuilder
        renderContentBackGround(message)
        afterRender(message, type)
        setListener(message, type, itemClickListener)
    }

    /**
     * A null medal or an empty url is invalid. An empty endTime means the medal never expires.
     * Otherwise endTime is read as seconds and compared with the current time in milliseconds. An
     * endTime that cannot be parsed becomes 0, so that medal counts as expired.
     */
    private fun isMedalValid(medal: JSONObject?): Boolean {
        val endTime = medal?.optString("endTime")
        if (TextUtils.isEmpty(medal?.optString("url"))) {
            return false
        } else if (TextUtils.isEmpty(endTime)) {
            return true
        }
        val endTimeLong = endTime?.toLongOrNull()
        return (endTimeLong ?: 0) * 1000 - System.currentTimeMillis() >= 0
    }

    /**
     * 测量文字是否是单行
     * @param message
     * @return
     */
    private fun measureTextIsSingle(message: LiveMessageBean): Boolean {
        // Sums every horizontal inset between the screen edge and the text: start margin, avatar
        // size, avatar right margin, and the content's start and end padding.
        val contentPadding =
                content.context.resources.getDimensionPixelSize(R.dimen.liveshow_chat_list_start_margin) + content.context.resources.getDimensionPixelSize(R.dimen.liveshow_chat_list_avatar_size) + content.context.resources.getDimensionPixelSize(R.dimen.liveshow_chat_list_avatar_right_margin) + content.context.resources.getDimensionPixelSize(R.dimen.liveshow_chat_list_content_padding_start) + content.context.resources.getDimensionPixelSize(R.dimen.liveshow_chat_list_content_padding_end)
        // Width left for characters once the medal bitmaps and the gift width are taken out.
        // medalWidth can still grow later as bitmaps arrive.
        val availableTextWidth = screenWidth - contentPadding - message.medalWidth - message.giftWidth
        var measuredWidth: Float
        var contentStr = content.text.toString()
        if (contentStr.contains(imgTag)) {
            contentStr = contentStr.replace(imgTag, "")
        }
        val textPaint = content.paint
        // breakText returns how many characters fit within availableTextWidth. The text is
        // single-line only when every character fits and the full measured width is within the
        // limit.
        var contentWidth = textPaint.breakText(contentStr, 0, contentStr.length, true, availableTextWidth, null)
        measuredWidth = textPaint.measureText(contentStr, 0, contentStr.length)
        if (LiveSdkRuntime.isDebug()) {
            val debugMsg = "renderBackGround: " + holderType + " -- " + contentStr + " -- " + contentWidth
        }

        // Task messages of type "107" with serviceType 10013 may get a guide phrase appended on
        // screen, so the measurement includes that phrase.
        if (TextUtils.equals(107.toString(), message.type)) {
            if (message.data.serviceType == 10013) {
                val taskService = message.data.taskService
                if (taskService is LiveIMTaskInfoBean) {
                    // 未关注/未分享时，消息后会追加对应的引导文案，需要按追加后的文字测量
                    if (TextUtils.equals(taskService.content, itemView.resources.getString(R.string.liveshow_chat_msg_follow)) && taskService.followGuide.toInt() == 1) {
                        val isFollow = store?.state?.followStatus ?: false
                        if (!isFollow) {
                            contentStr = contentStr + " 我也关注"
                            val widthAfterAppend = textPaint.breakText(contentStr, 0, contentStr.length, true, availableTextWidth, null)
                            measuredWidth = textPaint.measureText(contentStr, 0, contentStr.length)
                            if (LiveSdkRuntime.isDebug()) {
                                val debugMsg = "renderBackGround: $contentStr -- $widthAfterAppend"
                            }
                            return widthAfterAppend == contentStr.length && measuredWidth <= availableTextWidth
                        }
                    }
                    // Unlike the follow branch, the share branch does not return. It updates
                    // contentStr and the widths, then falls through to the shared check below.
                    if (TextUtils.equals(taskService.content, itemView.resources.getString(R.string.liveshow_chat_msg_share))) {
                        val isShare: Boolean = store?.state?.liveBean?.liveShareInfo?.isShare ?: false
                        if (!isShare) {
                            contentStr = contentStr + " 我也分享"
                            contentWidth = textPaint.breakText(contentStr, 0, contentStr.length, true, availableTextWidth, null)
                            measuredWidth = textPaint.measureText(contentStr, 0, contentStr.length)
                            if (LiveSdkRuntime.isDebug()) {
                                val debugMsg = "renderBackGround: $contentStr -- $contentWidth"
                            }
                        }
                    }
                }
            }
        }
        return contentWidth == contentStr.length && measuredWidth <= availableTextWidth
    }

    /**
     * A single line gets zero vertical padding, the default background and a fixed 24dp height.
     * Multiple lines get 6dp top and bottom padding, the 8 background and WRAP_CONTENT. The height
     * is changed only when the parent uses LinearLayout params.
     */
    private fun renderBackGroundAndHeight(isSingleLine: Boolean) {
        if (LiveSdkRuntime.isDebug()) {
            val debugMsg = "renderBackGroundAndHeight: type: " + holderType + " ---- " + isSingleLine
        }
        if (isSingleLine) {
            content.setPadding(content.paddingLeft, 0, content.paddingRight, 0)
        } else {
            content.setPadding(content.paddingLeft, LiveUIUtils.dp2px(6f), content.paddingRight, LiveUIUtils.dp2px(6f))
        }
        if (isSingleLine) {
            content.setBackgroundResource(R.drawable.liveshow_chat_item_bg_default_new)
        } else {
            content.setBackgroundResource(R.drawable.liveshow_chat_item_bg_default_8_new)
        }
        val params = content.layoutParams
        if (params is LinearLayout.LayoutParams) {
            if (isSingleLine) {
                params.height = dp24
            } else {
                params.height = LinearLayout.LayoutParams.WRAP_CONTENT
            }
            content.layoutParams = params
        }
    }

    /**
     * The layout params are read here only for the log line.
     */
    open fun renderContentBackGround(message: LiveMessageBean) {
        val measuredWidth = measureTextIsSingle(message)
        val params = content.layoutParams
        Log.d("LiveChatHolder", "content=${message.content}, singleLine=$measuredWidth," + "height=${params.height}")
        renderBackGroundAndHeight(measuredWidth)
    }

    /**
     * Appended after the name by renderNameDefault, so it separates the name from the content.
     */
    open fun getNameSeparator(): String {
        return " "
    }

    /**
     * Appends nothing by default. Subclasses that show a name can call renderNameDefault.
     */
    open fun renderName(contentBuilder: SpannableStringBuilder, message: LiveMessageBean, itemClickListener: LiveChatListAdapter.LiveChatItemClickListener? = null) {}

    /**
     * By default the avatar is hidden.
     */
    open fun renderAvatar(message: LiveMessageBean, itemClickListener: LiveChatListAdapter.LiveChatItemClickListener? = null) {
        avatar.visibility = View.GONE
    }

    /**
     * A null content appends nothing. Otherwise the whole content is coloured with liveshow_alc2.
     */
    open fun renderContent(contentBuilder: SpannableStringBuilder, message: LiveMessageBean, itemClickListener: LiveChatListAdapter.LiveChatItemClickListener? = null) {
        message.content?.let {
            val contentSpannable = SpannableString(it)
            contentSpannable.setSpan(ForegroundColorSpan(itemView.context.resources.getColor(R.color.liveshow_alc2)), 0, contentSpannable.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            contentBuilder.append(contentSpannable)
        }
    }

    /**
     * medalWidth is reset to 0 on every render and built up again by onBitmapLoaded. Each valid
     * medal becomes "[img] ", with the span covering only the tag and the trailing space left as a
     * gap. A JSONException stops the loop, but medals already appended stay in the builder.
     */
    open fun renderMedals(contentBuilder: SpannableStringBuilder, message: LiveMessageBean, itemClickListener: LiveChatListAdapter.LiveChatItemClickListener? = null) {
        message.medalWidth = 0
        if (message.expand != null) {
            try {
                val expandJson = JSONObject(message.expand).optJSONArray("medal_list")
                if (expandJson != null) {
                    for (i in 0 until expandJson.length()) {
                        val medal = expandJson.getJSONObject(i)
                        if (!isMedalValid(medal)) {
                            continue
                        }
                        val data = AlaLiveMarkData()
                        data.mark_pic = medal.optString("url")
                        data.isWidthAutoFit = true
                        val imgSpan = AlaMarkImageSpan(itemView.context, data, false, object : AlaMarkImageSpan.OnResourceCallback {
                            override fun onBitmapReady(span: AlaMarkImageSpan?, bitmap: Bitmap?) {
                            }

                            override fun onBitmapLoaded(bitmap: Bitmap?) {
                                // The width is added even if the holder has been rebound, so the
                                // message keeps the correct medal width when it is rendered again.
                                message.medalWidth += bitmap?.width ?: 0
                                if (boundMessage !== message) {
                                    return
                                }
                                // Re-measures the bubble with the new medal width. Reassigning the
                                // text then makes the view lay out and draw the now-loaded image
                                // span again.
                                renderContentBackGround(message)
                                content.text = content.text
                            }
                        })
                        // Example: two valid medals add "[img] [img] " to the builder, and each
                        // "[img]" is drawn as a bitmap.
                        val spaceChar = "$imgTag "
                        val spannableMarkedString = SpannableStringBuilder(spaceChar)
                        spannableMarkedString.setSpan(imgSpan, 0, spannableMarkedString.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        contentBuilder.append(spannableMarkedString)
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * A null name appends nothing. With a null itemClickListener the name is still coloured, but
     * tapping it does nothing.
     */
    fun renderNameDefault(contentBuilder: SpannableStringBuilder, message: LiveMessageBean, name: String?, itemClickListener: LiveChatListAdapter.LiveChatItemClickListener? = null) {
        name?.let {
            val clickListener = if (itemClickListener == null) null else View.OnClickListener { itemClickListener.onNickNameClick(message) }
            val contentSpannable = SpannableString(it + getNameSeparator())
            contentSpannable.setSpan(NameClickableSpanClick(itemView.context.resources.getColor(R.color.liveshow_chat_view_item_name), clickListener),
                    0, contentSpannable.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            contentBuilder.append(contentSpannable)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setListener(message: LiveMessageBean, type: Int, itemClickListener: LiveChatListAdapter.LiveChatItemClickListener) {
        // The highlight colour is set to fully transparent so that tapping a clickable span shows
        // no highlight box.
        content.setOnTouchListener(ClickMovementMethod())
        content.highlightColor = 0x0000000
        when (type) {
            // These view types get an avatar click and long-press handlers on the item, avatar and
            // content.
            4, 5, 6, 10, 11, 12 -> {
                avatar.setOnClickListener { itemClickListener.onAvatarClick(message) }
                itemView.setOnLongClickListener { itemClickListener.onItemLongClick(message) }
                avatar.setOnLongClickListener { itemClickListener.onItemLongClick(message) }
                content.setOnLongClickListener { itemClickListener.onItemLongClick(message) }
            }
            // Click listeners are cleared first so a recycled holder drops handlers from its
            // previous bind. Clicks are restored only for "107" or "live_question" messages whose
            // serviceType is 422 or 710.
            7, 8, 9, 14 -> {
                avatar.setOnClickListener(null)
                itemView.setOnClickListener(null)
                if (TextUtils.equals(107.toString(), message.type) || TextUtils.equals("live_question", message.type)) {
                    if (message.data?.serviceType == 422 || message.data?.serviceType == 710) {
                        avatar.setOnClickListener { itemClickListener.onAvatarClick(message) }
                        itemView.setOnClickListener { itemClickListener.onItemClick(message) }
                    }
                }
            }
            else -> {
                // Nothing to do here.
            }
        }
    }

    /**
     * Span for the name: it draws in a fixed colour without an underline and passes taps to the
     * optional listener.
     */
    class NameClickableSpanClick(private val color: Int, private val clickListener: View.OnClickListener? = null) : ClickableSpan() {


        override fun onClick(widget: View) {
            clickListener?.onClick(widget)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = color
            ds.isUnderlineText = false
        }
    }
}
