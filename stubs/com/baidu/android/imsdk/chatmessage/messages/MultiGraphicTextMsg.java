// Stand-in for the IM SDK's multi picture-and-text card message.
package com.baidu.android.imsdk.chatmessage.messages;


public class MultiGraphicTextMsg extends ChatMsg {
    public MultiGraphicTextMsg() {
        super(9);
    }
}
