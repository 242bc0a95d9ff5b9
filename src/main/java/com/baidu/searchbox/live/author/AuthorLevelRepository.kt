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
            { json ->
                AuthorLevelModel(json)
            }, {
                // levelFull is true when level reaches next_level, e.g. level 50 with next_level
                // 50. A response missing both fields (0 and 0) also counts as full.
                val data = AuthorLevelInfo(
                    name = it.anchor_level_info.name,
                    portrait = it.anchor_level_info.portrait,
                    level = it.anchor_level_info.level,
                    nextLevel = it.anchor_level_info.next_level,
                    levelFull = it.anchor_level_info.level >= it.anchor_level_info.next_level,
                    currentScore = it.anchor_level_info.current_score,
                    currentLevelMinScore = it.anchor_level_info.current_level_min_score,
                    totalScore = it.anchor_level_info.total_score
                )
                onSuccess(data)
            }, onFailure
        )

    }
}
