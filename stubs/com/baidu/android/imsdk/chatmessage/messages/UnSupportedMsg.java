// Stand-in for the IM SDK's message of a kind this client does not show.
package com.baidu.android.imsdk.chatmessage.messages;


public class UnSupportedMsg extends ChatMsg {
    public UnSupportedMsg() {
        super(10000);
    }

    public String getText() {
        return contentString("text");
    }
}
