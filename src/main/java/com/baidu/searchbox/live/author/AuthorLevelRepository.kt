/*
 * Requests an anchor's level data with the anchor id as the only parameter. The response is parsed
 * into AuthorLevelModel, and a flattened AuthorLevelInfo is passed to onSuccess. Failures go
 * straight to onFailure.
 */
package com.baidu.searchbox.live.author

import com.baidu.searchbox.live.data.authorLevelInfo
import com.baidu.searchbox.live.utils.ApiException
import com.baidu.searchbox.live.utils.post

object AuthorLevelRepository {

    fun getAuthorLevelInfo(
        anchorId: String,
        onSuccess: (authorLevelInfo: AuthorLevelInfo) -> Unit,
        onFailure: (detail: ApiException) -> Unit
    ) {

        val params = mapOf<String, String>(
            "anchor_id" to anchorId
        )

        post(
            authorLevelInfo,
            139,
            params,
            {
                AuthorLevelModel(this)
            }, {
                // levelMax is true once level reaches next_level, for example level 5 with a
                // missing next_level, which reads as 0. exp, expMin and expMax carry the current
                // score, the current level's minimum score and the total score.
                val data = AuthorLevelInfo(
                    name = it.anchor_level_info.name,
                    avatar = it.anchor_level_info.portrait,
                    level = it.anchor_level_info.level,
                    nextLevel = it.anchor_level_info.next_level,
                    levelMax = it.anchor_level_info.level >= it.anchor_level_info.next_level,
                    exp = it.anchor_level_info.current_score,
                    expMin = it.anchor_level_info.current_level_min_score,
                    expMax = it.anchor_level_info.total_score
                )
                onSuccess(data)
            }, onFailure
        )

    }
}
