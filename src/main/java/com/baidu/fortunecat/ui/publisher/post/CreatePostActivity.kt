/*
 * Hosts the screen for composing an image post with text, an optional topic and an image ratio,
 * and lets the user publish it or keep it as a draft. onCreate wires the photo grid, the editor
 * and the buttons, then fills the grid from the launching intent and restores any draft. Picked
 * images come back through onActivityResult, and ratio changes arrive as RatioTypeSelectEvent.
 * Text and topic are also shared through PublishDraftManager and TopicSelectManager, so they
 * outlive this activity while the album or topic picker is open. Publishing goes through
 * checkPublishRule and then doPublish, with isPublishing blocking a second request until a
 * callback clears it.
 */
package com.baidu.fortunecat.ui.publisher.post

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.android.util.devices.NetWorkUtils
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.ContentEditorView
import com.baidu.fortunecat.baseui.FCImageView
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.deleteDraft
import com.baidu.fortunecat.core.base.saveDraft
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.db.table.DraftEntity
import com.baidu.fortunecat.model.ForumCardEntity
import com.baidu.fortunecat.model.ImageEntity
import com.baidu.fortunecat.model.TopicEntity
import com.baidu.fortunecat.ui.isFastClick
import com.baidu.fortunecat.ui.publisher.common.PARAM_CAPTURE_CONFIG
import com.baidu.fortunecat.ui.publisher.common.PARAM_JUMP_PUBLISHER_PAGE_WHEN_FINISH
import com.baidu.fortunecat.ui.publisher.common.PARAM_MAX_SELECT_COUNT
import com.baidu.fortunecat.ui.publisher.common.PARAM_NEED_CROP
import com.baidu.fortunecat.ui.publisher.common.PARAM_NEED_CROP_FOR_POST
import com.baidu.fortunecat.ui.startUserCenterActivity
import com.baidu.fortunecat.ui.my.edit.getCachedUserInfo
import com.baidu.fortunecat.ui.my.personal.OPEN_PERSONAL_FROM_PUBLISHER
import com.baidu.fortunecat.ui.my.personal.TAB_PERSONAL_DYNAMIC
import com.baidu.fortunecat.ui.publisher.common.AlbumActivity
import com.baidu.fortunecat.ui.publisher.common.PublishManager
import com.baidu.fortunecat.ui.publisher.common.PublisherActivity
import com.baidu.fortunecat.ui.publisher.post.views.PhotoGridView
import com.baidu.fortunecat.ui.publisher.post.views.RatioType
import com.baidu.fortunecat.ui.publisher.post.views.RatioTypeSelectEvent
import com.baidu.fortunecat.ui.topic.TopicSelectActivity
import com.baidu.fortunecat.utils.dialog.AppDialog
import com.baidu.fortunecat.utils.dialog.AppLoadingDialog
import com.baidu.fortunecat.utils.extensions.internalStartActivity
import com.baidu.fortunecat.utils.extensions.internalStartActivityForResult
import com.baidu.searchbox.common.runtime.AppRuntime
import com.baidu.searchbox.util.FileUtils
import com.baidu.topic.TopicSelectManager
import com.baidu.ugc.publish.PublishDraftManager
import com.baidu.ugc.utils.HideImeController
import com.baidu.yimei.publisher.AlbumCaptureConfigs
import com.baidu.yimei.publisher.FinishArticlePublisherActivity
import com.baidu.yimei.publisher.startPreview

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Intent extra key for a DraftEntity to restore; it has the same value as the literal that
 * doRestore reads.
 */
const val RESTORE_ARTICLE_ENTITY = "draft_entity"

/**
 * Every finish() call in this class goes through the override below, so each exit uses forceFinish
 * and the bottom-out animation.
 */
class CreatePostActivity : PublisherActivity() {

    /**
     * Card of the restored draft; it is set only when the draft's card is a ForumCardEntity.
     */
    private var forumDraftEntity: ForumCardEntity? = null

    // 草稿箱实体
    private var draftEntity: DraftEntity? = null

    // 是否正在发布中
    private var isPublishing = false
    /**
     * Created once in onCreate and not cancelable, so a request in progress cannot be dismissed by
     * the user.
     */
    private var mProgressDialog: AppLoadingDialog? = null

    /**
     * Kept as a RatioType and turned into the integer imageFormat only when publishing or saving;
     * it is reset to RATIO_UNKNOWN when the grid is empty.
     */
    private var mSelectRatioType: RatioType = RatioType.RATIO_UNKNOWN

    /**
     * topicId mirrors topicEntity and is passed to the topic picker so it can show the current
     * choice.
     */
    private var topicEntity: TopicEntity? = null
    private var topicId: String? = null

    private fun checkImagesExist() {
        val checkList = mutableListOf<String>()
        getSelectImgUrls()?.let {
            checkList.addAll(it)
            // 过滤已经删除掉的图片
            val iterator = checkList.iterator()
            while (iterator.hasNext()) {
                val url = iterator.next()
                if (!FileUtils.isExistFile(url) && !url.startsWith("http")) {
                    iterator.remove()
                }
            }
            findViewById<PhotoGridView>(R.id.photo_list)?.setImageList(checkList)
        }
    }

    /**
     * Checks run in order and the first one that fails shows its toast and stops: a publish
     * already in progress (silent), no network, no images, empty text, text over length. onSuccess
     * runs only if every check passes.
     */
    private fun checkPublishRule(onSuccess: (() -> Unit)? = null) {
        if (isPublishing) {
            return
        }

        if (!NetWorkUtils.isNetworkConnected()) {
            UniversalToast.makeText(this, R.string.error_no_network).showToast()
            return
        }

        if (getSelectImgUrls()?.isEmpty() == true) {
            UniversalToast
                .makeText(this, R.string.publisher_res_tips)
                .showToast()
            return
        }

        if (findViewById<ContentEditorView>(R.id.publisher_post_content)?.isEmpty() == true) {
            UniversalToast
                .makeText(this, R.string.publisher_content_empty_tips)
                .showToast()
            return
        }

        if (findViewById<ContentEditorView>(R.id.publisher_post_content)?.isOverLength() == true) {
            UniversalToast
                .makeText(
                    this,
                    R.string.publisher_post_check_description_max

                ).showToast()
            return
        }
        onSuccess?.invoke()
    }

    /**
     * Reads the topic from TopicSelectManager rather than from a result intent, so a choice made
     * in TopicSelectActivity appears here when onResume calls this.
     */
    private fun checkTopicStatus() {
        topicEntity = TopicSelectManager.getTopicEntity()
        if (topicEntity == null) {
            topicId = null
            val defaulTopic = findViewById<FCImageView>(R.id.iv_topic)
            defaulTopic.setImageResource(R.drawable.topic_default_ic)
            val defaultTopicTv = findViewById<TextView>(R.id.tv_topic)
            defaultTopicTv.text = this.getResources().getText(R.string.topic_default_text)
        } else {
            // The non-null assertion holds because this branch runs only when the value just read
            // is non-null.
            topicId = topicEntity!!.topicId
            val defaulTopic = findViewById<FCImageView>(R.id.iv_topic)
            defaulTopic.setImageResource(R.drawable.topic_selected_ic)
            val defaultTopicTv = findViewById<TextView>(R.id.tv_topic)
            defaultTopicTv.text = topicEntity!!.name
        }
    }

    /**
     * Sets isPublishing before the request so checkPublishRule rejects taps until one of the two
     * callbacks clears it again.
     */
    fun doPublish() {
        if (isFastClick()) {
            return
        }
        isPublishing = true

        // The text is trimmed, and a missing editor or null text is sent as an empty string.
        var content: String? = null
        findViewById<ContentEditorView>(R.id.publisher_post_content)?.let {
            content = it.getCurrentContent()?.trim()?.toString()
        }

        mProgressDialog?.show()
        PublishManager.requestCreateArticle(
            content ?: "",
            topicEntity,
            ratioTypeToImgFormat(mSelectRatioType),
            getSelectImgUrls(),
            {
                // Success path: shows a custom toast on the application context so it stays
                // visible after finish().
                mProgressDialog?.dismiss()
                val toast = Toast(AppRuntime.getAppContext())
                toast.view =
                    View.inflate(AppRuntime.getAppContext(), R.layout.view_publisher_succ_toast, null)
                toast.duration = Toast.LENGTH_SHORT
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.show()
                finish()
                // A published draft is deleted, and the shared input text and topic are cleared so
                // the next post starts empty.
                draftEntity?.let { draft ->
                    FCHttpRequestUtility.deleteDraft(draft)
                }
                PublishDraftManager.currentInputText = null
                TopicSelectManager.clearSelectTopicData()
                startUserCenterActivity(getCachedUserInfo(), TAB_PERSONAL_DYNAMIC, OPEN_PERSONAL_FROM_PUBLISHER)
                isPublishing = false
            },
            { msg1 ->
                mProgressDialog?.dismiss()
                showFail(msg1)
                isPublishing = false
            })
    }

    /**
     * The draft comes from the intent first, then from PublishDraftManager.currentSelectedDraft.
     * With neither, the text typed before opening the album is put back instead, since the add
     * button stored it in PublishDraftManager.
     */
    private fun doRestore() {
        draftEntity = intent?.getSerializableExtra("draft_entity") as? DraftEntity
        if (draftEntity == null) {
            draftEntity = PublishDraftManager.currentSelectedDraft
        }

        if (draftEntity == null) {
            findViewById<ContentEditorView>(R.id.publisher_post_content)?.setContent(
                PublishDraftManager.currentInputText
            )
        }

        // Only a ForumCardEntity card is restored; a draft with another card type keeps
        // draftEntity but leaves the editor and grid unchanged.
        forumDraftEntity = draftEntity?.card as? ForumCardEntity
        forumDraftEntity?.let {
            restoreDraft(it)
        }
    }

    /**
     * The preview callback receives the list after any edits in the previewer, and that list
     * replaces the grid's images.
     */
    private fun enterPhotoPreviewer(index: Int) {
        startPreview(
            this, getSelectImgUrls(), index, false, true
        ) { data ->
            updateFinishButtonState()
            findViewById<PhotoGridView>(R.id.photo_list)?.setImageList(data)
        }

        FortuneCatUbcUtils.mInstance.ubcEventPvPage("photopreview")
    }

    private fun enterPhotoSelection() {
        if (isFastClick()) {
            return
        }

        // The album gets the current ratio and crop settings, so newly picked images match the
        // ones already in the grid.
        val urls = getSelectImgUrls()
        val param = arrayOf(
            PARAM_NEED_CROP to true,
            PARAM_NEED_CROP_FOR_POST to true,
            "select_ratio_type" to getSelectRatioType(),
            PARAM_CAPTURE_CONFIG to AlbumCaptureConfigs(
                false,
                "rate_1_1"
            ),
            PARAM_MAX_SELECT_COUNT to (9 - (urls?.size ?: 0)),
            PARAM_JUMP_PUBLISHER_PAGE_WHEN_FINISH to false,
            "album_type"  to if (getSelectImgUrls()?.isEmpty() == true) {
                2
            } else {
                0
            }
        )
        // Request code 1001 is the one onActivityResult waits for before appending the returned
        // images.
        internalStartActivityForResult(this, AlbumActivity::class.java, 1001, *param)
    }

    /**
     * The photo grid is the only store of selected images, so every check reads the current list
     * through it.
     */
    private fun getSelectImgUrls(): List<String>? {
        return findViewById<PhotoGridView>(R.id.photo_list)?.getImageList()
    }

    /**
     * Has a side effect: when the grid is empty the stored ratio is reset, so an album opened on
     * an empty grid does not keep an old ratio.
     */
    private fun getSelectRatioType(): RatioType {
        // 如果没有图片则重置
        if (getSelectImgUrls()?.isEmpty() == true) {
            mSelectRatioType = RatioType.RATIO_UNKNOWN
        }
        return mSelectRatioType
    }

    /**
     * Unknown formats fall back to 1:1, so a draft saved with RATIO_UNKNOWN (stored as 3) comes
     * back as RATIO_1_1.
     */
    private fun imgFormatToRatioType(imgFormat: Int): RatioType {
        return when (imgFormat) {
            1 -> RatioType.RATIO_ORI
            2 -> RatioType.RATIO_3_4
            3 -> RatioType.RATIO_1_1
            else -> RatioType.RATIO_1_1
        }
    }

    /**
     * Inverse of imgFormatToRatioType; RATIO_UNKNOWN and any other value map to 3, the same as
     * 1:1.
     */
    private fun ratioTypeToImgFormat(ratioType: RatioType): Int {
        return when (ratioType) {
            RatioType.RATIO_ORI -> 1
            RatioType.RATIO_3_4 -> 2
            RatioType.RATIO_1_1 -> 3
            else -> 3
        }
    }

    // 恢复草稿
    private fun restoreDraft(forumCardEntity: ForumCardEntity) {
        findViewById<ContentEditorView>(R.id.publisher_post_content)?.setContent(
            forumCardEntity.title
        )

        val pictures = mutableListOf<String>()
        // Local paths whose files no longer exist are skipped; remote URLs are always kept.
        forumCardEntity.images?.let {
            for (item in it) {
                item.imageUrl?.let { url ->
                    if (!FileUtils.isExistFile(url) && !url.startsWith("http")) {
                        return@let
                    }
                    pictures.add(url)
                }
            }
        }
        findViewById<PhotoGridView>(R.id.photo_list)?.setImageList(pictures)
        // 比例
        mSelectRatioType = imgFormatToRatioType(forumCardEntity.imageFormat)

        updateFinishButtonState()

        // The topic is pushed into TopicSelectManager so that checkTopicStatus in onResume shows
        // it, since onResume reads only that manager.
        topicEntity = forumCardEntity.relatedTopic
        if (topicEntity != null) {
            TopicSelectManager.setTopicEntity(topicEntity!!)
        }
    }

    // 保存草稿
    private fun saveDraft() {
        // Builds a new card on each save from the current editor text, grid images, ratio and
        // topic.
        val forumCardEntity = ForumCardEntity()
        val content = findViewById<ContentEditorView>(R.id.publisher_post_content)
                ?.getCurrentContent()?.trim()
        forumCardEntity.title = content

        val images = mutableListOf<ImageEntity>()
        getSelectImgUrls()?.let {
            for (item in it) {
                // Each image is stored as an ImageEntity that carries only its URL, with both
                // leading arguments set to 0.
                images.add(ImageEntity(0, 0, item))
            }
        }
        forumCardEntity.images = images
        forumCardEntity.imageFormat = ratioTypeToImgFormat(mSelectRatioType)
        forumCardEntity.relatedTopic = topicEntity

        // 清除目前已有草稿数据
        PublishDraftManager.setCurrentInputText(null)
        TopicSelectManager.clearSelectTopicData()

        // Saving reuses the loaded draft, or else the one selected in PublishDraftManager, and
        // creates a new entry with a creation time only when there is neither; updateTs changes on
        // every save.
        if (draftEntity == null) {
            if (PublishDraftManager.currentSelectedDraft == null) {
                draftEntity = DraftEntity()
                draftEntity?.createTs = System.currentTimeMillis()
            } else {
                draftEntity = PublishDraftManager.currentSelectedDraft
            }
        }

        draftEntity?.card = forumCardEntity
        draftEntity?.updateTs = System.currentTimeMillis()
        draftEntity?.let {
            FCHttpRequestUtility.saveDraft(it)
        }
    }

    /**
     * With needAdd the images are appended to the grid (album result); without it they replace the
     * grid (launch intent or onNewIntent). A missing extra leaves everything unchanged.
     */
    private fun setPicList(intent: Intent?, needAdd: Boolean) {
        val picList = intent?.getStringArrayListExtra("pic_list_to_be_post")
        picList?.let {
            if (needAdd) {
                for (item in picList) {
                    findViewById<PhotoGridView>(R.id.photo_list)?.addImageItem(item)
                }
            } else {
                findViewById<PhotoGridView>(R.id.photo_list)?.setImageList(picList)
            }

            updateFinishButtonState()

            // The editor content is set again with its trimmed text once images change.
            findViewById<ContentEditorView>(R.id.publisher_post_content)?.let { text ->
                text.setContent(text.getCurrentContent()?.trim()?.toString())
            }
        }
    }

    /**
     * Used when editing an existing draft: leaving offers no save, and an empty grid finishes at
     * once without a dialog.
     */
    private fun showConfirmExitWindow() {
        if (getSelectImgUrls()?.isEmpty() == true) {
            finish()
            return
        }

        val params = AppDialog.AppDialogParams()
        params.mBtnCount = 2
        params.mCancelText = getString(R.string.publisher_confirm_exit_yes)
        params.mDoNowText = getString(R.string.publisher_confirm_exit_cancel)
        params.mTitle = getString(R.string.publisher_confirm_exit_text)
        params.mCancelTextColor = resources.getColor(
            R.color.ugc_fortune_gold,
            null
        )
        params.mDoNowTextColor = resources.getColor(
            R.color.ugc_fortune_black,
            null
        )
        // The cancel slot holds the confirm-exit action, so it is the button that finishes; no
        // listener is set for the other button here.
        params.mCancelListener = View.OnClickListener { finish() }

        val dialog = AppDialog.Builder(this).create(params)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.show()
    }

    private fun showFail(msg: String) {
        mProgressDialog?.dismiss()
        showPublishFailedWindow(msg)
    }

    /**
     * The cancel slot retries through checkPublishRule, so a retry repeats the same checks as the
     * publish button.
     */
    private fun showPublishFailedWindow(msg: String) {
        val params = AppDialog.AppDialogParams()
        params.mBtnCount = 2
        params.mCancelText = getString(R.string.publisher_failed_try)
        params.mDoNowText = getString(R.string.publisher_post_failed_save)
        params.mTitle = getString(R.string.publisher_post_failed_text)
        params.mCancelTextColor = resources.getColor(
            R.color.ugc_fortune_gold,
            null
        )
        params.mDoNowTextColor = resources.getColor(R.color.ugc_fortune_black, null)
        params.mCancelListener = View.OnClickListener {
            checkPublishRule {
                doPublish()
            }
        }

        // Declared before the listener so the lambda can capture it; it is assigned only after
        // create, before the dialog can be clicked.
        var dialog: Dialog? = null
        params.mDoNowListener = View.OnClickListener { dialog?.dismiss() }

        dialog = AppDialog.Builder(this).create(params)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * Used for new posts: an empty grid finishes without asking, otherwise the user picks
     * save-and-exit or exit without saving.
     */
    private fun showSaveDraftWindow() {
        if (getSelectImgUrls()?.isEmpty() == true) {
            finish()
            return
        }
        val params = AppDialog.AppDialogParams()
        params.mBtnCount = 2
        params.mCancelText = getString(R.string.save)
        params.mDoNowText = getString(R.string.not_save)
        params.mTitle = getString(R.string.save_draft_dialog_title)
        params.mCancelTextColor = resources.getColor(R.color.ugc_fortune_gold, null)
        params.mDoNowTextColor = resources.getColor(R.color.ugc_fortune_black, null)
        // The cancel slot holds the save action, the same as the save-draft button in onCreate.
        params.mCancelListener = View.OnClickListener {
            saveDraft()
            finish()
            UniversalToast.makeText(
                    AppRuntime.getAppContext(),
                    R.string.ugc_draft_save_toast
                ).showToast()
        }
        params.mDoNowListener = View.OnClickListener { finish() }

        val dialog = AppDialog.Builder(this).create(params)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.show()
    }

    private fun updateFinishButtonState() {
        findViewById<TextView>(R.id.publisher_post_publish)?.let {
            // The publish button looks enabled only with at least one image and text that
            // isOverLength reports as false; a missing editor gives the unselected look.
            val background = when {
                getSelectImgUrls()?.isNotEmpty() == true &&
                        findViewById<ContentEditorView>(R.id.publisher_post_content)?.isOverLength() == false -> {
                    getDrawable(R.drawable.bg_publisher_post_publish_selected)
                }
                else -> {
                    getDrawable(R.drawable.bg_publisher_post_publish_unselected)
                }
            }
            it.background = background
        }

        findViewById<ContentEditorView>(R.id.publisher_post_content)?.let {
            // The character count is shown only while the grid holds at least one image.
            it.showCountText(getSelectImgUrls()?.isNotEmpty() == true)
        }
    }

    override fun finish() {
        // forceFinish from the base class is used here in place of Activity.finish, and the exit
        // slides downward.
        super.forceFinish()
        overridePendingTransition(0, R.anim.bottom_out_anim)
    }

    override fun isAutoPadding(): Boolean {
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            setPicList(data, true)
        }
    }

    /**
     * An existing draft is already stored, so it only gets an exit confirmation; a new post is
     * offered a save.
     */
    override fun onBackPressed() {
        if (draftEntity != null) {
            showConfirmExitWindow()
        } else {
            showSaveDraftWindow()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // setNoneStyle is called before super.onCreate.
        setNoneStyle()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_publisher_create_post)

        // 初始化点击监听方法
        findViewById<PhotoGridView>(R.id.photo_list)?.let {
            it.setOnPhotoItemClickCallback { position -> enterPhotoPreviewer(position) }
            it.setOnAddButtonClickCallback {
                // The typed text is stored in PublishDraftManager before the album opens, so
                // doRestore can put it back if this screen is created again with no draft.
                PublishDraftManager.setCurrentInputText(
                        findViewById<ContentEditorView>(
                            R.id.publisher_post_content
                        )?.getCurrentContent()
                    )
                enterPhotoSelection()
            }
            it.setOnPhotoItemRemoveCallback { updateFinishButtonState() }
        }

        mProgressDialog = AppLoadingDialog(this)
        mProgressDialog?.setCancelable(false)
        mProgressDialog?.setContent("正在发布...")

        findViewById<FCImageView>(R.id.publisher_post_close)?.setOnClickListener {
            onBackPressed()
        }

        // 点击发布按钮
        findViewById<TextView>(R.id.publisher_post_publish)?.setOnClickListener {
            checkPublishRule {
                doPublish()
            }
        }

        findViewById<ContentEditorView>(R.id.publisher_post_content)?.setOverLengthCallback{
            updateFinishButtonState()
        }

        // The intent ratio is read before setPicList and doRestore, so a restored draft's ratio
        // overrides it.
        mSelectRatioType = intent?.getSerializableExtra("select_ratio_type") as? RatioType
            ?: RatioType.RATIO_UNKNOWN

        // Order matters: images from the intent are set first and doRestore then replaces them
        // when a ForumCardEntity draft is restored.
        setPicList(intent, false)
        doRestore()

        // 进入动画
        if (intent?.getBooleanExtra("need_anim", true) == true) {
            overridePendingTransition(R.anim.top_in_anim, R.anim.stay_anim)
        } else {
            overridePendingTransition(0, 0)
        }

        // Saving needs at least one image; the toast text asks for images or video.
        findViewById<TextView>(R.id.save_draft_layout)?.setOnClickListener {
            val img = getSelectImgUrls()
            if (img?.isEmpty() == true) {
                UniversalToast
                    .makeText(AppRuntime.getAppContext(), "请添加图片或视频")
                    .showToast()
                return@setOnClickListener
            }
            saveDraft()
            finish()
            UniversalToast.makeText(
                    AppRuntime.getAppContext(),
                    R.string.ugc_draft_save_toast
                ).showToast()
        }

        findViewById<LinearLayout>(R.id.ll_topic_select).setOnClickListener {
            // The current topicId is passed so the picker can show it; the chosen topic comes back
            // through TopicSelectManager in onResume, not as a result.
            internalStartActivity(
                this, TopicSelectActivity::class.java, *arrayOf(
                "id" to topicId
            ))
            overridePendingTransition(R.anim.top_in_anim, R.anim.stay_anim)
        }
        HideImeController().init(findViewById<RelativeLayout>(R.id.root_view), this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFinishSelfEvent(event: FinishArticlePublisherActivity) {
        // The isFinishing check skips the event when this screen is already closing.
        if (!isFinishing) {
            finish()
        }
    }

    /**
     * A new intent replaces the grid with its picture list instead of appending to it.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setPicList(intent, false)
    }

    override fun onResume() {
        super.onResume()
        // Also runs after onCreate, so the topic restored from a draft is shown on the first
        // resume.
        checkImagesExist()
        checkTopicStatus()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectRatioTypeEvent(event: RatioTypeSelectEvent) {
        // Stores the chosen ratio only; it is used at the next publish, save or album launch.
        mSelectRatioType = event.ratioType
    }
}
