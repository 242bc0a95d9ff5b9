/*
 * Shows or hides a voting entrance view in the live room and reports its show events. Two paths
 * set its state: on ResSuccess the room bean's open flag and count decide, and on IM server pushes
 * each matching message for the current room toggles it; Detach always hides it. Every visibility
 * change is followed by a PendantRefresh carrying the view's position.
 */
package com.baidu.searchbox.live.component

import android.text.TextUtils
import android.view.View
import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.vote.VoteAction
import com.baidu.searchbox.live.ubc.LiveUbcExtAction
import com.baidu.searchbox.live.utils.LiveUbc
import com.baidu.searchbox.live.view.VotingEntranceView
import org.json.JSONObject

class VotingEntranceComponent: UiComponent(), Subscription<LiveState> {

    /**
     * Lazy creation means the apply block runs after construction, when onClickListener below is
     * already set; an eager initializer here would run before that property's initializer and
     * attach null.
     */
    private val view: VotingEntranceView by lazy {
        VotingEntranceView(context).apply {
            listener = onClickListener
        }
    }

    private val onClickListener = object : VotingEntranceView.OnClickListener{
        override fun onClick() {
            store?.dispatch(VoteAction.ClickVotingEntrance)
            store?.dispatch(LiveUbcExtAction.VoteEntrance(LiveUbc.UBC_CLICK))
        }
    }

    var store: Store<LiveState>? = null

    private fun dismissEntranceView() {
        view.visibility = View.GONE
        store?.dispatch(LiveAction.PendantAction.PendantRefresh(view.getPosition()))
    }

    private fun showEntranceView(voteNum: Int) {
        view.setData(voteNum)
        view.visibility = View.VISIBLE
        // The position is read after the visibility change, and each show, repeated pushes
        // included, logs one more show event.
        store?.dispatch(LiveAction.PendantAction.PendantRefresh(view.getPosition()))
        store?.dispatch(LiveUbcExtAction.VoteEntrance(LiveUbc.UBC_SHOW))
    }

    override fun createView(): View {
        return view
    }

    override fun onCreate() {
        store = manager.store
        store?.subscribe(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
    }

    override fun subscribe(state: LiveState) {
        if (state.action is LiveAction.CoreAction.ResSuccess) {
            if (store?.state?.liveBean?.isVoteEntranceOpen == true) {
                // When the bean marks the entrance open the view shows its count, or 0 if the
                // count is absent; otherwise, including when liveBean is null, it is hidden.
                showEntranceView(store?.state?.liveBean?.voteEntranceNum ?: 0)
            } else {
                dismissEntranceView()
            }
        } else if (state.action is LiveAction.IMAction.IMPushServer) {
            // Pushes are ignored while the bean has the entrance closed, so a push cannot open an
            // entrance the room data turned off.
            if (store?.state?.liveBean?.isVoteEntranceOpen == true) {
                // Push messages of type 107 with service type 410 carry the vote status of a room
                state.action.data.forEach {
                    if (TextUtils.equals(
                            107.toString(),
                            it.type
                        )
                    ) {
                        it.data?.let {
                            if (it.serviceType == 410 && !TextUtils.isEmpty(it.taskServiceInfo) && store?.state?.liveBean != null) {
                                try {
                                    val obj = JSONObject(it.taskServiceInfo)
                                    // return@forEach acts as continue: a message for another room
                                    // is skipped and the remaining messages are still checked.
                                    if (!TextUtils.equals(store?.state?.liveBean?.roomId, obj.optString("room_id"))) {
                                        return@forEach
                                    }
                                    // Example: {"room_id": the current id, "vote_status": 1,
                                    // "vote_num": 5} shows the count 5; any other status, or a
                                    // missing one that optInt reads as 0, hides the view.
                                    if (1 == obj.optInt("vote_status")) {
                                        showEntranceView(obj.optInt("vote_num"))
                                    } else {
                                        dismissEntranceView()
                                    }
                                } catch (e: Exception) {
                                    // Malformed taskServiceInfo only skips this message, and the
                                    // stack trace is printed in debug builds alone.
                                    if (LiveSdkRuntime.isDebug())
                                        e.printStackTrace()
                                }
                            } else {
                                return@forEach
                            }
                        } ?: return@forEach
                    } else {
                        return@forEach
                    }
                }
            }
        } else if (state.action is LiveAction.CoreAction.Detach) {
            dismissEntranceView()
        }
    }

}
