package com.baidu.searchbox.live.data.ala;

import org.json.JSONObject;

/**
 * A room message in the chat-room form that gift, like and close notices take (TbBBAChatMessage):
 * its type, sender, text content and, once read, the content as JSON and the gift it carries.
 */
public class ChatMessage {
    private int msgType;
    private long userId;
    private long msgId;
    private long bornTime;
    private String content;
    private Object objContent;
    private ALAUserData userInfo;
    private GiftInfo giftInfo;

    public int getMsgType() { return msgType; }
    public void setMsgType(int msgType) { this.msgType = msgType; }
    public long getUserId() { return userId; }
    public void setUserId(long userId) { this.userId = userId; }
    public long getMsgId() { return msgId; }
    public void setMsgId(long msgId) { this.msgId = msgId; }
    public long getBornTime() { return bornTime; }
    public void setBornTime(long bornTime) { this.bornTime = bornTime; }
    /** The message time, in seconds, as it was born. */
    public long getMsgTime() { return bornTime; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public Object getObjContent() { return objContent; }
    public void setObjContent(Object objContent) { this.objContent = objContent; }
    public ALAUserData getUserInfo() { return userInfo; }
    public void setUserInfo(ALAUserData userInfo) { this.userInfo = userInfo; }
    public GiftInfo getGiftInfo() { return giftInfo; }
    public void setGiftInfo(GiftInfo giftInfo) { this.giftInfo = giftInfo; }

    /** The content as JSON: objContent when it is JSON, else the parsed text, else null. */
    public JSONObject getJsonContent() {
        if (objContent instanceof JSONObject) {
            return (JSONObject) objContent;
        }
        try {
            return content == null ? null : new JSONObject(content);
        } catch (Exception e) {
            return null;
        }
    }

    /** The gift a gift message carries (TbBBAChatMessage.getGiftInfo). */
    public static class GiftInfo {
        public String giftId;
        public String giftName;
        public String giftUrl;
        public String giftCount;
        public String charmValue;
        public String orderId;
        public boolean isFree;
        public boolean isShow;
        public boolean isMultiGraffti;
        public double giftRate;

        /** Merges a repeat of the same gift into this one: the counts add up. */
        public void addGiftCount(String count) {
            try {
                long sum = Long.parseLong(giftCount == null || giftCount.isEmpty() ? "0" : giftCount)
                        + Long.parseLong(count == null || count.isEmpty() ? "0" : count);
                giftCount = String.valueOf(sum);
            } catch (NumberFormatException ignored) {
            }
        }
    }
}
