/*
 * Builds the chat line for an ordinary text message: an optional host tag, the sender name with a
 * full-width colon, then the message text. renderName may mask other users' names before appending
 * them. renderContent handles @-mentions, parses emoticons and colors the whole text. Both only
 * append to the caller's SpannableStringBuilder, so whatever is already in the builder stays in
 * front.
 */
package com.baidu.searchbox.live.adapter.holder

import android.graphics.Paint
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View

import com.baidu.searchbox.live.adapter.LiveChatListAdapter
import com.baidu.searchbox.live.api.imx.mode.LiveMessageBean
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.utils.AccountManager
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.utils.LiveUtils
import com.baidu.searchbox.live.widget.RadiusBackgroundSpan
import com.baidu.spswitch.emotion.EmotionLoader
import com.baidu.spswitch.emotion.EmotionType
import com.facebook.drawee.generic.RoundingParams

open class LiveChatViewMsgHolder(itemView: View) : LiveChatViewBaseHolder(itemView) {


    /**
     * Full-width colon, U+FF1A, placed between the name and the message text.
     */
    override fun getNameSeparator(): String {
        return ""+ '\uff1a'
    }


    /**
     * uid判断是否是自身帐号
     */
    open fun isSelfByUid(uid: String): Boolean {
        // With no signed-in account, the compared uid is null, so any non-null uid gives false.
        val mAccount = AccountManager.getAccount()
        return TextUtils.equals(uid, mAccount?.uid)
    }

    override fun renderAvatar(message: LiveMessageBean, itemClickListener: LiveChatListAdapter.LiveChatItemClickListener?) {
        message.portrait?.let {
            val params = RoundingParams()
            params.setRoundAsCircle(true)
            avatar?.setImageURI(it)
            avatar?.run { hierarchy?.setRoundingParams(params) }
            avatar?.visibility = View.VISIBLE
        }
    }

    /**
     * Appends a fixed "主播" label. RadiusBackgroundSpan draws it with a filled background, a border
     * color, a corner radius from resources and padding converted from dp.
     */
    private fun renderLiveAuthorTag(contentBuilder: SpannableStringBuilder,
                                    message: LiveMessageBean,
                                    itemClickListener: LiveChatListAdapter.LiveChatItemClickListener?) {
        val AUTHOR_TAG = "主播"
        val authorSpanText = SpannableString(AUTHOR_TAG)
        val borderWidth = LiveUIUtils.dp2px(9F)
        val borderColor = LiveUIUtils.getColor(R.color.liveshow_alc72)
        val backgroundColor = LiveUIUtils.getColor(R.color.liveshow_alc86)
        val conner = LiveUIUtils.getDimensionPixelSize(R.dimen.liveshow_chat_item_ask_answer_tag_bg_radius)
        val paddingLeft = LiveUIUtils.dp2px(13F)
        val paddingTop = LiveUIUtils.dp2px(4F)
        val paddingBottom = LiveUIUtils.dp2px(3F)
        authorSpanText!!.setSpan(RadiusBackgroundSpan(borderWidth, borderColor, backgroundColor, conner,
                paddingLeft, paddingTop, paddingBottom, Paint.Style.FILL), 0, authorSpanText.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        contentBuilder.append(authorSpanText)
    }


    override fun renderContent(contentBuilder: SpannableStringBuilder, message: LiveMessageBean,
                               itemClickListener: LiveChatListAdapter.LiveChatItemClickListener?) {
        // A message without a text body, or whose text has no word, adds nothing to the builder.
        if (message.message_body?.txt == null || message.message_body?.txt!!.word == null) {
            return
        }
        var word = message.message_body?.txt!!.word

        // When the viewer is the one mentioned, the @name prefix is appended as its own colored
        // span. For anyone else it is merged into the word and takes the body color.
        if (!TextUtils.isEmpty(message.at_name)) {
            val at_uid = message.at_uid
            // at_uid is compared with the signed-in account's uid through isSelfByUid.
            if (isSelfByUid(at_uid)) {
                val at_me = itemView.context.getString(R.string.liveshow_chat_list_at) + message.at_name + " "
                val at_me_span = SpannableString(at_me)
                at_me_span.setSpan(ForegroundColorSpan(itemView.context.resources.getColor(R.color.liveshow_alc6)),
                        0, at_me_span.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                contentBuilder.append(at_me_span)
            } else {
                //@name拼接到内容前面
                word = itemView.context.getString(R.string.liveshow_chat_list_at) + message.at_name + " " + word
            }
        }
        // On Tieba, emoticon parsing is skipped. Any exception from the parser also falls back to
        // plain text, so the message is still shown.
        val emotionContent = try {
            if (LiveSdkRuntime.isTieba()){//表情的解析
                SpannableString(word)
            }else {
                EmotionLoader.getInstance().parseEmotion(EmotionType.EMOTION_CLASSIC_TYPE, content.context,
                        word, content)
            }
        } catch (e: Exception){
            SpannableString(word)
        }
        emotionContent.let{
            // One color span covers the whole parsed text, from its first to its last character.
            it.setSpan(ForegroundColorSpan(itemView.context.resources.getColor(R.color.liveshow_alc2)),
                    0, it.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            contentBuilder.append(it)
        }

    }

    override fun renderName(contentBuilder: SpannableStringBuilder, message: LiveMessageBean,
                            itemClickListener: LiveChatListAdapter.LiveChatItemClickListener?) {
        // Masking rewrites message.name before both the tag and the name are rendered; the
        // viewer's own name is left as it is.
        if (isUserInfoProtectedEnable) {
            if (!isSelfByUid(message.uid)) {
                message.name = LiveUtils.getProtectedName(message.name)
            }
        }

        // The host tag is appended before the name, so it appears first on the line.
        if (message.isLiveAuthor) {
            renderLiveAuthorTag(contentBuilder, message, itemClickListener)
        }
        // Receives message.name after any masking above.
        renderNameDefault(contentBuilder, message, message.name, itemClickListener)
    }

}
