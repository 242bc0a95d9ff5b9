/*
 * Static helpers that copy gift data into an entity and dispatch it on the MessageManager bus
 * under one of four message ids. Listeners elsewhere use these messages to update chat entries.
 * The genKey identifies the gift stream. For graffiti updates it is built here from the room,
 * sender and graffiti ids.
 */
package com.baidu.live.giftshow;

import android.text.TextUtils;

import com.baidu.live.gift.R;
import com.baidu.live.msgframework.MessageManager;
import com.baidu.live.msgframework.message.CustomResponsedMessage;
import com.baidu.live.runtime.TbadkCoreApplication;
import com.baidu.livegift.data.AlaShowGiftData;

public class GiftImMergeHelper {
    /**
     * Fills only the main fields, so the merged fields stay 0. The controller calls this after
     * queuing a big or graffiti gift.
     */
    public static void sendProcessGiftImShowMessage(AlaShowGiftData alaGift) {
        GiftImMergeEntity entity = new GiftImMergeEntity();
        entity.genKey = alaGift.getGenKey();
        entity.mainMsgId = alaGift.msgId;
        entity.mainGiftCount = alaGift.giftCnt;
        entity.mainSerial = alaGift.serial;
        MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage(2913184, entity));
    }

    /**
     * Nothing is sent unless both gifts are non-null and their keys are equal. TextUtils.equals
     * also treats two null keys as equal.
     */
    public static void sendProcessGiftImMergeMessage(AlaShowGiftData mainGift, AlaShowGiftData copyGift) {
        if (mainGift != null && copyGift != null && TextUtils.equals(mainGift.getGenKey(), copyGift.getGenKey())) {
            GiftImMergeEntity entity = new GiftImMergeEntity();
            entity.genKey = mainGift.getGenKey();
            entity.mainMsgId = mainGift.msgId;
            entity.mainGiftCount = mainGift.giftCnt;
            entity.mainSerial = mainGift.serial;
            entity.mergedMsgId = copyGift.msgId;
            entity.mergedGiftCount = copyGift.giftCnt;
            entity.mergedSerial = copyGift.serial;
            MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage(2913183, entity));
        }
    }

    /**
     * A graffiti gift takes its name from a string resource, while other gifts use the item's own
     * name. The unconsumed count starts equal to the count, and the gift's serial seeds the
     * history set. giftItem must be non-null.
     */
    public static void sendProcessGiftImSendMessage(AlaShowGiftData alaGift) {
        GiftImCacheEntity entity = new GiftImCacheEntity();
        entity.count = alaGift.giftCnt;
        entity.giftId = alaGift.giftId;
        if (alaGift.giftItem.isGraffiti()) {
            entity.giftName = TbadkCoreApplication.getInst().getString(R.string.text_gift_graffiti);
        } else {
            entity.giftName = alaGift.giftItem.getGift_name();
        }
        entity.isFree = alaGift.giftItem.isFlowerGiftType();
        entity.serial = alaGift.serial;
        entity.unconsumedGiftCount = alaGift.giftCnt;
        entity.historySerialSet.add(Long.valueOf(alaGift.serial));
        MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage(2913185, entity));
    }

    /**
     * Builds the key by joining the room, sender and graffiti ids with underscores. For example,
     * room "r1", sender "u2" and graffiti "g3" give "r1_u2_g3", and a null id appears as "null".
     */
    public static void sendProcessGraffitGiftImUpdateMessage(long msgId, String fromId, String roomId, String graffitId, long graffitCount, long graffitCharm) {
        GiftImMergeEntity entity = new GiftImMergeEntity();
        entity.genKey = roomId + "_" + fromId + "_" + graffitId;
        entity.mainMsgId = msgId;
        entity.newGraffitGiftCount = graffitCount;
        entity.newGraffitCharmValue = graffitCharm;
        MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage(2913195, entity));
    }
}
