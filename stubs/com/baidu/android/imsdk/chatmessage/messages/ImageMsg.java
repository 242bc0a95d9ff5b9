// Stand-in for the IM SDK's image message (local file, uploaded address and thumbnail, upload progress).
package com.baidu.android.imsdk.chatmessage.messages;


public class ImageMsg extends ChatMsg {
    public ImageMsg() {
        super(1);
    }

    private int progress;

    public String getRemoteUrl() {
        return contentString("url");
    }

    public void setRemoteUrl(String url) {
        putContent("url", url);
    }

    public String getThumbUrl() {
        return contentString("thumbnail");
    }

    public void setThumbUrl(String url) {
        putContent("thumbnail", url);
    }

    /** The content is the image address. */
    public void setContent(String url) {
        putContent("url", url);
    }

    public void setImgWH(int width, int height) {
        putContent("w", width);
        putContent("h", height);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public String getRecommendDescription() {
        return "[图片]";
    }
}
