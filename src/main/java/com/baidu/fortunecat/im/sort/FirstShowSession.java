/*
 * Parcelable row model for the top-level session list. A row is either one chat in
 * firstChatSession, or an aggregate that holds SecondShowSession children plus a summary title,
 * text, time and icon. All fields are public with no setters. writeToParcel and the Parcel
 * constructor move every field in one fixed order, which lets the session list pass a whole row to
 * SecondSessionFragment through Bundle arguments.
 */
package com.baidu.fortunecat.im.sort;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.android.imsdk.chatmessage.ChatSession;

import java.util.ArrayList;
import java.util.List;

public class FirstShowSession implements Parcelable {
    public boolean isAggregate = false;
    public ChatSession firstChatSession;
    public List<SecondShowSession> secondShowSessions = new ArrayList<>();
    /**
     * -1 means no time; the list shows a blank time for any value not above zero.
     */
    public long newMsgTime = -1;
    public String newMsgTxt = "";
    public boolean isMarkTop = false;
    public long markTopTime = -1;
    public int classType = 0;
    public String aggregateTitle = "";
    public String iconUrl = "";
    public String unconcernedRe = "已拒绝接受未关注人消息";
    public String noMsgs = "暂无消息";

    public long unreadCount = 0;

    public boolean showSetting = false;

    public boolean isReceived = true;

    /**
     * Marks the aggregate row for which the session list suppresses long-click deletion, icon
     * download and the unread count.
     */
    public final static int aggUnconcernedClassType = -100;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean goes out as one byte and reads back as true when non-zero. The constructor
        // must read every field in exactly this order, or all later fields are misread.
        dest.writeByte(this.isAggregate ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.firstChatSession, flags);
        // Read back with createTypedArrayList and SecondShowSession.CREATOR.
        dest.writeTypedList(this.secondShowSessions);
        dest.writeLong(this.newMsgTime);
        dest.writeString(this.newMsgTxt);
        dest.writeByte(this.isMarkTop ? (byte) 1 : (byte) 0);
        dest.writeLong(this.markTopTime);
        dest.writeInt(this.classType);
        dest.writeString(this.aggregateTitle);
        dest.writeString(this.iconUrl);
        dest.writeString(this.unconcernedRe);
        dest.writeString(this.noMsgs);
        dest.writeLong(this.unreadCount);
        dest.writeByte(this.showSetting ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isReceived ? (byte) 1 : (byte) 0);
    }

    public FirstShowSession() {
    }

    public FirstShowSession(Parcel in) {
        this.isAggregate = in.readByte() != 0;
        // Uses ChatSession's class loader so the SDK type can be found when unparcelling.
        this.firstChatSession = in.readParcelable(ChatSession.class.getClassLoader());
        this.secondShowSessions = in.createTypedArrayList(SecondShowSession.CREATOR);
        this.newMsgTime = in.readLong();
        this.newMsgTxt = in.readString();
        this.isMarkTop = in.readByte() != 0;
        this.markTopTime = in.readLong();
        this.classType = in.readInt();
        this.aggregateTitle = in.readString();
        this.iconUrl = in.readString();
        this.unconcernedRe = in.readString();
        this.noMsgs = in.readString();
        this.unreadCount = in.readLong();
        this.showSetting = in.readByte() != 0;
        this.isReceived = in.readByte() != 0;
    }

    public static final Parcelable.Creator<FirstShowSession> CREATOR = new Parcelable.Creator<FirstShowSession>() {
        @Override
        public FirstShowSession createFromParcel(Parcel source) {
            return new FirstShowSession(source);
        }

        @Override
        public FirstShowSession[] newArray(int size) {
            return new FirstShowSession[size];
        }
    };
}
