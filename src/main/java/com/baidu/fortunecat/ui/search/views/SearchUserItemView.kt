package com.baidu.fortunecat.ui.search.views

import android.content.Context
import android.widget.TextView
import com.baidu.fortunecat.R
import com.baidu.fortunecat.model.UserEntity
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.ui.base.BaseFansItemView
import com.baidu.fortunecat.ui.search.fragment.SearchUserLoginEvent
import org.greenrobot.eventbus.EventBus

/**
 * A user in the search results: portrait, name, signature, fan count and a follow button
 * (the fans/follows list row with the fan count added). Following asks a signed-out user to sign in.
 */
class SearchUserItemView(context: Context) : BaseFansItemView(context) {

    override fun setupViews() {
        super.setupViews()
        findViewById<TextView?>(R.id.interaction_btn)?.setOnClickListener {
            // Signed out, the tap signs in first; the result list then reloads with the user's follow states.
            if (PassportManager.isLogin()) {
                setInteractionStatus()
            } else {
                PassportManager.login({ isLogin: Boolean -> EventBus.getDefault().post(SearchUserLoginEvent(isLogin)) })
            }
        }
    }

    override fun setChildStyle(userEntity: UserEntity?) {
        findViewById<TextView?>(R.id.fan_num)?.text = "粉丝 ${userEntity?.fansNum ?: 0}"
    }

    override fun getLayoutId() = R.layout.search_user_list_item_layout
}
