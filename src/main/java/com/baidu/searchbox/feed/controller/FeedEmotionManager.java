/*
 * Holds a process-wide table, keyed by tab id, of image settings parsed from a JSON config, and
 * downloads the referenced PNG images into a cache subdirectory. The single instance is built
 * lazily by getsInstance. Its constructor loads the last stored JSON from preferences and passes
 * it to parseJson. Each later parseJson call with a non-null object replaces the table and the URL
 * set together. downLoadImage reads the URL set that parseJson filled, and the lookup methods read
 * the per-tab table, so callers see new data only after parseJson has run.
 */
package com.baidu.searchbox.feed.controller;

import android.text.TextUtils;

import com.baidu.searchbox.feed.FeedPreferenceUtils;
import com.baidu.searchbox.feed.util.FeedCacheFileUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import okhttp3.HttpUrl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Emotion manager. Manage some data about emotion. Download pictures, judge
 * whether to show emotion, get data etc.
 *
 */
public class FeedEmotionManager {

    private static final String REFRESH_EMOTION_SWITCH = "switch";
    private static final String REFRESH_EMOTION_LIST = "list";
    private static final String REFRESH_EMOTION_IMAGE_URL = "image_url";
    private static final String REFRESH_EMOTION_TAB = "tab_id";
    private static final String REFRESH_EMOTION_START_TIME = "start_time";
    private static final String REFRESH_EMOTION_END_TIME = "end_time";
    /**
     * Written once under the class lock in getsInstance; volatile so other threads see a fully
     * built instance.
     */
    private static volatile FeedEmotionManager sInstance;
    public static final String KEY_REFRESH_EMOTION = "pull_refresh_info";
    public static final String KEY_REFRESH_EMOTION_V = "pull_refresh_info_v";
    public static final String SUB_DIR = "emotion";


    /**
     * Distinct image URLs of every accepted entry; this is the download list for downLoadImage.
     */
    private Set<String> mImageUrls;
    /**
     * Maps tab id to its entry; when several list items name the same tab id, the later item
     * overwrites the earlier one.
     */
    private Map<String,EmotionData> mEmotionData;

    private FeedEmotionManager() {
        mEmotionData = new HashMap<>();
        mImageUrls = new HashSet<>();
        // A missing or empty stored value leaves both tables empty; malformed JSON throws
        // JSONException, which is swallowed with the same empty result.
        try {
            String emotionData = FeedPreferenceUtils.getString(KEY_REFRESH_EMOTION, "");
            if(TextUtils.isEmpty(emotionData)){
                this.parseJson(null);
            }else {
                this.parseJson(new JSONObject(emotionData));
            }
        } catch (JSONException e) {

        }
    }

    /**
     * True only for a non-empty string that OkHttp can parse as an http or https URL and that ends
     * with the case-sensitive suffix ".png".
     */
    public static boolean checkValidUrl(String url){
        return !TextUtils.isEmpty(url) && HttpUrl.parse(url) != null && url.endsWith(".png");
    }

    public static FeedEmotionManager getsInstance(){
        if(sInstance == null){
            synchronized (FeedEmotionManager.class){
                if(sInstance == null){
                    sInstance = new FeedEmotionManager();
                }
            }
        }
        return sInstance;
    }

    public void downLoadImage(){
        if(mImageUrls != null && mImageUrls.size() > 0){
            // Runs on the io scheduler: the whole cache subdirectory is deleted first so images of
            // dropped entries do not linger, then each URL is saved; an IOException on one URL is
            // printed and the loop goes on with the next.
            Observable.just(mImageUrls)
                    .doOnNext(new Action1<Set<String>>() {
                        @Override
                        public void call(Set<String> urls) {
                            FeedCacheFileUtils.deleteFile(SUB_DIR);
                            for (String url : urls) {
                                try {
                                    FeedCacheFileUtils.saveToFile(url,SUB_DIR);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }                    }
                    }).subscribeOn(Schedulers.io()).subscribe();
        }
    }

    /**
     * Times are compared in seconds, both ends inclusive: with start 100 and end 200, a current
     * second of 150 or 200 gives true and 201 gives false; a closed switch or an unknown tab id
     * gives false.
     */
    public boolean emotionCanShowById(String tabId){
        EmotionData emotionDataById = getEmotionDataById(tabId);
        long cur = System.currentTimeMillis() / 1000;
        return emotionDataById != null && emotionDataById.isOpen && emotionDataById.startTime <= cur && emotionDataById.endTime >= cur;
    }

    public EmotionData getEmotionDataById(String tabId){
        // Returns null for an empty tab id or an empty table.
        if(!TextUtils.isEmpty(tabId) && mEmotionData != null && mEmotionData.size() > 0){
            return mEmotionData.get(tabId);
        }
        return null;
    }

    public String getImageUrlById(String tabId){
        EmotionData emotionDataById = getEmotionDataById(tabId);
        if(emotionDataById == null){
            return null;
        }
        return emotionDataById.imageUrl;
    }

    /**
     * Returns true when at least one entry was accepted. A null object returns false before
     * anything is cleared, so the current table stays; any non-null object clears both tables
     * first, so an object with no usable list empties them.
     */
    public boolean parseJson(JSONObject jsonObject){
        boolean hasData = false;
        if(jsonObject == null) {
            return hasData;
        }
        mEmotionData.clear();
        mImageUrls.clear();

        JSONArray jsonArray = jsonObject.optJSONArray(REFRESH_EMOTION_LIST);
        if(jsonArray != null && jsonArray.length() > 0){
            // Items that are not objects, have no tab_id array, or lack a valid PNG URL are
            // skipped whole.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.optJSONObject(i);
                if(item == null){
                    continue;
                }
                JSONArray tabIds = item.optJSONArray(REFRESH_EMOTION_TAB);
                if(tabIds == null || tabIds.length() <= 0){
                    continue;
                }

                String imageUrl = item.optString(REFRESH_EMOTION_IMAGE_URL);
                if(!checkValidUrl(imageUrl)){
                    continue;
                }

                long startTime = item.optLong(REFRESH_EMOTION_START_TIME);
                long endTime = item.optLong(REFRESH_EMOTION_END_TIME);
                // Only a value reading "1" opens the switch; a missing field defaults to "0".
                boolean isOpen = TextUtils.equals(item.optString(REFRESH_EMOTION_SWITCH, "0"), "1");

                // Builds one entry per tab id: an item with tab_id ["a","b"] yields two entries
                // sharing the same URL, times and switch, while the URL goes into the set once.
                for (int j = 0; j < tabIds.length(); j++) {
                    EmotionData emotionData = new EmotionData();
                    emotionData.tabId = tabIds.optString(j);
                    emotionData.imageUrl = imageUrl;
                    emotionData.startTime = startTime;
                    emotionData.endTime = endTime;
                    emotionData.isOpen = isOpen;
                    // A missing time reads as 0 and fails this check, as does an end that is not
                    // after the start.
                    if(emotionData.isValidData()){
                        mEmotionData.put(emotionData.tabId,emotionData);
                        mImageUrls.add(imageUrl);
                        hasData = true;
                    }
                }
            }
        }
        return hasData;
    }

    public final static class EmotionData{
        public String imageUrl;
        public String tabId;
        public long startTime;
        public long endTime;
        public boolean isOpen;

        /**
         * Requires a valid PNG URL, a non-empty tab id, and 0 < startTime < endTime.
         */
        public boolean isValidData(){
            return checkValidUrl(imageUrl) && !TextUtils.isEmpty(tabId) && startTime > 0 && endTime > 0 && endTime > startTime;
        }
    }
}
