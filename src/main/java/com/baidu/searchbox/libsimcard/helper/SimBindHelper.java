/*
 * Tracks the SIM binding status stored in shared preferences and pushes it to registered
 * ISimBindObserver instances. A lazily initialised singleton holds a Vector of observers, and
 * register, unregister and notifyObservers all synchronize on the instance, so the list is guarded
 * by its monitor. notifySimBindObservers reads the stored flag first, then broadcasts it.
 */
package com.baidu.searchbox.libsimcard.helper;

import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.android.util.sp.SharedPrefsWrapper;
import com.baidu.searchbox.config.AppConfig;

import java.util.Vector;

public class SimBindHelper implements ISimBindHelper {
    private static final String TAG = "SimBindHelper";
    private static final boolean DEBUG = AppConfig.isDebug();
    /**
     * Created on the first non-null register call and null until then, which notifyObservers and
     * unregister treat as having no observers.
     */
    private Vector<ISimBindObserver> mSimBindObservers;

    public static final String PREF_SIM_BIND_STATUS = "pref_simcard_bindstatus";
    public static final String SIM_BIND_STATUS_YES = "1";
    public static final String SIM_BIND_STATUS_NO = "0";

    public static class SingletonHolder {
        private static final SimBindHelper SINGLE = new SimBindHelper();

        private SingletonHolder() {
        }
    }

    public static SimBindHelper getInstance() {
        return SingletonHolder.SINGLE;
    }

    private SimBindHelper() {
    }

    public boolean getSimBindStatusFromDisk() {

        // A missing preference defaults to the "no" value, so an unset status reads as unbound;
        // only the exact string "1" yields true.
        String simBindStatus = new SharedPrefsWrapper("").getString(PREF_SIM_BIND_STATUS, SIM_BIND_STATUS_NO);

        return TextUtils.equals(simBindStatus, SIM_BIND_STATUS_YES);
    }

    @Override
    public synchronized void notifyObservers(boolean isSimBindStatus) {

        if (mSimBindObservers != null) {

            // Observers are called in registration order while the lock is held; register does not
            // check for duplicates, so an observer added twice is notified twice.
            for (int i = 0; i < mSimBindObservers.size(); i++) {
                ISimBindObserver observer = mSimBindObservers.get(i);

                observer.updateSimBindStatus(isSimBindStatus);

                if (DEBUG) {
                    Log.d(TAG, "[ notifyObservers ] index:" + i + " isSimBindStatus:" + isSimBindStatus);
                }
            }

        }
    }

    public void notifySimBindObservers() {

        boolean isSimBind = getSimBindStatusFromDisk();

        notifyObservers(isSimBind);

    }

    @Override
    public synchronized void register(ISimBindObserver observer) {
        if (observer == null) {
            return;
        }
        if (mSimBindObservers == null)
            mSimBindObservers = new Vector<ISimBindObserver>();

        if (DEBUG)
            Log.d(TAG, "register:" + observer.toString());
        mSimBindObservers.add(observer);

    }

    @Override
    public synchronized void unregister(ISimBindObserver observer) {
        if (mSimBindObservers != null && observer != null) {
            if (DEBUG)
                Log.d(TAG, "register:" + observer.toString());

            mSimBindObservers.remove(observer);
        }
    }

}
