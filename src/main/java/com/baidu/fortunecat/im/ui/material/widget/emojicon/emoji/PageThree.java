package com.baidu.fortunecat.im.ui.material.widget.emojicon.emoji;

/** Page Three of the chat's emoji panel (20 emojis). */
public class PageThree {
    public static final Emojicon[] DATA = Emojicon.range(0x1F628, 20);
}
