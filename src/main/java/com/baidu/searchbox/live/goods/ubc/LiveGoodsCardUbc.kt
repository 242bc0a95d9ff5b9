/*
 * Builds and sends analytics events for the live room's goods features: the shopping card, its
 * card section, the fold control, the panel tabs, the auction list and the back-to-live entry.
 * Each public function gets the current LiveBean from a global service and does nothing if there
 * is none. It then fills a JSONObject with the shared keys from, type, value, page and source,
 * plus an ext object, and sends it to the shared UBCManager under a fixed event id. The ext always
 * starts from createCommonExt. createGoodsExt or createActionGoodsExt add goods data under
 * goods_card. If a JSONException is thrown, it is printed and the event is still sent with
 * whatever fields were set before it.
 */
package com.baidu.searchbox.live.goods.ubc

import android.text.TextUtils
import com.baidu.live.arch.ServiceLocator
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.data.pojo.LiveConstants
import com.baidu.searchbox.live.goods.view.LiveShoppingItemDate
import com.baidu.searchbox.live.service.ILiveBeanService
import com.baidu.searchbox.live.utils.LiveUbc
import com.baidu.ubc.UBCManager
import org.json.JSONException
import org.json.JSONObject

/**
 * Has no instance state; callers use the companion's functions directly.
 */
class LiveGoodsCardUbc {

    companion object {

        /**
         * 购物车卡片对应ubc协议
         */
        private const val UBC_ID_GOODS_CARD_SECTION = "2693"
        /**
         * Fold (2694), shop panel (2697) and back-to-live (2696) events each use one id for both
         * show and click; only the payload's type field tells the two apart.
         */
        private const val UBC_ID_GOODS_FOLD = "2694"
        private const val UBC_ID_GOODS_SHOP_PANEL = "2697"
        private const val UBC_ID_GOODS_BACK_TO_LIVE = "2696"

        /**
         * 主播商品列表tab ubc
         */
        private const val UBC_ID_GOODS_PANEL_TAB = "3620"

        /**
         * 竞拍商品列表
         */
        private const val UBC_ID_AUCTION_GOODS_LIST = "3618"

        /**
         * Looked up once, when the companion object is first initialized, and cast without a null
         * check; every report function sends through this one instance.
         */
        private val ubc: UBCManager = ServiceManager.getService(UBCManager.SERVICE_REFERENCE) as UBCManager

        /**
         * liveshow->返回直播间;
         * 返回直播间曝光
         */
        fun reportGoodsCardBackToLiveShow() {
            // A missing live-bean service or current bean silently cancels the report; this same
            // guard opens every public report function.
            val liveBean = ServiceLocator.getGlobalService(ILiveBeanService::class.java)?.getLiveBean() ?: return
            val jsonObject = JSONObject()
            try {
                jsonObject.putOpt("from", "liveshow")
                jsonObject.putOpt("type", "show")
                jsonObject.putOpt("value", "return_live")
                jsonObject.putOpt("page", translateReportPageText(liveBean.status))
                jsonObject.putOpt("source", LiveUbc.getLiveSource(liveBean.source))
                // Back-to-live events carry only room-level ext, with no goods_card.
                jsonObject.putOpt("ext", createCommonExt(liveBean))
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            // Reached even after a caught exception, so the payload may hold only the keys added
            // before the failure.
            ubc.onEvent(UBC_ID_GOODS_BACK_TO_LIVE, jsonObject)
        }

        /**
         * 返回直播间ubc事件
         *
         */
        fun reportGoodsCardBackToLiveClick() {
            val liveBean = ServiceLocator.getGlobalService(ILiveBeanService::class.java)?.getLiveBean() ?: return
            val jsonObject = JSONObject()
            try {
                jsonObject.putOpt("from", "liveshow")
                jsonObject.putOpt("type", "click")
                jsonObject.putOpt("value", "return_live")
                jsonObject.putOpt("page", translateReportPageText(liveBean.status))
                jsonObject.putOpt("source", LiveUbc.getLiveSource(liveBean.source))
                jsonObject.putOpt("ext", createCommonExt(liveBean))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            ubc.onEvent(UBC_ID_GOODS_BACK_TO_LIVE, jsonObject)
        }

        /**
         * 直播间购物车-商品列表
         */
        fun reportGoodsCardClick(shoppingItem: LiveShoppingItemDate?, pageType: String?) {
            val liveBean = ServiceLocator.getGlobalService(ILiveBeanService::class.java)?.getLiveBean() ?: return
            // The item is checked only after the bean lookup, and a null item sends nothing; the
            // show variant takes a non-null item, so it needs no such check.
            if (shoppingItem == null) {
                return
            }
            val jsonObject = JSONObject()
            try {
                jsonObject.putOpt("from", "liveshow")
                jsonObject.putOpt("type", "click")
                // putOpt ignores a null value, so a null pageType leaves the value key out rather
                // than sending null.
                jsonObject.putOpt("value", pageType)
                jsonObject.putOpt("page", translateReportPageText(liveBean.status))
                jsonObject.putOpt("source", LiveUbc.getLiveSource(liveBean.source))
                jsonObject.putOpt("ext", createGoodsExt(liveBean, shoppingItem))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            ubc.onEvent(UBC_ID_GOODS_SHOP_PANEL, jsonObject)
        }

        /**
         * Show counterpart of reportGoodsCardClick: same id 2697 and goods ext, but type show, and
         * it requires non-null arguments.
         */
        fun reportGoodsCardShow(shoppingItem: LiveShoppingItemDate, pageType: String) {

            val liveBean = ServiceLocator.getGlobalService(ILiveBeanService::class.java)?.getLiveBean() ?: return
            val jsonObject = JSONObject()
            try {
                jsonObject.putOpt("from", "liveshow")
                jsonObject.putOpt("type", "show")
                jsonObject.putOpt("value", pageType)
                jsonObject.putOpt("page", translateReportPageText(liveBean.status))
                jsonObject.putOpt("source", LiveUbc.getLiveSource(liveBean.source))
                jsonObject.putOpt("ext", createGoodsExt(liveBean, shoppingItem))
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            ubc.onEvent(UBC_ID_GOODS_SHOP_PANEL, jsonObject)
        }

        /**
         * 直播间购物车卡片区域-可点击区域
         *
         * @param cardType     0 上报 s，其他上报 b
         */
        fun reportGoodsCardSectionClick(shoppingItem: LiveShoppingItemDate?, cardType: Int, pageType: String?) {
            val liveBean = ServiceLocator.getGlobalService(ILiveBeanService::class.java)?.getLiveBean() ?: return
            if (shoppingItem == null) {
                return
            }
            val jsonObject = JSONObject()
            try {
                jsonObject.putOpt("from", "liveshow")
                jsonObject.putOpt("type", "click")
                jsonObject.putOpt("value", pageType)
                jsonObject.putOpt("page", translateReportPageText(liveBean.status))
                jsonObject.putOpt("source", LiveUbc.getLiveSource(liveBean.source))
                // Only 0 maps to s; any other number, for example 1 or -1, is sent as b.
                jsonObject.putOpt("card_type", if (cardType == 0) "s" else "b")
                jsonObject.putOpt("ext", createGoodsExt(liveBean, shoppingItem))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            ubc.onEvent(UBC_ID_GOODS_CARD_SECTION, jsonObject)
        }

        /**
         * 直播间购物车卡片区域曝光
         */
        fun reportGoodsCardSectionShow(shoppingItem: LiveShoppingItemDate, cardType: Int, pageType: String) {
            val liveBean = ServiceLocator.getGlobalService(ILiveBeanService::class.java)?.getLiveBean() ?: return
            val jsonObject = JSONObject()
            try {
                jsonObject.putOpt("from", "liveshow")
                jsonObject.putOpt("type", "show")
                jsonObject.putOpt("value", pageType)
                jsonObject.putOpt("page", translateReportPageText(liveBean.status))
                jsonObject.putOpt("source", LiveUbc.getLiveSource(liveBean.source))
                jsonObject.putOpt("card_type", if (cardType == 0) "s" else "b")
                jsonObject.putOpt("ext", createGoodsExt(liveBean, shoppingItem))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            ubc.onEvent(UBC_ID_GOODS_CARD_SECTION, jsonObject)
        }

        /**
         * Differs from reportGoodsCardFoldShow only in type; both send room-level ext under id
         * 2694.
         */
        fun reportGoodsCardFoldClick(pageType: String?) {
            val liveBean = ServiceLocator.getGlobalService(ILiveBeanService::class.java)?.getLiveBean() ?: return
            val jsonObject = JSONObject()
            try {
                jsonObject.putOpt("from", "liveshow")
                jsonObject.putOpt("type", "click")
                jsonObject.putOpt("value", pageType)
                jsonObject.putOpt("page", translateReportPageText(liveBean.status))
                jsonObject.putOpt("source", LiveUbc.getLiveSource(liveBean.source))
                jsonObject.putOpt("ext", createCommonExt(liveBean))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            ubc.onEvent(UBC_ID_GOODS_FOLD, jsonObject)
        }

        fun reportGoodsCardFoldShow(pageType: String?) {

            val liveBean = ServiceLocator.getGlobalService(ILiveBeanService::class.java)?.getLiveBean() ?: return
            val jsonObject = JSONObject()
            try {
                jsonObject.putOpt("from", "liveshow")
                jsonObject.putOpt("type", "show")
                jsonObject.putOpt("value", pageType)
                jsonObject.putOpt("page", translateReportPageText(liveBean.status))
                jsonObject.putOpt("source", LiveUbc.getLiveSource(liveBean.source))
                jsonObject.putOpt("ext", createCommonExt(liveBean))
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            ubc.onEvent(UBC_ID_GOODS_FOLD, jsonObject)
        }

        /**
         * [from]-liveshow [type] click/show [value] page type [ext] 直播间公共信息
         */
        fun reportGoodsPanelTab(pageType: String, isShow: Boolean) {
            // Covers both phases of a tab event: isShow true sends type show, false sends click,
            // always under id 3620.
            val liveBean = ServiceLocator.getGlobalService(ILiveBeanService::class.java)?.getLiveBean() ?: return
            val jsonObject = JSONObject()
            try {
                jsonObject.putOpt("from", "liveshow")
                if (isShow) {
                    jsonObject.putOpt("type", "show")
                } else {
                    jsonObject.putOpt("type", "click")
                }
                jsonObject.putOpt("value", pageType)
                jsonObject.putOpt("page", translateReportPageText(liveBean.status))
                jsonObject.putOpt("source", LiveUbc.getLiveSource(liveBean.source))
                jsonObject.putOpt("ext", createCommonExt(liveBean))
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            ubc.onEvent(UBC_ID_GOODS_PANEL_TAB, jsonObject)
        }

        /**
         * 竞拍商品列表ubc 曝光/点击
         * pageType 作为 value 上报
         */
        fun reportAuctionGoodsCard(shoppingItem: LiveShoppingItemDate, pageType: String, isShow: Boolean) {

            val liveBean = ServiceLocator.getGlobalService(ILiveBeanService::class.java)?.getLiveBean() ?: return

            val jsonObject = JSONObject()
            try {
                jsonObject.putOpt("from", "liveshow")
                if (isShow) {
                    jsonObject.putOpt("type", "show")
                } else {
                    jsonObject.putOpt("type", "click")
                }

                jsonObject.putOpt("value", pageType)
                jsonObject.putOpt("page", translateReportPageText(liveBean.status))
                jsonObject.putOpt("source", LiveUbc.getLiveSource(liveBean.source))
                // Unlike the other goods events, this ext nests the item's own toJson output
                // instead of the hand-picked fields that createGoodsExt uses.
                jsonObject.putOpt("ext", createActionGoodsExt(liveBean, shoppingItem))
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            ubc.onEvent(UBC_ID_AUCTION_GOODS_LIST, jsonObject)
        }

        /**
         * Starts from the room-level ext and nests the item fields under goods_card, so goods
         * events carry both room and item data. If filling throws, the exception is printed and
         * the ext is still returned, without goods_card when the failure came before it was
         * attached.
         */
        private fun createGoodsExt(liveBean: LiveBean, shoppingItem: LiveShoppingItemDate): JSONObject {
            val ext = createCommonExt(liveBean)
            try {
                val shoppingJson = JSONObject()
                shoppingJson.putOpt("shop_id", shoppingItem.shopId)
                shoppingJson.putOpt("zhuanlan_id", shoppingItem.zhuanlanId)
                // shop_nb is the item's index exactly as stored; no offset is applied here.
                shoppingJson.putOpt("shop_nb", shoppingItem.index)
                val resource = shoppingItem.resource
                // shoptype is sent only when the item has a resource; otherwise the key is absent.
                if (resource != null) {
                    shoppingJson.putOpt("shoptype", resource.tag)
                }
                shoppingJson.putOpt("shopsource", shoppingItem.source)
                shoppingJson.putOpt("price", shoppingItem.price)
                shoppingJson.putOpt("oldprice", shoppingItem.originPrice)
                // The coupon text is reduced to a flag: null or an empty string gives 0, and any
                // non-empty text gives 1.
                shoppingJson.putOpt("coupon", if (TextUtils.isEmpty(shoppingItem.coupon)) 0 else 1)
                // top is 1 while the item is in its introduce state, else 0.
                shoppingJson.putOpt("top", if (shoppingItem.isIntroduceStatus) 1 else 0)
                ext.putOpt("goods_card", shoppingJson)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ext
        }

        private fun createActionGoodsExt(liveBean: LiveBean, shoppingItem: LiveShoppingItemDate): JSONObject {
            val ext = createCommonExt(liveBean)
            try {
                // Any exception from toJson is caught here; the room-level ext is then returned
                // without goods_card.
                ext.putOpt("goods_card", shoppingItem.toJson())
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ext
        }

        private fun translateReportPageText(status: Int): String {
            // Any status other than STATUS_LIVING, whatever its value, is reported as record.
            return if (status == LiveConstants.STATUS_LIVING) "live" else "record"
        }

        /**
         * Shared base for every ext payload. A null liveRoomDetailInfo does not stop it: roomid is
         * still written, and the fields taken from the detail info are left out.
         */
        private fun createCommonExt(liveBean: LiveBean): JSONObject {
            val detailInfo = liveBean.liveRoomDetailInfo
            val ext = JSONObject()
            try {
                ext.putOpt("roomid", liveBean.roomId)
                // With detail info missing, the ?. call yields null and putOpt skips the key.
                ext.putOpt("nid", detailInfo?.feedId)
                ext.putOpt("screen", detailInfo?.screen)
                // Android's JSONObject.put removes the key when given null, so a missing roomType
                // or templateId leaves liveType and templateId absent, the same outcome as putOpt
                // above.
                ext.put("liveType", detailInfo?.roomType)
                ext.put("templateId", detailInfo?.templateId)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ext
        }
    }
}
