// Stand-in for the IM SDK's voice message (address, format and duration in seconds).
package com.baidu.android.imsdk.chatmessage.messages;


public class AudioMsg extends ChatMsg {
    public AudioMsg() {
        super(2);
    }

    public String getRemoteUrl() {
        return contentString("url");
    }

    public void setRemoteUrl(String url) {
        putContent("url", url);
    }

    public void setContent(String url, int format, int duration) {
        putContent("url", url);
        putContent("format", format);
        putContent("duration", duration);
    }

    public int getDuration() {
        return contentJson().optInt("duration", 0);
    }

    @Override
    public String getRecommendDescription() {
        return "[语音]";
    }
}
