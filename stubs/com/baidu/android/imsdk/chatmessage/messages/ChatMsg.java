// Stand-in for the IM SDK's chat message base. A message carries its ids, sender, contact, state and
// time; the kind-specific part (text, image address, ...) is the JSON content that the subclasses read
// and write. Parcelable (with its subclass) so that message lists travel in broadcasts.
package com.baidu.android.imsdk.chatmessage.messages;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMsg implements Parcelable {
    /** Status: 0 sent/received, 1 sending, 2 failed. */
    public static final int STATUS_OK = 0;
    public static final int STATUS_SENDING = 1;
    public static final int STATUS_FAILED = 2;

    private long msgId;
    private long rowId;
    private int msgType;
    private int category;
    private int chatType;
    private long contacter;
    private String contacterBduid;
    private long fromUser;
    private String senderUid;
    private int status;
    private long msgTime;
    private boolean msgRead;
    private boolean clicked;
    private boolean reSend;
    private String msgContent = "";
    private String msgKey = "";
    private String sendMsgId = "";
    private String mExtJson = "";
    private String localUrl;

    public ChatMsg() {
    }

    protected ChatMsg(int msgType) {
        this.msgType = msgType;
    }

    // ---- content (JSON) helpers for the subclasses ----

    protected JSONObject contentJson() {
        try {
            return new JSONObject(msgContent == null || msgContent.isEmpty() ? "{}" : msgContent);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    protected String contentString(String key) {
        return contentJson().optString(key, "");
    }

    protected void putContent(String key, Object value) {
        JSONObject json = contentJson();
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
        }
        msgContent = json.toString();
    }

    public String getMsgContent() {
        return msgContent;
    }

    public String getJsonContent() {
        return msgContent;
    }

    /** A short text for session lists. */
    public String getRecommendDescription() {
        return "";
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public long getRowId() {
        return rowId;
    }

    public void setRowId(long rowId) {
        this.rowId = rowId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public long getContacter() {
        return contacter;
    }

    public void setContacter(long contacter) {
        this.contacter = contacter;
    }

    public void setContacterBduid(String contacterBduid) {
        this.contacterBduid = contacterBduid;
    }

    public long getFromUser() {
        return fromUser;
    }

    public void setFromUser(long fromUser) {
        this.fromUser = fromUser;
    }

    public String getSenderUid() {
        return senderUid;
    }

    public void setSenderUid(String senderUid) {
        this.senderUid = senderUid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isMsgSendSuccess() {
        return status == STATUS_OK;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public boolean isMsgRead() {
        return msgRead;
    }

    public void setMsgReaded(int read) {
        this.msgRead = read != 0;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public boolean isReSend() {
        return reSend;
    }

    public void setReSend() {
        this.reSend = true;
    }

    public String getMsgKey() {
        return msgKey;
    }

    public void setMsgKey(String msgKey) {
        this.msgKey = msgKey;
    }

    public String getSendMsgId() {
        return sendMsgId;
    }

    public void setSendMsgId(String sendMsgId) {
        this.sendMsgId = sendMsgId;
    }

    public String getmExtJson() {
        return mExtJson;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    // ---- Parcelable: the class name first, so the right subclass comes back ----

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getClass().getName());
        dest.writeLong(msgId);
        dest.writeLong(rowId);
        dest.writeInt(msgType);
        dest.writeInt(category);
        dest.writeInt(chatType);
        dest.writeLong(contacter);
        dest.writeString(contacterBduid);
        dest.writeLong(fromUser);
        dest.writeString(senderUid);
        dest.writeInt(status);
        dest.writeLong(msgTime);
        dest.writeInt(msgRead ? 1 : 0);
        dest.writeInt(clicked ? 1 : 0);
        dest.writeInt(reSend ? 1 : 0);
        dest.writeString(msgContent);
        dest.writeString(msgKey);
        dest.writeString(sendMsgId);
        dest.writeString(mExtJson);
        dest.writeString(localUrl);
    }

    private void readFromParcel(Parcel in) {
        msgId = in.readLong();
        rowId = in.readLong();
        msgType = in.readInt();
        category = in.readInt();
        chatType = in.readInt();
        contacter = in.readLong();
        contacterBduid = in.readString();
        fromUser = in.readLong();
        senderUid = in.readString();
        status = in.readInt();
        msgTime = in.readLong();
        msgRead = in.readInt() != 0;
        clicked = in.readInt() != 0;
        reSend = in.readInt() != 0;
        msgContent = in.readString();
        msgKey = in.readString();
        sendMsgId = in.readString();
        mExtJson = in.readString();
        localUrl = in.readString();
    }

    /** A copy of this message (same class and fields), as the store keeps it apart from the caller's. */
    public ChatMsg copy() {
        Parcel parcel = Parcel.obtain();
        try {
            writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    public static final Creator<ChatMsg> CREATOR = new Creator<ChatMsg>() {
        @Override
        public ChatMsg createFromParcel(Parcel in) {
            String name = in.readString();
            ChatMsg msg;
            try {
                msg = (ChatMsg) Class.forName(name).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException | RuntimeException e) {
                msg = new ChatMsg();
            }
            msg.readFromParcel(in);
            return msg;
        }

        @Override
        public ChatMsg[] newArray(int size) {
            return new ChatMsg[size];
        }
    };
}
