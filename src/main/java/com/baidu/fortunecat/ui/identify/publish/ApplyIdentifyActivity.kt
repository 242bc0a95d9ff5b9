/*
 * Drives the form for applying for an appraisal. The user has a category (passed in or picked
 * again) and an appraiser, supplies either photos or one uploaded video plus a description, and
 * then publishes. Images go through PublishManager's create or re-edit request. Video goes through
 * UploadVideoManager, which is created when an event-bus Bundle arrives and uploads the file and
 * then the cover before reqPublishIdentityVideo runs. currentType (0 for images, 1 for video)
 * selects both the visible panel and the publish path. updatePublishBtnState runs after every
 * input change, and a non-null reeditEntity switches the page into re-edit mode.
 */
package com.baidu.fortunecat.ui.identify.publish

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout

import com.baidu.android.app.event.EventBusWrapper
import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortunecat.COMMON_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.FortuneCatApplication
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.hideKeyboardByClick
import com.baidu.fortunecat.baseui.loadstate.LoadDataState
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqIdentifierTypeList
import com.baidu.fortunecat.core.base.reqPublishIdentityVideo
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.model.ForumCardEntity
import com.baidu.fortunecat.model.IdCateEntity
import com.baidu.fortunecat.model.IdentifierEntity
import com.baidu.fortunecat.model.ImageEntity
import com.baidu.fortunecat.model.ShareEntity
import com.baidu.fortunecat.model.VideoCardEntity
import com.baidu.fortunecat.share.ShareContentFactory
import com.baidu.fortunecat.share.ShareManager
import com.baidu.fortunecat.ui.isFastClick
import com.baidu.fortunecat.ui.publisher.common.PARAM_CAPTURE_CONFIG
import com.baidu.fortunecat.ui.publisher.common.PARAM_JUMP_PUBLISHER_PAGE_WHEN_FINISH
import com.baidu.fortunecat.ui.publisher.common.PARAM_MAX_SELECT_COUNT
import com.baidu.fortunecat.ui.publisher.common.PARAM_NEED_CROP
import com.baidu.fortunecat.ui.publisher.common.PARAM_VIDEO_ENABLE_FILTERS
import com.baidu.fortunecat.ui.publisher.common.PARAM_VIDEO_SELECT_MAX_DURATION
import com.baidu.fortunecat.ui.setPaddingStatusBarHeight
import com.baidu.fortunecat.ui.base.FCActivity
import com.baidu.fortunecat.ui.identify.publish.view.IdentifyVideoPreviewActivity
import com.baidu.fortunecat.ui.my.identify.MyIdentifyActivity
import com.baidu.fortunecat.ui.publisher.common.AlbumActivity
import com.baidu.fortunecat.ui.publisher.common.PublishManager
import com.baidu.fortunecat.ui.utils.clearClipFirstItem
import com.baidu.fortunecat.ui.utils.parseSchemeIntentData
import com.baidu.fortunecat.utils.dialog.AppDialog
import com.baidu.fortunecat.utils.dialog.AppLoadingDialog
import com.baidu.fortunecat.utils.extensions.dip2px
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.fortunecat.utils.extensions.opaque
import com.baidu.fortunecat.utils.extensions.internalStartActivity
import com.baidu.fortunecat.utils.extensions.internalStartActivityForResult
import com.baidu.fortunecat.utils.extensions.removeBlankLines
import com.baidu.fortunecat.utils.extensions.safeShow
import com.baidu.fortunecat.utils.extensions.textColor
import com.baidu.hao123.framework.utils.PreferenceUtils
import com.baidu.searchbox.common.runtime.AppRuntime
import com.baidu.topic.PublishSelectVideoManager
import com.baidu.ugc.UgcSdk
import com.baidu.ugc.publish.videocover.PickCoverActivity
import com.baidu.ugc.ui.activity.UgcVideoPreviewActivity
import com.baidu.yimei.publisher.AlbumCaptureConfigs
import com.baidu.yimei.publisher.startPreview
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

import kotlinx.android.synthetic.main.activity_apply_authenticate_layout.*

import kotlin.math.roundToInt

import rx.functions.Action1

private const val VIDEO_TYPE = 1
private const val IMAGE_TYPE = 0
private const val PUBLISH_REQUEST_CODE_FOR_IMAGES = 1002
// 是重新编辑
const val IDENTIFY_REEDIT_ENTITY = "identify_reedit_entity"

class ApplyIdentifyActivity : FCActivity(), View.OnClickListener {

    override fun ubcPageName(): String? = "applyappraisal"

    /**
     * Created on the first publish and not cancelable, so it stays up until a publish callback or
     * a cover-upload callback dismisses it.
     */
    private val publishProgressDialog: AppLoadingDialog by lazy(LazyThreadSafetyMode.NONE) {
        AppLoadingDialog(this).apply {
            setCancelable(false)
            setContent("正在发布...")
        }
    }

    /**
     * Slot index reported by the add-photo callback. Photos returned from the album result are
     * inserted at this index.
     */
    private var itemPosition: Int = 0

    /**
     * Null until a Bundle arrives through the event-bus subscription in setupView. Until then,
     * every call made through it on upload, delete, cover or publish does nothing.
     */
    private var uploadVideoManager: UploadVideoManager? = null

    /**
     * The category being applied for. It starts from the intent extra "identify_cate", is replaced
     * by the edited card's category on re-edit and by ChangeChooseTypeDialogRunnable, and both
     * publish paths return early while it is null.
     */
    var selectedIdentifyType: IdCateEntity? = null

    /**
     * 0 shows the photo panel and publishes images. 1 shows the video panel and publishes video.
     */
    var currentType = 0

    /**
     * The card being edited again, read from the "identify_reedit_entity" extra. Null means a new
     * application.
     */
    var reeditEntity: CardEntity? = null

    /**
     * Appraisers offered for the current category. It stays null when the intent fixed the
     * appraiser, and in that case tapping the appraiser row opens nothing.
     */
    private var identifierList: List<IdentifierEntity>? = null

    /**
     * False when the intent supplied the appraiser. The chooser then stays closed, and category
     * changes do not reload appraisers.
     */
    var canChangeIdentifier: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        // Enables the keyboard watcher that dispatchTouchEvent and the
        // onKeyboardShown/onKeyboardClosed overrides use. It is set ahead of super.onCreate.
        enableKeyboardWatcher = true
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apply_authenticate_layout)
        apply_authenticate_root.setPaddingStatusBarHeight()
        // Read before setupView, because setupView fills the category name, required photo slots
        // and panel title from it.
        selectedIdentifyType = intent?.getSerializableExtra("identify_cate")
                as? IdCateEntity
        setupView()
        // When an appraiser is passed in, the row shows it in a non-selectable style and loading
        // is marked done without a request. Otherwise the appraiser list is fetched for the
        // category.
        val userEntity = intent?.getSerializableExtra("user_entity") as? IdentifierEntity
        if (userEntity != null) {
            canChangeIdentifier = false
            showIdentifierInfo(userEntity)
            ll_identifier_info?.showCantSelectStyle()
            loading_view?.setState(LoadDataState.SUCCESS)
        } else {
            requestData()
        }
    }

    /**
     * 请求可用鉴定师列表
     */
    internal fun requestData() {
        // The request runs only inside the let, so with no category the loading view stays in
        // LOADING.
        loading_view?.setState(LoadDataState.LOADING)
        selectedIdentifyType?.let { cate ->
            FCHttpRequestUtility.reqIdentifierTypeList(cate.cateId, { data ->
                if (data?.list?.isNotEmpty() == true) {
                    identifierList = data.list
                    identifierList?.firstOrNull()?.let { showIdentifierInfo(it) }
                    loading_view?.setState(LoadDataState.SUCCESS)
                } else {
                    loading_view?.setState(LoadDataState.NETWORK_FAILED)
                }
            }, {
                loading_view?.setState(LoadDataState.NETWORK_FAILED)
            })
        }
    }

    private fun showIdentifierInfo(identifierEntity: IdentifierEntity) {
        // Both publish paths read the template's identifierEntity back as the author, so whatever
        // is set here is what gets submitted.
        ll_identifier_info?.identifierEntity = identifierEntity
    }

    /**
     * 查看鉴定信息
     */
    private fun enterMyIdentify() {
        // Opens the user's appraisal list with show_dialog=true and then finishes this page, using
        // the open-enter animation with a no-op exit.
        internalStartActivity(this, MyIdentifyActivity::class.java, arrayOf("show_dialog" to true))
        finish()
        overridePendingTransition(R.anim.anim_activity_open_enter,
                R.anim.anim_none_zero)
    }

    private fun enterVideoSelection() {
        // Nothing is read back from this launch. The only place that creates uploadVideoManager is
        // the event-bus Bundle subscription in setupView.
        internalStartActivity(this, AlbumActivity::class.java, arrayOf(
                "album_type" to 1,
                PARAM_VIDEO_SELECT_MAX_DURATION to 60,
                PARAM_VIDEO_ENABLE_FILTERS to false
        )
        )
        PublishSelectVideoManager.setAutoStartVideoPublishPage(false)
    }

    private fun enterPhotoPreviewer(index: Int) {
        // Previews all current image URLs starting at the tapped index, with deletion turned off
        // there. Removal goes only through pic_list's own remove callback.
        startPreview(this, selectImgUrls, index, canDel = false, onFinishedCallback = null)
        FortuneCatUbcUtils.mInstance.ubcEventPvPage("photopreview")
    }

    private fun enterPhotoSelection() {
        // Crop is on, one photo is allowed per pick, and the publisher page is not opened
        // afterwards. Request code 1002 is the one onActivityResult matches.
        var capDes = AlbumCaptureConfigs(false, "rate_1_1")
        internalStartActivityForResult(this,
                AlbumActivity::class.java,
                1002,
                arrayOf(PARAM_NEED_CROP to true,
                        PARAM_CAPTURE_CONFIG to capDes, PARAM_MAX_SELECT_COUNT to 1,
                        PARAM_JUMP_PUBLISHER_PAGE_WHEN_FINISH to false, "album_type" to 0)
        )
    }

    /**
     * Read from pic_list on every access, so it always reflects removals. It is null when the view
     * is absent.
     */
    private val selectImgUrls: List<String>?
        get() {
            return pic_list?.imageUrlList
        }

    private fun picSelect() {
        // picSelect and videoSelect only swap the toggle styles and panels. They never re-check
        // the button, so click handlers follow them with updatePublishBtnState.
        currentType = 0
        control_bt_pic?.background = resources.getDrawable(
                R.drawable.choose_fortune_control_bt_choose
        )
        control_bt_pic?.textColor = Color.WHITE
        control_bt_video?.background = resources.getDrawable(
                R.drawable.choose_fortune_control_bt_bg
        )
        control_bt_video?.textColor = 0x9B9B9B.opaque

        fortune_type_content_pic?.visibility = View.VISIBLE
        fortune_type_content_video?.visibility = View.GONE

    }

    private fun videoSelect() {
        currentType = 1
        control_bt_video?.background = resources.getDrawable(
                R.drawable.choose_fortune_control_bt_choose
        )
        control_bt_video?.textColor = Color.WHITE
        control_bt_pic?.background = resources.getDrawable(
                R.drawable.choose_fortune_control_bt_bg
        )
        control_bt_pic?.textColor = 0x9B9B9B.opaque
        fortune_type_content_pic?.visibility = View.GONE
        fortune_type_content_video?.visibility = View.VISIBLE
    }

    private fun doImagePublish() {
        // Blank lines are stripped from the description before sending. A missing edit text or
        // category returns before the progress dialog is shown.
        val describe: String = fortune_des_edit?.text?.toString()?.removeBlankLines()
                ?: return
        val idCateEntity = this.selectedIdentifyType ?: return
        publishProgressDialog.show()

        // A new application with an appraiser goes through the create request. Any re-edit, or a
        // missing appraiser, goes on to build a ForumCardEntity for the re-edit request.
        if (reeditEntity == null && ll_identifier_info?.identifierEntity != null) {
            PublishManager.requestCreateArticleIdentify(
                    ll_identifier_info?.identifierEntity!!,
                    describe,
                    idCateEntity,
                    selectImgUrls,
                    publishSuccessCallback,
                    publishFailedCallback
            )
            return
        }
        val imageCardEntity = ForumCardEntity().apply {
            val list = ArrayList<ImageEntity>()
            (selectImgUrls ?: return).forEach {
                list.add(ImageEntity(it))
            }
            // Carries the edited card's version, or "" for a new card.
            cardVersion = reeditEntity?.cardVersion ?: ""
            images = list
            title = describe
            idCate = idCateEntity
            author = ll_identifier_info?.identifierEntity
        }
        PublishManager.requestReEditArticleIdentify(
                imageCardEntity,
                publishSuccessCallback,
                publishFailedCallback
        )
    }

    private fun doVideoPublish() {
        val describe: String = fortune_des_edit?.text?.toString()?.removeBlankLines()
                ?: return
        val cateEntity = this.selectedIdentifyType ?: return

        publishProgressDialog.show()
        // 再次编辑，并且没有重新上传视频
        if (reeditEntity is VideoCardEntity
                && ((reeditEntity as? VideoCardEntity)?.videoUrl?.length ?: 0) > 0) {
            reeditEntity?.apply {
                title = describe
                idCate = cateEntity
            }
            FCHttpRequestUtility.reqPublishIdentityVideo(reeditEntity as VideoCardEntity, publishSuccessCallback, publishFailedCallback)
        } else {
            // 1、获取视频信息
            // 2、获取封面信息
            // 3、上传发布
            uploadVideoManager?.startUploadCover(object : UploadVideoManager.IUploadCover {
                override fun hideLoading() {
                    publishProgressDialog.dismiss()
                }

                override fun onCoverUploadEnd(coverImageEntity: ImageEntity) {
                    // makeBasicVideoCardEntity supplies the video fields, and the form values are
                    // written over them. A null result skips the publish request.
                    val videoInfo = uploadVideoManager?.makeBasicVideoCardEntity()

                    val videoCardEntity = videoInfo?.apply {
                        cardVersion = reeditEntity?.cardVersion ?: ""
                        cover = coverImageEntity
                        title = describe
                        idCate = cateEntity
                        author = ll_identifier_info?.identifierEntity
                    }
                    if (videoCardEntity != null) {
                        FCHttpRequestUtility.reqPublishIdentityVideo(videoCardEntity, publishSuccessCallback, publishFailedCallback)
                    }
                }

                override fun onCoverUploadError() {
                    publishProgressDialog.dismiss()
                    UniversalToast.makeText(AppRuntime.getAppContext(), "发布失败").showToast()
                }
            })
        }
    }

    /**
     * 选择封面比例
     */
    private var changeCoverPercent: Float = 0.0f
    /**
     * The publish button starts disabled and is re-enabled only through updatePublishBtnState.
     */
    private fun setupView() {
        setApplyIdentifyCateBasicInfo(selectedIdentifyType)
        title_bar?.title = resources.getString(R.string.apply_authenticate_title)
        title_bar?.showBottomDivider = true
        title_bar?.onClickLeftIconCallback = {
            onBackPressed()
        }

        apply_authenticate_bt?.isEnabled = false
        fortune_des_edit?.addTextChangedListener(textWatcher)

        fortune_type?.setOnClickListener(this)
        control_bt_pic?.setOnClickListener(this)
        control_bt_video?.setOnClickListener(this)
        publish_video_root?.setOnClickListener(this)
        video_btn_del?.setOnClickListener(this)
        apply_authenticate_bt?.setOnClickListener(this)
        upload_error?.setOnClickListener(this)
        change_cover?.setOnClickListener(this)
        video_preview?.setOnClickListener(this)
        ll_fortune_choose_change?.setOnClickListener(this)
        ll_identifier_info?.setOnClickListener(this)

        loading_view?.setRetryClickCallback {
            requestData()
        }

        // isFastClick stops a double tap from opening two pickers, and itemPosition records the
        // slot the result will fill.
        pic_list?.setOnAddPhotoItemCallback {
            if (!isFastClick()) {
                itemPosition = it
                enterPhotoSelection()
            }
        }
        pic_list?.setOnPhotoItemRemoveCallback {
            updatePublishBtnState()
        }
        pic_list?.setOnPhotoItemClickCallback {
            if (!isFastClick()) {
                enterPhotoPreviewer(it)
            }
        }

        // Must be read before the branch below, because restoreIdentifyData and showReeditGuide
        // both read reeditEntity.
        reeditEntity = intent.getSerializableExtra("identify_reedit_entity") as? CardEntity

        if (reeditEntity == null) {
            picSelect()
            showReeditGuide(false)
        } else {
            restoreIdentifyData(reeditEntity)
            showReeditGuide(true)
        }

        // Each Bundle posted on the bus replaces uploadVideoManager with one built from it and
        // starts preparing the upload. Progress then reaches the UI through uploadVideoCallback.
        EventBusWrapper.register(this, Bundle::class.java, object : Action1<Bundle> {
            override fun call(extra: Bundle) {
                uploadVideoManager = UploadVideoManager(extra, uploadVideoCallback)
                uploadVideoManager?.prepareUploadVideo()
            }
        })
    }

    private fun showReeditGuide(visible: Boolean) {
        // The text is built as prefix + reason + postfix, and only the reason is coloured red. The
        // card's reject reason is used when it is non-empty, otherwise the default reason string.
        // When hidden, the text is left unchanged.
        reedit_guide?.visibility = if (visible) View.VISIBLE else View.GONE
        val prefix = getString(R.string.apply_authenticate_reedit_guide_prefix)
        if (visible) {
            val builder = SpannableStringBuilder()
            builder.append(prefix)
            val reason = if (!reeditEntity?.rejectReason.isNullOrEmpty()) {
                SpannableString(reeditEntity?.rejectReason)
            } else {
                SpannableString(
                        getString(R.string.apply_authenticate_reedit_guide_reason_default)
                )
            }
            // 设置字段红色
            reason.setSpan(ForegroundColorSpan(Color.parseColor("#EF4546")),
                    0, reason.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.append(reason)
            val postfix = getString(R.string.apply_authenticate_reedit_guide_postfix)
            builder.append(postfix)

            reedit_guide?.text = builder
            reedit_guide?.setLineSpacing(1.dp2px().toFloat(), 1f)
        }

    }

    /**
     * A blank or whitespace-only server message falls back to the generic failure toast.
     */
    private val publishFailedCallback: (String) -> Unit = {
        publishProgressDialog.dismiss()
        UniversalToast.makeText(AppRuntime.getAppContext(), if (it.trim().isEmpty()) "发布失败" else it).showToast()
    }

    /**
     * The success dialog has two buttons. Do-now opens the appraisal list. Cancel opens sharing
     * with the response cast to ShareEntity, which is null when it is not one. Touching outside
     * and pressing back are both disabled, so the user must pick a button.
     */
    private val publishSuccessCallback: (Any) -> Unit = {
        publishProgressDialog.dismiss()
        val params = AppDialog.AppDialogParams().apply {
            setMBtnCount(2)
            setMTitle(getString(R.string.publish_success_dialog_title))
            mContent = getString(R.string.publish_success_dialog_tips)
            setMContentGravity(Gravity.LEFT)
            setMDoNowTextColor(resources.getColor(R.color.color_666666))
            setMCancelTextColor(resources.getColor(R.color.color_C9A687))
            setMDoNowText(getString(R.string.publish_success_dialog_know))
            setMCancelText(getString(R.string.publish_success_dialog_quick))
            setMDoNowListener(View.OnClickListener { _ ->
                enterMyIdentify()
            })
            setMCancelListener(View.OnClickListener { _ ->
                showShareDialog(it as? ShareEntity, null)
            })
        }
        val dialog = AppDialog.Builder(this).create(params)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.safeShow()
    }

    private fun showChangeChooseTypeDialog() {
        // Cancel finishes this page after 200 ms. No do-now listener is set here.
        val params = AppDialog.AppDialogParams().apply {
            setMBtnCount(2)
            setMCancelListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    ll_fortune_choose_change?.postDelayed(Runnable { finish() }, 200L)
                }

            })
            mContent = resources.getString(R.string.Change_Choose_Type_Dialog_content)
            setMContentTextColor(resources.getColor(R.color.color_333333, null))
            setMContentGravity(Gravity.CENTER)
            setMCancelText(resources.getString(R.string.Change_Choose_Type_Dialog_cancel))
            setMDoNowText(resources.getString(R.string.Change_Choose_Type_Dialog_do_now))
            setMDoNowTextColor(resources.getColor(R.color.color_333333, null))
        }
        AppDialog.Builder(this).create(params).show()
    }

    /**
     * Whether the user cancels the share or it produces any result, the appraisal list is opened.
     * On a result, a non-null jumpUrl is then parsed as an intent URI and dispatched, and parse
     * failures are swallowed.
     */
    internal fun showShareDialog(shareData: ShareEntity?, jumpUrl: String?) {
        val builder = ShareContentFactory.Builder(this)
        ShareManager.get().share(this,
                builder.shareUrl(shareData?.url ?: "")
                        .picUrl(shareData?.image?.imageUrl ?: "")
                        .title(shareData?.title ?: "")
                        .content(shareData?.content ?: "")
                        .cancelCallback { enterMyIdentify() }
                        .build())
        ShareManager.get().mShareResultCallback = { _ ->
            clearClipFirstItem("clip")
            enterMyIdentify()
            if (jumpUrl != null) {
                try {
                    val intent = Intent.parseUri(jumpUrl, Intent.URI_INTENT_SCHEME)
                    parseSchemeIntentData(FortuneCatApplication.context, intent)
                } catch (e: Exception) {
                }
            }
        }
    }

    private val uploadVideoCallback = object : UploadVideoManager.IUploadVideo {

        override fun onVideoUploadProgress(value: Int) {
            // Upload percent is mapped onto 30..100 of the bar, for example 0 → 30, 50 → 65 and
            // 100 → 100. Values above 100 are ignored.
            if (value <= 100) {
                upload_progress_bar?.setProgress((30f + 70f * value / 100f).roundToInt())
            }
        }

        override fun onVideoUploadStart() { // 开始上传
            // Shows the progress overlay and hides the preview, cover change and error views. Any
            // running tip animation is cancelled.
            upload_progress_bar?.visibility = View.VISIBLE
            upload_progress_text?.visibility = View.VISIBLE
            progress_wrapper?.visibility = View.VISIBLE
            video_container_bg?.visibility = View.VISIBLE
            video_preview?.visibility = View.GONE
            change_cover?.visibility = View.GONE
            mAnimatorSet?.cancel()
            upload_error?.visibility = View.GONE
        }

        override fun updateVideoCover(coverPath: String?) {
            updateVideoCoverImg(coverPath)

        }

        override fun onVideoUploadError() {
            // Leaves the error view and the delete button visible. Tapping upload_error restarts
            // the upload with the same videoPath.
            video_container_bg?.visibility = View.GONE
            upload_progress_bar?.visibility = View.GONE
            upload_progress_text?.visibility = View.GONE
            video_preview?.visibility = View.GONE
            change_cover?.visibility = View.GONE
            mAnimatorSet?.cancel()
            upload_error?.visibility = View.VISIBLE
            video_btn_del?.visibility = View.VISIBLE
        }

        override fun onVideoUploadEnd() {
            video_container_bg?.visibility = View.GONE
            upload_progress_bar?.visibility = View.GONE
            upload_progress_text?.visibility = View.GONE
            video_preview?.visibility = View.VISIBLE
            change_cover?.visibility = View.VISIBLE
            video_btn_del?.visibility = View.VISIBLE
            //show动画
            if (PreferenceUtils.getBoolean("cover_clarity_tip", true)) {
                val scaleYAnimator = ObjectAnimator.ofFloat(change_cover_tip_text, "scaleY", 1.0f, 1.2f, 1.0f)
                val scaleXAnimator = ObjectAnimator.ofFloat(change_cover_tip_text, "scaleX", 1.0f, 1.2f, 1.0f)
                scaleYAnimator.repeatCount = 1
                scaleXAnimator.repeatCount = 1
                mAnimatorSet = AnimatorSet()
                mAnimatorSet?.duration = 1000L
                mAnimatorSet?.playTogether(scaleYAnimator, scaleXAnimator)
                mAnimatorSet?.start()
                PreferenceUtils.putBoolean("cover_clarity_tip", false)
            }
            // A finished upload can satisfy the video condition, so the button is re-checked here.
            updatePublishBtnState()
        }
    }

    /**
     * Kept so the upload start and error callbacks can cancel the tip animation.
     */
    private var mAnimatorSet: AnimatorSet? = null
    /**
     *  视频封面
     */
    private fun updateVideoCoverImg(imgUrl: String?) {
        // http(s) URLs load through NetImgUtils with a placeholder. Anything else is treated as a
        // local path and loaded through the UGC SDK callback with memory and disk caching off, so
        // a new cover written to the same path is read fresh.
        if (imgUrl?.startsWith("http") == true) {
            NetImgUtils.mInstance.displayImage(imgUrl,
                    video_container, COMMON_IMAGE_PLACEHOLDER_DRAWABLE)
        } else {
            val options = RequestOptions()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
            UgcSdk.getInstance()?.ugcSdkCallback?.updateVideoCover(
                    FortuneCatApplication.context,
                    imgUrl,
                    options,
                    video_container
            )
        }
        // Hides the add-video placeholder once any cover is shown, and re-checks the button.
        video_container_bg?.visibility = View.GONE
        add_video?.visibility = View.GONE
        updatePublishBtnState()
    }

    private fun updatePublishBtnState() {
        // In photo mode, pic_list's own condition decides. In video mode, either a finished upload
        // URL or the edited card's original URL is enough. For example, a re-edited video card
        // with no new upload passes until its video is deleted.
        val hasVedio: Boolean = if (currentType == 0) {
            pic_list?.isSatisfyPublishCondition ?: false
        } else {
            (uploadVideoManager?.uploadedVideoUrl?.length ?: 0) > 0 ||
                    ((reeditEntity as? VideoCardEntity)?.videoUrl?.length ?: 0) > 0
        }
        // All three conditions are required. A description made only of whitespace counts as
        // empty.
        val isReady = selectedIdentifyType != null
                && hasVedio == true
                && ! fortune_des_edit?.text?.trim().isNullOrEmpty()
        apply_authenticate_bt?.isEnabled = isReady
    }

    @SuppressLint("SetTextI18n")
    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
        // Updates the counter with the raw length, spaces included, on every edit, then re-checks
        // the button.
        override fun afterTextChanged(editable: Editable?) {
            if (editable == null) {
                return
            }
            val format = getString(R.string.fortune_des_edit_num)
            fortune_des_edit_count?.apply {
                text = String.format(format, editable.length)
            }
            updatePublishBtnState()
        }
    }

    /**
     * 恢复鉴定申请的数据 回显
     */
    private fun restoreIdentifyData(entity: CardEntity?) {
        // Hides the photo/video toggle, so a re-edit keeps the content kind of the original card.
        control_bt?.visibility = View.GONE
        // Category and title are replaced only when the card holds non-empty values.
        if (!entity?.idCate?.name.isNullOrEmpty()) {
            selectedIdentifyType = entity?.idCate
            setApplyIdentifyCateBasicInfo(entity?.idCate)
        }
        if (!entity?.title.isNullOrEmpty()) {
            fortune_des_edit?.setText(entity?.title)
        }
        when (entity) {

            is ForumCardEntity -> {
                currentType = 0
                picSelect()
                val picList = arrayListOf<String>()
                entity.images?.forEach {
                    // Null images or missing URLs are skipped. The remaining URLs fill slots
                    // 0..n-1 in order.
                    picList.add(it?.imageUrl ?: return@forEach)
                }

                (0..picList.size - 1).forEach {
                    pic_list?.addImageItem(picList[it], it)
                }
            }

            is VideoCardEntity -> {
                currentType = 1
                videoSelect()
                // A video re-edit shows the stored cover and the preview without a local file.
                // Preview taps then open the card's URL.
                entity.cover?.imageUrl?.let { updateVideoCoverImg(it) }
                video_preview?.visibility = View.VISIBLE
                video_btn_del?.visibility = View.VISIBLE
            }
        }

        updatePublishBtnState()

    }

    /**
     * 填充 申请鉴宝的主要区分信息 没有重新选择之前是从别的页面传过来的
     * 文案和排序规则。
     */
    internal fun setApplyIdentifyCateBasicInfo(idCate: IdCateEntity?) {
        if (null == idCate) {
            return
        }
        fortune_choose_type?.text = idCate.name
        // The category decides which photo slots pic_list requires and the title shown above the
        // photo panel.
        pic_list?.setDefaultPhotoRequiredList(idCate.requiredList)
        fortune_type_content_pic_title?.text = idCate.desc
    }

    /**
     *  重置视频状态，重新选择上传
     */
    internal fun resetVideoSelected() {
        // Aborts any running upload, restores the empty video panel, and forgets both the local
        // path and the re-edit URL, so a new video is needed before publishing.
        uploadVideoManager?.abortUploadVideo()
        video_container_bg?.visibility = View.VISIBLE
        add_video?.visibility = View.VISIBLE
        video_btn_del?.visibility = View.GONE
        video_preview?.visibility = View.GONE
        change_cover?.visibility = View.GONE
        upload_error?.visibility = View.GONE
        upload_progress_bar?.visibility = View.GONE
        upload_progress_text?.visibility = View.GONE
        uploadVideoManager?.clearVideoPath()
        (reeditEntity as? VideoCardEntity)?.apply {
            videoUrl = null
        }
        updatePublishBtnState()
    }

    override fun onKeyboardShown(keyboardHeight: Int) {
        super.onKeyboardShown(keyboardHeight)
        val viewGroup = scroll_view?.layoutParams
        if (viewGroup is RelativeLayout.LayoutParams) {
            // The scroll view's bottom margin becomes the keyboard height plus 10dp. For example,
            // an 800 px keyboard at density 3 gives 830 px. After 100 ms the scroll position is
            // reapplied and the layout is redone to take the new margin.
            viewGroup.bottomMargin = dip2px(10f).toInt() + keyboardHeight
        }
        scroll_view?.postDelayed(
                {
                    scroll_view?.scrollTo(0, scroll_view?.scrollY ?: 0)
                    scroll_view?.requestLayout()
                }, 100
        )
    }

    override fun onKeyboardClosed() {
        super.onKeyboardClosed()
        val viewGroup = scroll_view?.layoutParams
        if (viewGroup is RelativeLayout.LayoutParams) {
            // Closing the keyboard resets the margin to 100dp.
            viewGroup.bottomMargin = dip2px(100f).toInt()
        }
        scroll_view?.requestLayout()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val view = currentFocus
            val keyboardWatcher = getKeyboardWatcher()
            // While the keyboard shows, a down touch for which hideKeyboardByClick returns true is
            // consumed, so that tap only dismisses the keyboard.
            if (keyboardWatcher != null && keyboardWatcher.isKeyboardShowing() && hideKeyboardByClick(ev, view, this)) {
                return true
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // An album result (1002) inserts every returned path at itemPosition. A cover-picker
        // result (32771) stores the chosen cover path and ratio, then pushes the cover through the
        // manager. Cancelled results are ignored.
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            data?.getStringArrayListExtra("pic_list_to_be_post")?.forEach { imagePath ->
                pic_list?.addImageItem(imagePath, itemPosition)
            }
            updatePublishBtnState()
        } else if (requestCode == 32771 && resultCode == RESULT_OK) {
            if (null != data) {
                uploadVideoManager?.setVideoCover(data.getStringExtra("paramPath"))
                // The ratio is sent back as paramPercent on the next change_cover launch.
                changeCoverPercent = data.getFloatExtra("paramPercent", 0f)
                uploadVideoManager?.updateVideoCover()
            }
        }
    }

    override fun onClick(view: View?) {
        // Fast repeated taps are dropped for every view handled here.
        if (isFastClick()) {
            return
        }
        when (view?.id) {

            R.id.ll_fortune_choose_change -> {
                showChangeChooseTypeDialog()
            }

            R.id.control_bt_pic -> {
                picSelect()
                updatePublishBtnState()
            }
            R.id.control_bt_video -> {
                videoSelect()
                updatePublishBtnState()
            }
            // The video area acts as one control. If a preview is showing, it plays the local file
            // when there is one, otherwise the edited card's URL. If only the add-video
            // placeholder shows, it opens video selection.
            R.id.publish_video_root, R.id.video_preview -> if (video_preview?.visibility == View.VISIBLE) {
                if (!TextUtils.isEmpty(uploadVideoManager?.videoPath)) {
                    UgcVideoPreviewActivity.launchActivitySimple(
                            this,
                            uploadVideoManager?.videoPath,
                            true,
                            false
                    )
                } else if (reeditEntity is VideoCardEntity) {
                    val videoUrl = (reeditEntity as? VideoCardEntity)?.videoUrl
                    if (!videoUrl.isNullOrEmpty()) {
                        internalStartActivity(this, IdentifyVideoPreviewActivity::class.java, arrayOf("identify_preview_video_url" to videoUrl))
                    }
                }
            } else if (add_video?.visibility == View.VISIBLE) {
                enterVideoSelection()
            }
            R.id.video_btn_del -> {
                // 删除
                video_container_bg?.visibility = View.VISIBLE
                add_video?.visibility = View.VISIBLE
                video_btn_del?.visibility = View.GONE
                video_preview?.visibility = View.GONE
                change_cover?.visibility = View.GONE
                upload_error?.visibility = View.GONE
                uploadVideoManager?.clearVideoPath()
                (reeditEntity as? VideoCardEntity)?.apply {
                    videoUrl = null
                }
                updatePublishBtnState()
            }
            R.id.apply_authenticate_bt -> {
                // Chooses the publish path by currentType. The click event is logged whether or
                // not publishing actually starts.
                if (currentType == 0) {
                    doImagePublish()
                } else {
                    doVideoPublish()
                }
                FortuneCatUbcUtils.mInstance
                        .ubcIdentifierDetail("2767",
                                "applyappraisal",
                                "applyappraisalbtn")
            }
            R.id.change_cover -> {
                val configs = Intent(this, PickCoverActivity::class.java)
                configs.putExtra("paramPath", uploadVideoManager?.videoPath)
                configs.putExtra("paramPercent", changeCoverPercent)
                // 32771 is the request code onActivityResult matches for the cover picker.
                startActivityForResult(configs, 32771)
            }
            R.id.upload_error -> {
                uploadVideoManager?.startUploadVideo(uploadVideoManager?.videoPath)

            }
            R.id.ll_identifier_info -> {
                // The chooser opens only when a list was fetched and the appraiser may change. Its
                // selection replaces the template's entity, which publishing reads as the author.
                if (identifierList != null && canChangeIdentifier) {
                    ChooseIdentifierDialog(this,
                            ll_identifier_info?.identifierEntity?.userID,
                            identifierList ?: return
                    ) {
                        ll_identifier_info?.identifierEntity = it
                    }.safeShow()
                }
            }
            else -> {
            }
        }

    }
}
