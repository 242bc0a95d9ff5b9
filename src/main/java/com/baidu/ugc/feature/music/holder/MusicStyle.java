package com.baidu.ugc.feature.music.holder;

/** The kinds of row on the music pages; a bean's type and the list's view type are its value(). */
public enum MusicStyle {
    COMMON(0), MENU(1), MORE(2), PACK(3), LINE(4), SELECT(5), DESCRIBE(6);

    private final int mValue;

    MusicStyle(int value) {
        mValue = value;
    }

    public int value() {
        return mValue;
    }
}
