/*
 * Turns follow and forward actions into keyed entries of the live state's states map, and returns
 * the state untouched for any other action. A click builds a new user bean, in host or guest form
 * depending on whether the clicked id matches the anchor. A show-author action patches the bean it
 * carries in place and stores that same object. Both paths need the room bean and its anchor info,
 * and if either is null the incoming state comes back. Entries go under "user_info" or "forward",
 * and adding a pair replaces any earlier value for that key.
 */
package com.baidu.searchbox.live.frame.reduce

import android.text.TextUtils
import com.baidu.live.arch.frame.Action
import com.baidu.live.arch.frame.Reducer
import com.baidu.searchbox.live.data.bean.UserInfoBean
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.data.pojo.LiveUserInfo
import com.baidu.searchbox.live.frame.Follow.UpdateUserInfo
import com.baidu.searchbox.live.frame.LiveAction.FollowAction
import com.baidu.searchbox.live.frame.LiveAction.ForwardAction
import com.baidu.searchbox.live.frame.LiveState

class AuthorReducer : Reducer<LiveState> {
    override fun reduce(state: LiveState, action: Action): LiveState {
        val newState: LiveState? = when (action) {
            is FollowAction.Clicked -> {
                // Returning here exits reduce itself, not just this branch, so a missing room bean
                // yields the incoming state.
                val liveBean = state.liveBean ?: return state
                liveBean.anchorUserInfo?.let { userInfo ->
                    val bean = buildUserBean(userInfo, action, liveBean)

                    state.copy(
                        states = state.states + ("user_info" to UpdateUserInfo(bean))
                    )
                }
            }
            is FollowAction.ShowAuthor -> {
                val liveBean = state.liveBean ?: return state
                liveBean.anchorUserInfo?.let { userInfo ->
                    updateUserInfo(userInfo, liveBean, action.bean)
                    state.copy(
                        states = state.states + ("user_info" to UpdateUserInfo(action.bean))
                    )
                }
            }
            is ForwardAction -> state.copy(
                states = state.states + ("forward" to action)
            )
            else -> null
        }

        return newState ?: state
    }

    /**
     * 构建user bean 对象
     */
    private fun buildUserBean(userInfo: LiveUserInfo, action: FollowAction.Clicked, roomBean: LiveBean): UserInfoBean {

        // Clicking the anchor's own id gives a host bean filled from the anchor data; any other id
        // gets a bare bean with only uid and nickname taken from the action.
        val bean: UserInfoBean = if (userInfo.uid == action.id) {
            genHostUserBean(userInfo)
        } else {
            UserInfoBean().apply {
                uid = action.id
                nickName = action.name
            }
        }
        bean.roomId = roomBean.roomId
        // The admin flag comes from the anchor info even when the bean describes another user.
        bean.isAdmin = userInfo.isAdmin == 1
        // The follow fields from the action override whatever the host bean already held.
        bean.followId = action.followId
        bean.followType = action.followType
        bean.uk = action.uk

        return bean
    }


    /**
     * 生成 host 用户bean
     */
    private fun genHostUserBean(host: LiveUserInfo): UserInfoBean {
        return UserInfoBean().also {
            it.uid = host.uid
            // A null or empty nickname falls back to userName.
            it.nickName = if (TextUtils.isEmpty(host.nickname)) host.userName else host.nickname
            it.isHost = true
            it.avatar = host.portraitInfo?.image33
            // If one of these assignments throws, the later ones are skipped and the bean keeps
            // the fields already set.
            try {
                it.fansNum = host.fans
                it.followNum = host.follows
                it.gender = host.sex
                it.contentNum = host.contentNum
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 更新用户bean 信息
     */
    private fun updateUserInfo(userInfo: LiveUserInfo, roomBean: LiveBean, bean: UserInfoBean) {
        bean.isHost = bean.uid == userInfo.uid
        bean.isAdmin = userInfo.isAdmin == 1
        bean.roomId = roomBean.roomId
        // Only the host's follow id and type are copied from the anchor; for anyone else the bean
        // keeps its own values.
        if (bean.isHost) {
            bean.followId = userInfo.followId
            bean.followType = userInfo.followType
        }
    }


}
