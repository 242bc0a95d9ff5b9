/*
 * Implements the capture module's ICaptureConstant callbacks for this app by opening app screens,
 * supplying URLs, the user key and the current location, and turning capture results into
 * VideoCardEntity objects. Publishing and draft saving both build a fresh VideoCardEntity from
 * upload metadata. Publishing passes the card and the optional draft to VideoPublishManager.
 * Saving attaches the card to an existing or new DraftEntity and stores it through
 * FCHttpRequestUtility.saveDraft. Where to go after a draft is saved depends on the shared
 * CaptureManager singleton's openCaptureSource.
 */
package com.baidu.fortunecat.ui.videocapture

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.baidu.capture.ICaptureConstant
import com.baidu.common.param.CommonUrlParamManager
import com.baidu.fortunecat.FortuneCatApplication
import com.baidu.fortunecat.MainActivity
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.saveDraft
import com.baidu.fortunecat.db.table.DraftEntity
import com.baidu.fortunecat.model.ImageEntity
import com.baidu.fortunecat.model.TopicEntity
import com.baidu.fortunecat.model.VideoCardEntity
import com.baidu.fortunecat.ui.base.FCActivity
import com.baidu.fortunecat.ui.publish.util.FortuneDraftManager
import com.baidu.fortunecat.ui.publisher.common.AlbumActivity
import com.baidu.fortunecat.ui.publisher.common.PARAM_CAPTURE_CONFIG
import com.baidu.fortunecat.ui.publisher.common.PARAM_DEFAULT_PAGE
import com.baidu.fortunecat.ui.publisher.common.PARAM_JUMP_PUBLISHER_PAGE_WHEN_FINISH
import com.baidu.fortunecat.ui.publisher.common.PARAM_MAX_SELECT_COUNT
import com.baidu.fortunecat.ui.publisher.common.PARAM_NEED_CROP
import com.baidu.fortunecat.ui.publisher.common.PARAM_RECORD_TYPE
import com.baidu.fortunecat.ui.publisher.post.CreatePostActivity
import com.baidu.fortunecat.ui.topic.TopicSelectActivity
import com.baidu.fortunecat.ui.videocapture.minivideo.third.capture.CaptureManager
import com.baidu.fortunecat.utils.BaseUrlUtils
import com.baidu.fortunecat.utils.extensions.internalStartActivity
import com.baidu.fortunecat.utils.extensions.internalStartActivityForResult
import com.baidu.pyramid.annotation.Service
import com.baidu.pyramid.annotation.Singleton
import com.baidu.searchbox.ugc.utils.UgcLoginUtils
import com.baidu.ugc.publish.upload.HttpRequestPublishModule
import com.baidu.yimei.publisher.AlbumCaptureConfigs
import java.net.Proxy

@Singleton
@Service
class CaptureConstantImp : ICaptureConstant {


    override fun startCreatePostActivity(
        context: Context,
        selectedImageUrls: MutableList<String>?
    ) {
        // A launch needs an Activity context; for any other Context the call silently does
        // nothing.
        if (context is Activity) {
            context.internalStartActivity(CreatePostActivity::class.java, "pic_list_to_be_post" to selectedImageUrls, "need_anim" to false)
        }
    }

    override fun afterSaveVideoDraft(activity: Activity) {
        // Only a capture opened from source 0 returns to MainActivity after a draft is saved; for
        // any other source the current screen stays.
        if (CaptureManager.getInstance().openCaptureSource == 0) {
            val intent = Intent()
            intent.setClass(FortuneCatApplication.getContext(), MainActivity::class.java)
            activity.startActivity(intent)
        }
    }

    /**
     * Always null, so callers get no proxy from this implementation.
     */
    override fun createProxy(context: Context): Proxy? = null

    override fun getFcBosAuthUrl(version: String, path: String): String {
        // version and path are ignored; the same auth endpoint is built every time, and processUrl
        // adds the common URL parameters.
        val baseUrl = BaseUrlUtils.mInstance.getUrl() + "gapi/auth/bos?"
        return CommonUrlParamManager.getInstance().processUrl(baseUrl)
    }

    override fun getApiBase(version: String, path: String): String {
        return ApiConstant.getApiBase(version, path)
    }

    override fun getMusicApiBase(version: String, path: String): String {
        return ApiConstant.getMusicApiBase(version, path)
    }

    override fun getCurrentLocation(context: Context): Array<String?> {
        // The array always has two slots, longitude at index 0 and latitude at index 1; both stay
        // null when no location result is available.
        val locationArray = arrayOfNulls<String>(2)
        FortuneCatApplication.locationManager.getLocationResult()?.let {
            locationArray[0] = it.longitude.toString()
            locationArray[1] = it.latitude.toString()
        }

        return locationArray
    }

    override fun getUk(): String {
        // A null user key is reported as an empty string.
        return UgcLoginUtils.getUK() ?: ""
    }

    /**
     * 发布完视频后的action
     */
    @Deprecated("\u5931\u6548")
    override fun afterPublishVideo(
        activity: Activity?,
        videoDescription: String?,
        meadiaId: String?,
        videoPath: String?,
        isSaveLocal: Boolean,
        videoInfo: HttpRequestPublishModule.VideoUploadModel?,
        coverInfo: HttpRequestPublishModule.ImageData?
    ) {

    }

    override fun afterPublishVideo(
        activity: Activity,
        videoDescription: String,
        mediaId: String,
        videoPath: String,
        isSaveLocal: Boolean,
        videoInfo: HttpRequestPublishModule.VideoUploadModel?,
        coverInfo: HttpRequestPublishModule.ImageData?,
        draftEntity: DraftEntity?,
        topicEntity: TopicEntity?
    ) {
        // mediaId becomes the card's video URL; duration, width, height and even the title are
        // only filled when videoInfo is non-null, so the description is dropped without it.
        val videoCardEntity = VideoCardEntity()
        videoCardEntity.videoUrl = mediaId
        videoCardEntity.relatedTopic = topicEntity
        videoInfo?.let {
            videoCardEntity.duration = it.duration.toLong()
            videoCardEntity.width = it.width.toInt()
            videoCardEntity.height = it.height.toInt()
            videoCardEntity.title = videoDescription
        }
        // The cover image is built only from coverInfo; a null coverInfo leaves the card without a
        // cover.
        coverInfo?.let {
            val imageEntity = ImageEntity()
            imageEntity.imageUrl = it.url
            imageEntity.width = it.width
            imageEntity.height = it.height
            imageEntity.format = it.format
            videoCardEntity.cover = imageEntity
        }

        // getInstance() may return null, in which case nothing is published.
        VideoPublishManager.getInstance()?.publishVideo(activity, videoCardEntity, videoPath, isSaveLocal, draftEntity)
    }

    override fun deleteVideoDraft() {

    }

    override fun deleteVideoDraft(draftEntity: DraftEntity?) {
        // A null draft means there is nothing to delete.
        draftEntity ?: return
        FortuneDraftManager.deleteDraftData(draftEntity)
    }

    override fun requestStartAlbumActivity(context: Context) {
        if (context is Activity) {
            // The album opens for result with request code 1001 and cropping on. Up to 9 items can
            // be picked, and it does not jump to the publisher when finished, so the caller
            // handles the result.
            val captureParams = AlbumCaptureConfigs(false, "rate_1_1")
            context.internalStartActivityForResult(AlbumActivity::class.java, 1001,
                    PARAM_NEED_CROP to true,
                    PARAM_CAPTURE_CONFIG to captureParams,
                    PARAM_MAX_SELECT_COUNT to 9,
                    PARAM_JUMP_PUBLISHER_PAGE_WHEN_FINISH to false,
                    "album_type" to 2
            )
        }
    }

    /**
     * 打开相册activity
     */
    override fun startAlbumVideoActiviy(context: Context, from: Int) {
        // Unlike the other launchers, this one does not check for an Activity and starts the album
        // on the given context directly.
        context.internalStartActivity(AlbumActivity::class.java,
                PARAM_DEFAULT_PAGE to "page_video",
                PARAM_RECORD_TYPE to from
        )
    }

    override fun saveVideoDraft(
        activity: Activity?,
        draftName: String,
        videoDescription: String?,
        mediaId: String?,
        videoInfo: HttpRequestPublishModule.VideoUploadModel?,
        coverUrl: String?,
        draftEntity: DraftEntity?,
        topicEntity: TopicEntity?
    ) {
        // An existing draft is updated in place and keeps its createTs; otherwise a new draft is
        // stamped with the current time.
        val draft = draftEntity ?: DraftEntity().apply {
            this.createTs = System.currentTimeMillis()
        }
        val videoCardEntity = VideoCardEntity()
        videoCardEntity.draftName = draftName
        videoCardEntity.videoUrl = mediaId

        // Video size and duration are copied only when there is a media id and upload info.
        if (!TextUtils.isEmpty(mediaId) && videoInfo != null) {
            videoCardEntity.duration = videoInfo.duration.toLong()
            videoCardEntity.width = videoInfo.width.toInt()
            videoCardEntity.height = videoInfo.height.toInt()
        }
        videoCardEntity.title = videoDescription
        videoCardEntity.relatedTopic = topicEntity
        // The cover is chosen in order. An empty mediaId clears it. A non-empty coverUrl not
        // ending in ".mp4" becomes an image cover. Otherwise the card keeps its default cover; for
        // example, coverUrl "clip.mp4" sets none.
        if (TextUtils.isEmpty(mediaId)) {
            videoCardEntity.cover = null
        } else if (!TextUtils.isEmpty(coverUrl) && coverUrl?.endsWith(".mp4") !=true) {
            val imageEntity = ImageEntity()
            imageEntity.imageUrl = coverUrl
            videoCardEntity.cover = imageEntity
        }
        // The card replaces any previous card on the draft, and updateTs is refreshed on every
        // save before it is persisted.
        draft.card = videoCardEntity
        draft.updateTs = System.currentTimeMillis()
        FCHttpRequestUtility.saveDraft(draft)
    }

    override fun requestFullScreen(context: Context?) {
        (context as? FCActivity)?.let {
            it.checkIfNeedSetFullScreen()
        }
    }

    override fun startTopicSelectActivity(context: Context?, topicId: String?) {
        (context as? Activity)?.let {
            // topicId is passed under the "id" extra and may be null.
            it.internalStartActivity(TopicSelectActivity::class.java, "id" to topicId)
        }

    }
}
