package com.baidu.fortunecat.im.ui.material.widget.emojicon.emoji;

/** Page Four of the chat's emoji panel (20 emojis). */
public class PageFour {
    public static final Emojicon[] DATA = Emojicon.range(0x1F63C, 20);
}
