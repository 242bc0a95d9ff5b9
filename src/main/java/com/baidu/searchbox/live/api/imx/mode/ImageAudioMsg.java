/*
 * A mutable holder with no logic: each private field has a plain getter and setter. Nothing checks
 * the fields against type, so the image and audio values can both be set at once.
 */
package com.baidu.searchbox.live.api.imx.mode;

/**
 * An image (type 0) or a voice clip (type 1) attached to a chat message.
 */
public class ImageAudioMsg {
    /**
     * Defaults to 0, so an instance whose type was never set reads as an image.
     */
    private int type;
    /**
     * Null until set, as is thumbUrl.
     */
    private String url;
    /**
     * All sizes default to 0 until a setter runs.
     */
    private int width;
    private int heigth;
    private String thumbUrl;
    private int thurbWidth;
    private int thumbHeigth;
    /**
     * Kept as a long, unlike the int sizes above.
     */
    private long audioDuration;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeigth() { return heigth; }
    public void setHeigth(int heigth) { this.heigth = heigth; }
    public String getThumbUrl() { return thumbUrl; }
    public void setThumbUrl(String thumbUrl) { this.thumbUrl = thumbUrl; }
    public int getThurbWidth() { return thurbWidth; }
    public void setThurbWidth(int thurbWidth) { this.thurbWidth = thurbWidth; }
    public int getThumbHeigth() { return thumbHeigth; }
    public void setThumbHeigth(int thumbHeigth) { this.thumbHeigth = thumbHeigth; }
    public long getAudioDuration() { return audioDuration; }
    public void setAudioDuration(long audioDuration) { this.audioDuration = audioDuration; }
}
