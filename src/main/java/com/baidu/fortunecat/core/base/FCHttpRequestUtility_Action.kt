/*
 * Extension functions on FCHttpRequestUtility's companion send add or cancel requests for
 * collecting, liking, following a user and following a topic. Each one turns its Boolean opType
 * into "add" or "cancel" and passes three lambdas to FCRequest: the service call, a success
 * handler and a failure handler. Both handlers are moved onto the main loop through
 * dispatchMainLoopWork. After success, the two follow functions also change the follow count kept
 * by InteractionManager and post EventBus events. The user follow also forwards the new status to
 * the live room.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortune.live.dispatchFollowStatusToLive
import com.baidu.fortune.live.isInLiveRoom
import com.baidu.fortunecat.FollowStatusResult
import com.baidu.fortunecat.FortuneCatApplication
import com.baidu.fortunecat.bean.CommonResult
import com.baidu.fortunecat.ui.my.interaction.CancelFollowSuccessEvent
import com.baidu.fortunecat.ui.my.interaction.FollowNumChangeEvent
import com.baidu.fortunecat.ui.my.interaction.FollowSuccessEvent
import com.baidu.fortunecat.ui.my.interaction.InteractionManager
import com.baidu.fortunecat.utils.ActivityStack
import com.baidu.fortunecat.utils.async.dispatchMainLoopWork
import com.baidu.util.Base64Encoder
import org.greenrobot.eventbus.EventBus
import kotlin.text.Charsets

/**
 * A true opType collects and false cancels. A null failCallBack means failures are dropped without
 * notice.
 */
fun FCHttpRequestUtility.Companion.reqCollectOpt(
    cardId: String, contentType: Int, opType: Boolean,
    callback: (CommonResult) -> Unit,
    failCallBack: ((ErrorInfo) -> Unit)? = null
) {
    val opParam = if (opType) "add" else "cancel"
    FCRequest(
        { service.reqCollectOpt(cardId, contentType, opParam) },
        { dispatchMainLoopWork { callback.invoke(it) } },
        { dispatchMainLoopWork { failCallBack?.invoke(it) } }
    )
}

/**
 * Same request pattern as reqCollectOpt, sent to the like endpoint.
 */
fun FCHttpRequestUtility.Companion.reqLikeOpt(
    cardId: String, contentType: Int, opType: Boolean,
    callback: (CommonResult) -> Unit,
    failCallBack: ((ErrorInfo) -> Unit)? = null
) {
    val op = if (opType) "add" else "cancel"
    FCRequest(
        { service.reqLikeOpt(cardId, contentType, op) },
        { dispatchMainLoopWork { callback.invoke(it) } },
        { dispatchMainLoopWork { failCallBack?.invoke(it) } }
    )
}

/**
 * A null bduid is sent to the service as an empty string.
 */
fun FCHttpRequestUtility.Companion.reqFollowOpt(
    buid: String,
    opType: Boolean,
    callback: (FollowStatusResult) -> Unit,
    failCallBack: ((ErrorInfo) -> Unit)? = null,
    bduid: String? = null
) {
    val op = if (opType) "add" else "cancel"
    FCRequest(
        { service.reqFollowOpt(buid, op, bduid ?: "") },
        {
            // The caller's callback runs before the stored count and the events are updated, so
            // code inside it still reads the old follow count.
            dispatchMainLoopWork {
                callback.invoke(it)
                if (opType) {
                    // The count is read, changed and saved. For example, a stored 5 becomes 6
                    // after add, or 4 after cancel.
                    InteractionManager.saveFollowNum(InteractionManager.getFollowNum() + 1)
                    // FollowNumChangeEvent is always posted before the event that carries buid.
                    EventBus.getDefault().post(FollowNumChangeEvent())
                    EventBus.getDefault().post(FollowSuccessEvent(buid))
                } else {
                    InteractionManager.saveFollowNum(InteractionManager.getFollowNum() - 1)
                    EventBus.getDefault().post(FollowNumChangeEvent())
                    EventBus.getDefault().post(CancelFollowSuccessEvent(buid))
                }
                // This step runs only when the activity stack shows a live room. If passId or
                // thirdId is missing, the block ends quietly, but the count and events above have
                // already been updated.
                if (isInLiveRoom(ActivityStack.getStack())) {
                    // passId arrives Base64-encoded and is decoded before handing it to the live room
                    val passId = it.data?.passId ?: return@dispatchMainLoopWork
                    val thirdId = it.data?.thirdId ?: return@dispatchMainLoopWork
                    dispatchFollowStatusToLive(
                        FortuneCatApplication.context,
                        String(Base64Encoder.B64Decode(passId.toByteArray(Charsets.UTF_8)), Charsets.UTF_8),
                        thirdId,
                        opType
                    )
                }
            }
        },
        { dispatchMainLoopWork { failCallBack?.invoke(it) } }
    )
}

/**
 * Topic follows change the same follow count as user follows. They post only FollowNumChangeEvent
 * and send nothing to a live room.
 */
fun FCHttpRequestUtility.Companion.reqTopicFollowOpt(
    topicId: String,
    opType: Boolean,
    callback: (CommonResult) -> Unit,
    failCallBack: ((ErrorInfo) -> Unit)? = null
) {
    val op = if (opType) "add" else "cancel"
    FCRequest(
        { service.reqTopicFollowOpt(topicId, op) },
        {
            dispatchMainLoopWork {
                callback.invoke(it)
                if (opType) {
                    InteractionManager.saveFollowNum(InteractionManager.getFollowNum() + 1)
                    EventBus.getDefault().post(FollowNumChangeEvent())
                } else {
                    InteractionManager.saveFollowNum(InteractionManager.getFollowNum() - 1)
                    EventBus.getDefault().post(FollowNumChangeEvent())
                }
            }
        },
        { dispatchMainLoopWork { failCallBack?.invoke(it) } })
}
