/*
 * Publishes a recorded video and keeps the local draft tables in step with each upload attempt.
 * publishVideo first runs saveDraftBeforePublish, which marks the draft being posted as visible
 * and stores its draftName under a per-user preference key. The request's success branch hides the
 * draft, clears the upload caches and that key, then opens the author page; its failure branch
 * marks the draft visible again and shows a retry dialog. Later, existEditDraft and
 * recoverVideoPublishActivity read the stored key and query the draft by name and user id through
 * a DraftManager listener that removes itself after its first result.
 */
package com.baidu.fortunecat.ui.videocapture

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.Toast

import com.baidu.fortunecat.FortuneCatApplication
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.deleteDraft
import com.baidu.fortunecat.core.base.reqPublishIdentityVideo
import com.baidu.fortunecat.core.base.reqPublishVideo
import com.baidu.fortunecat.db.table.DraftEntity
import com.baidu.fortunecat.model.VideoCardEntity
import com.baidu.fortunecat.ui.startUserCenterActivity
import com.baidu.fortunecat.ui.my.edit.getCachedUserInfo
import com.baidu.fortunecat.ui.my.personal.OPEN_PERSONAL_FROM_PUBLISHER
import com.baidu.fortunecat.ui.my.personal.TAB_PERSONAL_DYNAMIC
import com.baidu.fortunecat.ui.publish.util.FortuneDraftManager
import com.baidu.fortunecat.ui.videocapture.minivideo.third.capture.CaptureManager
import com.baidu.fortunecat.utils.dialog.AppDialog
import com.baidu.sapi2.SapiAccountManager
import com.baidu.searchbox.common.runtime.AppRuntime
import com.baidu.topic.TopicSelectManager
import com.baidu.ugc.UgcSdk
import com.baidu.ugc.UgcStartDataManager
import com.baidu.ugc.bean.MusicData
import com.baidu.ugc.drafs.DBUpdateCallbackAdapter
import com.baidu.ugc.drafs.DraftManager
import com.baidu.ugc.drafs.model.VideoDraftBean
import com.baidu.ugc.localfile.task.VideoLocalStorageTask
import com.baidu.ugc.publish.PublishDraftManager
import com.baidu.ugc.publish.activity.PublishVideoActivity
import com.baidu.ugc.publish.upload.ProcessCacheManager
import com.baidu.ugc.publish.upload.UploadManager
import com.baidu.ugc.ui.activity.BaseActivity
import com.baidu.ugc.ui.activity.VideoClipActivity
import com.baidu.ugc.ui.manager.UgcFileManager
import com.baidu.ugc.utils.SpUtils

/**
 * 录制片段 弹窗 暂存弹窗 页面未退出之前缓存
 */
class VideoPublishManager private constructor(){

    companion object {

        /**
         * getPostSpKey appends the user id to this key, so each account keeps its own in-progress
         * video name; the success path overwrites it with the text "reset" rather than removing
         * it.
         */
        val CURRENT_POST_VIDEO_KEY = "CURRENT_POST_VIDEO_KEY"//正在发布的视频
        /**
         * Volatile makes the instance written inside the lock visible to threads that pass the
         * unlocked outer null check.
         */
        @Volatile
        private var mInstance: VideoPublishManager? = null

        fun getInstance():VideoPublishManager?{
            if (mInstance == null) {
                synchronized(VideoPublishManager::class.java) {
                    if (mInstance == null) {
                        mInstance = VideoPublishManager()
                    }
                }
            }
            return mInstance
        }
    }

    /**
     * When isSaveLocal is true, only the video file is copied to local storage and the draft
     * entity is kept; otherwise the local draft data is deleted, and nothing happens if no entity
     * was passed.
     */
    private fun doAfterPublishSuccess(videoPath: String, isSaveLocal: Boolean, draftEntity: DraftEntity?){

        if (isSaveLocal) {
            videoLocalStorage(videoPath)
        } else {
            draftEntity?: return
            FortuneDraftManager.deleteDraftData(draftEntity) //删除草稿
        }
    }


    interface VideoPublishCallback{
        fun onSuccess(vid: String?)
        fun onFailed()
    }


    /**
     * saveDraftBeforePublish must run before the request so that the preference key already names
     * this draft if the upload never completes; recoverVideoPublishActivity can then find it.
     */
    fun publishVideo(activity: Activity, cardEntity: VideoCardEntity, videoPath:String, isSaveLocal: Boolean,
                     draftEntity: DraftEntity?){
        // 保存发布前的草稿状态
        saveDraftBeforePublish(cardEntity)

        // On success, the draft is hidden before resetEditDraftName clears the key, so
        // existEditDraft will not report it as an unsent draft afterwards.
        FCHttpRequestUtility.reqPublishVideo(cardEntity, {
            setDraftUnVisible()
            resetCacheBeanAndFile()
            doAfterPublishSuccess(videoPath, isSaveLocal, draftEntity)
            PublishDraftManager.setCurrentInputText(null)
            TopicSelectManager.clearSelectTopicData()
            VideoClipActivity.sVideoDurationPublishFailedInfo = null
            resetEditDraftName() //重置正在发布视频key，否则草稿箱会弹窗暂存
            //进行一个toast自定义
            val toast = Toast(AppRuntime.getAppContext())
            // A null root is passed, so the custom layout becomes the toast's whole view, shown
            // centred for the short duration.
            val view = View.inflate(AppRuntime.getAppContext(),
                    R.layout.view_publisher_succ_toast, null)
            toast.view = view
            toast.duration = Toast.LENGTH_SHORT
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()

            // This request runs whenever an entity was given, even when isSaveLocal kept the local
            // draft data in doAfterPublishSuccess.
            draftEntity?.let {
                FCHttpRequestUtility.deleteDraft(it)
            }

            // 跳转到作者主页
            activity.startUserCenterActivity(getCachedUserInfo(), TAB_PERSONAL_DYNAMIC, OPEN_PERSONAL_FROM_PUBLISHER)
            //关闭loading框
            BaseActivity.hideLoading(activity)

            //关闭界面
            BaseActivity.finisAll()

        }, { _ ->
            updateDraftVisible()
            // The failure dialog has two buttons: the cancel slot is labelled as retry, and the
            // do-now slot is labelled as saving the draft.
            val dialogParams = AppDialog.AppDialogParams().apply {
                mBtnCount = 2
                mTitle = activity.getString(R.string.comment_publish_failed)
                mCancelText = activity.getString(R.string.publisher_failed_try)
                mCancelTextColor = activity.getColor(R.color.ugc_fortune_gold)
                mCancelListener = View.OnClickListener {
                    BaseActivity.hideLoading(activity)
                    // Retry calls publishVideo again with the same arguments, so
                    // saveDraftBeforePublish runs again and rewrites the draft and the preference
                    // key.
                    publishVideo(activity, cardEntity, videoPath, isSaveLocal, draftEntity)
                }
                mDoNowText = activity.getString(R.string.publisher_post_failed_save)
                mDoNowTextColor = activity.getColor(R.color.ugc_fortune_black)
                // Saving needs no further work here, because updateDraftVisible has already set
                // the current edit draft's visibility to 1 and written it to the table.
                mDoNowListener = View.OnClickListener {
                    BaseActivity.hideLoading(activity)
                }
            }
            val builder = AppDialog.Builder(activity)
            builder.let {
                val dialog = it.create(dialogParams)
                dialog.show()
            }
        })
    }

    /**
     * Runs the same success cleanup and toast as publishVideo, but does not save the draft first,
     * copy the file locally, delete drafts, clear topics, navigate, or show a failure dialog. The
     * callers' callbacks take over instead, and the error message is passed straight to
     * failCallBack.
     */
    fun publishVideoIdentify(cardEntity: VideoCardEntity, successCallBack: (() -> Unit)?,
                             failCallBack: ((errorMsg:String) -> Unit)?){

        FCHttpRequestUtility.reqPublishIdentityVideo(cardEntity, {
            setDraftUnVisible()
            resetCacheBeanAndFile()
            PublishDraftManager.setCurrentInputText(null)
            VideoClipActivity.sVideoDurationPublishFailedInfo = null
            resetEditDraftName() //重置正在发布视频key，否则草稿箱会弹窗暂存
            //进行一个toast自定义
            val toast = Toast(AppRuntime.getAppContext())
            val view = View.inflate(AppRuntime.getAppContext(),
                    R.layout.view_publisher_succ_toast, null)
            toast.view = view
            toast.duration = Toast.LENGTH_SHORT
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()

            successCallBack?.invoke()
        }, {failCallBack?.invoke(it)})
    }

    /**
     * Empties the process upload cache bean and reports the finished publish to UploadManager, so
     * the next upload starts from a blank state.
     */
    private fun resetCacheBeanAndFile(){
        ProcessCacheManager.getInstance().uploadCacheBean.initBean()
        UploadManager.getInstance().publishSuccess()
    }


    /**
     * 一、【 发布前 】保存正在发布的视频key，保存修改后的草稿，移除编辑草稿
     * */
    private fun saveDraftBeforePublish(cardEntity: VideoCardEntity){

        //当前草稿信息
        val currentEditDraft = DraftManager.getInstance().currentEditDraft
        //草稿备份信息
        val currentEditDraftBackUp = DraftManager.getInstance().currentEditDraftBackUp

        //正在发布的视频key
        var postVideoName: String = ""

        //创作页进入
        if(UgcStartDataManager.enterFrom == 1) {
            //修改草稿数据，标题 可见
            currentEditDraft?.apply {
                // This branch runs when enterFrom is 1, the creation page. The title is copied and
                // the draft is marked visible.
                subTitle = cardEntity.title
                visibility = 1
                // An empty or null image URL is stored as a null coverPath. For example, ""
                // becomes null, while a non-empty URL is kept unchanged.
                coverPath = if (TextUtils.isEmpty(cardEntity.cover?.imageUrl)) null else cardEntity.cover?.imageUrl
            }
            //准备发布，草稿表更新可见状态和标题
            currentEditDraft?.let {
                // The draft name becomes the key value and the draft file path, and backUpType is
                // set to 0 before the bean is written to the draft table.
                postVideoName = it.draftName
                UgcFileManager.setDraftFilePath(postVideoName)
                it.backUpType = 0
                DraftManager.getInstance().updateDraftBeanAndDB(it, false)
            }
        }else{

            //草稿箱进入
            //准备发布，草稿表更新可见状态和标题
            currentEditDraftBackUp?.apply {
                // This branch runs when the user came from the draft box. The backup copy is
                // edited here, and in turn it is copied into the draft table.
                subTitle = cardEntity.title
                visibility = 1
                coverPath = if (TextUtils.isEmpty(cardEntity.cover?.imageUrl)) null else cardEntity.cover?.imageUrl
            }

            currentEditDraftBackUp?.let {
                // A JSON round trip gives a separate bean for the table write. A parse exception
                // is only printed, so the update still runs with whatever fields were parsed.
                val videoDraftBeanNew = VideoDraftBean().apply {
                    try {
                        parse(it.toJson().toString())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                //查询并修改草稿表
                DraftManager.getInstance().updateDraftBeanAndDB(videoDraftBeanNew, false)

                // The backup entry is removed only after its copy has been written to the draft
                // table.
                DraftManager.getInstance().deleteDraftBackUp(0, false, true)

                postVideoName = it.draftName
                UgcFileManager.setDraftFilePath(postVideoName)
                it.backUpType = 0
                // The backup object becomes the current edit draft, so the visibility changes made
                // on success or failure act on it. If both drafts are null, the key stores "", and
                // existEditDraft then answers false without a query.
                DraftManager.getInstance().currentEditDraft = it
            }
        }

        //记录正在发布的视频key
        SpUtils.putString(getPostSpKey(CURRENT_POST_VIDEO_KEY), postVideoName)
    }

    /**
     * For example, a uid of 42 gives "CURRENT_POST_VIDEO_KEY42".
     */
    private fun getPostSpKey(key: String): String{
        return key + getUserId()
    }

    private fun getUserId(): String{
        return SapiAccountManager.getInstance().getSession("uid")
    }

    /**
     * Receives the video path despite the parameter name. An empty or null path is skipped;
     * otherwise the storage task is started on that path.
     */
    private fun videoLocalStorage(coverPath: String?){

        if(TextUtils.isEmpty(coverPath)){
            return
        }
        val localStorageTask =  VideoLocalStorageTask("","",-1)
        localStorageTask.execute(coverPath)
    }

    /**
     * 恢复之前未发布的页面
     * */
    fun recoverVideoPublishActivity(){

        CaptureManager.getInstance().init()

        val postVideoName: String? = SpUtils.getString(getPostSpKey(CURRENT_POST_VIDEO_KEY))

        //获取备份曾经备份的编辑草稿，转移到备份表
        val draftManager = DraftManager.getInstance()
        // The listener is registered before the query below is sent, so the result arrives through
        // it.
        draftManager.addListener(object: DBUpdateCallbackAdapter(){

            override fun onQueryResult(videoDraftBeanJsonString: String) {
                super.onQueryResult(videoDraftBeanJsonString)

                // An empty result means no draft matched the name and user id, so the editor is
                // not started.
                if(!TextUtils.isEmpty(videoDraftBeanJsonString)){
                    //恢复草稿并启动编辑页
                    val videoDraftBean = VideoDraftBean().apply {
                        parse(videoDraftBeanJsonString)
                    }

                    videoDraftBean.apply {
                        // A draft still marked 1 from saveDraftBeforePublish is set back to 0
                        // before it is inserted as the edit backup.
                        if(visibility == 1){
                            //准备发布的草稿，恢复可见状态
                            visibility = 0
                        }
                    }
                    //草稿文件名称
                    UgcFileManager.setDraftFilePath(videoDraftBean.draftName)
                    //插入草稿编辑备份
                    DraftManager.getInstance().insertDbDraftBackUp(videoDraftBean, false)
                    //启动编辑页
                    startTargetActivity()
                    //清除当前编辑草稿
                    draftManager.currentEditDraft = null
                }
                // The listener is removed after its first result, whether or not a draft was
                // found, so later queries do not restart the editor.
                draftManager.removeListener(this)
            }
        })

        //根据名称 查询之前正在发布的草稿
        draftManager.queryByDraftNameAndUserId(postVideoName, getUserId())
    }

    private fun startTargetActivity(){

        // Builds start data tagged with the draft box as its source. The editor is not opened if
        // this data fails to parse.
        val startData = UgcStartDataManager.structureStartData(false, false, "",
            "draft_box", "draft_box", 2, "0")
        //用于传递到编辑页的
        val data = UgcSdk.StartData.parseJSON(startData)
        if (data == null) {
            return
        }
        // Without a proxy, setParams and startEditActivity are skipped entirely.
        UgcSdk.getInstance().iPoxy ?: return
        UgcSdk.getInstance().setParams(startData)
        UgcSdk.getInstance().startEditActivity(data, "draft_recover")


    }

    /**
     * 改变草稿状态，可见
     * 场景：发布失败
     * */
    private fun updateDraftVisible(){
        // Called on publish failure; only the current edit draft is changed here, not the backup.
        val currentEditDraft = DraftManager.getInstance().currentEditDraft
        //变更状态，使编辑草稿可见
        currentEditDraft?.let {
            it.visibility = 1
            //更新草稿可见，更新备份 修改可见
            DraftManager.getInstance().updateDraftBeanAndDB(it,false)
        }
    }

    /**
     * 场景：发布成功
     * */
    private fun setDraftUnVisible(){
        // Prefers the current edit draft and falls back to the backup. If both are null, nothing
        // is written.
        val videoDraftBean = DraftManager.getInstance().currentEditDraft ?:
            DraftManager.getInstance().currentEditDraftBackUp
        if(videoDraftBean != null){
            videoDraftBean.visibility = 0
            DraftManager.getInstance().updateDraftBeanAndDB(videoDraftBean, false)
        }
    }

    private fun startVideoPublishActivity(event: VideoDraftBean){
        val param = Bundle()
        param.putString("path", event.videoPath)
        param.putString("effectdata", event.effectData)
        // The music data is parsed twice. music_path is set only when the first parse returns a
        // value.
        if (MusicData.parse(event.musicData) != null) {
            param.putString("music_path", MusicData.parse(event.musicData).localPath)
        }
        param.putString("topic", event.topicData)
        val intent = Intent()
        intent.setClass(FortuneCatApplication.context,
            PublishVideoActivity::class.java)
        intent.putExtras(param)
        FortuneCatApplication.context.startActivity(intent)
    }

    interface ExistEditDraftCallback{
        fun onExistEditDraft(exist: Boolean)
    }
    //判断是否有正在编辑的草稿

    fun existEditDraft(callback: ExistEditDraftCallback){

        // An empty stored name answers false at once, without querying the database.
        val postVideoName: String? = SpUtils.getString(getPostSpKey(CURRENT_POST_VIDEO_KEY))

        if(TextUtils.isEmpty(postVideoName)){
            callback.onExistEditDraft(false)
            return
        }
        //根据名称和ID确定唯一的编辑草稿
        val draftManager = DraftManager.getInstance()
        draftManager.addListener(object: DBUpdateCallbackAdapter(){

            override fun onQueryResult(videoDraftBeanJsonString: String) {
                super.onQueryResult(videoDraftBeanJsonString)
                // A found draft counts as unsent only while its visibility is 1, meaning it was
                // marked before publish and not reset by the success path.
                if (TextUtils.isEmpty(videoDraftBeanJsonString).not()) {
                    val videoDraftBean = VideoDraftBean().apply {
                        parse(videoDraftBeanJsonString)
                    }
                    //查询是未发布的草稿，提示是否保存草稿
                    callback.onExistEditDraft(videoDraftBean.visibility == 1)
                }else{
                    callback.onExistEditDraft(false)
                }
                // The listener is removed after the callback runs, so each call answers exactly
                // once.
                draftManager.removeListener(this)
            }
        })
        //根据名称 查询之前正在发布的草稿
        draftManager.queryByDraftNameAndUserId(postVideoName, getUserId())
    }


    fun resetEditDraft(){
        // Besides writing the "reset" value, this drops the current edit draft reference, whereas
        // resetEditDraftName only rewrites the key.
        SpUtils.putString(getPostSpKey(CURRENT_POST_VIDEO_KEY), "reset")
        DraftManager.getInstance().currentEditDraft = null
    }

    fun resetEditDraftName(){
        SpUtils.putString(getPostSpKey(CURRENT_POST_VIDEO_KEY), "reset")
    }

}
