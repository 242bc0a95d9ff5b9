// Stand-in for the IM SDK's notice (alert) message.
package com.baidu.android.imsdk.chatmessage.messages;


public class AlertMsg extends ChatMsg {
    public AlertMsg() {
        super(0);
    }

    public String getText() {
        return contentString("text");
    }
}
