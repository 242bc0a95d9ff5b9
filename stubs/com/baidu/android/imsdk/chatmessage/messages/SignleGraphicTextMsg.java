// Stand-in for the IM SDK's single picture-and-text card message.
package com.baidu.android.imsdk.chatmessage.messages;


public class SignleGraphicTextMsg extends ChatMsg {
    public SignleGraphicTextMsg() {
        super(8);
    }

    public String getTitle() {
        return contentString("title");
    }

    public String getDigest() {
        return contentString("digest");
    }

    public String getCover() {
        return contentString("cover");
    }

    /** The covers as a JSON array text. */
    public String getCovers() {
        return contentString("covers");
    }

    public int getSubType() {
        return contentJson().optInt("subtype", 0);
    }

    @Override
    public String getRecommendDescription() {
        return getTitle();
    }
}
