package com.baidu.fortunecat.im.ui.material.widget.emojicon.emoji;

/** Page Six of the chat's emoji panel (20 emojis). */
public class PageSix {
    public static final Emojicon[] DATA = Emojicon.range(0x1F493, 20);
}
