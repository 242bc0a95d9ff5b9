/*
 * Turns live-room state changes and server IM pushes into consult Q&A card actions on the room's
 * store. The plugin subscribes to that store, and for each new state it acts on the state's
 * action. On Attach it looks up the account service. On a resource success it requests the Q&A
 * list, and it republishes each list it receives. On IM pushes it parses each message's JSON into
 * insert, replay, tip, entrance and comment actions. All of its output goes back into the same
 * store as dispatches, and user-specific steps depend on Attach having been seen first.
 */
package com.baidu.searchbox.live.consult.component

import android.text.TextUtils

import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.api.imx.mode.LiveMessageBean
import com.baidu.searchbox.live.consult.paylink.ConsultAction
import com.baidu.searchbox.live.data.bean.LiveQaCardInfoBean
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.interfaces.service.AccountManagerService
import com.baidu.searchbox.live.qa.data.LiveAskAnswerParams
import com.baidu.searchbox.live.ubc.LiveUbcExtAction
import com.baidu.searchbox.live.utils.log

import org.json.JSONObject

/**
 * The store calls subscribe with every new state, and the plugin reacts only to the action carried
 * in that state.
 */
class ConsultQaCardPlugin : AbsPlugin(), Subscription<LiveState> {

    /**
     * Kept so that onDestroy unsubscribes from the same store instance that onCreate subscribed
     * to.
     */
    private var store: Store<LiveState>? = null
    /**
     * Stays null until an Attach action arrives, and while it is null every uid comparison below
     * is false, so no user-specific dialog, tip or comment is dispatched.
     */
    private var accountService: AccountManagerService? = null

    override fun onCreate() {
        // If the manager has no store, every dispatch below does nothing.
        store = manager.store
        store?.subscribe(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Without this step the store would keep calling subscribe on a destroyed plugin.
        store?.unsubscribe(this)
    }

    /**
     * Replaced by each RequestQaCardListSuccess and written nowhere else.
     */
    private var cards: List<LiveQaCardInfoBean>? = null

    override fun subscribe(state: LiveState) {
        val action = state.action
        if (action is LiveAction.CoreAction.Attach) {
            accountService = ServiceManager.getService(AccountManagerService.SERVICE_REFERENCE)
        } else if (action is LiveAction.CoreAction.ResSuccess) {
            // Only an explicit true requests the list, so a null liveBean or flag skips the
            // request, and a null roomId is sent as an empty string.
            if (state.liveBean?.isInLive == true) {
                store?.dispatch(
                    LiveAction.RequestAction(
                        LiveAskAnswerParams.ConsultQaListParams(
                            state.liveBean?.roomId
                                ?: ""
                        )
                    )
                )
            }
        } else if (action is LiveAction.QaCardAction.RequestQaCardListSuccess) {
            val list = action.cards
            cards = list
            // update view
            store?.dispatch(ConsultQaCardAction.UpdateCardList(list))
        } else if (action is LiveAction.IMAction.IMPushServer) {
            // Only an explicit false stops processing, so a null liveBean or a null flag still
            // lets the whole batch through.
            if (state.liveBean?.isLivingAnswerOpen == false) {
                return
            }
            // A message of another type, or one with an unhandled serviceType, is skipped and
            // the later messages in the same batch are still processed.
            for (imMsgBean: LiveMessageBean? in action.data) {
                // TextUtils.equals treats a null type as unequal, so such messages fall to the
                // else branch and are skipped.
                if (imMsgBean != null && TextUtils.equals(107.toString(), imMsgBean.type)) {
                    if (imMsgBean.data == null) {
                        continue
                    }
                    when (imMsgBean.data?.serviceType) {
                        421 -> {
                            try {
                                // A null or malformed serviceInfo throws here, and the empty catch
                                // drops only this message before the loop moves on.
                                val obj = JSONObject(imMsgBean.data?.serviceInfo)
                                val cardInfo = LiveQaCardInfoBean()
                                // optString yields an empty string and optInt yields 0 for absent
                                // keys, so a partial payload still builds a card with blank
                                // fields.
                                cardInfo.id = obj.optString("question_id")
                                cardInfo.askId = obj.optString("ask_id")
                                cardInfo.content = obj.optString("content")
                                cardInfo.status = obj.optString("status")
                                cardInfo.viewNums = obj.optInt("views_num")
                                cardInfo.duration = obj.optInt("duration")
                                cardInfo.orderId = obj.optString("order_id")
                                cardInfo.playerUrl = obj.optString("jump_url")
                                val uId = obj.optString("user_id")
                                val annoy = obj.optString("anonymity")
                                // Anonymity holds only when the field reads exactly "1", and a
                                // numeric 1 also becomes "1" through optString.
                                val anonymity = annoy.equals("1")
                                log("consult_ask", "im ask 421 $obj")
                                // A status other than "1" or "2" builds the card but dispatches
                                // nothing.
                                when (cardInfo.status) {
                                    "2" -> {
                                        // 更新卡片回放，当前用户为提问者时结束回答并弹出评价
                                        store?.dispatch(ConsultQaCardAction.UpdateCardReplay(cardInfo))
                                        // A match needs a non-null account uid equal to the
                                        // message's user_id, so with no account service the branch
                                        // stays false.
                                        val isAnswerUser = accountService?.uid != null
                                                && accountService?.uid == uId
                                        // For a matching user, AnswerEnd is dispatched before the
                                        // list refresh and the comment action.
                                        if (isAnswerUser) {
                                            store?.dispatch(ConsultQaCardAction.AnswerEnd(cardInfo))

                                            store?.dispatch(ConsultAction.RefreshConsultListData)
                                            cardInfo.content?.let {
                                                store?.dispatch(
                                                    ConsultAction.ShowConsultCommentAction(
                                                        cardInfo.orderId, 2, it, false, anonymity
                                                    )
                                                )
                                            }
                                        }
                                    }
                                    "1" -> {
                                        // 更新观看人数
                                        val originViewNum: Int = state.liveBean?.liveRoomDetailInfo?.onlineUserCount?:0
                                        // The count from the message is overwritten with the
                                        // room's online user count, or 0 when any link in that
                                        // chain is null.
                                        cardInfo.viewNums = originViewNum
                                        store?.dispatch(ConsultQaCardAction.InsertCard(cardInfo))
                                        val answerUser =
                                            accountService?.uid != null && accountService?.uid == uId
                                        if (answerUser) {
                                            // The answer dialog, list refresh and begin-answer
                                            // tracking event are dispatched only to the user whose
                                            // uid matches the message.
                                            store?.dispatch(ConsultAction.ShowAnswerDialog)

                                            store?.dispatch(ConsultAction.RefreshConsultListData)
                                            store?.dispatch(LiveUbcExtAction.ConsultBeginAnswerDialog("show"))
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                            }
                        }
                        471 -> {
                            try {
                                val obj = JSONObject(imMsgBean.data?.serviceInfo)
                                log("consult_ask", "im 471 $obj")
                                val qId = obj.optString("ask_id")
                                val itemTitle = obj.optString("content")
                                val uId = obj.optString("uid")
                                // The order value for the tip is read from the "order_url" key,
                                // not from an order id key.
                                val orderId = obj.optString("order_url")
                                val askSource = obj.optInt("ask_source")
                                val isConsultLive: Boolean =
                                    state.liveBean?.isConsultLive ?: false
                                // When a consult room receives askSource 1, this message is
                                // skipped.
                                if (isConsultLive && askSource == 1) {
                                    // This continue leaves the try block and goes on with the next
                                    // message in the batch.
                                    continue
                                }
                                val isQuestionUser =
                                    !TextUtils.isEmpty(uId) && uId == accountService?.uid
                                if (isQuestionUser) {
                                    // The tip, the entrance hiding and the refresh are dispatched
                                    // in that order, and only for the matching user.
                                    store?.dispatch(ConsultQaCardAction.ShowTip("1", uId, qId, itemTitle, orderId))
                                    store?.dispatch(ConsultQaCardAction.HideCardEntrance)
                                    store?.dispatch(ConsultAction.RefreshConsultListData)
                                }
                            } catch (e: Exception) {
                            }
                        }
                        10013 -> {
                            try {
                                val obj = JSONObject(imMsgBean.data?.serviceInfo)
                                log("consult_ask", "im 10013 $obj")
                                // When "content" is absent this returns null, the next line
                                // throws, and the catch drops this message.
                                val content = obj.optJSONObject("content")
                                val type = content.optString("content_type")
                                val status = content.optString("connect_status")
                                val userId = content.optString("user_id")
                                val order_id = content.optString("order_id")
                                // Anonymity is read from the outer object, while the other fields
                                // come from the nested content.
                                val analonymity = obj.optString("anonymity")
                                val anonymity = analonymity.equals("1")

                                // connect_info 且 connect_status 为 4 时显示入口主题，当前用户为提问者时弹出评价
                                if ("connect_info" == type && "4" == status) {
                                    // The theme is shown to every viewer, and the comment step
                                    // below runs only for the matching user.
                                    store?.dispatch(ConsultQaCardAction.EntranceShowTheme)

                                    val isQuestionUser =
                                        !TextUtils.isEmpty(userId) && userId == accountService?.uid
                                    if (isQuestionUser) {
                                        // The title comes from the store's current state rather
                                        // than the state passed in, and the comment is dispatched
                                        // only when that title is non-null.
                                        store?.state?.liveBean?.liveRoomDetailInfo?.title?.let {
                                            store?.dispatch(
                                                ConsultAction.ShowConsultCommentAction(
                                                    order_id, 1, it, true, anonymity
                                                )
                                            )
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                            }
                        }
                        else -> {
                            // A serviceType other than these three is ignored.
                            continue
                        }
                    }
                } else {
                    // A null message or one of another type is skipped without stopping the loop.
                    continue
                }
            }
        }
    }
}
