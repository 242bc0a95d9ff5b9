/*
 * Forwards host requests to the capture plugin named by CAPTURE_PLUGIN_ID. Each static method
 * packs its arguments into a JSONObject, or passes a raw string or null. It then calls
 * PluginLoaderHelper.get(CAPTURE_PLUGIN_ID).invoke with one of the METHOD_NAME_* strings and the
 * PLUGIN_FROM_CAPTURE tag. Query-style methods take an InvokeCallback and give the plugin an
 * anonymous callback that hands the integer code and message string to the caller unchanged.
 * Listener registration goes another way: the shared sPluginSender calls PluginInvoker directly
 * with the application context. Apart from that sender the class keeps no state, and it checks no
 * call order.
 */
package com.baidu.fortunecat.ui.videocapture.minivideo.third.capture;

import android.content.Context;

import com.baidu.fortunecat.FortuneCatApplication;
import com.baidu.fortunecat.ui.videocapture.minivideo.app.feature.aps.plugin.PluginLoaderHelper;
import com.baidu.minivideo.plugin.capture.bean.MusicData;
import com.baidu.searchbox.plugin.api.InvokeCallback;
import com.baidu.searchbox.plugin.api.InvokeListener;
import com.baidu.searchbox.plugin.api.PluginInvoker;
import com.baidu.ugc.bean.TopicSelect;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member except getPopLimit is static, so most calls need no CapturePlugin instance;
 * getPopLimit alone must be called on one.
 */
public class CapturePlugin {

    /**
     * Every PluginLoaderHelper.get call in this class and both PluginInvoker calls in
     * PluginSenderImpl use this id, so changing it moves all traffic at once.
     */
    public static final String CAPTURE_PLUGIN_ID = "com.baidu.capture";

    /**
     * Source tag sent as the second argument of every plugin call here; it is a String, and every
     * call sends this same value.
     */
    public static final String PLUGIN_FROM_CAPTURE = "2";

    /**
     * Each constant below is sent verbatim as the method name. Some Java names differ from their
     * strings (METHOD_NAME_UPDATE_DRAFT_ID sends updateDraftwithUserId, and METHOD_NAME_SE_TDATA
     * sends setData), so search by the string when tracing a call.
     */
    private static final String METHOD_NAME_INIT = "init";

    /**
     * Used only by PluginSenderImpl through PluginInvoker, never through PluginLoaderHelper, as is
     * the unregister name below.
     */
    private static final String METHOD_NAME_REGISTER = "register";

    private static final String METHOD_NAME_UN_REGISTER = "unregister";

    private static final String METHOD_NAME_IS_INITIALIZED = "isInitialized";

    /**
     * Shared by both startCaptureActivity overloads, which send different key sets under this one
     * method name.
     */
    private static final String METHOD_NAME_START_CAPTURE = "startCaptureActivity";

    private static final String METHOD_NAME_START_DRAF_LIST_ACTIVITY = "startDrafListActivity";

    /**
     * Shared by both startVideoClipActivity overloads, so the plugin can tell them apart only by
     * the keys present.
     */
    private static final String METHOD_NAME_START_CLIP = "startClipActivity";

    private static final String METHOD_NAME_MUXER_LISTENER_STATUS = "onMuxerStatus";

    private static final String METHOD_NAME_QUERY_DRAFT_BY_NAME_ID = "queryByDraftNameAndUserId";

    private static final String METHOD_NAME_ON_LIGIN_CHANGED = "onLiginChanged";

    private static final String METHOD_NAME_SE_TDATA = "setData";

    private static final String METHOD_NAME_RETRY_OF_POST_MANAGER = "retryOfPostManager";

    private static final String METHOD_NAME_RELEASE_OF_POST_MANAGER = "releaseOfPostManager";

    private static final String METHOD_NAME_CHECK_VIDEO = "checkVideo";

    private static final String METHOD_NAME_INIT_POST_MANAGER = "initPostManager";

    private static final String METHOD_NAME_GET_DRAFT_FILE_NAME = "getDraftFileName";

    private static final String METHOD_NAME_GET_PRIVATE_CAPTURE_ROOT_CHILD_DIR = "getPrivateCaptureRootChildDir";

    private static final String METHOD_NAME_LATEST_DRAFT = "getLatestDraft";

    private static final String METHOD_NAME_GET_DETAIL_DRAFT_FILE_PATH = "getDetailDraftFilePath";

    private static final String METHOD_NAME_IS_PUBLISH_VIDEO = "isPublishVideo";

    /**
     * Sent by updateSelectTopic; no method in this class is named updateTopic.
     */
    private static final String METHOD_NAME_UPDATE_TOPIC = "updateTopic";

    private static final String METHOD_NAME_GET_POP_LIMIT = "getPopLimit";

    private static final String METHOD_NAME_ON_SELECT_VIDEO_FROM_ALBUM = "onSelectVideoFromAlbum";

    private static final String METHOD_NAME_ON_CONVERT_PROGRESS = "onConvertProgress";

    private static final String METHOD_NAME_ON_CONVERT_SUCCESS = "onConvertSuccess";

    private static final String METHOD_NAME_ON_CONVERT_FAILED = "onConvertFailed";

    private static final String METHOD_NAME_ON_CONVERT_ABORTED = "onConvertAborted";

    private static final String METHOD_NAME_GET_DRAFT_CHILD_FILE = "getDraftChildFile";

    private static final String METHOD_NAME_GET_CURRENT_EDIT_DRAFT = "getCurrentEditDraft";

    private static final String METHOD_NAME_SET_DRAFT_FILE_PATH = "setDraftFilePath";

    private static final String METHOD_NAME_GET_PUBLISHED_FILE = "getPublishedFile";

    private static final String METHOD_NAME_GET_PUBLISH_PROGRESS_ENTITY = "getPublishProgressEntity";

    private static final String METHOD_NAME_REVERT_BACK_UP = "revertBackUp";

    private static final String METHOD_NAME_INSERT_DRAFT_BACKUP = "insertDbDraftBackUp";

    private static final String METHOD_NAME_AUTHORITY_UPDATE_CONFIG = "authorityUpdateConfig";

    private static final String METHOD_NAME_UPDATE_DRAFT_BEAN_AND_DB = "updateDraftBeanAndDB";

    private static final String METHOD_NAME_INIT_START_DATA = "initStartData";

    private static final String METHOD_NAME_FINISH_ALL_ACTIVITY = "finishAllActivity";

    private static final String METHOD_NAME_CLEAR_PUBLISHED_FOLDER = "clearPublishedFolder";

    private static final String METHOD_NAME_PLAY_NO_LOOP = "playNoLoop";

    private static final String METHOD_NAME_OPEN_APPDETAIL_PAGE = "openAppDetailPage";

    private static final String METHOD_NAME_SET_INDEX_SYNC_ICON_CLOSE_TIMES = "setIndexSyncIconCloseTimes";

    private static final String METHOD_NAME_SET_FOLLOW_SYNC_ICON_CLOSE_TIMES = "setFollowSyncIconCloseTimes";

    private static final String METHOD_NAME_UPDATE_DRAFT_ID = "updateDraftwithUserId";

    private static final String METHOD_NAME_SET_ASYNC_PUBLISH = "setAsyncPublish";

    private static final String METHOD_NAME_SET_AUTHORITY_ALBUM_RESULT = "setAuthorityAlbumResult";

    private static final String METHOD_NAME_STOP_MUSIC = "stopMusic";

    private static final String METHOD_NAME_RELEASE_MUSIC = "releaseMusic";

    private static final String METHOD_NAME_START_PREVIEW = "startPreviewActivity";

    private static final String METHOD_NAME_LOGIN_FOR_FIRST_SHOOT_GUIDE = "loginForFirstlyShootGuide";

    private static final String METHOD_NAME_RESET_FIRST_SHOOT_GUIDE_HTTP_STATUS = "resetFirstlyShootGuideHttpStatus";


    private static final boolean LOAD_PRE_PLUGIN = false;

    /**
     * One sender for the whole process; registerDelegateListener and removeDelegateListener both
     * go through it.
     */
    private static PluginSenderImpl sPluginSender = new PluginSenderImpl();

    public static int STATUS_SUC = 1;

    public static int STATUS_PROGRESS = 2;

    public static int STATUS_FAIL = 0;

    public static int STATUS_ABORT = 3;

    /**
     * Asks the plugin with no parameters; the answer reaches the caller only through callback, as
     * the plugin's code and message.
     */
    public void getPopLimit(final InvokeCallback callback) {
        try {
            // The wrapper hands (i, msg) on untouched, so callback must be non-null or onResult
            // throws a NullPointerException when the plugin answers.
            PluginLoaderHelper.get(CAPTURE_PLUGIN_ID).invoke(METHOD_NAME_GET_POP_LIMIT, PLUGIN_FROM_CAPTURE, null, new InvokeCallback() {
                @Override
                public void onResult(int i, String msg) {
                    callback.onResult(i, msg);
                }
            });
        } catch (Exception e) {
            // The catch covers only exceptions thrown while get or invoke runs; it prints the
            // trace and never calls callback.
            e.printStackTrace();
        }

    }

    /**
     * One of four conversion notices; only onConvertProgress carries data, while this one,
     * onConvertFailed and onConvertSuccess send null params.
     */
    public static void onConvertAborted() {
        // No try/catch here, so any exception from get or invoke reaches the caller.
        PluginLoaderHelper.get(CAPTURE_PLUGIN_ID).invoke(METHOD_NAME_ON_CONVERT_ABORTED,
                PLUGIN_FROM_CAPTURE, null);
    }

    /**
     * The payload keys are isLogin, tag and businessType, filled from needRefresh, businessType
     * and phone in that order. For example, (true, 3, "x") yields
     * {"isLogin":true,"tag":3,"businessType":"x"}.
     */
    public static void loginForFirstlyShootGuide(boolean needRefresh, int businessType, String phone) {
        JSONObject object = new JSONObject();
        try {
            object.put("isLogin", needRefresh);
            object.put("tag", businessType);
            // A null phone leaves businessType out, because Android's JSONObject.put removes the
            // mapping when the value is null.
            object.put("businessType", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Uses the four-argument invoke with a null callback, so no result comes back and failures
        // are only printed.
        try {
            PluginLoaderHelper.get(CAPTURE_PLUGIN_ID).invoke(METHOD_NAME_LOGIN_FOR_FIRST_SHOOT_GUIDE, PLUGIN_FROM_CAPTURE,
                    object.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * tab and from go out as preTab and preLoc, the same keys that startCaptureActivity and
     * initStartData use.
     */
    public static void startPreviewActivity(String tab, String from) {
        JSONObject object = new JSONObject();
        try {
            object.put("preTab", tab);
            object.put("preLoc", from);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PluginLoaderHelper.get(CAPTURE_PLUGIN_ID).invoke(METHOD_NAME_START_PREVIEW,
                PLUGIN_FROM_CAPTURE, object.toString());
    }

    /**
     * Sends no parameters and a null callback, inside a try/catch, unlike stopMusic and
     * releaseMusic below.
     */
    public static void resetFirstlyShootGuideHttpStatus() {
        try {
            PluginLoaderHelper.get(CAPTURE_PLUGIN_ID).invoke(METHOD_NAME_RESET_FIRST_SHOOT_GUIDE_HTTP_STATUS,
                    PLUGIN_FROM_CAPTURE, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends no payload; without a try/catch, an exception from get or invoke reaches the caller.
     */
    public static void stopMusic() {
        PluginLoaderHelper.get(CAPTURE_PLUGIN_ID).invoke(METHOD_NAME_STOP_MUSIC,
                PLUGIN_FROM_CAPTURE, null);
    }

    /**
     * Same form as stopMusic; only the method name differs.
     */
    public static void releaseMusic() {
        PluginLoaderHelper.get(CAPTURE_PLUGIN_ID).invoke(METHOD_NAME_RELEASE_MUSIC,
                PLUGIN_FROM_CAPTURE, null);
    }

    /**
     * hasAuth travels as a JSON boolean, so true gives {"result":true}.
     */
    public static void setAuthorityAlbumResult(boolean hasAuth) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("result", hasAuth);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PluginLoaderHelper.get(CAPTURE_PLUGIN_ID).invoke(METHOD_NAME_SET_AUTHORITY_ALBUM_RESULT,
                PLUGIN_FROM_CAPTURE, obj.toString());
    }

    /**
     * asyncUpload is sent as a string, not a boolean, and a null argument sends {} because put
     * removes null values.
     */
    public static void setAsyncPublish(String asyncUpload) {
        JSONObject object = new JSONObject();
        try {
            object.put("asyncUpload", asyncUpload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PluginLoaderHelper.get(CAPTURE_PLUGIN_ID).invoke(METHOD_NAME_SET_ASYNC_PUBLISH,
                PLUGIN_FROM_CAPTURE, object.toString());
    }

    /**
     * userId goes under the key id, next to a context entry, and is sent under the method name
     * updateDraftwithUserId.
     */
    public static void updateDraftwithUserId(Context context, String userId) {
        JSONObject object = new JSONObject();
        try {
            object.put("context", context);
            object.put("id", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PluginLoaderHelper.get(CAPTURE_PLUGIN_ID).invoke(METHOD_NAME_UPDATE_DRAFT_ID,
                PLUGIN_FROM_CAPTURE, object.toString());
    }

    /**
     * Sends no argument; it differs from setIndexSyncIconCloseTimes only in the method name.
     */
    public static void setFollowSyncIconCloseTimes() {
        PluginLoaderHelper.get(CAPTURE_PLUGIN_ID).invoke(METHOD_NAME_SET_FOLLOW_SYNC_ICON_CLOSE_TIMES,
                PLUGIN_FROM_CAPTURE, null);
    }

    public static void setIndexSyncIconCloseTimes() {
        PluginLoaderHelper.get(CAPTURE_PLUGIN_ID).invoke(METHOD_NAME_SET_INDEX_SYNC_ICON_CLOSE_TIMES,
                PLUGIN_FROM_CAPTURE, null);
    }

    /**
     * The payload holds only the context entry.
     */
    public static void openAppDetailPage(Context context) {
        JSONObject object = new JSONObject();
        try {
            object.put("context", context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PluginLoaderHelper.get(CAPTURE_PLUGIN_ID).invoke(METHOD_NAME_OPEN_APPDETAIL_PAGE,
                PLUGIN_FROM_CAPTURE, object.toString());
    }

    /**
     * The key parameter is sent under url.
     */
    public static void playNoLoop(String key) {
        JSONObject object = new JSONObject();
        try {
            object.put("url", key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PluginLoaderHelper.get(CAPTURE_PLUGIN_ID).invoke(METHOD_NAME_PLAY_NO_LOOP,
                PLUGIN_FROM_CAPTURE, object.toString());
    }

    /**
     * Sends no payload and returns nothing to the caller.
     */
    public static void clearPublishedFolder() {
        PluginLoaderHelper.get(CAPTURE_PLUGIN_ID).invoke(METHOD_NAME_CLEAR_PUBLISHED_FOLDER,
                PLUGIN_FROM_CAPTURE, null);
    }

    /**
     * Sends no payload; without a try/catch, failures reach the caller.
     */
    public static void finishAllActivity() {
        PluginLoaderHelper.get(CAPTURE_PLUGIN_ID).invoke(METHOD_NAME_FINISH_ALL_ACTIVITY,
                PLUGIN_FROM_CAPTURE, null);
    }

    /**
     * key is nested under videoDraftBeanJsonString as a plain string value. Any JSON text in it
     * therefore arrives escaped inside the outer object, not as a nested object.
     */
    public static void updateDraftBeanAndDB(String key, boolean b) {
        JSONObject object = new JSONObject();
        try {
            object.put("videoDraftBeanJsonString", key);
            // b is sent as the JSON boolean isSync.
            object.put("isSync", b);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PluginLoaderHelper.get(CAPTURE_PLUGIN_ID).invoke(METHOD_NAME_UPDATE_DRAFT_BEAN_AND_DB,
                PLUGIN_FROM_CAPTURE, object.toString());
    }

    /**
     * Builds the same start payload as the string-based startCaptureActivity, minus musicData,
     * faceItem, the hePai fields and arType. It adds updateData, schemeCameraDirection and
     * showInCameraEntrance and sends the result under initStartData.
     */
    public static void initStartData(boolean isHideAlbum, String publishHintContents, String preTab, String preLoc, int viewType,
                                     String topicJsonStr, String publishBtnTxt, String adExtraInfo, String from, String showInCameraEntrance, String capType) {
        JSONObject object = new JSONObject();
        try {
            // capType goes under updateData, the same key that startDrafListActivity and the
            // two-argument startVideoClipActivity use for it.
            object.put("updateData", capType);
            object.put("isHideAlbum", isHideAlbum);
            object.put("publishHint", publishHintContents);
            object.put("preTab", preTab);
            object.put("preLoc", preLoc);
            // viewType is sent under form and, further down, from under schemeCameraDirection;
            // only these keys appear in the payload.
            object.put("form", viewType);
            // topicJsonStr is put as a string, so a JSON topic arrives as escaped text rather than
            // as a nested object.
            object.put("topic", topicJsonStr);
            object.put("publishBtnTxt", publishBtnTxt);
            object.put("adExtInfo", adExtraInfo);
            object.put("schemeCameraDirection", from);
            object.put("showInCameraEntrance", showInCameraEntrance);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PluginLoaderHelper.get(CAPTURE_PLUGIN_ID).invoke(METHOD_NAME_INIT_START_DATA,
                PLUGIN_FROM_CAPTURE, object.toString());
    }

    /**
     * Same payload as updateDraftBeanAndDB; only the method name differs.
     */
    public static void insertDbDraftBackUp(String key, boolean b) {
        JSONObject object = new JSONObject();
        try {
            object.put("videoDraftBeanJsonString", key);
            object.put("isSync", b);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PluginLoaderHelper.get(CAPTURE_PLUGIN_ID).invoke(METHOD_NAME_INSERT_DRAFT_BACKUP,
                PLUGIN_FROM_CAPTURE, object.toString());
    }

    /**
     * Sends no payload and returns no result.
     */
    public static void revertBackUp() {
        PluginLoaderHelper.get(CAPTURE_PLUGIN_ID).invoke(METHOD_NAME_REVERT_BACK_UP,
                PLUGIN_FROM_CAPTURE, null);
    }

    /**
     * callback is not declared final but is never reassigned, so Java 8 lets the anonymous class
     * capture it. A null callback fails only when the plugin answers.
     */
    public static void getPublishProgressEntity(InvokeCallback callback) {
        try {
            PluginLoaderHelper.get(CAPTURE_PLUGIN_ID).invoke(METHOD_NAME_GET_PUBLISH_PROGRESS_ENTITY, PLUGIN_FROM_CAPTURE, null, new InvokeCallback() {
                @Override
                public void onResult(int i, final String msg) {
                    callback.onResult(i, msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * vid is wrapped as {"vid": vid}. The inner catch covers put; the outer catch covers anything
     * thrown while serializing or invoking. Neither calls callback.
     */
    public static void getPublishedFile(String vid, InvokeCallback callback) {
        try {
            JSONObject object = new JSONObject();
            try {
                object.put("vid", vid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String params = object.toString();
            PluginLoaderHelper.get(CAPTURE_PLUGIN_ID).invoke(METHOD_NAME_GET_PUBLISHED_FILE, PLUGIN_FROM_CAPTURE, params, new InvokeCallback() {
                @Override
                public void onResult(int i, final String msg) {
                    callback.onResult(i, msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * id is sent under the key name.
     */
    public static void setDraftFilePath(String id) {
        JSONObject object = new JSONObject();
        try {
            object.put("name", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PluginLoaderHelper.get(CAPTURE_PLUGIN_ID).invoke(METHOD_NAME_SET_DRAFT_FILE_PATH,
                PLUGIN_FROM_CAPTURE, object.toString());

    }

    /**
     * Sends no parameters; the current draft comes back only as the message string passed to
     * callback.
     */
    public static void getCurrentEditDraft(InvokeCallback callback) {
        try {
            PluginLoaderHelper.get(CAPTURE_PLUGIN_ID).invoke(METHOD_NAME_GET_CURRENT_EDIT_DRAFT, PLUGIN_FROM_CAPTURE, null, new InvokeCallback() {
                @Override
                public void onResult(int i, String msg) {
                    callback.onResult(i, msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * fileName is sent under fileName, and the plugin's code and message go back through callback
     * unchanged.
     */
    public static void getDraftChildFile(String fileName, InvokeCallback callback) {
        try {
            JSONObject object = new JSONObject();
            try {
                object.put("fileName", fileName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String params = object.toString();
            PluginLoaderHelper.get(CAPTURE_PLUGIN_ID).invoke(METHOD_NAME_GET_DRAFT_CHILD_FILE, PLUGIN_FROM_CAPTURE, params, new InvokeCallback() {
                @Override
                public void onResult(int i, final String msg) {
                    callback.onResult(i, msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends no payload, like onConvertSuccess and onConvertAborted.
     */
    public static void onConvertFailed() {
        PluginLoaderHelper.get(CAPTURE_PLUGIN_ID).invoke(METHOD_NAME_ON_CONVERT_FAILED,
                PLUGIN_FROM_CAPTURE, null);
    }

    /**
     * Sends no payload and does not report back whether the plugin accepted it.
     */
    public static void onConvertSuccess() {
        PluginLoaderHelper.get(CAPTURE_PLUGIN_ID).invoke(METHOD_NAME_ON_CONVERT_SUCCESS,
                PLUGIN_FROM_CAPTURE, null);
    }

    /**
     * progress is sent as a JSON int, so 42 gives {"progress":42}. No range is checked here, so
     * any int passes straight through.
     */
    public static void onConvertProgress(int progress) {
        JSONObject object = new JSONObject();
        try {
            object.put("progress", progress);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PluginLoaderHelper.get(CAPTURE_PLUGIN_ID).invoke(METHOD_NAME_ON_CONVERT_PROGRESS,
                PLUGIN_FROM_CAPTURE, object.toString());
    }


    /**
     * The payload holds only the context entry.
     */
    public static void onSelectVideoFromAlbum(Context context) {
        JSONObject object = new JSONObject();
        try {
            object.put("context", context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PluginLoaderHelper.get(CAPTURE_PLUGIN_ID).invoke(METHOD_NAME_ON_SELECT_VIDEO_FROM_ALBUM,
                PLUGIN_FROM_CAPTURE, object.toString());
    }


    /**
     * topicId and topicName go under id and name, to the plugin method updateTopic.
     */
    public static void updateSelectTopic(String topicId, String topicName) {
        JSONObject object = new JSONObject();
        try {
            object.put("id", topicId);
            object.put("name", topicName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PluginLoaderHelper.get(CAPTURE_PLUGIN_ID).invoke(METHOD_NAME_UPDATE_TOPIC,
                PLUGIN_FROM_CAPTURE, object.toString());
    }


    /**
     * Sends no parameters; the answer is whatever code and message the plugin passes to the
     * wrapper.
     */
    public static void isPublishVideo(InvokeCallback callback) {
        try {
            PluginLoaderHelper.get(CAPTURE_PLUGIN_ID).invoke(METHOD_NAME_IS_PUBLISH_VIDEO, PLUGIN_FROM_CAPTURE, null, new InvokeCallback() {
                @Override
                public void onResult(int i, String msg) {
                    callback.onResult(i, msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * id is sent under fileName, the same key getDraftChildFile uses, but to a different plugin
     * method.
     */
    public static void getDetailDraftFilePath(String id, InvokeCallback callback) {
        try {
            JSONObject object = new JSONObject();
            try {
                object.put("fileName", id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String params = object.toString();
            PluginLoaderHelper.get(CAPTURE_PLUGIN_ID).invoke(METHOD_NAME_GET_DETAIL_DRAFT_FILE_PATH, PLUGIN_FROM_CAPTURE, params, new InvokeCallback() {
                @Override
                public void onResult(int i, final String msg) {
                    callback.onResult(i, msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * dirName is wrapped as {"dirName": dirName}, and the result is relayed through callback.
     */
    public static void getPrivateCaptureRootChildDir(String dirName, InvokeCallback callback) {
        try {
            JSONObject object = new JSONObject();
            try {
                object.put("dirName", dirName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String params = object.toString();
            PluginLoaderHelper.get(CAPTURE_PLUGIN_ID).invoke(METHOD_NAME_GET_PRIVATE_CAPTURE_ROOT_CHILD_DIR, PLUGIN_FROM_CAPTURE, params, new InvokeCallback() {
                @Override
                public void onResult(int i, final String msg) {
                    callback.onResult(i, msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends no parameters; the file name comes back only through callback.
     */
    public static void getDraftFileName(InvokeCallback callback) {
        try {
            PluginLoaderHelper.get(CAPTURE_PLUGIN_ID).invoke(METHOD_NAME_GET_DRAFT_FILE_NAME, PLUGIN_FROM_CAPTURE, null, new InvokeCallback() {
                @Override
                public void onResult(int i, String msg) {
                    callback.onResult(i, msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other calls that take a parameter, draftName is passed as the raw params string,
     * not wrapped in JSON, and there is no try/catch.
     */
    public static void getLatestDraft(String draftName, InvokeCallback callback) {
        PluginLoaderHelper.get(CAPTURE_PLUGIN_ID).invoke(METHOD_NAME_LATEST_DRAFT, PLUGIN_FROM_CAPTURE, draftName,
                new InvokeCallback() {
                    @Override
                    public void onResult(int i, final String msg) {
                        callback.onResult(i, msg);
                    }
                });
    }

    /**
     * Sends the init method name with no payload; nothing in this class checks that this call ran
     * before the others.
     */
    public static void initPlugin() {
        PluginLoaderHelper.get(CAPTURE_PLUGIN_ID).invoke(METHOD_NAME_INIT,
                PLUGIN_FROM_CAPTURE, null);
    }


    /**
     * Forwards to the shared sender, which sends register to the plugin along with a one-element
     * array holding listener.
     */
    public static void registerDelegateListener(InvokeListener listener) {
        sPluginSender.register(listener);
    }

    public static void removeDelegateListener(InvokeListener listener) {
        sPluginSender.unregister();
    }


    /**
     * Calls the plugin without a callback, so nothing it produces for the query comes back through
     * this method.
     */
    public static void queryByDraftNameAndUserId(String draftName, String userId) {
        JSONObject object = new JSONObject();
        try {
            object.put("draftName", draftName);
            object.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PluginLoaderHelper.get(CAPTURE_PLUGIN_ID).invoke(METHOD_NAME_QUERY_DRAFT_BY_NAME_ID,
                PLUGIN_FROM_CAPTURE, object.toString());

    }


    /**
     * Passes the caller's callback straight to invoke instead of wrapping it, so a null callback
     * goes through as is.
     */
    public static void isInitialized(InvokeCallback callback) {
        PluginLoaderHelper.get(CAPTURE_PLUGIN_ID).invoke(METHOD_NAME_IS_INITIALIZED,
                PLUGIN_FROM_CAPTURE, null, callback);
    }

    /**
     * isLogin is sent as the JSON boolean login.
     */
    public static void onLiginChanged(boolean isLogin) {
        JSONObject object = new JSONObject();
        try {
            object.put("login", isLogin);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PluginLoaderHelper.get(CAPTURE_PLUGIN_ID).invoke(METHOD_NAME_ON_LIGIN_CHANGED,
                PLUGIN_FROM_CAPTURE, object.toString());
    }

    /**
     * Sends no payload and no callback.
     */
    public static void authorityUpdateConfig() {
        PluginLoaderHelper.get(CAPTURE_PLUGIN_ID).invoke(METHOD_NAME_AUTHORITY_UPDATE_CONFIG,
                PLUGIN_FROM_CAPTURE, null);
    }

    /**
     * userId goes under uid, the same key startDrafListActivity uses.
     */
    public static void initPostManager(String userId) {
        JSONObject object = new JSONObject();
        try {
            object.put("uid", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PluginLoaderHelper.get(CAPTURE_PLUGIN_ID).invoke(METHOD_NAME_INIT_POST_MANAGER,
                PLUGIN_FROM_CAPTURE, object.toString());
    }

    /**
     * The payload holds only arType, under the key arType.
     */
    public static void setData(int arType) {
        JSONObject object = new JSONObject();
        try {
            object.put("arType", arType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PluginLoaderHelper.get(CAPTURE_PLUGIN_ID).invoke(METHOD_NAME_SE_TDATA,
                PLUGIN_FROM_CAPTURE, object.toString());
    }


    /**
     * The payload holds updateData from capType, a context entry, and uid from userId.
     */
    public static void startDrafListActivity(Context context, String userId, String capType) {
        JSONObject object = new JSONObject();
        try {
            object.put("updateData", capType);
            object.put("context", context);
            object.put("uid", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PluginLoaderHelper.get(CAPTURE_PLUGIN_ID).invoke(METHOD_NAME_START_DRAF_LIST_ACTIVITY,
                PLUGIN_FROM_CAPTURE, object.toString());
    }


    /**
     * msg is passed as the params string without wrapping, so the caller decides its format.
     */
    public static void onMuxerStatus(String msg) {
        PluginLoaderHelper.get(CAPTURE_PLUGIN_ID).invoke(METHOD_NAME_MUXER_LISTENER_STATUS,
                PLUGIN_FROM_CAPTURE, msg);
    }

    /**
     * topic, musicData and faceItem come in as strings and are nested as string values. The
     * overload further down builds musicData and topic itself from MusicData and TopicSelect.
     */
    public static void startCaptureActivity(boolean isHideAlbum, String publishHintContents, String preTab, String preLoc, int viewType,
                                            String topicJsonStr, String musicData, String faceItem, String hePaiVideoPath, String hePaiType,
                                            String hePaiVid, int arType, String publishBtnTxt, String adExtraInfo) {
        JSONObject object = new JSONObject();
        try {
            object.put("isHideAlbum", isHideAlbum);
            object.put("publishHint", publishHintContents);
            object.put("preTab", preTab);
            object.put("preLoc", preLoc);
            object.put("form", viewType);
            object.put("topic", topicJsonStr);
            object.put("musicData", musicData);
            object.put("faceItem", faceItem);
            object.put("hePaiVideoPath", hePaiVideoPath);
            object.put("hePaiType", hePaiType);
            object.put("hePaiVid", hePaiVid);
            object.put("arType", arType);
            object.put("publishBtnTxt", publishBtnTxt);
            object.put("adExtInfo", adExtraInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PluginLoaderHelper.get(CAPTURE_PLUGIN_ID).invoke(METHOD_NAME_START_CAPTURE,
                PLUGIN_FROM_CAPTURE, object.toString());
    }

    /**
     * isOuterAlbumUpload is always true here and absent from the one-argument overload. capType
     * goes under updateData.
     */
    public static void startVideoClipActivity(String path, String capType) {
        JSONObject object = new JSONObject();
        try {
            object.put("path", path);
            object.put("updateData", capType);
            object.put("isOuterAlbumUpload", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PluginLoaderHelper.get(CAPTURE_PLUGIN_ID).invoke(METHOD_NAME_START_CLIP,
                PLUGIN_FROM_CAPTURE, object.toString());
    }

    /**
     * Sends only path; the plugin receives no updateData or isOuterAlbumUpload keys from this
     * overload.
     */
    public static void startVideoClipActivity(String path) {
        JSONObject object = new JSONObject();
        try {
            object.put("path", path);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PluginLoaderHelper.get(CAPTURE_PLUGIN_ID).invoke(METHOD_NAME_START_CLIP,
                PLUGIN_FROM_CAPTURE, object.toString());
    }

    /**
     * Sends no parameters; the check result reaches the caller only through callback.
     */
    public static void checkVideo(final InvokeCallback callback) {
        try {
            PluginLoaderHelper.get(CAPTURE_PLUGIN_ID).invoke(METHOD_NAME_CHECK_VIDEO, PLUGIN_FROM_CAPTURE, null, new InvokeCallback() {
                @Override
                public void onResult(int i, String msg) {
                    callback.onResult(i, msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends no payload; without a try/catch, failures reach the caller.
     */
    public static void releaseOfPostManager() {
        PluginLoaderHelper.get(CAPTURE_PLUGIN_ID).invoke(METHOD_NAME_RELEASE_OF_POST_MANAGER,
                PLUGIN_FROM_CAPTURE, null);
    }

    /**
     * Sends no payload and no callback, so the outcome of the retry is not reported here.
     */
    public static void retryOfPostManager() {
        PluginLoaderHelper.get(CAPTURE_PLUGIN_ID).invoke(METHOD_NAME_RETRY_OF_POST_MANAGER,
                PLUGIN_FROM_CAPTURE, null);
    }

    /**
     * Sends isFollow, which the string-based overload lacks, and leaves out preLoc, form, faceItem
     * and the hePai fields.
     */
    public static void startCaptureActivity(boolean isFollow, MusicData musicData, boolean isHideAlbum, String publishHintContents, String preTab, TopicSelect topicSelect, int arType, String publishBtnTxt, String adExtraInfo) {
        JSONObject object = new JSONObject();
        try {
            object.put("isFollow", isFollow);
            // musicData is converted by MusicData.toJSON before it is added, instead of arriving
            // pre-serialized.
            object.put("musicData", MusicData.toJSON(musicData));
            object.put("isHideAlbum", isHideAlbum);
            object.put("publishHint", publishHintContents);
            object.put("preTab", preTab);
            object.put("arType", arType);
            // With no topic the key is left out entirely, not sent as null.
            if (topicSelect != null) {
                object.put("topic", topicSelect.toJson().toString());
            }
            object.put("publishBtnTxt", publishBtnTxt);
            object.put("adExtInfo", adExtraInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PluginLoaderHelper.get(CAPTURE_PLUGIN_ID).invoke(METHOD_NAME_START_CAPTURE,
                PLUGIN_FROM_CAPTURE, object.toString());
    }

    /**
     * Holds the listener array for the shared sPluginSender and sends register and unregister
     * through PluginInvoker.
     */
    public static class PluginSenderImpl {
        /**
         * An array because invokePlugin takes listeners as an array; register rebuilds it each
         * time and unregister leaves it in place.
         */
        private InvokeListener[] mListener;

        /**
         * Each call replaces mListener with a new one-element array, so only the latest listener
         * is held here.
         */
        public void register(InvokeListener listener) {
            mListener = new InvokeListener[1];
            mListener[0] = listener;
            // Goes through PluginInvoker with the application context rather than through
            // PluginLoaderHelper, so registering needs no caller Context.
            PluginInvoker.invokePlugin(FortuneCatApplication.Companion.getContext(),
                    CapturePlugin.CAPTURE_PLUGIN_ID,
                    METHOD_NAME_REGISTER, CapturePlugin.PLUGIN_FROM_CAPTURE, null, null, mListener);
        }

        /**
         * Passes null listeners; mListener keeps its last value until the next register overwrites
         * it.
         */
        public void unregister() {
            PluginInvoker.invokePlugin(FortuneCatApplication.Companion.getContext(),
                    CapturePlugin.CAPTURE_PLUGIN_ID,
                    METHOD_NAME_UN_REGISTER, CapturePlugin.PLUGIN_FROM_CAPTURE, null, null, null);
        }
    }

}
