/*
 * Sets up the capture module with the host's context and proxy, then passes the host's requests on
 * to it: permission results, login changes, opening the record, clip, album, preview and draft
 * screens, and reading or storing drafts. The record screens share one helper that builds the
 * module's start data from the arguments plus the stored upload mode, so setAsyncPublish must run
 * before a start call for the mode to apply. Draft calls hand JSON or user ids to DraftManager and
 * drop drafts whose JSON does not parse.
 */
package com.baidu.ugc;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.baidu.ugc.ar.fu.FuFaceItem;
import com.baidu.ugc.api.IPoxy;
import com.baidu.ugc.bean.MusicData;
import com.baidu.ugc.bean.TopicSelect;
import com.baidu.ugc.drafs.DraftManager;
import com.baidu.ugc.drafs.model.VideoDraftBean;
import com.baidu.ugc.feature.authority.AuthoritySharedPreferences;
import com.baidu.ugc.feature.authority.util.PermissionSettingUtils;
import com.baidu.ugc.localfile.LocalVideoActivity;
import com.baidu.ugc.publish.utils.FileUtils;
import com.baidu.ugc.ui.activity.DraftListActivity;
import com.baidu.ugc.ui.activity.VideoClipActivity;
import com.baidu.ugc.ui.manager.UgcFileManager;

import org.json.JSONObject;

import java.io.File;

/**
 * The capture plugin's entry for its host (PluginInvoker, CaptureManager): sets the module up
 * and opens its screens, and reads and writes its drafts, on the host's request.
 */
public class Capture {

    /** Whether a post is uploaded in the background ("1") or waits on the publish screen. */
    public static String mAsyncUpload;

    /**
     * Set only after all three setup calls in init return, so an exception there leaves it false.
     */
    private static boolean sInitialized;

    public static void init(Context context, IPoxy poxy) {
        // The context and proxy go in before init, which receives the two callbacks the proxy
        // builds. poxy must not be null, since it is called here.
        UgcSdk.getInstance().initContext(context);
        UgcSdk.getInstance().initIPoxy(poxy);
        // the host's callbacks (login, images, pages) and its reporter, which the screens call
        UgcSdk.getInstance().init(poxy.initUgcSdkCallback(), poxy.initUgcSdkReportCallback());
        sInitialized = true;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    /**
     * The mode is read when the next start data is built, so a change affects only screens opened
     * afterwards.
     */
    public static void setAsyncPublish(String asyncUpload) {
        mAsyncUpload = asyncUpload;
    }

    /** Takes the phone's current answers for camera, microphone and storage. */
    public static void authorityUpdateConfig() {
        Context context = UgcSdk.getInstance().getContext();
        // Before init there is no context, and the stored answers stay as they were.
        if (context == null) {
            return;
        }
        AuthoritySharedPreferences.setAuthorityCameraResult(granted(context, Manifest.permission.CAMERA));
        AuthoritySharedPreferences.setAuthorityAudioResult(granted(context, Manifest.permission.RECORD_AUDIO));
        AuthoritySharedPreferences.setAuthorityStorageResult(granted(context, Manifest.permission.READ_EXTERNAL_STORAGE));
        AuthoritySharedPreferences.setAuthorityWriteResult(granted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    private static boolean granted(Context context, String permission) {
        // checkCallingOrSelfPermission covers this app's own grant, so each stored answer is true
        // only when that permission is granted now.
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void setAuthorityAlbumResult(boolean result) {
        AuthoritySharedPreferences.setAuthorityAlbumResult(result);
    }

    public static void openAppDetailPage(Context context) {
        PermissionSettingUtils.gotoPermissionSetting(context);
    }

    public static void finishAllActivity() {
        UgcSdk.getInstance().finishAllActivity();
    }

    public static void onLiginChanged(boolean isLogin) {
        UgcSdk.getInstance().onLiginChanged(isLogin);
    }

    /** How many times the post-in-progress bar may show on the home page. */
    public static int getPopLimit() {
        return UgcSdk.getInstance().getSyncIndexShowTimes();
    }

    private static File getPublishedFolder() {
        return FileUtils.getPublishedDir();
    }

    /** The kept copy of a published video, by its id; "" when there is none. */
    public static String getPublishedFile(String vid) {
        // For vid "123" this looks for 123.mp4 in the published folder and returns its full path
        // if the file exists.
        File file = new File(getPublishedFolder(), vid + ".mp4");
        return file.exists() ? file.getAbsolutePath() : "";
    }

    public static void clearPublishedFolder() {
        FileUtils.deleteAllFiles(getPublishedFolder());
    }

    public static void setDraftFilePath(String name) {
        UgcFileManager.setDraftFilePath(name);
    }

    public static void onSelectVideoFromAlbum(Context context) {
        LocalVideoActivity.launchActivity(context);
    }

    /** The signed-in user changed: the drafts are those of the new user. */
    public static void updateDraftwithUserId(Context context, String userId) {
        // Reloads the draft list for the new user id, passing false as the second argument just as
        // startDrafListActivity does.
        DraftManager.getInstance().loadDraftList(userId, false);
    }

    /** The topic chosen on the host's topic page, for the post being made. */
    public static void updateSelectTopic(String id, String name) {
        UgcSdk.StartData startData = UgcSdk.getInstance().getStartData();
        // Without start data, the topic is dropped.
        if (startData == null) {
            return;
        }
        TopicSelect topic = new TopicSelect();
        topic.id = id;
        topic.name = name;
        startData.topicSelect = topic;
    }

    /** Opens the edit preview of the video being made. */
    public static void startPreviewActivity(String preTab, String preLoc) {
        VideoDraftBean draft = DraftManager.getInstance().getCurrentEditDraft();
        // Opens nothing when no draft is being edited; otherwise the draft's video path goes to
        // the edit screen with the current start data.
        if (draft != null) {
            UgcSdk.getInstance().startEditActivity(UgcSdk.getInstance().getStartData(), draft.getVideoPath());
        }
    }

    private static UgcSdk.StartData startData(boolean isHideAlbum, boolean isHideSticker, String publishHint,
                                              String preTab, String preLoc, int from, String publishBtnTxt,
                                              String adExtInfo) {
        // The start settings are built as JSON, including the stored upload mode, and then parsed
        // back. The button text and the ad info are set on the parsed object afterwards.
        UgcSdk.StartData startData = UgcSdk.StartData.parseJSON(UgcStartDataManager.structureStartData(
                isHideAlbum, isHideSticker, publishHint, preTab, preLoc, from, mAsyncUpload));
        startData.publishBtnTxt = publishBtnTxt;
        startData.adExtInfo = adExtInfo;
        return startData;
    }

    /** Records with the given music (JSON), following it when isFollow. */
    public static void startCaptureActivity(boolean isFollow, String musicData, boolean isHideAlbum, boolean isHideSticker,
                                            String publishHint, String preTab, TopicSelect topic,
                                            String publishBtnTxt, String adExtInfo) {
        // This variant passes an empty preLoc and from 0, and sets the given topic object as it
        // is.
        UgcSdk.StartData startData = startData(isHideAlbum, isHideSticker, publishHint, preTab, "", 0, publishBtnTxt, adExtInfo);
        startData.topicSelect = topic;
        // isFollow and the music JSON go to UgcSdk together with the start data.
        UgcSdk.getInstance().startActivity(startData, isFollow, musicData);
    }

    /** Records with the given music and AR sticker. */
    public static void startCaptureActivity(boolean isHideAlbum, boolean isHideSticker, String publishHint, String preTab,
                                            String preLoc, int from, String topic, MusicData music, FuFaceItem arItem,
                                            String publishBtnTxt, String adExtInfo) {
        UgcSdk.StartData startData = startData(isHideAlbum, isHideSticker, publishHint, preTab, preLoc, from, publishBtnTxt, adExtInfo);
        // The topic arrives as JSON and is parsed into a new TopicSelect.
        startData.topicSelect = parseTopic(topic);
        UgcSdk.getInstance().startActivity(startData, music, arItem);
    }

    /** Records beside another video (co-shoot). */
    public static void startCaptureActivity(boolean isHideAlbum, boolean isHideSticker, String publishHint, String preTab,
                                            String preLoc, int from, String hePaiPath, String hePaiType, String hePaiVid,
                                            String publishBtnTxt, String adExtInfo) {
        UgcSdk.StartData startData = startData(isHideAlbum, isHideSticker, publishHint, preTab, preLoc, from, publishBtnTxt, adExtInfo);
        // The co-shoot path, type and video id go straight to UgcSdk, and no topic is set on this
        // start data.
        UgcSdk.getInstance().startActivity(startData, hePaiPath, hePaiType, hePaiVid);
    }

    public static void startCaptureActivity(boolean isHideAlbum, boolean isHideSticker, String publishHint, String preTab,
                                            String preLoc, String topic, String publishBtnTxt, String adExtInfo) {
        // from is fixed at 0 here, and the topic is parsed from JSON as in the other variant.
        UgcSdk.StartData startData = startData(isHideAlbum, isHideSticker, publishHint, preTab, preLoc, 0, publishBtnTxt, adExtInfo);
        startData.topicSelect = parseTopic(topic);
        UgcSdk.getInstance().startActivity(startData);
    }

    private static TopicSelect parseTopic(String json) {
        TopicSelect topic = new TopicSelect();
        topic.parse(json);
        return topic;
    }

    public static void startVideoClipActivity(String path) {
        VideoClipActivity.launchActivity(UgcSdk.getInstance().getContext(), "", path, 1, false, null);
    }

    /** Clips a video picked outside the module, with the host's start settings (JSON). */
    public static void startVideoClipActivity(String path, String updateData) {
        // The settings are refreshed first so that the clip screen opened next reads the updated
        // ones.
        UgcStartDataManager.refreshUpdateData(updateData);
        startVideoClipActivity(path);
    }

    /** The user's latest draft; param is the user id or {"uid": ...}. */
    public static VideoDraftBean getLatestDraft(String param) {
        String userId = param;
        try {
            // {"uid":"42"} gives "42". A plain "42" is not JSON, so the parse throws and "42"
            // stays. JSON without a uid falls back to the whole param.
            userId = new JSONObject(param).optString("uid", param);
        } catch (Exception ignored) {
            // a plain user id
        }
        return DraftManager.getInstance().getLatestDraft(userId);
    }

    public static VideoDraftBean getCurrentEditDraft() {
        return DraftManager.getInstance().getCurrentEditDraft();
    }

    public static void startDrafListActivity(Context context, String userId) {
        // The list is loaded before the screen opens so that it has the user's drafts, and
        // NEW_TASK lets a non-activity context start it.
        DraftManager.getInstance().loadDraftList(userId, false);
        Intent intent = new Intent(context, DraftListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void revertBackUp() {
        DraftManager.getInstance().revertBackUp();
    }

    public static void insertDbDraftBackUp(String draftJson, boolean isSync) {
        VideoDraftBean draft = new VideoDraftBean();
        // A draft whose JSON does not parse is skipped without notice.
        if (draft.parse(draftJson)) {
            DraftManager.getInstance().insertDbDraftBackUp(draft, isSync);
        }
    }

    public static void updateDraftBeanAndDB(String draftJson, boolean isSync) {
        VideoDraftBean draft = new VideoDraftBean();
        // As with the backup, only a draft that parses updates the bean and the database.
        if (draft.parse(draftJson)) {
            DraftManager.getInstance().updateDraftBeanAndDB(draft, isSync);
        }
    }

    public static void queryByDraftNameAndUserId(String draftName, String userId) {
        DraftManager.getInstance().queryByDraftNameAndUserId(draftName, userId);
    }
}
