/*
 * Collects device, process and usage metrics for the monitoring agent, keeps running counters in
 * the "qapm_info" shared preferences, and posts a short daily-use summary to the sync endpoint. A
 * single shared instance is set up by init, which must run first: it stores the context, builds
 * the helper objects and queues, loads prefs, starts the remote config fetch and the upload timer,
 * and captures the battery intent. Counters saved across runs are moved into NetworkEventCache
 * once at init. After that, getAppInfo samples memory, CPU, storage, battery and network type on
 * demand, and uploadAppLife sends the usage count, which resets to zero after an HTTP 200.
 */
package com.baidu.qapm.agent.harvest;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.baidu.qapm.agent.AgentConstants;
import com.baidu.qapm.agent.QapmAgent;
import com.baidu.qapm.agent.info.AppIdProvider;
import com.baidu.qapm.agent.info.AppInfo2;
import com.baidu.qapm.agent.info.DeviceInfo;
import com.baidu.qapm.agent.info.ModuleInitializer;
import com.baidu.qapm.agent.info.ProcessInfoUtil;
import com.baidu.qapm.agent.config.RemoteConfigFetcher;
import com.baidu.qapm.agent.config.lifecycle.AppState;
import com.baidu.qapm.agent.util.BufferedDataList;
import com.baidu.qapm.agent.util.Logger;
import com.baidu.qapm.agent.util.StringUtils;
import com.baidu.qapm.agent.harvest.record.BaseInfoRecord;
import com.baidu.qapm.agent.harvest.record.TrafficRecord;
import com.baidu.qapm.agent.harvest.record.UserRecord;
import com.baidu.qapm.agent.request.NetworkEventCache;
import com.baidu.qapm.agent.socket.SocketHookManager;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;

public class AppLifeTracker {
    /**
     * Capacity passed to BufferedDataList when the task queue is built, both in init and lazily in
     * getTaskQueue.
     */
    private final int taskQueueCapacity = 30;
    private final int otherQueueCapacity = 20;
    private static final AppLifeTracker instance = new AppLifeTracker();
    /**
     * Static and shared by every method that reads counters; several of them load it lazily from
     * "qapm_info" if init has not yet done so.
     */
    public static SharedPreferences prefs;
    private Context mContext;
    /**
     * Built once from AgentConstants.baseUrl when the instance is created, so baseUrl must be set
     * before the class is first loaded.
     */
    private final String uploadUrl = AgentConstants.baseUrl + "/api/mobile/sync";
    private DeviceInfo deviceInfo;
    private AppInfo2 sessionManager;
    private BufferedDataList taskQueue;
    private BufferedDataList otherQueue;
    private final String userIdKey = "userId";
    private final String lastUsedTimeKey = "used_last_time";
    private String processName = "";
    private String userId = null;
    /**
     * Cached PSS in MB, refreshed by getAppUsedMemory and returned between samples.
     */
    private AtomicInteger appMemoryMb = new AtomicInteger(0);
    private int totalMemoryMb;
    private int totalStorageMb;
    /**
     * Holds AgentConstants.defaultSessionId until initializeConst replaces it with the
     * AppIdProvider value.
     */
    private String sessionId = AgentConstants.defaultSessionId;
    public static boolean running = false;
    private ActivityManager activityManager;
    /**
     * Sticky battery broadcast captured once in init; stays null if registration failed or init
     * was not run.
     */
    private Intent batteryIntent = null;

    /**
     * Loads prefs if needed and returns the stored last-used time, or 0 when none has been saved.
     */
    public long getLastUsedTime() {
        if (null == prefs)
            prefs = mContext.getSharedPreferences("qapm_info", Context.MODE_PRIVATE);
        return prefs.getLong(lastUsedTimeKey, 0);
    }

    /**
     * Requires prefs to be loaded already; a missing key reads as 0.
     */
    private int getUsedCount() {
        return prefs.getInt("used_count", 0);
    }

    /**
     * Read then write through apply, so the stored count goes up by one on each call; the count
     * goes back to 0 only after a successful upload.
     */
    public void incrementUsedCount() {
        prefs.edit().putInt("used_count", getUsedCount() + 1).apply();
    }

    private int getNetRequestCount() {
        return prefs.getInt("nt_count", 0);
    }

    private int getErrorCount() {
        return prefs.getInt("err_count", 0);
    }

    /**
     * Adds the in-memory request counter to the persisted total and zeroes the counter, e.g. 10
     * stored plus 3 pending gives 13 stored and 0 pending. The editor captures the sum before the
     * reset.
     */
    public void saveNetRequestCount() {
        SharedPreferences.Editor editor = prefs.edit().putInt("nt_count", getNetRequestCount() + NetworkEventCache.requestCount.get());
        NetworkEventCache.requestCount.set(0);
        editor.apply();
    }

    private void resetNetRequestCount() {
        prefs.edit().putInt("nt_count", 0).apply();
    }

    /**
     * Same pattern as saveNetRequestCount, folding NetworkEventCache.errorCount into "err_count".
     */
    public void saveErrorCount() {
        SharedPreferences.Editor editor = prefs.edit().putInt("err_count", getErrorCount() + NetworkEventCache.errorCount.get());
        NetworkEventCache.errorCount.set(0);
        editor.apply();
    }

    private void resetErrorCount() {
        prefs.edit().putInt("err_count", 0).apply();
    }

    /**
     * Called once from init to move counts saved in earlier runs into NetworkEventCache as a
     * TrafficRecord tagged "er_cnt". The error count goes in the sent-bytes slot and the request
     * count in the received-bytes slot. Both prefs counters are then reset, so each saved total is
     * reported only once.
     */
    private void insertNetErrData() {
        TrafficRecord trafficRecord = new TrafficRecord();
        trafficRecord.setTag(UUID.randomUUID().toString());
        trafficRecord.setTime(System.currentTimeMillis());
        trafficRecord.setSentBytes(getErrorCount());
        trafficRecord.setReceivedBytes(getNetRequestCount());
        Logger.logDebug("网络错误数据： " + getErrorCount() + "网络请求数据： " + getNetRequestCount());
        NetworkEventCache.cacheEvent(trafficRecord, "er_cnt");
        resetErrorCount();
        resetNetRequestCount();
    }

    /**
     * Builds a positional JSON array and posts it. The order of the entries matters to the
     * receiver: agent config value, app key (empty if init has not built sessionManager), version
     * string, used count, session id, user id. If an entry throws, the array built so far is still
     * sent.
     */
    public boolean uploadAppLife() {
        JSONArray bodyArray = new JSONArray();
        try {
            bodyArray.put(QapmAgent.getAgentConfiguration().h());
            bodyArray.put(sessionManager != null ? AppInfo2.getAppKey() : "");
            bodyArray.put("3.3.19");
            bodyArray.put(getUsedCount());
            bodyArray.put(sessionId);
            bodyArray.put(getUserId());
        } catch (Exception ex) {
            Logger.logError("uploadAppLife error!", ex);
        }
        return uploadData(bodyArray.toString().getBytes());
    }

    /**
     * Starts a RemoteConfigFetcher with the agent config value, app key and context; the fetcher
     * is not kept in a field.
     */
    private void startHarvestTimer() {
        new RemoteConfigFetcher(
                QapmAgent.getAgentConfiguration().h(), AppInfo2.getAppKey(), mContext).start();
    }

    /**
     * Returns the queue built in init, or creates one if init has not run; callers always receive
     * a non-null queue.
     */
    public BufferedDataList getTaskQueue() {
        if (taskQueue == null)
            taskQueue = new BufferedDataList(taskQueueCapacity, 0);
        return taskQueue;
    }

    public BufferedDataList getOtherQueue() {
        if (otherQueue == null)
            otherQueue = new BufferedDataList(otherQueueCapacity, 1);
        return otherQueue;
    }

    /**
     * Fills the BaseInfoRecord singleton with device, locale, process and session values. It needs
     * deviceInfo and sessionManager to be set, so it must run after init has built them. The value
     * passed to setAppVersion is a hex digest of the session id, the current time and a random
     * UUID, so it differs on every start.
     */
    private void initializeConst() {
        sessionId = AppIdProvider.getAppId(mContext);
        long startStamp = System.currentTimeMillis();
        String info = startStamp + UUID.randomUUID().toString();

        String appEncActivity = StringUtils.hexDigest(sessionId + info);
        BaseInfoRecord.getInstance().setAppVersion(appEncActivity);
        BaseInfoRecord.getInstance().setProcessName(QapmAgent.getAgentConfiguration().h());
        BaseInfoRecord.getInstance().setSdkVersion(android.os.Build.MODEL);
        BaseInfoRecord.getInstance().setDeviceId(android.os.Build.BRAND);
        BaseInfoRecord.getInstance().setOsVersion(android.os.Build.VERSION.RELEASE);
        BaseInfoRecord.getInstance().setModel("" + StringUtils.getSdkVersion());
        BaseInfoRecord.getInstance().setBrand(Locale.getDefault().getCountry());
        BaseInfoRecord.getInstance().setManufacturer(Locale.getDefault().getLanguage());
        BaseInfoRecord.getInstance().setProcessId(deviceInfo.getProcessId());
        BaseInfoRecord.getInstance().setSdkVersion(ProcessInfoUtil.getProcessName());
        BaseInfoRecord.getInstance().setStartTime(System.currentTimeMillis());
        BaseInfoRecord.getInstance().setChannel(sessionManager.getChannel());
        BaseInfoRecord.getInstance().setDeviceId(sessionManager.getDeviceId());
        BaseInfoRecord.getInstance().setCpuAbi(AppInfo2.getAppKey());
        BaseInfoRecord.getInstance().setUserAgent(sessionManager.getUserAgent());
        BaseInfoRecord.getInstance().setSessionId(sessionId);
        BaseInfoRecord.getInstance().setCarrier(android.os.Build.CPU_ABI);
        BaseInfoRecord.getInstance().setNetworkOperator("3.3.19");
    }

    /**
     * Resolves the user id in this order: a non-empty AgentConstants.uid, then the cached field,
     * then the default session id when there is no context, and finally the stored "userId" pref.
     * If the stored value is empty, a new random UUID is saved and reused on later calls and later
     * runs.
     */
    private String getUserId() {
        if (!TextUtils.isEmpty(AgentConstants.uid)) {
            Logger.logInfo("uid is setted " + AgentConstants.uid);
            return AgentConstants.uid;
        }
        if (userId != null)
            return userId;

        if (null == mContext)
            return AgentConstants.defaultSessionId;

        if (null == prefs)
            prefs = mContext.getSharedPreferences(
                    "qapm_info", 0);

        userId = prefs.getString(userIdKey, "");
        if (TextUtils.isEmpty(userId)) {
            userId = UUID.randomUUID().toString();
            prefs.edit().putString(userIdKey, userId).apply();
        }
        Logger.logInfo("uid is UUID " + userId);

        return userId;
    }


    /**
     * Takes one snapshot for a UserRecord. The sample array holds available system memory, app PSS
     * and total memory, all in MB. The event array holds available and total internal storage in
     * MB. The CPU rate goes through setNetworkState and the network type through setDeviceModel.
     * If sampling throws part way, the arrays keep the entries added so far.
     */
    public UserRecord getAppInfo() {
        UserRecord userRecord = new UserRecord();
        userRecord.setBatteryLevel(getBatteryLevel());
        // 在O及以上版本不采集CPU使用率
        userRecord.setNetworkState(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? 0 : getCpuRate());

        JSONArray sampleInfoArray = new JSONArray();
        JSONArray eventInfoArray = new JSONArray();
        try {
            sampleInfoArray.put(getAvailableMemory());
            int appUsedMem = getAppUsedMemory();
            Logger.logDebug("### App Used Memory = " + appUsedMem);
            sampleInfoArray.put(appUsedMem);
            sampleInfoArray.put(totalMemoryMb);
            eventInfoArray.put(getAvailableInternalStorage());
            eventInfoArray.put(totalStorageMb);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("getVariableBaseInfo error!!", e);
        }

        userRecord.setSampleArray(sampleInfoArray);
        userRecord.setEventArray(eventInfoArray);
        userRecord.setDeviceModel(getNetworkType());
        userRecord.setOs(getUserId());
        userRecord.setUserName(AgentConstants.userName);
        userRecord.setEmail(AgentConstants.email);
        userRecord.setDebuggable(AppState.isDebuggable());
        return userRecord;
    }

    private long lastMemoryTime = 0;

    // PSS of this process in MB, sampled at most every 3 seconds
    private int getAppUsedMemory() {
        // The timestamp below is updated on every call, not only when a sample is taken. Calls
        // less than 3 s apart keep returning the cached value: with calls at 0 s, 2 s and 4 s, the
        // sample is taken only at 0 s.
        long now = System.currentTimeMillis();
        if ((now - lastMemoryTime) > 3000) {
            // Without an ActivityManager this returns 0 and leaves lastMemoryTime unchanged.
            if (null == activityManager)
                return 0;
            int[] myMempid = new int[]{android.os.Process.myPid()};
            Debug.MemoryInfo[] memoryInfo = activityManager.getProcessMemoryInfo(myMempid);
            Debug.MemoryInfo info = memoryInfo[0];
            // getTotalPss is in KB, so 153600 KB is stored as 150 MB.
            if (null != info)
                appMemoryMb.set(info.getTotalPss() / 1024);
        }
        lastMemoryTime = System.currentTimeMillis();
        return appMemoryMb.get();
    }

    /**
     * Returns system-wide free memory in MB, or -1 if init has not set activityManager.
     */
    private int getAvailableMemory() {
        if (null == activityManager)
            return -1;
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(mi);
        return (int) (mi.availMem / (1024 * 1024));
    }

    private long lastTotalCpu = 0;
    private long lastProcessCpu = 0;

    /**
     * Returns the process share of total CPU jiffies since the previous call, as a percentage. On
     * the first call the baselines are read just before the deltas, so the result is usually 0.
     * Example: process delta 50 and total delta 1000 give 100 * 50 / 1000 = 5. When the total
     * delta is 0 the rate stays 0.
     */
    private int getCpuRate() {
        if (lastTotalCpu == 0 && lastProcessCpu == 0) {
            lastTotalCpu = getTotalCpu();
            lastProcessCpu = getProcessCpu();
        }
        int cpuRate = 0;
        try {
            long deTotalCpu = getTotalCpu() - lastTotalCpu;
            if (deTotalCpu != 0)
                cpuRate = (int) (100 * (getProcessCpu() - lastProcessCpu) / (deTotalCpu));
        } catch (Exception e) {
            Logger.logError("Finger out cpuRate error!!", e);
        }
        // The files are read again here to set the baseline for the next call, so the next
        // interval starts after this call.
        lastTotalCpu = getTotalCpu();
        lastProcessCpu = getProcessCpu();
        return cpuRate;
    }

    // Sums the jiffies of the aggregate cpu line in /proc/stat
    private long getTotalCpu() {
        String[] cpuInfos = null;
        try {
            BufferedReader br = new BufferedReader(
                    new InputStreamReader(new FileInputStream("/proc/stat")), 1000);
            String load = br.readLine();
            br.close();
            // The aggregate line starts with "cpu" followed by two spaces. Splitting on a single
            // space leaves an empty token at index 1, so the numeric fields start at index 2.
            if (load != null && load.contains(" ")) {
                cpuInfos = load.split(" ");
            }
        } catch (IOException e) {
            Logger.logError("IOException", e);
        } catch (Exception e) {
            Logger.logError("getTotalCpu Exception", e);
        }

        if (cpuInfos == null)
            return 0;
        try {
            // Adds user, nice, system, idle, iowait, irq and softirq, so idle time counts toward
            // the total. If the line is missing or short, the result is 0.
            return (Long.parseLong(cpuInfos[2]) + Long.parseLong(cpuInfos[3])
                    + Long.parseLong(cpuInfos[4]) + Long.parseLong(cpuInfos[6])
                    + Long.parseLong(cpuInfos[5]) + Long.parseLong(cpuInfos[7]) + Long
                    .parseLong(cpuInfos[8]));
        } catch (ArrayIndexOutOfBoundsException e) {
            Logger.logError("ArrayIndexOutOfBoundsException", e);
        } catch (Exception e) {
            Logger.logError("Exception getCpuRate", e);
        }
        return 0;
    }

    // Sums utime, stime, cutime and cstime of this process from /proc/<pid>/stat
    private long getProcessCpu() {
        long cpu = 0;
        try {
            int pid = android.os.Process.myPid();
            BufferedReader br = new BufferedReader(
                    new InputStreamReader(new FileInputStream("/proc/" + pid + "/stat")), 1000);

            String load = br.readLine();
            br.close();
            if (load != null && load.contains(" ")) {
                String[] cpuInfos = load.split(" ");
                // These zero-based indexes 13 to 16 are the 14th to 17th fields of the stat line.
                // Any read or parse failure leaves cpu at 0.
                cpu = Long.parseLong(cpuInfos[13]) + Long.parseLong(cpuInfos[14]) + Long.parseLong(cpuInfos[15]) + Long.parseLong(cpuInfos[16]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cpu;
    }

    private int getTotalMemInfo() {
        String spil = ":";
        long totalMem = 0L;
        BufferedReader br = null;
        FileReader fr = null;
        StringBuilder content = new StringBuilder();
        try {
            fr = new FileReader("/proc/meminfo");
            br = new BufferedReader(fr, 8192);
            String line = null;
            int i = 0;
            while ((line = br.readLine()) != null) {
                // Only the first line, MemTotal, is kept; the loop stops on the second pass.
                if (i++ >= 1)
                    break;
                content.append(line);
            }
        } catch (FileNotFoundException e) {
            Logger.logError("getTotalMemInfo fail.", e);
        } catch (IOException e) {
            Logger.logError("getTotalMemInfo fail.", e);
        } catch (Exception e) {
            Logger.logError("getTotalMemInfo fail.", e);
        } finally {
            try {
                if (br != null)
                    br.close();
                if (fr != null)
                    fr.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            // first line looks like "MemTotal:  <value> kB"
            if (content.toString().contains(spil)) {
                String[] strs = content.toString().split(spil);
                // Removes the trailing " kB" before parsing. Example: "      3844512 kB" gives
                // 3844512 KB, returned as 3754 MB. If parsing fails the result is 0.
                if (strs[1].length() >= 3) {
                    totalMem = Long.parseLong(strs[1].substring(0, strs[1].length() - 3).trim());
                }
            }
        } catch (Exception e) {
            Logger.logError("getTotalMemInfo fail.", e);
        }
        return (int) (totalMem / 1024);
    }

    /**
     * Block count times block size in MiB for the data partition, e.g. 1,000,000 blocks of 4096
     * bytes gives 3906. Returns -1 on failure; init reads it once into totalStorageMb.
     */
    private int getTotalInternalStorageSize() {
        long totalBytes = 0;
        try {
            File internalDir = Environment.getDataDirectory();
            StatFs iStatFs = new StatFs(internalDir.getPath());
            long iTotalBlocks = iStatFs.getBlockCount();
            long iBlockSize = iStatFs.getBlockSize();
            totalBytes = iBlockSize * iTotalBlocks / (1024 * 1024);
        } catch (Exception e) {
            Logger.logError("getTotalInternalStorageSize error!", e);
            return -1;
        }
        return (int) totalBytes;
    }

    /**
     * Same calculation as the total but with available blocks; returns -1 on failure.
     */
    private int getAvailableInternalStorage() {
        long availableBytes = 0;
        try {
            File internalDir = Environment.getDataDirectory();
            StatFs iStatFs = new StatFs(internalDir.getPath());
            long iAvailableBlocks = iStatFs.getAvailableBlocks();
            long iBlockSize = iStatFs.getBlockSize();
            availableBytes = iBlockSize * iAvailableBlocks / (1024 * 1024);
        } catch (Exception e) {
            return -1;
        }
        return (int) availableBytes;
    }

    /**
     * Returns "WIFI", "2G", "3G" or "4G" for connected Wi-Fi or mobile networks, and "UNKNOWN" for
     * mobile subtypes not listed. It returns "N/A" when there is no context, no active network,
     * the network is not connected, or the network is some other connected type.
     */
    private String getNetworkType() {
        if (null == mContext)
            return "N/A";
        String subtypeInfo = "N/A";
        ConnectivityManager connectMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectMgr.getActiveNetworkInfo();
        if (info == null)
            return subtypeInfo;
        try {
            String type = "N/A";
            if (info.isConnected()) {
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    type = "WIFI";
                } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    String subtypeName = info.getSubtypeName();
                    switch (info.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            type = "2G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            type = "3G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            type = "4G";
                            break;
                        default:
                            // Subtypes with no constant in the cases above are matched by name;
                            // only these three names count as 3G.
                            if (subtypeName != null && (subtypeName.equalsIgnoreCase("TD-SCDMA")
                                    || subtypeName.equalsIgnoreCase("WCDMA")
                                    || subtypeName.equalsIgnoreCase("CDMA2000"))) {
                                type = "3G";
                            } else {
                                type = "UNKNOWN";
                            }
                    }
                }
            }
            subtypeInfo = type;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return subtypeInfo;
    }

    /**
     * Unlike getLastUsedTime, this checks for a null context before loading prefs and logs any
     * error instead of throwing.
     */
    public void setLastUsedTime(long time) {
        try {
            if (null == prefs && null != mContext)
                prefs = mContext.getSharedPreferences("qapm_info", Context.MODE_PRIVATE);
            if (null != prefs)
                prefs.edit().putLong(lastUsedTimeKey, time).apply();
        } catch (Exception e) {
            Logger.logError("Applife setLastTime error!", e);
        }
    }

    /**
     * Reads the battery intent captured in init, so the level is the one at init time. Example:
     * level 45 on scale 50 gives 90. Returns 0 when the intent is missing or the scale is 0.
     */
    private int getBatteryLevel() {
        int batteryLevel = 0;
        try {
            if (null != batteryIntent) {
                int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                batteryLevel = scale != 0 ? (int) ((level * 100.0f) / scale) : 0;
            }
        } catch (Exception ex) {
            Logger.logError("Get Battery Error!!", ex);
        }
        return batteryLevel;
    }

    /**
     * Returns bytes, not MB, unlike the other storage helpers. Any failure gives a fallback of 5
     * MiB (5,242,880 bytes).
     */
    public static long getAvailableInternalMemorySize() {
        long availableBytes = 5 * 1024 * 1024;
        try {
            final String rootPath = Environment.getDataDirectory().getPath();
            if (rootPath == null)
                return availableBytes;
            StatFs sf = new StatFs(rootPath);
            long blockSize = sf.getBlockSize();
            long availCount = sf.getAvailableBlocks();
            availableBytes = availCount * blockSize;
            return availableBytes;
        } catch (Exception e) {
            Logger.logError("getAvailableInternalMemorySize Error!", e);
            return availableBytes;
        }
    }

    /**
     * The order of steps matters. The helpers and prefs come before anything that reads them.
     * insertNetErrData runs before new counts are saved. initializeConst needs deviceInfo and
     * sessionManager. Total memory and storage are read once here and reused by every getAppInfo.
     */
    public void init(Context context) {
        mContext = context;
        long start = System.currentTimeMillis();
        deviceInfo = new DeviceInfo(context);
        sessionManager = new AppInfo2(context);
        ModuleInitializer.initialize(context);
        activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        taskQueue = new BufferedDataList(taskQueueCapacity, 0);
        otherQueue = new BufferedDataList(otherQueueCapacity, 1);
        if (null == prefs)
            prefs = mContext.getSharedPreferences("qapm_info", Context.MODE_PRIVATE);

        int switchOn = prefs.getInt("qapm_switch", 0);
        // The socket monitor is enabled only when the stored "qapm_switch" is 1 and the SDK level
        // is at most O.
        if (switchOn == 1 && Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
            long startNT = System.currentTimeMillis();
            SocketHookManager.enableSocketMonitor();
            Logger.logXray("installNetworkMonitor cost time = " + (System.currentTimeMillis() - startNT));
        }
        startHarvestTimer();
        long startInsert = System.currentTimeMillis();
        insertNetErrData();
        Logger.logXray("insertNetErrData cost time = " + (System.currentTimeMillis() - startInsert));
        long cnst = System.currentTimeMillis();
        initializeConst();
        Logger.logXray("initializeConst cost time = " + (System.currentTimeMillis() - cnst));
        totalMemoryMb = getTotalMemInfo();
        totalStorageMb = getTotalInternalStorageSize();
        if (null == sessionManager) {
            sessionManager = new AppInfo2(mContext);
        }
        long dhTimer = System.currentTimeMillis();
        // DataUploader is first obtained with the context and app key, then the no-argument
        // getInstance starts its timer.
        DataUploader.getInstance(mContext, AppInfo2.getAppKey());
        Logger.logXray("DataHarvestTimer init cost time = " + (System.currentTimeMillis() - dhTimer));
        try {
            long ot = System.currentTimeMillis();
            DataUploader.getInstance().startTimer(true);
            Logger.logXray("DataHarvestTimer init cost time = " + (System.currentTimeMillis() - ot));
        } catch (Exception e) {
            Logger.logError("Thread Start Error!!!", e);
        }
        if (context != null) {
            try {
                long intentBattery = System.currentTimeMillis();
                IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                // With a null receiver, registerReceiver returns the last sticky
                // ACTION_BATTERY_CHANGED intent without registering for updates.
                batteryIntent = mContext.registerReceiver(null, ifilter);
                Logger.logXray("intentBattery cost time = " + (System.currentTimeMillis() - intentBattery));
            } catch (Exception e) {
                Logger.logError("registerReceiver error!!", e);
            }
        }
    }

    /**
     * Posts the bytes and returns true only for HTTP 200, which also resets the used count through
     * clear. Any other status or exception disconnects and returns false, and the count keeps
     * growing.
     */
    private boolean uploadData(byte[] data) {
        if (data == null) {
            Logger.logErrorTagged("data is null !!!!");
            return false;
        }
        HttpURLConnection connection = createConnection();
        if (null == connection)
            return false;
        try {
            OutputStream outputStream = connection.getOutputStream();
            DataOutputStream dataOutputStream = new DataOutputStream(outputStream);
            dataOutputStream.write(data);
            dataOutputStream.flush();
            dataOutputStream.close();
            outputStream.close();

            int responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                Logger.logDebug("upload appLife successed.");
                clear();
                return true;
            } else
                connection.disconnect();
            Logger.logDebug("upload appLife failed!!");
        } catch (Exception e) {
            e.printStackTrace();
            connection.disconnect();
        }
        return false;
    }

    private void clear() {
        prefs.edit().putInt("used_count", 0).apply();
    }

    /**
     * Returns bytes. Heap headroom is max heap minus used heap, capped at system free memory.
     * Example: 256 MB max with 100 MB used gives 156 MB, which a system free value of 120 MB caps
     * to 120 MB.
     */
    public static long getAvailableAppMemory(Context context) {
        long maxAppMemory = Runtime.getRuntime().maxMemory();
        long usedAppMemory = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
        long availableAppMemory = maxAppMemory - usedAppMemory;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        long availMem = memoryInfo.availMem;
        if (availableAppMemory > availMem)
            availableAppMemory = availMem;
        return availableAppMemory;
    }

    /**
     * Returns null if the URL cannot be opened. The connection is set for a POST with output only,
     * a 3-second connect timeout and a JSON content type. No read timeout is set.
     */
    private HttpURLConnection createConnection() {
        HttpURLConnection httpURLConnection = null;
        try {
            Logger.logInfo("上传日活的 url is : " + uploadUrl);
            URL url = new URL(uploadUrl);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setDoInput(false);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setConnectTimeout(3 * 1000);
            httpURLConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpURLConnection;
    }

    /**
     * instance is a static final field created when the class loads, so this returns the shared
     * object.
     */
    public static AppLifeTracker getInstance() {
        if (null != instance)
            return instance;
        return new AppLifeTracker();
    }
}
