// Stand-in for the IM SDK's message that tells a public account about the user's action (enter, leave, ...).
package com.baidu.android.imsdk.chatmessage.messages;

public class DuPaBInfoMsg extends ChatMsg {
    public DuPaBInfoMsg() {
        super(0);
    }

    public DuPaBInfoMsg(String thirdId, long timestamp, String ext1, String ext2, String ext3, int action) {
        super(0);
        putContent("third_id", thirdId);
        putContent("timestamp", timestamp);
        putContent("action", action);
        setMsgTime(timestamp);
    }
}
