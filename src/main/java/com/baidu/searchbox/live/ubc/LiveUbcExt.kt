/*
 * Builds behaviour-logging events for a live room and sends them through one shared UBCManager.
 * Java callers reach the functions as static members of LiveUbcExt. Each public report function
 * returns early when a required bean is missing. It then fills a top-level JSONObject with from,
 * type, page, source and value, and attaches an "ext" payload. Finally it calls onEvent with a
 * fixed, caller-supplied or constant event id. The page usually comes from translateReportPageText
 * applied to the room status. The ext comes from LiveUbc's shared fill helpers, from private
 * builders that return JSON strings, or from fields added inline. Failures while filling are
 * caught, and the event is still sent with whatever was written before the failure.
 */
@file:JvmName("LiveUbcExt")

package com.baidu.searchbox.live.ubc

import android.text.TextUtils
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.coupon.data.LiveCouponItemInfo
import com.baidu.searchbox.live.data.bean.LiveQaCardInfoBean
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.data.pojo.LiveConstants
import com.baidu.searchbox.live.data.pojo.LiveNoticeInfo
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.domain.LiveVoteItemInfo
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.goods.data.LiveGoodsPopModel
import com.baidu.searchbox.live.goods.view.LiveShoppingItemDate
import com.baidu.searchbox.live.qa.data.LiveAskAnswerItemInfo
import com.baidu.searchbox.live.rank.data.LiveRankItemInfo
import com.baidu.searchbox.live.rank.data.LiveShopRankItemInfo
import com.baidu.searchbox.live.shopping.guochao.model.GuoChaoSimpleGoodData
import com.baidu.searchbox.live.treasurechest.data.LiveTreasureChestStatus
import com.baidu.searchbox.live.utils.LiveUbc
import com.baidu.ubc.UBCManager
import org.json.JSONException
import org.json.JSONObject

/**
 * Looked up once, when the file's class is initialized, and shared by every report function here;
 * getUbc() returns this same instance, so calls through ubc and getUbc() are equivalent.
 */
private val ubc: UBCManager = ServiceManager.getService(UBCManager.SERVICE_REFERENCE)

/**
 * Exposes the shared manager to other code, so events sent elsewhere go through the same instance
 * as these helpers.
 */
fun getUbc(): UBCManager = ubc

/**
 * Maps four fixed action labels to the codes 1, 2, 3 and 4. Any other label, including an empty
 * one, yields 0. The result becomes the "action" field of the coupon pendant ext.
 */
private fun convertCouponAction(pendantAction : String) : Int{

    when(pendantAction){
        "点赞" -> return 1
        "观看" -> return 2
        "分享" -> return 3
        "关注" -> return 4
        else -> return 0
    }

}

/**
 * Builds the coupon ext as a JSON string. If reading any room field throws, the broad catch
 * returns only the keys written before the failure, for example just roomid, or "{}" when the
 * first read fails.
 */
private fun getCouponUbcExt(
        action: Int,
        roomBean: LiveBean
): String {
    val ext = JSONObject()
    try {
        ext.putOpt("roomid", roomBean.roomId)
        ext.putOpt("authorid", roomBean.anchorUserInfo.uid)
        ext.putOpt("nid", roomBean.liveRoomDetailInfo.feedId)
        // The action code is passed through unchanged; reportCouponPop supplies it from its own
        // caller.
        ext.putOpt("action", action)
    } catch (e: Exception) {
        e.printStackTrace()
    }

    return ext.toString()
}


/**
 * Reads the room through safe calls, so a null room still yields a string with only screen and
 * goods_card, because putOpt skips null values.
 */
private fun getAuctionUbcExt(goodsCard: String, screen: Int, roomBean: LiveBean?): String {
    val ext = JSONObject()
    try {
        ext.putOpt("roomid", roomBean?.roomId)
        ext.putOpt("nid", roomBean?.liveRoomDetailInfo?.feedId)

        // The screen is stored as the raw Int given by the caller, unlike getPaymentUbcExt, which
        // converts a Screen into string codes.
        ext.putOpt("screen", screen)
        ext.putOpt("goods_card", goodsCard)


    } catch (e: Exception) {
        e.printStackTrace()
    }

    return ext.toString()
}

/**
 * Builds the goods-popup ext string. The business common fields come first, and the goods fields
 * are layered over them.
 */
private fun getGoodsUbcExt(
        count: Int,
        roomBean: LiveBean,
        popModel: LiveGoodsPopModel
): String {
    val ext = JSONObject()
    try {

        // Runs first, so any goods key written after it with a non-null value replaces a
        // same-named key that this call set.
        LiveUbc.getInstance().fillBusinessCommonExt(ext, roomBean)
        ext.putOpt("shop_id", popModel.shop_id)
        ext.putOpt("zhuanlan_id", popModel.zhuanlan_id)
        ext.putOpt("shop_nb", popModel.index)
        // Fixed to 1 for the popup. The list-item overload below derives top from the item's
        // introduce status instead.
        ext.putOpt("top", 1)
        ext.putOpt("shopsource", popModel.source)
        ext.putOpt("price", popModel.currentPrice)
        ext.putOpt("oldprice", popModel.originPrice)
        // Count is added only when positive: 3 gives "count":3, while 0 or a negative value leaves
        // the key out. reportGoodsPop always passes 0, so its events never carry a count.
        if (count > 0) {
            ext.putOpt("count", count)
        }
        // shoptype is written only when a resource object exists; otherwise the key is absent.
        if(popModel.resource!=null){
            ext.putOpt("shoptype", popModel.resource?.tag)
        }
        // TextUtils.isEmpty is true for both null and "", so a missing or empty coupon gives 0 and
        // any non-empty coupon string gives 1.
        ext.putOpt("coupon",
                if (TextUtils.isEmpty(popModel.coupon)) 0 else 1)


    } catch (e: Exception) {
        e.printStackTrace()
    }

    return ext.toString()
}

/**
 * Builds the payment ext string from the room's pay info and the current screen. A null pay
 * service or pay info still yields time 0 and empty price strings.
 */
private fun getPaymentUbcExt(roomBean: LiveBean, screen: Screen): String {
    val ext = JSONObject()
    try {
        LiveUbc.getInstance().fillBusinessCommonExt(ext, roomBean)
        // Screen codes are strings: vertical full screen gives "1", horizontal full screen gives
        // "3", and every other Screen gives "2".
        ext.putOpt("screen", when (screen) {
            is Screen.VFull -> "1"
            is Screen.HFull -> "3"
            else -> "2"
        })
        val payServiceInfo = roomBean.livePayServiceInfo
        val payInfo = payServiceInfo?.payInfo
        // Starts from freeTime, or 0 when it is missing, and switches to realFreeTime when the
        // room status is 0. For example, with freeTime 300 and realFreeTime 120, status 0 reports
        // 120 and status 2 reports 300.
        var time: Int = payInfo?.freeTime ?: 0
        if (roomBean.status == 0) {
            time = payInfo?.realFreeTime ?: 0
        }

        ext.putOpt("time", time)
        // A missing price becomes "", so both price keys are always present. "price" holds
        // originalPrice and "oldprice" holds discountPrice.
        val originalPrice = payInfo?.originalPrice ?: ""
        ext.putOpt("price", originalPrice)
        val discountPrice = payInfo?.discountPrice ?: ""
        ext.putOpt("oldprice", discountPrice)
    } catch (e: Exception) {
        // The stack trace is printed only in debug builds. The ext string is returned either way,
        // with the keys written so far.
        if (LiveSdkRuntime.isDebug()) {
            e.printStackTrace()
        }

    }

    return ext.toString()
}

/**
 * Builds the vote ext string with the room id and the vote's id and title; null fields are skipped
 * by putOpt.
 */
private fun getVoteUbcExt(
    roomBean: LiveBean,
    data: LiveVoteItemInfo
): String {
    val ext = JSONObject()
    try {
        ext.putOpt("roomid", roomBean.roomId)
        ext.putOpt("voteid", data.voteId)
        ext.putOpt("votetitle", data.voteTitle)

    } catch (e: Exception) {
        e.printStackTrace()
    }

    return ext.toString()
}

/**
 * Builds the ext string for one goods-list item. Room detail reads are null-safe, and any null
 * value simply drops its key.
 */
private fun getGoodsUbcExt(
        roomBean: LiveBean,
        data: LiveShoppingItemDate
): String {
    val ext = JSONObject()
    try {

        ext.putOpt("roomid", roomBean.roomId)
        ext.putOpt("nid", roomBean.liveRoomDetailInfo?.feedId)
        ext.putOpt("screen", roomBean.liveRoomDetailInfo?.screen)
        ext.putOpt("shop_id", data.shopId)
        ext.putOpt("zhuanlan_id", data.zhuanlanId)
        ext.putOpt("shop_nb", data.index)
        ext.putOpt("shoptype", data.resource?.tag)
        ext.putOpt("shopsource", data.source)
        ext.putOpt("price", data.price)
        ext.putOpt("oldprice", data.originPrice)
        ext.putOpt("coupon",
                if (TextUtils.isEmpty(data.coupon)) 0 else 1)
        // top is 1 while the item is in introduce status and 0 otherwise, so this overload can
        // report either value.
        ext.putOpt("top",
                if (data.isIntroduceStatus()) 1 else 0)


    } catch (e: Exception) {
        e.printStackTrace()
    }

    return ext.toString()
}

// Room status: 0 is live, 2 is ended, anything else is a recording
private fun translateReportPageText(status: Int) = when (status) {
    // Branches compare against LiveConstants values rather than literals, and every status that
    // matches neither branch falls through to "record".
    LiveConstants.STATUS_LIVE_OVER -> "liveend"
    LiveConstants.STATUS_LIVING -> "live"
    else -> "record"
}

/**
 * The caller chooses the event id through key. A null liveBean sends nothing.
 */
fun reportFlashGoodsClick(
        key: String,
        type: String,
        value: String,
        liveBean: LiveBean?,
        liveState: LiveState
) {
    if (liveBean == null) {
        return
    }

    val upload = JSONObject()
    try {
        upload.putOpt("from", "liveshow")
        upload.putOpt("type", type)
        // Derives the page label from the room's status.
        upload.putOpt("page", translateReportPageText(liveBean.status))
        upload.putOpt("source", LiveUbc.getLiveSource(liveBean.source))
        upload.putOpt("value", value)

        val ext = JSONObject()
        // The shared ext fields come from liveState.liveBean, not from the liveBean argument
        // checked above.
        LiveUbc.getInstance().fillCommonExt(ext, liveState.liveBean, liveState)
        upload.putOpt("ext", ext)
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    ubc.onEvent(key, upload)
}

/**
 * Needs both a bean and an orientation; if either is null, nothing is sent. It uses the
 * orientation overload of fillCommonExt instead of a LiveState.
 */
fun reportDoubleClickPraiseClick(
        liveBean: LiveBean?,
        orientation: Int?
) {
    if (liveBean == null || orientation == null) {
        return
    }
    val upload = JSONObject()
    // Runs before the try block, so an exception from this call is not caught here and the event
    // is not sent.
    LiveUbc.getInstance().fillCommonContent(upload, liveBean)
    try {
        upload.putOpt("type", "click")
        upload.putOpt("value", "feedback")
        upload.putOpt("logid", liveBean.logid)
        val ext = JSONObject()
        LiveUbc.getInstance().fillCommonExt(ext, liveBean, orientation)
        upload.putOpt("ext", ext)
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    ubc.onEvent(UBC_ID_DOUBLE_CLK_PRAISE, upload)
}

/**
 * Value is fixed to "return". The event goes out under the same id as reportSBbarConsultItem.
 */
fun reportConsultReturn(
        type: String,
        liveBean: LiveBean?,
        liveState: LiveState
) {
    if (liveBean == null) {
        return
    }
    val upload = JSONObject()
    try {
        upload.putOpt("from", "liveshow")
        upload.putOpt("type", type)
        upload.putOpt("page", translateReportPageText(liveBean.status))
        upload.putOpt("source", LiveUbc.getLiveSource(liveBean.source))
        upload.putOpt("value", "return")

        val ext = JSONObject()
        LiveUbc.getInstance().fillCommonExt(ext, liveState.liveBean, liveState)
        upload.putOpt("ext", ext)

    } catch (e: JSONException) {
        e.printStackTrace()
    }
    ubc.onEvent(UBC_ID_BBAR_CONSULT_ITEM, upload)
}


/**
 * Both the room and the screen are required. The ext comes from getPaymentUbcExt.
 */
fun reportPaymentPreview(type: String, value: String,
                   roomBean: LiveBean?, screen: Screen?
) {
    if (roomBean == null || screen == null) {
        return
    }

    val upload = JSONObject()
    try {
        upload.putOpt("from", "liveshow")
        upload.putOpt("type", type)
        upload.putOpt("page", translateReportPageText(roomBean.status))
        upload.putOpt("source", LiveUbc.getLiveSource(roomBean.source))
        upload.putOpt("value", value)

        // The ext is attached as a JSON string here, not as a nested object.
        upload.putOpt("ext", getPaymentUbcExt(roomBean, screen))
    } catch (e: JSONException) {
        if (LiveSdkRuntime.isDebug()) {
            e.printStackTrace()
        }

    }
    ubc.onEvent(UBC_ID_LIVE_PAYMENT_PREVIEW, upload)
}

/**
 * Type and value may be null; putOpt then omits those keys rather than writing null.
 */
fun reportPaymentBuyLayer(type: String?, value: String?,
                   roomBean: LiveBean?, screen: Screen?
) {
    if (roomBean == null || screen == null) {
        return
    }

    val upload = JSONObject()
    try {
        upload.putOpt("from", "liveshow")
        upload.putOpt("type", type)
        upload.putOpt("page", translateReportPageText(roomBean.status))
        upload.putOpt("source", LiveUbc.getLiveSource(roomBean.source))
        upload.putOpt("value", value)

        upload.putOpt("ext", getPaymentUbcExt(roomBean, screen))
    } catch (e: JSONException) {
        if (LiveSdkRuntime.isDebug()) {
            e.printStackTrace()
        }
    }
    ubc.onEvent(UBC_ID_LIVE_PAYMENT_BUY_LAYER, upload)
}

/**
 * Uses "zhibo" as from and the fixed page "page_vote", not the status-derived page. Both the room
 * and the vote item are required.
 */
fun reportVoteListItem(value: String,
                      roomBean: LiveBean?,itemInfo: LiveVoteItemInfo?
) {
    if (roomBean == null || itemInfo == null) {
        return
    }

    val upload = JSONObject()
    try {
        upload.putOpt("from", "zhibo")
        upload.putOpt("type", "click")
        upload.putOpt("page", "page_vote")
        upload.putOpt("source", LiveUbc.getLiveSource(roomBean.source))
        upload.putOpt("value", value)

        upload.putOpt("ext", getVoteUbcExt(roomBean,itemInfo))
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    ubc.onEvent(UBC_ID_VOTE, upload)
}

/**
 * Sends no value and no ext. It shares its event id with reportVoteListItem, and the page field
 * differs between the two.
 */
fun reportVoteEntrance(type: String, roomBean: LiveBean?) {
    if (roomBean == null) {
        return
    }

    val upload = JSONObject()
    try {
        upload.putOpt("from", "zhibo")
        upload.putOpt("type", type)
        upload.putOpt("page", "page_zhibo")
        upload.putOpt("source", LiveUbc.getLiveSource(roomBean.source))
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    ubc.onEvent(UBC_ID_VOTE, upload)
}

/**
 * Caller-supplied type and value, with the shared ext taken from the live state, sent under the
 * treasure chest id.
 */
fun reportTreasureChestPop(type: String, value: String, liveBean: LiveBean?, liveState: LiveState) {
    if (liveBean == null) {
        return
    }

    val upload = JSONObject()
    try {
        upload.putOpt("from", "liveshow")
        upload.putOpt("type", type)
        upload.putOpt("page", translateReportPageText(liveBean.status))
        upload.putOpt("source", LiveUbc.getLiveSource(liveBean.source))
        upload.putOpt("value", value)

        val ext = JSONObject()
        LiveUbc.getInstance().fillCommonExt(ext, liveState.liveBean, liveState)
        upload.putOpt("ext", ext)

    } catch (e: JSONException) {
        e.printStackTrace()
    }
    ubc.onEvent(UBC_ID_TREASURE_CHEST, upload)
}

/**
 * Value is fixed to "title" for the theme card.
 */
fun reportConsultThemeCard(type: String, liveBean: LiveBean?, liveState: LiveState) {
    if (liveBean == null) {
        return
    }
    val upload = JSONObject()
    try {
        upload.putOpt("from", "liveshow")
        upload.putOpt("type", type)
        upload.putOpt("page", translateReportPageText(liveBean.status))
        upload.putOpt("source", LiveUbc.getLiveSource(liveBean.source))
        upload.putOpt("value", "title")

        val ext = JSONObject()
        LiveUbc.getInstance().fillCommonExt(ext, liveState.liveBean, liveState)
        upload.putOpt("ext", ext)
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    ubc.onEvent(UBC_ID_CONSULT_THEME_CARD, upload)
}

/**
 * Type and value come from the caller; the ext holds only the shared fields.
 */
fun reportConsultRankShow(type: String, value: String, liveBean: LiveBean?, liveState: LiveState) {
    if (liveBean == null) {
        return
    }
    val upload = JSONObject()
    try {
        upload.putOpt("from", "liveshow")
        upload.putOpt("type", type)
        upload.putOpt("page", translateReportPageText(liveBean.status))
        upload.putOpt("source", LiveUbc.getLiveSource(liveBean.source))
        upload.putOpt("value", value)
        val ext = JSONObject()
        LiveUbc.getInstance().fillCommonExt(ext, liveState.liveBean, liveState)
        upload.putOpt("ext", ext)
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    ubc.onEvent(UBC_ID_CONSULT_RANK, upload)
}

/**
 * Same shape as the other consult reports, sent under the bottom-bar consult item id.
 */
fun reportSBbarConsultItem(type: String, value: String, liveBean: LiveBean?, liveState: LiveState) {
    if (liveBean == null) {
        return
    }
    val upload = JSONObject()
    try {
        upload.putOpt("from", "liveshow")
        upload.putOpt("type", type)
        upload.putOpt("page", translateReportPageText(liveBean.status))
        upload.putOpt("source", LiveUbc.getLiveSource(liveBean.source))
        upload.putOpt("value", value)

        val ext = JSONObject()
        LiveUbc.getInstance().fillCommonExt(ext, liveState.liveBean, liveState)
        upload.putOpt("ext", ext)
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    ubc.onEvent(UBC_ID_BBAR_CONSULT_ITEM, upload)
}

/**
 * Notice info is optional. Without it, the ext holds only authorid and the shared fields.
 */
fun reportNotice(type: String,
                 value: String,
                 liveBean: LiveBean?,
                 liveNoticeInfo: LiveNoticeInfo?,
                 liveState: LiveState) {
    if (liveBean == null) {
        return
    }
    val upload = JSONObject()
    try {
        upload.putOpt("from", "liveshow")
        upload.putOpt("type", type)
        upload.putOpt("page", translateReportPageText(liveBean.status))
        upload.putOpt("source", LiveUbc.getLiveSource(liveBean.source))
        upload.putOpt("value", value)

        val ext = JSONObject()
        if (liveNoticeInfo != null) {
            // The notice fields are written before fillCommonExt runs.
            ext.put("noticecon", liveNoticeInfo.contentStr)
            ext.put("noticetype", liveNoticeInfo.noticeId)
        }
        // Reads the anchor uid through non-null access, inside the try block that catches only
        // JSONException.
        ext.put("authorid", liveBean.anchorUserInfo.uid)
        LiveUbc.getInstance().fillCommonExt(ext, liveState.liveBean, liveState)
        upload.putOpt("ext", ext)
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    ubc.onEvent(UBC_ID_NOTICE, upload)
}

/**
 * Type and value come from the caller, with the shared ext, sent under the consult fail-tip id.
 */
fun reportConsultFailTip(type: String, value: String, liveBean: LiveBean?, liveState: LiveState) {
    if (liveBean == null) {
        return
    }
    val upload = JSONObject()
    try {
        upload.putOpt("from", "liveshow")
        upload.putOpt("type", type)
        upload.putOpt("page", translateReportPageText(liveBean.status))
        upload.putOpt("source", LiveUbc.getLiveSource(liveBean.source))
        upload.putOpt("value", value)

        val ext = JSONObject()
        LiveUbc.getInstance().fillCommonExt(ext, liveState.liveBean, liveState)
        upload.putOpt("ext", ext)
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    ubc.onEvent(UBC_ID_CONSULT_FAIL_TIP, upload)
}

/**
 * Value is fixed to "explain_dialog".
 */
fun reportConsultBeginAnswerDialog(type: String, liveBean: LiveBean?, liveState: LiveState) {
    if (liveBean == null) {
        return
    }
    val upload = JSONObject()
    try {
        upload.putOpt("from", "liveshow")
        upload.putOpt("type", type)
        upload.putOpt("page", translateReportPageText(liveBean.status))
        upload.putOpt("source", LiveUbc.getLiveSource(liveBean.source))
        upload.putOpt("value", "explain_dialog")

        val ext = JSONObject()
        LiveUbc.getInstance().fillCommonExt(ext, liveState.liveBean, liveState)
        upload.putOpt("ext", ext)
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    ubc.onEvent(UBC_ID_CONSULT_BEGIN_ANSWER_DIALOG, upload)
}

/**
 * Value is fixed to "explaincard", the same value reportConsultIntroduceCard uses; the two differ
 * only in event id.
 */
fun reportConsultCardFold(type: String, liveBean: LiveBean?, liveState: LiveState) {
    if (liveBean == null) {
        return
    }

    val upload = JSONObject()
    try {
        upload.putOpt("from", "liveshow")
        upload.putOpt("type", type)
        upload.putOpt("page", translateReportPageText(liveBean.status))
        upload.putOpt("source", LiveUbc.getLiveSource(liveBean.source))
        upload.putOpt("value", "explaincard")

        val ext = JSONObject()
        LiveUbc.getInstance().fillCommonExt(ext, liveState.liveBean, liveState)
        upload.putOpt("ext", ext)
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    ubc.onEvent(UBC_ID_CONSULT_FOLD, upload)
}

/**
 * Value is fixed to "explaincard", sent under the introduce-card id.
 */
fun reportConsultIntroduceCard(type: String, liveBean: LiveBean?, liveState: LiveState) {
    if (liveBean == null) {
        return
    }
    val upload = JSONObject()
    try {
        upload.putOpt("from", "liveshow")
        upload.putOpt("type", type)
        upload.putOpt("page", translateReportPageText(liveBean.status))
        upload.putOpt("source", LiveUbc.getLiveSource(liveBean.source))
        upload.putOpt("value", "explaincard")

        val ext = JSONObject()
        LiveUbc.getInstance().fillCommonExt(ext, liveState.liveBean, liveState)
        upload.putOpt("ext", ext)
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    ubc.onEvent(UBC_ID_CONSULT_INTRODUCE_CARD, upload)
}

/**
 * Passes a count of 0 to the builder, so the popup ext never includes count.
 */
fun reportGoodsPop(type: String, value: String, liveBean: LiveBean?, popModel: LiveGoodsPopModel?) {
    if (liveBean == null || popModel == null) {
        return
    }

    val upload = JSONObject()
    try {
        upload.putOpt("from", "liveshow")
        upload.putOpt("type", type)
        upload.putOpt("page", translateReportPageText(liveBean.status))
        upload.putOpt("source", LiveUbc.getLiveSource(liveBean.source))
        upload.putOpt("value", value)
        upload.putOpt("ext", getGoodsUbcExt(0, liveBean, popModel))
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    ubc.onEvent(UBC_ID_GOODS_POP, upload)
}

/**
 * Same as reportGoodsPop, but forwards the caller's count, which is included only when positive.
 */
fun reportShoppingGoodsPop(type: String, value: String, count: Int, liveBean: LiveBean?, popModel: LiveGoodsPopModel?) {
    if (liveBean == null || popModel == null) {
        return
    }

    val upload = JSONObject()
    try {
        upload.putOpt("from", "liveshow")
        upload.putOpt("type", type)
        upload.putOpt("page", translateReportPageText(liveBean.status))
        upload.putOpt("source", LiveUbc.getLiveSource(liveBean.source))
        upload.putOpt("value", value)
        upload.putOpt("ext", getGoodsUbcExt(count, liveBean, popModel))
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    ubc.onEvent(UBC_ID_GOODS_POP, upload)
}

/**
 * Both the room and the list item are required. The ext comes from the list-item overload of
 * getGoodsUbcExt.
 */
fun reportGoodsPopListItem(type: String, value: String, roomBean: LiveBean?, data: LiveShoppingItemDate?
) {
    if (roomBean == null || data == null) {
        return
    }

    val upload = JSONObject()
    try {
        upload.putOpt("from", "liveshow")
        upload.putOpt("type", type)
        upload.putOpt("page", translateReportPageText(roomBean.status))
        upload.putOpt("source", LiveUbc.getLiveSource(roomBean.source))
        upload.putOpt("value", value)

        upload.putOpt("ext", getGoodsUbcExt(roomBean, data))
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    ubc.onEvent(UBC_ID_GOODS_LIST, upload)
}

/**
 * The ext holds only the business common fields for the room.
 */
fun reportGoodsPopList(type: String, value: String, roomBean: LiveBean?) {
    if (roomBean == null) {
        return
    }

    val upload = JSONObject()
    try {
        upload.putOpt("from", "liveshow")
        upload.putOpt("type", type)
        upload.putOpt("page", translateReportPageText(roomBean.status))
        upload.putOpt("source", LiveUbc.getLiveSource(roomBean.source))
        upload.putOpt("value", value)
        val ext = JSONObject()
        LiveUbc.getInstance().fillBusinessCommonExt(ext, roomBean)
        upload.putOpt("ext", ext)
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    ubc.onEvent(UBC_ID_GOODS_LIST, upload)
}

/**
 * Sent under UBC_ID_ASK_ANSWER_LIST, whose value equals UBC_ID_GOODS_LIST, so it lands on the same
 * event id as the goods list reports.
 */
fun reportGoodsOrderEntrance(type: String, value: String, roomBean: LiveBean?
) {
    if (roomBean == null) {
        return
    }

    val upload = JSONObject()
    try {
        upload.putOpt("from", "liveshow")
        upload.putOpt("type", type)
        upload.putOpt("page", translateReportPageText(roomBean.status))
        upload.putOpt("source", LiveUbc.getLiveSource(roomBean.source))
        upload.putOpt("value", value)
        val ext = JSONObject()
        LiveUbc.getInstance().fillBusinessCommonExt(ext, roomBean)
        upload.putOpt("ext", ext)
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    ubc.onEvent(UBC_ID_ASK_ANSWER_LIST, upload)
}

/**
 * The rank item is optional; without it head_type is omitted.
 */
fun reportAnchorRank(type: String, value: String, rankType: Int, liveBean: LiveBean?, itemInfo: LiveRankItemInfo?, liveState: LiveState) {
    if (liveBean == null) {
        return
    }

    val upload = JSONObject()
    try {
        upload.putOpt("from", "liveshow")
        upload.putOpt("type", type)
        upload.putOpt("page", translateReportPageText(liveBean.status))
        upload.putOpt("source", LiveUbc.getLiveSource(liveBean.source))
        upload.putOpt("value", value)
        val ext = JSONObject()
        if (itemInfo != null) {
            // head_type is 2 when room_status is 0 and 1 for any other status; for example,
            // room_status 1 gives 1.
            ext.putOpt("head_type", if (itemInfo.room_status == 0) 2 else 1)
        }
        // rank_type is written only for positive values, so 0 and negatives are omitted.
        if (rankType > 0) {
            ext.putOpt("rank_type", rankType)
        }
        LiveUbc.getInstance().fillCommonExt(ext, liveState.liveBean, liveState)
        upload.putOpt("ext", ext)
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    ubc.onEvent(UBC_ID_ANCHOR_RANK, upload)
}

/**
 * Unlike the anchor and user ranks, head_type here is 2 when room_status equals 1 and 1 otherwise.
 * It is sent under the anchor rank id.
 */
fun reportShoppingRank(type: String, value: String, rankType: Int, liveBean: LiveBean?, itemInfo: LiveShopRankItemInfo?, liveState: LiveState) {
    if (liveBean == null) {
        return
    }

    val upload = JSONObject()
    try {
        upload.putOpt("from", "liveshow")
        upload.putOpt("type", type)
        upload.putOpt("page", translateReportPageText(liveBean.status))
        upload.putOpt("source", LiveUbc.getLiveSource(liveBean.source))
        upload.putOpt("value", value)
        val ext = JSONObject()
        if (itemInfo != null) {
            ext.putOpt("head_type", if (itemInfo.room_status == 1) 2 else 1)
        }
        if (rankType > 0) {
            ext.putOpt("rank_type", rankType)
        }
        LiveUbc.getInstance().fillCommonExt(ext, liveState.liveBean, liveState)
        upload.putOpt("ext", ext)
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    ubc.onEvent(UBC_ID_ANCHOR_RANK, upload)
}

/**
 * Same head_type rule as reportAnchorRank (2 when room_status is 0), but sent under the user rank
 * id.
 */
fun reportUserRank(type: String, value: String, rankType: Int, liveBean: LiveBean?, itemInfo: LiveRankItemInfo?, liveState: LiveState) {
    if (liveBean == null) {
        return
    }

    val upload = JSONObject()
    try {
        upload.putOpt("from", "liveshow")
        upload.putOpt("type", type)
        upload.putOpt("page", translateReportPageText(liveBean.status))
        upload.putOpt("source", LiveUbc.getLiveSource(liveBean.source))
        upload.putOpt("value", value)
        val ext = JSONObject()
        if (itemInfo != null) {
            ext.putOpt("head_type", if (itemInfo.room_status == 0) 2 else 1)
        }
        if (rankType > 0) {
            ext.putOpt("rank_type", rankType)
        }
        LiveUbc.getInstance().fillCommonExt(ext, liveState.liveBean, liveState)
        upload.putOpt("ext", ext)
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    ubc.onEvent(UBC_ID_USER_RANK, upload)
}

/**
 * Has no rank item, so no head_type. Sent under the user rank id.
 */
fun reportOnlineRank(type: String, value: String, rankType: Int, liveBean: LiveBean?, liveState: LiveState) {
    if (liveBean == null) {
        return
    }

    val upload = JSONObject()
    try {
        upload.putOpt("from", "liveshow")
        upload.putOpt("type", type)
        upload.putOpt("page", translateReportPageText(liveBean.status))
        upload.putOpt("source", LiveUbc.getLiveSource(liveBean.source))
        upload.putOpt("value", value)
        val ext = JSONObject()
        // Here 0 is kept: rank_type 0 is written, and only negative values such as -1 are omitted.
        if (rankType >= 0) {
            ext.putOpt("rank_type", rankType)
        }
        LiveUbc.getInstance().fillCommonExt(ext, liveState.liveBean, liveState)
        upload.putOpt("ext", ext)
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    ubc.onEvent(UBC_ID_USER_RANK, upload)
}

/**
 * The five feed-tab wrappers fix type, page and value and delegate to reportActionFeedTabGuide;
 * this one reports tapping the dialog's add button.
 */
fun reportClickFeedTabDialogAdd(roomId: String?) {
    reportActionFeedTabGuide(roomId, "click", FEED_TAB_GUIDE_DIALOG, FEED_TAB_GUIDE_ADD)
}

fun reportClickFeedTabDialogCancel(roomId: String?) {
    reportActionFeedTabGuide(roomId, "click", FEED_TAB_GUIDE_DIALOG, FEED_TAB_GUIDE_CANCEL)
}

/**
 * A tip click uses page "liveshow" and a null value, so the value key is left out.
 */
fun reportClickFeedTabTip(roomId: String?) {
    reportActionFeedTabGuide(roomId, "click", "liveshow", null)
}

fun reportShowFeedTabDialog(roomId: String?) {
    reportActionFeedTabGuide(roomId, "show", FEED_TAB_GUIDE_DIALOG, null)
}

fun reportShowFeedTabTip(roomId: String?) {
    reportActionFeedTabGuide(roomId, "show", "liveshow", null)
}

/**
 * The event id comes from the caller as key. A null liveBean sends nothing.
 */
fun reportCouponPendant(key: String, type : String, pendantAction : String, liveBean: LiveBean?, liveState: LiveState){

    if(liveBean == null){
        return
    }
    val upload = JSONObject()

    try {

        upload.putOpt("from", "liveshow")
        upload.putOpt("type", type)
        upload.putOpt("page", translateReportPageText(liveBean.status))
        upload.putOpt("source", LiveUbc.getLiveSource(liveBean.source))
        upload.putOpt("value", "Pendant")

        val ext = JSONObject()

        // The shared fields are filled first, so the action and authorid written after them
        // replace any same-named key, as long as the new value is non-null.
        LiveUbc.getInstance().fillCommonExt(ext, liveState.liveBean, liveState)

        // Turns the caller's action label into a numeric code, 0 when the label is not one of the
        // four known ones.
        ext.putOpt("action", convertCouponAction(pendantAction))

        ext.putOpt("authorid", liveBean.anchorUserInfo?.uid)

        upload.putOpt("ext", ext)

    } catch (e: JSONException) {

        e.printStackTrace()

    }
    getUbc().onEvent(key, upload)

}

/**
 * The ext is built from the liveBean alone, with no LiveState, and is attached as a JSON string.
 */
fun reportCouponPop(key: String, action: Int, type: String, liveBean: LiveBean?) {
    if(liveBean == null){
        return
    }

    val upload = JSONObject()

    try {

        upload.putOpt("from", "liveshow")

        upload.putOpt("type", type)

        upload.putOpt("page", translateReportPageText(liveBean.status))

        upload.putOpt("source", LiveUbc.getLiveSource(liveBean.source))

        // Only keys "3265" and "3267" get a value. Any other key, including UBC_ID_COUPON_POP
        // ("3316"), produces an event without a value field.
        if("3265" == key){
            upload.putOpt("value", "pop_action")
        }

        else if("3267" == key){
            upload.putOpt("value", "coupon_action")
        }

        upload.putOpt("ext", getCouponUbcExt(action, liveBean))

    } catch (e: JSONException) {

        e.printStackTrace()

    }
    getUbc().onEvent(key, upload)
}

/**
 * Value is fixed to "coupon_entrance_new". The anchor uid is added after the shared fields.
 */
fun reportCouponPreviewEnter(key: String, type: String, liveBean: LiveBean?, liveState: LiveState){

    if(liveBean == null){
        return
    }

    val upload = JSONObject()

    try {

        upload.putOpt("from", "liveshow")

        upload.putOpt("type", type)

        upload.putOpt("page", translateReportPageText(liveBean.status))

        upload.putOpt("source", LiveUbc.getLiveSource(liveBean.source))

        upload.putOpt("value", "coupon_entrance_new")

        val ext = JSONObject()

        LiveUbc.getInstance().fillCommonExt(ext, liveState.liveBean, liveState)

        ext.putOpt("authorid", liveBean.anchorUserInfo?.uid)

        upload.putOpt("ext", ext)

    } catch (e: JSONException) {

        e.printStackTrace()

    }
    getUbc().onEvent(key, upload)

}

/**
 * The event id comes from the caller, for example one of the public consult guide constants. The
 * anchor uid is stored under "uid" before the shared fields are filled.
 */
fun reportConsultGuide(key: String, type: String, value: String, liveBean: LiveBean?, liveState: LiveState){

    if(liveBean == null){
        return
    }

    val upload = JSONObject()

    try {

        upload.putOpt("from", "liveshow")

        upload.putOpt("type", type)

        upload.putOpt("page", translateReportPageText(liveBean.status))

        upload.putOpt("source", LiveUbc.getLiveSource(liveBean.source))

        upload.putOpt("value", value)

        val ext = JSONObject()

        ext.put("uid", liveBean.anchorUserInfo.uid)

        LiveUbc.getInstance().fillCommonExt(ext, liveState.liveBean, liveState)

        upload.putOpt("ext", ext)

    } catch (e: JSONException) {

        e.printStackTrace()

    }
    getUbc().onEvent(key, upload)

}

/**
 * The event id is passed in as ubcId, for example UBC_ID_GUOCHAO_SHOP_POP. goods_id is added only
 * when goods data is given.
 */
fun reportGuoChaoShop(type: String, value: String, liveBean: LiveBean?, guochaoGoodsData: GuoChaoSimpleGoodData?, liveState: LiveState, ubcId: String) {
    if (liveBean == null) {
        return
    }
    val upload = JSONObject()
    try {
        upload.putOpt("from", "liveshow")

        upload.putOpt("type", type)

        upload.putOpt("page", translateReportPageText(liveBean.status))

        upload.putOpt("source", LiveUbc.getLiveSource(liveBean.source))

        upload.putOpt("value", value)

        val ext = JSONObject()

        if(guochaoGoodsData!=null){
            ext.put("goods_id", guochaoGoodsData.goodId)
        }

        LiveUbc.getInstance().fillCommonExt(ext, liveState.liveBean, liveState)

        upload.putOpt("ext", ext)

    } catch (e: JSONException) {

        e.printStackTrace()

    }
    getUbc().onEvent(ubcId, upload)
}

/**
 * The event id is passed in as ubcId. coupon_id is added only when a coupon item is given.
 */
fun reportGuoChaoCoupon(type: String, value: String, liveBean: LiveBean?, liveCouponItemInfo: LiveCouponItemInfo?, liveState: LiveState, ubcId: String) {
    if (liveBean == null) {
        return
    }
    val upload = JSONObject()
    try {
        upload.putOpt("from", "liveshow")

        upload.putOpt("type", type)

        upload.putOpt("page", translateReportPageText(liveBean.status))

        upload.putOpt("source", LiveUbc.getLiveSource(liveBean.source))

        upload.putOpt("value", value)

        val ext = JSONObject()

        if(liveCouponItemInfo!=null){
            ext.put("coupon_id", liveCouponItemInfo.couponId)
        }
        LiveUbc.getInstance().fillCommonExt(ext, liveState.liveBean, liveState)

        upload.putOpt("ext", ext)

    } catch (e: JSONException) {

        e.printStackTrace()

    }
    getUbc().onEvent(ubcId, upload)
}

/**
 * A null chestStatus makes all three safe-call reads null, so putOpt drops treasurenumber,
 * treasuretime and treasurecoin.
 */
fun reportTreasureChestPendant(type: String, value: String, chestStatus: LiveTreasureChestStatus?, liveBean: LiveBean?, liveState: LiveState){

    if(liveBean == null){
        return
    }
    val upload = JSONObject()
    try {
        upload.putOpt("from", "liveshow")

        upload.putOpt("type", type)

        upload.putOpt("page", translateReportPageText(liveBean.status))

        upload.putOpt("source", LiveUbc.getLiveSource(liveBean.source))

        upload.putOpt("value", value)

        val ext = JSONObject()

        // Level, duration and reward are stored as the number, time and coin fields respectively.
        ext.putOpt("treasurenumber", chestStatus?.level)
        ext.putOpt("treasuretime", chestStatus?.duration)
        ext.putOpt("treasurecoin", chestStatus?.reward)

        LiveUbc.getInstance().fillCommonExt(ext, liveState.liveBean, liveState)

        upload.putOpt("ext", ext)
    } catch (e: JSONException) {

        e.printStackTrace()

    }
    getUbc().onEvent(UBC_ID_TREASURE_CHEST, upload)
}

/**
 * Shares the treasure chest event id with reportTreasureChestPop and reportTreasureChestPendant.
 */
fun reportBearPawExchangeGiftGuide(type: String, value: String, liveBean: LiveBean?, liveState: LiveState){

    if(liveBean == null){
        return
    }
    val upload = JSONObject()
    try {
        upload.putOpt("from", "liveshow")

        upload.putOpt("type", type)

        upload.putOpt("page", translateReportPageText(liveBean.status))

        upload.putOpt("source", LiveUbc.getLiveSource(liveBean.source))

        upload.putOpt("value", value)

        val ext = JSONObject()

        LiveUbc.getInstance().fillCommonExt(ext, liveState.liveBean, liveState)

        upload.putOpt("ext", ext)

    } catch (e: JSONException) {

        e.printStackTrace()

    }
    getUbc().onEvent(UBC_ID_TREASURE_CHEST, upload)

}

/**
 * Sent under a literal event id; the ext string carries the raw screen Int and the goods card
 * text.
 */
fun reportAuction(type : String, value : String, goodsCard : String, screen : Int, liveBean: LiveBean?){
    if(liveBean == null){
        return
    }
    val upload = JSONObject()
    try {
        upload.putOpt("from", "liveshow")
        upload.putOpt("type", type)
        upload.putOpt("page", translateReportPageText(liveBean.status))
        upload.putOpt("source", LiveUbc.getLiveSource(liveBean.source))
        upload.putOpt("value", value)
        upload.putOpt("ext", getAuctionUbcExt(goodsCard, screen, liveBean))

    } catch (e: JSONException) {
        e.printStackTrace()
    }
    getUbc().onEvent("3619", upload)
}

/**
 * Both the room and the screen must be non-null, checked one after the other.
 */
fun reportGoodsCart(type: String, screen: Screen?, roomBean: LiveBean?
) {
    if(roomBean == null){
        return
    }
    if(screen == null){
        return
    }
    val upload = JSONObject()
    try {
        upload.putOpt("from", "liveshow")
        upload.putOpt("type", type)
        upload.putOpt("page", translateReportPageText(roomBean.status))
        upload.putOpt("source", LiveUbc.getLiveSource(roomBean.source))
        // The value is chosen from the screen type: one label for vertical full screen, one for
        // horizontal full screen, and a third for every other Screen.
        upload.putOpt("value", when (screen) {
            is Screen.VFull -> "shuquanping"
            is Screen.HFull -> "hengquanping"
            else -> "hengbanping"
        })

        val ext = JSONObject()
        LiveUbc.getInstance().fillBusinessCommonExt(ext, roomBean)

        upload.putOpt("ext", ext)

    } catch (e: JSONException) {
        e.printStackTrace()
    }
    getUbc().onEvent(UBC_ID_GOODS_CART, upload)
}

/**
 * The three floating-auth wrappers fix type and source and delegate to reportFloatingAuth; "show"
 * passes a null source, so that event has no source key.
 */
fun reportFloatingAuthClickLater(from: String, roomId: String) {
    reportFloatingAuth(from, LiveUbc.UBC_CLICK, LiveUbc.UBC_LATER, roomId)
}

fun reportFloatingAuthClickOpen(from: String, roomId: String) {
    reportFloatingAuth(from, LiveUbc.UBC_CLICK, LiveUbc.UBC_OPEN, roomId)
}

fun reportFloatingAuthShow(from: String, roomId: String) {
    reportFloatingAuth(from, LiveUbc.UBC_SHOW, null, roomId)
}

/**
 * Uses the Map overload of onEvent with four fixed keys. It has no guard and no ext.
 */
fun reportFreeFlowOrContinue(value: String) {
    getUbc().onEvent("699",
            hashMapOf(
                    "from" to "liveshow",
                    "type" to "click",
                    "page" to "player",
                    "value" to value
            ))
}

/**
 * Has no null guard, so it always sends. The value argument is stored under "source". The ext is a
 * JSON string, and a null roomId gives "{}".
 */
fun reportLiveTask(roomId: String?, type: String, page: String, value: String) {
    val upload = JSONObject()
    try {
        upload.putOpt("from", "liveshow")
        upload.putOpt("type", type)
        upload.putOpt("page", page)
        upload.putOpt("source", value)
        val ext = JSONObject()
        ext.putOpt("roomid", roomId)
        upload.putOpt("ext", ext.toString())
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    getUbc().onEvent("699", upload)
}

/**
 * The page is fixed to "QA_video" instead of being derived from the room status, and the caller's
 * status Int goes into the ext.
 */
fun reportAskAnswerSection(
        type: String,
        value: String,
        status: Int,
        cardInfoBean: LiveQaCardInfoBean?,
        liveBean: LiveBean?,
        liveState: LiveState
) {
    if (liveBean == null) {
        return
    }
    val upload = JSONObject()
    try {
        upload.putOpt("from", "liveshow")
        upload.putOpt("type", type)
        upload.putOpt("page", "QA_video")
        upload.putOpt("source", LiveUbc.getLiveSource(liveBean.source))
        upload.putOpt("value", value)
        val ext = JSONObject()
        ext.putOpt("status", status)
        if (cardInfoBean != null) {
            // TextUtils.equals is null-safe: an id of "-1" gives vedio_type 1, while any other id,
            // including null, gives 2.
            if (TextUtils.equals("-1", cardInfoBean.id)) {
                ext.putOpt("vedio_type", 1)
            } else {
                ext.putOpt("vedio_type", 2)
            }
            ext.putOpt("QA_num", cardInfoBean.id)
        }
        LiveUbc.getInstance().fillCommonExt(ext, liveState.liveBean, liveState)
        upload.putOpt("ext", ext)
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    getUbc().onEvent(UBC_ID_ASK_ANSWER_SECTION, upload)
}

/**
 * ask_id is added only when an item is given, followed by the shared fields.
 */
fun reportAskAnswer(
        type: String,
        value: String,
        liveBean: LiveBean?,
        itemInfo: LiveAskAnswerItemInfo?,
        liveState: LiveState
) {
    if (liveBean == null) {
        return
    }
    val upload = JSONObject()
    try {
        upload.putOpt("from", "liveshow")
        upload.putOpt("type", type)
        upload.putOpt("page", translateReportPageText(liveBean.status))
        upload.putOpt("source", LiveUbc.getLiveSource(liveBean.source))
        upload.putOpt("value", value)
        val ext = JSONObject()
        if (itemInfo != null) {
            ext.putOpt("ask_id", itemInfo.askId)
        }
        LiveUbc.getInstance().fillCommonExt(ext, liveState.liveBean, liveState)
        upload.putOpt("ext", ext)
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    getUbc().onEvent(UBC_ID_ASK_ANSWER, upload)
}


/**
 * Sends no source field. A null type, page or value is dropped by putOpt.
 */
private fun reportActionFeedTabGuide(roomId: String?, type: String?, page: String?, value: String?) {
    val upload = JSONObject()
    try {
        upload.putOpt("from", "liveshow")
        upload.putOpt("type", type)
        upload.putOpt("page", page)
        upload.putOpt("value", value)
        val ext = JSONObject()
        ext.putOpt("roomid", roomId)
        // The ext is attached as a JSON string rather than a nested object; a null roomId yields
        // the string "{}".
        upload.putOpt("ext", ext.toString())
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    getUbc().onEvent(FEED_TAB_GUIDE_ID, upload)
}

/**
 * The caller sets from. The source is written only when it is non-empty, and the ext is attached,
 * as a string, only when roomId is non-empty.
 */
private fun reportFloatingAuth(from: String, type: String, source: String?, roomId: String?) {
    val upload = JSONObject()
    try {
        upload.putOpt("from", from)
        upload.putOpt("type", type)
        upload.putOpt("page", "quanxian")
        if (!TextUtils.isEmpty(source)) {
            upload.putOpt("source", source)
        }
        if (!TextUtils.isEmpty(roomId)) {
            val ext = JSONObject()
            ext.putOpt("roomid", roomId)
            upload.putOpt("ext", ext.toString())
        }
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    getUbc().onEvent("699", upload)
}

private const val FEED_TAB_GUIDE_ADD = "add"
private const val FEED_TAB_GUIDE_CANCEL = "cancel"
private const val FEED_TAB_GUIDE_DIALOG = "dialog"
/**
 * The same "699" id is also used as a literal by reportFreeFlowOrContinue, reportLiveTask and
 * reportFloatingAuth, so all of these events share one id.
 */
private const val FEED_TAB_GUIDE_ID = "699"

/**
 * Shared by the treasure chest pop, the treasure chest pendant and the bear paw guide reports.
 */
private const val UBC_ID_TREASURE_CHEST = "2480"

private const val UBC_ID_CONSULT_RETURN = "3049"
private const val UBC_ID_CONSULT_THEME_CARD = "3043"
private const val UBC_ID_CONSULT_RANK = "3051"
private const val UBC_ID_BBAR_CONSULT_ITEM = "3048"
private const val UBC_ID_NOTICE = "3246"
private const val UBC_ID_CONSULT_FAIL_TIP = "3086"
private const val UBC_ID_CONSULT_FOLD = "3047"
private const val UBC_ID_CONSULT_INTRODUCE_CARD = "3044"
private const val UBC_ID_CONSULT_BEGIN_ANSWER_DIALOG = "3089"

private const val UBC_ID_DOUBLE_CLK_PRAISE = "1704"

private const val UBC_ID_GOODS_CART = "1436"
private const val UBC_ID_GOODS_POP = "1438"
/**
 * UBC_ID_GOODS_LIST and UBC_ID_ASK_ANSWER_LIST hold the same value, so events sent under either
 * name share one id.
 */
private const val UBC_ID_GOODS_LIST = "1437"
private const val UBC_ID_ASK_ANSWER_LIST = "1437"
private const val UBC_ID_ANCHOR_RANK = "1826"
private const val UBC_ID_USER_RANK = "1825"
private const val UBC_ID_ASK_ANSWER_SECTION = "2703"
private const val UBC_ID_ASK_ANSWER = "1721"
private const val UBC_ID_VOTE = "1640"


private const val UBC_ID_LIVE_PAYMENT_PREVIEW = "1389"
private const val UBC_ID_LIVE_PAYMENT_BUY_LAYER = "1390"
/**
 * These constants are public, so code outside this file can pass them as the key of the functions
 * that take one, such as reportConsultGuide.
 */
const val UBC_ID_CONSULT_FOLLOW_GUIDE_SHOW = "3716"
const val UBC_ID_CONSULT_FOLLOW_GUIDE_CLICK = "3717"
const val UBC_ID_CONSULT_LIVE_END_ONE_TO_ONE_GUIDE_SHOW = "3723"
const val UBC_ID_CONSULT_LIVE_END_ONE_TO_ONE_GUIDE_CLICK = "3724"
const val UBC_ID_CONSULT_NOVICE_GUIDE_SHOW = "3718"
const val UBC_ID_QUESTION_CONSULT_GUIDE_SHOW = "3719"
const val UBC_ID_QUESTION_CONSULT_GUIDE_CLICK = "3720"

/**
 * Public ids intended for the ubcId parameter of reportGuoChaoShop and reportGuoChaoCoupon.
 */
const val UBC_ID_GUOCHAO_SHOP_POP = "3317"
const val UBC_ID_GUOCHAO_COUPON_LIST = "3318"

/**
 * Public ids for the key parameter of the coupon reports. Neither value matches the two keys that
 * reportCouponPop gives a value field to.
 */
const val UBC_ID_COUPON_PENDENT = "3315"
const val UBC_ID_COUPON_POP = "3316"
