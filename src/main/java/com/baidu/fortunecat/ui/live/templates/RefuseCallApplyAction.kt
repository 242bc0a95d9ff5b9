package com.baidu.fortunecat.ui.live.templates

import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortunecat.R
import com.baidu.fortunecat.ui.live.getLiveUserNickName
import com.baidu.lemon.live.model.LiveUserInfoEntity

class RefuseCallApplyAction(private val liveHostView: LiveHostView) : (LiveUserInfoEntity?, String) -> Unit {

    override fun invoke(userEntity: LiveUserInfoEntity?, reason: String) {
        // A null user or missing live room makes this a no-op.
        userEntity?.also { userInfo ->
            val userId = userInfo.userId
            liveHostView.hostLiveRoom?.let { liveRoom ->
                liveRoom.refuseQueueCallApply(userId, reason, {
                    // Refetch the pending list only after success. The toast text has a newline,
                    // so two lines are allowed.
                    liveHostView.fetchQueueCallApplyList()
                    UniversalToast.makeText(liveHostView.context, "已拒绝${getLiveUserNickName(userInfo)}的鉴定申请\n待鉴定列表已刷新").setMaxLines(2).showToast()
                }, { errorCode, errorMessage ->
                    UniversalToast.makeText(liveHostView.context, liveHostView.resources.getString(R.string.live_host_reject_fail)).showToast()
                })
            }
        }
    }
}
