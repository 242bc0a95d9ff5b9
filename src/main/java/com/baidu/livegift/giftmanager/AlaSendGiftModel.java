/*
 * Builds and sends requests to send a gift to a live-room user over the message framework, in
 * three variants: paid gifts, free gifts and bear-paw gifts. The type is chosen from the gift
 * item. A static block registers the three HTTP tasks once, when the class loads. initListener
 * registers the response listeners, which must happen before sendGift so that replies reach the
 * callbacks. Each listener clears mIsSending, reports failures with the last stored LiveBean and
 * GiftSendImpl, forwards the result to the matching response callback and logs statistics on
 * success. onDestroy unregisters the listeners and drops the page context, after which sendGift
 * does nothing.
 */
package com.baidu.livegift.giftmanager;

import android.text.TextUtils;

import com.baidu.live.component.gift.service.R;
import com.baidu.live.giftdata.AlaSendGiftData;
import com.baidu.live.msgext.task.TbHttpMessageTask;
import com.baidu.live.msgframework.MessageManager;
import com.baidu.live.msgframework.listener.HttpMessageListener;
import com.baidu.live.msgframework.message.CustomResponsedMessage;
import com.baidu.live.msgframework.message.HttpResponsedMessage;
import com.baidu.live.runtime.BdBaseModel;
import com.baidu.live.runtime.BdPageContext;
import com.baidu.live.runtime.TbadkCoreApplication;
import com.baidu.live.utils.JavaTypesHelper;
import com.baidu.live.utils.StringUtils;
import com.baidu.livegift.data.GiftSendImpl;
import com.baidu.livegift.giftlist.AlaBearPawGiftSendHttpMessage;
import com.baidu.livegift.giftlist.AlaFreeGiftSendHttpMessage;
import com.baidu.livegift.giftlist.AlaGiftSendHttpMessage;
import com.baidu.livegift.message.AlaBearPawGiftSendHttpResponseMessage;
import com.baidu.livegift.message.AlaFreeGiftSendHttpResponseMessage;
import com.baidu.livegift.message.AlaGiftSendHttpResponseMessage;
import com.baidu.livegift.stat.LiveGiftLog;
import com.baidu.searchbox.live.data.LiveUrlConfigKt;
import com.baidu.searchbox.live.data.pojo.LiveBean;
import com.baidu.searchbox.live.ubc.UbcStatisticItem;
import com.baidu.searchbox.live.ubc.UbcStatisticManager;

import org.json.JSONException;
import org.json.JSONObject;

public class AlaSendGiftModel extends BdBaseModel {


    /**
     * Set to true by sendGift and set back to false when a response arrives for any of the three
     * commands, or by onDestroy. It is a single flag shared by all requests, so it does not track
     * each request separately.
     */
    public boolean mIsSending = false;
    public static final int GIFT_SEND_GIFT_ID_ERROR = 2270014;
    public static final int GIFT_SEND_SCORE_ERROR = 2270005;
    /**
     * These response-type constants are passed as the responseType argument of the callbacks: 1 by
     * the paid listener, 2 by the free listener and 3 by the bear-paw listener.
     */
    public static final int GIFT_RES_TYPE_SEND_GIFT = 1;
    public static final int GIFT_RES_TYPE_SENDGIFT_FREE = 2;
    public static final int GIFT_RES_TYPE_SEND_BEARPAW_GIFT = 3;
    private BdPageContext mActivityContext;
    /**
     * Holds the last non-null LiveBean given to sendGift. The paid branch reads it to choose the
     * YY-coin price, the bear-paw and free branches read it for from_uid, and the failure
     * callbacks receive it.
     */
    private LiveBean liveBean;
    /**
     * Holds the last non-null GiftSendImpl given to sendGift. It is only passed back to the
     * failure callbacks.
     */
    private GiftSendImpl giftSendImpl;
    private OnGiftResponseListener mGiftListener;
    private OnFreeGiftResponseListener mFreeGiftListener;
    private OnBearPawGiftResponseListener onBearPawGiftResponseListener;

    private OnGiftSendFailListener onGiftSendFailListener;
    private OnFreeGiftSendFailListener onFreeGiftSendFailListener;
    private OnBearPawGiftSendFailListener onBearPawGiftSendFailListener;

    /**
     * Sequence id of the last paid-gift response seen by getTScoreRefreshState. It starts at 0, so
     * the first response with a non-negative id counts as current.
     */
    private int lastSeqeuceId = 0;

    /**
     * Called only when a response has a non-zero error code. It receives the stored LiveBean and
     * GiftSendImpl, not values taken from the response.
     */
    public interface OnGiftSendFailListener {
        void onFail(LiveBean liveBean, GiftSendImpl giftSendImpl, int errCode);
    }

    public interface OnFreeGiftSendFailListener {
        void onFail(LiveBean liveBean, GiftSendImpl giftSendImpl, int errCode);
    }

    public interface OnBearPawGiftSendFailListener {
        void onFail(LiveBean liveBean, GiftSendImpl giftSendImpl, int errCode);
    }

    /**
     * Paid-gift result. scoreObj and tdou come from the response message, and updateBalance is
     * false when this response is older than the one seen before it.
     */
    public interface OnGiftResponseListener {

        void onGiftResponse(int errorCode, String errorString, int responseType, Object scoreObj, long tdou, boolean updateBalance);
    }

    public interface OnFreeGiftResponseListener {

        void onGiftResponse(int errorCode, String errorString, int responseType);
    }

    public interface OnBearPawGiftResponseListener {
        void onBearPawGiftResponse(int errorCode, String errorString, int responseType);
    }

    public void setOnGiftSendFailListener(OnGiftSendFailListener onGiftSendFailListener) {
        this.onGiftSendFailListener = onGiftSendFailListener;
    }

    public void setOnFreeGiftSendFailListener(OnFreeGiftSendFailListener onFreeGiftSendFailListener) {
        this.onFreeGiftSendFailListener = onFreeGiftSendFailListener;
    }

    public void setOnBearPawGiftSendFailListener(OnBearPawGiftSendFailListener onBearPawGiftSendFailListener) {
        this.onBearPawGiftSendFailListener = onBearPawGiftSendFailListener;
    }


    public void setSendGiftResponseListener(OnGiftResponseListener listener) {
        this.mGiftListener = listener;
    }

    public void setSendBearPawGiftResponseListener(OnBearPawGiftResponseListener listener) {
        this.onBearPawGiftResponseListener = listener;
    }


    public void setSendFreeGiftResponseListener(OnFreeGiftResponseListener listener) {
        this.mFreeGiftListener = listener;
    }

    /**
     * Keeps the page context in its own field so that onDestroy can null it, and sendGift checks
     * that field before it builds a request.
     */
    public AlaSendGiftModel(BdPageContext pageContext) {
        super(pageContext);
        this.mActivityContext = pageContext;
    }


    /**
     * Nothing is loaded through the base-model path. Requests only go out through sendGift, so
     * both overrides report that no work started.
     */
    @Override
    public boolean loadData() {
        return false;
    }


    @Override
    public boolean cancelLoadData() {
        return false;
    }

    /**
     * Each listener is unregistered before it is registered, so repeated calls leave one
     * registration each instead of adding duplicates.
     */
    public void initListener() {
        LiveGiftLog.log("AlaSendGiftModel  initListener");
        MessageManager.getInstance().unRegisterListener(mSendGiftListener);
        MessageManager.getInstance().registerListener(mSendGiftListener);
        MessageManager.getInstance().unRegisterListener(mSendFreeGiftListener);
        MessageManager.getInstance().registerListener(mSendFreeGiftListener);
        MessageManager.getInstance().unRegisterListener(mSendBearPawGiftListener);
        MessageManager.getInstance().registerListener(mSendBearPawGiftListener);
    }

    static {
        // Runs once per class load, so the task for each command id is registered before any
        // instance can send a message with it.
        registerSendGiftMessagesTask();
    }

    private static void registerSendGiftMessagesTask() {
        // Command 1021015 carries paid gifts. The task needs a login and the tbs token, and it
        // uses the current BDUSS. Responses are parsed into AlaGiftSendHttpResponseMessage, which
        // the paid listener casts to.
        TbHttpMessageTask httpMessageTask = new TbHttpMessageTask(1021015, LiveUrlConfigKt.HOST_URL + "/ala/sdk/v1/open/placeOrder");
        httpMessageTask.setIsNeedLogin(true);
        httpMessageTask.setIsNeedTbs(true);
        httpMessageTask.setIsUseCurrentBDUSS(true);
        httpMessageTask.setResponsedClass(AlaGiftSendHttpResponseMessage.class);
        MessageManager.getInstance().registerTask(httpMessageTask);

        TbHttpMessageTask sendFreeGiftHttpMessageTask = new TbHttpMessageTask(1021209, LiveUrlConfigKt.HOST_URL + "/bdlive/sdk/v1/open/sendFreeGift");
        sendFreeGiftHttpMessageTask.setIsNeedLogin(true);
        sendFreeGiftHttpMessageTask.setIsNeedTbs(true);
        sendFreeGiftHttpMessageTask.setIsUseCurrentBDUSS(true);
        sendFreeGiftHttpMessageTask.setResponsedClass(AlaFreeGiftSendHttpResponseMessage.class);
        MessageManager.getInstance().registerTask(sendFreeGiftHttpMessageTask);

        TbHttpMessageTask sendBearPawGiftHttpMessageTask = new TbHttpMessageTask(1021210, LiveUrlConfigKt.HOST_URL + "/bdlive/sdk/v1/open/send_bear_paw_gift");
        sendBearPawGiftHttpMessageTask.setIsNeedLogin(true);
        sendBearPawGiftHttpMessageTask.setIsNeedTbs(true);
        sendBearPawGiftHttpMessageTask.setIsUseCurrentBDUSS(true);
        sendBearPawGiftHttpMessageTask.setResponsedClass(AlaBearPawGiftSendHttpResponseMessage.class);
        MessageManager.getInstance().registerTask(sendBearPawGiftHttpMessageTask);
    }


    /**
     * Call this when the page goes away. It clears the sending flag, unregisters all three
     * listeners and clears the paid and free response callbacks and the three failure callbacks.
     */
    public void onDestroy() {
        mIsSending = false;
        MessageManager.getInstance().unRegisterListener(mSendGiftListener);
        MessageManager.getInstance().unRegisterListener(mSendFreeGiftListener);
        MessageManager.getInstance().unRegisterListener(mSendBearPawGiftListener);
        // With the context gone, any later sendGift call returns at its context check without
        // sending anything.
        mActivityContext = null;

        onFreeGiftSendFailListener = null;
        mGiftListener = null;
        mFreeGiftListener = null;
        onBearPawGiftSendFailListener = null;

        onGiftSendFailListener = null;
    }

    /**
     * 送赠送礼物
     */
    public void sendGift(AlaSendGiftData sendGiftData) {
        sendGift(sendGiftData, null, null);
    }

    /**
     * 发送礼物
     */
    public void sendGift(AlaSendGiftData sendGiftData, LiveBean liveBean, GiftSendImpl giftSendImpl) {
        // Requests with no data, or with a receiver id or name that StringUtils.isNull flags, are
        // dropped silently. No callback fires and mIsSending is left as it was.
        if (sendGiftData == null || StringUtils.isNull(sendGiftData.userId) || StringUtils.isNull(sendGiftData.userName)) {
            return;
        }
        if (mActivityContext == null) {
            return;
        }
        // Null arguments do not clear the stored values. For example, the one-argument overload
        // keeps the bean and impl from an earlier call for price choice, from_uid and failure
        // reports.
        if (liveBean != null) {
            this.liveBean = liveBean;
        }
        if (giftSendImpl != null) {
            this.giftSendImpl = giftSendImpl;
        }
        // This is set before the message goes out and is cleared only by a listener or onDestroy.
        // If a request never gets a response, the flag stays true.
        mIsSending = true;
        // Bear paw is tested first, so an item that is both a bear-paw and a free gift goes down
        // the bear-paw path. A null item falls through to the paid path.
        if (sendGiftData.mGiftItem != null && sendGiftData.mGiftItem.isBearPawGift()) {
            AlaBearPawGiftSendHttpMessage httpMessage = getSendBearPawMessage(sendGiftData);
            long giftPrice = httpMessage.giftPrice;
            // Graffiti gifts take a localized display name instead of mGiftName. When graffiti
            // data is present, it also adds its gift info and JSON as extra request params. Both
            // branches log the same request event.
            if (sendGiftData.isGraffitiGift()) {
                GiftStatisticHelper.reportSendGiftReqLog("1530", "send_tdou");
                httpMessage.giftName = mActivityContext.getString(R.string.text_gift_graffiti);
                if (sendGiftData.mGiftItem != null && sendGiftData.mGiftItem.mGraffitiData != null) {
                    httpMessage.addParam("gift_mul", sendGiftData.mGiftItem.mGraffitiData.generateGiftInfo());
                    httpMessage.addParam("attach_new", sendGiftData.mGiftItem.mGraffitiData.toStringJson());
                }

            } else {
                GiftStatisticHelper.reportSendGiftReqLog("1530", "send_tdou");
                httpMessage.giftName = sendGiftData.mGiftName;
            }
            LiveGiftLog.log("AlaSendGiftModel  MessageManager sendPaddle Gift：" + sendGiftData.mGiftName + " giftcnt:" + sendGiftData.mGiftCnt);
            // The response comes back asynchronously on command 1021210 and is handled by
            // mSendBearPawGiftListener.
            MessageManager.getInstance().sendMessage(httpMessage);
        } else if (sendGiftData.mGiftItem != null && sendGiftData.mGiftItem.isFreeGift()) {
            // This passes the stored field, so a call without a bean reuses the last stored one
            // for from_uid.
            AlaFreeGiftSendHttpMessage httpMessage = getSendFreeGiftMessage(sendGiftData, this.liveBean);
            if (sendGiftData.isGraffitiGift()) {
                GiftStatisticHelper.reportSendGiftReqLog("1530", "send_tdou");
                httpMessage.giftName = mActivityContext.getString(R.string.text_gift_graffiti);
                if (sendGiftData.mGiftItem != null && sendGiftData.mGiftItem.mGraffitiData != null) {
                    httpMessage.addParam("gift_mul", sendGiftData.mGiftItem.mGraffitiData.generateGiftInfo());
                    httpMessage.addParam("attach_new", sendGiftData.mGiftItem.mGraffitiData.toStringJson());
                }

            } else {
                GiftStatisticHelper.reportSendGiftReqLog("1530", "send_tdou");
                httpMessage.giftName = sendGiftData.mGiftName;
            }
            LiveGiftLog.log("AlaSendGiftModel  MessageManager sendGift：" + sendGiftData.mGiftName + " giftcnt:" + sendGiftData.mGiftCnt);
            MessageManager.getInstance().sendMessage(httpMessage);
        } else {
            // This is the default path for paid gifts and for requests whose gift item is null.
            // Its response is handled by mSendGiftListener.
            AlaGiftSendHttpMessage httpMessage = getSendGiftMessage(sendGiftData);
            long giftPrice = httpMessage.giftPrice;
            if (sendGiftData.isGraffitiGift()) {
                GiftStatisticHelper.reportSendGiftReqLog("1530", "send_tdou");
                httpMessage.giftName = mActivityContext.getString(R.string.text_gift_graffiti);
                if (sendGiftData.mGiftItem != null && sendGiftData.mGiftItem.mGraffitiData != null) {
                    httpMessage.addParam("gift_mul", sendGiftData.mGiftItem.mGraffitiData.generateGiftInfo());
                    httpMessage.addParam("attach_new", sendGiftData.mGiftItem.mGraffitiData.toStringJson());
                }
            } else {
                GiftStatisticHelper.reportSendGiftReqLog("1530", "send_tdou");
                httpMessage.giftName = sendGiftData.mGiftName;
            }
            LiveGiftLog.log("AlaSendGiftModel  MessageManager sendGift：" + sendGiftData.mGiftName + " giftcnt:" + sendGiftData.mGiftCnt);
            MessageManager.getInstance().sendMessage(httpMessage);
        }

    }

    /**
     * Copies the request fields from sendGiftData, works out the total price and the scene, and
     * then adds the HTTP params. It reads the stored liveBean field, so the price currency depends
     * on the latest non-null bean passed to sendGift.
     */
    private AlaGiftSendHttpMessage getSendGiftMessage(AlaSendGiftData sendGiftData) {
        AlaGiftSendHttpMessage httpMessage = new AlaGiftSendHttpMessage();
        httpMessage.giftCount = sendGiftData.mGiftCnt;
        httpMessage.giftId = sendGiftData.mGiftId;
        httpMessage.roomId = sendGiftData.roomId;
        httpMessage.feedId = sendGiftData.feedId;
        httpMessage.otherParams = sendGiftData.otherParams;
        httpMessage.giftUrl = sendGiftData.giftUrl;
        httpMessage.serial = sendGiftData.serial;
        // Entries from joinRequestMap are copied into the message's own map, so later changes to
        // the source map do not reach this message through this copy.
        httpMessage.mergedRequestMap.putAll(sendGiftData.joinRequestMap);

        String giftPrice = "0";
        // A stored bean that uses YY coin selects the item's YY price. Otherwise, or when there is
        // no bean, the regular price is used. A null item leaves the price as "0".
        if (liveBean != null && liveBean.isUseYYCoin()) {
            giftPrice = sendGiftData.mGiftItem != null ? sendGiftData.mGiftItem.getYYPrice() : giftPrice;
        } else {
            giftPrice = sendGiftData.mGiftItem != null ? sendGiftData.mGiftItem.getPrice() : giftPrice;
        }
        // The total is the unit price times the count, with 0 as the fallback passed to toLong.
        // For example, a price of "10" and a count of 3 give 30. This total is what the success
        // path later reports as gift_value.
        httpMessage.giftPrice = JavaTypesHelper.toLong(giftPrice, 0l) * sendGiftData.mGiftCnt;

        // The scene is chosen in order: the request's own sceneFrom, then the item's scene, then
        // the fixed consume scene. An empty string at any step falls through to the next.
        httpMessage.sceneFrom = sendGiftData.sceneFrom;
        if (TextUtils.isEmpty(httpMessage.sceneFrom) && sendGiftData.mGiftItem != null) {
            httpMessage.sceneFrom = sendGiftData.mGiftItem.getSceneFrom();
        }
        if (TextUtils.isEmpty(httpMessage.sceneFrom)) {
            httpMessage.sceneFrom = "bdlive_subapp_shoubai_android_consume";
        }

        httpMessage.addParam("scene_from", httpMessage.sceneFrom);
        httpMessage.addParam("gift_id", sendGiftData.mGiftId);
        httpMessage.addParam("room_id", sendGiftData.roomId);
        httpMessage.addParam("benefit_username", sendGiftData.userName);
        httpMessage.addParam("benefit_userid", sendGiftData.userId);


        // Paid and free requests send the count as "num", while the bear-paw request uses
        // "gift_count".
        httpMessage.addParam("num", sendGiftData.mGiftCnt);

        httpMessage.addParam("is_combo", sendGiftData.isCombo);
        httpMessage.addParam("tbs", sendGiftData.currentUserTbs);

        return httpMessage;
    }


    /**
     * Same fields, price and scene fallback as the paid builder, but the price always uses the
     * regular price, with no YY-coin choice. The bean used here is the parameter rather than the
     * field.
     */
    private AlaFreeGiftSendHttpMessage getSendFreeGiftMessage(AlaSendGiftData sendGiftData, LiveBean liveBean) {
        AlaFreeGiftSendHttpMessage httpMessage = new AlaFreeGiftSendHttpMessage();
        httpMessage.giftCount = sendGiftData.mGiftCnt;
        httpMessage.giftId = sendGiftData.mGiftId;
        httpMessage.roomId = sendGiftData.roomId;
        httpMessage.feedId = sendGiftData.feedId;
        httpMessage.otherParams = sendGiftData.otherParams;
        httpMessage.giftUrl = sendGiftData.giftUrl;
        httpMessage.serial = sendGiftData.serial;
        httpMessage.mergedRequestMap.putAll(sendGiftData.joinRequestMap);
        httpMessage.giftPrice = JavaTypesHelper.toLong(sendGiftData.mGiftItem != null ? sendGiftData.mGiftItem.getPrice() : "0", 0l) * sendGiftData.mGiftCnt;
        httpMessage.sceneFrom = sendGiftData.sceneFrom;


        if (TextUtils.isEmpty(httpMessage.sceneFrom) && sendGiftData.mGiftItem != null) {
            httpMessage.sceneFrom = sendGiftData.mGiftItem.getSceneFrom();
        }
        if (TextUtils.isEmpty(httpMessage.sceneFrom)) {
            httpMessage.sceneFrom = "bdlive_subapp_shoubai_android_consume";
        }

        httpMessage.addParam("scene_from", httpMessage.sceneFrom);
        httpMessage.addParam("gift_id", sendGiftData.mGiftId);
        httpMessage.addParam("room_id", sendGiftData.roomId);
        httpMessage.addParam("benefit_username", sendGiftData.userName);
        httpMessage.addParam("benefit_userid", sendGiftData.userId);

        // The receiver id is sent twice, as benefit_userid and as to_uid. from_uid is added only
        // when the given bean has login user info.
        httpMessage.addParam("to_uid", sendGiftData.userId);
        if (liveBean != null && liveBean.loginUserInfo != null) {
            httpMessage.addParam("from_uid", liveBean.loginUserInfo.uid);
        }


        httpMessage.addParam("num", sendGiftData.mGiftCnt);


        httpMessage.addParam("is_combo", sendGiftData.isCombo);
        httpMessage.addParam("tbs", sendGiftData.currentUserTbs);

        return httpMessage;
    }

    /**
     * Same fields as the free builder, with the regular price times the count. from_uid comes from
     * the stored liveBean field, because this method takes no bean argument.
     */
    private AlaBearPawGiftSendHttpMessage getSendBearPawMessage(AlaSendGiftData sendGiftData) {
        AlaBearPawGiftSendHttpMessage httpMessage = new AlaBearPawGiftSendHttpMessage();
        httpMessage.giftCount = sendGiftData.mGiftCnt;
        httpMessage.giftId = sendGiftData.mGiftId;
        httpMessage.roomId = sendGiftData.roomId;
        httpMessage.feedId = sendGiftData.feedId;
        httpMessage.otherParams = sendGiftData.otherParams;
        httpMessage.giftUrl = sendGiftData.giftUrl;
        httpMessage.serial = sendGiftData.serial;
        httpMessage.mergedRequestMap.putAll(sendGiftData.joinRequestMap);
        httpMessage.giftPrice = JavaTypesHelper.toLong(sendGiftData.mGiftItem != null ? sendGiftData.mGiftItem.getPrice() : "0", 0l) * sendGiftData.mGiftCnt;
        httpMessage.sceneFrom = sendGiftData.sceneFrom;


        if (TextUtils.isEmpty(httpMessage.sceneFrom) && sendGiftData.mGiftItem != null) {
            httpMessage.sceneFrom = sendGiftData.mGiftItem.getSceneFrom();
        }
        if (TextUtils.isEmpty(httpMessage.sceneFrom)) {
            httpMessage.sceneFrom = "bdlive_subapp_shoubai_android_consume";
        }

        httpMessage.addParam("to_uid", sendGiftData.userId);
        if (liveBean != null && liveBean.loginUserInfo != null) {
            httpMessage.addParam("from_uid", liveBean.loginUserInfo.uid);
        }
        httpMessage.addParam("scene_from", httpMessage.sceneFrom);
        httpMessage.addParam("gift_id", sendGiftData.mGiftId);
        httpMessage.addParam("room_id", sendGiftData.roomId);
        httpMessage.addParam("benefit_username", sendGiftData.userName);
        httpMessage.addParam("benefit_userid", sendGiftData.userId);
        // The count goes out as gift_count here, where the other two builders use num.
        httpMessage.addParam("gift_count", sendGiftData.mGiftCnt);

        httpMessage.addParam("is_combo", sendGiftData.isCombo);
        httpMessage.addParam("tbs", sendGiftData.currentUserTbs);

        return httpMessage;
    }

    /**
     * Casts the response to AlaGiftSendHttpResponseMessage, so it must only be called with
     * paid-gift responses. It is evaluated only when mGiftListener is set, so the stored sequence
     * only advances in that case.
     */
    private boolean getTScoreRefreshState(HttpResponsedMessage resMsg) {
        int seqenceId = ((AlaGiftSendHttpResponseMessage) resMsg).getSequenceId();
        LiveGiftLog.log(" send gift success sequenceId:" + seqenceId + " lastSequenceId:" + lastSeqeuceId);
        // An equal or newer id counts as current. The stored id is always replaced, even by an
        // older one. For example, with last = 5, a response with id 4 returns false and sets last
        // to 4. A following response with id 5 then returns true.
        boolean updateScore = seqenceId >= lastSeqeuceId;
        lastSeqeuceId = seqenceId;
        return updateScore;
    }

    /**
     * Handles paid-gift responses on command 1021015. Order matters here: the failure callback
     * runs first, then the flag is cleared, then the result callback runs, and the statistics are
     * logged last.
     */
    private HttpMessageListener mSendGiftListener = new HttpMessageListener(1021015) {
        @Override
        public void onMessage(HttpResponsedMessage response) {
            if (response != null && response.getCmd() == 1021015) {
                LiveGiftLog.log(" mSendGiftListener msg.errorcode:" + response.getError());
                // The failure callback fires only on a non-zero error code, and it receives the
                // bean and impl stored by the latest sendGift, not the ones from this request.
                if (onGiftSendFailListener != null && response.getError() != 0) {
                    onGiftSendFailListener.onFail(liveBean, giftSendImpl, response.getError());
                }
                mIsSending = false;
                if (mGiftListener != null) {
                    int tdouScoreScene = GIFT_RES_TYPE_SEND_GIFT;
                    // The casts assume the response class registered for 1021015. The
                    // balance-update flag comes from the sequence check, so an out-of-order older
                    // reply tells the callback not to refresh.
                    mGiftListener.onGiftResponse(response.getError(), response.getErrorString(), tdouScoreScene, ((AlaGiftSendHttpResponseMessage) response).getScore(), ((AlaGiftSendHttpResponseMessage) response).getmTdou(), getTScoreRefreshState(response));
                }
                mIsSending = false;
                // Success needs a zero error code, no error flag and an original request of the
                // paid type. Only then are the success statistics logged.
                if (response.getError() == 0 && !response.hasError() && response.getOrginalMessage() instanceof AlaGiftSendHttpMessage) {


                    AlaGiftSendHttpMessage reqMsg = (AlaGiftSendHttpMessage) response.getOrginalMessage();
                    if (reqMsg != null) {
                        doStatic(reqMsg.liveId, reqMsg.roomId, reqMsg.feedId, reqMsg.giftPrice, reqMsg.giftId, reqMsg.giftName, reqMsg.otherParams);
                        // Broadcasts a "consumeSuc" custom message on 2913189 so other components
                        // can react to a completed paid gift. This happens only on the paid path.
                        MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage<>(2913189, "consumeSuc"));

                        doUbcPayStatistic(reqMsg);

                        GiftStatisticHelper.reportSendGiftRespLog(response, "1538", "send_tdou_succ", reqMsg.sceneFrom,
                                reqMsg.giftId, String.valueOf(reqMsg.giftCount),
                                String.valueOf(TbadkCoreApplication.getInst().currentAccountTdouNum), true);
                    }
                } else {
                    // On failure, the response event is still logged, under "send_tdou", but only
                    // when both the request and the response have the paid types that are cast
                    // here.
                    if (null != response) {
                        if (response.getOrginalMessage() instanceof AlaGiftSendHttpMessage && response instanceof AlaGiftSendHttpResponseMessage) {
                            String logId = ((AlaGiftSendHttpResponseMessage) response).getLogId();
                            AlaGiftSendHttpMessage reqMsg = (AlaGiftSendHttpMessage) response.getOrginalMessage();
                            GiftStatisticHelper.reportSendGiftRespLog(response, "1538", "send_tdou", reqMsg.sceneFrom,
                                    reqMsg.giftId, String.valueOf(reqMsg.giftCount),
                                    String.valueOf(TbadkCoreApplication.getInst().currentAccountTdouNum), true);
                        }
                    }

                }
            }
        }
    };

    /**
     * Handles free-gift responses on command 1021209. The flow matches the paid listener, but the
     * callback gets no score, tdou or balance flag, and no sequence check runs.
     */
    private HttpMessageListener mSendFreeGiftListener = new HttpMessageListener(1021209) {
        @Override
        public void onMessage(HttpResponsedMessage response) {
            if (response != null && response.getCmd() == 1021209) {
                LiveGiftLog.log(" mSendFreeGiftListener msg.errorcode:" + response.getError());
                if (onFreeGiftSendFailListener != null && response.getError() != 0) {
                    onFreeGiftSendFailListener.onFail(liveBean, giftSendImpl, response.getError());
                }
                mIsSending = false;
                if (mFreeGiftListener != null) {
                    int tdouScoreScene = GIFT_RES_TYPE_SENDGIFT_FREE;
                    mFreeGiftListener.onGiftResponse(response.getError(), response.getErrorString(), tdouScoreScene);
                }
                mIsSending = false;
                // Free-gift success logs only the response event. There is no consume broadcast
                // and no UBC pay event.
                if (response.getError() == 0 && !response.hasError() && response.getOrginalMessage() instanceof AlaFreeGiftSendHttpMessage) {
                    AlaFreeGiftSendHttpMessage reqMsg = (AlaFreeGiftSendHttpMessage) response.getOrginalMessage();
                    if (reqMsg != null) {
                        doStatic(reqMsg.liveId, reqMsg.roomId, reqMsg.feedId, reqMsg.giftPrice, reqMsg.giftId, reqMsg.giftName, reqMsg.otherParams);
                        GiftStatisticHelper.reportSendGiftRespLog(response, "1538", "send_tdou_succ", reqMsg.sceneFrom,
                                reqMsg.giftId, String.valueOf(reqMsg.giftCount),
                                String.valueOf(TbadkCoreApplication.getInst().currentAccountTdouNum), true);
                    }
                }
            }
        }
    };

    /**
     * Handles bear-paw responses on command 1021210 with the same flow as the free listener,
     * reporting response type 3.
     */
    private HttpMessageListener mSendBearPawGiftListener = new HttpMessageListener(1021210) {
        @Override
        public void onMessage(HttpResponsedMessage response) {
            if (response != null && response.getCmd() == 1021210) {
                LiveGiftLog.log(" mSendFreeGiftListener msg.errorcode:" + response.getError());
                if (onBearPawGiftSendFailListener != null && response.getError() != 0) {
                    onBearPawGiftSendFailListener.onFail(liveBean, giftSendImpl, response.getError());
                }
                mIsSending = false;
                // This callback is not cleared by onDestroy, but the listener is unregistered
                // there, so it will not receive further responses from this model.
                if (onBearPawGiftResponseListener != null) {
                    int tdouScoreScene = GIFT_RES_TYPE_SEND_BEARPAW_GIFT;
                    onBearPawGiftResponseListener.onBearPawGiftResponse(response.getError(), response.getErrorString(), tdouScoreScene);
                }
                mIsSending = false;
                if (response.getError() == 0 && !response.hasError() && response.getOrginalMessage() instanceof AlaBearPawGiftSendHttpMessage) {
                    AlaBearPawGiftSendHttpMessage reqMsg = (AlaBearPawGiftSendHttpMessage) response.getOrginalMessage();
                    if (reqMsg != null) {
                        doStatic(reqMsg.liveId, reqMsg.roomId, reqMsg.feedId, reqMsg.giftPrice, reqMsg.giftId, reqMsg.giftName, reqMsg.otherParams);
                        GiftStatisticHelper.reportSendGiftRespLog(response, "1538", "send_tdou_succ", reqMsg.sceneFrom,
                                reqMsg.giftId, String.valueOf(reqMsg.giftCount),
                                String.valueOf(TbadkCoreApplication.getInst().currentAccountTdouNum), true);
                    }
                }
            }
        }
    };

    //------------------static------------------

    private void doUbcPayStatistic(AlaGiftSendHttpMessage reqMsg) {
        // Logs a UBC click event for a paid gift that was sent successfully. gift_value is the
        // total price, meaning the unit price times the count, not the unit price.
        UbcStatisticItem item = new UbcStatisticItem("1396", "click", "live", "paygift_send");
        JSONObject object = new JSONObject();
        try {
            object.put("gift_id", reqMsg.giftId);
            object.put("gfit_name", reqMsg.giftName);
            object.put("gift_value", reqMsg.giftPrice);
            object.put("gift_num", reqMsg.giftCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        item.setContentExt(object);
        UbcStatisticManager.getInstance().logEvent(item);
    }

    private void doStatic(String liveId, String roomId, String feedId, long giftPrice, String giftId, String giftName, String otherParams) {
    }

}
