package com.baidu.livegift.data;

import com.baidu.live.giftdata.AlaGiftItem;
import com.baidu.live.giftdata.AlaGraffitiPointDesData;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * A gift to be shown in the room (one bar of the gift show, or a big / dynamic effect): the gift,
 * how many were sent and how many the bar has counted up to, and who sent it. Gifts of the same
 * sender, gift and room (getGenKey) are merged into one bar.
 */
public class AlaShowGiftData implements Cloneable {
    public String giftId;
    public long giftCnt;
    /** How far the bar's count has run (it counts up to giftCnt). */
    public long curGiftCnt;
    public AlaGiftItem giftItem;
    public String userId;
    public String userName;
    public String portrait;
    public int userLevel;
    public int sex;
    public String huaweiPrice;
    public boolean isBigGift;
    public String extra;
    public long charmValue;
    public String roomId;
    public String liveUserId;
    public long msgId;
    public long serial;
    /** Higher shows first; enter effects and a sender's own gifts rank above others. */
    public int priority;
    public boolean isUserSend;
    public boolean isEnterEffect;
    public boolean isNobleUpdateEffect;
    public boolean isLiveHost;
    public boolean hasIntercepted;
    public String chatMCastId;
    public String ensureMCastId;
    public List<AlaGraffitiPointDesData> mGraffitiPointDesDatas = new ArrayList<>();
    private long sendTime;
    private boolean showSmallGiftSenderView;

    /** A gift heard over IM (or a local effect): sender, its price text on some hosts, and the charm it gives. */
    public AlaShowGiftData(String giftId, long giftCnt, AlaGiftItem giftItem, String userId, String userName,
                           String portrait, String huaweiPrice, boolean isBigGift, String extra, long charmValue) {
        this.giftId = giftId;
        this.giftCnt = giftCnt;
        this.giftItem = giftItem;
        this.userId = userId;
        this.userName = userName;
        this.portrait = portrait;
        this.huaweiPrice = huaweiPrice;
        this.isBigGift = isBigGift;
        this.extra = extra;
        this.charmValue = charmValue;
    }

    /** A gift the user sends from the panel in a room, to the anchor liveUserId. */
    public AlaShowGiftData(String giftId, int giftCnt, AlaGiftItem giftItem, String userId, String portrait,
                           String userName, int userLevel, int sex, String extra, int priority, String roomId,
                           boolean isBigGift, String liveUserId, long msgId) {
        this(giftId, giftCnt, giftItem, userId, userName, portrait, "", isBigGift, extra, 0);
        this.userLevel = userLevel;
        this.sex = sex;
        this.priority = priority;
        this.roomId = roomId;
        this.liveUserId = liveUserId;
        this.msgId = msgId;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public boolean isShowSmallGiftSenderView() {
        return showSmallGiftSenderView;
    }

    public void setShowSmallGiftSenderView(boolean show) {
        showSmallGiftSenderView = show;
    }

    /** room_sender_gift: the key under which the bars of one sender's gift are merged. */
    public String getGenKey() {
        return roomId + "_" + userId + "_" + giftId;
    }

    @Override
    public AlaShowGiftData clone() {
        try {
            AlaShowGiftData copy = (AlaShowGiftData) super.clone();
            copy.mGraffitiPointDesDatas = new ArrayList<>(mGraffitiPointDesDatas);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return "AlaShowGiftData giftId:" + giftId + " giftCnt:" + giftCnt + " userId:" + userId;
    }

    /** Most valuable first (unit price times count); a full queue keeps the most valuable gifts. */
    public static class GiftComparator implements Comparator<AlaShowGiftData> {
        @Override
        public int compare(AlaShowGiftData a, AlaShowGiftData b) {
            return Long.compare(value(b), value(a));
        }

        private static long value(AlaShowGiftData data) {
            if (data == null || data.giftItem == null) {
                return 0;
            }
            try {
                return Long.parseLong(data.giftItem.getPrice()) * data.giftCnt;
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }
}
