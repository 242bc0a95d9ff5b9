/*
 * Holds the goods tab home data in one Data object: query, follow list, live cards with title,
 * subtitle and scheme, banners, categories and theme sections.
 */
package com.baidu.fortunecat.bean

import com.baidu.fortunecat.model.BannerEntity
import com.baidu.fortunecat.model.GoodsCateEntity
import com.baidu.fortunecat.model.GoodsHomeThemeSectionEntity
import com.baidu.fortunecat.model.LiveCardEntity
import com.baidu.fortunecat.model.UserEntity

import java.util.ArrayList

class GoodsTabHomeInfoResult : BaseBean() {
    var data: Data = Data()

    class Data {
        var query: String? = null
        // 关注列表
        var follow: List<UserEntity>? = null
        // This is nullable but starts at 0, so readers must handle both null and 0.
        var livingId: Long? = 0
        var live: List<LiveCardEntity>? = null
        var liveTitle: String? = null
        // 副标题
        var liveSubTitle: String? = null
        var liveScheme:String? = null
        var topResource: BannerEntity? = null
        var banner: List<BannerEntity>? = null
        var bigPromotion: BannerEntity? = null
        var cate: List<GoodsCateEntity>? = null
        // This is the only non-null list and it starts empty, so callers can iterate it without a
        // null check.
        var themeSection: List<GoodsHomeThemeSectionEntity> = ArrayList<GoodsHomeThemeSectionEntity>()
    }
}
