/*
 * Builds one KOL recommendation row, made of a user card above a horizontal list of that user's
 * contents, with both filled by setRecFollowEntity.
 */
package com.baidu.fortunecat.ui.templates

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.fortunecat.R
import com.baidu.fortunecat.model.RecFollowEntity
import com.baidu.fortunecat.ui.home.kol.KOLInteractionItemView
import com.baidu.fortunecat.ui.home.kol.KOLRecommendUserItemAdapter

const val RECOMMEND_SOURCE="kol_recommend_list" // 推荐列表的来源为 kol 推荐列表

/**
 * KOL 推荐列表的一行: the user's card (follow button included) over a row of their latest
 * contents.
 */
class KOLRecommendUserListTemplate(context: Context) : LinearLayout(context) {

    init {
        // Vertical orientation is set before inflating, so the inflated children stack from top to
        // bottom.
        orientation = VERTICAL
        View.inflate(context, R.layout.template_focus_kol_user_item, this)
    }

    fun setRecFollowEntity(entity: RecFollowEntity) {
        findViewById<KOLInteractionItemView>(R.id.kol_interaction_info)?.apply {
            // The card is tagged with the recommend-list source before it receives the user.
            fromSource = RECOMMEND_SOURCE
            setData(entity.user)
        }
        // A null content list becomes an empty adapter instead of leaving the old one in place.
        val contents = entity.contentList ?: emptyList()
        findViewById<RecyclerView>(R.id.kol_user_item_recyclerview)?.run {
            // Each call installs a fresh layout manager and adapter, replacing any earlier ones.
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = KOLRecommendUserItemAdapter(contents)
        }
    }
}
