/*
 * Builds a two-column grid of the given users and wires three buttons: two close the dialog, and
 * one follows every listed user in a single batch request.
 */
package com.baidu.fortunecat.ui.home.kol

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqBatchFollow
import com.baidu.fortunecat.model.UserEntity

/**
 * 推荐关注弹窗: the recommended users of the follow tab, each with its own follow button, and a
 * button that follows them all at once.
 */
class KOLRecommendFollowDialog(context: Context, private val userList: MutableList<UserEntity>) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_kol_recommend_follow)
        findViewById<RecyclerView>(R.id.dialog_kol_recommend_rv)?.run {
            layoutManager = GridLayoutManager(context, 2)
            adapter = KOLRecommendFollowDialogAdapter(userList)
        }
        findViewById<View>(R.id.btn_one_key_follow)?.setOnClickListener {
            // Users without an id are dropped, and the map of id to true sends each id once even
            // if a user appears twice; the dialog is closed only by the lambda given to
            // reqBatchFollow.
            val users = userList.mapNotNull { it.userID }.associateWith { true }
            FCHttpRequestUtility.reqBatchFollow(users, { dismiss() })
        }
        findViewById<View>(R.id.tv_close)?.setOnClickListener { dismiss() }
        findViewById<View>(R.id.rl_dialog_close)?.setOnClickListener { dismiss() }
    }
}
