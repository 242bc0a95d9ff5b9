@file:JvmName("FCHttpRequestUtilityKt")

package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.FortuneCatApplication
import com.baidu.fortunecat.core.net.NetService
import com.baidu.fortunecat.db.FortuneCatDatabase
import com.baidu.fortunecat.db.dao.BannerDao
import com.baidu.fortunecat.db.dao.CardDao
import com.baidu.fortunecat.db.dao.DraftDao
import com.baidu.fortunecat.db.dao.GoodsCateDao
import com.baidu.fortunecat.db.dao.GoodsLiveLabelDao
import com.baidu.fortunecat.db.dao.IdCateDao
import com.baidu.fortunecat.db.dao.IdentifierDao
import com.baidu.fortunecat.db.dao.KvDao
import com.baidu.fortunecat.db.dao.TopicDao
import com.baidu.fortunecat.db.dao.UserDao

const val DEFAULT_JSON_CONTENT_TYPE = "application/json; charset=utf-8"
/**
 * Read once during that initialisation, so later changes to NetModule.netService are not seen
 * here.
 */
val service: NetService = NetModule.netService

/**
 * Kotlin initialises all properties in this file together the first time any of them is read, so
 * FortuneCatApplication.context must be set by then. Each DAO is fetched once and kept.
 */
val daoUser: UserDao =
    FortuneCatDatabase.getInstance(FortuneCatApplication.context).userDao
val daoCard: CardDao =
    FortuneCatDatabase.getInstance(FortuneCatApplication.context).cardDao
val daoDraft: DraftDao =
    FortuneCatDatabase.getInstance(FortuneCatApplication.context).draftDao
val daoTopic: TopicDao =
    FortuneCatDatabase.getInstance(FortuneCatApplication.context).topicDao
val daoIdentifier: IdentifierDao =
    FortuneCatDatabase.getInstance(FortuneCatApplication.context).identifierDao
val daoIdCate: IdCateDao =
    FortuneCatDatabase.getInstance(FortuneCatApplication.context).idCateDao
val daoKV: KvDao =
    FortuneCatDatabase.getInstance(FortuneCatApplication.context).kVDao
val daoBanner: BannerDao =
    FortuneCatDatabase.getInstance(FortuneCatApplication.context).bannerDao
val daoGoodsCate: GoodsCateDao =
    FortuneCatDatabase.getInstance(FortuneCatApplication.context).goodsCateDao
val daoLiveLabel: GoodsLiveLabelDao =
    FortuneCatDatabase.getInstance(FortuneCatApplication.context).liveLabelDao
