package com.baidu.searchbox.libsimcard.helper;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.android.util.sp.PreferenceUtils;
import com.baidu.android.util.sp.SharedPrefsWrapper;
import com.baidu.searchbox.config.AppConfig;
import com.baidu.searchbox.libsimcard.model.SimCardData;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Vector;

/**
 * Keeps the SIM card observers and reports the validation result to them. The last result is kept
 * as JSON under KEY_VALIDATE_RESULT (the receiver reads the same key during peak time).
 */
public class SimCardHelper implements ISimCardHelper {
    private static final String TAG = "SimCardHelper";
    private static final boolean DEBUG = AppConfig.isDebug();
    public static final String KEY_VALIDATE_RESULT = "key_validate_resultkey";
    /** The telecom free-data switch that the cloud command (SimcardTelcomCommandListener) writes. */
    private static final String KEY_TELECOM_PREF = "key_telecom_switch";
    private Vector<ISimCardObserver> mSimCardObservers;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private static class SingletonHolder {
        private static final SimCardHelper SINGLE = new SimCardHelper();
    }

    public static SimCardHelper getInstance() {
        return SingletonHolder.SINGLE;
    }

    private SimCardHelper() {
    }

    /**
     * SIM handling is on while the cloud command has turned the telecom switch on.
     */
    public boolean isEnable() {
        return PreferenceUtils.getBoolean(KEY_TELECOM_PREF, false);
    }

    /**
     * Posts the network change to the main thread, where the status is reported again. No
     * operator validation service is named by the code, so the kept result is what is reported.
     */
    public void postNetChangeMsg() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                notifySimCardObservers();
            }
        });
    }

    /**
     * Reports the kept validation result, or an unvalidated default card when there is none.
     */
    public void notifySimCardObservers() {
        String resultStr = new SharedPrefsWrapper("").getString(KEY_VALIDATE_RESULT, "");
        if (!TextUtils.isEmpty(resultStr)) {
            try {
                notifySimCardObservers(SimCardData.parseFromServer(new JSONObject(resultStr)));
                return;
            } catch (JSONException e) {
                if (DEBUG) {
                    Log.d(TAG, "bad kept result: " + resultStr);
                }
            }
        }
        notifyObservers(false, SimCardData.parseFromServer(null));
    }

    public void notifySimCardObservers(SimCardData simCardData) {
        notifyObservers(simCardData != null, simCardData);
    }

    @Override
    public synchronized void register(ISimCardObserver observer) {
        if (observer == null) {
            return;
        }
        if (mSimCardObservers == null) {
            mSimCardObservers = new Vector<ISimCardObserver>();
        }
        mSimCardObservers.add(observer);
    }

    @Override
    public synchronized void unregister(ISimCardObserver observer) {
        if (mSimCardObservers != null && observer != null) {
            mSimCardObservers.remove(observer);
        }
    }

    @Override
    public synchronized void notifyObservers(boolean validateStatus, SimCardData simCardData) {
        if (mSimCardObservers != null) {
            for (int i = 0; i < mSimCardObservers.size(); i++) {
                mSimCardObservers.get(i).updateSimCardStatus(validateStatus, simCardData);
            }
        }
    }
}
