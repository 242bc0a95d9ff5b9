// Stand-in for the IM SDK's template message.
package com.baidu.android.imsdk.chatmessage.messages;


public class TempletMsg extends ChatMsg {
    public TempletMsg() {
        super(12);
    }
}
