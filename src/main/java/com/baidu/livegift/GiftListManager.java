/*
 * One shared instance sends gift list requests and hands each response to every callback queued
 * since the last response. initManager has to run first: it registers the response listener and
 * fixes the is_host flag. A successful response replaces the cached list that getGift reads; a
 * failed one leaves the old list in place.
 */
package com.baidu.livegift;

import com.baidu.live.adp.framework.message.HttpMessage;
import com.baidu.live.giftdata.AlaGiftItem;
import com.baidu.live.msgframework.MessageManager;
import com.baidu.live.msgframework.listener.HttpMessageListener;
import com.baidu.live.msgframework.message.HttpResponsedMessage;
import com.baidu.live.runtime.BdPageContext;
import com.baidu.livegift.giftlist.AlaSdkGetGiftListHttpResponseMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the room's gift list (registered by AlaGiftInitialize) and keeps the last one, so gifts heard
 * over IM can be looked up by id. Callbacks run on the main thread when the answer comes.
 */
public class GiftListManager implements IGiftListService {
    public static final int CMD_GET_GIFT_LIST = 1021008;
    private static final int ERR_NOT_INITED = -1;
    private static final GiftListManager INSTANCE = new GiftListManager();

    /**
     * Callbacks are not tied to a request. Two getGiftInfo calls followed by one response answer
     * both callbacks, and the second response then finds none.
     */
    private final List<OnGiftInfoLoadCallback> mPending = new ArrayList<>();
    private AlaSdkGetGiftListHttpResponseMessage mLastList;
    private boolean mIsForHost;

    private final HttpMessageListener mGiftListListener = new HttpMessageListener(CMD_GET_GIFT_LIST) {
        @Override
        public void onMessage(HttpResponsedMessage response) {
            // The queue is copied and cleared first, so a callback that calls getGiftInfo again
            // waits for the next response.
            List<OnGiftInfoLoadCallback> callbacks = new ArrayList<>(mPending);
            mPending.clear();
            if (response instanceof AlaSdkGetGiftListHttpResponseMessage && !response.hasError()) {
                mLastList = (AlaSdkGetGiftListHttpResponseMessage) response;
                for (OnGiftInfoLoadCallback callback : callbacks) {
                    callback.onGiftInfoListLoad(false, mLastList);
                }
            } else {
                // A null response is reported with -1.
                int error = response == null ? ERR_NOT_INITED : response.getError();
                for (OnGiftInfoLoadCallback callback : callbacks) {
                    callback.onGiftInfoListLoadFail(false, error);
                }
            }
        }
    };

    public static GiftListManager getInst() {
        return INSTANCE;
    }

    public void initManager(BdPageContext pageContext, boolean isForHost) {
        mIsForHost = isForHost;
        // Unregistering first keeps repeated initManager calls from registering the listener
        // twice.
        MessageManager.getInstance().unRegisterListener(mGiftListListener);
        MessageManager.getInstance().registerListener(mGiftListListener);
    }

    @Override
    public void getGiftInfo(String roomId, String sceneFrom, OnGiftInfoLoadCallback callback) {
        if (callback != null) {
            // A null callback still sends the request, and a successful answer still refreshes the
            // cache.
            mPending.add(callback);
        }
        HttpMessage message = new HttpMessage(CMD_GET_GIFT_LIST);
        message.addParam("room_id", roomId);
        message.addParam("scene_from", sceneFrom);
        // Uses the flag from the last initManager call; before any call it is false and sends 0.
        message.addParam("is_host", mIsForHost ? 1 : 0);
        MessageManager.getInstance().sendMessage(message);
    }

    @Override
    public AlaGiftItem getGift(String giftId) {
        // Returns null until a successful response has arrived, or for a null id.
        return mLastList == null || giftId == null ? null : mLastList.getGift(giftId);
    }
}
