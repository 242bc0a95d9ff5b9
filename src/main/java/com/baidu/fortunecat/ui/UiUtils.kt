/*
 * Gathers the app's shared UI helpers, most of them navigation functions that hand a target
 * Activity class and key-value extras to internalStartActivity. Context.pushDispatch turns a push
 * payload into one of those launches: the message list, an IM chat through startImChat, or
 * MainActivity. Top-level state is shared by every caller in the process: sLastClickTime drives
 * the isFastClick debounce, and chooseFortuneTypeDialog lets the dialog's own callback dismiss it.
 * The @JvmName wrappers take a nullable Context, so Java callers get a separate JVM method that
 * forwards to the matching extension only when the context is non-null.
 */
package com.baidu.fortunecat.ui

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.baidu.fortunecat.Constants
import com.baidu.fortunecat.FortuneCatApplication
import com.baidu.fortunecat.MainActivity
import com.baidu.fortunecat.R
import com.baidu.fortunecat.hybrid.FCWebViewActivity
import com.baidu.fortunecat.hybrid.KEY_HTML_URL
import com.baidu.fortunecat.hybrid.KEY_PAGE_HAS_TITLE
import com.baidu.fortunecat.hybrid.KEY_PAGE_TITLE
import com.baidu.fortunecat.hybrid.KEY_PHOTO_LIMITED
import com.baidu.fortunecat.hybrid.KEY_SHOW_LOADING
import com.baidu.fortunecat.im.ui.activity.ActivityChat
import com.baidu.fortunecat.model.GoodsCardEntity
import com.baidu.fortunecat.model.IdentifierEntity
import com.baidu.fortunecat.model.UserEntity
import com.baidu.fortunecat.mtj.BAIDU_MTJ_PUSH_CALL
import com.baidu.fortunecat.mtj.BAIDU_MTJ_PUSH_MSG
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.ui.goods.detail.GoodsDetailActivity
import com.baidu.fortunecat.ui.goods.evaluation.ShopAllEvaluationActivity
import com.baidu.fortunecat.ui.goods.evaluation.ShopPublishEvaluationActivity
import com.baidu.fortunecat.ui.goods.live.LiveSpecialActivity
import com.baidu.fortunecat.ui.live.templates.LiveMiddleActivity
import com.baidu.fortunecat.ui.goods.order.OrderConfirmActivity
import com.baidu.fortunecat.ui.goods.order.OrderDetailActivity
import com.baidu.fortunecat.ui.identify.certificate.IdentifierCertificateListActivity
import com.baidu.fortunecat.ui.identify.profile.IdentifierCenterActivity
import com.baidu.fortunecat.ui.identify.publish.ApplyIdentifyActivity
import com.baidu.fortunecat.ui.identify.publish.ChooseFortuneTypeDialog
import com.baidu.fortunecat.ui.message.MessageActivity
import com.baidu.fortunecat.ui.my.personal.OPEN_PERSONAL_CENTER_FROM
import com.baidu.fortunecat.ui.my.personal.PersonalCenterActivity
import com.baidu.fortunecat.ui.my.personal.SELECT_PERSONAL_CENTER_TAB
import com.baidu.fortunecat.ui.my.personal.TAB_PERSONAL_DYNAMIC
import com.baidu.fortunecat.ui.topic.TopicDetailActivity
import com.baidu.fortunecat.ui.utils.queryParamInt
import com.baidu.fortunecat.utils.extensions.internalStartActivity
import com.baidu.fortunecat.utils.extensions.safeDismiss
import com.baidu.fortunecat.utils.extensions.safeShow
import com.baidu.searchbox.common.util.UIUtils

/**
 * Debounce window in milliseconds for isFastClick; because the test uses <=, a gap of exactly 500
 * ms still counts as fast.
 */
public const val SPACE_TIME: Int = 500

/**
 * Time of the latest isFastClick call, starting at 0, so the first call measures against epoch
 * time and is never reported as fast.
 */
private var sLastClickTime: Long = 0

/**
 * 任意一个字符串为空即返回 true
 */
private fun empty(vararg strs: String?): Boolean {
    // Returns true at the first null or empty argument; with no arguments the loop never runs and
    // the result is false.
    for (s in strs) {
        if (TextUtils.isEmpty(s)) {
            return true
        }
    }
    return false
}

/**
 * When the "ubc_from_type" extra is missing, the result falls back to "others".
 */
fun Intent.getUbcType(): String = getStringExtra("ubc_from_type") ?: "others"

/**
 * RecyclerView 的首个和最后一个 item 是否都完全可见
 *
 * @return true 都可见
 */
fun isAllItemVisible(recyclerView: RecyclerView): Boolean =
    isFirstItemVisible(recyclerView) && isLastItemVisible(recyclerView)

/**
 * 防快速点击
 *
 * @return true 快速点击, 即短时间内并非是首次进行点击
 */
fun isFastClick(): Boolean {
    // Every call stores the new time, fast or not, so the gap is always measured from the previous
    // tap: taps at 0, 400 and 800 ms make the second and third fast (400 <= 500).
    val currentTimeMillis = System.currentTimeMillis()
    val isFastClick = currentTimeMillis - sLastClickTime <= SPACE_TIME
    sLastClickTime = currentTimeMillis
    return isFastClick
}

/**
 * RecyclerView的首个 item 是否完全可见
 *
 * @return true 可见
 *         false 不可见
 */
fun isFirstItemVisible(recyclerView: RecyclerView): Boolean {
    // A missing adapter or zero items counts as visible, so isAllItemVisible is also true for an
    // empty list.
    if (recyclerView.adapter == null || recyclerView.adapter!!.itemCount == 0) {
        return true
    }
    // Child 0 is only the first laid-out view, which after scrolling may not be adapter item 0, so
    // its adapter position is checked before its bounds.
    var child = recyclerView.getChildAt(0)
    return if (child != null && recyclerView.getChildAdapterPosition(child) == 0) {
        child = recyclerView.getChildAt(0)
        // Item 0 counts as fully visible only when its top is not above recyclerView.top.
        if (child != null) child.top >= recyclerView.top else false
    } else {
        false
    }
}

/**
 * RecyclerView的最后一个 item 是否完全可见
 *
 * @return true 可见
 *         false 不可见
 */
fun isLastItemVisible(recyclerView: RecyclerView): Boolean {
    if (recyclerView.adapter == null || recyclerView.adapter!!.itemCount == 0) {
        return true
    }
    // With no attached children the index is -1, getChildAt returns null and the result is false.
    val child = recyclerView.getChildAt(recyclerView.childCount - 1)
    // The last attached view must be the last adapter item, for example position 9 of 10, and its
    // bottom must not pass recyclerView.bottom.
    return if (child != null && recyclerView.getChildAdapterPosition(child) == recyclerView.adapter!!.itemCount - 1) {
        child.bottom <= recyclerView.bottom
    } else {
        false
    }
}

/**
 * Title and URL go to the web view as extras even when null.
 */
fun openWebPage(context: Context, title: String?, url: String?) {
    internalStartActivity(context, FCWebViewActivity::class.java,
        KEY_PAGE_TITLE to title,
        KEY_HTML_URL to url)
}

/**
 * Only type 5 is handled; every other type returns without launching anything.
 */
fun Context.pushDispatch(type: Int, info: String?) {
    if (type == 5) {
        // 助手消息 type 定义 0: 粉丝 1: 赞 2: 评论 3: 公告 4: 助手消息
        if (empty(info)) {
            startMainActivity()
        } else {
            // The !! cannot throw here because empty(info) already returned false. Info is read
            // for its "type" parameter; a missing value or one outside 0–4 matches no branch, so
            // nothing starts.
            val msgType: Int? = queryParamInt(info!!, "type")
            when (msgType) {
                0 /* fans */ -> {
                    internalStartActivity(this, MessageActivity::class.java,
                        "message_type" to "fans")
                }
                1 /* like */ -> {
                    internalStartActivity(this, MessageActivity::class.java,
                        "message_type" to "like")
                }
                2 /* comment */ -> {
                    internalStartActivity(this, MessageActivity::class.java,
                        "message_type" to "comment")
                }
                3 /* notice */ -> {
                    // Types 3 and 4 both open an IM chat with the input box hidden, differing only
                    // in the Constants id passed as paid.
                    startImChat(
                        FortuneCatApplication.context.getString(R.string.message_item_notice),
                        Constants.MESSAGE_NOTICE_PA.toString(),
                        FortuneCatApplication.context.getString(R.string.message_item_notice),
                        false)
                }
                4 /* helper */ -> {
                    startImChat(
                        FortuneCatApplication.context.getString(R.string.message_item_notice),
                        Constants.MESSAGE_HELPER_PA.toString(),
                        FortuneCatApplication.context.getString(R.string.message_item_notice),
                        false)
                }
            }
        }
    }
}

fun setPaddingStatusBarHeight(view: View?) {
    if (view != null) {
        // The status bar height is added to the existing top padding rather than replacing it, so
        // a second call on the same view adds it again.
        val statusBarHeight = UIUtils.getStatusBarHeight()
        view.setPadding(view.paddingLeft, view.paddingTop + statusBarHeight,
            view.paddingRight, view.paddingBottom)
    }
}

/**
 * A nullable View receiver compiles to the same JVM signature as the function above, so a
 * different JVM name is needed.
 */
@JvmName("setPaddingStatusBarHeightExt")
fun View?.setPaddingStatusBarHeight() = setPaddingStatusBarHeight(this)

/**
 * Only the latest dialog is kept; each call to startApplyIdentifyActivity overwrites it, and the
 * callback dismisses whichever dialog is stored here.
 */
var chooseFortuneTypeDialog: ChooseFortuneTypeDialog? = null

fun Context.startApplyIdentifyActivity(
    identifierEntity: IdentifierEntity? = null,
) {
    // The callback gets the chosen category as it, dismisses the dialog, then starts
    // ApplyIdentifyActivity with that category and the identifier entity.
    chooseFortuneTypeDialog = ChooseFortuneTypeDialog(this,
        identifierEntity?.userID, identifierEntity?.appraisalCateList
    ) {
        chooseFortuneTypeDialog?.safeDismiss()
        internalStartActivity(this,
            ApplyIdentifyActivity::class.java,
            "identify_cate" to it,
            "user_entity" to identifierEntity)
    }.apply {
        // The dim amount is set on the window before safeShow is called.
        window?.setDimAmount(0.4f)
    }
    chooseFortuneTypeDialog?.safeShow()
}

/**
 * The Context extension below compiles to the same JVM signature, so this nullable-context form
 * gets its own JVM name; a null context does nothing.
 */
@JvmName("startFeedbackFrom")
fun startFeedback(context: Context?) {
    context?.startFeedback()
}

fun Context.startFeedback() {
    // Opens the feedback form in the web view with the title bar, loading indicator and
    // KEY_PHOTO_LIMITED all set to true.
    internalStartActivity(this,
        FCWebViewActivity::class.java,
        KEY_HTML_URL to "https://feedback.example/postview/YOUR_FEEDBACK_APP_ID",
        KEY_PAGE_TITLE to "反馈建议",
        KEY_PAGE_HAS_TITLE to true,
        KEY_SHOW_LOADING to true,
        KEY_PHOTO_LIMITED to true)
}

/**
 * from and liveRoomUrl default to null and are still forwarded as extras.
 */
fun Context.startGoodsDetailActivity(skuId: String, from: String? = null, liveRoomUrl: String? = null) {
    internalStartActivity(this, GoodsDetailActivity::class.java, "id" to skuId, "from" to from, "live_room_url" to liveRoomUrl)
}

/**
 * hiddenNavbar is inverted into KEY_PAGE_HAS_TITLE, so by default the title bar is shown.
 */
fun Context.startH5DetailPage(url: String?, title: String? = null, hiddenNavbar: Boolean = false) {
    internalStartActivity(this, FCWebViewActivity::class.java,
        KEY_HTML_URL to url,
        KEY_PAGE_TITLE to title,
        KEY_PAGE_HAS_TITLE to !hiddenNavbar)
}

fun Context.startIdentifierCertificateActivity(uid: String?) {
    internalStartActivity(this,
        IdentifierCertificateListActivity::class.java,
        "id" to uid)
}

fun Context.startImChat(userName: String?,
                        paid: String?,
                        trail: String,
                        showInput: Boolean?,
                        title: String? = null) {
    // Nothing starts if userName or paid is null, or if PassportManager.isLoginAndAutoLogin()
    // returns false.
    userName?.let { pName ->
        paid?.let { pid ->
            if (PassportManager.isLoginAndAutoLogin()) {
                val intent = Intent(this, ActivityChat::class.java)
                val invokeChatDatas = Constants.getInvokeChatDatas(-1, 1, pName, pid, trail)
                // The chat set-up data from Constants.getInvokeChatDatas travels as a string extra
                // under INVOKER_JSON.
                intent.putExtra(Constants.INVOKER_JSON, invokeChatDatas.toString())
                intent.putExtra(Constants.INVOKER_SHOW_INPUT, showInput)

                // BAIDU_MTJ_PUSH_CALL and BAIDU_MTJ_PUSH_MSG are added only for a non-null,
                // non-empty title.
                if (title != null && title.isNotEmpty()) {
                    intent.putExtra(BAIDU_MTJ_PUSH_CALL, true)
                    intent.putExtra(BAIDU_MTJ_PUSH_MSG, title)
                }
                startActivity(intent)
            }
        }
    }
}

fun Context.startLiveSpecialActivity(title: String? = null, cardId: String? = null) {
    internalStartActivity(this, LiveSpecialActivity::class.java, "title" to title, "id" to cardId)
}

/**
 * Brings the app's task to the front (from the live room's floating window): LiveMiddleActivity
 * finishes as soon as it starts.
 */
fun startLiveMiddleActivity(context: Context?) {
    // A null context returns silently.
    context ?: return
    internalStartActivity(context, LiveMiddleActivity::class.java)
}

fun Context.startMainActivity(vararg params: Pair<String, Any?>) {
    // params are spread through unchanged as extras for MainActivity.
    internalStartActivity(this, MainActivity::class.java, *params)
}

/**
 * This overload passes a goods card; the internal overload at the end passes only a sku id under
 * "sku_id".
 */
fun Context.startOrderConfirmActivity(goodsCardEntity: GoodsCardEntity?, preFrom: String? = null, liveRoomUrl: String? = null) {
    internalStartActivity(this,
        OrderConfirmActivity::class.java,
        "goods_card" to goodsCardEntity, "pre_from" to preFrom, "live_room_url" to liveRoomUrl)
}

fun Context.startOrderDetailActivity(orderId: String) {
    internalStartActivity(this,
        OrderDetailActivity::class.java,
        "order_id" to orderId)
}

fun Context.startShopAllEvaluationActivity(skuId: String) {
    internalStartActivity(this,
        ShopAllEvaluationActivity::class.java,
        "sku_id" to skuId)
}

fun Context.startShopPublishEvaluationActivity(orderId: String) {
    internalStartActivity(this,
        ShopPublishEvaluationActivity::class.java,
        "order_id" to orderId)
}

@JvmName("startTopicDetailActivityFrom")
fun startTopicDetailActivity(context: Context?, topicId: String) {
    context?.startTopicDetailActivity(topicId)
}

fun Context.startTopicDetailActivity(topicId: String) {
    internalStartActivity(this,
        TopicDetailActivity::class.java,
        "id" to topicId)
}

/**
 * The Context extension compiles to the same JVM signature, hence the separate name; tabIndex
 * defaults to TAB_PERSONAL_DYNAMIC and openFrom to 1.
 */
@JvmName("startUserCenterActivityFrom")
fun startUserCenterActivity(context: Context?, userEntity: UserEntity?, tabIndex: Int? = TAB_PERSONAL_DYNAMIC, openFrom: Int? = 1) {
    context?.startUserCenterActivity(userEntity, tabIndex, openFrom)
}

internal fun Context.startUserCenterActivity(userEntity: UserEntity?, tabIndex: Int? = TAB_PERSONAL_DYNAMIC, openFrom: Int? = 1) {
    // Only userType 2 leads to IdentifierCenterActivity; a null entity, a null userType or any
    // other value opens PersonalCenterActivity. Both branches send the same extras.
    if (userEntity?.userType?.let { 2 == it } == true) {
        internalStartActivity(this,
            IdentifierCenterActivity::class.java,
            "id" to userEntity?.userID,
            SELECT_PERSONAL_CENTER_TAB to tabIndex,
            OPEN_PERSONAL_CENTER_FROM to openFrom)
    } else {
        internalStartActivity(this,
            PersonalCenterActivity::class.java,
            "id" to userEntity?.userID,
            SELECT_PERSONAL_CENTER_TAB to tabIndex,
            OPEN_PERSONAL_CENTER_FROM to openFrom)
    }
}

/**
 * Takes a String instead of a GoodsCardEntity?, so it can coexist with the public overload of the
 * same name.
 */
internal fun Context.startOrderConfirmActivity(skuId: String) {
    internalStartActivity(this,
        OrderConfirmActivity::class.java,
        "sku_id" to skuId)
}
