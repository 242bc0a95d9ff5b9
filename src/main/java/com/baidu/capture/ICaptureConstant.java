/*
 * Declares what the capture module needs from the host app, which CaptureRuntime creates by
 * reflection and hands out. It covers address builders, a proxy, the current location, getUk,
 * screens to open, and draft and publish steps. All behaviour lies in the host's implementation.
 * CaptureRuntime.getCaptureConstant returns null when that class cannot be made, so callers must
 * check before using any of these.
 */
package com.baidu.capture;

import android.app.Activity;
import android.content.Context;

import com.baidu.fortunecat.db.table.DraftEntity;
import com.baidu.fortunecat.model.TopicEntity;
import com.baidu.ugc.publish.upload.HttpRequestPublishModule;

import java.net.Proxy;
import java.util.List;

/**
 * What the host app does for the capture module (CaptureRuntime.getCaptureConstant): its API
 * addresses, its screens (post editor, album, topics), its drafts and what follows a publish.
 */
public interface ICaptureConstant {
    void startCreatePostActivity(Context context, List<String> selectedImageUrls);

    void afterSaveVideoDraft(Activity activity);

    Proxy createProxy(Context context);

    /**
     * The three address builders share the (version, path) form, so the host decides each base
     * address and how the version joins the path.
     */
    String getFcBosAuthUrl(String version, String path);

    String getApiBase(String version, String path);

    String getMusicApiBase(String version, String path);

    String[] getCurrentLocation(Context context);

    String getUk();

    /**
     * Overload without draft or topic; the next one adds the DraftEntity and TopicEntity that go
     * with the published video.
     */
    void afterPublishVideo(Activity activity, String videoDescription, String mediaId, String videoPath,
                           boolean isSaveLocal, HttpRequestPublishModule.VideoUploadModel videoInfo,
                           HttpRequestPublishModule.ImageData coverInfo);

    void afterPublishVideo(Activity activity, String videoDescription, String mediaId, String videoPath,
                           boolean isSaveLocal, HttpRequestPublishModule.VideoUploadModel videoInfo,
                           HttpRequestPublishModule.ImageData coverInfo, DraftEntity draftEntity,
                           TopicEntity topicEntity);

    /**
     * This form names no draft; the next one names the DraftEntity to delete.
     */
    void deleteVideoDraft();

    void deleteVideoDraft(DraftEntity draftEntity);

    void requestStartAlbumActivity(Context context);

    void startAlbumVideoActiviy(Context context, int from);

    void saveVideoDraft(Activity activity, String draftName, String videoDescription, String mediaId,
                        HttpRequestPublishModule.VideoUploadModel videoInfo, String coverUrl,
                        DraftEntity draftEntity, TopicEntity topicEntity);

    void requestFullScreen(Context context);

    void startTopicSelectActivity(Context context, String topicId);
}
