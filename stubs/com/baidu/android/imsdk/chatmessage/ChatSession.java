// Stand-in for the IM SDK's chat session: one contact (user, group or public account) with its last
// message, unread count and marks (name, icon and last message empty, never null, until set). Parcelable so that
// the session list can keep it in saved state.
package com.baidu.android.imsdk.chatmessage;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatSession implements Parcelable {
    private int category;
    private long contacter;
    private long contacterId;
    private int chatType;
    private int classType;
    private String name = "";
    private String iconUrl = "";
    private String lastMsg = "";
    private long lastMsgTime;
    private long newMsgSum;
    private int state;
    private int markTop;
    private long markTopTime;

    public ChatSession() {
    }

    public ChatSession(int category, long contacter, int chatType) {
        this.category = category;
        this.contacter = contacter;
        this.contacterId = contacter;
        this.chatType = chatType;
    }

    public int getCategory() {
        return category;
    }

    public long getContacter() {
        return contacter;
    }

    public long getContacterId() {
        return contacterId;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public int getClassType() {
        return classType;
    }

    public void setClassType(int classType) {
        this.classType = classType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getLastMsg() {
        return lastMsg;
    }

    public void setLastMsg(String lastMsg) {
        this.lastMsg = lastMsg;
    }

    /** Seconds. */
    public long getLastMsgTime() {
        return lastMsgTime;
    }

    public void setLastMsgTime(long lastMsgTime) {
        this.lastMsgTime = lastMsgTime;
    }

    public long getNewMsgSum() {
        return newMsgSum;
    }

    public void setNewMsgSum(long newMsgSum) {
        this.newMsgSum = newMsgSum;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getMarkTop() {
        return markTop;
    }

    public void setMarkTop(int markTop) {
        this.markTop = markTop;
    }

    public long getMarkTopTime() {
        return markTopTime;
    }

    public void setMarkTopTime(long markTopTime) {
        this.markTopTime = markTopTime;
    }

    public ChatSession copy() {
        Parcel parcel = Parcel.obtain();
        try {
            writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(category);
        dest.writeLong(contacter);
        dest.writeLong(contacterId);
        dest.writeInt(chatType);
        dest.writeInt(classType);
        dest.writeString(name);
        dest.writeString(iconUrl);
        dest.writeString(lastMsg);
        dest.writeLong(lastMsgTime);
        dest.writeLong(newMsgSum);
        dest.writeInt(state);
        dest.writeInt(markTop);
        dest.writeLong(markTopTime);
    }

    public static final Creator<ChatSession> CREATOR = new Creator<ChatSession>() {
        @Override
        public ChatSession createFromParcel(Parcel in) {
            ChatSession s = new ChatSession();
            s.category = in.readInt();
            s.contacter = in.readLong();
            s.contacterId = in.readLong();
            s.chatType = in.readInt();
            s.classType = in.readInt();
            s.name = in.readString();
            s.iconUrl = in.readString();
            s.lastMsg = in.readString();
            s.lastMsgTime = in.readLong();
            s.newMsgSum = in.readLong();
            s.state = in.readInt();
            s.markTop = in.readInt();
            s.markTopTime = in.readLong();
            return s;
        }

        @Override
        public ChatSession[] newArray(int size) {
            return new ChatSession[size];
        }
    };
}
