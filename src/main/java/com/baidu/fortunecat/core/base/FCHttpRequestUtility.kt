/*
 * Shared networking and storage access for the app. Top-level values expose the NetService and one
 * DAO per table, all taken from FortuneCatDatabase.getInstance with the application context. The
 * companion holds three static helpers. clearAccountChange purges drafts, cards and user rows that
 * belong to anyone but the logged-in uid. reqColdStart calls the cold-start endpoint and may open
 * a live room. fcGson is a lazily built Gson that picks the concrete home-section class from an
 * entityType field.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortune.live.enterLiveRoom
import com.baidu.fortunecat.FortuneCatApplication
import com.baidu.fortunecat.core.net.NetService
import com.baidu.fortunecat.data.KvStorge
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
import com.baidu.fortunecat.deser.JsonUtil
import com.baidu.fortunecat.model.GoodsHomeThemeSectionEntity
import com.baidu.fortunecat.model.GoodsSectionEntity
import com.baidu.fortunecat.model.LiveSectionEntity
import com.baidu.fortunecat.model.ThemeSectionEntity
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.utils.async.dispatchSerialWork
import com.baidu.searchbox.common.util.NetWorkUtils
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class FCHttpRequestUtility {

    companion object {

        @JvmStatic
        fun clearAccountChange() {

            // The deletions run inside dispatchSerialWork in this order; when uid is null the
            // apply block is skipped and nothing is deleted.
            dispatchSerialWork {
                //账号切换
                PassportManager.uid?.apply {
                    //删除非当前登录用户的草稿
                    daoDraft.deleteDraftNotUser(this)
                    //删除非当前登录用户的卡片数据
                    daoCard.clearDataNotUser(this)
                    //删除非当前登录用户的用户数据
                    daoUser.clearDataNotUser(this)
                }
            }
        }

        @JvmStatic
        fun reqColdStart() {
            // The second lambda handles the response body's liveScheme; the third lambda is empty.
            FCRequest(
                { service.reqColdStart() },
                { body ->
                    val liveScheme = body.data.liveScheme
                    // Auto-entry needs a non-empty scheme and KEY_IS_ALREADY_OPEN_APP already true
                    // (false when unset), so it never happens while that flag is false; Wi-Fi is
                    // then also required.
                    if (!liveScheme.isNullOrEmpty() && KvStorge.getInstance()
                            .getBoolean(KvStorge.KEY_IS_ALREADY_OPEN_APP, false)
                    ) {
                        if (NetWorkUtils.isWifiNetworkConnected(FortuneCatApplication.context)) {
                            enterLiveRoom(FortuneCatApplication.context, liveScheme)

                        }
                    }
                },
                { })
        }

        /**
         * Built once on first access; only GoodsHomeThemeSectionEntity gets the custom
         * deserializer, and other types use Gson defaults.
         */
        val fcGson: Gson by lazy {

            val gsonBuilder = GsonBuilder()
            gsonBuilder.registerTypeAdapter(
                GoodsHomeThemeSectionEntity::class.java,
                object : JsonDeserializer<GoodsHomeThemeSectionEntity> {
                    override fun deserialize(
                        jsonElement: JsonElement?,
                        type: Type?,
                        context: JsonDeserializationContext?
                    ): GoodsHomeThemeSectionEntity? {
                        val jsonObject = jsonElement?.asJsonObject ?: return null
                        // entityType 1, 2 and 3 select goods, live and theme sections; any other
                        // value, or a null element, makes the entry deserialize as null.
                        val entityClass = when (JsonUtil.getInt(jsonObject, "entityType")) {
                            1 -> GoodsSectionEntity::class.java
                            2 -> LiveSectionEntity::class.java
                            3 -> ThemeSectionEntity::class.java
                            else -> null
                        } ?: return null
                        // A new default Gson parses the element into the chosen class, so this
                        // builder's settings do not apply to its fields; e.g. entityType 2 gives a
                        // LiveSectionEntity.
                        return Gson().fromJson(jsonElement, entityClass)
                    }
                }
            )
            gsonBuilder.create()
        }
    }
}

const val DEFAULT_JSON_CONTENT_TYPE = "application/json; charset=utf-8"
/**
 * These top-level values are initialized together on first access to any of them, so
 * FortuneCatApplication.context must already be set by then.
 */
val service: NetService = NetModule.netService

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
