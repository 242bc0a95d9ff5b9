/*
 * Shows a flash-sale goods pop for shopping live rooms, driven entirely by LiveState updates from
 * the shared store. Goods come either from an explicit fetch, sent when a non-playback shopping
 * room loads or the user returns to live, or from IM pushes. Both routes end in dealFlashGoods,
 * which shows, updates or hides the view and keeps mCurrentGoods in step. User clicks on the pop
 * report through the store; the buy button fires a scheme request, and its success result is
 * turned into a router jump plus an IM message. Replay mode, panel hiding and other pops release
 * the view, and clear() tells other listeners that the flash pop is gone.
 */
package com.baidu.searchbox.live.auction

import android.text.TextUtils
import android.view.View

import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.api.imx.mode.LiveMessageBean
import com.baidu.searchbox.live.auction.data.LiveAuctionParams
import com.baidu.searchbox.live.auction.model.LiveFlashGoodsPopModel
import com.baidu.searchbox.live.auction.view.LiveAuctionPhotoDialog
import com.baidu.searchbox.live.auction.view.LiveFlashGoodsPopView
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.goods.view.LiveShoppingItemDate
import com.baidu.searchbox.live.interfaces.service.AppInfoService
import com.baidu.searchbox.live.interfaces.service.RouterService
import com.baidu.searchbox.live.service.FloatingPlayService
import com.baidu.searchbox.live.ubc.LiveUbcExtAction
import com.baidu.searchbox.live.utils.CuidUtils
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.utils.ToastUtils

import org.json.JSONObject

class LiveFlashGoodsComponent : UiComponent(), Subscription<LiveState> {

    companion object {
        /**
         * Tag sent as the source in fetch, scheme and pop-show actions, so listeners can tell this
         * pop's actions from other pops'.
         */
        const val FLASH_SOURCE = "flash"

        /**
         * Compared with the "status" field of an IM push; any other value is treated as an ended
         * sale.
         */
        const val IM_FLASH_START = 1
        const val UBC_KEY_FLASH_GOODS_POP = "3619"
    }

    /**
     * Lazy, so mFlashPopListener, declared further down, is already initialised when the view is
     * first built and the listener is attached.
     */
    private val view by lazy {
        LiveFlashGoodsPopView(context).apply {
            mFlashPopViewListener = mFlashPopListener
        }
    }
    var store: Store<LiveState>? = null
    /**
     * The non-null cast throws during construction if the service lookup returns null.
     */
    private var routerImpl : RouterService = ServiceManager.getService(RouterService.SERVICE_REFERENCE) as RouterService
    /**
     * Starting width; it is recomputed on every ChatViewLayoutType action.
     */
    var viewWidth = LiveUIUtils.dp2px(250F)
    private val mPhotoDialog by lazy {
        LiveAuctionPhotoDialog(context)
    }
    /**
     * The goods currently on screen. dealFlashGoods sets it, clear() nulls it, and the click and
     * show handlers read it for reports and the photo dialog.
     */
    private var mCurrentGoods: LiveFlashGoodsPopModel? = null
    /**
     * While true, IM flash pushes are ignored; the back-to-live actions, live close, attach and
     * detach reset it.
     */
    var isReplaying: Boolean = false

    private val mFlashPopListener = object : LiveFlashGoodsPopView.IFlashGoodsPopListener {
        override fun onTitleClick() {
            // Stamps the view's current time on the current goods before the report is built from
            // it.
            fillCurrentTime()
            mPhotoDialog.apply {
                show()
                setImageUrl(mCurrentGoods?.picPath)
            }
            store?.dispatch(
                LiveUbcExtAction.LiveFlashGoodsPopCard(
                    UBC_KEY_FLASH_GOODS_POP, "click",
                    "title", mCurrentGoods?.toString() ?: ""
                )
            )
        }

        override fun onClickAction() {
            fillCurrentTime()
            // Only sends the scheme request; the jump happens later, when LiveFlashSchemeSuccess
            // reaches subscribe and calls doJump.
            searchGoodsInfo()
            store?.dispatch(
                LiveUbcExtAction.LiveFlashGoodsPopCard(
                    UBC_KEY_FLASH_GOODS_POP, "click",
                    "go_buy", mCurrentGoods?.toString() ?: ""
                )
            )
        }

        override fun onImgClick() {
            fillCurrentTime()
            mPhotoDialog.apply {
                show()
                setImageUrl(mCurrentGoods?.picPath)
            }
            store?.dispatch(
                LiveUbcExtAction.LiveFlashGoodsPopCard(
                    UBC_KEY_FLASH_GOODS_POP, "click",
                    "product_Image", mCurrentGoods?.toString() ?: ""
                )
            )
        }

        override fun onCardClick() {
            fillCurrentTime()
            mPhotoDialog.apply {
                show()
                setImageUrl(mCurrentGoods?.picPath)
            }
            store?.dispatch(
                LiveUbcExtAction.LiveFlashGoodsPopCard(
                    UBC_KEY_FLASH_GOODS_POP, "click",
                    "other_areas", mCurrentGoods?.toString() ?: ""
                )
            )
        }

        override fun onShow() {
            store?.dispatch(
                LiveUbcExtAction.LiveFlashGoodsPopCard(
                    UBC_KEY_FLASH_GOODS_POP, "show",
                    "go_buy", mCurrentGoods?.toString() ?: ""
                )
            )
        }

        override fun onTimeStart() {

        }

        override fun onTimeEnd() {
            // Drops the current goods and announces the pop as hidden, but leaves the view itself
            // unreleased.
            clear()
        }

    }

    override fun createView(): View {
        return view
    }

    override fun getViewId(): Int = R.id.liveshow_flash_buy_pop

    override fun onCreate() {
        super.onCreate()
        // Subscribing here means subscribe() receives every later state until onDestroy
        // unsubscribes.
        store = manager.store
        store?.subscribe(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
    }

    override fun subscribe(state: LiveState) {
        with(state) {
            val action = this.action
            // The view renders every state, before and whatever the action is.
            view.render(this)
            when (action) {
                is LiveAction.CoreAction.ResSuccess -> {
                    // Playback rooms never fetch flash goods.
                    if (liveBean?.isPlaybackStatus() == true) return
                    if (liveBean?.isShoppingLive() == true) {
                        requestFlashGoods(this)
                    }
                }

                is LiveAuctionAction.LiveFlashGoodsResultSuccess -> {
                    dealFlashGoods(liveBean, action.flashGoodsModel)
                }

                is LiveAuctionAction.LiveFlashGoodsResultError -> {
                    ToastUtils.show(R.string.liverecord_error_msg)
                }

                is LiveAuctionAction.LiveFlashSchemeSuccess -> {
                    val data = action.modelLive
                    if (data.shoppingItemList?.isNotEmpty() == true) {
                        // Only the first shopping item is used for the jump.
                        doJump(data.shoppingItemList?.get(0))
                    }
                }
                is LiveAuctionAction.LiveFlashSchemeError -> {

                }

                is LiveAction.IMAction.IMPushServer -> {
                    for (bean in action.data) {
                        // These returns end the whole subscribe call, so any remaining beans in
                        // the batch are skipped too.
                        if (liveBean?.isPlaybackStatus() == true || isReplaying) return
                        // A batch marked as FetchFirstMessage is ignored entirely.
                        if (bean == null || action.actionType is LiveAction.IMAction.FetchFirstMessage) {
                            return
                        }

                        if (bean.checkImInvalid()) {
                            // checkImInvalid only ensures serviceInfo is non-empty; text that is
                            // not valid JSON makes this constructor throw JSONException.
                            val data = JSONObject(bean.data.serviceInfo)
                            val goodsInfo = data.optJSONObject("goods_info")
                            val status = data.optInt("status")
                            val model = LiveFlashGoodsPopModel.parseToModel(goodsInfo)
                            // 5 marks the flash sale as running, 4 as ended
                            if (status == IM_FLASH_START) {
                                // Example: a push with status 1 becomes 5 and the pop is shown or
                                // updated; status 2 becomes 4, isFlashFinish is true, and the pop
                                // is hidden if it is shown.
                                model.status = 5
                            } else {
                                model.status = 4
                            }
                            dealFlashGoods(liveBean, model)
                        }
                    }
                }
                is LiveAction.PanelVisibleAction.OnVisible -> {
                    if (!action.shown) {
                        view.visibility = View.GONE
                        view.release()
                        clear()
                    }
                }
                is LiveAction.ShoppingGoodsAction.ShoppingMarkGoodsPopShow -> {
                    // Another source's pop replaces this one visually; mCurrentGoods is kept.
                    // showPop dispatches this action with FLASH_SOURCE, so the component never
                    // releases its own pop here.
                    if (action.source == "shopping" && action.isShow) {
                        view.release()
                    }
                }
                is LiveAction.LiveAskAnswerPageAction.QuestionBackToLiveClick, is LiveAction.GoodsCardSection.BackToLive -> {
                    isReplaying = false
                    if (liveBean?.isShoppingLive() == true) {
                        requestFlashGoods(this)
                    }
                }
                is LiveAction.LiveAskAnswerPageAction.QuestionReplayClick, is LiveAction.GoodsCardSection.ClickReplay -> {
                    isReplaying = true
                    // Release and clear only when the pop is visible, so no hide notice is sent
                    // for a pop that isn't there.
                    if (view.isShow) {
                        view.release()
                        clear()
                    }
                }
                is LiveAction.IMAction.IMPushLiveClose, is LiveAction.CoreAction.Attach, is LiveAction.CoreAction.Detach -> {
                    isReplaying = false
                    view.release()
                }
                is LiveAction.ChatViewLayoutType -> {
                    // Default 267dp, kept in HFull and for layout types other than 3 and 4.
                    // Example at 3px per dp on a 1080px screen: type 3 gives 1080 - 90 - 237 =
                    // 753px, and type 4 gives 1080 - 90 - 300 = 690px.
                    viewWidth = LiveUIUtils.dp2px(267F)
                    if (this.screen != Screen.HFull) {
                        when (action.layoutType) {
                            3 -> {
                                viewWidth = LiveUIUtils.getScreenWidth() - LiveUIUtils.dp2px(10F) - LiveUIUtils.dp2px(10f) - LiveUIUtils.dp2px(10f) -
                                        LiveUIUtils.dp2px(79F)
                            }
                            4 -> {
                                viewWidth = LiveUIUtils.getScreenWidth() - LiveUIUtils.dp2px(10F) - LiveUIUtils.dp2px(10f) - LiveUIUtils.dp2px(10f) -
                                        LiveUIUtils.dp2px(100F)
                            }
                        }
                    }
                    view.setLargeContainerWidth(viewWidth)
                }
            }
        }
    }

    private fun dealFlashGoods(liveBean: LiveBean?, flashModel: LiveFlashGoodsPopModel?) {
        // Both the fetch path and the IM path reach here; a null model is ignored.
        if (flashModel == null) return

        if (flashModel.status.isFlashFinish()) {
            // A finished sale hides the pop only if it is showing; otherwise nothing changes.
            if (view.isShow) {
                view.release()
                clear()
            }
        } else {
            // Same goods on a visible pop is refreshed in place, and anything else gets a fresh
            // show. The comparison runs before mCurrentGoods is overwritten, so it checks against
            // the previous goods.
            if (view.isShow && flashModel.isSameGoods()) {
                view.update(flashModel)
            } else {
                showPop(flashModel)
            }
            mCurrentGoods = flashModel
        }
    }

    /**
     * True only for a message whose type string is "107", whose data has serviceType 700 and whose
     * serviceInfo is non-empty, i.e. one this component should parse as a flash push.
     */
    private fun LiveMessageBean.checkImInvalid(): Boolean {
        return TextUtils.equals(107.toString(), this.type) &&
                data?.serviceType == 700 &&
                data?.serviceInfo?.isNotEmpty() == true
    }

    private fun LiveBean?.checkIsSaleInvalid(): Boolean {
        if (this == null) return false
        if (this.isPayServiceOpen() && !this.isLivePaid()) return false
        return this.isSaleServiceOpen() && this.isInLive()
    }

    private fun fillCurrentTime() {
        // Nothing is stamped when no goods are current.
        mCurrentGoods?.clickTime = view.curTime()
    }

    private fun showPop(model: LiveFlashGoodsPopModel) {
        // Announces the pop before the view shows it, then marks the goods pop as shown with the
        // flash source, sets the pop status, and reports the show with the goods name.
        store?.dispatch(
            LiveAuctionAction.LiveAuctionPopView(true)
        )
        view.show(model)
        store?.dispatch(
            LiveAction.ShoppingGoodsAction.ShoppingMarkGoodsPopShow(
                true, false, FLASH_SOURCE
            )
        )
        store?.dispatch(
            LiveAuctionAction.LiveAuctionPopStatus(
                true
            )
        )
        store?.dispatch(
            LiveUbcExtAction.LiveFlashGoodsPopCard(
                UBC_KEY_FLASH_GOODS_POP, "show",
                model.name ?: "", model.toString()
            )
        )
    }

    private fun searchGoodsInfo() {
        // Missing ids go out as empty strings rather than aborting the request.
        val goodsId = mCurrentGoods?.id ?: ""
        val roomId = store?.state?.liveBean?.roomId ?: ""
        val extData = store?.state?.intent?.model?.ext?.toString() ?: ""
        store?.dispatch(
            LiveAction.RequestAction(LiveAuctionParams.AuctionSchemeParams(
                FLASH_SOURCE, roomId, goodsId, FLASH_SOURCE, extData)
            )
        )
    }

    private fun requestFlashGoods(state: LiveState) {
        // The reply comes back through the store as LiveFlashGoodsResultSuccess or
        // LiveFlashGoodsResultError, both handled in subscribe.
        store?.dispatch(
            LiveAction.RequestAction(
                LiveAuctionParams.FetchFlashGoodsParams(
                    FLASH_SOURCE,
                    state.liveBean?.roomId ?: "",
                    state.liveBean?.loginUserInfo?.nickname ?: "",
                    state.liveBean?.loginUserInfo?.portraitInfo?.image33 ?: ""
                )
            )
        )
    }

    private fun clear() {
        // The view is not touched here; callers release it first when it is showing.
        mCurrentGoods = null
        store?.dispatch(
            LiveAction.ShoppingGoodsAction.ShoppingMarkGoodsPopShow(
                false, false, FLASH_SOURCE
            )
        )
    }

    private fun LiveFlashGoodsPopModel.isSameGoods(): Boolean {
        // Without current goods the fallback -1 is compared with the new id.
        val currentId = mCurrentGoods?.id ?: -1
        return currentId == this.id
    }

    // Any status other than 5 (running) counts as finished
    private fun Int.isFlashFinish(): Boolean = this != 5

    private fun Int.isFlashInProgress(): Boolean = this == 5

    private fun Int.isTimeInvalid(): Boolean = this > 0 || this == -1

    private fun doJump(item: LiveShoppingItemDate?) {
        val appService = manager.getService(FloatingPlayService::class.java)
        // Without the floating-play service, or when it needs a permission alert, neither the jump
        // nor the IM message happens.
        if (appService != null && !appService.needAlertFloatingPermission()) {
            // A null item or cmd is routed as an empty string.
            routerImpl.invoke(context, item?.cmd?: "")
            store?.state?.let {
                it.liveBean?.let { bean ->
                    val roomId = bean.roomId.toLongOrNull() ?: 0L

                    val jsonStr = parseShoppingExt(bean)

                    // A missing cast id is sent as chat id 0.
                    val chatId = bean.liveImBean.mCastIds?.chatMCastId ?: 0L

                    store?.dispatch(
                        LiveAction.IMAction.CommonMessage(
                            roomId,
                            chatId,
                            1002,
                            jsonStr
                        )
                    )
                }
            }
        }
    }

    /**
     * Builds the payload for the common IM message sent after a jump, with numeric ids parsed
     * leniently to 0.
     */
    private fun parseShoppingExt(liveBean: LiveBean): String {
        val jsonObject = JSONObject()
        jsonObject.put("room_id", liveBean.roomId.toLongOrNull() ?: 0L)
        jsonObject.put("uid", liveBean.loginUserInfo?.uid?.toLongOrNull() ?: 0L)
        // With Android's org.json, putting a null value removes the key, so a missing nickname or
        // app version leaves that field out.
        jsonObject.put("name", liveBean.loginUserInfo?.nickname)
        jsonObject.put("action_type", 1)
        jsonObject.put("device_id", CuidUtils.getCuid())
        jsonObject.put("device_type", 1)
        val appService = ServiceManager.getService(AppInfoService.SERVICE_REFERENCE) as AppInfoService?
        jsonObject.put(
            "app_version",
            appService?.versionCode
        )
        jsonObject.put("ext_param", "")
        // Whole seconds: 12345 ms is written as 12.
        jsonObject.put("timestamp", System.currentTimeMillis() / 1000)
        return jsonObject.toString()
    }

}
