package com.baidu.fortunecat.im.ui.material.widget.emojicon.emoji;

/** Page Five of the chat's emoji panel (20 emojis). */
public class PageFive {
    public static final Emojicon[] DATA = Emojicon.range(0x1F440, 20);
}
