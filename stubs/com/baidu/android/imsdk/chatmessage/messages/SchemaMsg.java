// Stand-in for the IM SDK's message with a link.
package com.baidu.android.imsdk.chatmessage.messages;


public class SchemaMsg extends ChatMsg {
    public SchemaMsg() {
        super(0);
    }

    public String getText() {
        return contentString("text");
    }
}
