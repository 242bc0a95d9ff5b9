/*
 * Splits the disk service's cache quotas between the media and YY caches by per-type proportions,
 * and reports them as string maps. A lazily created singleton loads the last saved proportions
 * from shared preferences at construction. The first call to any public quota or info method
 * starts a one-time server fetch, whose valid result replaces the in-memory values and is saved
 * back. Until then, or if nothing was saved, both proportions stay at -1, which leaves quotas
 * unscaled. It also runs a one-time media cache cleanup when the YY page is entered.
 */
package com.baidu.searchbox.live.storage.opt;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.baidu.pyramid.runtime.service.ServiceManager;
import com.baidu.searchbox.live.data.OnDataLoaded;
import com.baidu.searchbox.live.di.LiveSdkRuntime;
import com.baidu.searchbox.live.di.manager.ILiveSharedPreference;
import com.baidu.searchbox.live.interfaces.service.AppInfoService;
import com.baidu.searchbox.live.interfaces.service.LiveDiskService;
import com.baidu.searchbox.live.storage.LiveStorageManager;
import com.baidu.searchbox.live.storage.opt.data.StorageOptProportionData;
import com.baidu.searchbox.live.storage.opt.model.StorageOptRepository;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缓存优化帮助类
 */
public class StorageOptInfoHelper {

    /**
     * The preference value is JSON with "media" and "yy" doubles, written by requestProportion and
     * read by loadSavedProportion.
     */
    private static final String SP_KEY_PROPORTION = "live_storage_opt_proportion"; // 缓存分配比例
    /**
     * Set to true after the media cleanup in onEnterYY finishes, so later entries skip the
     * cleanup.
     */
    private static final String SP_KEY_CLEAN_MEDIA_RES = "live_storage_opt_clean_media"; // 是否清理过媒体缓存

    public static final String TYPE_MEDIA = "media"; // 媒体缓存
    public static final String TYPE_YY = "yy"; // YY缓存

    /**
     * Null when the service manager has no disk service; the level and both quotas then fall back
     * to 0.
     */
    private final LiveDiskService service; // 磁盘服务
    /**
     * Created on the first requestProportion call and reused afterwards.
     */
    private StorageOptRepository repository; // 数据仓库
    /**
     * Each map is created once and reused, so callers of getInfos receive the same map object each
     * time, refreshed in place.
     */
    private Map<String, String> mediaInfo;
    private Map<String, String> yyInfo;
    /**
     * Share of the disk quota for each type. -1 means unknown and leaves the quota unscaled, 0
     * zeroes it, and values in (0, 1] scale it.
     */
    private double mediaProportion;
    private double yyProportion;
    /**
     * Set before the fetch starts, so the fetch is made at most once per instance, even if it
     * fails or returns nothing.
     */
    private boolean hasRequestProportion;

    /**
     * 获取磁盘等级
     */
    private int getDiskLevel() {
        // Level 0 is reported when no disk service is available.
        return service != null ? service.getDiskLevel() : 0;
    }

    /**
     * 获取实例对象
     */
    public static StorageOptInfoHelper getInstance() {
        // The Holder class is initialized on first access, so the JVM creates the instance, and
        // runs its preference load, lazily and exactly once.
        return Holder.instance;
    }

    public static class Holder {
        private static final StorageOptInfoHelper instance = new StorageOptInfoHelper();

        private Holder() {}
    }

    private StorageOptInfoHelper() {
        service = ServiceManager.getService(LiveDiskService.Companion.getSERVICE_REFERENCE());
        // Loading here lets the quota methods use the saved split before the server responds.
        loadSavedProportion();
    }

    /**
     * 加载已保存的磁盘缓存分配比例信息
     */
    private void loadSavedProportion() {
        // Both values are reset to the unknown marker first, so a missing preference store, an
        // empty string or bad JSON all leave both proportions at -1.
        mediaProportion = -1.0;
        yyProportion = -1.0;
        ILiveSharedPreference preference = LiveSdkRuntime.INSTANCE.getLiveContext().getLiveSharedPreference();
        if (preference == null) return;
        String json = preference.getString(SP_KEY_PROPORTION, "");
        if (!TextUtils.isEmpty(json)) {
            JSONObject object = null;
            try {
                object = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
                // A value that cannot be parsed is cleared, so the next load does not hit the same
                // parse failure.
                LiveSdkRuntime.INSTANCE.getLiveContext().getLiveSharedPreference().putString(SP_KEY_PROPORTION, "");
            }
            if (object != null) {
                // A missing key keeps -1 for that type. Saved values are not range-checked here,
                // but the quota methods only apply values between 0 and 1.
                mediaProportion = object.optDouble(TYPE_MEDIA, -1.0);
                yyProportion = object.optDouble(TYPE_YY, -1.0);
            }
        }
    }

    /**
     * 请求磁盘缓存分配比例
     */
    private void requestProportion() {
        if (hasRequestProportion) {
            return;
        }
        hasRequestProportion = true;

        String appId = null;
        AppInfoService appInfoService = ServiceManager.getService(AppInfoService.Companion.getSERVICE_REFERENCE());
        if (appInfoService != null) {
            appId = appInfoService.getLiveAppId();
        }
        if (repository == null) {
            repository = new StorageOptRepository();
        }
        // A missing app id is sent as an empty string.
        repository.fetchProportion(TextUtils.isEmpty(appId) ? "" : appId, new OnDataLoaded<StorageOptProportionData>() {
            @Override
            public void onDataLoaded(StorageOptProportionData proportionData) {
                if (proportionData == null) {
                    return;
                }
                double proportionMedia = proportionData.media;
                // Both values must lie in [0, 1]. If either is outside that range, the whole
                // response is ignored and the current proportions stay, so the pair is never half
                // updated.
                if (proportionMedia < 0 || proportionMedia > 1) {
                    return;
                }
                double proportionYy = proportionData.yy;
                if (proportionYy < 0 || proportionYy > 1) {
                    return;
                }
                mediaProportion = proportionMedia;
                yyProportion = proportionData.yy;
                // Saved in the same JSON shape that loadSavedProportion reads, so the next
                // instance starts from this split.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put(TYPE_MEDIA, mediaProportion);
                    jsonObject.put(TYPE_YY, yyProportion);
                    ILiveSharedPreference preference = LiveSdkRuntime.INSTANCE.getLiveContext().getLiveSharedPreference();
                    if (preference != null) {
                        preference.putString(SP_KEY_PROPORTION, jsonObject.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取磁盘存储信息
     *
     * @param type 指定优化类型，yy 或 media
     */
    public Map<String, String> getInfos(String type) {
        // Each call refreshes the three entries from the current level and quotas. An unknown type
        // returns null, and a null type throws NullPointerException from the string switch.
        requestProportion();
        Map<String, String> infoMap = null;
        switch (type) {
            case TYPE_MEDIA:
                if (mediaInfo == null) {
                    mediaInfo = new HashMap<>();
                }
                infoMap = mediaInfo;
                break;
            case TYPE_YY:
                if (yyInfo == null) {
                    yyInfo = new HashMap<>();
                }
                infoMap = yyInfo;
                break;
            default:
                break;
        }
        if (infoMap != null) {
            infoMap.put("fd_level", String.valueOf(getDiskLevel()));
            infoMap.put("fd_norsize", String.valueOf(getNormalQuota(type)));
            infoMap.put("fd_vipsize", String.valueOf(getVipQuota(type)));
        }
        return infoMap;
    }

    /**
     * 获取当前磁盘等级下的空间配额
     */
    public long getNormalQuota(String type) {
        requestProportion();
        // A quota of 0 or less, including the no-service case, is returned as is without scaling.
        long disKLimitSize = service != null ? service.getNormalQuota() : 0;
        if (disKLimitSize > 0) {
            switch (type) {
                case TYPE_MEDIA:
                    // A proportion of exactly 0 switches this cache off by returning a zero quota.
                    if (mediaProportion == 0) {
                        disKLimitSize = 0;
                    } else if (mediaProportion > 0 && mediaProportion <= 1) {
                        // The compound assignment multiplies as a double and truncates back to a
                        // long. A quota of 1000 with proportion 0.25 gives 250; with proportion -1
                        // this branch is skipped and 1000 is returned.
                        disKLimitSize *= mediaProportion;
                    }
                    break;
                case TYPE_YY:
                    if (yyProportion == 0) {
                        disKLimitSize = 0;
                    } else if (yyProportion > 0 && yyProportion <= 1) {
                        disKLimitSize *= yyProportion;
                    }
                    break;
                default:
                    break;
            }
        }
        return disKLimitSize;
    }

    /**
     * 获取 vip 用户空间配额
     */
    public long getVipQuota(String type) {
        requestProportion();
        // Applies the same scaling rules as getNormalQuota, but to the VIP quota.
        long disKLimitSize = service != null ? service.getVipQuota() : 0;
        if (disKLimitSize > 0) {
            switch (type) {
                case TYPE_MEDIA:
                    if (mediaProportion == 0) {
                        disKLimitSize = 0;
                    } else if (mediaProportion > 0 && mediaProportion <= 1) {
                        disKLimitSize *= mediaProportion;
                    }
                    break;
                case TYPE_YY:
                    if (yyProportion == 0) {
                        disKLimitSize = 0;
                    } else if (yyProportion > 0 && yyProportion <= 1) {
                        disKLimitSize *= yyProportion;
                    }
                    break;
                default:
                    break;
            }
        }
        return disKLimitSize;
    }

    /**
     * 进入YY页面时
     */
    public void onEnterYY() {
        try {
            // The storage manager singleton is obtained through reflection. Any failure there, or
            // in the calls after it, is caught and only printed.
            Class<?> clazz = Class.forName("com.baidu.searchbox.live.storage.LiveStorageManager");
            Method method = clazz.getDeclaredMethod("getInstance");
            final LiveStorageManager storageManager = (LiveStorageManager) method.invoke(null);
            // Forwarded on every entry, before the one-time cleanup check.
            storageManager.onEnterYY();
            final ILiveSharedPreference sp = LiveSdkRuntime.INSTANCE.getLiveContext().getLiveSharedPreference();
            if (sp == null) return;
            // The cleanup runs only while the flag is unset; without a preference store it is
            // skipped entirely.
            if (sp.getBoolean(SP_KEY_CLEAN_MEDIA_RES, false)) {
                return;
            }
            AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    // Deletion runs off the main thread. The flag is written in onPostExecute,
                    // which AsyncTask runs on the main thread after doInBackground returns.
                    storageManager.clearMediaCleanableFiles();
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    if (sp != null) {
                        sp.putBoolean(SP_KEY_CLEAN_MEDIA_RES, true);
                    }
                }
            };
            // execute uses AsyncTask's default serial executor.
            asyncTask.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
