/*
 * Shows a long toast for each follow and live-booking outcome dispatched through the store.
 * subscribe sends the four result and error actions to four helpers, and each helper picks one of
 * two string resources from the request's flag. All other actions are ignored. The subscription
 * lasts from onCreate to onDestroy.
 */
package com.baidu.searchbox.live.component

import android.widget.Toast
import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.utils.ToastUtils
import java.io.IOException
import org.json.JSONException

class GlobalToastPlugin : AbsPlugin(), Subscription<LiveState> {
    var store: Store<LiveState>? = null
    override fun onCreate() {
        store = manager.store
        store?.subscribe(this)
    }

    @Throws(IOException::class, JSONException::class)
    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
    }

    /**
     * Only the action of the delivered state is inspected, so each dispatch produces at most one
     * toast.
     */
    override fun subscribe(state: LiveState) {
        when (val action = state.action) {
            is LiveAction.FollowAction.Result -> {
                showSuccessToast(action.action.isFollow)
            }

            is LiveAction.FollowAction.Error -> {
                showFailToast(action.action.isFollow)
            }

            is LiveAction.LiveBookAction.BookResult -> {
                showBookSuccessToast(action.bookReq.hasBook)
            }

            is LiveAction.LiveBookAction.BookError -> {
                showBookFailToast(action.bookReq.hasBook)
            }
        }
    }

    /**
     * 订阅的状态 成功的提示
     */
    private fun showBookSuccessToast(hasBook: Boolean) {
        // hasBook true means the room was already booked, so the request was an unsubscribe and
        // the unsubscribe text is shown.
        if (hasBook) {
            ToastUtils.show(
                R.string.liveshow_unsubscribe_success,
                Toast.LENGTH_LONG
            )
        } else {
            ToastUtils.show(R.string.liveshow_subscribe_success, Toast.LENGTH_LONG)
        }
    }

    /**
     * 订阅的状态 失败的提示
     */
    private fun showBookFailToast(hasBook: Boolean) {
        // The same hasBook rule as the success case: true gives the unsubscribe-failure text,
        // false gives the subscribe-failure text.
        if (hasBook) {
            ToastUtils.show(
                R.string.liveshow_unsubscribe_fail,
                Toast.LENGTH_LONG
            )
        } else {
            ToastUtils.show(R.string.liveshow_subscribe_fail, Toast.LENGTH_LONG)
        }
    }

    /**
     * 关注的状态 成功的提示
     */
    private fun showSuccessToast(isFollow: Boolean) {
        // isFollow describes the requested action: true was a follow request, false an unfollow
        // request.
        if (isFollow) {
            ToastUtils.show(R.string.liveshow_follow_success, Toast.LENGTH_LONG)
        } else {
            ToastUtils.show(
                R.string.liveshow_unfollow_success,
                Toast.LENGTH_LONG
            )
        }
    }

    /**
     * 关注的状态 失败的提示
     */
    private fun showFailToast(isFollow: Boolean) {
        // isFollow true picks the follow-failure text; false picks the unfollow-failure text.
        if (isFollow) {
            ToastUtils.show(R.string.liveshow_follow_fail, Toast.LENGTH_LONG)
        } else {
            ToastUtils.show(
                R.string.liveshow_unfollow_fail,
                Toast.LENGTH_LONG
            )
        }
    }
}
