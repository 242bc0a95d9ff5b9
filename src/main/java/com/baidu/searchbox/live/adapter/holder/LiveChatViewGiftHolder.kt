/*
 * Builds the chat line for a gift message: the sender name, a colored "received gift" phrase, an
 * inline image of the gift, then suffixes for count, download state and rate. renderName and
 * renderContent both append into the caller's SpannableStringBuilder. For ALAGroupChatMessage
 * payloads they first copy the name and portrait from its user info into the LiveMessageBean. The
 * gift image loads asynchronously. When its bitmap arrives, the callback records the width on the
 * message and reassigns the content view's text so the line is laid out again.
 */
package com.baidu.searchbox.live.adapter.holder

import android.graphics.Bitmap
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View

import com.baidu.live.giftdata.IAlaGiftManager
import com.baidu.searchbox.live.adapter.LiveChatListAdapter
import com.baidu.searchbox.live.api.imx.mode.LiveMessageBean
import com.baidu.searchbox.live.data.ala.ALAGroupChatMessage
import com.baidu.searchbox.live.data.ala.AlaLiveMarkData
import com.baidu.searchbox.live.data.ala.ChatMessage
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.utils.AccountManager
import com.baidu.searchbox.live.utils.LiveUtils
import com.facebook.drawee.generic.RoundingParams

/**
 * 礼物消息holder,包括动态礼物、广播礼物等
 */
open class LiveChatViewGiftHolder(itemView: View) : LiveChatViewBaseHolder(itemView) {
    /**
     * Appends the optional suffixes in a fixed order: count, downloading notice, then rate badge.
     * It returns at once when giftInfo is null. For example, giftCount "3" appends " ×3" in the
     * accent color.
     */
    private fun processGiftExtra(contentBuilder: SpannableStringBuilder, giftInfo: ChatMessage.GiftInfo?) {
        giftInfo ?: return
        val giftCount = giftInfo.giftCount
        if (!TextUtils.isEmpty(giftCount)) {
            var giftCountSpanStr: SpannableString? = SpannableString.valueOf(" ×$giftCount")
            giftCountSpanStr?.setSpan(ForegroundColorSpan(color), 0, giftCountSpanStr.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            contentBuilder.append(giftCountSpanStr)
        }
        val giftId = giftInfo.giftId
        // The downloading notice appears only for a dynamic or broadcast gift that is not yet
        // downloaded but is already in the download queue.
        if (IAlaGiftManager.isDynamicOrBroadGift(giftId) && !IAlaGiftManager.hasDynamicGiftDownloaded(
                        giftId) && IAlaGiftManager.isInDownloadingQueue(giftId)) {
            //加一个动态礼物正在下载中的后缀
            var mGiftDownloading: SpannableString? = SpannableString.valueOf(
                    itemView.context.getString(R.string.ala_dynamic_gift_downloading)
            )
            mGiftDownloading?.setSpan(ForegroundColorSpan(color), 0, mGiftDownloading.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            contentBuilder.append(mGiftDownloading)
        }

        // Free gifts and rates of zero or less get no badge; a rate of 2 gives the label "2倍",
        // drawn by ImGiftRateTextSpan over the text "rate" while the leading space stays unstyled.
        if (!giftInfo.isFree && giftInfo.giftRate > 0) {
            val imGiftRateTextSpan = ImGiftRateTextSpan(itemView.context, giftInfo.giftRate.toString() + "倍")
            var rateSpan: SpannableString? = SpannableString(" rate")
            rateSpan?.setSpan(imGiftRateTextSpan, 1, rateSpan.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            contentBuilder.append(rateSpan)
        }
    }

    /**
     * Accent color shared by the gift phrase, the count and the download notice.
     */
    val color: Int
        get() = 0xffffb280.toInt()

    /**
     * Falls back to the sdk_gift string both when giftInfo is null and when its name is empty,
     * then formats that name into ala_rec_gift.
     */
    open fun generateMsgContent(message: LiveMessageBean, msg: ChatMessage): SpannableStringBuilder? {
        val builder = SpannableStringBuilder()
        val giftInfo = msg.giftInfo
        val giftName: String? = giftInfo?.let {
            if (TextUtils.isEmpty(it.giftName)) {
                itemView.context.getString(R.string.sdk_gift)
            } else {
                it.giftName
            }
        } ?: itemView.context.getString(R.string.sdk_gift)
        val recGift = String.format(itemView.context.getString(R.string.ala_rec_gift), giftName)
        val giftNameSpannableString = SpannableString.valueOf(recGift)
        giftNameSpannableString?.setSpan(ForegroundColorSpan(color), 0, giftNameSpannableString.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append(giftNameSpannableString)

        // Reset before the image span is built, so a message without a gift URL, or whose bitmap
        // has not loaded yet, reports width 0.
        message.giftWidth = 0
        if (giftInfo != null && !TextUtils.isEmpty(giftInfo.giftUrl)) {
            val data = AlaLiveMarkData()
            data.mark_pic = giftInfo.giftUrl
            data.isWidthAutoFit = true
            AlaMarkImageSpan.mCachedMarkImgSpanMap
            val span = AlaMarkImageSpan(itemView.context, data, false,
                    object : AlaMarkImageSpan.OnResourceCallback {
                        override fun onBitmapReady(alaMarkImageSpan: AlaMarkImageSpan?, bitmap: Bitmap?) {}
                        // Runs once the bitmap has loaded; assigning content its own text again
                        // makes the TextView measure and draw the now-sized image.
                        override fun onBitmapLoaded(bitmap: Bitmap?) {
                            message.giftWidth = bitmap?.run { width } ?: 0
                            content?.run {
                                text = content.text
                            }
                        }
                    })
            // The span covers "[img]" but not the leading space, which keeps a gap between the
            // phrase and the picture.
            val giftSpan = SpannableStringBuilder(" [img]")
            giftSpan?.setSpan(span, 1, giftSpan.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.append(giftSpan)
        }
        processGiftExtra(builder, giftInfo)
        return builder
    }

    /**
     * uid判断是否是自身帐号
     */
    open fun isSelfByUid(uid: String): Boolean {
        val mAccount = AccountManager.getAccount()
        return TextUtils.equals(uid, mAccount?.uid)
    }

    /**
     * The avatar is set and shown only when a portrait is present; otherwise the avatar view is
     * left untouched.
     */
    override fun renderAvatar(message: LiveMessageBean, itemClickListener: LiveChatListAdapter.LiveChatItemClickListener?) {
        if (message.extObj is ALAGroupChatMessage) {
            val data = message.extObj as ALAGroupChatMessage
            message.portrait=data.getUserInfo().portrait
        }
        message.portrait?.let {
            val params = RoundingParams()
            params.setRoundAsCircle(true)
            avatar?.setImageURI(it)
            avatar?.run { hierarchy?.setRoundingParams(params) }
            avatar?.visibility = View.VISIBLE
        }
    }

    override fun getNameSeparator(): String {
        return " "
    }

    override fun renderContent(contentBuilder: SpannableStringBuilder, message: LiveMessageBean,
                               itemClickListener: LiveChatListAdapter.LiveChatItemClickListener?) {
        // The cast requires extObj to be a ChatMessage; any other type throws ClassCastException
        // here.
        val msg = message.extObj as ChatMessage
        contentBuilder.append(generateMsgContent(message, msg))
    }

    override fun renderName(contentBuilder: SpannableStringBuilder, message: LiveMessageBean,
                            itemClickListener: LiveChatListAdapter.LiveChatItemClickListener?) {
        if (message.extObj is ALAGroupChatMessage) {
            val data = message.extObj as ALAGroupChatMessage
            message.name=data.getUserInfo().nameShow
        }
        // With protection on, other users' names are replaced through getProtectedName, while the
        // viewer's own name stays readable; this rewrites message.name itself.
        if (isUserInfoProtectedEnable) {
            if (!isSelfByUid(message.uid)) {
                message.name = LiveUtils.getProtectedName(message.name)
            }
        }
        message.name?.let { name ->
            val clickEvent: View.OnClickListener? = if (itemClickListener != null) {
                View.OnClickListener { itemClickListener.onNickNameClick(message) }
            } else {
                null
            }
            // The name and its single-space separator are covered by one span, so both share the
            // same color and click target.
            val nameString = SpannableString("$name${getNameSeparator()}")
            nameString.setSpan(NameClickableSpanClick(0xffffe187.toInt(), clickEvent), 0, nameString.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            contentBuilder.append(nameString)
        }
    }

}
