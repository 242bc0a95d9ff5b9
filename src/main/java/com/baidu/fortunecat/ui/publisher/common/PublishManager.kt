/*
 * Builds and sends publish requests for forum articles, identification articles, re-edited
 * identification articles and order evaluations, uploading local image files first when there are
 * any. Each public request method wraps its final HTTP call in a success lambda. When images must
 * be uploaded, upLoadImgs2BOS registers an UploadImgs2BosCallback on the UploadManager singleton
 * and starts one UploadImageTask per path. That callback calls the lambda once every image has
 * succeeded. Before an upload, the extra token parameters on HttpRequestTokenModule are cleared,
 * or given an order_id for evaluations.
 */
package com.baidu.fortunecat.ui.publisher.common

import com.baidu.fortunecat.bean.GoodsEvaluateResult
import com.baidu.fortunecat.bean.PublishArticleResult
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqCreateEvaluate
import com.baidu.fortunecat.core.base.reqPublishArticle
import com.baidu.fortunecat.core.base.reqPublishIdentityArticle
import com.baidu.fortunecat.model.ForumCardEntity
import com.baidu.fortunecat.model.IdCateEntity
import com.baidu.fortunecat.model.IdentifierEntity
import com.baidu.fortunecat.model.ImageEntity
import com.baidu.fortunecat.model.TopicEntity
import com.baidu.fortunecat.utils.async.dispatchMainLoopWork
import com.baidu.ugc.log.ErrorLogInfo
import com.baidu.ugc.publish.upload.HttpRequestPublishModule
import com.baidu.ugc.publish.upload.HttpRequestTokenModule
import com.baidu.ugc.publish.upload.UploadFileTask
import com.baidu.ugc.publish.upload.UploadImageTask
import com.baidu.ugc.publish.upload.UploadManager

object PublishManager {
    /**
     * Copies each uploaded image's url, width and height into an ImageEntity with format fixed at
     * 1, keeping input order, and sets content as the title. A null imgFormat or topicEntity
     * leaves the entity's existing value in place. An empty imgUrls gives an empty image list.
     */
    fun makeForumCardEntity(
        content: String,
        topicEntity: TopicEntity? = null,
        imgFormat: Int? = 3,
        imgUrls: List<HttpRequestPublishModule.ImageData>
    ): ForumCardEntity {
        val forumCardEntity = ForumCardEntity()
        forumCardEntity.title = content
        val imageEntityList  = arrayListOf<ImageEntity>()
        imgUrls.forEach {
            val imgInfo = ImageEntity()
            imgInfo.imageUrl = it.url
            imgInfo.width = it.width
            imgInfo.height = it.height
            imgInfo.format = 1
            imageEntityList.add(imgInfo)
        }
        forumCardEntity.images = imageEntityList

        imgFormat?.let {
            forumCardEntity.imageFormat = it
        }
        topicEntity?.let {
            forumCardEntity.relatedTopic = it
        }
        return forumCardEntity
    }

    /**
     * A null imgPathList does nothing, so none of the three callbacks is ever called.
     */
    private fun upLoadImgs2BOS(
        imgPathList: List<String>?,
        successCallBack: ((List<HttpRequestPublishModule.ImageData>) -> Unit)?,
        failCallBack: ((String) -> Unit)?,
        progressCallback: ((Int) -> Unit)?
    ) {
        imgPathList?.let {
            // The callback is registered before startAll so no result goes unseen. It is sized by
            // the path count, which is the number of successes it waits for.
            UploadManager.getInstance()
                .setUploadCallback(UploadImgs2BosCallback(imgPathList.size, successCallBack, failCallBack, progressCallback))
            val uploadFileTaskList = arrayListOf<UploadFileTask>()
            imgPathList.forEach { path ->
                uploadFileTaskList.add(UploadImageTask(null, path))
            }
            // Reports 0 before any task runs, so progress starts from a known value.
            progressCallback?.invoke(0)
            UploadManager.getInstance().startAll(null, uploadFileTaskList, 1)
        }
    }

    fun requestCreateArticle(
        content: String,
        topicEntity: TopicEntity? = null,
        imgFormat: Int? = 3,
        imgPathList: List<String>? = null,
        successCallBack: (PublishArticleResult) -> Unit,
        failCallBack: ((String) -> Unit)?,
        progressCallback: ((Int) -> Unit)? = null
    ) {
        // The publish call happens only inside this lambda, either at once or after every upload
        // succeeds.
        val uploadSuccessCallback:(List<HttpRequestPublishModule.ImageData>) ->Unit = {
            val targetParams = makeForumCardEntity(content, topicEntity, imgFormat, it)
            FCHttpRequestUtility.reqPublishArticle(targetParams, successCallBack, failCallBack)
        }
        // Clears extra upload parameters, such as an order_id set by an earlier
        // requestPublicEvaluate, so they do not carry over into this request.
        HttpRequestTokenModule.getExtraParams().clear()
        // A null or empty list publishes at once with no images and with no progress callbacks.
        if (imgPathList.isNullOrEmpty()) {
            uploadSuccessCallback(emptyList())
        } else {
            upLoadImgs2BOS(imgPathList, uploadSuccessCallback, failCallBack, progressCallback)
        }
    }

    /**
     * Unlike requestCreateArticle, this always goes through upLoadImgs2BOS, so a null list sends
     * no request and calls no callback. The null topic and format leave those fields at the
     * entity's own values. The category and author are then attached.
     */
    fun requestCreateArticleIdentify(
        identifierEntity: IdentifierEntity,
        content: String,
        cateEntity: IdCateEntity,
        imgPathList: List<String>?,
        successCallBack: (PublishArticleResult) -> Unit,
        failCallBack: ((String) -> Unit)?,
        progressCallback: ((Int) -> Unit)? = null
    ) {
        val uploadSuccessCallback: (List<HttpRequestPublishModule.ImageData>) -> Unit = {
            val targetParams = makeForumCardEntity(content, null, null, it)
            targetParams.idCate = cateEntity
            targetParams.author = identifierEntity
            FCHttpRequestUtility.reqPublishIdentityArticle(targetParams, successCallBack, failCallBack)
        }
        HttpRequestTokenModule.getExtraParams().clear()
        upLoadImgs2BOS(imgPathList, uploadSuccessCallback, failCallBack, progressCallback)
    }

    fun requestPublicEvaluate(
        orderId : String,
        descScore: Int,
        goodsScore: Int,
        serviceScore: Int,
        deliveryScore: Int,
        content: String?,
        imgList: List<String>?,
        successCallBack: (GoodsEvaluateResult?) -> Unit,
        failCallBack: ((String) -> Unit)?,
        progressCallback: ((Int) -> Unit)? = null
    ){
        // A null or empty list skips the upload.
        if (imgList.isNullOrEmpty()) {
            FCHttpRequestUtility.reqCreateEvaluate(orderId, descScore, goodsScore, serviceScore, deliveryScore,content,emptyList(),successCallBack,failCallBack)
        } else {
            // The uploaded images are converted the same way as in makeForumCardEntity. Inside the
            // lambda, the local imgList shadows the parameter of the same name.
            val uploadSuccessCallback: (List<HttpRequestPublishModule.ImageData>) -> Unit = {
                val imgList = arrayListOf<ImageEntity>()
                it.forEach { img ->
                    val imgInfo = ImageEntity()
                    imgInfo.imageUrl = img.url
                    imgInfo.width = img.width
                    imgInfo.height = img.height
                    imgInfo.format = 1
                    imgList.add(imgInfo)
                }
                FCHttpRequestUtility.reqCreateEvaluate(orderId, descScore, goodsScore, serviceScore, deliveryScore,content,imgList,successCallBack,failCallBack)
            }
            // Sets order_id without clearing first, so any other extra parameters already present
            // stay in place.
            HttpRequestTokenModule.getExtraParams()["order_id"] = orderId
            // This passes the outer imgList of local paths, not the ImageEntity list built in the
            // lambda.
            upLoadImgs2BOS(imgPathList = imgList, successCallBack = uploadSuccessCallback, failCallBack = failCallBack, progressCallback = progressCallback)
        }
    }

    /**
     * Counts successful image uploads. When the count reaches imgsSize, it reports 100, passes the
     * collected ImageData list to successCallBack and releases the upload manager. Any error or
     * failure sets hasError and calls failCallBack with an empty message. Every handler body is
     * deferred through dispatchMainLoopWork, so the counting and the flag are changed only inside
     * that dispatched work.
     */
    class UploadImgs2BosCallback(
        private val imgsSize: Int,
        private val successCallBack: ((List<HttpRequestPublishModule.ImageData>) -> Unit)?,
        private val failCallBack: ((String) -> Unit)?,
        private val progressCallback: ((Int) -> Unit)?
    ) : UploadManager.UploadCallback {
        private val imgSuccessList: ArrayList<HttpRequestPublishModule.ImageData> = arrayListOf()
        /**
         * Once set, this is never reset, so any success arriving after a failure is dropped.
         */
        private var hasError : Boolean = false
        override fun onStart(task: UploadFileTask?) {

        }

        override fun onProgress(task: UploadFileTask?, progressValue: Int) {

        }

        override fun onSuccess(task: UploadFileTask?) {
            dispatchMainLoopWork {
                if (hasError) {
                    return@dispatchMainLoopWork
                }
                // Only UploadImageTask results count, so other task types never advance
                // completion.
                if (task is UploadImageTask) {
                    task.imgInfo.url = task.url
                    // The list grows in completion order, not in the order of the paths.
                    imgSuccessList.add(task.imgInfo)
                    if (imgSuccessList.size == imgsSize) {
                        progressCallback?.invoke(100)
                        successCallBack?.let {
                            it(imgSuccessList)
                        }
                        UploadManager.getInstance().release()
                    } else {
                        // Dividing by imgsSize + 1 keeps progress below 100 until the last image.
                        // With 3 images, the first success gives 1/4*100 = 25 and the second gives
                        // 50. The third takes the branch above and reports 100.
                        val progress = ((imgSuccessList.size).toFloat()/(imgsSize +1) * 100).toInt()
                        progressCallback?.invoke(progress)
                    }
                }
            }
        }

        override fun onError(errorCode: Int, errorLogInfo: ErrorLogInfo?) {
            dispatchMainLoopWork {
                hasError = true
                failCallBack?.invoke("")
                UploadManager.getInstance().release()
            }
        }

        override fun onFailed(task: UploadFileTask?) {
            dispatchMainLoopWork {
                hasError = true
                failCallBack?.invoke("")
                UploadManager.getInstance().release()
            }
        }

    }

    /**
     * Images whose url does not start with "http" are treated as local paths and uploaded. The
     * others are kept as they are. The same card is then republished with its urls replaced.
     */
    fun requestReEditArticleIdentify(
        cardEntity: ForumCardEntity,
        successCallBack: (PublishArticleResult) -> Unit,
        failCallBack: ((String) -> Unit)?,
        progressCallback: ((Int) -> Unit)? = null
    ){
        // Only local images (not starting with "http") still need uploading
        val imgPathList = arrayListOf<String>()
        cardEntity.images?.forEachIndexed { index, it ->
            val imageUrl = it.imageUrl
            if(imageUrl != null && !imageUrl.startsWith("http")) imgPathList.add(imageUrl)
        }
        if(imgPathList.isEmpty()) {
            // With no local images, the card is republished unchanged and no upload or progress
            // callback happens.
            FCHttpRequestUtility.reqPublishIdentityArticle(cardEntity, successCallBack, failCallBack)
        } else {
            val uploadSuccessCallback:(List<HttpRequestPublishModule.ImageData>) ->Unit = {
                var index = 0

                cardEntity.images?.forEach {imageData ->
                    if(imageData.imageUrl?.startsWith("http") == false) {
                        // index advances only for local images, so the n-th local image takes the
                        // n-th uploaded result. For example, with a remote image followed by local
                        // /x and /y, /x gets it[0] and /y gets it[1].
                        val imgInfo = it[index]
                        imageData.imageUrl = imgInfo.url
                        imageData.width = imgInfo.width
                        imageData.height = imgInfo.height
                        imageData.format = 1
                        index++
                    }
                }
                FCHttpRequestUtility.reqPublishIdentityArticle(cardEntity, successCallBack, failCallBack)
            }
            // Clears leftover extra parameters, such as order_id, before this upload starts.
            HttpRequestTokenModule.getExtraParams().clear()
            upLoadImgs2BOS(imgPathList, uploadSuccessCallback, failCallBack, progressCallback)
        }

    }
}
