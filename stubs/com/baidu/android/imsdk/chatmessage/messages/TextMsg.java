// Stand-in for the IM SDK's text message.
package com.baidu.android.imsdk.chatmessage.messages;


public class TextMsg extends ChatMsg {
    public TextMsg() {
        super(0);
    }

    public String getText() {
        return contentString("text");
    }

    public void setText(String text) {
        putContent("text", text);
    }

    @Override
    public String getRecommendDescription() {
        return getText();
    }
}
