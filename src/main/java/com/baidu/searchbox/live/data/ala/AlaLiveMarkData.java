package com.baidu.searchbox.live.data.ala;

/** A mark (medal, gift) drawn before a chat line: its image, and whether its width follows the image. */
public class AlaLiveMarkData {
    public String mark_pic;
    public boolean isWidthAutoFit;
}
