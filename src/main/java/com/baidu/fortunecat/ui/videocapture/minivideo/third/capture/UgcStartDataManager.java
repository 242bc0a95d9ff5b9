/*
 * Builds and reads the JSON launch parameters for a video capture screen. structureStartData reads
 * a cached capture config string from UgcSharedPreferences and copies selected fields into a new
 * JSON object. It fills defaults for any missing buttons, countdown, music and topic page
 * addresses, adds duration limits and caller flags, and returns the string. StartData.parseJSON
 * turns such a string into a StartData through four helpers, and getCameraBtns and getCountDown
 * decode the stored array strings when called. structureStartData also overwrites public static
 * fields (time limits, photo title, isNaMusic, enterFrom) that are shared state, so each call
 * replaces the previous values.
 */
package com.baidu.fortunecat.ui.videocapture.minivideo.third.capture;

import android.text.TextUtils;

import com.baidu.hao123.framework.utils.PreferenceUtils;
import com.baidu.minivideo.plugin.capture.bean.TopicSelect;
import com.baidu.minivideo.plugin.capture.db.UgcSharedPreferences;
import com.baidu.ugc.utils.JavaTypesHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新相机入口参数控制
 */
public class UgcStartDataManager {

    /**
     * Entry codes a caller passes as defaultEnterFrom; structureStartData stores the chosen one in
     * enterFrom.
     */
    public static final int DEFAULT_ENTER_FROM_CAPTURE = 1;
    public static final int DEFAULT_ENTER_FROM_DRAFT = 2;
    public static final int DEFAULT_ENTER_FROM_EXTERNAL_MEDIA = 3;

    //最小内部存储空间200M
    public final static int MIN_SD_AVALIABLE_SIZE = 200 * 1024 * 1024;

    //相机页引导
    public static final String CONFIG_SHOOT_FOR_CASH = "shootvideo4cash";

    /**
     * Keys of the launch JSON; the default countdown is written as MIN then MAX, giving the list
     * "3", "5".
     */
    private final static String FUNC_SWITCH = "camerabtns";
    private final static String DELAY_TIME = "delaytime";
    private final static String DELAY_TIME_MAX = "5";
    private final static String DELAY_TIME_MIN = "3";
    private final static String MUSIC_URL_KEY = "music_pageurl";
    private final static String MUSIC_URL_VALUE = "https://sv.baidu.com/feedvideoui/view/videomusic";
    private final static String TOPIC_URL_KEY = "topic_pageurl";
    private final static String TOPIC_URL_VALUE = "bdminivideo://webview?params=%7B%22url_key%22%3A%22http%3A%2F%2Fsv.baidu.com%2Ffeedvideoui%2Fview%2Ftopiclist%22%7D";
    private final static String DURATION_INTERVAL = "duration";

    /**
     * These string limits are replaced by structureStartData from the cached config and fall back
     * to the matching *_DEFAULT values when a key is absent.
     */
    public static String MAX_TIME_LIMIT = "20";
    public static String MIN_TIME_LIMIT = "3";
    public static int MIN_TIME_LIMIT_INT = 3;
    public static String MAX_TIME_PHOTO_LIMIT = "600";
    public static String MIN_TIME_PHOTO_LIMIT = "3";
    public static String PHOTO_TITLE = "";
    private final static String MAX_TIME_LIMIT_DEFAULT = "20";
    private final static String MIN_TIME_LIMIT_DEFAULT = "3";

    public final static String NA_MUSIC = "is_na_music";
    /**
     * Changed by structureStartData only when the cached config has a "music" object.
     */
    public static boolean isNaMusic = false;

    public static final String COVER_CLARIFY = "cover_clarity_tip";

    public static final String HIDE_ALBUM = "hide_album";
    public static final String PUBLISH_HINT = "publish_hint";
    public static final String PRE_TAB = "pre_tab";
    public static final String PRE_LOC = "pre_loc";

    public final static String PUBLISH_TITLE_LENGTH = "publish_title_length";

    public static final String FOLLOW_TIME_PERM_SWITCH = "is_follow_time_perm_switch";
    private static final boolean IS_FOLLOW_TIME_PERM_SWITCH_DEFAULT = true;
    /**
     * Set alongside isNaMusic, so it keeps its previous value when the config has no "music"
     * object.
     */
    private static boolean isFollowTimePermSwitch = IS_FOLLOW_TIME_PERM_SWITCH_DEFAULT; //默认展示后台日期时分秒开关为true
    private final static String MAX_TIME_LIMIT_PHOTO_DEFAULT = "600";
    private final static String MIN_TIME_LIMIT_PHOTO_DEFAULT = "3";


    /**
     * camerabtns:      开关列表
     * delaytime：      倒计时时间列表
     * music_pageurl:   音乐选择页地址
     * topic_pageurl:   话题选择页地址
     */
    private final static String SOURCE_TYPE_KEY = "source_type";
    /**
     * structureStartData always writes 1 here, so its output falls back to the 20 second maximum,
     * not 300, when the durations are invalid.
     */
    private final static int SOURCE_TYPE_VALUE = 1;

    public static class StartData {
        //默认值
        public static int MIN_DURATION = 3; //默认3s，以防后台短视频时长出问题
        /**
         * Fallback limits in seconds used by setDurations when the parsed min or max is zero or
         * negative.
         */
        public static int SHORT_VIDEO_MAX_DURATION = 20;
        public static int UGC_VIDEO_MAX_DURATION = 300;

        public String camerabtns;
        public String delayTimes;
        public String musicPageUrl;
        public String topicPageUrl;
        public String coverIconUrl;
        public String coverText;
        public String coverTailText;
        public String jumpUrl;
        public boolean isHideAlbum;
        public String mPublishHint;
        public String mPreTab;
        public String mPreLoc;

        //必填属性
        public int sourceType;
        public int minDuration;
        public int maxDuration;

        //相机页引导弹窗线上配置
        public int popLimit = 0;

        //复用数据
        public ArrayList<String> mCameraBtns;
        public ArrayList<String> mCountDown;
        //音乐默认可选
        public boolean isNaMusic = true;
        public boolean isPreMixMode = true;
        public boolean isFollowTimePermSwitch = false;

        // 同步发布展示配置
        public int syncShowWhere;
        public int syncFollowShowTimes;
        public int syncIndexShowTimes;
        public int topWindowDuration;
        public int permissionTestType;

        public boolean isBaiduAR = false; // AR是否可能

        public TopicSelect topicSelect = new TopicSelect();

        /**
         * Re-parses camerabtns on every call and replaces mCameraBtns; returns null for an empty
         * string or a non-array, and optString turns non-string elements into their string form.
         */
        public ArrayList<String> getCameraBtns() {
            if(!TextUtils.isEmpty(camerabtns)) {
                mCameraBtns = new ArrayList<String>();
                JSONArray array = null;
                try {
                    array = new JSONArray(camerabtns);
                    for(int i = 0; i < array.length(); i++) {
                        mCameraBtns.add(array.optString(i));
                    }
                } catch (JSONException e) {
                    // At this point mCameraBtns already holds a new, possibly partial list even
                    // though null is returned.
                    e.printStackTrace();
                    return null;
                }
                return mCameraBtns;
            }
            return null;
        }

        /**
         * Same decoding as getCameraBtns, applied to delayTimes and cached in mCountDown.
         */
        public ArrayList<String> getCountDown() {
            if(!TextUtils.isEmpty(delayTimes)) {
                mCountDown = new ArrayList<String>();
                JSONArray array = null;
                try {
                    array = new JSONArray(delayTimes);
                    for(int i = 0; i < array.length(); i++) {
                        mCountDown.add(array.optString(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
                return mCountDown;
            }
            return null;
        }

        /**
         * The helpers catch their own errors and the opt* getters do not throw, so only a
         * malformed jsonSrc reaches the catch and yields null.
         */
        public static StartData parseJSON(String jsonSrc) {
            StartData data;
            try {
                data = new StartData();

                JSONObject obj = new JSONObject(jsonSrc);

                // setDurations runs first and reads source_type itself before choosing a fallback
                // maximum.
                setDurations(obj, data);
                setCoverTip(obj, data);
                parseShootDisplayLimit(obj, data);
                parseSyncPublish(obj, data);

                // optString returns "" for a missing key, which makes getCameraBtns and
                // getCountDown return null.
                data.camerabtns = obj.optString(FUNC_SWITCH);
                data.delayTimes = obj.optString(DELAY_TIME);
                data.musicPageUrl = obj.optString(MUSIC_URL_KEY);
                data.topicPageUrl = obj.optString(TOPIC_URL_KEY);
                data.isHideAlbum = obj.optBoolean(HIDE_ALBUM);
                data.mPublishHint = obj.optString(PUBLISH_HINT);
                data.mPreTab = obj.optString(PRE_TAB);
                data.mPreLoc = obj.optString(PRE_LOC);
                data.isNaMusic = obj.optBoolean(NA_MUSIC);
                data.isFollowTimePermSwitch = obj.optBoolean(FOLLOW_TIME_PERM_SWITCH);
                // Missing key gives 0.
                data.permissionTestType = obj.optInt("permission_type_test");

            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
            return data;
        }

        private static void parseSyncPublish(JSONObject obj, StartData startData) {
            // optString gives "" when a key is missing; that string goes to JavaTypesHelper.toInt
            // together with 3 (or 5 for the window duration).
            startData.syncShowWhere = JavaTypesHelper.toInt(obj.optString("sync_show_where"), 3);
            startData.syncFollowShowTimes = JavaTypesHelper.toInt(obj.optString("follow_show_times"), 3);
            startData.syncIndexShowTimes = JavaTypesHelper.toInt(obj.optString("index_show_times"), 3);
            startData.topWindowDuration = JavaTypesHelper.toInt(obj.optString("top_window_show_duration"), 5);
        }
    }

    /**
     * 相机引导弹窗限制
     * @param jsonObject
     * @param startData
     */
    private static void parseShootDisplayLimit(JSONObject jsonObject, StartData startData) {
        // The broad catch leaves popLimit at 0 and lets parseJSON continue if the nested object
        // misbehaves.
        try {
            //相机引导弹窗线上配置
            JSONObject shootVideoConfig = jsonObject.optJSONObject(CONFIG_SHOOT_FOR_CASH);
            if (shootVideoConfig != null) {
                // optInt gives 0 when winDisplayTimes is missing.
                startData.popLimit = shootVideoConfig.optInt("winDisplayTimes");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void  setCoverTip(JSONObject jsonObject, StartData startData){
        try {
            //封面画质引导
            JSONObject jsonValue = jsonObject.optJSONObject(COVER_CLARIFY);
            if (jsonValue != null) {
                startData.coverIconUrl = jsonValue.optString("image_url");
                startData.coverText = jsonValue.optString("middle_text");
                startData.coverTailText = jsonValue.optString("tail_text");
                startData.jumpUrl = jsonValue.optString("jump_url");
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The "duration" value is read with optString, so a nested object comes back as its JSON text
     * and is parsed again here.
     */
    private static void setDurations(JSONObject jsonObject, StartData startData) {
        try {
            startData.sourceType = jsonObject.optInt(SOURCE_TYPE_KEY);
            String duration = jsonObject.optString(DURATION_INTERVAL);
            if(!TextUtils.isEmpty(duration)) {
                JSONObject obj = new JSONObject(duration);
                // A missing or non-numeric "min" or "max" throws NumberFormatException, which the
                // catch absorbs; e.g. {"min":"5"} sets minDuration 5 and leaves maxDuration 0.
                startData.minDuration = Integer.parseInt(obj.optString("min"));
                startData.maxDuration = Integer.parseInt(obj.optString("max"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 容错处理，如果没获取到最短时长和最大时长，使用默认配置，短视频类目小于20s，UGC类目小于300s
        if(startData.minDuration <= 0 || startData.maxDuration <= 0){
            startData.minDuration = StartData.MIN_DURATION;
            // Continuing that example, maxDuration 0 triggers the reset: minDuration becomes 3,
            // and maxDuration becomes 300 when source_type is 0 or missing (optInt gives 0) or 20
            // for any other value.
            if(startData.sourceType == 0){
                startData.maxDuration = StartData.UGC_VIDEO_MAX_DURATION;
            }else{
                startData.maxDuration = StartData.SHORT_VIDEO_MAX_DURATION;
            }
        }
    }

    /**
     * Overwritten on every structureStartData call.
     */
    public static int enterFrom;

    /**
     * 从SharedPreferences取出字符串拼装到启动参数中
     * @return startData
     */
    public static String structureStartData(boolean hide_album, String publish_hint, String pre_tab, String pre_loc, int defaultEnterFrom) {
        enterFrom = defaultEnterFrom;

        JSONObject startDataJSON = new JSONObject();

        // An empty cache skips all copying, so every field below comes from defaults.
        String json = UgcSharedPreferences.getCaptureConfig();

        // Each flag records that a field came from the cache, so the default block later fills
        // only the missing ones.
        boolean get_btn = false;
        boolean get_time = false;
        boolean get_murl = false;
        boolean get_turl = false;

        if(!TextUtils.isEmpty(json)) {
            JSONObject obj = null;

            // A malformed cache is ignored; obj stays null and the result matches an empty cache.
            try {
                obj = new JSONObject(json);
            } catch (JSONException e) {
            }

            if(obj != null) {
                try {
                    // getJSONArray throws when the key is missing or not an array, leaving get_btn
                    // false; the cached "camera_page_btn" is stored under "camerabtns".
                    startDataJSON.put(FUNC_SWITCH, obj.getJSONArray("camera_page_btn"));
                    get_btn = true;
                } catch (JSONException e) {
                }

                try {
                    startDataJSON.put(DELAY_TIME, obj.getJSONArray(DELAY_TIME));
                    get_time = true;
                } catch (JSONException e) {
                }

                try {
                    // getString throws on a missing key, and an empty value is also skipped, so
                    // either case falls through to the default address.
                    String murl = obj.getString(MUSIC_URL_KEY);
                    if(!TextUtils.isEmpty(murl)) {
                        startDataJSON.put(MUSIC_URL_KEY, murl);
                        get_murl = true;
                    }
                } catch (JSONException e) {
                }

                try {
                    String turl = obj.getString(TOPIC_URL_KEY);
                    if(!TextUtils.isEmpty(turl)) {
                        startDataJSON.put(TOPIC_URL_KEY, turl);
                        get_turl = true;
                    }
                } catch (JSONException e) {
                }

                try {
                    // Stored in preferences, not in the launch JSON; a missing key leaves any
                    // earlier stored length unchanged.
                    int titleLength = obj.getInt("title_max_length");
                    PreferenceUtils.putInt(PUBLISH_TITLE_LENGTH, titleLength);
                } catch (JSONException e) {
                }

                try {
                    // follow_time_perm_switch is read from the top-level object, yet only when a
                    // "music" object exists; in both switches only the value 1 gives true.
                    JSONObject item = obj.optJSONObject("music");
                    if (item != null) {
                        int n = item.optInt("switch");
                        isNaMusic = 1 == n;
                        startDataJSON.put(NA_MUSIC, isNaMusic);

                        int t = obj.optInt("follow_time_perm_switch");
                        isFollowTimePermSwitch = 1 == t;
                        startDataJSON.put(FOLLOW_TIME_PERM_SWITCH, isFollowTimePermSwitch);
                    }
                } catch (JSONException e) {}

                try {
                    //封面画质引导
                    JSONObject jsonValue = obj.optJSONObject(COVER_CLARIFY);
                    if (jsonValue != null) {
                        startDataJSON.put(COVER_CLARIFY, jsonValue);
                    }
                }catch (Exception e) {

                }

                try {
                    JSONObject shootVideoConfig = obj.optJSONObject(CONFIG_SHOOT_FOR_CASH);
                    if (shootVideoConfig != null) {
                        startDataJSON.put(CONFIG_SHOOT_FOR_CASH, shootVideoConfig);
                    }
                } catch (Exception e) {

                }

                // Missing keys give "20" and "3" as strings; note that the minimum comes from
                // "camera_duration_min".
                MAX_TIME_LIMIT = obj.optString("duration_max",MAX_TIME_LIMIT_DEFAULT);
                MIN_TIME_LIMIT = obj.optString("camera_duration_min",MIN_TIME_LIMIT_DEFAULT);

                // Photo limits and title are kept only in these static fields and are not added to
                // the launch JSON.
                MAX_TIME_PHOTO_LIMIT = obj.optString("photo_duration_max",MAX_TIME_LIMIT_PHOTO_DEFAULT);
                MIN_TIME_PHOTO_LIMIT = obj.optString("photo_duration_min",MIN_TIME_LIMIT_PHOTO_DEFAULT);
                PHOTO_TITLE = obj.optString("photo_text","");
            }
        }

        try {
            startDataJSON.put(SOURCE_TYPE_KEY, SOURCE_TYPE_VALUE);

            if(!get_btn) {
                JSONArray array = new JSONArray();
                // Default button order when the cache supplied none: timer, music, face, filter.
                array.put(0, "timer");
                array.put(1,"music");
                array.put(2,"face");
                array.put(3,"filter");
                startDataJSON.put(FUNC_SWITCH, array);
            }

            if(!get_time) {
                JSONArray array = new JSONArray();
                array.put(0, DELAY_TIME_MIN);
                array.put(1, DELAY_TIME_MAX);
                startDataJSON.put(DELAY_TIME, array);
            }

            if(!get_murl) {
                startDataJSON.put(MUSIC_URL_KEY, MUSIC_URL_VALUE);
            }

            if(!get_turl) {
                startDataJSON.put(TOPIC_URL_KEY, TOPIC_URL_VALUE);
            }

            // min and max are written as strings; setDurations parses them with Integer.parseInt,
            // so with no cache this gives {"min":"3","max":"20"} and minDuration 3, maxDuration
            // 20, while non-numeric cached values send parsing to the fallback.
            JSONObject obj = new JSONObject();
            obj.put("min", MIN_TIME_LIMIT);
            obj.put("max", MAX_TIME_LIMIT);
            startDataJSON.put(DURATION_INTERVAL, obj);
        } catch (JSONException e) {
        }



        try {
            // Caller arguments go in last; with org.json, putting a null String value removes the
            // key instead of storing null.
            startDataJSON.put(HIDE_ALBUM, hide_album);
            startDataJSON.put(PUBLISH_HINT, publish_hint);
            startDataJSON.put(PRE_TAB, pre_tab);
            startDataJSON.put(PRE_LOC, pre_loc);
        } catch (JSONException e) {
        }



        // The whole object is serialized once; this string is what StartData.parseJSON expects.
        String startData =  startDataJSON.toString();
        return startData;
    }

}
