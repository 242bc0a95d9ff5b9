/*
 * Builds the JSON start-data string that configures the capture screen. It merges three sources: a
 * capture config, which is either passed in or read back from UgcSharedPreferences; built-in
 * defaults; and the caller's arguments. While it reads the config, structureStartData also
 * overwrites public static fields such as the time limits, the async-publish display settings, the
 * downgrade text and isNaMusic, and writes a few values to PreferenceUtils. Those fields therefore
 * hold whatever the most recent call read. refreshUpdateData only stores a config, and
 * getMinTimeLimitInt takes its minimum from the SDK's start data rather than from these fields.
 */
package com.baidu.ugc;

import android.text.TextUtils;

import com.baidu.hao123.framework.utils.PreferenceUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UgcStartDataManager {
    /**
     * Set by structureStartData from "downgrade_text", falling back to a string resource when the
     * key is missing, and then echoed into the output.
     */
    public static String DOWN_GRADE_TEXT = "";
    private static final String DURATION_INTERVAL = "duration";
    public static final String HIDE_ALBUM = "hide_album";
    public static final String HIDE_STICKER = "hide_sticker";
    private static final String MAX_TIME_LIMIT_DEFAULT = "60";
    private static final String MAX_TIME_LIMIT_PHOTO_DEFAULT = "600";
    /**
     * The time-limit strings start at their defaults. structureStartData resets each one from the
     * config whenever a config parses, so a key left out of a later config brings that field back
     * to its default.
     */
    public static String MAX_TIME_LIMIT = MAX_TIME_LIMIT_DEFAULT;
    public static String MAX_TIME_PHOTO_LIMIT = MAX_TIME_LIMIT_PHOTO_DEFAULT;
    public static final int MIN_SD_AVALIABLE_SIZE = 52428800;
    private static final String MIN_TIME_LIMIT_DEFAULT = "3";
    private static final String MIN_TIME_LIMIT_PHOTO_DEFAULT = "3";
    public static String MIN_TIME_LIMIT = MIN_TIME_LIMIT_DEFAULT;
    public static String MIN_TIME_PHOTO_LIMIT = MIN_TIME_LIMIT_PHOTO_DEFAULT;
    public static int MIN_TIME_LIMIT_INT = 3;
    public static int PERMISSION_TUYPE_TEST;
    public static String PHOTO_TITLE = "";
    private static final String SYNC_VIDEO_PUBLISH_FOLLOW_SHOW_TIMES_DEFAULT = "2";
    public static String SYNC_VIDEO_PUBLISH_FOLLOW_SHOWTIMES = SYNC_VIDEO_PUBLISH_FOLLOW_SHOW_TIMES_DEFAULT;
    private static final String SYNC_VIDEO_PUBLISH_INDEX_SHOW_TIMES_DEFAULT = "2";
    public static String SYNC_VIDEO_PUBLISH_INDEX_SHOWTIMESS = SYNC_VIDEO_PUBLISH_INDEX_SHOW_TIMES_DEFAULT;
    public static String SYNC_VIDEO_PUBLISH_SHOW_WHERE = "3";
    private static final String SYNC_VIDEO_PUBLISH_SHOW_WHERE_DEFAULT = "3";
    public static String SYNC_VIDEO_PUBLISH_TOP_WINDOW_DUARATION = "5";
    private static final String SYNC_VIDEO_PUBLISH_TOP_WINDOW_DUARATION_DEFAULT = "5";
    public static final String PRE_TAB = "pre_tab";
    /**
     * Overwritten by every structureStartData call, before any config is read.
     */
    public static int enterFrom;
    public static String mAsyncUpload;
    private static final String UPDATE_KEY_DUAR_SWITCH = "filter_switch";
    public static final String PRE_LOC = "pre_loc";
    public static final String FOLLOW_RECORD_AUDIO_DESC = "follow_record_audio_desc";
    public static final String FIRST_BOOT_CAMERA_DIRECTION = "first_boot_camera_direction";
    public static final String CONFIG_SHOOT_FOR_CASH = "shootvideo4cash";
    public static final String CONFIG_PHOTO_MOVIE = "photo_movie";
    public static final String COVER_CLARIFY = "cover_clarity_tip";
    private static final String FUNC_SWITCH = "camerabtns";
    private static final String SOURCE_TYPE_KEY = "source_type";
    private static final int SOURCE_TYPE_VALUE = 1;
    public static final int DEFAULT_ENTER_FROM_CAPTURE = 1;
    public static final int DEFAULT_ENTER_FROM_DRAFT = 2;
    public static final String PUBLISH_HINT = "publish_hint";
    public static final String NA_MUSIC = "is_na_music";
    public static final String MUSIC_PANEL_RECORD_TABS = "record_panel_tabs";
    public static final String MUSIC_PANEL_PREVIEW_TABS = "preview_panel_tabs";
    private static final String MUSIC_URL_KEY = "music_pageurl";
    private static final String MUSIC_URL_VALUE = "https://video.example/feedvideoui/view/videomusic";
    private static final String TOPIC_URL_KEY = "topic_pageurl";
    private static final String TOPIC_URL_VALUE = "bdminivideo://webview?params=%7B%22url_key%22%3A%22http%3A%2F%2Fvideo.example%2Ffeedvideoui%2Fview%2Ftopiclist%22%7D";
    private static final String DELAY_TIME_MIN = "3";
    private static final String DELAY_TIME_MAX = "5";
    private static final String DELAY_TIME = "delaytime";
    /**
     * Starts true and changes only when the config holds a "music" object, because that is the
     * only place it is reassigned.
     */
    private static boolean isFollowTimePermSwitch = true;
    public static boolean isNaMusic;
    public static final String PUBLISH_TITLE_LENGTH = "publish_title_length";
    public static final String FOLLOW_TIME_PERM_SWITCH = "is_follow_time_perm_switch";
    private static final boolean IS_FOLLOW_TIME_PERM_SWITCH_DEFAULT = true;
    public static final String FOLLOW_RECORD_AUDIO_HAVE_REMIND = "follow_record_audio_have_remind";

    /**
     * Returns the SDK's minimum duration, or 3 when there is no start data or the value is not
     * positive. For example, minDuration 0 gives 3, and minDuration 5 gives 5.
     */
    public static int getMinTimeLimitInt() {
        int minDuration;
        UgcSdk.StartData startData = UgcSdk.getInstance().getStartData();
        if (startData != null) {
            minDuration = startData.minDuration;
        } else {
            minDuration = 0;
        }
        return minDuration <= 0 ? MIN_TIME_LIMIT_INT : minDuration;
    }

    /**
     * Stores the string only if it is non-empty and parses as a JSON object. Anything else is
     * dropped silently and the previously stored config stays in place.
     */
    public static void refreshUpdateData(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                // The parsed object is thrown away, because this line serves only as a validity
                // check.
                new JSONObject(data);
                UgcSharedPreferences.setCaptureConfig(data);
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Passes an empty webConfig, so the call always falls back to the stored capture config.
     */
    public static String structureStartData(boolean isShowAlbumTab, boolean isShowSticker, String reultTab, String preTab, String preLoc, int enterFrom, String asyncUpload) {
        return structureStartData(isShowAlbumTab, isShowSticker, reultTab, preTab, preLoc, enterFrom, asyncUpload, "");
    }

    /**
     * Config-driven keys are added first. Defaults then fill any key the config did not supply,
     * and the caller's arguments and the static settings are written last. Each group sits in its
     * own try block, so a failure in one group never stops the later ones.
     */
    public static String structureStartData(boolean isShowAlbumTab, boolean isShowSticker, String reultTab, String preTab, String preLoc, int enterFrom, String asyncUpload, String webConfig) {
        boolean isUseWebConfig;
        // These statics are updated even when no usable config exists.
        UgcStartDataManager.enterFrom = enterFrom;
        mAsyncUpload = asyncUpload;
        JSONObject startData = new JSONObject();
        boolean hasFuncBtns = false;
        boolean hasDelayTimer = false;
        boolean hasMusic = false;
        boolean hasTop = false;
        String config;
        // Stays null when the config is empty or invalid, and then every config-driven block is
        // skipped and only defaults and arguments are written.
        JSONObject obj = null;
        // A config passed in takes precedence over the stored one and replaces it
        if (!TextUtils.isEmpty(webConfig)) {
            isUseWebConfig = true;
            config = webConfig;
        } else {
            config = UgcSharedPreferences.getCaptureConfig();
            isUseWebConfig = false;
        }
        if (!TextUtils.isEmpty(config)) {
            try {
                obj = new JSONObject(config);
                // The passed-in config is persisted only after it has parsed, so an invalid
                // webConfig never overwrites the stored one.
                if (isUseWebConfig) {
                    UgcSharedPreferences.setCaptureConfig(config);
                }
            } catch (JSONException e) {
            }
            if (obj != null) {
                try {
                    // getJSONArray throws when the key is missing or is not an array, which leaves
                    // hasFuncBtns false so that the default button list is used later.
                    startData.put(FUNC_SWITCH, obj.getJSONArray("camera_page_btn"));
                    hasFuncBtns = true;
                } catch (JSONException e) {
                }
                try {
                    startData.put(DELAY_TIME, obj.getJSONArray(DELAY_TIME));
                    hasDelayTimer = true;
                } catch (JSONException e) {
                }
                try {
                    // An empty URL counts as absent and leaves hasMusic false, so the built-in
                    // music page URL is used instead.
                    String musicUrl = obj.getString("music_pageurl");
                    if (!TextUtils.isEmpty(musicUrl)) {
                        hasMusic = true;
                        startData.put(MUSIC_URL_KEY, musicUrl);
                    }
                } catch (JSONException e) {
                }
                try {
                    String topUrl = obj.getString("topic_pageurl");
                    if (!TextUtils.isEmpty(topUrl)) {
                        hasTop = true;
                        startData.put(TOPIC_URL_KEY, topUrl);
                    }
                } catch (JSONException e) {
                }
                try {
                    // Written to preferences only when the key exists and reads as an int.
                    // Otherwise the earlier stored length is kept.
                    int maxTitleLength = obj.getInt("title_max_length");
                    PreferenceUtils.putInt(PUBLISH_TITLE_LENGTH, maxTitleLength);
                } catch (JSONException e) {
                }
                try {
                    JSONObject musicJson = obj.optJSONObject("music");
                    if (musicJson != null) {
                        // optInt gives 0 for a missing switch, so a "music" object without
                        // "switch" turns the native music flag off.
                        isNaMusic = musicJson.optInt("switch") == 1;
                        startData.put(NA_MUSIC, isNaMusic);
                        // This flag is read from the top-level config, not from the music object,
                        // yet it is written only when a "music" object exists. Without one, the
                        // key is missing from the output.
                        isFollowTimePermSwitch = obj.optInt("follow_time_perm_switch") == 1;
                        startData.put(FOLLOW_TIME_PERM_SWITCH, isFollowTimePermSwitch);
                        JSONArray musicTabs = musicJson.optJSONArray(MUSIC_PANEL_RECORD_TABS);
                        if (musicTabs != null) {
                            // The tab arrays are stored as JSON text, not as nested arrays, so
                            // consumers must parse them again.
                            startData.put(MUSIC_PANEL_RECORD_TABS, musicTabs.toString());
                        }
                        JSONArray previewTabs = musicJson.optJSONArray(MUSIC_PANEL_PREVIEW_TABS);
                        if (previewTabs != null) {
                            startData.put(MUSIC_PANEL_PREVIEW_TABS, previewTabs.toString());
                        }
                    }
                } catch (JSONException e) {
                }
                try {
                    JSONObject coverClarifyJson = obj.optJSONObject(COVER_CLARIFY);
                    if (coverClarifyJson != null) {
                        startData.put(COVER_CLARIFY, coverClarifyJson);
                    }
                } catch (Exception e) {
                }
                try {
                    JSONObject shootForCashJoson = obj.optJSONObject(CONFIG_SHOOT_FOR_CASH);
                    if (shootForCashJoson != null) {
                        startData.put(CONFIG_SHOOT_FOR_CASH, shootForCashJoson);
                    }
                } catch (Exception e) {
                }
                try {
                    // optString returns "" for a missing key, and the empty check then keeps the
                    // previously stored description.
                    String followAudioDesc = obj.optString("record_desc");
                    if (!TextUtils.isEmpty(followAudioDesc)) {
                        PreferenceUtils.putString(FOLLOW_RECORD_AUDIO_DESC, followAudioDesc);
                    }
                } catch (Exception e) {
                }
                try {
                    // The same empty check applies here, so the stored camera direction changes
                    // only when the config supplies a non-empty value.
                    String bootCameraUrl = obj.optString("first_boot_camera_direction");
                    if (!TextUtils.isEmpty(bootCameraUrl)) {
                        PreferenceUtils.putString(FIRST_BOOT_CAMERA_DIRECTION, bootCameraUrl);
                    }
                } catch (Exception e) {
                }
                try {
                    DOWN_GRADE_TEXT = obj.optString("downgrade_text", Application.get().getString(R.string.down_grade_default_text));
                } catch (Exception e) {
                }
                // Each value falls back to its default when its key is missing. For example, a
                // config with only "duration_max":"30" sets MAX_TIME_LIMIT to "30" and
                // MIN_TIME_LIMIT to "3".
                MAX_TIME_LIMIT = obj.optString("duration_max", MAX_TIME_LIMIT_DEFAULT);
                MIN_TIME_LIMIT = obj.optString("camera_duration_min", MIN_TIME_LIMIT_DEFAULT);
                MAX_TIME_PHOTO_LIMIT = obj.optString("photo_duration_max", MAX_TIME_LIMIT_PHOTO_DEFAULT);
                MIN_TIME_PHOTO_LIMIT = obj.optString("photo_duration_min", MIN_TIME_LIMIT_PHOTO_DEFAULT);
                PHOTO_TITLE = obj.optString("photo_text", "");
                PERMISSION_TUYPE_TEST = obj.optInt("permission_type_test", 0);
                try {
                    // Because optInt and optString return 0 and "" for missing keys, every one of
                    // these guide keys appears in the output whenever a config parsed.
                    startData.put("first_shoot_test", obj.optInt("first_shoot_test"));
                    startData.put("first_capture_guide_switch", obj.optInt("first_capture_guide_switch"));
                    startData.put("first_capture_guide_txt", obj.optString("first_capture_guide_txt"));
                    startData.put("first_capture_guide_num", obj.optInt("first_capture_guide_num"));
                    startData.put("first_capture_giveup_text_switch", obj.optInt("first_capture_giveup_text_switch"));
                    startData.put("first_capture_giveup_text", obj.optString("first_capture_giveup_text"));
                    startData.put("first_preview_guide_switch", obj.optInt("first_preview_guide_switch"));
                    startData.put("first_preview_guide_txt", obj.optString("first_preview_guide_txt"));
                    startData.put("first_preview_guide_num", obj.optInt("first_preview_guide_num"));
                    startData.put("first_publish_guide_switch", obj.optInt("first_publish_guide_switch"));
                    startData.put("first_publish_guide_txt", obj.optString("first_publish_guide_txt"));
                    startData.put("first_publish_guide_num", obj.optInt("first_publish_guide_num"));
                    startData.put("has_publish_video_txt_switch", obj.optInt("has_publish_video_txt_switch"));
                    startData.put("has_publish_video_txt", obj.optString("has_publish_video_txt"));
                } catch (JSONException e) {
                }
                try {
                    startData.put("video_cdn_accelerate_domain", obj.optString("video_cdn_accelerate_domain"));
                    startData.put("image_cdn_accelerate_domain", obj.optString("image_cdn_accelerate_domain"));
                } catch (JSONException e) {
                }
                JSONObject asyncJson = null;
                // optString also turns a nested object into its JSON text. The value is then
                // parsed separately, so either a JSON string or an embedded object works.
                String videoPublishAsync = obj.optString("videoPublishAsync");
                if (!TextUtils.isEmpty(videoPublishAsync)) {
                    try {
                        asyncJson = new JSONObject(videoPublishAsync);
                    } catch (JSONException e) {
                    }
                }
                // When this block is absent or invalid, the four async-publish fields keep
                // whatever an earlier call or their initializers set, rather than being reset.
                if (asyncJson != null) {
                    SYNC_VIDEO_PUBLISH_SHOW_WHERE = asyncJson.optString("groupType", "3");
                    SYNC_VIDEO_PUBLISH_FOLLOW_SHOWTIMES = asyncJson.optString("concernProgressShowTimes", SYNC_VIDEO_PUBLISH_FOLLOW_SHOW_TIMES_DEFAULT);
                    SYNC_VIDEO_PUBLISH_INDEX_SHOWTIMESS = asyncJson.optString("feedProgressShowTimes", SYNC_VIDEO_PUBLISH_INDEX_SHOW_TIMES_DEFAULT);
                    SYNC_VIDEO_PUBLISH_TOP_WINDOW_DUARATION = asyncJson.optString("duaration", SYNC_VIDEO_PUBLISH_TOP_WINDOW_DUARATION_DEFAULT);
                }
            }
        }
        // Defaults for whatever the config did not provide
        try {
            // source_type is always 1, whatever the config says.
            startData.put(SOURCE_TYPE_KEY, 1);
            if (!hasFuncBtns) {
                // Used only when the config gave no valid "camera_page_btn" array. Positions 0 to
                // 3 fix the order in which the buttons are listed.
                JSONArray camerabtns = new JSONArray();
                camerabtns.put(0, "timer");
                camerabtns.put(1, "music");
                camerabtns.put(2, "face");
                camerabtns.put(3, "filter");
                startData.put(FUNC_SWITCH, camerabtns);
            }
            if (!hasDelayTimer) {
                JSONArray delayTimer = new JSONArray();
                // The default delay choices are the strings "3" and "5", placed at indexes 0 and
                // 1.
                delayTimer.put(0, DELAY_TIME_MIN);
                delayTimer.put(1, DELAY_TIME_MAX);
                startData.put(DELAY_TIME, delayTimer);
            }
            if (!hasMusic) {
                startData.put(MUSIC_URL_KEY, MUSIC_URL_VALUE);
            }
            if (!hasTop) {
                startData.put(TOPIC_URL_KEY, TOPIC_URL_VALUE);
            }
            // Built from the current statics, not from obj directly. With no config and fresh
            // statics, this gives {"min":"3","max":"60"}.
            JSONObject duration = new JSONObject();
            duration.put("min", MIN_TIME_LIMIT);
            duration.put("max", MAX_TIME_LIMIT);
            startData.put(DURATION_INTERVAL, duration);
        } catch (JSONException e) {
        }
        try {
            // The caller's values are written as given. Android's JSONObject.put with a null value
            // removes the key, so null strings simply leave their keys out.
            startData.put("hide_album", isShowAlbumTab);
            startData.put("hide_sticker", isShowSticker);
            startData.put(PUBLISH_HINT, reultTab);
            startData.put(PRE_TAB, preTab);
            startData.put("pre_loc", preLoc);
        } catch (JSONException e) {
        }
        try {
            // These four values are always written. They come either from this call's
            // "videoPublishAsync" block or from the values the statics already held.
            startData.put("sync_show_where", SYNC_VIDEO_PUBLISH_SHOW_WHERE);
            startData.put("follow_show_times", SYNC_VIDEO_PUBLISH_FOLLOW_SHOWTIMES);
            startData.put("index_show_times", SYNC_VIDEO_PUBLISH_INDEX_SHOWTIMESS);
            startData.put("top_window_show_duration", SYNC_VIDEO_PUBLISH_TOP_WINDOW_DUARATION);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // The value was read with a default of 0, so it is 0 unless a parsed config supplied
            // it or an earlier call left a value.
            startData.put("permission_type_test", PERMISSION_TUYPE_TEST);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            startData.put("downgrade_text", DOWN_GRADE_TEXT);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSONException in any group leaves out only the keys after the failure in that group,
        // because the ones already put remain.
        return startData.toString();
    }
}
