/*
 * Shows a detail screen for one card whose id, type and options come from intent extras. onCreate
 * sets up an ImmersiveDetailFragment with item views for live, forum and video cards. It gives the
 * fragment a request interface that loads the first card with reqIdentityDetail and later pages
 * with reqIdentifyDetailRecommend, carrying the paging cursor in currentBase. Every touch reaches
 * a shared VideoDetailGestureHandler before normal dispatch, and guide overlays are limited by
 * values kept in KvStorge. The screen closes on a matching DeleteContentEvent and records
 * foreground time through PageUbc.
 */
package com.baidu.fortunecat.ui.identify.detail

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.baidu.android.util.devices.DeviceUtil
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FCImageView
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqIdentifyDetailRecommend
import com.baidu.fortunecat.core.base.reqIdentityDetail
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.core.ubc.PageUbc
import com.baidu.fortunecat.data.KvStorge
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.model.ForumCardEntity
import com.baidu.fortunecat.model.LiveCardEntity
import com.baidu.fortunecat.model.VideoCardEntity
import com.baidu.fortunecat.ui.base.FCActivity
import com.baidu.fortunecat.ui.detail.immersive.ImmersiveDetailFragment
import com.baidu.fortunecat.ui.detail.immersive.ImmersiveRequestInterface
import com.baidu.fortunecat.ui.detail.immersive.MultiImageItemView
import com.baidu.fortunecat.ui.detail.immersive.getUbcType
import com.baidu.fortunecat.ui.detail.immersive.video.VideoDetailGestureHandler
import com.baidu.fortunecat.ui.detail.immersive.video.VideoItemView
import com.baidu.fortunecat.ui.templates.views.DeleteContentEvent
import com.baidu.fortunecat.ui.utils.FortuneCatGuideView
import com.baidu.fortunecat.utils.extensions.getIntentBoolean
import com.baidu.fortunecat.utils.extensions.getIntentInt
import com.baidu.fortunecat.utils.extensions.getIntentString
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.searchbox.FunctionBarReadEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class IdentifyDetailActivity : FCActivity() {
    private var mCardId: String? = null
    private var coverImageUrl: String? = null
    private var mContentType = 1
    private var mInsertCommentId: String? = null
    private var isTuneUpComment = false
    /**
     * Paging cursor sent with each recommend request. It starts empty and is replaced only when a
     * response carries a base, so a null base keeps the previous cursor.
     */
    internal var currentBase: String = ""
    /**
     * Created on first use; the gesture handler below takes this same instance, so both work on
     * one fragment.
     */
    private val immersiveDetailFragment by lazy(LazyThreadSafetyMode.NONE) {
        ImmersiveDetailFragment()
    }
    private val videoDetailGestureHandler by lazy(LazyThreadSafetyMode.NONE) {
        VideoDetailGestureHandler(immersiveDetailFragment, activityCls = this.javaClass.kotlin)
    }

    // Counts calls up to 2, shows the TTS guide on the next one, then stores -1 so it never shows again
    fun isShowTtsGuide() {
        // Example: a stored 0 becomes 1 and then 2 over two calls; the third call sees 2, shows
        // the guide and writes -1, and later calls return early.
        val showTime = KvStorge.getInstance().getInt(KvStorge.KEY_IDENTIFY_DETAIL_SHOW_COUNTS)
        if (showTime < 0) {
            return
        }
        if (showTime < 2) {
            KvStorge.getInstance().setInt(KvStorge.KEY_IDENTIFY_DETAIL_SHOW_COUNTS, KvStorge.getInstance().getInt(KvStorge.KEY_IDENTIFY_DETAIL_SHOW_COUNTS) + 1)
            return
        }
        if (showTime == 2) {
            findViewById<FortuneCatGuideView>(R.id.video_guide)?.setGuideIcon(R.mipmap.video_detail_guide_tts_ic)
            findViewById<FortuneCatGuideView>(R.id.video_guide)?.setGuideLayout(41.dp2px(), 38.dp2px())
            findViewById<FortuneCatGuideView>(R.id.video_guide)?.setGuideText(resources.getString(R.string.content_detail_guide_tts_switch))
            findViewById<FortuneCatGuideView>(R.id.video_guide)?.visibility = View.VISIBLE
            KvStorge.getInstance().setInt(KvStorge.KEY_IDENTIFY_DETAIL_SHOW_COUNTS, -1)
        } else {
            KvStorge.getInstance().setInt(KvStorge.KEY_IDENTIFY_DETAIL_SHOW_COUNTS, -1)
        }
    }

    /**
     * Shows the general guide only while the stored flag is false (false when absent), then sets
     * it so later calls hide the view. It uses the same guide view as the TTS guide.
     */
    fun isShowVideoGuide() {
        if (!(KvStorge.getInstance()?.getBoolean(KvStorge.KEY_VIDEO_DETAIL_GUIDE, false) ?: false)) {
            findViewById<FortuneCatGuideView>(R.id.video_guide)?.visibility = View.VISIBLE
            findViewById<FortuneCatGuideView>(R.id.video_guide)?.setGuideText(resources.getString(R.string.content_detail_guide))
            KvStorge.getInstance()?.setBoolean(KvStorge.KEY_VIDEO_DETAIL_GUIDE, true)
        } else {
            findViewById<FortuneCatGuideView>(R.id.video_guide)?.visibility = View.GONE
        }
    }

    /**
     * The handler sees every event first, but its result is ignored, so it cannot stop normal
     * dispatch.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        videoDetailGestureHandler.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        isEnableEventBus = true
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_video_detail)

        mCardId = getIntentString("id")
        coverImageUrl = getIntentString("cover_img")
        // A missing type extra gives -1, replacing the field's default of 1.
        mContentType = getIntentInt("type") ?: -1
        val contentForumVersion = getIntentString("cardVersion") ?: ""
        mInsertCommentId = getIntentString("commentId") ?: ""
        val identifyPageFrom = getIntentInt("identify_page_from") ?: 0
        val identifyResultAutoDisplay = getIntentBoolean("identify_result_auto_display") ?: false
        isTuneUpComment = getIntentBoolean("is_scroll_comment_position") ?: false

        // Maps each card entity class to its item view; live and video cards share VideoItemView.
        immersiveDetailFragment.addTemplate(LiveCardEntity::class, VideoItemView::class)
        immersiveDetailFragment.addTemplate(ForumCardEntity::class, MultiImageItemView::class)
        immersiveDetailFragment.addTemplate(VideoCardEntity::class, VideoItemView::class)
        immersiveDetailFragment.isTuneUpComment = isTuneUpComment
        immersiveDetailFragment.insertCommentId = mInsertCommentId
        // Page source 4 disables scrolling and the guides
        immersiveDetailFragment.canScroll = identifyPageFrom != 4
        immersiveDetailFragment.bindGestureHandler(videoDetailGestureHandler)
        immersiveDetailFragment.coverImageUrl = coverImageUrl
        // Each scroll advances the TTS guide count, so the guide can appear after a few scrolls
        // even without a new detail load.
        immersiveDetailFragment.scrollCallback = {
            if(identifyPageFrom != 4) {
                isShowTtsGuide()
            }
        }
        immersiveDetailFragment.requestInterface = object: ImmersiveRequestInterface {
            // Does nothing when mCardId is null, so the callback is never invoked. On success it
            // reports true with hasMore defaulting to false; on error it reports (false, false,
            // null).
            override fun requestNextData(lastEntity: CardEntity?, callback: (Boolean, Boolean, List<CardEntity>?) -> Unit) {
                mCardId?.let{
                    FCHttpRequestUtility.reqIdentifyDetailRecommend(it, mContentType, identifyPageFrom, currentBase, { result, onError ->
                        currentBase = result?.base ?: currentBase
                        callback.invoke(true, result?.hasMore ?: false, result?.list)
                    }, { callback.invoke(false, false, null) })
                }
            }

            override fun requestFirstDetail(callback: (Boolean, CardEntity?) -> Unit) {
                mCardId?.let{
                    // The video guide is applied before the TTS guide on the same view, so when
                    // the TTS count is 2 its icon and text replace the general guide text.
                    FCHttpRequestUtility.reqIdentityDetail(it, mContentType, contentForumVersion,
                            { result, onError ->
                                if (identifyPageFrom != 4) {
                                    isShowVideoGuide()
                                    isShowTtsGuide()
                                }
                                val entity = result.data.cardEntity
                                // Set before the callback so the fragment receives the entity with
                                // the flag already applied.
                                entity?.idResultDialogAutoDisplay = identifyResultAutoDisplay
                                callback.invoke(true, result.data.cardEntity)
                                // Posted after the fragment has the entity; readNum falls back to
                                // 0 when absent.
                                EventBus.getDefault().post(FunctionBarReadEvent(entity?.author?.userID, entity?.cardID, entity?.readNum ?: 0))
                            },
                            { callback.invoke(false, null)})

                }
            }

            // Uses the interface's own requestPreData, so no loading of earlier pages is added
            // here.
            override fun requestPreData(entity: CardEntity?, function: (Boolean, Boolean, List<CardEntity>?) -> Unit) {
                super.requestPreData(entity, function)
            }

        }

        addFragmentToView(R.id.fragment_container, immersiveDetailFragment)

        // Moves the back button below the status bar. If the button's params are not FrameLayout
        // params the cast yields null and no margin is changed.
        val statusBarHeight = DeviceUtil.ScreenInfo.getStatusBarHeight()
        val layoutParams = findViewById<FCImageView>(R.id.btn_back)?.layoutParams as? FrameLayout.LayoutParams
        layoutParams?.topMargin = statusBarHeight
        findViewById<FCImageView>(R.id.btn_back)?.requestLayout()
        findViewById<FCImageView>(R.id.btn_back)?.setOnClickListener {
            finish()
        }

        // Tapping the guide hides it for this screen; the stored flags are not changed here.
        findViewById<FortuneCatGuideView>(R.id.video_guide)?.setOnClickListener {
            findViewById<FortuneCatGuideView>(R.id.video_guide)?.visibility = View.GONE
        }

        // Reports the page view with the card id and a type derived from the content type.
        FortuneCatUbcUtils.mInstance.ubcDetailPageShow(getUbcType(mContentType), mCardId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteContentEvent(event: DeleteContentEvent) {
        // Closes only when both the id and the content type match the deleted content.
        if (mCardId == event.cardId && mContentType == event.contentType) {
            finish()
        }
    }

    /**
     * Use time runs from onResume to onPause, so only time in the foreground is recorded.
     */
    private var mPageUbc =  PageUbc("appraisalpage")
    override fun onPause() {
        super.onPause()
        mPageUbc?.stopUseTimeFlow()
    }

    override fun onResume() {
        super.onResume()
        mPageUbc?.startUseTimeFlow()
    }

    override fun ubcPageName(): String ? {
        // The page name is derived from the content type read in onCreate.
        return FortuneCatUbcUtils.mInstance.switchContentPage(mContentType)
    }

    override fun isLightStatusBar(): Boolean = false
}
