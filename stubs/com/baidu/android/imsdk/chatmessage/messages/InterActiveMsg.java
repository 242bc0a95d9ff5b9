// Stand-in for the IM SDK's interaction message (template number and JSON content).
package com.baidu.android.imsdk.chatmessage.messages;


public class InterActiveMsg extends ChatMsg {
    public InterActiveMsg() {
        super(24);
    }

    public int getTemplate() {
        return contentJson().optInt("template", 0);
    }

    public String getCover() {
        return contentString("cover");
    }
}
