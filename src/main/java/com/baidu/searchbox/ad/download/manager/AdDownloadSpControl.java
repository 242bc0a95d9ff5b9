/*
 * Keeps ad download records in an in-memory map keyed by each download's unique key, and persists
 * them to SharedPreferences through AdDownloadSPManager. saveDataToCache only updates the map and
 * sets a dirty flag. Storage is read or written only when the background-thread subscriber set up
 * by registerEvent receives an AdDownloadEvent with the read or write action. Each stored entry
 * uses the key "<uniqueKey>_<updateTime>" and a JSON value, and loading discards entries older
 * than a deadline. Apart from the event callback itself, access to the map and the flag goes
 * through synchronized methods on the single instance.
 */
package com.baidu.searchbox.ad.download.manager;

import android.text.TextUtils;

import com.baidu.android.app.event.EventBusWrapper;
import com.baidu.android.util.sp.SharedPrefsWrapper;
import com.baidu.searchbox.ad.download.data.AdDownload;
import com.baidu.searchbox.ad.download.data.AdDownloadEvent;
import com.baidu.searchbox.ad.download.data.AdDownloadExtra;
import com.baidu.searchbox.feed.ad.AdRuntimeHolder;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

public class AdDownloadSpControl {
    private static final String TAG = "AdDownloadSpControl";
    /**
     * Maps a unique key (the stored key without its time suffix) to its record. Only
     * saveDataToCache and getAllData add to it.
     */
    private final HashMap<String, AdDownload> sAdDownloadMap = new HashMap<>();

    /**
     * Maximum age of a stored entry in milliseconds: 60,000 (one minute) in debug builds,
     * otherwise 1000*60*60*24*2 = 172,800,000 (two days).
     */
    private final long mDeadline = AdRuntimeHolder.DEBUG ? 60000 : 1000 * 60 * 60 * 24 * 2;

    /**
     * Set whenever the map gains or replaces a record. saveAllData writes only while it is set and
     * clears it afterwards.
     */
    private boolean isDataDirty = false;


    private AdDownloadSpControl() {
    }

    public static AdDownloadSpControl getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is created the first time getInstance touches Holder.
     */
    public static class Holder {
        private static final AdDownloadSpControl INSTANCE = new AdDownloadSpControl();

        private Holder() {
        }
    }

    /**
     * Merges stored entries into the map without clearing it first, so an in-memory record with
     * the same key is overwritten by the stored one.
     */
    private synchronized void getAllData() {
        SharedPrefsWrapper sharedPrefsWrapper = AdDownloadSPManager.getInstance();
        Map<String, String> map = (Map<String, String>) sharedPrefsWrapper.getAll();
        if (map != null && !map.isEmpty()) {
            Set<String> keys = map.keySet();
            for (String key : keys) {
                String[] keyStrings = key.split("_");
                // Keys without an underscore are skipped and left in storage.
                if (keyStrings.length >= 2) {
                    try {
                        // The last underscore-separated part is the save time. For example,
                        // "a_b_5000" gives time 5000 and map key "a_b". A non-numeric suffix
                        // throws, and that entry is skipped but not removed.
                        long time = Long.parseLong(keyStrings[keyStrings.length - 1]);

                        // With the release deadline, an entry saved three days ago (259,200,000
                        // ms) fails this test and is deleted, while one saved a day ago is loaded.
                        if (System.currentTimeMillis() - time < mDeadline) {
                            String adDownloadKey = key.substring(0, key.lastIndexOf("_"));
                            AdDownload adDownload = getBeanFromJson(map.get(key));
                            // JSON that cannot be parsed yields null, and the stored entry is
                            // deleted so it is not read again.
                            if (adDownload == null) {
                                sharedPrefsWrapper.remove(key);
                                if (AdRuntimeHolder.DEBUG) {
                                    String message = "remove adDownload == null:" + key + " " + map.get(key);
                                }
                            } else {
                                sAdDownloadMap.put(adDownloadKey, adDownload);
                                if (AdRuntimeHolder.DEBUG) {
                                    String message = "get:" + key + " " + adDownload.extra.status + "  " + map.get(key);
                                }
                            }
                        } else {
                            sharedPrefsWrapper.remove(key);
                            if (AdRuntimeHolder.DEBUG) {
                                String message = "remove:" + key;
                            }
                        }
                    } catch (NumberFormatException e) {
                        if (AdRuntimeHolder.DEBUG) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null only if parsing or building the extra throws. A valid object without
     * "ad_download" still yields an AdDownload whose fields keep their defaults.
     */
    private AdDownload getBeanFromJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject downloadJson = jsonObject.optJSONObject("ad_download");
            AdDownload adDownload = new AdDownload();
            if (downloadJson != null) {
                adDownload.packageName = downloadJson.optString("pkgname");
                adDownload.key = downloadJson.optString("key");
                adDownload.downloadUrl = downloadJson.optString("download_url");
                adDownload.updateTime = downloadJson.optLong("update_time", 0);

                adDownload.extra = AdDownloadExtra.createWithoutCheck(adDownload, downloadJson.optJSONObject("extra"));
            }
            return adDownload;
        } catch (Exception e) {
            if (AdRuntimeHolder.DEBUG) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private String getBeanToJson(AdDownload adDownload) {
        JSONObject resultJsonObj = new JSONObject();
        JSONObject downloadJsonObj = new JSONObject();
        try {
            downloadJsonObj.put("pkgname", adDownload.packageName);
            downloadJsonObj.put("download_url", adDownload.downloadUrl);
            downloadJsonObj.put("update_time", adDownload.updateTime);
            downloadJsonObj.put("key", adDownload.key);

            AdDownloadExtra extra = adDownload.extra;
            // The extra is written only when it has a uri. Entries saved without one reload with a
            // null JSON passed to createWithoutCheck.
            if (extra.uri != null) {
                downloadJsonObj.put("extra", extra.toJson());
            }
            resultJsonObj.put("ad_download", downloadJsonObj);
        } catch (JSONException e) {
            if (AdRuntimeHolder.DEBUG) {
                e.printStackTrace();
            }
            // An empty string tells saveAllData to skip this record.
            return "";
        }
        return resultJsonObj.toString();
    }

    private synchronized void saveAllData() {
        // Nothing is written when the map is empty or unchanged since the last save, so an empty
        // map leaves earlier stored entries in place.
        if (!sAdDownloadMap.isEmpty() && isDataDirty) {
            SharedPrefsWrapper sharedPrefsWrapper = AdDownloadSPManager.getInstance();
            Map<String, String> map = (Map<String, String>) sharedPrefsWrapper.getAll();

            // Every stored key is removed before rewriting, because each key embeds the update
            // time. Without this, a record saved twice would remain under both its old and its new
            // suffix.
            if (map != null && !map.isEmpty()) {
                Set<String> keys = map.keySet();
                for (String key : keys) {
                    sharedPrefsWrapper.remove(key);
                }
            }

            Map<String, AdDownload> copyMap = new HashMap<>(sAdDownloadMap);

            Set<String> keys = copyMap.keySet();
            String finalUrl;
            for (String key : keys) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                AdDownload adDownload = copyMap.get(key);
                if (adDownload == null) {
                    continue;
                }

                long adDownloadUpdateTime = adDownload.updateTime;

                // A record that never got a time is stamped now, so its key still ends in a
                // positive number that getAllData can parse and age.
                if (adDownloadUpdateTime <= 0) {
                    adDownloadUpdateTime = System.currentTimeMillis();
                }

                // For example, map key "k" with update time 1000 is stored as "k_1000".
                finalUrl = key + "_" + adDownloadUpdateTime;
                String downloadJson = getBeanToJson(adDownload);
                if (TextUtils.isEmpty(downloadJson)) {
                    continue;
                }
                sharedPrefsWrapper.putString(finalUrl, downloadJson);
                if (AdRuntimeHolder.DEBUG) {
                    String message = "save:" + finalUrl + " " + downloadJson;
                }
            }
            isDataDirty = false;
        }
    }

    /**
     * Reads only the in-memory map, which holds stored records only after an "ad_download_read"
     * event has loaded them.
     */
    public synchronized AdDownload getBeanFromSpCache(String key) {
        return sAdDownloadMap.get(key);
    }

    public void registerEvent() {
        // Storage work runs on a background thread: "ad_download_write" saves, "ad_download_read"
        // loads, and "ad_download_unregister_event" stops this subscriber. Events with any other
        // action are ignored.
        EventBusWrapper.registerOnBackgroundThread(this, AdDownloadEvent.class,
                new Action1<AdDownloadEvent>() {
                    @Override
                    public void call(AdDownloadEvent event) {
                        if (TextUtils.equals(event.action, "ad_download_write")) {
                            AdDownloadSpControl.getInstance().saveAllData();
                        } else if (TextUtils.equals(event.action, "ad_download_unregister_event")) {
                            EventBusWrapper.unregister(AdDownloadSpControl.this);
                        } else if (TextUtils.equals(event.action, "ad_download_read")) {
                            AdDownloadSpControl.getInstance().getAllData();
                        }
                    }
                });
    }

    public synchronized void saveDataToCache(AdDownload adDownload) {
        if (adDownload == null) {
            return;
        }
        String uniqueKey = adDownload.getUniqueKey();
        if (TextUtils.isEmpty(uniqueKey)) {
            return;
        }
        // An already cached record is replaced only if its isDrity flag is set; otherwise the call
        // does nothing and updateTime stays unchanged.
        if (sAdDownloadMap.containsKey(uniqueKey) && !adDownload.isDrity) {
            if (AdRuntimeHolder.DEBUG) {
                String message = "save cache:" + false + uniqueKey;
            }
            return;
        }

        // Refreshing updateTime here moves the stored key's suffix forward at the next save, which
        // restarts its expiry window.
        adDownload.updateTime = System.currentTimeMillis();
        if (AdRuntimeHolder.DEBUG) {
            String message = "save cache:" + true + uniqueKey + " " + getBeanToJson(adDownload);
        }
        sAdDownloadMap.put(uniqueKey, adDownload);
        isDataDirty = true;
        // Clearing isDrity means later calls with a record under the same key are ignored until
        // something sets the flag again.
        adDownload.isDrity = false;
    }
}
