package com.baidu.livegift;

import com.baidu.live.giftdata.AlaGiftItem;
import com.baidu.livegift.giftlist.AlaSdkGetGiftListHttpResponseMessage;

/** The room's gift list: loaded from the server for a room and scene, and looked up by gift id. */
public interface IGiftListService {

    void getGiftInfo(String roomId, String sceneFrom, OnGiftInfoLoadCallback callback);

    AlaGiftItem getGift(String giftId);

    interface OnGiftInfoLoadCallback {
        void onGiftInfoListLoad(boolean isFromCache, AlaSdkGetGiftListHttpResponseMessage message);

        void onGiftInfoListLoadFail(boolean isFromCache, int errorCode);
    }
}
