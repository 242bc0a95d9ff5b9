package com.baidu.fortunecat.im.ui.material.widget.emojicon.emoji;

/** Page Two of the chat's emoji panel (20 emojis). */
public class PageTwo {
    public static final Emojicon[] DATA = Emojicon.range(0x1F614, 20);
}
