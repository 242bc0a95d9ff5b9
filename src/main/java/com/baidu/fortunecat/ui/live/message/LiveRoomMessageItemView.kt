/*
 * Renders one row of a live room's message list. setData stores the message, the room host and the
 * room type, then picks a branch by the message's runtime class to fill the single tv_message
 * TextView, either with plain colored text or with a spannable that puts a bold name before the
 * content. Sender names pass through getMessageUserInfoName, which masks them in business rooms.
 * isLiveHost compares the sender against the stored host. Both helpers read the stored fields, so
 * setData must assign all three before rendering. Tapping the row hides the soft keyboard, and
 * tapping a rendered name invokes onClickNameListener.
 */
package com.baidu.fortunecat.ui.live.message

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.hideInputMethod
import com.baidu.fortunecat.modelconst.LIVE_TYPE_BUSINESS
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.ui.live.getLiveUserNickName
import com.baidu.fortunecat.utils.extensions.opaque
import com.baidu.fortunecat.utils.extensions.textColor
import com.baidu.fortunecat.videoplayer.getActivity
import com.baidu.lemon.live.model.LiveApplyStatusMessageEntity
import com.baidu.lemon.live.model.LiveBanIMMessageEntity
import com.baidu.lemon.live.model.LiveChatMessageEntity
import com.baidu.lemon.live.model.LiveCouponMessageEntity
import com.baidu.lemon.live.model.LiveCouponReceivedMessageEntity
import com.baidu.lemon.live.model.LiveEnterRoomMessageEntity
import com.baidu.lemon.live.model.LiveHostBackStageMessageEntity
import com.baidu.lemon.live.model.LiveMessageEntity
import com.baidu.lemon.live.model.LiveNetStatusMessageEntity
import com.baidu.lemon.live.model.LiveShareMessageEntity
import com.baidu.lemon.live.model.LiveUserInfoEntity
import com.baidu.lemon.live.model.LiveWarnHostMessageEntity
import com.baidu.lemon.live.utils.HOST_BACK_STAGE_FALSE
import com.baidu.lemon.live.utils.HOST_BACK_STAGE_TRUE
import com.baidu.lemon.live.utils.NET_STATUS_BAD
import com.baidu.lemon.live.utils.NET_STATUS_UNSTABITILY

class LiveRoomMessageItemView : LinearLayout {
  /**
   * Room host from setData. While it is null, isLiveHost returns false for every message.
   */
  private var liveHostEntity: LiveUserInfoEntity? = null
  /**
   * Masking applies only when this equals LIVE_TYPE_BUSINESS. Null turns masking off.
   */
  private var liveType: Int? = 0
  /**
   * getMessageUserInfoName and isLiveHost take the sender from this field, not from their
   * arguments.
   */
  private var messageEntity: LiveMessageEntity? = null

  /**
   * Called from the ClickableSpan built in setTextTwoColor. When it is null, taps on a name do
   * nothing.
   */
  var onClickNameListener: (() -> Unit)? = null

  /**
   * Both constructors inflate the layout through setupViews, so tv_message exists before setData
   * can run.
   */
  constructor(context: Context) : super(context) {
    setupViews()
  }

  constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
    setupViews()
  }

  // Masks the user name as its first character followed by "***"
  private fun getLiveUserNameProtect(userName: String?): String? {
    // Null input returns "". An empty or one-character name returns null. A longer name keeps only
    // its first character, so "Alice" becomes "A***".
    var str: String? = ""
    if (userName != null) {
      str = null
      try {
        if (userName.isNotEmpty() && userName.length > 1) {
          val substring = userName.substring(0, 1)
          str = substring + "***"
        }
      } catch (exception: Exception) {
      }
    }
    return str
  }

  /**
   * The nickname comes from the parameter, while the own-message check uses the stored message.
   * setData passes the same object to both, so they agree.
   */
  private fun getMessageUserInfoName(messageEntity: LiveMessageEntity?): String? {
    val liveUserNickName = getLiveUserNickName(messageEntity?.userInfo)
    val passportManager = PassportManager
    if (passportManager.isLogin()) {
      val passportUid = passportManager.passportUid
      val messageEntity2 = this.messageEntity
      var uid: Long? = null
      val userInfo: LiveUserInfoEntity? = messageEntity2?.userInfo
      if (messageEntity2 != null && userInfo != null) {
        uid = userInfo.userId
      }
      // A logged-in viewer always sees their own name unmasked.
      if (passportUid == uid.toString()) {
        return liveUserNickName
      }
    }
    val liveType = this.liveType
    // Masking needs a non-null business type and a sender who is not the host. For example, in a
    // business room, "Bob" sent by a non-host and seen by another viewer shows as "B***".
    return if (liveType == null || LIVE_TYPE_BUSINESS != liveType || isLiveHost())
      liveUserNickName
    else getLiveUserNameProtect(liveUserNickName)
  }

  private fun isLiveHost(): Boolean {
    val hostEntity: LiveUserInfoEntity? = this.liveHostEntity
    if (hostEntity != null) {
      val hostUid: Long = hostEntity.userId
      val messageEntity: LiveMessageEntity? = this.messageEntity
      val userInfo: LiveUserInfoEntity? = messageEntity?.userInfo
      // A message with no sender info gets id 0, so it matches only a host whose userId is 0.
      val messageUid: Long = if (messageEntity != null && userInfo != null) userInfo.userId else 0L
      if (hostUid == messageUid) {
        return true
      }
    }
    return false
  }

  private fun setLiveChatMessageByType(messageEntity: LiveChatMessageEntity?) {
    val liveMessageType = messageEntity?.msgType
    // Type 0 shows only the content in white. Type 3 shows the name followed by the content. Any
    // other type leaves the TextView unchanged.
    if (liveMessageType != null && liveMessageType == 0) {
      val messageView = findViewById<TextView>(R.id.tv_message)
      messageView.textColor = 0xffffff.opaque
      messageView.text = messageEntity?.content
    } else {
      if (liveMessageType != null && liveMessageType == 3) {
        setTextColorByType(
          "${getMessageUserInfoName(messageEntity)} ",
          messageEntity?.content
        )
      }
    }
  }

  /**
   * System notices pass no name. If the stored message's sender is not the host, they still go
   * through setTextTwoColor with an empty name, so the spans cover zero characters and only the
   * content shows, in contentColor.
   */
  private fun setTextColorByType(
    name: String = "",
    content: String? = "",
    contentColor: Int = 0xffffff.opaque
  ) {
    if (isLiveHost()) {
      // A host message with no name shows the whole content in the host red.
      if (TextUtils.isEmpty(name)) {
        findViewById<TextView>(R.id.tv_message).run {
          textColor = 0xF16D7A.opaque
          text = content
        }
      } else {
        // A non-empty name from the host is replaced by the host label string, and the name color
        // is the same red.
        setTextTwoColor(
          "${context.getString(R.string.live_room_message_host_name)} ",
          content,
          context.getColor(R.color.color_F16D7A)
        )
      }
    } else {
      // Names of other senders are drawn in gold, and the content uses contentColor.
      setTextTwoColor(
        name, content, context.getColor(R.color.color_D4BC7C), contentColor
      )
    }
  }

  private fun setTextTwoColor(
    name: String?, content: String?, nameColor: Int, contentColor: Int = 0xffffff.opaque
  ) {
    // A null name returns before anything is set, so the TextView keeps its previous text.
    if (name == null) return
    val nameSize = name.length
    val clickableSpan = object : ClickableSpan() {
      override fun onClick(view: View) {
        this@LiveRoomMessageItemView.onClickNameListener?.invoke()
      }

      override fun updateDrawState(textPaint: TextPaint) {
        // super is not called, so the link color and underline are not applied and the
        // ForegroundColorSpan color stays visible.
        textPaint.isUnderlineText = false
      }
    }
    val spannableStringBuilder = SpannableStringBuilder()
    val spannableString = SpannableString(name)
    // The spans cover [0, nameSize). The content appended after them stays unstyled and takes the
    // TextView's own color.
    spannableString.setSpan(ForegroundColorSpan(nameColor), 0, nameSize, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    spannableString.setSpan(
      StyleSpan(Typeface.BOLD), 0, nameSize,
      Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    spannableString.setSpan(
      clickableSpan, 0,
      nameSize, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    spannableStringBuilder.append(spannableString).append(content)
    findViewById<TextView>(R.id.tv_message).apply {
      // Without LinkMovementMethod, the ClickableSpan would not receive taps.
      movementMethod = LinkMovementMethod.getInstance()
      // This color applies only to the part of the text without spans, which is the content.
      textColor = contentColor
      text = spannableStringBuilder
    }
  }

  private fun setupViews() {
    // The layout is attached directly to this LinearLayout.
    inflate(context, R.layout.live_room_messge_item_layout, this)
    layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
    // Tapping anywhere on the row outside the name span closes the soft keyboard of the hosting
    // activity.
    setOnClickListener { view ->
      context.getActivity().hideInputMethod()
    }
  }

  fun setData(
    liveMessageEntity: LiveMessageEntity?,
    liveUserInfoEntity: LiveUserInfoEntity?,
    liveRoomType: Int?
  ) {
    // All three fields are stored first because every branch below reads them through isLiveHost
    // or getMessageUserInfoName.
    messageEntity = liveMessageEntity
    liveHostEntity = liveUserInfoEntity
    liveType = liveRoomType
    if (liveMessageEntity is LiveChatMessageEntity) {
      setLiveChatMessageByType(liveMessageEntity)
    } else if (liveMessageEntity is LiveNetStatusMessageEntity) {
      // Any status other than the two named constants takes the else branch and shows the
      // back-online text.
      when (liveMessageEntity.netStatus) {
        NET_STATUS_UNSTABITILY -> {
          // 主播网络较差
          setTextColorByType(content = context.getString(R.string.live_room_message_host_bad))
        }
        NET_STATUS_BAD -> {
          // 主播网络掉线
          setTextColorByType(content = context.getString(R.string.live_room_message_host_Dropped))
        }
        else -> {
          // 主播恢复在线
          setTextColorByType(content = context.getString(R.string.live_room_message_host_online))
        }
      }
    } else if (liveMessageEntity is LiveHostBackStageMessageEntity) {
      // There is no else branch here, so other backStageType values leave the TextView unchanged.
      when (liveMessageEntity.backStageType) {
        HOST_BACK_STAGE_FALSE -> {
          // 主播转前台
          setTextColorByType(content = context.getString(R.string.live_room_message_host_to_front))
        }
        HOST_BACK_STAGE_TRUE -> {
          // 切换到后台文案
          setTextColorByType(content = context.getString(R.string.live_room_message_host_to_back))
        }
      }
    } else if (liveMessageEntity is LiveBanIMMessageEntity) {
      // 用户被禁言
      val message = "${getMessageUserInfoName(liveMessageEntity)} " +
          context.getString(R.string.live_room_message_host_muted)
      // The mute notice skips the host check and always shows the whole line in red, with the
      // sender's name in front.
      findViewById<TextView>(R.id.tv_message).apply {
        textColor = 0xF16D7A.opaque
        text = message
      }
    } else if (liveMessageEntity is LiveEnterRoomMessageEntity) {
      // 进入房间文案
      setTextColorByType(
        "${getMessageUserInfoName(liveMessageEntity)} ",
        context.getString(R.string.live_room_message_enter),
        0xD4BC7C.opaque
      )
    } else if (liveMessageEntity is LiveShareMessageEntity) {
      // 分享文案
      setTextColorByType(
        "${getMessageUserInfoName(liveMessageEntity)} ",
        context.getString(R.string.live_room_message_share),
        0xD4BC7C.opaque
      )
    } else if (liveMessageEntity is LiveWarnHostMessageEntity) {
      // 系统提示
      findViewById<TextView>(R.id.tv_message).run {
        // Warning content is shown as it arrives, in white, with no name part.
        textColor = 0xffffff.opaque
        text = liveMessageEntity.content
      }
    } else if (liveMessageEntity is LiveApplyStatusMessageEntity) {
      // 申请状态变更
      if (liveMessageEntity.status) {
        findViewById<TextView>(R.id.tv_message)
          .text = context.getString(R.string.live_host_identify_open_message)
      } else {
        findViewById<TextView>(R.id.tv_message)
          .text = context.getString(R.string.live_host_identify_close_message)
      }
      findViewById<TextView>(R.id.tv_message)
        .textColor = 0xD4BC7C.opaque
    } else if (liveMessageEntity is LiveCouponReceivedMessageEntity) {
      // 领取优惠券
      findViewById<TextView>(R.id.tv_message).apply {
        // The coupon-received line uses the possibly masked sender name followed by fixed text.
        textColor = 0xED8365.opaque
        text = "${getMessageUserInfoName(liveMessageEntity)} 抢到了直播间优惠券"
      }
    } else if (liveMessageEntity is LiveCouponMessageEntity) {
      // 发送优惠券
      findViewById<TextView>(R.id.tv_message).apply {
        textColor = 0xED8365.opaque
        // Coupon sends show fixed text with no sender name.
        text = "主播发红包啦~"
      }
    }
  }
}
