/*
 * Plays a sliding one-line tip of the form "nickname text" for incoming consult questions and
 * voice-chat requests, and reports the view height through ConsultTipShow and ConsultTipHide
 * actions. For IM push batches, subscribe keeps only messages of type "107" with service type 422.
 * It then parses each message's taskServiceInfo JSON, picks an anonymous or real nickname, masks
 * it under user protection and starts the view's slip animation. Voice-chat actions take the same
 * route from typed fields. Each animation's listener dispatches show at start and hide at end.
 * Panel actions clear or set canShowTips and stop any running animation, and Attach or Detach
 * reset it to true.
 */
package com.baidu.searchbox.live.consult.component

import android.text.TextUtils
import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.api.imx.mode.LiveMessageBean
import com.baidu.searchbox.live.consult.component.view.ConsultTipsView
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.utils.LiveUtils.getProtectedName
import com.baidu.searchbox.live.utils.LiveUtils.isSelfByUid
import org.json.JSONObject

open class ConsultTipsComponent : UiComponent(), Subscription<LiveState> {
    /**
     * False while a goods or ask-answer panel reports itself shown; tips arriving then are
     * dropped, not queued.
     */
    private var canShowTips = true
    var store: Store<LiveState>? = null
    private val view: ConsultTipsView by lazy {
        ConsultTipsView(context)
    }

    /**
     * The limit is 6 characters when densityDpi is 320 or less, and 10 otherwise. A longer name
     * keeps maxLen-1 characters plus "...". Example at 480 dpi: a 12-character name becomes its
     * first 9 characters plus "...", while a 10-character name is left unchanged.
     */
    private fun getMaxString(userName: String): String {
        val maxLen = if (context.resources.displayMetrics.densityDpi <= 320) 6 else 10

        return if (userName.length <= maxLen) {
            userName
        } else {
            StringBuilder().append(userName.substring(0, maxLen - 1)).append("...").toString()
        }
    }

    /**
     * True only when the type string equals "107", data is non-null and serviceType is 422.
     */
    private fun isAskAnswerAuditMsg(msg: LiveMessageBean): Boolean {
        if (TextUtils.equals(107.toString(), msg.type)) {
            if (msg.data != null && msg.data.serviceType == 422) {
                return true
            }
        }
        return false
    }

    /**
     * Both branches pass view.height as read at call time; hide=true dispatches the hide action.
     */
    private fun setTipsViewVisible(hide: Boolean) {
        if (hide) {
            store?.dispatch(LiveAction.ConsultTipHide(view.height))
        } else {
            store?.dispatch(LiveAction.ConsultTipShow(view.height))
        }
    }

    override fun onCreate() {
        super.onCreate()
        store = manager.store
        store?.subscribe(this)

    }

    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
        view.onDestroy()
    }

    override fun createView(): ConsultTipsView {
        return view
    }

    override fun subscribe(state: LiveState) {
        when (state.action) {
            is LiveAction.IMAction.IMPushServer -> {
                    // Batches whose actionType is FetchFirstMessage are skipped whole, as is
                    // everything while liveBean is null.
                    if (state.liveBean != null && state.action.actionType !is LiveAction.IMAction.FetchFirstMessage) {
                        val msgList = state.action.data
                        val askAnswerMsgList = mutableListOf<LiveMessageBean>()
                        msgList.forEach {
                            if (isAskAnswerAuditMsg(it)) {
                                askAnswerMsgList.add(it)
                            }
                        }

                        askAnswerMsgList.forEach {
                            // Messages with empty taskServiceInfo are skipped silently.
                            if (!TextUtils.isEmpty(it.data.taskServiceInfo)) {
                                // Any parse failure drops only the current message; the stack
                                // trace is printed only in debug builds.
                                try {
                                    val consultInfoSER = JSONObject(it.data.taskServiceInfo)
                                    val user_id = consultInfoSER.optString("uid")
                                    // optInt yields 0 when the field is missing, so a message
                                    // without ask_source never takes the skip below.
                                    val ask_source = consultInfoSER.optInt("ask_source")
                                    // This returns from forEach only, so just this message is skipped.
                                    // The remaining messages in the batch are still shown.
                                    if (state.liveBean?.isConsultLive() == true && ask_source == 1) {
                                        return@forEach
                                    }
                                    val text = consultInfoSER.optString("text")
                                    var nickname: String
                                    // For other users, anonymity 1 uses anonymity_name; otherwise,
                                    // and always for the current user, the nickname comes from the
                                    // nested userinfo. A missing userinfo gives "", which
                                    // org.json's JSONObject constructor rejects, ending in the
                                    // catch.
                                    if (!isSelfByUid(user_id)) {
                                        // 问/答 区分匿名
                                        if (consultInfoSER.optInt("anonymity") == 1) {
                                            nickname = consultInfoSER.optString("anonymity_name")
                                        } else {
                                            nickname = JSONObject(consultInfoSER.optString("userinfo")).optString("nickname")
                                        }
                                    } else {
                                        nickname = JSONObject(consultInfoSER.optString("userinfo")).optString("nickname")
                                    }

                                    // Masking applies only to other users' names, never to the
                                    // current user's.
                                    if (state.liveBean?.isSwitchUserProtect() == true) {
                                        if (!isSelfByUid(user_id)) {
                                            nickname = getProtectedName(nickname)
                                        }
                                    }

                                    // Needs canShowTips plus non-empty text and nickname. Each
                                    // qualifying message in a batch calls executeSlip in turn.
                                    if (canShowTips && !TextUtils.isEmpty(text) && !TextUtils.isEmpty(nickname)) {
                                        val animListener = object : ConsultTipsView.AnimListener {
                                            override fun onAnimStart() {
                                                setTipsViewVisible(false)
                                            }

                                            override fun onAnimEnd() {
                                                setTipsViewVisible(true)
                                            }
                                        }
                                        // The shown line is the truncated nickname, one space,
                                        // then the question text.
                                        view.executeSlip(animListener, "${getMaxString(nickname)} $text")
                                    }
                                } catch (e: Exception) {
                                    if (LiveSdkRuntime.isDebug()) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                        }

                    }
            }

            is LiveAction.VoiceAction.NewAudioChatImAction -> {
                        val data = state.action.speechData
                        // connectUserId decides self; the anonymity and protection rules match the
                        // IM branch.
                        var nickname = if (!isSelfByUid(data.connectUserId)) {
                            if (data.isAnonymity) {
                                data.anonymityName
                            } else {
                                data.applyUserName
                            }
                        } else {
                            data.applyUserName
                        }


                        if (state.liveBean?.isSwitchUserProtect() == true) {
                            if (!isSelfByUid(data.connectUserId)) {
                                nickname = getProtectedName(nickname)
                            }
                        }

                        if (canShowTips && !TextUtils.isEmpty(data.text) && !TextUtils.isEmpty(nickname)) {
                            val animListener = object : ConsultTipsView.AnimListener {
                                override fun onAnimStart() {
                                    setTipsViewVisible(false)
                                }

                                override fun onAnimEnd() {
                                    setTipsViewVisible(true)
                                }
                            }
                            view.executeSlip(animListener, "${getMaxString(nickname)} ${data.text}")
        }
            }

            is LiveAction.IMAction.IMPushLiveClose -> {
                // Stops the animation and reports the tip hidden; canShowTips is left as it was.
                view.releaseAnimator()
                setTipsViewVisible(true)
            }
            is LiveAction.CoreAction.Attach,
            is LiveAction.CoreAction.Detach -> {
                view.releaseAnimator()
                setTipsViewVisible(true)
                // Also clears any suppression left over from a panel action.
                canShowTips = true
            }
            // 商品卡片面板展示时停止提示动画并隐藏提示
            is LiveAction.GoodsCardSection.ShowSectionPanelDone -> {
                // A shown panel sets false and stops the current tip; a hidden panel sets true but
                // restarts nothing.
                canShowTips = !state.action.isShow
                if (!canShowTips) {
                    view.releaseAnimator()
                    setTipsViewVisible(true)
                }
            }
            // 问答面板展示时停止提示动画并隐藏提示
            is LiveAction.AskAnswerSection.ShowSectionPanelDone -> {
                // Same rule as the goods panel, applied to the ask-answer panel.
                canShowTips = !state.action.isShow
                if (!canShowTips) {
                    view.releaseAnimator()
                    setTipsViewVisible(true)
                }
            }
        }
    }

}
