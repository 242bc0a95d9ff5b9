/*
 * Plain payload posted on the message bus by GiftImMergeHelper. Which fields are filled depends on
 * the message sent.
 */
package com.baidu.live.giftshow;

public class GiftImMergeEntity {
    public String genKey;
    public long mainGiftCount;
    public long mainMsgId;
    public long mainSerial;
    public long mergedGiftCount;
    public long mergedMsgId;
    public long mergedSerial;
    public long newGraffitCharmValue;
    public long newGraffitGiftCount;
}
