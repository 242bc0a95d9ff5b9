/*
 * Starts Swan app pre-downloads and hands each request to PMS. Requests can come from feed
 * exposure JSON, a single app id, a launch scheme or origin JSON, a scene's configured list, or an
 * explicit batch. Each path that talks to the network first checks the stored network switch
 * through isCurrentNetOK, and the game type must also pass the A/B gate in isEnablePreDownload.
 * Candidates are filtered by PreDownloadUtils before a request is built, so an empty filtered set
 * ends the call without any request. The main-and-sub-package path keeps a per-call map from app
 * id to page paths and writes download records from it as PMS callbacks arrive; a successful feed
 * download of the swan type then fires a prefetch event.
 */
package com.baidu.swan.apps.core.aps.preload;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.swan.apps.SwanAppLibConfig;
import com.baidu.swan.apps.core.pms.BatchDownloadCallback;
import com.baidu.swan.apps.core.pms.SwanAppBatchDownloadCallback;
import com.baidu.swan.apps.core.pms.preload.PreDownloadUtils;
import com.baidu.swan.apps.core.prefetch.PrefetchEvent;
import com.baidu.swan.apps.core.prefetch.SwanAppPrefetchManager;
import com.baidu.swan.apps.env.statistic.PurgerStatistic;
import com.baidu.swan.apps.ioc.SwanAppRuntime;
import com.baidu.swan.apps.network.SwanAppNetworkUtils;
import com.baidu.swan.apps.storage.sp.SwanAppSpHelper;
import com.baidu.swan.apps.util.SwanAppExecutorUtils;
import com.baidu.swan.apps.util.SwanAppJSONUtils;
import com.baidu.swan.apps.util.SwanAppUrlUtils;
import com.baidu.swan.apps.util.SwanDefaultPackageChecker;
import com.baidu.swan.pms.PMS;
import com.baidu.swan.pms.model.PMSError;
import com.baidu.swan.pms.model.PMSPkgSub;
import com.baidu.swan.pms.network.response.PMSGetPkgListResponse;
import com.baidu.swan.pms.network.reuqest.PMSGetPkgListRequest;
import com.baidu.swan.pms.network.reuqest.PMSGetPkgListRequest.PkgItem;
import com.baidu.swan.pms.network.reuqest.PMSGetSubPkgListRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SwanApp预下载
 */
public final class SwanAppPreDownload implements PurgerStatistic {
    public static final String APP_TYPE_SWAN = "swan";
    public static final String APP_TYPE_SWAN_GAME = "swangame";

    /**
     * A/B switch key read by isEnablePreDownload, and consulted only for the swangame type.
     */
    public static final String SWAN_GAME_PRE_DOWNLOAD_SWITCH = "swan_game_feed_predownload";
    /**
     * Preference key holding one of the NetConfig values; every reader defaults it to
     * NetConfig.PREDOWNLOAD_NET_ALL, so an unset preference allows any network.
     */
    public static final String PREDOWNLOAD_NETWORK_SWITCH = "predownload_network_switch";
    private static final boolean DEBUG = SwanAppLibConfig.DEBUG;
    private static final String KEY_EXT = "ext";
    private static final String KEY_APP_SCHEMA = "schema";
    private static final String KEY_APP_ID = "appid";
    private static final String KEY_APP_SCENE = "scene";
    private static final String KEY_APP_TYPE = "apptype";
    private static final String KEY_FROM = "from";

    /**
     * Values of the game A/B switch: 1 allows any network, 2 allows Wi-Fi only, and 0 (also the
     * default when unset) or any other value falls through to false.
     */
    private static final int AB_PRE_DOWNLOAD_DISABLE = 0;
    private static final int AB_PRE_DOWNLOAD_NORMAL = 1;
    private static final int AB_PRE_DOWNLOAD_WIFI = 2;

    /**
     * Scheme, authority and query names matched by preDownloadSwanAppByLauchScheme when it pulls
     * an app id out of a launch URI.
     */
    private static final String LAUNCH_SCHEME = "baiduboxapp";
    private static final String LAUNCH_TYPE_SWAN = "swan";
    private static final String LAUNCH_TYPE_SWANGAME = "swangame";
    private static final String LAUNCH_PARAMS = "params";
    private static final String LAUNCH_PARAM_APPID = "appid";
    private static final String TAG = "SwanPreDownload";

    /**
     * 下载回调
     */
    public interface DownloadCallback {

        /**
         * 解析原生曝光返回的json失败
         */
        int DOWNLOAD_ERROR = 0;
        /**
         * 配置解析成功，但是存在差异
         */
        int ON_CONFIGURATION_CHANGED = 1;
        /**
         * 存在无法下载的小程序
         */
        int ON_ITEM_FILTERED = 2;
        /**
         * 获取小程序信息失败
         */
        int DOWNLOAD_INFO_GET_FAILED = 3;
        /**
         * 解压并安装失败
         */
        int UNZIP_FAILED = 4;
        /**
         * 更新数据库失败
         */
        int UPDATE_DB_FAILED = 5;
        /**
         * 网络异常
         */
        int NET_INVALID = 6;

        /**
         * 预下载成功
         */
        void preDownloadSuccess();

        /**
         * @param errorCode 错误码
         */
        void preDownloadFailed(int errorCode);

        /**
         * 无效AppId
         */
        void swanAppIdInvalid();
    }

    /**
     * 网络的配置
     */
    public interface NetConfig {
        /**
         * WiFi
         */
        String PREDOWNLOAD_NET_WIFI_ONLY = "0";
        /**
         * 任意网络
         **/
        String PREDOWNLOAD_NET_ALL = "1";
        /**
         * 禁止下载
         **/
        String PREDOWNLOAD_NET_NO = "2";
    }

    /**
     * Preload swan app by feed, this method need data.
     *
     * @param dataJson The data json string.
     */
    public static void preDownloadSwanAppByFeed(String dataJson, final String scene, final boolean type) {
        if (DEBUG) {
            Log.d(TAG, "preDownloadSwanAppByFeed jsonString: " + dataJson);
        }

        // An empty string ends the call before parsing, and no callback is involved.
        if (TextUtils.isEmpty(dataJson)) {
            return;
        }

        // Expected shape is like
        // {"appid":"a1","apptype":"swan","ext":{"schema":"...","scene":"..."}}, where only appid
        // is required.
        JSONObject response = SwanAppJSONUtils.parseString(dataJson);

        final String appId = response.optString(KEY_APP_ID);

        // A missing or empty appid also returns silently.
        if (TextUtils.isEmpty(appId)) {
            return;
        }

        // ext is optional; its schema selects the page to pre-download, and the whole object is
        // kept for the prefetch after success.
        final JSONObject extObject = response.optJSONObject(KEY_EXT);
        // A missing apptype counts as "swan", which is the only type that prefetches below.
        final String appType = response.optString(KEY_APP_TYPE, "swan");
        String path = extObject != null ? extObject.optString(KEY_APP_SCHEMA) : null;
        // Only success is overridden, so failures go to SimplePreDownloadCallback and are logged
        // in debug builds. Because preDownloadSwanAppCompat reports success at once when type is
        // true, a click leads straight to the prefetch without downloading anything.
        SwanAppPreDownload.preDownloadSwanAppCompat(appId, appType, scene, type, path, new SimplePreDownloadCallback() {
            @Override
            public void preDownloadSuccess() {
                // Games are downloaded but never prefetched.
                if (TextUtils.equals(appType, "swan")) {
                    SwanAppPreDownload.prefetchSwanAppData(appId, extObject, type);
                }
            }
        });
    }

    /**
     * 预下载小程序
     *
     * @param appId  predownload swan appid
     * @param scene  from type
     * @param appType swan or swanGame
     */
    public static void preDownloadSwanAppById(String appId, String scene, String appType) {
        if (TextUtils.isEmpty(appId)) {
            return;
        }

        //网络配置
        String netConfig = SwanAppSpHelper.getInstance()
                .getString(PREDOWNLOAD_NETWORK_SWITCH, NetConfig.PREDOWNLOAD_NET_ALL);
        // Unlike the batch paths, a rejected network here returns silently because there is no
        // callback to notify.
        if (!isCurrentNetOK(netConfig)) {
            return;
        }

        List<PkgItem> list = new ArrayList<>();
        list.add(new PkgItem(appId));

        // Only the items returned by PreDownloadUtils.shouldDownloadItemSet are requested; an
        // empty result means the single app was filtered out.
        List<PkgItem> downloadSet = PreDownloadUtils.shouldDownloadItemSet(list);
        if (downloadSet.isEmpty()) {
            return;
        }

        PMSGetPkgListRequest request = new PMSGetPkgListRequest(downloadSet,
                SwanDefaultPackageChecker.getInstance());
        request.setScene(scene);
        // from is fixed to "1" on every request built in this class, while scene carries the
        // caller's value.
        request.setFrom("1");

        // Scene "1" is treated as feed and records install source 6; any other scene, null
        // included, records 7.
        boolean isFeed = "1".equals(scene);
        PMS.getPackageList(request, new SwanAppBatchDownloadCallback()
                .recordInstallSrc(isFeed ? 6 : 7));
    }

    /**
     * 预拉取main包与指定的subpkg
     *
     * @param appId the app id
     * @param path  the swan app main page
     * @param scene the scene
     */
    public static void preDownloadMainAndSubPackage(@NonNull String appId,
                                                    @Nullable String path, @Nullable String scene,
                                                    DownloadCallback preDownloadCallback) {
        // A null or empty path leaves the item without paths, so the batch method handles the
        // whole app rather than one page.
        PMSGetSubPkgListRequest.SubPkgItem item = new PMSGetSubPkgListRequest.SubPkgItem(appId);
        if (!TextUtils.isEmpty(path)) {
            item.setPaths(new String[]{path});
        }
        // Wraps the single item so it shares the batch method's network check, record keeping and
        // callback reporting.
        batchPreDownloadMainAndSubPackage(Collections.singletonList(item), scene, preDownloadCallback);
    }

    /**
     * 批量预加载小程序的Main包与指定的Sub
     *
     * @param list                 the SubPkgItem list
     * @param scene                a string representing the scene
     * @param preDownloadCallback  the callback
     */
    public static void batchPreDownloadMainAndSubPackage(
            @NonNull List<PMSGetSubPkgListRequest.SubPkgItem> list, @Nullable String scene,
            DownloadCallback preDownloadCallback) {
        boolean isCurNetOK = isCurrentNetOK(SwanAppSpHelper.getInstance()
                .getString(PREDOWNLOAD_NETWORK_SWITCH, NetConfig.PREDOWNLOAD_NET_ALL));
        // A rejected network skips all filtering and reports NET_INVALID in the else branch.
        if (isCurNetOK) {
            // checkMap maps app id to the paths to record on success. A null value means one
            // app-level record, and a set holds every path listed for that app, whether or not it
            // passed the filter. It is read later by the anonymous callback.
            Map<String, Set<String>> checkMap = new HashMap<>();
            List<PMSGetSubPkgListRequest.SubPkgItem> requestList = new ArrayList<>();
            for (PMSGetSubPkgListRequest.SubPkgItem subPackageItem : list) {
                if (subPackageItem == null) {
                    continue;
                }
                // Items without paths are checked at app level, and their null entry in checkMap
                // makes updateRecord write a single app-level record.
                if (subPackageItem.getPaths() == null || subPackageItem.getPaths().length == 0) {
                    //说明不限定subPkg的加载
                    if (PreDownloadUtils.shouldDownloadId(subPackageItem.getBundleId())) {
                        requestList.add(subPackageItem);
                        checkMap.put(subPackageItem.getBundleId(), null);
                    }
                } else {
                    //checkmap中保存当前分包合计的Subpath
                    Set<String> pathSet = checkMap.get(subPackageItem.getBundleId());
                    if (pathSet == null) {
                        pathSet = new HashSet<>();
                    }
                    boolean isFirst = true;
                    for (String path : subPackageItem.getPaths()) {
                        // shouldDownloadId runs for every path, but isFirst lets the item in only
                        // once. For example, with paths [p1, p2] where only p2 passes, the item is
                        // added when p2 is reached.
                        if (PreDownloadUtils.shouldDownloadId(subPackageItem.getBundleId(), path) && isFirst) {
                            //如果包内有path，说明整个包都需要下载，只需要添加一次，避免后面重复添加
                            requestList.add(subPackageItem);
                            isFirst = false;
                        }
                        // Every path is stored, even the ones shouldDownloadId rejected, so later
                        // records cover all of them.
                        pathSet.add(path);
                    }
                    // The put happens even when no path passed, so such an app can still get
                    // records from onNoPackage although it is not in the request.
                    checkMap.put(subPackageItem.getBundleId(), pathSet);
                }
            }
            // Nothing left to fetch counts as success, which lets callers such as the feed path go
            // on to prefetch.
            if (requestList.isEmpty()) {
                if (DEBUG) {
                    Log.d(TAG, "no activation can pre download");
                }

                if (preDownloadCallback != null) {
                    preDownloadCallback.preDownloadSuccess();
                }
                return;
            }
            PMSGetSubPkgListRequest request = new PMSGetSubPkgListRequest(requestList,
                    SwanDefaultPackageChecker.getInstance());

            request.setScene(scene);
            request.setFrom("1");
            boolean isFeed = "1".equals(scene);
            PMS.getPackageList(request,
                    new SwanAppBatchDownloadCallback(new BatchDownloadCallback() {

                        // Set by any per-package error other than 1010, and read only by
                        // onNoPackage to hold back the success report.
                        private boolean mHasError = false;

                        @Override
                        public void onAllPkgSuccess() {
                            // When a callback exists, success is reported here.
                            super.onAllPkgSuccess();
                            if (preDownloadCallback != null) {
                                preDownloadCallback.preDownloadSuccess();
                                return;
                            }
                        }

                        // Writes records for every app in checkMap, including apps that were
                        // filtered out of the request.
                        private void updateAllRecord() {
                            for (String appId : checkMap.keySet()) {
                                updateRecord(appId);
                            }
                        }

                        // A null or empty path set gives one app-level record; otherwise there is
                        // one record per stored path. App ids absent from checkMap are ignored.
                        private void updateRecord(@NonNull String appId) {
                            if (checkMap.containsKey(appId)) {
                                Set<String> pathSet = checkMap.get(appId);
                                if (pathSet != null && !pathSet.isEmpty()) {
                                    for (String path : pathSet) {
                                        PreDownloadUtils.recordDownloadId(appId, path);
                                    }
                                } else {
                                    PreDownloadUtils.recordDownloadId(appId);
                                }
                            }
                        }

                        @Override
                        public void onFetchError(int errorNo) {
                            super.onFetchError(errorNo);
                            // Any error other than 1010 becomes DOWNLOAD_INFO_GET_FAILED, whatever
                            // the PMS code.
                            if (preDownloadCallback != null) {
                                // 1010 is not treated as a failure
                                if (errorNo == 1010) {
                                    preDownloadCallback.preDownloadSuccess();
                                } else {
                                    preDownloadCallback.preDownloadFailed(DownloadCallback.DOWNLOAD_INFO_GET_FAILED);
                                }
                            }
                        }

                        @Override
                        public void onMainPkgSuccess(@NonNull PMSGetPkgListResponse.Item item) {
                            super.onMainPkgSuccess(item);
                            // Writes the stored path records and then an app-level record in every
                            // case, so an app that has paths ends up with both kinds.
                            updateRecord(item.bundleId);
                            PreDownloadUtils.recordDownloadId(item.bundleId);
                        }

                        @Override
                        public void onSubPkgSuccess(@NonNull PMSPkgSub subPackage) {
                            super.onSubPkgSuccess(subPackage);
                            // A sub-package success is recorded by the package's appId through the
                            // same checkMap lookup.
                            updateRecord(subPackage.appId);
                        }

                        @Override
                        public void onSingleFetchError(PMSError error) {
                            super.onSingleFetchError(error);
                            // Each failing item fires preDownloadFailed, so a batch with several
                            // failures can report failure more than once.
                            if (error.errorNo != 1010) {
                                mHasError = true;
                                if (preDownloadCallback != null) {
                                    preDownloadCallback.preDownloadFailed(DownloadCallback.DOWNLOAD_INFO_GET_FAILED);
                                }
                            }
                        }

                        @Override
                        public void onNoPackage() {
                            // Records are written before the callback runs, and even when
                            // mHasError is set.
                            updateAllRecord();
                            if (preDownloadCallback != null) {
                                //如果每个条目全都没有更新，但是无异常，则标记为成功
                                //如果有异常，说明下载真实失败，不用回调
                                if (!mHasError) {
                                    preDownloadCallback.preDownloadSuccess();
                                }
                            }
                        }
                    }).recordInstallSrc(isFeed ? 6 : 7)
            );

        } else {
            if (DEBUG) {
                Log.d(TAG, "net do not allow pre download  swan app ");

            }
            // A network that fails the stored switch is reported as NET_INVALID.
            if (preDownloadCallback != null) {
                preDownloadCallback.preDownloadFailed(DownloadCallback.NET_INVALID);
            }
        }
    }

    /**
     * 曝光之前的兼容代码，拉取预下载信息
     *
     * @param appId              appId
     * @param isClick            是否点击
     * @param schema             曝光返回的scheme跳转地址
     * @param preDownloadCallback 预下载回调
     */
    public static void preDownloadSwanAppCompat(@Nullable String appId, @Nullable String appType, @Nullable String scene,
                                                boolean isClick, @Nullable String schema,
                                                DownloadCallback preDownloadCallback) {
        if (DEBUG) {
            Log.d(TAG, "preDownloadSwanAppByFeed appId: " + appId
                    + " ,appType: " + appType
                    + " ,isClick: " + isClick
                    + ", scheme=" + schema);
        }

        // A click-type exposure skips downloading and reports success at once, so the caller's
        // success handling still runs.
        if (isClick) {
            //判断是否点击曝光
            if (preDownloadCallback != null) {
                preDownloadCallback.preDownloadSuccess();
            }
            return;
        }

        // This is checked after isClick, so a click with an empty id still reports success.
        if (TextUtils.isEmpty(appId)) {
            if (preDownloadCallback != null) {
                preDownloadCallback.swanAppIdInvalid();
            }
            return;
        }
        // A closed game switch is reported as NET_INVALID, the same code as a rejected network,
        // even when the A/B value rather than the network is what blocks.
        if (!isEnablePreDownload(appType)) {
            //只对游戏进行预下载开关判断
            if (preDownloadCallback != null) {
                preDownloadCallback.preDownloadFailed(DownloadCallback.NET_INVALID);
            }
            return;
        }

        // Any parse failure leaves path null, so the app is requested without a specific page.
        String path = null;
        if (!TextUtils.isEmpty(schema)) {
            try {
                Uri uri = Uri.parse(schema);
                if (uri != null) {
                    path = SwanAppUrlUtils.getPagePath(appId, uri, false);
                }
            } catch (Exception e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
        }
        // appId is non-empty here, which meets the @NonNull contract of
        // preDownloadMainAndSubPackage.
        SwanAppPreDownload.preDownloadMainAndSubPackage(appId, path, scene, preDownloadCallback);
    }

    /**
     * isCurrentNetOK
     *
     * @return true=当前网络符合设定的预下载要求,false=不符合
     */
    public static boolean isCurrentNetOK(String config) {
        boolean isCurrentNetOk;
        // "0" returns true only while Wi-Fi is connected, "1" always returns true, and "2", null
        // or any other value returns false.
        if (TextUtils.equals(config, NetConfig.PREDOWNLOAD_NET_WIFI_ONLY)) {
            isCurrentNetOk = SwanAppNetworkUtils.isWifiNetworkConnected(AppRuntime.getAppContext());
        } else if (TextUtils.equals(config, NetConfig.PREDOWNLOAD_NET_ALL)) {
            isCurrentNetOk = true;
        } else {
            isCurrentNetOk = false;
        }

        if (DEBUG) {
            Log.d(TAG, "SwanPredownload: current net suits for net config = " + isCurrentNetOk);
        }

        return isCurrentNetOk;
    }

    /**
     * 是否打开预下载 注意，仅在该文件中，会对游戏预下载做特殊处理
     *
     * @param requestType 请求类型 swan/swangame type
     * @return 是否打开预下载开关
     */
    private static boolean isEnablePreDownload(String requestType) {
        // Every type other than "swangame", null included, is allowed without reading the switch.
        if (!TextUtils.equals(APP_TYPE_SWAN_GAME, requestType)) {
            // 目前只对游戏预下载做处理
            return true;
        }
        // For example, switch 2 on mobile data returns false and switch 2 on Wi-Fi returns true;
        // an unset switch gives the default 0 and so false.
        int abTestPreDownloadSwitch = SwanAppRuntime.getSwanAppAbTestRuntime()
                .getSwitch(SWAN_GAME_PRE_DOWNLOAD_SWITCH, 0);
        if (AB_PRE_DOWNLOAD_NORMAL == abTestPreDownloadSwitch) {
            return true;
        }

        return AB_PRE_DOWNLOAD_WIFI == abTestPreDownloadSwitch
                && SwanAppNetworkUtils.isWifiNetworkConnected(SwanAppRuntime.getAppContext());
    }

    /**
     * 批量下载小程序
     *
     * @param list      pkgItem list to download
     * @param from      from type
     * @param callback  single download call back
     */
    public static void batchPreDownloadSwanApp(@NonNull List<PkgItem> list, @NonNull String from,
                                               @NonNull BatchDownloadCallback callback) {
        String netConfig = SwanAppSpHelper.getInstance()
                .getString(PREDOWNLOAD_NETWORK_SWITCH, NetConfig.PREDOWNLOAD_NET_ALL);

        // Unlike preDownloadSwanAppById, a rejected network is reported to the caller here.
        if (!isCurrentNetOK(netConfig)) {
            // 6 is the same value as DownloadCallback.NET_INVALID.
            callback.onFetchError(6);
            return;
        }

        List<PkgItem> pkgSet = PreDownloadUtils.shouldDownloadItemSet(list);
        if (pkgSet.isEmpty()) {
            // An empty filtered set is reported through onNoPackage, and no request is made.
            callback.onNoPackage();
            return;
        }
        PMSGetPkgListRequest reqInfo = new PMSGetPkgListRequest(pkgSet, SwanDefaultPackageChecker.getInstance());
        reqInfo.setFrom("1");
        // The caller's from string goes into scene while from is fixed to "1"; no install source
        // is recorded on this path.
        reqInfo.setScene(from);
        PMS.getPackageList(reqInfo,
                new SwanAppBatchDownloadCallback(callback));
    }

    /**
     * Batch preDownload swan app by scene.
     *
     * @param from swan scene from
     */
    public static void preDownloadSwanAppsByScene(final String from) {
        // The permission check and the list lookup run on the calling thread, and filtering and
        // the request run later on the IO executor.
        boolean canPreDownload =
                SwanAppRuntime.getBoxPrivateBehaviorRuntime().canPreDownloadSwan(from);

        if (DEBUG) {
            Log.d(TAG, "Top Entrance Pre Download: " + canPreDownload);
        }

        if (!canPreDownload) {
            return;
        }

        final List<String> preDownloadList =
                SwanAppRuntime.getBoxPrivateBehaviorRuntime().getPreDownloadList(from);

        // A null or empty list ends the call before any work is posted.
        if (preDownloadList == null || preDownloadList.size() == 0) {
            if (DEBUG) {
                Log.d(TAG, "no swan app pre download  list, scene = " + from);
            }
            return;
        }

        SwanAppExecutorUtils.postOnIO(new Runnable() {
            @Override
            public void run() {
                // Because filtering happens inside the task, an empty result just ends it with
                // nothing to report.
                List<String> downloadList = PreDownloadUtils.shouldDownloadIdSet(preDownloadList);
                if (downloadList.isEmpty()) {
                    return;
                }

                PMSGetPkgListRequest request = new PMSGetPkgListRequest(downloadList, SwanDefaultPackageChecker.getInstance());
                request.setScene(from);
                request.setFrom("1");

                // No install source is recorded here, unlike the single-id and feed paths.
                PMS.getPackageList(request,
                        new SwanAppBatchDownloadCallback());
            }
        }, "小程序预下载-批量下载");
    }

    /**
     * 根据ext中的schema与scene触发预取事件
     *
     * @param appId   appId
     * @param extObject ext json
     * @param isClick   是否是点击类型曝光
     */
    private static void prefetchSwanAppData(@NonNull String appId, @Nullable JSONObject extObject, boolean isClick) {
        // Called only after a successful feed pre-download of the swan type; a missing ext or
        // schema means there is nothing to prefetch.
        if (extObject == null) {
            return;
        }

        String schema = extObject.optString(KEY_APP_SCHEMA);
        String scene = extObject.optString(KEY_APP_SCENE);
        if (TextUtils.isEmpty(schema)) {
            return;
        }
        if (DEBUG) {
            Log.d(TAG, "prefetchSwanAppData appId: " + appId
                    + " ,schema: " + schema
                    + " ,scene: " + scene);
        }
        // state is "click" for a click exposure and "show" otherwise; scene may be empty because
        // optString returns "" for a missing key.
        PrefetchEvent preFetchEvent = new PrefetchEvent.Builder()
                .appId(appId)
                .state(isClick ? "click" : "show")
                .schema(schema)
                .scene(scene)
                .build();
        SwanAppPrefetchManager.getInstance().firePrefetchEvent(preFetchEvent);
    }

    /**
     * Preload swan app, all args come from scheme.
     *
     * @param schemeOrOrigin try to get swan app id, firstly this will try to handle as pure scheme,
     *                       if failed, will then handle the argument as origin type.
     * @param launchType     scene
     */
    public static void preDownloadSwanAppByLauchScheme(String schemeOrOrigin, String launchType) {
        // Accepts either a launch URI directly or an origin JSON that wraps one, then reduces it
        // to an app id for preDownloadSwanAppById.
        if (TextUtils.isEmpty(schemeOrOrigin)) {
            if (DEBUG) {
                Log.d(TAG, "start scheme or origin is empty");
            }
            return;
        }

        String scheme = schemeOrOrigin;
        // 非SCHEME,尝试按照ORIGIN判断.
        if (!schemeOrOrigin.trim().startsWith(LAUNCH_SCHEME)) {
            try {
                // Origin form is JSON such as {"mode":"2","url":"<scheme>"}. Any other mode, or
                // text that is not JSON, ends the call.
                JSONObject json = new JSONObject(schemeOrOrigin);
                String type = json.optString("mode");
                String cmdScheme = json.optString("url");
                if (!TextUtils.equals(type, "2")) {
                    if (DEBUG) {
                        Log.d(TAG, "start origin is wrong");
                    }
                    return;
                }

                // url may be empty, and an empty url then fails the scheme check below.
                scheme = cmdScheme;
                if (DEBUG) {
                    Log.d(TAG, "scheme from command: " + scheme);
                }
            } catch (JSONException e) {
                if (DEBUG) {
                    Log.getStackTraceString(e);
                }
                return;
            }
        }

        Uri uri = Uri.parse(scheme);
        String type = uri.getScheme();
        String launchMode = uri.getAuthority();

        if (!TextUtils.equals(type, LAUNCH_SCHEME)) {
            if (DEBUG) {
                Log.d(TAG, "Not swan launch scheme, " + scheme);
            }
            return;
        }

        // Game launches are never pre-downloaded from a scheme.
        if (TextUtils.equals(launchMode, LAUNCH_TYPE_SWANGAME)) {
            return;
        }

        String appId = null;

        if (TextUtils.equals(launchMode, LAUNCH_TYPE_SWAN)) {
            List<String> segments = uri.getPathSegments();
            if (segments != null && !segments.isEmpty()) {
                appId = segments.get(0);
            }
        } else if (launchMode != null && launchMode.startsWith("v")) {
            // versioned scheme, appid comes from the params query
            String qurey = uri.getPath();
            if (TextUtils.equals(qurey, "/swan/launch")) {
                String param = uri.getQueryParameter(LAUNCH_PARAMS);
                if (param != null) {
                    try {
                        JSONObject json = new JSONObject(param);
                        appId = json.optString(LAUNCH_PARAM_APPID);
                    } catch (JSONException e) {
                        if (DEBUG) {
                            Log.getStackTraceString(e);
                        }
                    }
                }
            }
        }

        // Any authority other than swan or one starting with "v" leaves appId null and ends here.
        if (TextUtils.isEmpty(appId)) {
            if (DEBUG) {
                Log.d(TAG, "Can not get the appid. Origin scheme: " + scheme);
            }
            return;
        } else {
            if (DEBUG) {
                Log.d(TAG, "Appid: " + appId + ". Origin scheme: " + scheme + ", scene: " + launchType);
            }
        }

        // launchType becomes the PMS scene, so "1" records the feed install source, and the type
        // argument is always swan.
        preDownloadSwanAppById(appId, launchType, LAUNCH_TYPE_SWAN);
    }

}
