/*
 * Binds chat rows whose type is "live_query_ask" and whose content is non-empty by overriding the
 * rendering hooks of LiveChatViewBaseHolder. Each hook re-checks that type and content, so for
 * other messages this class adds no text and sets no background. The rendered text is a coloured
 * search prefix followed by the content. After rendering, a tag icon is shown or hidden from the
 * store's isQueryAskSucess, and its image is picked from the askScheme scheme parameter.
 */
package com.baidu.searchbox.live.adapter.holder

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView

import com.baidu.live.arch.ComponentArchManager
import com.baidu.live.utils.StringUtils
import com.baidu.searchbox.live.adapter.LiveChatListAdapter
import com.baidu.searchbox.live.api.imx.mode.LiveMessageBean
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.utils.SkinUtils

/**
 * store is a field of the base holder, filled here from the manager; mType is overwritten on every
 * beforRender.
 */
class LiveChatViewQueryAskHolder(itemView: View, var mType : Int, manager: ComponentArchManager, private val itemClickListener : LiveChatListAdapter.LiveChatItemClickListener) : LiveChatViewBaseHolder(itemView) {
    private var mMessageBean: LiveMessageBean? = null
    /**
     * Looked up once per holder and reused across every rebind.
     */
    private var askTagImageView: ImageView = itemView.findViewById(R.id.liveshow_chat_item_tag)
    init {
        store = manager.getStore()
    }

    override fun afterRender(message: LiveMessageBean, type: Int) {
        super.afterRender(message, type)
        if (TextUtils.equals("live_query_ask", message.type) && (!TextUtils.isEmpty(message.content))) {
            // Only an explicit false shows the icon; true or a missing store or state hides it.
            if (store?.state?.isQueryAskSucess() == false){
                askTagImageView.visibility = View.VISIBLE
            } else {
                askTagImageView.visibility = View.GONE
            }
            // Same rule as the footer view: when StringUtils.isNull reports askScheme null, the
            // plain icon is used, otherwise the emotional one.
            var isEmotional : String? = store?.state?.intent?.schemeData?.extParams?.optJSONObject("ext")?.optString("askScheme")
            if (StringUtils.isNull(isEmotional)) {
                askTagImageView.setBackgroundDrawable(SkinUtils.getDrawable(itemView.resources, R.drawable.live_ask_from_query_chat_msg_icon))
            } else {
                askTagImageView.setBackgroundDrawable(SkinUtils.getDrawable(itemView.resources, R.drawable.live_ask_from_query_emotional_chat_msg_icon))
            }
            // A new listener is set on every bind and captures the current message, so a recycled
            // holder reports the message it now shows.
            askTagImageView.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    itemClickListener.onItemQueryAskClick(message)
                }
            })
        }
    }

    override fun beforRender(message: LiveMessageBean, type: Int, itemClickListener: LiveChatListAdapter.LiveChatItemClickListener) {
        super.beforRender(message, type, itemClickListener)
        // Stored for the holder, though the shown hooks use their message argument directly.
        mMessageBean = message;
        mType = type
    }

    override fun renderContent(contentBuilder: SpannableStringBuilder, message: LiveMessageBean, itemClickListener: LiveChatListAdapter.LiveChatItemClickListener?) {
        // Prefix coloured liveshow_alc6, then content coloured liveshow_alc2, appended to the
        // builder the base class passes in.
        if (TextUtils.equals("live_query_ask", message.type) && (!TextUtils.isEmpty(message.content))) {
            //搜索回答引导文案
            var queryAskTag = getQueryTag()
            val queryAsk = SpannableString(queryAskTag)
            queryAsk.setSpan(ForegroundColorSpan(itemView.context.resources.getColor(R.color.liveshow_alc6)), 0, queryAsk.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            contentBuilder.append(queryAsk)

            message.content?.let {
                val spannableString = SpannableString(it)
                spannableString.setSpan(ForegroundColorSpan(itemView.context.resources.getColor(R.color.liveshow_alc2)), 0, spannableString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                contentBuilder.append(spannableString)
            }
        }
    }

    override fun renderContentBackGround(message: LiveMessageBean) {
        // Other message types keep whatever background the base class or an earlier bind left.
        if (TextUtils.equals("live_query_ask", message.type) && (!TextUtils.isEmpty(message.content))) {
            itemView.setBackgroundResource(R.drawable.liveshow_chat_item_bg_default)
        }
    }

    private fun getQueryTag() : String {
        return "来自搜索："
    }


}
