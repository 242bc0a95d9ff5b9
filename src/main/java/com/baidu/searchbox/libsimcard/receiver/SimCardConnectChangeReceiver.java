/*
 * Reacts to connectivity-change broadcasts by either starting SIM card validation or re-notifying
 * observers. When the helper is enabled and a mobile network is connected, a peak-time check
 * decides whether to reuse a validation result cached in shared preferences instead of posting a
 * network-change message to SimCardHelper. Any other connectivity change only re-notifies
 * observers with the no-argument call.
 */
package com.baidu.searchbox.libsimcard.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.android.util.devices.NetWorkUtils;
import com.baidu.android.util.sp.SharedPrefsWrapper;
import com.baidu.searchbox.config.AppConfig;
import com.baidu.searchbox.interfere.NetworkInterfereHelper;
import com.baidu.searchbox.libsimcard.helper.SimCardHelper;
import com.baidu.searchbox.libsimcard.model.SimCardData;

import org.json.JSONException;
import org.json.JSONObject;

public class SimCardConnectChangeReceiver extends BroadcastReceiver {
    private static final String TAG = SimCardConnectChangeReceiver.class.getSimpleName();
    public static final boolean DEBUG = AppConfig.isDebug();

    public void onReceive(Context context, Intent intent) {
        // Null intents and any other action are ignored.
        if (intent != null && TextUtils.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
            if (DEBUG) {
                Log.d(TAG, "网络发生变化");
            }
            if (SimCardHelper.getInstance().isEnable() && NetWorkUtils.isMobileNetworkConnected(context)) {
                if (DEBUG) {
                    Log.d(TAG, "开始鉴权");
                }
                // During peak time a cached result is preferred over a fresh request; outside it,
                // a network-change message is posted every time.
                if (NetworkInterfereHelper.isPeakTime()) {
                    if (DEBUG) {
                        Log.d(TAG, "高峰时段,");
                    }

                    // An absent or empty cached string falls back to posting the network-change
                    // message, and so does a string that fails to parse as JSON.
                    String resultStr = new SharedPrefsWrapper("").getString("key_validate_resultkey", "");
                    if (TextUtils.isEmpty(resultStr)) {
                        SimCardHelper.getInstance().postNetChangeMsg();
                    } else {
                        try {
                            JSONObject resultJson = new JSONObject(resultStr);
                            SimCardData simCardData = SimCardData.parseFromServer(resultJson);
                            if (DEBUG) {
                                Log.d(TAG, "使用本地缓存鉴权结果,simCardData=" + simCardData.toString());
                            }
                            SimCardHelper.getInstance().notifySimCardObservers(simCardData);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            SimCardHelper.getInstance().postNetChangeMsg();
                        }
                    }

                } else {

                    SimCardHelper.getInstance().postNetChangeMsg();
                }
            } else {
                if (DEBUG) {
                    Log.d(TAG, "网络发生变化，回执状态");
                }
                // Reached when the helper is disabled or no mobile network is connected; this
                // notify call passes no SimCardData.
                SimCardHelper.getInstance().notifySimCardObservers();
            }
        }
    }
}
