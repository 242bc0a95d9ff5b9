/*
 * Receives string-named actions from a host through invoke, reads each JSON param into plain
 * values, and passes them to Capture, UgcSdk, UgcFileManager, PostVideoManager, MusicPlayManager
 * and related managers. Query actions answer through the InvokeCallback with code 0 and a string
 * result, such as a path, a JSON object, or "1"/"0". Most handlers catch and print every
 * exception, and in that case the callback is never called. The static mInvokeListener is set by
 * the "register" action and cleared by "unregister", and callHostListner uses it to push JSON
 * events back to the host. On the album-upload path, startVideoClipActivity runs a duration check
 * and a trial clip on an IO thread, blocking there until the clip finishes, and only then posts
 * the clip screen start through SafeHandler.
 */
package com.baidu.capture;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.searchbox.plugin.api.IPluginInvoker;
import com.baidu.searchbox.plugin.api.InvokeCallback;
import com.baidu.searchbox.plugin.api.InvokeListener;
import com.baidu.ugc.Capture;
import com.baidu.ugc.PluginListenerManager;
import com.baidu.ugc.R;
import com.baidu.ugc.UgcMessageEvents;
import com.baidu.ugc.UgcSdk;
import com.baidu.ugc.UgcStartDataManager;
import com.baidu.ugc.ar.ArSettings;
import com.baidu.ugc.ar.duar.DuFaceItem;
import com.baidu.ugc.ar.fu.FuFaceItem;
import com.baidu.ugc.bean.MusicData;
import com.baidu.ugc.bean.TopicSelect;
import com.baidu.ugc.drafs.DraftManager;
import com.baidu.ugc.drafs.model.VideoDraftBean;
import com.baidu.ugc.feature.guide.FirstlyShootGuideConfig;
import com.baidu.ugc.media.MetadataRetriever;
import com.baidu.ugc.post.PostVideoManager;
import com.baidu.ugc.post.remoteproccess.RemoteMuxerClient;
import com.baidu.ugc.publish.utils.FileUtils;
import com.baidu.ugc.ui.manager.UgcFileManager;
import com.baidu.ugc.utils.MToast;
import com.baidu.ugc.utils.MusicPlayManager;
import com.baidu.ugc.utils.SafeHandler;
import com.baidu.ugc.utils.VideoClipper;

import common.executor.ThreadPool;

import java.io.File;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Apart from the static listener, the only instance state is mFolder, which checkVideo fills
 * lazily and realCheckVideo writes its temporary file into.
 */
public class PluginInvoker implements IPluginInvoker {
    @Override
    public Set<String> getMethodList() {
        return set;
    }

    /**
     * A TreeSet keeps the names sorted and drops duplicates.
     */
    private Set<String> set = new TreeSet<String>();

    /**
     * 错误码：0.调用成功，-1.调用失败
     */
    public static final String INVOKE_SUCCESS = "调用成功";
    /**
     * invoke sends INVOKE_FAILED with code -1 when the action is empty.
     */
    public static final String INVOKE_FAILED = "调用失败";
    /**
     * Numeric listener ids 101–108 are all distinct, so a host reading the "methodid" field of a
     * callHostListner payload can tell them apart.
     */
    public static final int VIDEO_UPLOAD_LINKAGE_LISTENER = 103;
    public static final int VIDEO_UPLOAD_PROGRESS_LISTENER= 104;
    public static final int START_MUX_VIDEO_LISTENER = 105;
    public static final int ABORT_MUX_VIDEO_LISTENER = 106;
    public static final int START_REVERT_VIDEO_LISTENER = 107;
    public static final int AR_DATA_INIT_FAIL = 108;
    public static final int PUBLISHMANAGER_LISTENER = 101;
    public static final int DB_UPDATE_CALLBACK_LISTENER = 102;

    /**
     * These values match the literal cases 0–3 in the switch of updateMuxVideoStatus: fail,
     * success, progress and abort.
     */
    public static final int STATUS_FAIL = 0;
    public static final int STATUS_SUC = 1;
    public static final int STATUS_PROGRESS = 2;
    public static final int STATUS_ABORT = 3;

    /**
     * Action strings are matched with String.equals in invoke, so matching is case-sensitive and
     * exact, including spellings such as "onLiginChanged". Renaming a value changes the protocol
     * the host must speak.
     */
    private static final String METHOD_NAME_SET_TDATA = "setData";
    private static final String METHOD_NAME_START_CAPTURE = "startCaptureActivity";
    private static final String METHOD_NAME_REVERT_BACK_UP = "revertBackUp";
    private static final String METHOD_NAME_AUTHORITY_UPDATE_CONFIG = "authorityUpdateConfig";
    private static final String METHOD_NAME_SET_AUTHORITY_ALBUM_RESULT = "setAuthorityAlbumResult";
    private static final String METHOD_NAME_OPEN_APPDETAIL_PAGE = "openAppDetailPage";
    private static final String METHOD_NAME_FINISH_ALL_ACTIVITY = "finishAllActivity";
    private static final String METHOD_NAME_START_DRAF_LIST_ACTIVITY = "startDrafListActivity";
    private static final String METHOD_NAME_GET_PUBLISHED_FILE = "getPublishedFile";
    private static final String METHOD_NAME_GET_DRAFT_CHILD_FILE = "getDraftChildFile";
    private static final String METHOD_NAME_SET_DRAFT_FILE_PATH = "setDraftFilePath";
    private static final String METHOD_NAME_GET_POP_LIMIT = "getPopLimit";
    private static final String METHOD_NAME_ON_LIGIN_CHANGED = "onLiginChanged";
    private static final String METHOD_NAME_ON_SELECT_VIDEO_FROM_ALBUM = "onSelectVideoFromAlbum";
    private static final String METHOD_NAME_CLEAR_PUBLISHED_FOLDER = "clearPublishedFolder";
    private static final String METHOD_NAME_UPDATE_DRAFT_ID = "updateDraftwithUserId";
    private static final String METHOD_NAME_UPDATE_TOPIC = "updateTopic";
    private static final String METHOD_NAME_START_PREVIEW = "startPreviewActivity";
    private static final String METHOD_NAME_START_CLIP = "startClipActivity";
    private static final String METHOD_NAME_LATEST_DRAFT = "getLatestDraft";
    private static final String METHOD_NAME_INSERT_DRAFT_BACKUP = "insertDbDraftBackUp";
    private static final String METHOD_NAME_REGISTER = "register";
    private static final String METHOD_NAME_UN_REGISTER = "unregister";
    private static final String METHOD_NAME_UPDATE_DRAFT_BEAN_AND_DB = "updateDraftBeanAndDB";
    private static final String METHOD_NAME_GET_CURRENT_EDIT_DRAFT = "getCurrentEditDraft";
    private static final String METHOD_NAME_QUERY_DRAFT_BY_NAME_ID = "queryByDraftNameAndUserId";
    private static final String METHOD_NAME_IS_INITIALIZED = "isInitialized";
    private static final String METHOD_NAME_GET_DETAIL_DRAFT_FILE_PATH = "getDetailDraftFilePath";
    private static final String METHOD_NAME_GET_DRAFT_FILE_NAME = "getDraftFileName";
    private static final String METHOD_NAME_GET_PRIVATE_CAPTURE_ROOT_CHILD_DIR = "getPrivateCaptureRootChildDir";
    private static final String METHOD_NAME_INIT_POST_MANAGER = "initPostManager";
    private static final String METHOD_NAME_RELEASE_OF_POST_MANAGER = "releaseOfPostManager";
    private static final String METHOD_NAME_GET_PUBLISH_PROGRESS_ENTITY = "getPublishProgressEntity";
    private static final String METHOD_NAME_SET_FOLLOW_SYNC_ICON_CLOSE_TIMES = "setFollowSyncIconCloseTimes";
    private static final String METHOD_NAME_RETRY_OF_POST_MANAGER = "retryOfPostManager";
    private static final String METHOD_NAME_IS_PUBLISH_VIDEO = "isPublishVideo";
    private static final String METHOD_NAME_SET_INDEX_SYNC_ICON_CLOSE_TIMES = "setIndexSyncIconCloseTimes";
    private static final String METHOD_NAME_CHECK_VIDEO = "checkVideo";
    private static final String METHOD_NAME_INIT_START_DATA = "initStartData";
    private static final String METHOD_NAME_STOP_MUSIC = "stopMusic";
    private static final String METHOD_NAME_RELEASE_MUSIC = "releaseMusic";
    private static final String METHOD_NAME_PLAY_NO_LOOP = "playNoLoop";
    private static final String METHOD_NAME_SET_ASYNC_PUBLISH = "setAsyncPublish";
    private static final String METHOD_NAME_MUXER_LISTENER_STATUS = "onMuxerStatus";
    private static final String METHOD_NAME_ON_CONVERT_SUCCESS = "onConvertSuccess";
    private static final String METHOD_NAME_ON_CONVERT_FAILED = "onConvertFailed";
    private static final String METHOD_NAME_ON_CONVERT_PROGRESS = "onConvertProgress";
    private static final String METHOD_NAME_ON_CONVERT_ABORTED = "onConvertAborted";
    private static final String METHOD_NAME_RESET_FIRST_SHOOT_GUIDE_HTTP_STATUS = "resetFirstlyShootGuideHttpStatus";

    /**
     * Wraps the id and text as {"methodid":105,"param":"..."} and hands the string to the
     * registered listener. If nothing is registered, the event is dropped without notice. A null
     * param leaves the "param" key out, because JSONObject.put with a null value removes the
     * mapping.
     */
    public static void callHostListner(int methodid, String param) {
        if (mInvokeListener != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("methodid", methodid);
                jsonObject.put("param", param);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // onExecute is called directly, so the listener runs on whatever thread called
            // callHostListner.
            mInvokeListener.onExecute(jsonObject.toString());
        }
    }

    /**
     * The field is static, so one listener is shared by all instances and all static methods. A
     * second "register" replaces the first listener.
     */
    public static InvokeListener mInvokeListener;
    @Override
    public void invoke(final Context context, String from, String action, String param, InvokeCallback callback,
            InvokeListener[] listeners) {

        // TextUtils.isEmpty treats null as empty. This is the only case where invoke reports
        // failure. A non-empty action that matches no branch falls through the whole chain, and
        // the callback is never called.
        if (TextUtils.isEmpty(action)) {
            if (callback != null) {
                callback.onResult(-1, INVOKE_FAILED);
            }
            return;
        }
        // The action names are distinct, so the order of the branches does not change which
        // handler runs.
        if (METHOD_NAME_SET_TDATA.equals(action)) {
            setData(param);
        } else if (METHOD_NAME_START_CAPTURE.equals(action)) {
            startCaptureActivity(param);
        } else if (METHOD_NAME_REVERT_BACK_UP.equals(action)) {
            revertBackUp();
        } else if (METHOD_NAME_AUTHORITY_UPDATE_CONFIG.equals(action)) {
            authorityUpdateConfig();
        } else if (METHOD_NAME_SET_AUTHORITY_ALBUM_RESULT.equals(action)) {
            setAuthorityAlbumResult(param);
        } else if (METHOD_NAME_OPEN_APPDETAIL_PAGE.equals(action)) {
            openAppDetailPage(context);
        } else if (METHOD_NAME_FINISH_ALL_ACTIVITY.equals(action)) {
            finishAllActivity();
        } else if (METHOD_NAME_START_DRAF_LIST_ACTIVITY.equals(action)) {
            startDrafListActivity(context, param);
        } else if (METHOD_NAME_GET_PUBLISHED_FILE.equals(action)) {
            getPublishedFile(param, callback);
        } else if (METHOD_NAME_GET_DRAFT_CHILD_FILE.equals(action)) {
            getDraftChildFile(param, callback);
        } else if (METHOD_NAME_SET_DRAFT_FILE_PATH.equals(action)) {
            setDraftFilePath(param);
        } else if (METHOD_NAME_GET_POP_LIMIT.equals(action)) {
            getPopLimit(callback);
        } else if (METHOD_NAME_ON_LIGIN_CHANGED.equals(action)) {
            onLiginChanged(param);
        } else if (METHOD_NAME_ON_SELECT_VIDEO_FROM_ALBUM.equals(action)) {
            onSelectVideoFromAlbum(context);
        } else if (METHOD_NAME_CLEAR_PUBLISHED_FOLDER.equals(action)) {
            clearPublishedFolder();
        } else if (METHOD_NAME_UPDATE_DRAFT_ID.equals(action)) {
            updateDraftwithUserId(context, param);
        } else if (METHOD_NAME_UPDATE_TOPIC.equals(action)) {
            updateSelectTopic(param);
        } else if (METHOD_NAME_START_PREVIEW.equals(action)) {
            startPreviewActivity(param);
        } else if (METHOD_NAME_START_CLIP.equals(action)) {
            startVideoClipActivity(param);
        } else if (METHOD_NAME_LATEST_DRAFT.equals(action)) {
            getLatestDraft(param, callback);
        } else if (METHOD_NAME_INSERT_DRAFT_BACKUP.equals(action)) {
            insertDbDraftBackUp(param);
        } else if (METHOD_NAME_REGISTER.equals(action)) {
            // 实现接口, 回调给host
            if (listeners != null) {
                // Only the first listener is kept. The array must hold at least one element,
                // because an empty array throws ArrayIndexOutOfBoundsException, which invoke does
                // not catch.
                mInvokeListener = listeners[0];
            }
        } else if (METHOD_NAME_UN_REGISTER.equals(action)) {
            // Clears the listener whoever registered it. Later callHostListner calls then do
            // nothing.
            mInvokeListener = null;
        } else if (METHOD_NAME_UPDATE_DRAFT_BEAN_AND_DB.equals(action)) {
            updateDraftBeanAndDB(param);
        } else if (METHOD_NAME_GET_CURRENT_EDIT_DRAFT.equals(action)) {
            getCurrentEditDraft(callback);
        } else if (METHOD_NAME_QUERY_DRAFT_BY_NAME_ID.equals(action)) {
            queryByDraftNameAndUserId(param);
        } else if (METHOD_NAME_IS_INITIALIZED.equals(action)) {
            isInitialized(callback);
        } else if (METHOD_NAME_GET_DETAIL_DRAFT_FILE_PATH.equals(action)) {
            getDetailDraftFilePath(param, callback);
        } else if (METHOD_NAME_GET_DRAFT_FILE_NAME.equals(action)) {
            getDraftFileName(callback);
        } else if (METHOD_NAME_GET_PRIVATE_CAPTURE_ROOT_CHILD_DIR.equals(action)) {
            getPrivateCaptureRootChildDir(param, callback);
        } else if (METHOD_NAME_INIT_POST_MANAGER.equals(action)) {
            initPostManager(param);
        } else if (METHOD_NAME_RELEASE_OF_POST_MANAGER.equals(action)) {
            releaseOfPostManager();
        } else if (METHOD_NAME_GET_PUBLISH_PROGRESS_ENTITY.equals(action)) {
            getPublishProgressEntity(callback);
        } else if (METHOD_NAME_SET_FOLLOW_SYNC_ICON_CLOSE_TIMES.equals(action)) {
            setFollowSyncIconCloseTimes();
        } else if (METHOD_NAME_RETRY_OF_POST_MANAGER.equals(action)) {
            retryOfPostManager();
        } else if (METHOD_NAME_IS_PUBLISH_VIDEO.equals(action)) {
            isPublishVideo(callback);
        } else if (METHOD_NAME_SET_INDEX_SYNC_ICON_CLOSE_TIMES.equals(action)) {
            setIndexSyncIconCloseTimes();
        } else if (METHOD_NAME_CHECK_VIDEO.equals(action)) {
            // The "checkVideo" action reaches the callback overload, which reports
            // PostVideoManager.isPublishVideo. It does no duration check; the path-based
            // checkVideo is a separate private overload.
            checkVideo(callback);
        } else if (METHOD_NAME_INIT_START_DATA.equals(action)) {
            initStartData(param);
        } else if (METHOD_NAME_STOP_MUSIC.equals(action)) {
            stopMusic();
        } else if (METHOD_NAME_RELEASE_MUSIC.equals(action)) {
            releaseMusic();
        } else if (METHOD_NAME_PLAY_NO_LOOP.equals(action)) {
            playNoLoop(param);
        } else if (METHOD_NAME_SET_ASYNC_PUBLISH.equals(action)) {
            setAsyncPublish(param);
        } else if (METHOD_NAME_MUXER_LISTENER_STATUS.equals(action)) {
            updateMuxVideoStatus(param);
        } else if (METHOD_NAME_ON_CONVERT_SUCCESS.equals(action)) {
            // The four convert actions are accepted and routed to handlers whose bodies are empty,
            // so they have no effect.
            onConvertSuccess();
        } else if (METHOD_NAME_ON_CONVERT_FAILED.equals(action)) {
            onConvertFailed();
        } else if (METHOD_NAME_ON_CONVERT_PROGRESS.equals(action)) {
            onConvertProgress(param);
        } else if (METHOD_NAME_ON_CONVERT_ABORTED.equals(action)) {
            onConvertAborted();
        } else if (METHOD_NAME_RESET_FIRST_SHOOT_GUIDE_HTTP_STATUS.equals(action)) {
            resetFirstlyShootGuideHttpStatus();
        }
    }
    /**
     * 更新录像权限配置
     */
    public void authorityUpdateConfig() {
        try {
            // Any exception is printed and swallowed, so the host gets no signal that the update
            // failed.
            Capture.authorityUpdateConfig();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * setData（设置AR品牌类型）
     *
     * @param param : 参考json串： ｛"arType": int_value｝
     */
    private void setData(String param) {
        try {
            // For {"arType":1} the brand becomes 1. For {} or a non-numeric arType, optInt falls
            // back to the current brand type, so the setting is rewritten unchanged. A null or
            // malformed param throws here and is only printed.
            JSONObject arJson = new JSONObject(param);
            int brandType = arJson.optInt("arType",ArSettings.getArBrandType());
            ArSettings.setArBrandType("setData",brandType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isInitialized （用来判断插件是否已经加载）
     *
     * @param callback
     */
    public static void isInitialized(InvokeCallback callback) {
        if (callback != null) {
            try {
                boolean isInitialized = Capture.isInitialized();
                // The flag is encoded as text: true becomes "1" and false becomes "0", always with
                // code 0.
                callback.onResult(0, isInitialized ? "1" : "0");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * revertBackUp
     */
    public void revertBackUp() {
        try {
            Capture.revertBackUp();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAuthorityAlbumResult(String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            // A missing or non-boolean "result" reads as false.
            Capture.setAuthorityAlbumResult(jsonObject.optBoolean("result"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开系统权限的应用详情页
     *
     * @param context
     */
    public void openAppDetailPage(Context context) {
        try {
            Capture.openAppDetailPage(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭当前所有的activity
     */
    public void finishAllActivity() {
        try {
            Capture.finishAllActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getPublishedFile(String param, InvokeCallback callback) {
        if (callback != null) {
            try {
                String fasterPublishFileFullPath = "";
                JSONObject jsonObject = new JSONObject(param);
                String vid = jsonObject.optString("vid");
                // Whatever Capture returns is passed through unchanged, so a null return reaches
                // the callback as null.
                fasterPublishFileFullPath = Capture.getPublishedFile(vid);
                callback.onResult(0, fasterPublishFileFullPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void getDraftChildFile(String param, InvokeCallback callback) {
        if (callback != null) {
            try {
                File draftChild;
                JSONObject jsonObject = new JSONObject(param);
                String name = jsonObject.optString("fileName");
                // optString yields "" for a missing key, so the name is never null here.
                draftChild = UgcFileManager.getDraftChildFile(name);
                // If no file comes back, getAbsolutePath throws, the exception is printed, and the
                // callback is skipped.
                callback.onResult(0, draftChild.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setDraftFilePath(String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            String name = jsonObject.optString("name");
            Capture.setDraftFilePath(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getPopLimit(InvokeCallback callback) {
        if (callback != null) {
            try {
                int count = Capture.getPopLimit();
                // The count is sent as decimal text; for example, 3 becomes "3".
                callback.onResult(0, count + "");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onLiginChanged(String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            // A missing "login" key reads as false, so it is treated as a logout.
            boolean isLogin = jsonObject.optBoolean("login");
            Capture.onLiginChanged(isLogin);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onSelectVideoFromAlbum(Context context) {
        try {
            Capture.onSelectVideoFromAlbum(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearPublishedFolder() {
        try {
            Capture.clearPublishedFolder();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateDraftwithUserId(Context context, String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            // The user id comes from key "id"; if absent, "" is passed on.
            String id = jsonObject.optString("id");
            Capture.updateDraftwithUserId(context, id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新SDK内选中的议题
     *
     * @param param : 参考json串： ｛"id":"string_value","name":"string_value"｝
     */
    public static void updateSelectTopic(String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            String id = jsonObject.optString("id");
            String name = jsonObject.optString("name");
            // Missing keys pass "" rather than null for both id and name.
            Capture.updateSelectTopic(id, name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 调用capture_core的函数，跳转到预览界面
     *
     * @param param : 参考json串： ｛"preTab":"string_value","preLoc":"string_value"｝
     */
    public static void startPreviewActivity(String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            String tab = jsonObject.optString("preTab");
            String loc = jsonObject.optString("preLoc");
            // Tab and location come from "preTab" and "preLoc"; missing keys become "".
            Capture.startPreviewActivity(tab,loc);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks one of four Capture.startCaptureActivity overloads from which optional strings are
     * present. Any parse failure inside aborts the start entirely, with only a printed stack
     * trace.
     */
    public static void startCaptureActivity(String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            boolean isHideAlbum = jsonObject.optBoolean("isHideAlbum");
            boolean isHideSticker = jsonObject.optBoolean("isHideSticker");
            String publishHint = jsonObject.optString("publishHint");
            String preTab = jsonObject.optString("preTab");
            String preLoc = jsonObject.optString("preLoc");
            String topic = jsonObject.optString("topic");
            TopicSelect topicSelect = new TopicSelect();
            // The parsed TopicSelect is used only by the music-only branch. The face-item and
            // default branches pass the raw topic string instead.
            topicSelect.parse(topic);
            // Key "isFollow" becomes isShowAt, which only the music-only branch passes on.
            boolean isShowAt = jsonObject.optBoolean("isFollow");
            // The key read is "form", not "from". A missing key gives 0.
            int from = jsonObject.optInt("form");
            String musicData = jsonObject.optString("musicData");
            String faceItemInfo = jsonObject.optString("faceItem");

            //合拍
            String hePaiPath = jsonObject.optString("hePaiVideoPath");
            String hePaiType = jsonObject.optString("hePaiType");
            String hePaiVid = jsonObject.optString("hePaiVid");

            int arType = jsonObject.optInt("arType");
            // The brand type is written before branching, and a missing arType writes 0. The
            // face-item branch below reads back this value.
            ArSettings.setArBrandType("startCaptureAct",arType);
            String publishBtnTxt = jsonObject.optString("publishBtnTxt");
            String adExtInfo = jsonObject.optString("adExtInfo");

            // Branch order: music without a face item; then music with a face item; then a
            // non-empty hePaiVideoPath; otherwise the default. A face item without music is
            // ignored and falls through to the hePai or default start.
            if (!TextUtils.isEmpty(musicData) && TextUtils.isEmpty(faceItemInfo)) {
                Capture.startCaptureActivity(isShowAt, musicData, isHideAlbum, isHideSticker, publishHint, preTab, topicSelect,publishBtnTxt,adExtInfo);
            } else if (!TextUtils.isEmpty(musicData) && !TextUtils.isEmpty(faceItemInfo)) {
                MusicData music = MusicData.parse(musicData);
                // Brand 1 selects DuFaceItem and any other value selects FuFaceItem. The
                // assignment shows that DuFaceItem is a subtype of FuFaceItem. For
                // {"arType":1,...}, a DuFaceItem parses the face JSON.
                FuFaceItem arItem = ArSettings.getArBrandType() == 1? new DuFaceItem(): new FuFaceItem();
                // faceItem must be valid JSON object text; otherwise the constructor throws and no
                // screen starts.
                JSONObject faceItem = new JSONObject(faceItemInfo);
                arItem.parse(faceItem);
                Capture.startCaptureActivity(isHideAlbum, isHideSticker, publishHint, preTab, preLoc, from, topic, music, arItem,publishBtnTxt,adExtInfo);
            } else if (!TextUtils.isEmpty(hePaiPath)) {
                // The hePai (合拍) start is reached only when musicData is empty.
                Capture.startCaptureActivity(isHideAlbum, isHideSticker, publishHint, preTab, preLoc, from, hePaiPath,hePaiType,hePaiVid,publishBtnTxt,adExtInfo);
            } else {
                Capture.startCaptureActivity(isHideAlbum, isHideSticker, publishHint, preTab, preLoc, topic,publishBtnTxt,adExtInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the clip screen in one of three ways, depending on "updateData" and
     * "isOuterAlbumUpload".
     */
    private void startVideoClipActivity(String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            final String path = jsonObject.optString("path");
            final String data = jsonObject.optString("updateData");
            boolean isOuterAlbumUpload = jsonObject.optBoolean("isOuterAlbumUpload",false);
            // The checked path applies when updateData is non-empty or isOuterAlbumUpload is set.
            // Only isOuterAlbumUpload checks the video first.
            if (!TextUtils.isEmpty(data) || isOuterAlbumUpload) {
                //检测时长是否过大或者过小
                if(isOuterAlbumUpload) {
                    // The check runs on the IO pool because realCheckVideo blocks on a latch until
                    // a trial clip finishes.
                    ThreadPool.io().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (!checkVideo(path)) {
                                //总时长非法或校验出错，不给过
                                return;
                            }
                            // Called on the IO thread only after the check passes, before the
                            // screen start is posted.
                            UgcSdk.getInstance().isCertificateDataInitialized();
                            // The start is posted through SafeHandler instead of being called from
                            // the pool thread.
                            SafeHandler.getInst().post(new Runnable() {
                                @Override
                                public void run() {
                                    Capture.startVideoClipActivity(path, data);
                                }
                            });
                        }
                    });
                } else {
                    // Non-empty updateData without the album flag starts directly, with no
                    // duration check.
                    Capture.startVideoClipActivity(path, data);
                }
            } else {
                // With neither updateData nor the album flag, the single-argument overload is
                // used.
                Capture.startVideoClipActivity(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No try block: an exception from Capture.getLatestDraft or toJson propagates out of invoke.
     * The param is passed raw, not parsed as JSON.
     */
    public static void getLatestDraft(String param, InvokeCallback callback) {
        VideoDraftBean videoDraftBean = Capture.getLatestDraft(param);
        JSONObject resultJsonObject = new JSONObject();
        // When no draft exists, the callback receives the empty object "{}".
        if (videoDraftBean != null) {
            resultJsonObject = videoDraftBean.toJson();
        }
        if (callback != null) {
            callback.onResult(0, resultJsonObject.toString());
        }
    }

    public void startDrafListActivity(Context context, String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            String uId = jsonObject.optString("uid");
            String updateData = jsonObject.optString("updateData");
            // The update data is stored before the draft list is started.
            UgcStartDataManager.refreshUpdateData(updateData);

            Capture.startDrafListActivity(context, uId);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * insertDbDraftBackUp
     */
    public static void insertDbDraftBackUp(String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            String videoDraftBeanJsonString = jsonObject.optString("videoDraftBeanJsonString");
            // A missing "isSync" reads as false.
            boolean isSync = jsonObject.optBoolean("isSync");
            Capture.insertDbDraftBackUp(videoDraftBeanJsonString, isSync);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * updateDraftBean
     *
     * @param param :参考json串： ｛"videoDraftBeanJsonString":"string_value","isSync":boolean_value｝
     */
    public static void updateDraftBeanAndDB(String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            String videoDraftBeanJsonString = jsonObject.optString("videoDraftBeanJsonString");
            boolean isSync = jsonObject.optBoolean("isSync");
            // Same keys and defaults as insertDbDraftBackUp, but the call goes to
            // updateDraftBeanAndDB.
            Capture.updateDraftBeanAndDB(videoDraftBeanJsonString, isSync);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getCurrentEditDraft (返回当前编辑中的草稿)
     *
     * @param callback
     */
    public static void getCurrentEditDraft(InvokeCallback callback) {
        if (callback != null) {
            try {
                VideoDraftBean videoDraftBean = Capture.getCurrentEditDraft();
                // If there is no current draft, toJson on null throws, the exception is printed,
                // and no result is sent.
                callback.onResult(0, videoDraftBean.toJson().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 500 * 1000 = 500000 is the end point given to clipVideo for the trial clip. It is in
     * whatever unit clipVideo takes.
     */
    private static final int CUT_CURATION = 500 * 1000;
    /**
     * Draft folder that holds the temporary check file. It is resolved once, on the first
     * checkVideo call.
     */
    private File mFolder;
    /**
     * 检测是否过大或太小
     */
    private boolean checkVideo(String path) {
        // The folder is resolved before the path test, so it is set even when the path is empty.
        if (mFolder == null) {
            mFolder = UgcFileManager.getDraftChildFile(UgcFileManager.getDraftFileName());
        }
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        long dur = MetadataRetriever.extractFileDuration(path);
        // The lower bound is inclusive: a duration of 3000 is rejected as too short, while 3001
        // goes on. The upper test accepts 600000 and rejects 600001. Both bounds use the unit that
        // extractFileDuration returns.
        if (dur <=SHORT_VIDEO_MIN_TIME_LONG) {
            // This method runs on the IO thread from startVideoClipActivity, so the toast is
            // posted through SafeHandler.
            SafeHandler.getInst().post(new Runnable() {
                @Override
                public void run() {
                    MToast.showToastMessage(R.string.ugc_video_duration_so_short);//视频时长过短
                }
            });
            return false;
        } else if (dur > SHORT_VIDEO_MAX_TIME_LONG) {
            SafeHandler.getInst().post(new Runnable() {
                @Override
                public void run() {
                    MToast.showToastMessage(R.string.ugc_video_duration_so_long);//视频时长过长
                }
            });
            return false;
        }
        // Only a duration inside the range reaches the trial clip, whose outcome becomes the final
        // answer.
        return realCheckVideo(path);
    }
    /**
     * 600 * 1000 = 600000.
     */
    private static final int SHORT_VIDEO_MAX_TIME_LONG = 600 * 1000;
    private static final String CFG_CHECK_FILE_NAME = "checking.mp4";
    /**
     * Tests that the file can actually be clipped. It cuts the span from 0 to CUT_CURATION into a
     * temporary file, waits for the result, and returns the listener's isCut flag.
     */
    private boolean realCheckVideo(String path) {
        // The fixed name means every check reuses and overwrites the same checking.mp4 in mFolder.
        final File file = new File(mFolder, CFG_CHECK_FILE_NAME);
        try {
            final CountDownLatch semaphore = new CountDownLatch(1);
            // A one-element array lets the anonymous listener write the result, because captured
            // locals must be effectively final.
            final boolean[] result = {false};
            VideoClipper videoClipper = new VideoClipper();
            videoClipper.setInputVideoPath(path);
            videoClipper.setOutputVideoPath(file.getAbsolutePath());
            videoClipper.setOnVideoCutFinishListener(new VideoClipper.OnVideoCutFinishListener() {
                @Override
                public void onFinish(boolean isCut,final String outputPath) {
                    // The temporary file is deleted before countDown, so it is already gone when
                    // this method returns.
                    FileUtils.deleteAllFiles(file);//删除临时文件
                    result[0] = isCut;
                    semaphore.countDown();
                }
            });
            videoClipper.clipVideo(0,CUT_CURATION);
            try {
                // Blocks the calling thread until onFinish counts down. If the listener never
                // fires, the wait does not end. An interrupt is swallowed, and the method returns
                // whatever result[0] holds, which is false unless the listener already ran.
                semaphore.await();
            } catch (Exception e) {

            }
            return result[0];
        } catch (Exception e) {
            //删除临时文件
            FileUtils.deleteAllFiles(file);
        }
        // Reached only when setting up or starting the clip threw. The catch above has already
        // deleted the temporary file.
        return false;
    }

    /**
     * 3 * 1000 = 3000, the inclusive lower bound that checkVideo rejects.
     */
    private static final int SHORT_VIDEO_MIN_TIME_LONG = 3*1000;

    public void getPublishProgressEntity(InvokeCallback callback) {
        if (callback != null) {
            try {
                // If the manager has no progress entity, toJson throws, the exception is printed,
                // and no callback is sent.
                JSONObject object = PostVideoManager.getInstance().getPublishProgressEntity().toJson();
                callback.onResult(0, object.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * retryOfPostManager
     */
    public void retryOfPostManager() {
        try {
            PostVideoManager.getInstance().retry();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * setFollowSyncIconCloseTimes
     */
    public void setFollowSyncIconCloseTimes() {
        try {
            PostVideoManager.getInstance().setFollowSyncIconCloseTimes();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * setIndexSyncIconCloseTimes
     */
    public void setIndexSyncIconCloseTimes() {
        try {
            PostVideoManager.getInstance().setIndexSyncIconCloseTimes();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * checkVideo
     */
    public void checkVideo(InvokeCallback callback) {
        if (callback != null) {
            try {
                // This gives the same answer as isPublishVideo(InvokeCallback): code 0 with "1" or
                // "0".
                boolean isCanUpLoad = PostVideoManager.getInstance().isPublishVideo();
                callback.onResult(0, isCanUpLoad ? "1" : "0");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化启动数据
     */
    public void initStartData(String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            String updateData = jsonObject.optString("updateData");
            boolean isHideAlbum = jsonObject.optBoolean("isHideAlbum");
            boolean isHideSticker = jsonObject.optBoolean("isHideSticker");
            String publishHint = jsonObject.optString("publishHint");
            String preTab = jsonObject.optString("preTab");
            String preLoc = jsonObject.optString("preLoc");
            // Read from "form", as in startCaptureActivity; 0 when absent.
            int from = jsonObject.optInt("form");
            String topicSelect = jsonObject.optString("topicSelect");
            String publishBtnTxt = jsonObject.optString("publishBtnTxt");
            String adExtInfo = jsonObject.optString("adExtInfo");

            String  schemeCameraDirection = jsonObject.optString("schemeCameraDirection");
            // The direction string is written straight into a static field of UgcSdk, "" when
            // absent.
            UgcSdk.mSchemeCameraDirection = schemeCameraDirection;

            //从创作者中心进入相机的状态
            String showInCameraEntrance = jsonObject.optString("showInCameraEntrance");
            UgcSdk.getInstance().setCreatorCenterStatus(showInCameraEntrance);

            // The start data is built from the listed flags plus the current value of
            // Capture.mAsyncUpload, read at this moment, and then parsed back into a StartData
            // object.
            UgcSdk.StartData startData = UgcSdk.StartData.parseJSON(
                    UgcStartDataManager.structureStartData(isHideAlbum, isHideSticker, publishHint, preTab, preLoc, from,
                                                           Capture.mAsyncUpload, updateData));
            // optString returns "" rather than null, so this test always passes and a missing key
            // parses "" into the topic.
            if(topicSelect != null) {
                TopicSelect topic = new TopicSelect();
                topic.parse(topicSelect);
                startData.topicSelect = topic;
            }
            startData.publishBtnTxt = publishBtnTxt;
            startData.adExtInfo = adExtInfo;
            // The start data is stored only after the topic, button text and ad info have been
            // filled in. A parse failure anywhere above leaves the earlier start data in place.
            UgcSdk.getInstance().setStartData(startData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化 PostVideoManager
     * @param param : 参考json串： ｛"uid":"string_value"｝
     */
    public void initPostManager(String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            String uid = jsonObject.optString("uid");
            // The user id comes from "uid"; "" when absent.
            PostVideoManager.getInstance().initPostManager(uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * releaseOfPostManager
     */
    public void releaseOfPostManager() {
        try {
            PostVideoManager.getInstance().release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isPublishVideo
     */
    public void isPublishVideo(InvokeCallback callback) {
        if (callback != null) {
            try {
                boolean isCanUpLoad = PostVideoManager.getInstance().isPublishVideo();
                callback.onResult(0, isCanUpLoad ? "1" : "0");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 停止当前播放music
     */
    public void stopMusic() {
        try {
            // Stops only while playing. releaseMusic below stops without checking the status.
            if(MusicPlayManager.getInstance().getPlayStatus() == MusicPlayManager.PlayStatus.PLAYING) {
                MusicPlayManager.getInstance().stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止音乐播放
     */
    public void releaseMusic() {
        try {
            MusicPlayManager.getInstance().stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void playNoLoop(String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            // The track is taken from key "url", which is "" when absent. The other two arguments
            // are fixed at 0 and null.
            String url = jsonObject.optString("url");
            //不重复播放
            MusicPlayManager.getInstance().playNoLoop(url,0,null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置是否异步发布
     * @param param
     */
    public void setAsyncPublish(String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            // The flag is forwarded as a string, as read; it is not converted to a boolean here.
            String assUpload = jsonObject.optString("asyncUpload");
            Capture.setAsyncPublish(assUpload);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void queryByDraftNameAndUserId(String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            String userId = jsonObject.optString("userId");
            String draftName = jsonObject.optString("draftName");
            // The arguments go in as draftName and then userId, the reverse of the order they are
            // read.
            Capture.queryByDraftNameAndUserId(draftName,userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void getDetailDraftFilePath(String param, InvokeCallback callback) {
        if (callback != null) {
            try {
                String videoPath = "";
                JSONObject jsonObject = new JSONObject(param);
                String fileName = jsonObject.optString("fileName");
                //获取草稿目录名
                String draftFileName = UgcFileManager.getDraftFileName();
                //获取根目录
                File draftRootDir = UgcFileManager.getDraftChildFile(draftFileName);
                // The result is the draft directory joined with the given file name.
                videoPath = new File(draftRootDir, fileName).getAbsolutePath();
                callback.onResult(0, videoPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void getDraftFileName(InvokeCallback callback) {
        if (callback != null) {
            try {
                String name = UgcFileManager.getDraftFileName();
                callback.onResult(0, name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void getPrivateCaptureRootChildDir(String param, InvokeCallback callback) {
        if (callback != null) {
            try {
                File file;
                JSONObject jsonObject = new JSONObject(param);
                String dirName = jsonObject.optString("dirName");
                file = UgcFileManager.getPrivateCaptureRootChildDir(dirName);
                // A missing directory object throws, the exception is printed, and no path is
                // sent.
                callback.onResult(0, file.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes a muxing status from the host to the remote muxer client's inner listener. Statuses
     * 0–3 map to fail, success, progress and abort, and any other value is ignored.
     */
    public void updateMuxVideoStatus(String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            // A missing "status" reads as 0, so it is handled as a failure carrying "errorInfo"
            // ("" if absent).
            int status = jsonObject.optInt("status");
            // Without a client, or a client with no inner listener, the status is dropped
            // silently.
            if (PluginListenerManager.mRemoteMuxerClient != null) {
                RemoteMuxerClient.InnerMuxerListener listener = PluginListenerManager.mRemoteMuxerClient.getInnerMuxerListener();
                if(listener != null) {
                    switch (status) {
                        case 0:
                            // In the fail case, the local named path carries the error text. The
                            // success case reuses the same variable for the real output path.
                            String path = jsonObject.optString("errorInfo");
                            listener.onMuxerFail(path);
                            break;
                        case 1:
                            path = jsonObject.optString("path");
                            listener.onMuxerSuccess(path);
                            break;
                        case 2:
                            // Progress is read as an integer, 0 when missing.
                            int progress = jsonObject.optInt("progress");
                            listener.onMuxerProgress(progress);
                            break;
                        case 3:
                            listener.onMuxerAbort();
                            break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The four convert handlers accept their action and do nothing.
     */
    public void onConvertSuccess() {

    }

    public void onConvertFailed() {

    }

    public void onConvertProgress(String params) {

    }

    public void onConvertAborted() {

    }

    /**
     * There is no try block here, so an exception from the reset propagates out of invoke.
     */
    public static void resetFirstlyShootGuideHttpStatus() {
        FirstlyShootGuideConfig.resetFirstlyShootGuideHttpStatus();
    }

    /**
     * Posts a login result event and, after a successful login with tag 1, attaches the user id to
     * the current edit draft, shows a toast, optionally reports a click, and refreshes the draft's
     * resume page.
     */
    public static void loginForFirstlyShootGuide(Context context,String  params) {
        int tag=0;
        boolean isLogined=false;
        String businessType = "";
        String loginSuccess = "login_success";
        String loginError = "login_error";
        // Only JSONException is caught. If parsing fails, the defaults stay, so the event goes out
        // with type 0 and "login_error".
        try {
            JSONObject jsonObject = new JSONObject(params);
            isLogined = jsonObject.optBoolean("isLogin");
            tag = jsonObject.optInt("tag");
            businessType = jsonObject.optString("businessType");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The event is posted on every call, whether logged in or not, and before any draft
        // handling.
        EventBus.getDefault().
                post(new UgcMessageEvents().
                        setType(tag).setObj(isLogined?loginSuccess:loginError));

        // Draft work happens only when the login succeeded and tag is exactly 1.
        if (isLogined && tag == 1) {
            // A null current draft makes the next line throw, and nothing here catches it.
            VideoDraftBean draftBean = DraftManager.getInstance().getCurrentEditDraft();
            draftBean.setUserID(DraftManager.getInstance().getUserId());
            //更新草稿箱有user id
            MToast.showToastMessage(R.string.ugc_draft_save_toast);
            // Only these two business types send a report: "collection_music_login" reports source
            // "collection" and "guide_action_draft_box_login" reports "draft_box".
            if ("collection_music_login".equals(businessType)
                    || "guide_action_draft_box_login".equals(businessType)) {
                String ubcSrc = "";
                if ("collection_music_login".equals(businessType)) {
                    ubcSrc = "collection";
                } else if ("guide_action_draft_box_login".equals(businessType)) {
                    ubcSrc = "draft_box";
                }
                // 统计：获取钻石弹层-登录
                UgcSdk.getInstance().getUgcSdkReportCallback().doClickReport("get_diamonds_login", "video_preview", null, ubcSrc, null, null, UgcSdk.getInstance().getStartData().mPreLoc, null);
            }
            // Runs last, after the draft already carries the user id, with the flag set to true.
            DraftManager.getInstance().updateDraftVisibleResumePage(context,draftBean,true);
        }
    }

}
