package com.baidu.fortunecat.im.ui.material.widget.emojicon.emoji;

/** Page One of the chat's emoji panel (20 emojis). */
public class PageOne {
    public static final Emojicon[] DATA = Emojicon.range(0x1F600, 20);
}
