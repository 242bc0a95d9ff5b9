/*
 * Parcelable model for one chat inside an aggregate row: its ChatSession plus time, last text, pin
 * state and unread count. It travels inside FirstShowSession's typed list, so writeToParcel and
 * the Parcel constructor must keep the same field order.
 */
package com.baidu.fortunecat.im.sort;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.android.imsdk.chatmessage.ChatSession;

public class SecondShowSession implements Parcelable {
    public boolean isAggregate = false;
    public ChatSession chatSession;
    /**
     * -1 stands for no time, as in the matching field of FirstShowSession.
     */
    public long newMsgTime = -1;
    public String newMsgTxt = "";
    public boolean isMarkTop = false;
    public long markTopTime = -1;
    public long unreadCount = 0;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Seven values in a fixed order. The constructor below reads them back in the same
        // sequence, with booleans as single bytes.
        dest.writeByte(this.isAggregate ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.chatSession, flags);
        dest.writeLong(this.newMsgTime);
        dest.writeString(this.newMsgTxt);
        dest.writeByte(this.isMarkTop ? (byte) 1 : (byte) 0);
        dest.writeLong(this.markTopTime);
        dest.writeLong(this.unreadCount);
    }

    public SecondShowSession() {
    }

    public SecondShowSession(Parcel in) {
        this.isAggregate = in.readByte() != 0;
        // Read with ChatSession's class loader so the SDK type can be recreated.
        this.chatSession = in.readParcelable(ChatSession.class.getClassLoader());
        this.newMsgTime = in.readLong();
        this.newMsgTxt = in.readString();
        this.isMarkTop = in.readByte() != 0;
        this.markTopTime = in.readLong();
        this.unreadCount = in.readLong();
    }

    public static final Parcelable.Creator<SecondShowSession> CREATOR = new Parcelable.Creator<SecondShowSession>() {
        @Override
        public SecondShowSession createFromParcel(Parcel source) {
            return new SecondShowSession(source);
        }

        @Override
        public SecondShowSession[] newArray(int size) {
            return new SecondShowSession[size];
        }
    };
}
