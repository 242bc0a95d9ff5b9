/*
 * Mutable record of one gift's chat-message state: counts, charm, a serial and the serials already
 * seen. New instances start as not yet notified, with an empty serial history.
 * sendProcessGiftImSendMessage fills in the count, the unconsumed count and the first serial.
 */
package com.baidu.live.giftshow;

import com.baidu.searchbox.live.data.ala.ChatMessage;

import java.util.HashSet;
import java.util.Set;

public class GiftImCacheEntity {
    public long charmValue;
    public long count;
    public long failedCount;
    public String giftId;
    public String giftName;
    public double giftRate;
    public Set<Long> historySerialSet;
    public boolean isFree;
    public boolean isNotifiedImShow;
    public ChatMessage message;
    public long serial;
    public long unconsumedGiftCount;
    public String userId;
    public String userName;

    public GiftImCacheEntity() {
        this.isNotifiedImShow = false;
        this.historySerialSet = new HashSet();
    }
}
