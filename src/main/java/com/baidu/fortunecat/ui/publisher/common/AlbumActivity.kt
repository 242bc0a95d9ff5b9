/*
 * Hosts the album and capture screen. It reads options from Intent extras and hands them to an
 * AlbumAdapter, which fills a ViewPagerFixed with an album page and a video/photo page.
 * AlbumBottomTab clicks drive page changes: tab 0 is the album, while tabs 1 and 2 share pager
 * page 1 and differ only in the capture mode. Storage or camera permission is requested when a
 * page is shown. Results leave through afterSelected or onEditCompleteEvent, either opening a crop
 * or post screen or returning paths as the activity result.
 */
package com.baidu.fortunecat.ui.publisher.common

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.ViewPager

import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.ViewPagerFixed
import com.baidu.fortunecat.ui.isFastClick
import com.baidu.fortunecat.ui.base.FCActivity
import com.baidu.fortunecat.ui.publish.util.PublishUtils
import com.baidu.fortunecat.ui.publisher.post.CreatePostActivity
import com.baidu.fortunecat.ui.publisher.post.CropImageActivity
import com.baidu.fortunecat.ui.publisher.post.PIC_LIST_TO_BE_CROPED
import com.baidu.fortunecat.ui.publisher.post.PostCropImageActivity
import com.baidu.fortunecat.ui.publisher.post.views.RatioType
import com.baidu.fortunecat.ui.publisher.post.views.RatioTypeSelectEvent
import com.baidu.fortunecat.utils.andRequestPermissions
import com.baidu.fortunecat.utils.async.dispatchMainLoopWork
import com.baidu.fortunecat.utils.dialog.AppDialog
import com.baidu.fortunecat.utils.extensions.backgroundColor
import com.baidu.fortunecat.utils.extensions.internalStartActivity
import com.baidu.searchbox.common.runtime.AppRuntime
import com.baidu.searchbox.publisher.base.SelectUtil
import com.baidu.ugc.localfile.entity.LocalVideoInfo
import com.baidu.ugc.ui.fragment.UgcVideoFragment
import com.baidu.ugc.ui.manager.ActivityListManager
import com.baidu.yimei.publisher.AlbumCaptureConfigs
import com.baidu.yimei.publisher.EditCompleteEvent
import com.baidu.yimei.publisher.OnAlbumSelectedImageDelEvent
import com.baidu.yimei.publisher.OnNextClickInPreview
import com.baidu.yimei.publisher.OnVideoItemClickedEvent
import com.baidu.yimei.publisher.PublisherFragmentInterface
import com.baidu.yimei.publisher.getSelectedImagesPath
import com.baidu.yimei.publisher.views.ALBUM_PERMISSIONS
import com.baidu.yimei.publisher.views.AlbumImageBottomListView
import com.baidu.yimei.publisher.views.CAMERA_PERMISSIONS
import com.baidu.yimei.publisher.views.OnStartSystemConfigEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * AlbumAdapter.maxSelectCount falls back to this value for anything at or below 0 or above it.
 */
const val DEFAULT_MAX_COUNT = 9

const val REQUEST_CODE_FOR_IMAGES = 1001

/**
 * 页面类型
 * 视频页面
 */
const val KEY_PAGE_VIDEO = "page_video"

/**
 * 相册页
 */
const val KEY_PAGE_ALBUM = "page_album"

/**
 * 拍照页
 */
const val KEY_PAGE_CAPTURE = "page_capture"

/**
 * 默认页面
 */
const val PARAM_DEFAULT_PAGE = "default_page"

/**
 * 相册的最大选取个数
 */
const val PARAM_MAX_SELECT_COUNT = "max_select_count"

/**
 * 单选模式
 */
const val PARAM_SINGLE_SELECT = "single_select_mode"

/**
 * 是否需要裁剪
 */
const val PARAM_NEED_CROP = "need_crop"

/**
 * 待发布图片是否需要裁剪
 */
const val PARAM_NEED_CROP_FOR_POST = "need_crop_for_post"

/**
 * 裁剪比例图片，仅在单选模式下有效
 * ImageProcessConstants.RATIO_
 */
const val PARAM_SELECT_RATIO_TYPE = "select_ratio_type"

/**
 * 待发布图片列表
 */
const val PIC_LIST_TO_BE_POST = "pic_list_to_be_post"

/**
 * 是否跳转发布器页面
 * 当相机拍摄完成或者用户操作完成时，是否跳转发布器页面
 */
const val PARAM_JUMP_PUBLISHER_PAGE_WHEN_FINISH = "jump_finish"

/**
 * 发布页列表页，图片列表，用于发布页和返回列表页时共享数据
 */
const val KEY_SELECTED_IMAGES = "selected_images"

/**
 * 图鉴贴类型：1：普通图鉴贴; 2：种草贴
 */
const val PARAM_ALBUM_TYPE = "album_type"

/**
 * 相册选择控件，选择状态的图标颜色
 * 0：浅色; 1：深色; 不传则定义为浅色
 */
const val PARAM_ALBUM_VIEW_COLOR_DARK = "album_color"

/**
 * 在 "拍照" 或 "拍视频" 时，拍完后的回调。通常用于需要在 AlbumActivity 拍摄后直接跳到后续Fragment或Activity
 */
const val PARAM_CALL_BACK_WHEN_CAPTURE_COMPLETED = "callback_when_take_pic"

/**
 * 拍摄视频的类型，1: 普通视频; 2:鉴趣吧视频，默认1
 */
const val PARAM_RECORD_TYPE = "record_type"

/**
 * 拍摄配置,注意：如果设置了这个参数，PARAM_RECORD_TYPE就不再生效
 */
const val PARAM_CAPTURE_CONFIG = "capture_configs"

/**
 * 相册视频选择的最短时长
 */
const val PARAM_VIDEO_SELECT_MIN_DURATION = "video_select_min_duration"

/**
 * 相册视频选择的最长时长
 */
const val PARAM_VIDEO_SELECT_MAX_DURATION = "video_select_max_duration"

/**
 * 是否支持滤镜
 */
const val PARAM_VIDEO_ENABLE_FILTERS = "video_enable_filters"

class AlbumActivity : FCActivity() {

    private var albumAdapter: AlbumAdapter? = null

    /**
     * onCreate replaces this with the PARAM_MAX_SELECT_COUNT extra, which defaults to 0; the
     * adapter turns that 0 into DEFAULT_MAX_COUNT, so a caller that passes nothing gets 9.
     */
    private var maxSelectCount: Int = 9

    /**
     * When true, gallery selections (not captured photos) pass through a crop screen in
     * afterSelected before anything is returned.
     */
    private var needCrop: Boolean = true

    /**
     * Chooses PostCropImageActivity over CropImageActivity in afterSelected, and is only read when
     * needCrop is true.
     */
    private var needCropForPost: Boolean = false

    /**
     * Set from the intent and later from RatioTypeSelectEvent, then forwarded to the post-crop and
     * post-creation screens.
     */
    private var selectRatioType = RatioType.RATIO_UNKNOWN //选择的裁剪比例

    private var defaultPage: String = "page_album" //默认显示页面

    private var singleSelect: Boolean = false //是否单选模式

    /**
     * Read by onEditCompleteEvent only when callbackWhenCapture is false. True opens
     * CreatePostActivity; false returns the list as the result and posts
     * OnAlbumSelectedPhotosEvent.
     */
    private var jumpWhenFinish: Boolean = true //结束时是否跳页面，否的话回调给前一个界面

    /**
     * A value of 3 hides the bottom tab bar and makes the adapter expose a single video page.
     */
    private var albumType: Int = 2

    /**
     * When true, onEditCompleteEvent returns just the first edited picture through afterSelected
     * instead of opening the post screen.
     */
    private var callbackWhenCapture: Boolean = false //是否是通过拍照回调数据，还是自己组装数据传给post页面

    private var recordType: Int = 1

    private var captureConfigs: AlbumCaptureConfigs? = null

    private var isSupportFilter: Boolean = true

    /**
     * Caches a grant so checkPermission asks only once per activity instance; after a denial the
     * flag stays false, so the next visit to the page asks again.
     */
    private var isCameraPermissionGranted: Boolean = false

    private var isStoragePermissionGranted: Boolean = false

    /**
     * Set by OnStartSystemConfigEvent; together with hasStop it makes onResume re-run
     * checkPermission once after the user comes back.
     */
    private var needCheckPermissionWhenResume: Boolean = false

    private var viewTagColor: Boolean = false


    /**
     * Set in onStop, so the resume check fires only after the activity has really been stopped,
     * not on a resume without a stop.
     */
    private var hasStop: Boolean = false

    /**
     * Returned by isLightStatusBar; changeStatusBarTheme sets it false for the dark capture pages.
     */
    private var statusBarIsLight = true

    /**
     * Written by the adapter's capture-state listener; a true value hides the bottom tab bar.
     */
    private var isCaptured = false


    override fun supportSlide(): Boolean {
        return false
    }

    override fun ubcPageName(): String? {
        return "album";
    }

    override fun isLightStatusBar(): Boolean {
        return statusBarIsLight;
    }

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, so the value is already set when the base class's
        // onCreate runs.
        this.isSmartFullScreenMode = true
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_publisher_album_layout)

        // Paired with removeActivity in onDestroy.
        ActivityListManager.getInstance().addActivity(this)

        // If the intent is null or an extra is missing, each option falls back to the default
        // given here.
        maxSelectCount = intent?.getIntExtra(PARAM_MAX_SELECT_COUNT, 0) ?: 0
        needCrop = intent?.getBooleanExtra(PARAM_NEED_CROP, true) ?: true
        needCropForPost = intent?.getBooleanExtra(PARAM_NEED_CROP_FOR_POST, false) ?: false
        // Uses the same key as PARAM_SELECT_RATIO_TYPE; a missing extra, or one that is not a
        // RatioType, yields RATIO_UNKNOWN.
        selectRatioType = intent?.getSerializableExtra("select_ratio_type") as? RatioType
                ?: RatioType.RATIO_UNKNOWN
        defaultPage = intent?.getStringExtra(PARAM_DEFAULT_PAGE) ?: "page_album"
        singleSelect = intent?.getBooleanExtra(PARAM_SINGLE_SELECT, false) ?: false
        jumpWhenFinish = intent?.getBooleanExtra(PARAM_JUMP_PUBLISHER_PAGE_WHEN_FINISH, true) ?: true
        albumType = intent?.getIntExtra("album_type", 2) ?: 2
        recordType = intent?.getIntExtra(PARAM_RECORD_TYPE, 1) ?: 1
        callbackWhenCapture = intent?.getBooleanExtra(PARAM_CALL_BACK_WHEN_CAPTURE_COMPLETED, false) ?: false
        // The defaults of 3 and 600 seconds match AlbumAdapter's own; the values are only passed
        // to the adapter and not kept here.
        val videoSelectMinDurationSecond = intent?.getIntExtra(PARAM_VIDEO_SELECT_MIN_DURATION, 3) ?: 3
        val videoSelectMaxDurationSecond = intent?.getIntExtra(PARAM_VIDEO_SELECT_MAX_DURATION, 600) ?: 600
        isSupportFilter = intent?.getBooleanExtra(PARAM_VIDEO_ENABLE_FILTERS, true) ?: true
        // A missing config becomes a default AlbumCaptureConfigs, so the adapter never gets null
        // from this path.
        captureConfigs = intent?.getParcelableExtra<AlbumCaptureConfigs>(PARAM_CAPTURE_CONFIG)
                ?: AlbumCaptureConfigs()
        viewTagColor = intent?.getBooleanExtra(PARAM_ALBUM_VIEW_COLOR_DARK, false) ?: false

        // Every option and listener must be set before the adapter is attached to the pager.
        // albumFragment and videoFragment are lazy and copy these values at creation, so later
        // changes would not reach them.
        albumAdapter = AlbumAdapter(supportFragmentManager)
        albumAdapter?.maxSelectCount = maxSelectCount
        albumAdapter?.isSingleSelectMode = singleSelect
        albumAdapter?.captureConfigs = captureConfigs
        albumAdapter?.albumType = albumType
        albumAdapter?.recordType = recordType
        albumAdapter?.viewTagColor = viewTagColor
        albumAdapter?.isSupportFilter = isSupportFilter
        albumAdapter?.videoSelectMinDurationSecond = videoSelectMinDurationSecond
        albumAdapter?.videoSelectMaxDurationSecond = videoSelectMaxDurationSecond
        albumAdapter?.callbackWhenCapture = callbackWhenCapture
        // After a photo is captured the tab bar is hidden; onBackPressed shows it again when the
        // current fragment consumes back.
        albumAdapter?.onCaptureStateChangedListener = { isCapture ->
            isCaptured = isCapture
            if (isCaptured) {
                findViewById<AlbumBottomTab>(R.id.album_magic_indicator)?.visibility = View.GONE
            }
        }
        // A captured photo skips cropping: afterSelected, with isFromCapture true, returns it as a
        // one-item result.
        albumAdapter?.onCaptureNextClickCallback = {
            it?.let {
                afterSelected(it, true)
            }
        }
        // Receives the number of selected photos. At 0 the bottom list is hidden; otherwise it is
        // shown and refilled from SelectUtil's shared selection.
        albumAdapter?.albumListener = { selectectPhotos ->
            checkIfNeedSetFullScreen()
            findViewById<AlbumImageBottomListView>(R.id.image_list)?.visibility = if (selectectPhotos == 0) View.GONE else View.VISIBLE
            findViewById<AlbumImageBottomListView>(R.id.image_list)?.imageList = SelectUtil.getSeletedImages()
        }

        findViewById<ViewPagerFixed>(R.id.view_pager)?.adapter = albumAdapter
        // Page changes happen through changeCurrentItem, which is driven by tab clicks and by the
        // delayed default-page selection.
        findViewById<ViewPagerFixed>(R.id.view_pager)?.setPagingEnable(false)
        // A limit of 3 is more than the adapter's two pages at most, so neither page is released
        // while the other is shown.
        findViewById<ViewPagerFixed>(R.id.view_pager)?.offscreenPageLimit = 3
        findViewById<ViewPagerFixed>(R.id.view_pager)?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Position 0 asks for storage permission and 1 for camera permission; a permission
            // already granted returns at once.
            override fun onPageSelected(position: Int) {
                checkPermission(position)
            }

        })

        // Type 3 has only the video page, so there is nothing to switch to.
        if (albumType == 3) {
            findViewById<AlbumBottomTab>(R.id.album_magic_indicator)?.visibility = View.GONE
        }
        findViewById<AlbumBottomTab>(R.id.album_magic_indicator)?.setAlbumType(albumType)

        // The callback receives a tab index, not a pager index; a currentItem of -1 (pager not
        // found) makes the click do nothing.
        findViewById<AlbumBottomTab>(R.id.album_magic_indicator)?.onTabClickCallback = { index ->
            val curentIndex = findViewById<ViewPagerFixed>(R.id.view_pager)?.currentItem ?: -1
            if (curentIndex > -1) {
                var shouldChange = true
                // Pager page 1 hosts both the video and photo tabs. Leaving it is refused, with a
                // toast, while a recording or captured photo is in progress; both checks can show
                // a toast.
                if (curentIndex == 1) {
                    val change = albumAdapter?.videoFragment?.isVideoCaptured() == true
                    if (change) {
                        UniversalToast.makeText(AppRuntime.getAppContext(), "正在拍摄，暂不支持切换~").showToast()
                        shouldChange = false
                    }
                    val change2 = albumAdapter?.videoFragment?.isPhotoCaptured() == true
                    if (change2) {
                        UniversalToast.makeText(AppRuntime.getAppContext(), "正在拍照，暂不支持切换~").showToast()
                        shouldChange = false
                    }
                }
                if (shouldChange) {
                    changeCurrentItem(index)
                }
            }
        }

        findViewById<AlbumBottomTab>(R.id.album_magic_indicator)?.viewTagColor = viewTagColor

        // Registered here and unregistered in onDestroy; every @Subscribe handler below runs on
        // the main thread.
        EventBus.getDefault().register(this)

        findViewById<AlbumImageBottomListView>(R.id.image_list)?.viewTagColor = viewTagColor

        // A tap is ignored when isFastClick reports it, which keeps afterSelected from running for
        // repeated taps.
        findViewById<AlbumImageBottomListView>(R.id.image_list)?.onNextButtonClick = {
            if (!isFastClick()) {
                afterSelected()
            }
        }

        // The default page is chosen after a delay of 200 on the main loop. The capture page
        // selects tab 2 but requests camera permission for pager page 1, and an unknown value
        // falls back to the album.
        dispatchMainLoopWork({
            when (defaultPage) {
                "page_capture" -> {
                    changeCurrentItem(2)
                    checkPermission(1)
                }
                "page_video" -> {
                    changeCurrentItem(1)
                    checkPermission(1)
                }
                else -> {
                    changeCurrentItem(0)
                    checkPermission(0)
                }
            }
        }, 200)

        overridePendingTransition(R.anim.top_in_anim, R.anim.stay_anim)
    }

    override fun isAutoPadding(): Boolean {
        return true
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            checkIfNeedSetFullScreen()
        }
    }

    override fun onBackPressed() {
        // A fragment that consumes back keeps the activity open, and the tab bar comes back unless
        // albumType is 3. A null result, meaning no fragment for the index, counts as not
        // consumed.
        val onBackKeyIntercepted = getCurrentFragment()?.onBackKeyPressed()
        if (onBackKeyIntercepted == true) {
            if (albumType != 3) {
                findViewById<AlbumBottomTab>(R.id.album_magic_indicator)?.visibility = View.VISIBLE
            }
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Maps a pager index to its fragment: 0 gives the album and 1 the video fragment; any other
     * index, or null, gives null.
     */
    private fun getFragmentByIndex(index: Int?): PublisherFragmentInterface?{
        return when(index){
            0 ->{
                albumAdapter?.albumFragment
            }
            1 ->{
                albumAdapter?.videoFragment
            }
            else ->{
                null
            }
        }
    }

    private fun getCurrentFragment(): PublisherFragmentInterface? {
        val index = findViewById<ViewPagerFixed>(R.id.view_pager)?.currentItem
        return getFragmentByIndex(index)
    }

    /**
     * Grants are cached in the two flags, and the callbacks pass the grant or denial to that
     * page's fragment. Indexes other than 0 and 1 do nothing.
     */
    private fun checkPermission(pageIndex: Int) {
        when (pageIndex) {
            0 -> {
                if (isStoragePermissionGranted) {
                    return
                }
                andRequestPermissions(this, ALBUM_PERMISSIONS, {
                    isStoragePermissionGranted = true
                    getFragmentByIndex(0)?.onPermissionGrant()
                }, {
                    getFragmentByIndex(0)?.onPermissionDeny()
                })
            }
            1 -> {
                if (isCameraPermissionGranted) {
                    return
                }

                andRequestPermissions(this, CAMERA_PERMISSIONS, {
                    isCameraPermissionGranted = true
                    getFragmentByIndex(1)?.onPermissionGrant()
                }, {
                    getFragmentByIndex(1)?.onPermissionDeny()
                })

            }
        }
    }

    /**
     * For isDark, paints the first child of the content view black and marks the status bar as not
     * light; otherwise it is white and light. Full-screen handling is then applied again.
     */
    private fun changeStatusBarTheme(isDark: Boolean) {
        (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)?.run {
            val colorRes = if (isDark) Color.BLACK else Color.WHITE
            backgroundColor = colorRes
        }
        statusBarIsLight = !isDark
        checkIfNeedSetFullScreen()
    }

    /**
     * Tabs 1 and 2 both select pager page 1. Tab 1 sets capture mode 1 and a record listener that
     * hides the tab bar while recording and shows it when all clips are deleted; tab 2 sets mode
     * 0. The tab strip is updated for any index.
     */
    private fun changeCurrentItem(targetIndex: Int) {
        when (targetIndex) {
            0 -> {
                changeStatusBarTheme(false)
                findViewById<ViewPagerFixed>(R.id.view_pager)?.setCurrentItem(0, false)
            }
            1 -> {
                changeStatusBarTheme(true)
                albumAdapter?.videoFragment?.setRecordListener(object : UgcVideoFragment.RecordListener {
                    override fun onDeleteAllVideo() {
                        findViewById<AlbumBottomTab>(R.id.album_magic_indicator)?.visibility = View.VISIBLE
                    }

                    override fun onRecordStart() {
                        findViewById<AlbumBottomTab>(R.id.album_magic_indicator)?.visibility = View.GONE
                    }

                })
                albumAdapter?.videoFragment?.changeCaptureMode(1)
                findViewById<ViewPagerFixed>(R.id.view_pager)?.setCurrentItem(1, false)
            }
            2 -> {
                changeStatusBarTheme(true)
                albumAdapter?.videoFragment?.changeCaptureMode(0)
                findViewById<ViewPagerFixed>(R.id.view_pager)?.setCurrentItem(1, false)
            }
        }
        findViewById<AlbumBottomTab>(R.id.album_magic_indicator)?.changeCurrentTab(targetIndex)
    }

    private fun showAbortCaptureDialog(targetIndex: Int) {
        val param = AppDialog.AppDialogParams().apply {
            setMBtnCount(2)
            setMCancelText("再考虑下")
            setMDoNowText("确认")
            setMTitle("切换相册")
            setMContent("切换将失去拍摄的内容，是否切换？")
            setMCancelTextColor(resources.getColor(R.color.color_CCAA8B))
            setMDoNowTextColor(resources.getColor(R.color.color_000000))
            setMDoNowListener(View.OnClickListener {
                albumAdapter?.videoFragment?.resetPhotoCapture()
                changeCurrentItem(targetIndex)
            })
        }
        val dialog = AppDialog.Builder(this).create(param)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnDismissListener {
            checkIfNeedSetFullScreen()
        }
        dialog.show()
    }

    /**
     * Example: a gallery selection with needCrop true and needCropForPost false opens
     * CropImageActivity with the selected paths. A captured path passed with isFromCapture true
     * returns a one-item list and finishes.
     */
    private fun afterSelected(capturedImageUrl: String? = null, isFromCapture: Boolean = false) {
        val list = if (capturedImageUrl != null) {
            arrayListOf(capturedImageUrl)
        } else {
            getSelectedImagesPath()
        }
        // Cropping applies only to gallery selections, never to a path that came from capture.
        if (needCrop && isFromCapture == false) {
            if (needCropForPost) {
                internalStartActivity(this, PostCropImageActivity::class.java, "pic_list_to_be_croped_for_post" to list,
                        "select_ratio_type" to selectRatioType)
            } else {
                internalStartActivity(this, CropImageActivity::class.java, PIC_LIST_TO_BE_CROPED to list)
            }
        } else {
            // The list is returned under KEY_SELECTED_IMAGES and the activity closes.
            val intent = Intent()
            intent.putStringArrayListExtra(KEY_SELECTED_IMAGES, list)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Whatever the request or result code, the bottom list is refreshed from SelectUtil's
        // current selection.
        findViewById<AlbumImageBottomListView>(R.id.image_list)?.visibility = if (SelectUtil.getSelectedCount() == 0) View.GONE else View.VISIBLE
        findViewById<AlbumImageBottomListView>(R.id.image_list)?.imageList = SelectUtil.getSeletedImages()
    }

    override fun finish() {
        super.finish()
        // The exit animation is applied after every finish call, including those from
        // afterSelected and onEditCompleteEvent.
        overridePendingTransition(0, R.anim.bottom_out_anim)
    }

    override fun onStop() {
        super.onStop()
        hasStop = true
    }

    override fun onResume() {
        super.onResume()
        // Both flags are cleared after the check, so it runs once for each return from system
        // settings.
        if (needCheckPermissionWhenResume && hasStop == true) {
            checkPermission(findViewById<ViewPagerFixed>(R.id.view_pager)?.currentItem ?: 0)
            needCheckPermissionWhenResume = false
            hasStop = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared selection, so a later album session starts with nothing selected.
        SelectUtil.clear()
        EventBus.getDefault().unregister(this)
        ActivityListManager.getInstance().removeActivity(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDelImage(event: OnAlbumSelectedImageDelEvent) {
        // An image removed from the bottom list is also unselected in the album fragment.
        albumAdapter?.albumFragment?.removeImage(event.imageItem)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNextClickInPreview(event: OnNextClickInPreview) {
        // The preview's next button takes the same path as the bottom list's button, but without
        // the fast-click filter.
        afterSelected()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectRatioTypeEvent(event: RatioTypeSelectEvent) {
        selectRatioType = event.ratioType
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoItemClickedEvent(event: OnVideoItemClickedEvent) {
        // Copies the event's fields into a new LocalVideoInfo for the preview screen; the height
        // goes into the field named heigth.
        val videoInfo: LocalVideoInfo = LocalVideoInfo()
        videoInfo.path = event.videoInfo.path
        videoInfo.uri = event.videoInfo.uri
        videoInfo.duration = event.videoInfo.duration
        videoInfo.bitmap = event.videoInfo.bitmap
        videoInfo.size = event.videoInfo.size
        videoInfo.width = event.videoInfo.width
        videoInfo.heigth = event.videoInfo.height
        PublishUtils.startVideoPreviewActivity(this, videoInfo, isSupportFilter)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStartSystemConfig(event: OnStartSystemConfigEvent) {
        // Records that the user was sent to system settings, so onResume checks the current page's
        // permission again.
        needCheckPermissionWhenResume = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEditCompleteEvent(event: EditCompleteEvent) {
        // There are three outcomes: return the first picture through afterSelected; open
        // CreatePostActivity with the whole list; or set the list as the result and broadcast it.
        if (callbackWhenCapture) {
            afterSelected(event.picList.get(0), true)
        } else {
            if (jumpWhenFinish) {
                internalStartActivity(this, CreatePostActivity::class.java, "pic_list_to_be_post" to event.picList,
                        "select_ratio_type" to selectRatioType)
            } else {
                val intent = Intent()
                intent.putStringArrayListExtra("pic_list_to_be_post", event.picList)
                setResult(Activity.RESULT_OK, intent)
                EventBus.getDefault().post(OnAlbumSelectedPhotosEvent(event.picList))
            }
        }

        // Runs in every branch, so the activity always closes after an edit completes.
        finish()
    }
}
