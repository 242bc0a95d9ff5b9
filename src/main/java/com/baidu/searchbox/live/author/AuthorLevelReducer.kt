/*
 * Keeps the author level entry in LiveState's states map current. A successful core response sets
 * the feature flag from the "anchor_level_info" switch and, when the flag is on, seeds the level.
 * Later IM pushes of service type 601 replace the level while the flag stays on. The flag lives in
 * this reducer, so pushes are dropped until a response has enabled it.
 */
package com.baidu.searchbox.live.author

import com.baidu.live.arch.frame.Action
import com.baidu.live.arch.frame.Reducer
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import org.json.JSONObject

class AuthorLevelReducer : Reducer<LiveState> {

    private var authorLevelFunctionEnable = false

    override fun reduce(state: LiveState, action: Action): LiveState {
        var result = state
        when (action) {
            // 系统开关，也会控制主播等级的开关 返回的逻辑中也需要判断
            is LiveAction.CoreAction.ResSuccess -> {
                // When the switch is absent, the flag keeps its previous value and the state
                // passes through unchanged.
                action.data.funcSwitchInfo?.getLiveSwitch("anchor_level_info")?.let {
                    authorLevelFunctionEnable = it.isEnable
                    if (it.isEnable) {

                        action.data.anchorUserInfo?.anchorLevel?.let {
                            return state.copy(
                                states = state.states + ("LEVEL_SYSTEM_AUTHOR_LEVEL" to AuthorLevel(
                                    it.level,
                                    it.icon
                                ))
                            )
                        }
                    }
                }
            }

            is LiveAction.IMAction.IMPushServer -> {

                if (!authorLevelFunctionEnable) {
                    return state
                }

                // Each push is applied to the running result, so when one batch holds several
                // level messages the last valid one wins.
                action.data.forEach {
                    val msg = it.data

                    if (msg != null) {
                        // 主播等级更新
                        if (msg.serviceType == 601) {
                            // Malformed serviceInfo JSON is swallowed here, and that message is
                            // skipped.
                            runCatching {

                                val detailInfo = JSONObject(msg.serviceInfo)
                                val level = detailInfo.optInt("level")
                                // 主播等级图标
                                val icon = detailInfo.optString("host_level_icon")

                                // A missing or non-numeric level reads as 0 and is ignored.
                                if (level > 0) {
                                    result = result.copy(
                                        states = result.states + ("LEVEL_SYSTEM_AUTHOR_LEVEL" to AuthorLevel(
                                            level,
                                            icon
                                        ))
                                    )
                                }

                            }
                        }
                    }
                }
            }
        }

        return result
    }
}
