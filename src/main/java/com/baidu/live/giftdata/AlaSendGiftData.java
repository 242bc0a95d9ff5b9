package com.baidu.live.giftdata;

import java.util.HashMap;
import java.util.Map;

/**
 * One gift send waiting to go to the server: the gift, how many, to whom (the anchor) in which room,
 * and the serials of the panel taps it stands for (joinRequestMap: serial to count; taps of the same
 * gift are merged into one send while another is in flight).
 */
public class AlaSendGiftData {
    public AlaGiftItem mGiftItem;
    public String mGiftId;
    public String mGiftName;
    public long mGiftCnt;
    public String userId;
    public String userName;
    public String roomId;
    public String feedId;
    public String otherParams;
    public String giftUrl;
    public long serial;
    public String sceneFrom;
    /** 1 when the send stands for more than one gift (see LiveGiftSendListManager), else 0. */
    public int isCombo;
    public String currentUserTbs = "";
    public final Map<Long, Long> joinRequestMap = new HashMap<>();

    public AlaSendGiftData(AlaGiftItem giftItem, int giftCnt, String userId, String userName, String roomId,
                           String feedId, String otherParams, String giftUrl, long serial) {
        mGiftItem = giftItem;
        if (giftItem != null) {
            mGiftId = giftItem.getGift_id();
            mGiftName = giftItem.getGift_name();
        }
        mGiftCnt = giftCnt;
        this.userId = userId;
        this.userName = userName;
        this.roomId = roomId;
        this.feedId = feedId;
        this.otherParams = otherParams;
        this.giftUrl = giftUrl;
        this.serial = serial;
    }

    /** A send of a drawing: the gift carries the points drawn on the graffiti board. */
    public boolean isGraffitiGift() {
        return mGiftItem != null && mGiftItem.mGraffitiData != null;
    }
}
