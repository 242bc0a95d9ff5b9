/*
 * Holds the request parameter sets for fetching the live rank lists. Each set is a data class
 * extending BaseParams, so two sets with the same values compare equal.
 */
package com.baidu.searchbox.live.rank.data

import com.baidu.searchbox.live.data.BaseParams

/**
 * The private constructor stops anything outside from creating or extending this class, so it only
 * groups the nested types.
 */
abstract class LiveRankParams private constructor() : BaseParams() {

    data class FetchRankListInfoParams (
        val type: Int,
        val scope: String,
        val room_id: String,
        val uk: String
    ) : BaseParams()

    data class FetchShopRankListInfoParams (
        val room_id: String
    ) : BaseParams()

    data class FetchConsultRankListInfoParams (
        val room_id: String
    ) : BaseParams()

    data class FetchOnlineRankListInfoParams (
        val room_id: String,
        val uid: String
    ) : BaseParams()
}
