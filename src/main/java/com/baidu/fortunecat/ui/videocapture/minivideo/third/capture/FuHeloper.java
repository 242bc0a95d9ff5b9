package com.baidu.fortunecat.ui.videocapture.minivideo.third.capture;

public class FuHeloper {
    /**
     * Library base name; System.loadLibrary maps it to the platform file name.
     */
    public static final String NAMA_SO_NAME = "nama";

    /**
     * Loading the library only once depends on this flag.
     */
    private static boolean sIsSoLoaded;

    public static boolean isSoLoaded() {
        // Only a successful load is cached. After a failure, the next call tries loading again.
        if (!sIsSoLoaded) {
            sIsSoLoaded = loadSo();
        }
        return sIsSoLoaded;
    }

    private static boolean loadSo() {
        try {
            System.loadLibrary(NAMA_SO_NAME);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }
}
