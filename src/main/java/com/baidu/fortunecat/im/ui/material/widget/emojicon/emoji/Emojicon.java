package com.baidu.fortunecat.im.ui.material.widget.emojicon.emoji;

/** One emoji of the chat's emoji panel. */
public class Emojicon {
    private final String emoji;

    public Emojicon(String emoji) {
        this.emoji = emoji;
    }

    public static Emojicon fromCodePoint(int codePoint) {
        return new Emojicon(new String(Character.toChars(codePoint)));
    }

    /** count emojis from firstCodePoint on, one page of the panel. */
    public static Emojicon[] range(int firstCodePoint, int count) {
        Emojicon[] data = new Emojicon[count];
        for (int i = 0; i < count; i++) {
            data[i] = fromCodePoint(firstCodePoint + i);
        }
        return data;
    }

    public String getEmoji() {
        return emoji;
    }
}
