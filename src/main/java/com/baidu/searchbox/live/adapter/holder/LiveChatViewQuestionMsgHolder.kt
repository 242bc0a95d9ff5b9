/*
 * Renders a question chat message. The avatar is drawn as a circle, the sender name is masked when
 * user-info protection is on and the sender is someone else, and a rounded "提问" tag follows the
 * name. The content may start with an @-mention and is run through the classic emotion parser
 * unless running under Tieba. The account service fetched at construction supplies the current
 * uid, which decides both whether a name is masked and whether a mention is highlighted as self.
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

import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.adapter.LiveChatListAdapter
import com.baidu.searchbox.live.api.imx.mode.LiveMessageBean
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.interfaces.service.AccountManagerService
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.utils.LiveUtils
import com.baidu.searchbox.live.widget.RadiusBackgroundSpan
import com.baidu.spswitch.emotion.EmotionLoader
import com.baidu.spswitch.emotion.EmotionType
import com.facebook.drawee.generic.RoundingParams

open class LiveChatViewQuestionMsgHolder(itemView: View) : LiveChatViewBaseHolder(itemView) {

    /**
     * May be null; isSelfByUid then compares against a null uid.
     */
    private var accountImpl: AccountManagerService? =
        ServiceManager.getService(AccountManagerService.SERVICE_REFERENCE)

    /**
     * The tag is appended right after the name. Its colours and dp sizes are converted through
     * LiveUIUtils and passed to RadiusBackgroundSpan, which draws the rounded filled background.
     */
    private fun renderLiveAuthorTag(contentBuilder: SpannableStringBuilder) {
        val tagName = "提问"
        val roleName =
            SpannableString(tagName)
        val radiusBackgroundSpan =
            RadiusBackgroundSpan(
                LiveUIUtils.dp2px(9f),
                LiveUIUtils.getColor(R.color.liveshow_alc72),
                LiveUIUtils.getColor(R.color.liveshow_alc15),
                LiveUIUtils.getDimensionPixelSize(R.dimen.liveshow_chat_item_ask_answer_tag_bg_radius),
                LiveUIUtils.dp2px(13f),
                LiveUIUtils.dp2px(4f),
                LiveUIUtils.dp2px(3f),
                Paint.Style.FILL
            )
        roleName.setSpan(radiusBackgroundSpan, 0, roleName.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        contentBuilder.append(roleName)
    }

    /**
     * Open so subclasses can change how the current user is recognised; the comparison is done by
     * TextUtils.equals.
     */
    open fun isSelfByUid(uid: String): Boolean {
        return TextUtils.equals(uid, accountImpl?.account?.uid)
    }

    override fun renderAvatar(message: LiveMessageBean, itemClickListener: LiveChatListAdapter.LiveChatItemClickListener?) {
        // A null portrait leaves the avatar untouched, including its visibility.
        message.portrait?.let {
            var params = RoundingParams()
            params.setRoundAsCircle(true)
            avatar.setImageURI(it)
            avatar.hierarchy.setRoundingParams(params)
            avatar.visibility = View.VISIBLE
        }
    }

    override fun renderContent(contentBuilder: SpannableStringBuilder, message: LiveMessageBean, itemClickListener: LiveChatListAdapter.LiveChatItemClickListener?) {
        // A null content appends nothing at all, not even the mention.
        message.content?.let {
            var text = it
            if (!TextUtils.isEmpty(message.at_name)) {
                // A self mention is appended as its own liveshow_alc6 span before the body. Any
                // other mention is concatenated into text, so it takes the body colour and goes
                // through emotion parsing. For at_name "abc" that gives the liveshow_chat_list_at
                // string, "abc", a space, then the content.
                if (isSelfByUid(message.at_uid)) {
                    // 自己被艾特，字体变色处理
                    val atSelf = SpannableString(itemView.context.getString(R.string.liveshow_chat_list_at) + message.at_name + " ")
                    atSelf.setSpan(ForegroundColorSpan(itemView.context.resources.getColor(R.color.liveshow_alc6)), 0, atSelf.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    contentBuilder.append(atSelf)
                } else {
                    //@某人（不是自己）,去掉SpannableStringBuilder，直接和正文拼
                    text = itemView.context.getString(R.string.liveshow_chat_list_at) + message.at_name + " " + it
                }
            }
            // Tieba skips emotion parsing, and any exception from the parser falls back to plain
            // text, so content is always appended.
            var spannableString = try {
                if (LiveSdkRuntime.isTieba()) {
                    SpannableString(text)
                } else {
                    EmotionLoader.getInstance().parseEmotion(
                        EmotionType.EMOTION_CLASSIC_TYPE,
                        content.context,
                        text,
                        content
                    )
                }
            } catch (e: Exception) {
                SpannableString(text)
            }
            // Covers the whole body, including a non-self mention prefix.
            spannableString.setSpan(ForegroundColorSpan(itemView.context.resources.getColor(R.color.liveshow_alc2)), 0, spannableString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            contentBuilder.append(spannableString)
        }
    }

    override fun renderName(contentBuilder: SpannableStringBuilder, message: LiveMessageBean, itemClickListener: LiveChatListAdapter.LiveChatItemClickListener?) {
        // This writes the masked name back into the message bean, so later readers of message.name
        // see the masked form.
        if (isUserInfoProtectedEnable) {
            if (!isSelfByUid(message.uid)) {
                message.name = LiveUtils.getProtectedName(message.name)
            }
        }
        renderNameDefault(contentBuilder, message, message.name, itemClickListener)
        // Must follow renderNameDefault so the tag sits after the name.
        renderLiveAuthorTag(contentBuilder)

    }
}
