// Stand-in for the IM SDK's customer service notice message.
package com.baidu.android.imsdk.chatmessage.messages;

public class NotifyCustomerMsg extends ChatMsg {
    public NotifyCustomerMsg() {
        super(0);
    }

    public NotifyCustomerMsg(int msgType) {
        super(msgType);
    }

    public String getText() {
        return contentString("text");
    }

    public void setText(String text) {
        putContent("text", text);
    }
}
