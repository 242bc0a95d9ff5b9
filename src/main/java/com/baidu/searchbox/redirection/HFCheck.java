/*
 * Decides where a requested URL should go: a normalized form of the URL, or an error page when its
 * host is on a blacklist. At class load, loadData fills the blacklist from a local cache and the
 * error page from stored preferences. If the list is still empty and no update has run in this
 * process, getRedirectUrl falls back to a decrypted asset bundled with the app. saveJsonData
 * persists a new list and error page, then swaps the in-memory list. All changes to the shared
 * list happen under the class lock, and each blacklist hit emits a UBC event.
 */
package com.baidu.searchbox.redirection;

import android.content.res.AssetManager;

import com.baidu.android.util.io.StreamUtils;
import com.baidu.pyramid.runtime.service.ServiceManager;
import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.searchbox.encrypt.decrypt.EncryptDecryptUtils;
import com.baidu.searchbox.schemedispatch.SchemeSpUtil;
import com.baidu.searchbox.utils.CheckListUtils;
import com.baidu.ubc.UBCManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HFCheck extends BaseUpdateProcessor {

    /**
     * Shared blacklist, never reassigned: every writer clears and refills it while holding the
     * HFCheck class lock, so readers synchronized on the class see either the old list or the new
     * one.
     */
    private static List<String> sBlackList = new ArrayList<>(); //地址黑名单
    private static final String HF_PRESET_FILE_NAME = "hf_blacklist.json";

    private static final String HF_ERROR_PAGE = "errorpage";
    private static final String HF_ERROR_PAGE_FILENAME = "hf_errorpage";

    private static final String HF_BLACK_LIST = "blacklist";
    private static final String HF_BLACK_LIST_FILENAME = "hf_blacklist";
    private static final String TAG = "HFCheck";
    private static final String HF_ERROR_PAGE_DEFAULT = "http://m.search.example/error.jsp";
    /**
     * 跳转至错误提示页面时的ubc上报id
     */
    private static final String HF_UBC = "768";
    /**
     * Only loadData assigns this, so a page saved by saveJsonData takes effect after the next
     * class load in a later process.
     */
    public static String sErrorPage =  HF_ERROR_PAGE_DEFAULT;
    /**
     * Set once an update has been applied in this process; it stops an empty list from being
     * refilled from the bundled asset.
     */
    private static boolean sUpdated = false;

    static {
        // Runs loadData once, on first use of the class, so the cached list is in memory before
        // any lookup.
        loadData();
    }


    /**
     * 获取缓存在本地的黑名单列表
     */
    private static void getCacheRedirectUrl() {
        InputStream inputStream = null;
        try {
            // The asset holds encrypted JSON; it is decrypted with the shared key and IV before
            // parsing.
            inputStream = AppRuntime.getAppContext().getAssets().open(HF_PRESET_FILE_NAME, AssetManager.ACCESS_UNKNOWN);
            String originStr = StreamUtils.streamToString(inputStream);
            String decryptStr = CheckListUtils.decrypt(originStr, EncryptDecryptUtils.getKey(), EncryptDecryptUtils.getIv());
            JSONObject jsonObject = new JSONObject(decryptStr);
            // If the key is absent this is null, and length() throws; the catch below swallows
            // that and the in-memory list keeps its contents.
            JSONArray jsonArray = jsonObject.optJSONArray("blacklist");
            // The full list is built before taking the lock, so the shared list is replaced in one
            // locked step.
            List<String> blackList = new ArrayList<>();
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                blackList.add(jsonArray.optString(i));
            }
            synchronized (HFCheck.class) {
                sBlackList.clear();
                sBlackList.addAll(blackList);
            }
        } catch (Exception e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 获取地址对应的跳转地址
     *
     * @param url 原始地址
     * @return 命中黑名单时返回错误提示页，否则返回清洗后的地址
     */
    public static synchronized String getRedirectUrl(String url) {
        // An empty list falls back to the bundled asset, unless an update in this process set
        // the list, since an empty update means every host was removed.
        if (sBlackList.size() == 0 && !sUpdated) {
            getCacheRedirectUrl();
        }
        /**清洗url格式，添加scheme*/
        String dstUrl = CheckListUtils.addSchemeIfNeed(CheckListUtils.fixUrl(url).trim());
        // A hit reports the event and returns sErrorPage; a miss returns the normalized URL rather
        // than the caller's original string.
        if (CheckListUtils.checkInHostList(dstUrl, sBlackList)) {
            ubcHF();
            return sErrorPage;
        }else {
            return dstUrl;
        }

    }

    /**
     * 缓存过热黑名单、错误提示页至内存，读取初次启动逻辑
     */
    private static synchronized void loadData() {
        // Reads both values back from the storage that saveJsonData writes, using the default page
        // when nothing is stored yet.
        sErrorPage = SchemeSpUtil.getInstance().getString(HF_ERROR_PAGE_FILENAME, HF_ERROR_PAGE_DEFAULT);
        sBlackList.clear();
        sBlackList.addAll(CheckListUtils.readCache(HF_BLACK_LIST_FILENAME));
    }

    @Override
    public boolean saveJsonData(JSONObject jsonContent) {
        // optString gives the default page when the key is absent, and that value is stored. sErrorPage
        // itself is only re-read by loadData.
        String errorPage = jsonContent.optString(HF_ERROR_PAGE, HF_ERROR_PAGE_DEFAULT);
        JSONArray jsonArray = jsonContent.optJSONArray(HF_BLACK_LIST);
        // A missing array is rejected so the current list survives, while an empty array is
        // accepted and clears it.
        if (jsonArray == null) {
            return false;
        }//url为null认为无效；jsonArray可能为空，代表已删除所有黑名单hosts

        List<String> blackList = new ArrayList<>();
        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            blackList.add(jsonArray.optString(i));
        }
        // The cache is written first; if that write fails, neither the stored error page nor the
        // in-memory list changes.
        boolean isCacheSuccess = CheckListUtils.writeCache(blackList, HF_BLACK_LIST_FILENAME);
        if (isCacheSuccess) {
            SchemeSpUtil.getInstance().putString(HF_ERROR_PAGE_FILENAME, errorPage);
            synchronized (HFCheck.class) {
                sBlackList.clear();
                sBlackList.addAll(blackList);
                sUpdated = true;
            }
            return true;
        } else {
            return false;
        }
    }


    public static boolean saveData(JSONObject jsonContent) {
        // Runs the inherited saveStringData on a new instance; that is how a static caller reaches
        // the saveJsonData override.
        return new HFCheck().saveStringData(jsonContent);
    }

    /**
     * Reports one blacklist hit to UBC under event id HF_UBC, with fixed from/value fields.
     */
    private static void ubcHF() {
        HashMap<String,String> map = new HashMap<>();
        map.put("from", "search");
        map.put("value", "show");
        UBCManager ubcManager = ServiceManager.getService(UBCManager.SERVICE_REFERENCE);
        ubcManager.onEvent(HF_UBC,map);
    }

}
