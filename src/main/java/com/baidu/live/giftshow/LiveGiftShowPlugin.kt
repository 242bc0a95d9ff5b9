/*
 * Connects the live room's state store to gift display, gift sending and the viewer's balances by
 * reacting to each action in subscribe. Gifts received over IM go to the show panel as small or
 * regular gifts, depending on the screen and the danmu switch. A gift sent from the panel becomes
 * a show entry, a local chat message, a balance deduction and an entry queued in
 * LiveGiftSendListManager, whose failure listeners later turn failed sends into local chat
 * messages. Balance actions are forwarded to the LiveTDouManagerService created in injectService,
 * and that service's callbacks dispatch changes back into the store.
 */
package com.baidu.live.giftshow

import android.net.Uri
import android.text.TextUtils

import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.live.giftdata.DEFAULT_BEARPAW_NUMBER
import com.baidu.live.giftdata.AlaGraffitiData
import com.baidu.live.giftdata.IAlaGiftManager
import com.baidu.live.runtime.TbadkCoreApplication
import com.baidu.live.tdou.LiveTDouManagerService
import com.baidu.live.utils.SafeHandler
import com.baidu.livegift.GiftInteralAction
import com.baidu.livegift.data.AlaShowGiftData
import com.baidu.livegift.data.GiftSendImpl
import com.baidu.livegift.data.GiftSendLiveInfo
import com.baidu.livegift.giftmanager.AlaGiftManager
import com.baidu.livegift.giftmanager.AlaSendGiftModel
import com.baidu.livegift.giftmanager.LiveGiftSendListManager
import com.baidu.livegift.stat.LiveGiftLog
import com.baidu.searchbox.live.api.imx.mode.LiveMessageBean
import com.baidu.searchbox.live.data.ala.ALAGroupChatMessage
import com.baidu.searchbox.live.data.ala.ALAUserData
import com.baidu.searchbox.live.data.ala.TbBBAChatMessage
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.service.DanmuSwitchService

import org.json.JSONObject

class LiveGiftShowPlugin : AbsPlugin(), Subscription<LiveState> {

    /**
     * Set only by parseGiftJson on ResSuccess, and copied into each GiftSendLiveInfo only when it
     * is non-null. It becomes an empty string, not null, when a "gift" object is present without
     * "scene_from", because optString returns "" for a missing key.
     */
    private var scene: String? = null

    /**
     * Resolved on first use in getDanMuState. While the manager has no such service it stays null,
     * and the lookup is repeated on every call.
     */
    private var danmuSwitchService: DanmuSwitchService? = null

    /**
     * Assigned in onCreate, before the subscription and before the send-list manager receives it.
     * Until then every dispatch through store?. is silently dropped.
     */
    internal var store: Store<LiveState>? = null
    private var liveTDouManagerService: LiveTDouManagerService? = null
    /**
     * Kept so the exact instance registered on Attach can be removed on the next Attach, on
     * Detach, or dropped on destroy.
     */
    private var tDouChangeCallback: LiveTDouManagerService.LiveTDouChangeCallback? = null
    private var liveData: LiveBean? = null
    /**
     * Shared singleton, resolved on first access. It is given the store on EnterLive and has the
     * store cleared in onDestroy.
     */
    private val alaGiftManager: AlaGiftManager by lazy { AlaGiftManager.getInstance() }

    /**
     * The super call runs before the balance service is created and registered.
     */
    override fun injectService() {
        super.injectService()
        initTDorService()
    }

    /**
     * The store must be captured before subscribing and before initLiveGiftSendMananger, because
     * the listeners installed there dispatch through this field.
     */
    override fun onCreate() {
        store = manager.store
        store?.subscribe(this)
        initLiveGiftSendMananger()
    }

    /**
     * Configures the shared send-list manager with this store and three failure listeners,
     * replacing any previous ones. Each listener acts only when the GiftSendImpl and its state are
     * non-null. That state is the LiveState attached in the RecieveGiftForPanel branch, so its
     * action is passed as the originating action of the failure message.
     */
    private fun initLiveGiftSendMananger() {
        val liveGiftSendListManager = LiveGiftSendListManager.instance
        liveGiftSendListManager.liveStore = store
        liveGiftSendListManager.setGiftSendFailLestener(object : AlaSendGiftModel.OnGiftSendFailListener {
            override fun onFail(liveBean: LiveBean?, giftSend: GiftSendImpl?, code: Int) {
                LiveGiftLog.log("LiveGiftShowPlugin setGiftSendFailLestener code:$code")
                if (giftSend != null) {
                    val msgState = giftSend.state
                    if (msgState != null) {
                        store?.let {
                            val messageBean = generateLoaclImSendFaliMessage(liveBean, giftSend)
                            it.dispatch(LiveAction.IMAction.IMPushServer(listOf(messageBean),msgState.action))
                        }
                    }
                }
            }
        })
        liveGiftSendListManager.setOnFreeGiftSendFailListener(object : AlaSendGiftModel.OnFreeGiftSendFailListener {
            override fun onFail(liveBean: LiveBean?, giftSend: GiftSendImpl?, code: Int) {
                LiveGiftLog.log("LiveGiftShowPlugin setOnFreeGiftSendFailListener code:$code")
                if (giftSend != null) {
                    val msgState = giftSend.state
                    if (msgState != null) {
                        // For free gifts only, the order-failure action is dispatched before the
                        // failure chat message.
                        store?.dispatch(GiftInteralAction.SendFreeGiftOrderFail)
                        store?.let {
                            val messageBean = generateLoaclImSendFaliMessage(liveBean, giftSend)
                            it.dispatch(LiveAction.IMAction.IMPushServer(listOf(messageBean), msgState.action))
                        }
                    }
                }
            }
        })

        liveGiftSendListManager.setBearPawGiftSendFailListener(object : AlaSendGiftModel.OnBearPawGiftSendFailListener {
            override fun onFail(bean: LiveBean?, impl: GiftSendImpl?, code: Int) {
                LiveGiftLog.log("LiveGiftShowPlugin setGiftSendFailLestener code:$code")

                if(impl != null){
                    val msgState = impl.state
                    if(msgState != null) {
                        // Same failure message as the paid-gift listener, sent without a separate
                        // store?.let block.
                        store?.dispatch(LiveAction.IMAction.IMPushServer(listOf(generateLoaclImSendFaliMessage(bean, impl)),msgState.action))
                    }
                }
            }

        })
    }

    /**
     * Unsubscribing first stops further actions from reaching handlers whose service is about to
     * be destroyed. Only the reference to the balance callback is dropped here; it is not removed
     * from the service.
     */
    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
        alaGiftManager.setStore(null)
        liveTDouManagerService?.onDestroy()
        tDouChangeCallback = null
    }

    /**
     * Dispatches on the action carried by the new state. Actions not matched below fall into the
     * empty else branch and are ignored.
     */
    override fun subscribe(state: LiveState) {
        when (val action = state.action) {
            is LiveAction.CoreAction.ResSuccess -> {
                // Runs on every successful response, so scene always reflects the latest payload,
                // including resetting it to null when there is no "gift" object.
                parseGiftJson(action.data.jsonData)
            }
            is LiveAction.IMAction.EnterLive -> {
                liveData = state.liveBean
                // The gift manager receives the store only once a room is entered. Before that,
                // and after onDestroy, its store is null.
                alaGiftManager.setStore(store)
            }
            is LiveAction.IMAction.ExitLive -> {
            }
            is LiveAction.LoginAction.Result -> if (!state.isLogin) {
                // The reset happens only when both the action's state and the application report
                // the user as logged out. The balance is then set to -1 and the bear-paw count to
                // DEFAULT_BEARPAW_NUMBER.
                if (!TbadkCoreApplication.isLogin()) {
                    liveTDouManagerService?.changeTDouNumber(-1)
                    liveTDouManagerService?.changeBearPawNumber(DEFAULT_BEARPAW_NUMBER)
                }
            }
            is LiveAction.CoreAction.Attach -> {
                // The previous callback is removed by its stored reference before a new one is
                // registered, so repeated Attach actions replace the registration rather than
                // adding to it.
                liveTDouManagerService?.removeTDouChangeCallback(tDouChangeCallback)
                val callback = object : LiveTDouManagerService.LiveTDouChangeCallback {
                    override fun callBack(t: Long) {
                        // Turns service-side balance changes into store actions so that other
                        // subscribers, not this plugin, update their views.
                        store?.dispatch(LiveAction.TScoreAction.TDouChange(t))
                    }

                    override fun bearPawValueChanged(count: Long) {
                        store?.dispatch(LiveAction.BearPawAction.BearPawChanged(count))
                    }
                }
                tDouChangeCallback = callback
                liveTDouManagerService?.setTDouChangeCallback(callback)
            }
            is LiveAction.CoreAction.Detach -> {
                liveTDouManagerService?.removeTDouChangeCallback(tDouChangeCallback)
                // Detach also empties the pending send list, so queued gifts from this attachment
                // are dropped.
                LiveGiftSendListManager.instance.clearGiftList()
            }
            is LiveAction.Orientation -> {
                if (state.screen == Screen.HFull) {
                    // The result is discarded. The call only resolves and caches
                    // danmuSwitchService and logs the current switch state.
                    getDanMuState(state.liveBean)
                }
            }
            is GiftInteralAction.RecieveGiftForIm -> {
                val giftData = (state.action as GiftInteralAction.RecieveGiftForIm).giftData
                // Marks the gift as received from another user, unlike the panel branch below,
                // which sets isUserSend to true.
                giftData.isUserSend = false
                LiveGiftLog.log("RecieveGiftForIm giftData.giftItem.isDynamicGift:${giftData.giftItem.isDynamicGift}  giftData.giftItem.isGraffiti:${giftData.giftItem.isGraffiti}")
                // In Screen.HFull nothing is shown while danmu is off. Otherwise dynamic, broad or
                // graffiti gifts are downgraded to small gifts. On other screens only isTrackMp4
                // gifts are downgraded. For example, a graffiti gift shows as a small gift in
                // HFull with danmu on, but as a regular gift on another screen unless it is a
                // track MP4.
                if (state.screen == Screen.HFull) {
                    if (getDanMuState(state.liveBean)) {
                        if (IAlaGiftManager.isDynamicOrBroadGift(giftData.giftItem.gift_id) ||
                                giftData.giftItem.isDynamicGift ||
                                giftData.giftItem.isGraffiti) {
                            LiveGiftLog.log("RecieveGiftForPanel  转为小礼物显示")
                            store?.dispatch(GiftInteralAction.SendSmallGiftToGiftShowPanel(giftData));
                        } else {
                            store?.dispatch(GiftInteralAction.SendGiftToGiftShowPanel(giftData));
                        }
                    }
                } else {
                    if (giftData.giftItem?.isTrackMp4 == true) {
                        LiveGiftLog.log("ReceiveGiftForPanel 转为小礼物显示")
                        store?.dispatch(GiftInteralAction.SendSmallGiftToGiftShowPanel(giftData))
                    } else {
                        store?.dispatch(GiftInteralAction.SendGiftToGiftShowPanel(giftData));
                    }
                }

            }
            is GiftInteralAction.RecieveGiftForPanel -> {
                // Handles the user's own send from the gift panel. Storing the state on giftData
                // lets the failure listeners reuse state.action later. If loginUserInfo is null,
                // nothing is shown, charged or queued.
                val giftData = (state.action as GiftInteralAction.RecieveGiftForPanel).giftData
                LiveGiftLog.log("RecieveGiftForPanel giftData:$giftData")
                giftData.state = state
                val giftSendInfo = generateGiftSendInfo(state.liveBean)
                val loginUserInfo = state.liveBean?.loginUserInfo
                if (loginUserInfo != null) {
                    // The sender fields come from the logged-in user, and the room and receiver
                    // come from giftSendInfo, which is built from the anchor. msgId is carried
                    // over from giftData.
                    val alaShowGiftData = AlaShowGiftData(giftData.giftItem.gift_id, giftData.count,
                            giftData.giftItem, loginUserInfo.uid, loginUserInfo.portraitInfo?.image33,
                            loginUserInfo.nickname, loginUserInfo.levelId.toInt(),
                            loginUserInfo.sex, "", -1,
                            giftSendInfo.roomId, false, giftSendInfo.userId, giftData.msgId);
                    alaShowGiftData.sendTime = System.currentTimeMillis()
                    alaShowGiftData.isUserSend = true
                    alaShowGiftData.setShowSmallGiftSenderView(true)
                    alaShowGiftData.chatMCastId = giftData.chatMCastId
                    alaShowGiftData.ensureMCastId = giftData.ensureMCastId

                    // Graffiti data is attached only when otherParam is non-empty and parses
                    // successfully. Otherwise the gift item keeps whatever graffiti data it
                    // already had.
                    if (!TextUtils.isEmpty(giftData.otherParam)) {
                        val alaGraffitiData = AlaGraffitiData()
                        if (alaGraffitiData.parseJson(giftData.otherParam)) {
                            alaShowGiftData.giftItem.mGraffitiData = alaGraffitiData
                        }
                    }

                    // Exactly one deduction branch applies: bear-paw gifts first, then yyPrice
                    // when the room uses that coin, otherwise price. For example, price "20" with
                    // count 3 dispatches TDouConsume(60). A non-numeric or non-positive price
                    // dispatches nothing, except in the bear-paw branch, where an unparsable price
                    // still dispatches BearPawConsume(0).
                    giftData.giftItem?.also {
                        if (it.isBearPawGift){
                            val per_price = giftData.giftItem.price
                            var pScore = (per_price.toLongOrNull() ?: 0) * giftData.count
                            store?.dispatch(LiveAction.BearPawAction.BearPawConsume(pScore))
                        }else if (store?.state?.liveBean?.isUseYYCoin == true) {
                            if (it.yyPrice.isNotEmpty()
                                    && (it.yyPrice.toLongOrNull() ?: 0)>0
                            ) {
                                // Safe to parse with toLong here, because the guard above already
                                // confirmed a positive parsable value.
                                var yyPrice = it.yyPrice.toLong()*giftData.count
                                store?.dispatch(LiveAction.TScoreAction.TDouConsume(yyPrice));
                            }
                        }else if (it.price.isNotEmpty()
                                && (it.price.toLongOrNull() ?: 0) >0) {
                            val tScore = it.price.toLong()  * giftData.count
                            store?.dispatch(LiveAction.TScoreAction.TDouConsume(tScore));
                        }
                    }
                    store?.let {
                        // Echoes the send into chat immediately as a local message, tied to this
                        // panel action.
                        val messageBean = generateLoaclImMessage(state.liveBean, giftData)
                        it.dispatch(LiveAction.IMAction.IMPushServer(listOf(messageBean),state.action))
                    }

                    // Order: show panel, rank notification, then queuing. Queuing uses a freshly
                    // built GiftSendLiveInfo from the same liveBean, so it matches the one used
                    // for alaShowGiftData.
                    store?.dispatch(GiftInteralAction.SendGiftToGiftShowPanel(alaShowGiftData));
                    store?.dispatch(LiveAction.LiveRankAction.SendingGiftInGiftPanel);
                    sendGiftToSendList(state.liveBean, generateGiftSendInfo(state.liveBean), giftData)
                }
            }

            is LiveAction.TScoreAction.TDouInit -> {
                // Init, TDouRefresh and BearPawRefresh all trigger the same service refresh.
                liveTDouManagerService?.refreshTDouNumber()
            }
            is LiveAction.TScoreAction.TDouRefresh ->{
                liveTDouManagerService?.refreshTDouNumber()
            }

            // Matched by equality rather than with is, so this relies on BearPawRefresh being a
            // single object.
            LiveAction.BearPawAction.BearPawRefresh ->{
                liveTDouManagerService?.refreshTDouNumber()
            }

            is LiveAction.BearPawAction.BearPawConsume -> {
                // The four consume and recover branches below forward the action's amount to the
                // service unchanged.
                liveTDouManagerService?.consumeBearPawNumber(action.pScore)
            }

            is LiveAction.BearPawAction.BearPawRecover -> {
                liveTDouManagerService?.recoverBearPawNumber(action.pScore)
            }

            is LiveAction.TScoreAction.TDouConsume -> {
                liveTDouManagerService?.consumeTDouNumber(action.tScore)
            }

            is LiveAction.TScoreAction.TDouRecover -> {
                liveTDouManagerService?.recoverTDouNumber(action.tScore)
            }

            is LiveAction.TScoreAction.TDouSetValue -> {
                // Sets the balance directly instead of adjusting it, as the logout branch does
                // with -1.
                liveTDouManagerService?.changeTDouNumber(action.tScore)
            }

            is LiveAction.LiveBearPawAction.OpenBearPawPanelAction ->{
                // Nothing happens when treasureChestUrl is null or empty. Otherwise the gift panel
                // is dismissed and an orientation parameter is appended, joined with "&" if the
                // URL already has a query and "?" if not. For example, a URL with a query on
                // Screen.HFull gets "&orientation=1", and a URL without one on another screen gets
                // "?orientation=0".
                var url= state.liveBean?.treasureChestUrl
                if(url != null){
                    if(!TextUtils.isEmpty(url)){
                        store?.dispatch(GiftInteralAction.GiftPanelDoDismiss)
                        val twoParmas = Uri.parse(url)
                        var trueUrl = url
                        val connection = if(TextUtils.isEmpty(twoParmas.getQuery())) "?" else "&"

                        var state: Screen? = store?.state?.screen
                        trueUrl =  if(state == Screen.HFull) "${url}${connection}orientation=1" else "${url}${connection}orientation=0"
                        // The web action is posted 100 ms later, after the dismiss action has been
                        // dispatched. The lambda reads store when it runs, so a store cleared by
                        // then drops it.
                        SafeHandler.getInst().postDelayed ({
                                store?.dispatch(LiveAction.CommonWebAction("", 2, trueUrl,true));
                        },100L)
                    }
                }
            }

            else -> {

            }
        }
    }

    /**
     * The room's "barrage" switch is only the default. Whenever DanmuSwitchService is available,
     * its state wins. For example, with the room switch open but the service reporting false, the
     * method returns false.
     */
    private fun getDanMuState(liveBean: LiveBean?): Boolean {
        var danmuOpen = liveBean?.funcSwitchInfo?.isSwitchOpen("barrage") ?: false
        if (danmuSwitchService == null) {
            danmuSwitchService = manager.getService(DanmuSwitchService::class.java)
        }
        if (danmuSwitchService != null) {
            danmuOpen = danmuSwitchService!!.getDanmuSwitchState()
        }
        LiveGiftLog.log("getDanMuState danmuOpen:$danmuOpen")
        return danmuOpen
    }

    /**
     * Builds a new object on each call. Fields whose source (scene, liveBean, detail info or
     * anchor info) is null keep GiftSendLiveInfo's defaults.
     */
    private fun generateGiftSendInfo(liveBean: LiveBean?): GiftSendLiveInfo {
        val giftSendInfo = GiftSendLiveInfo()
        if (scene != null) {
            giftSendInfo.scene = scene!!
        }
        if (liveBean != null) {
            giftSendInfo.roomId = liveBean.roomId
            if (liveBean.liveRoomDetailInfo != null) {
                giftSendInfo.feedId = liveBean.liveRoomDetailInfo.feedId
            }
            if (liveBean.anchorUserInfo != null) {
                giftSendInfo.userId = liveBean.anchorUserInfo.uid
                giftSendInfo.userName = liveBean.anchorUserInfo.userName
            }
        }
        return giftSendInfo
    }

    private fun parseGiftJson(jsonData: JSONObject?) {
        val gift = jsonData?.optJSONObject("gift")
        scene = gift?.optString("scene_from")
    }

    /**
     * Builds a local chat message whose extObj is a chat message carrying the gift JSON as
     * content. For multi-point graffiti, the name becomes the graffiti label, the count becomes
     * the point count, and the URL is removed. msgId is the current time in milliseconds.
     */
    private fun generateLoaclImMessage(liveBean: LiveBean?, giftData: GiftSendImpl): LiveMessageBean {
        val livejsonObject = LiveMessageBean()
        livejsonObject.type = 107.toString()
        livejsonObject.room_id = liveBean?.roomId
        livejsonObject.uid = liveBean?.loginUserInfo?.uid
        livejsonObject.name = liveBean?.loginUserInfo?.nickname

        livejsonObject.msgId = System.currentTimeMillis()

        val message = LiveMessageBean.Data()
        val jsonObject = JSONObject()
        jsonObject.put("anchor_id", liveBean?.anchorUserInfo?.uid)

        val chatMessage = ALAGroupChatMessage()

        val giftJsonObject = JSONObject()
        giftJsonObject.put("gift_id", giftData.giftItem.gift_id)
        giftJsonObject.put("gift_count", giftData.count)
        giftJsonObject.put("gift_name", giftData.giftItem.gift_name)
        giftJsonObject.put("gift_url", giftData.giftItem.thumbnail_url)
        if (giftData.giftItem.mGraffitiData != null && giftData.giftItem.mGraffitiData.isMulti) {
            giftJsonObject.put("gift_name", context.getString(R.string.sdk_text_gift_graffiti))
            giftJsonObject.put("gift_count", giftData.giftItem.mGraffitiData.pointCount)
            giftJsonObject.remove("gift_url")
            giftJsonObject.put("gift_mul", "{\"test\":1}")
        }

        chatMessage.msgType = 24
        chatMessage.content = giftJsonObject.toString()

        val alaUserData = ALAUserData()

        alaUserData.userId = liveBean?.loginUserInfo?.uid
        alaUserData.portrait = liveBean?.loginUserInfo?.portraitInfo?.image33
        alaUserData.name_show = liveBean?.loginUserInfo?.userName
        chatMessage.userInfo = alaUserData

        jsonObject.put("content", chatMessage.toJsonObjectNew())
        jsonObject.put("msg_id", livejsonObject.msgId)
        jsonObject.put("msg_type", chatMessage.msgType)
        jsonObject.put("user_id", liveBean?.loginUserInfo?.uid)
        jsonObject.put("user_name", liveBean?.loginUserInfo?.userName)
        jsonObject.put("portrait", liveBean?.loginUserInfo?.portraitInfo?.image33)
        livejsonObject.extObj = chatMessage

        // Derived from chatMessage, so it must come after content and userInfo are set.
        chatMessage.giftInfo = TbBBAChatMessage.getGiftInfo(chatMessage)

        message.serviceType = 10024
        livejsonObject.data = message
        // Marks the message as locally generated; the failure message below does not set this
        // flag.
        livejsonObject.localMsg = true
        return livejsonObject
    }

    /**
     * Builds the failure chat message from a formatted string resource with the count and the gift
     * name, or the graffiti label for multi-point graffiti. If context is null, content is left
     * unset.
     */
    private fun generateLoaclImSendFaliMessage(liveBean: LiveBean?, giftData: GiftSendImpl): LiveMessageBean {
        val livejsonObject = LiveMessageBean()
        livejsonObject.type = 107.toString()
        livejsonObject.room_id = liveBean?.roomId
        livejsonObject.uid = liveBean?.loginUserInfo?.uid
        livejsonObject.name = liveBean?.loginUserInfo?.nickname

        livejsonObject.msgId = System.currentTimeMillis()

        val message = LiveMessageBean.Data()

        val chatMessage = ALAGroupChatMessage()

        // send out time
        chatMessage.bornTime = System.currentTimeMillis()
        chatMessage.msgType = 27
        if (giftData.giftItem.mGraffitiData != null && giftData.giftItem.mGraffitiData.isMulti) {
            context?.let {
                chatMessage.content = String.format(it.getString(com.baidu.live.component.gift.service.R.string.sdk_send_gift_fail), "" + giftData.count, context.getString(R.string.sdk_text_gift_graffiti))
            }
        } else {

            context?.let {
                chatMessage.content = String.format(it.getString(com.baidu.live.component.gift.service.R.string.sdk_send_gift_fail), "" + giftData.count, giftData.giftItem.gift_name)
            }

        }


        val alaUserData = ALAUserData()
        alaUserData.userId = liveBean?.loginUserInfo?.uid
        alaUserData.portrait = liveBean?.loginUserInfo?.portraitInfo?.image33
        alaUserData.name_show = liveBean?.loginUserInfo?.userName
        alaUserData.isOfficial = false
        alaUserData.isLiveAdmin = false
        chatMessage.userInfo = alaUserData

        livejsonObject.extObj = chatMessage

        chatMessage.giftInfo = TbBBAChatMessage.getGiftInfo(chatMessage)
        // userId is set only when a login uid exists, and becomes 0 when that uid is not numeric.
        liveBean?.loginUserInfo?.uid?.let {
            chatMessage.userId = it.toLongOrNull() ?: 0
        }
        livejsonObject.data = message
        return livejsonObject
    }

    /**
     * The anchor's id and name, the room, the feed and the scene from giftSendInfo go to the send
     * list. Nothing is queued when giftSendInfo is null.
     */
    private fun sendGiftToSendList(liveBean: LiveBean?, giftSendInfo: GiftSendLiveInfo?, giftData: GiftSendImpl) {
        giftSendInfo?.let {
            LiveGiftSendListManager.instance.addSendGift(liveBean, giftData, it.userId,
                    it.userName, it.roomId, it.feedId, it.scene)
        }
    }

    /**
     * Creates a new service on each injection and registers it under its class so that other
     * plugins can look it up. The !! holds because the field was assigned on the line before.
     */
    private fun initTDorService() {
        liveTDouManagerService = LiveTDouManagerService();
        manager.registerServices(LiveTDouManagerService::class.java, liveTDouManagerService!!);
    }
}
