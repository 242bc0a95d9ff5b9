// Stand-in for the common module's Md5SoLoaderHelper: it fetches the native signing library and
// tells its observers (true: ready). No native library can be fetched for this host, so each try
// is counted and reported as not ready.
package common.utils;

import java.util.Observable;

public class Md5SoLoaderHelper extends Observable {
    /** How many times the library was asked for. */
    public static int GET_SO_COUNT = 0;
    private static final Md5SoLoaderHelper INSTANCE = new Md5SoLoaderHelper();

    private boolean mLoaded;

    private Md5SoLoaderHelper() {
    }

    public static Md5SoLoaderHelper getInstance() {
        return INSTANCE;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void tryLoad() {
        GET_SO_COUNT++;
        setChanged();
        notifyObservers(Boolean.valueOf(mLoaded));
    }
}
