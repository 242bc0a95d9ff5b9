/*
 * Sends gifts through one AlaSendGiftModel and queues gifts that arrive while a send is in flight.
 * It then turns the model's results into store actions, toasts and bus messages. initManager must
 * run first: it creates the model, wires the model's three response listeners to the
 * deal…CallBackResult methods, and builds a Handler that drains the queue. Until then addSendGift
 * does nothing. Queued gifts are keyed by room, user, gift id and count, so repeats of the same
 * gift merge into one entry. onDestroy clears pending handler messages, detaches the fail
 * listeners and drops the model.
 */
package com.baidu.livegift.giftmanager

import android.os.Handler
import android.os.Message

import com.baidu.live.arch.frame.Store
import com.baidu.live.giftdata.AlaSendGiftData
import com.baidu.live.msgframework.MessageManager
import com.baidu.live.msgframework.message.CustomResponsedMessage
import com.baidu.live.runtime.BdPageContext
import com.baidu.live.runtime.TbadkCoreApplication
import com.baidu.live.adp.BdUniqueId
import com.baidu.live.utils.BdUtilHelper
import com.baidu.livegift.GiftInteralAction
import com.baidu.livegift.data.GiftSendImpl
import com.baidu.livegift.stat.LiveGiftLog
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState

import java.util.HashMap

class LiveGiftSendListManager {

    /**
     * Gifts waiting for the model to be free, keyed by generateSendGiftKey. HashMap iteration
     * order is not fixed, so the handler sends entries in whatever order the map yields them.
     */
    private val mGiftSendList: HashMap<String, AlaSendGiftData> = HashMap()
    /**
     * The what value that both starts and repeats the queue check in the handler.
     */
    private val CHECK_SEND_QUEUE_MESSAGE = 100
    private var mGiftModel: AlaSendGiftModel? = null
    private var mHandler: Handler? = null

    /**
     * Receives the result actions; while it is null, those dispatches are skipped, but toasts,
     * logs and MessageManager messages still happen.
     */
    var liveStore: Store<LiveState>? = null

    object SingletonHolder{
        val holder = LiveGiftSendListManager()
    }

    companion object{
        val instance = SingletonHolder.holder
    }

    /**
     * 处理熊掌礼物相关接口返回的结果。
     *
     * @param errCode
     * @param errStr
     * @param resType
     */
    private fun dealSendBearPawGiftCallBackResult(errCode: Int, errStr: String?, resType: Int) {
        LiveGiftLog.log("gift send dealSendBearPawGiftCallBackResult errCode:$errCode errStr:$errStr resType:$resType ")
        // Bear-paw results are handled only for resType 1 and 3. Code 0 reports success. 2270005
        // shows errStr and asks for a bear-paw refresh. 2270014 is only logged. Any other code,
        // negatives included, dispatches a failure carrying the code and shows errStr.
        if (resType != 1 && resType != 3) {
            return
        }
        if (errCode >= 0) {
            if (errCode == 0) {
                liveStore?.dispatch(GiftInteralAction.SendBearPawGiftOrderSuccess)
            } else if (errCode == 2270005) {
                BdUtilHelper.showToast(TbadkCoreApplication.getInst(), errStr)
                liveStore?.dispatch(LiveAction.BearPawAction.BearPawRefresh)
            } else if (errCode == 2270014) {
                LiveGiftLog.log("errCode GIFT_SEND_GIFT_ID_ERROR")
            } else {
                liveStore?.dispatch(GiftInteralAction.SendBearPawGiftOrderFail(errCode))
                BdUtilHelper.showToast(TbadkCoreApplication.getInst(), errStr)
            }
        } else {
            liveStore?.dispatch(GiftInteralAction.SendBearPawGiftOrderFail(errCode))
            BdUtilHelper.showToast(TbadkCoreApplication.getInst(), errStr)
        }
    }

    /**
     * 处理免费礼物相关接口返回的结果。
     *
     * @param errCode
     * @param errStr
     * @param resType
     */
    private fun dealSendFreeGiftCallBackResult(errCode: Int, errStr: String, resType: Int) {
        LiveGiftLog.log("gift send dealSendFreeGiftCallBackResult errCode:$errCode errStr:$errStr resType:$resType ")
        // Free-gift results accept resType 1 or 2. Apart from 2270014, which is only logged, any
        // nonzero code dispatches SendFreeGiftOrderFail without the code and shows errStr.
        if (resType != 1 && resType != 2) {
            return
        }
        if (errCode >= 0) {
            if (errCode == 0) {
                liveStore?.dispatch(GiftInteralAction.SendFreeGiftOrderSuccess)
            } else if (errCode == 2270014) {
                LiveGiftLog.log("errCode GIFT_SEND_GIFT_ID_ERROR")
            } else {
                liveStore?.dispatch(GiftInteralAction.SendFreeGiftOrderFail)
                BdUtilHelper.showToast(TbadkCoreApplication.getInst(), errStr)
            }
        } else {
            liveStore?.dispatch(GiftInteralAction.SendFreeGiftOrderFail)
            BdUtilHelper.showToast(TbadkCoreApplication.getInst(), errStr)
        }

    }

    /**
     * Handles paid-gift results for resType 1 and 2. The balance step runs only when the queue is
     * empty, so a result arriving while more gifts wait does not touch the balance. On success,
     * resType 1 pushes value as the new TDou amount if refrestTScore is set, resType 2 stores it
     * as the flower count, and message 2913030 is posted. Any nonzero code dispatches TDouRefresh
     * instead. In the success path value must be a Long, or the cast throws.
     */
    private fun dealSendGiftCallBackResult(errCode: Int, errStr: String, resType: Int, value: Any?, tDouNum: Long, refrestTScore: Boolean) {
        LiveGiftLog.log("gift send dealSendGiftCallBackResult errCode:$errCode errStr:$errStr resType:$resType  value:$value tDouNum:$tDouNum")
        if (resType != 1 && resType != 2) {
            return
        }
        if (errCode >= 0) {
            if (mGiftSendList != null && mGiftSendList.size == 0) {
                if (errCode == 0) {
                    if (resType == 1) {
                        if (refrestTScore) {
                            liveStore?.dispatch(LiveAction.TScoreAction.TDouSetValue(value as Long))
                        }
                    } else {
                        TbadkCoreApplication.getInst().currentAccountFlowerNum = value as Long
                    }
                    MessageManager.getInstance().dispatchResponsedMessage(CustomResponsedMessage<Any>(2913030))
                } else {
                    liveStore?.dispatch(LiveAction.TScoreAction.TDouRefresh)
                }
            }
            // Runs regardless of the queue. Success with resType 1 posts tDouNum in message
            // 2913126. 2270014 is only logged. 2270005 shows errStr and refreshes TDou when
            // refrestTScore is set. Other codes only show errStr.
            if (errCode == 0) {
                if (resType == 1) {
                    val customResponsedMessage = CustomResponsedMessage(2913126, tDouNum)
                    MessageManager.getInstance().dispatchResponsedMessage(customResponsedMessage)
                }
            } else if (errCode == 2270014) {
                LiveGiftLog.log("errCode GIFT_SEND_GIFT_ID_ERROR")
            } else if (errCode == 2270005) {
                BdUtilHelper.showToast(TbadkCoreApplication.getInst(), errStr)
                if (refrestTScore) {
                    liveStore?.dispatch(LiveAction.TScoreAction.TDouRefresh)
                }
            } else {
                BdUtilHelper.showToast(TbadkCoreApplication.getInst(), errStr)
            }
        } else {
            // Negative codes skip every balance step and only show errStr.
            BdUtilHelper.showToast(TbadkCoreApplication.getInst(), errStr)
        }
    }

    /**
     * Example: room "r1", user "u2", gift "g3" and count "5" give "r1_u2_g3_5"; the same gift sent
     * with count 1 forms a separate entry.
     */
    private fun generateSendGiftKey(roomId: String, userId: String, giftId: String, giftCount: String): String {
        return roomId + "_" + userId + "_" + giftId + "_" + giftCount
    }

    /**
     * Builds the request data for one send and records it through addLocalDynamicAndBroadGift,
     * then either sends it at once or queues it. Nothing happens before initManager has created
     * the model.
     */
    public fun addSendGift(liveBean: LiveBean?, giftData: GiftSendImpl, userId: String,
                           userName: String, roomId: String, feedId: String, scene: String) {
        if (mGiftModel == null) {
            return
        }

        val alaSendGiftData = AlaSendGiftData(giftData.giftItem, giftData.count, userId, userName,
                roomId, feedId, giftData.otherParam, giftData.giftItem.thumbnail_url, giftData.serial)
        //动态
        AlaGiftManager.getInstance().addLocalDynamicAndBroadGift(
                giftData.giftItem.gift_id,
                giftData.count.toLong(),
                userId,
                userName,
                liveBean?.loginUserInfo?.portraitInfo?.image33,
                0
        )
        alaSendGiftData.sceneFrom = scene
        // isCombo is 0 for a single gift and 1 for any other count.
        if (giftData.count == 1) {
            alaSendGiftData.isCombo = 0
        } else {
            alaSendGiftData.isCombo = 1
        }
        // Maps each send's serial to its count, so an entry merged from several sends still lists
        // every serial it covers.
        val requestMap = alaSendGiftData.joinRequestMap
        requestMap.put(giftData.serial, giftData.count.toLong())
        LiveGiftLog.log("mIsSending:" + mGiftModel!!.mIsSending.toString() + " mGiftSendList size:" + mGiftSendList.size)
        // Sends directly only when the model is idle and nothing is queued, so a new gift cannot
        // overtake gifts already waiting.
        if (mGiftModel!!.mIsSending || mGiftSendList.isNotEmpty()) {
            val key = generateSendGiftKey(roomId, userId, giftData.giftItem.gift_id, giftData.count.toString())
            var sendGiftData: AlaSendGiftData? = mGiftSendList.get(key)
            if (sendGiftData == null) {
                mGiftSendList.put(key, alaSendGiftData)
            } else {
                val requestMaps = sendGiftData.joinRequestMap
                requestMaps.put(giftData.serial, giftData.count.toLong())
                sendGiftData.mGiftCnt = (sendGiftData.mGiftCnt + giftData.count).toLong()
            }

            // Starts the handler's check so the queue begins draining.
            mHandler?.sendEmptyMessage(CHECK_SEND_QUEUE_MESSAGE)

        } else {
            // The direct path also passes liveBean and giftData, while the queued path passes only
            // the AlaSendGiftData.
            mGiftModel?.sendGift(alaSendGiftData, liveBean, giftData)
        }
    }

    public fun clearGiftList() {
        mGiftSendList.clear()
    }

    /**
     * The model is built only while mGiftModel is null, so after onDestroy the next call creates a
     * fresh one. initListener runs after all three response listeners are set.
     */
    public fun initManager(context: BdPageContext<Any>) {
        if (mGiftModel == null) {
            mGiftModel = AlaSendGiftModel(context)
            mGiftModel?.setUniqueId(BdUniqueId.gen())
            mGiftModel?.setSendGiftResponseListener(object : AlaSendGiftModel.OnGiftResponseListener {
                override fun onGiftResponse(errCode: Int, errStr: String, resType: Int, value: Any, tDouNum: Long, refreshTScore: Boolean) =
                        dealSendGiftCallBackResult(errCode, errStr, resType, value, tDouNum, refreshTScore)

            })
            mGiftModel?.setSendFreeGiftResponseListener(object : AlaSendGiftModel.OnFreeGiftResponseListener {
                override fun onGiftResponse(errCode: Int, errStr: String, resType: Int) = dealSendFreeGiftCallBackResult(errCode, errStr, resType)

            })
            mGiftModel?.setSendBearPawGiftResponseListener(object : AlaSendGiftModel.OnBearPawGiftResponseListener {
                override fun onBearPawGiftResponse(errCode: Int, errStr: String?, resType: Int) = dealSendBearPawGiftCallBackResult(errCode, errStr, resType)

            })

            mGiftModel?.initListener()
        }
        // The handler is created once and survives onDestroy, which only removes its pending
        // messages.
        if (mHandler == null) {
            mHandler = Handler(object : Handler.Callback {
                override fun handleMessage(msg: Message): Boolean {
                    if (msg.what == CHECK_SEND_QUEUE_MESSAGE) {
                        val count = mGiftSendList.entries
                        // An empty queue ends the polling chain, since no further check is posted.
                        if (count.isEmpty()) {
                            return true
                        }
                        if (mGiftModel != null) {
                            // Each message sends and removes one entry when no send is in flight,
                            // then posts another check 100 ms later until the map is empty.
                            val i = count.iterator()
                            val currentGift = i.next()
                            // Takes the first entry the iterator yields. If the model is still
                            // sending, the entry stays queued and the reposted check retries it.
                            if (currentGift != null && !mGiftModel!!.mIsSending) {
                                mGiftModel!!.sendGift(currentGift.value)
                                mGiftSendList.remove(currentGift.key)
                            }
                        }
                        // Reposted whenever the queue was non-empty, even when mGiftModel is null,
                        // so checks repeat every 100 ms until one finds the queue empty.
                        mHandler?.sendEmptyMessageDelayed(CHECK_SEND_QUEUE_MESSAGE, 100)
                    }
                    return false
                }

            })
        }
    }

    /**
     * Removing every pending message stops the drain loop. Nulling the model makes addSendGift
     * return early until initManager runs again; entries already in mGiftSendList remain there.
     */
    public fun onDestroy() {
        mHandler?.removeCallbacksAndMessages(null)
        mGiftModel?.setOnGiftSendFailListener(null)
        mGiftModel?.setOnFreeGiftSendFailListener(null)
        mGiftModel?.setOnBearPawGiftSendFailListener(null)
        mGiftModel?.onDestroy()

        mGiftModel = null
    }

    /**
     * Like the two setters below, this forwards only while a model exists; a listener passed
     * before initManager or after onDestroy is not kept.
     */
    public fun setBearPawGiftSendFailListener(listener: AlaSendGiftModel.OnBearPawGiftSendFailListener?) {
        if (mGiftModel != null) {
            mGiftModel?.setOnBearPawGiftSendFailListener(listener)
        }

    }

    public fun setGiftSendFailLestener(listener: AlaSendGiftModel.OnGiftSendFailListener) {
        if (mGiftModel != null) {
            mGiftModel?.setOnGiftSendFailListener(listener)
        }
    }

    public fun setOnFreeGiftSendFailListener(listener: AlaSendGiftModel.OnFreeGiftSendFailListener) {
        if (mGiftModel != null) {
            mGiftModel?.setOnFreeGiftSendFailListener(listener)
        }
    }

}
