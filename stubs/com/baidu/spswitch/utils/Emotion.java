// Stand-in for the emotion panel SDK's Emotion entry: initialisation (the emotions are built in).
package com.baidu.spswitch.utils;

public final class Emotion {
    private static boolean sDebug;

    private Emotion() {
    }

    public static void init(boolean debug) {
        sDebug = debug;
    }
}
