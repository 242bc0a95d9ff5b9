/*
 * Shows one topic's detail page: a header image with the topic's name, description, participant
 * count and follow button, an optional timed operation banner, and a tabbed pager of the topic's
 * content. onCreate reads the topic id from the intent and wires every view and listener in
 * setupView, then fetches the detail with getTopicDetail. The success callback fills the header,
 * sizes the header image through setOperationInfo, and stores topicEntity and shareData for the
 * click handlers. Error code 50005 switches to a deleted-topic layout and sets topicIsDelete, so
 * the share, follow and join handlers show the server message instead of acting. App bar scroll
 * offsets fade the title bar in, and pull-to-refresh offsets stretch the header image using the
 * heights that updateHeaderImageHeight computes.
 */
package com.baidu.fortunecat.ui.topic

import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortunecat.COMMON_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.DARK_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FCImageView
import com.baidu.fortunecat.baseui.TitleBarView
import com.baidu.fortunecat.baseui.ViewPagerFixed
import com.baidu.fortunecat.baseui.setupMagicIndicator
import com.baidu.fortunecat.baseui.loadstate.LoadDataLayout
import com.baidu.fortunecat.baseui.loadstate.LoadDataModeState
import com.baidu.fortunecat.baseui.loadstate.LoadDataState
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqTopicDetail
import com.baidu.fortunecat.core.base.reqTopicFollowOpt
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.core.net.NetImgView
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.core.ubc.PageUbc
import com.baidu.fortunecat.hybrid.WebViewBottomSheetDialog
import com.baidu.fortunecat.model.ShareEntity
import com.baidu.fortunecat.model.TopicEntity
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.share.ShareContentFactory
import com.baidu.fortunecat.share.ShareManager
import com.baidu.fortunecat.ui.base.FCActivity
import com.baidu.fortunecat.ui.publisher.common.showPublisherPage
import com.baidu.fortunecat.ui.setPaddingStatusBarHeight
import com.baidu.fortunecat.ui.topic.adapter.TopicDetailPageAdapter
import com.baidu.fortunecat.utils.TimeUtils
import com.baidu.fortunecat.utils.extensions.backgroundColor
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.fortunecat.utils.extensions.ellipsizeEnd
import com.baidu.fortunecat.utils.extensions.opaque
import com.baidu.fortunecat.utils.extensions.toWanCharacterUnit
import com.baidu.searchbox.common.util.UIUtils
import com.baidu.topic.TopicSelectManager
import com.google.android.material.appbar.AppBarLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import kotlin.math.abs

private const val VIEW_PAGER_TOP_RADIUS = 11
private const val SRL_HEADER_HEIGHT = 200
private const val OPERATION_BANNER_HEIGHT = 74
private const val REFRESH_FINISH_TIME = 3000

class TopicDetailActivity : FCActivity() {
    /**
     * Pixel height given to topic_header. It stays 0 until the detail response reaches
     * setOperationInfo, which sets it through setHeaderImageHeight.
     */
    private var headerImageHeight = 0
    /**
     * Half of the current pull-to-refresh header offset. The header image is translated by this
     * value, so it moves at half the speed of the pull.
     */
    private var mOffset = 0
    private var mScrollY = 0
    /**
     * Resting height of the iv_topic_header mask. While the user pulls, onHeaderMoving adds the
     * raw offset to it.
     */
    private var maskHeight = 0
    /**
     * Use-time tracking for this page. It starts in onResume and stops in onPause, so it only
     * counts time while the page is in the foreground.
     */
    private val mPageUbc = PageUbc("topicpage")
    private var shareData: ShareEntity? = null
    private var topicEntity: TopicEntity? = null
    private var topicId: String? = null
    private var topicIsDeleteMsg: String? = null
    /**
     * Compared with == true everywhere, so null counts the same as false. Only the 50005 error
     * branch sets it to true, together with the message shown in the toasts.
     */
    private var topicIsDelete: Boolean? = false
    /**
     * Kept in a field so onDestroy can cancel a banner countdown that is still running.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Sends no request when the intent carried no "id" extra, so the page keeps the state
     * setupView gave it.
     */
    private fun getTopicDetail() {
        val str = this.topicId;
        if (str != null) {
            FCHttpRequestUtility.reqTopicDetail(str, { response ->
                topicEntity = response.data.topic;
                // Runs before the text fields below are filled, so the header height uses whatever
                // height topic_info_layout has been measured at by this point.
                setOperationInfo(topicEntity);
                val imageUrl = topicEntity?.cover?.imageUrl;
                if (!TextUtils.isEmpty(imageUrl)) {
                    NetImgUtils.mInstance.displayImage(imageUrl, findViewById<NetImgView>(R.id.topic_header), COMMON_IMAGE_PLACEHOLDER_DRAWABLE);
                }
                findViewById<TextView>(R.id.topic_name).text = topicEntity?.name.toString();
                findViewById<TitleBarView>(R.id.topic_title_bar).title = "# " + topicEntity?.name
                setTopicFollowState(topicEntity?.isFollowed());
                findViewById<TextView>(R.id.topic_info).text = topicEntity?.desc;
                // The join count is formatted by toWanCharacterUnit, and the suffix reads "people
                // joined the topic".
                findViewById<TextView>(R.id.topic_number).text = topicEntity?.joinNum.toWanCharacterUnit() + "人参与话题";
                shareData = topicEntity?.shareData;
            }, { error ->
                if (50005 == error.errorCode) {
                    setTopicDetailDeletedStyle();
                    topicIsDelete = true
                    topicIsDeleteMsg = error.errorMsg
                }
            })
        }
    }

    /**
     * Toggles the follow state. Taps are ignored while isDoingFollowRequest is true; that flag is
     * raised after the call is issued and cleared in both the success and failure callbacks.
     */
    private fun requestTopicFollow(topicEntity: TopicEntity?) {
        val topicEntity2 = topicEntity ?: return
        if (topicEntity2.isDoingFollowRequest) {
            return;
        }
        val id = this.topicId
        if (id != null) {
            // Requests the opposite of the current state. On success the button is redrawn first,
            // and only then is the entity flipped. Example: followed is false, so true is
            // requested; the button shows the followed style, the entity becomes followed, and the
            // followed_success toast appears.
            FCHttpRequestUtility.reqTopicFollowOpt(id, !topicEntity2.isFollowed(), { commonResult ->
                setTopicFollowState(!topicEntity2.isFollowed())
                topicEntity2.isDoingFollowRequest = (false)
                topicEntity2.setFollowState(!topicEntity2.isFollowed())
                if (topicEntity2.isFollowed()) {
                    UniversalToast.makeText(this, R.string.followed_success).showToast();
                } else {
                    UniversalToast.makeText(this, R.string.cancel_follow_success).showToast();
                }
            }, {
                topicEntity2.isDoingFollowRequest = (false)
            })
            val str = "topicpage";
            // Logged when the request is sent, before the entity changes. So "followcancel" is
            // recorded when the topic is currently followed, naming the action being attempted
            // rather than its result.
            FortuneCatUbcUtils.mInstance.ubcInteractionForFollow(str, if (topicEntity2.isFollowed()) "followcancel" else "follow", id, "");
        }
        // Set after the call returns. Because the callbacks arrive later, this still blocks repeat
        // taps until a response comes back.
        topicEntity2.isDoingFollowRequest = (true)
    }

    private fun setHeaderImageHeight(i: Int) {
        headerImageHeight = i
        updateHeaderImageHeight()
    }

    private fun updateHeaderImageHeight() {
        // The image is shifted up by half of 200dp through a negative top margin, so its top sits
        // above the frame.
        var layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, headerImageHeight)
        layoutParams.topMargin = -dp2px(200) / 2
        findViewById<NetImgView>(R.id.topic_header)?.let {
            it.layoutParams = layoutParams
            it.requestLayout()
        }
        // Example at 3 px per dp: info layout 300px and no banner give headerImageHeight
        // 0+300+600+33=933, so maskHeight is 933-600-33=300. The mask therefore always equals the
        // info layout height plus the banner height.
        maskHeight = headerImageHeight - dp2px(200) - dp2px(11)
        findViewById<FCImageView>(R.id.iv_topic_header)?.let {
            it.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, maskHeight)
            it.requestLayout()
        }
    }

    /**
     * The banner shows only when remainTime > 0 and isActivity == 1. A null entity gives duration
     * 0, so the banner stays hidden, but the header height is still set.
     */
    private fun setOperationInfo(topicEntity: TopicEntity?) {
        val title = topicEntity?.rulesTitle ?: "";
        val duration = topicEntity?.remainTime ?: 0L;
        val isActivity = topicEntity?.isActivity
        val isShowOperation = duration > 0L && isActivity == 1;
        val operationHeight = if (isShowOperation) dp2px(74) else 0;
        findViewById<LinearLayout>(R.id.topic_info_layout)?.let {
            // If topic_info_layout has not been laid out yet, its height is 0 and only the fixed
            // dp parts count.
            setHeaderImageHeight(operationHeight + (it.height) + dp2px(200) + dp2px(11))
        }

        if (!isShowOperation) return;

        findViewById<FrameLayout>(R.id.fl_operation)?.let {
            it.visibility = View.VISIBLE;
        }
        // Ticks every 1000 ms for remainTime milliseconds. The result replaces countDownTimer, so
        // only the newest timer can be cancelled in onDestroy.
        startCountDown(duration, 1000);
        findViewById<TextView>(R.id.operation_title)?.let {
            it.text = title.ellipsizeEnd(14)
        }

        NetImgUtils.mInstance.displayRoundImage(topicEntity?.activityCover, findViewById<NetImgView>(R.id.iv_operation_bg),
            DARK_IMAGE_PLACEHOLDER_DRAWABLE,
            dp2px(4));
        findViewById<FrameLayout>(R.id.fl_operation)?.let {
            // Taps open a bottom-sheet web page only when the topic has an activityJumpUrl;
            // otherwise the tap does nothing.
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    topicEntity?.let {
                        it.activityJumpUrl?.let {
                            WebViewBottomSheetDialog(this@TopicDetailActivity, it, topicEntity.name).show();
                        }
                    }
                }
            })
        }
    }

    /**
     * Each tick writes the remaining time, formatted by TimeUtils, into the banner subtitle.
     * onFinish hides the whole banner but does not recompute the header height.
     */
    private fun startCountDown(duration: Long, period: Long) {
        countDownTimer = object : CountDownTimer(duration, period) {
            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(R.id.operation_sub_title)?.let {
                    it.text = resources.getString(R.string.topic_operation_remain_time, TimeUtils.formatMsIntoTwoSection(millisUntilFinished))
                }
            }

            override fun onFinish() {
                findViewById<FrameLayout>(R.id.fl_operation)?.let {
                    it.visibility = View.GONE;
                }
            }
        }.start();
    }

    /**
     * Null and false both give the unfollowed look: the text "关注" ("follow") and the follow
     * background. True gives "已关注" ("followed") with the followed background.
     */
    private fun setTopicFollowState(isFollowed: Boolean?) {
        if (isFollowed == true) {
            findViewById<TextView>(R.id.add_follow).text = "已关注"
            findViewById<TextView>(R.id.add_follow)
                .background = (resources.getDrawable(R.drawable.topic_detail_followed_bg))
        } else {
            findViewById<TextView>(R.id.add_follow).text = "关注"
            findViewById<TextView>(R.id.add_follow)
                .background = (resources.getDrawable(R.drawable.topic_detail_follow_tv_bg))
        }
    }


    /**
     * Needs topicId to be set first, because the pager adapter receives it here. onCreate reads
     * the id before calling this method.
     */
    private fun setupView() {
        findViewById<TitleBarView>(R.id.topic_title_bar).setPaddingStatusBarHeight();
        findViewById<LinearLayout>(R.id.topic_info_layout).setPaddingStatusBarHeight();
        findViewById<FrameLayout>(R.id.rl_topic_title).setPaddingStatusBarHeight();
        var stringArray = resources.getStringArray(R.array.topic_detail_tabs)
        // Tapping a tab jumps to its page without animation, and ViewPagerHelper.bind keeps the
        // indicator in step with swipes.
        setupMagicIndicator(findViewById<MagicIndicator>(R.id.magic_indicator), stringArray, true, 0) { i ->
            findViewById<ViewPagerFixed>(R.id.view_pager).setCurrentItem(i, false);
        }

        ViewPagerHelper.bind(findViewById<MagicIndicator>(R.id.magic_indicator), findViewById<ViewPagerFixed>(R.id.view_pager));
        findViewById<ViewPagerFixed>(R.id.view_pager)?.let {
            it.adapter = TopicDetailPageAdapter(supportFragmentManager, resources.getIntArray(R.array.topic_tab_types), topicId);
            it.setPagingEnable(true);
        }
        // The title bar starts fully transparent with its title hidden. The offset listener below
        // fades both in.
        findViewById<TitleBarView>(R.id.topic_title_bar)?.let {
            it.leftBackIcon?.visibility = View.GONE;
            it.titleColor = Color.WHITE
            it.titleAlpha = 0f
            it.showBottomDivider = false
            it.background?.mutate()?.alpha = 0;
            it.showBottomDivider = false
        }
        findViewById<LoadDataLayout>(R.id.topic_detail_load)?.let {
            it.visibility = View.GONE;
        }

        // Posted so the listener is added after the app bar has been laid out. Example: offset
        // -150 with a totalScrollRange of 300 gives a title alpha of 0.5 and a background alpha of
        // 127.
        findViewById<AppBarLayout>(R.id.topic_app_bar)?.post {
            // Fades in the title bar as the header collapses
            findViewById<AppBarLayout>(R.id.topic_app_bar)?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, i ->
                val offsetAlpha = abs(i / appBarLayout.totalScrollRange.toFloat())
                var v = ((255 * offsetAlpha).toInt()).coerceIn(0, 255)
                findViewById<TitleBarView>(R.id.topic_title_bar)?.let {
                    it.titleAlpha = offsetAlpha
                }
                findViewById<TitleBarView>(R.id.topic_title_bar)?.let {
                    it.background?.mutate()?.alpha = v;
                }
                findViewById<MagicIndicator>(R.id.magic_indicator).backgroundColor = getColor(R.color.color_333333);
            })

        }

        findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.let {
            it.setHeaderHeight(200f);
        }

        findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.let {
            it.setOnMultiPurposeListener(object : SimpleMultiPurposeListener() {
                // The header image follows at half the pull offset, while the mask grows by the
                // full offset. Example: offset 100 gives translationY 50 minus mScrollY and a mask
                // height of maskHeight+100.
                override fun onHeaderMoving(header: RefreshHeader?, isDragging: Boolean, percent: Float, offset: Int, headerHeight: Int, maxDragHeight: Int) {
                    //图片处理
                    mOffset = offset / 2;
                    //缩小放大逻辑
                    (findViewById<NetImgView>(R.id.topic_header)?.let {
                        it.translationY = (mOffset - mScrollY).toFloat();
                    })
                    findViewById<FCImageView>(R.id.iv_topic_header)?.let {
                        it.layoutParams?.let {
                            it.height = maskHeight + offset;
                        }
                    }
                    findViewById<FCImageView>(R.id.iv_topic_header)?.let {
                        it.requestLayout()
                    }
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Load-more and refresh only end their animation after 3000 ms; no data is
                    // requested again.
                    refreshLayout.finishLoadMore(3000);
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    refreshLayout.finishRefresh(3000);
                }
            })
        }
        var topicShare = R.id.topic_share
        findViewById<ImageButton>(topicShare)?.let {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (topicIsDelete == true) {
                        UniversalToast.makeText(this@TopicDetailActivity, topicIsDeleteMsg.toString()).showToast();
                    } else {
                        showShareDialog(shareData)
                    }
                    FortuneCatUbcUtils.mInstance.ubcInteractionForShare("topicpage", "share", topicId);
                }
            });
        };

        // The share button is hidden right after its listener is attached.
        findViewById<ImageButton>(topicShare)?.visibility = View.GONE;
        findViewById<ImageButton>(R.id.topic_back)?.let {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    finish();
                }
            })
        }

        // A deleted topic shows the server message. A logged-out user is sent to login instead of
        // toggling, and the follow itself only happens for a logged-in user.
        findViewById<TextView>(R.id.add_follow).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (topicIsDelete == true) {
                    UniversalToast.makeText(this@TopicDetailActivity, topicIsDeleteMsg.toString()).showToast();
                } else {
                    if (PassportManager.isLogin()) {
                        requestTopicFollow(topicEntity);
                    } else {
                        PassportManager.login();
                    }
                }
            }
        });
        findViewById<TextView>(R.id.tv_topic_join).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (topicIsDelete == true) {
                    UniversalToast.makeText(this@TopicDetailActivity, topicIsDeleteMsg.toString()).showToast();
                } else {
                    showPublisherPage(this@TopicDetailActivity);
                    // Runs after the publisher page is opened. When the detail has not loaded yet,
                    // topicEntity is null and no topic is handed to TopicSelectManager.
                    topicEntity?.let { TopicSelectManager.setTopicEntity(it) }
                }
            }
        });
    }

    /**
     * Replaces the topic header with an EMPTY-state LoadDataLayout placed below the title bar. Its
     * top margin is 44dp plus the status bar height. The title is made fully opaque, since the
     * scroll fade would otherwise keep it hidden.
     */
    private fun setTopicDetailDeletedStyle() {
        findViewById<LinearLayout>(R.id.topic_info_layout)?.let {
            it.visibility = View.GONE;
        }
        findViewById<LoadDataLayout>(R.id.topic_detail_load)?.let {
            it.visibility = View.VISIBLE;
        }
        findViewById<TitleBarView>(R.id.topic_title_bar)?.let {
            (it.background)?.mutate()?.alpha = 1;
            it.titleAlpha = 1.0f
        }
        // The margin is applied only when the load layout's params are FrameLayout params;
        // otherwise the cast yields null.
        var layoutParams = findViewById<LoadDataLayout>(R.id.topic_detail_load)?.layoutParams as? FrameLayout.LayoutParams
        layoutParams?.let {
            it.topMargin = dp2px(44) + UIUtils.getStatusBarHeight();
        }
        findViewById<LoadDataLayout>(R.id.topic_detail_load)?.let {
            it.layoutParams = layoutParams;
        }
        findViewById<LoadDataLayout>(R.id.topic_detail_load)?.let {
            it.setState(LoadDataState.EMPTY);
        }
        findViewById<FrameLayout>(R.id.fl_root)?.let {
            it.backgroundColor = Color.parseColor("#3A3430");
        }
        findViewById<LoadDataLayout>(R.id.topic_detail_load)?.let {
            it.setMode(LoadDataModeState.BROWN);
            it.loadDataDisplay(R.color.color_3A3430)
        }
        findViewById<TitleBarView>(R.id.topic_title_bar)?.let {
            it.title = "古物潮玩"
        }
        findViewById<LoadDataLayout>(R.id.topic_detail_load)?.let {
            it.mEmptyView?.setEmptyMarginWeight(3.0f, 7.0f);
        }
        findViewById<LoadDataLayout>(R.id.topic_detail_load)?.mEmptyView?.imageId = R.mipmap.topic_detail_delete_ic
        findViewById<LoadDataLayout>(R.id.topic_detail_load)?.mEmptyView?.titleTextSize = dp2px(16).toFloat()
        findViewById<LoadDataLayout>(R.id.topic_detail_load)?.let {
            it.emptyTipsTextColor = 0xB9B1A7.opaque
        }
        findViewById<LoadDataLayout>(R.id.topic_detail_load)?.let {
            it.emptyTipsText = "该话题已下线"
        }
    }

    /**
     * A null share entity still opens the dialog, with empty url, title and content and a null
     * picture. The channel callback logs which share channel was picked.
     */
    private fun showShareDialog(share: ShareEntity?) {
        ShareManager.get().share(this, ShareContentFactory.Builder(this)
            .shareUrl(share?.url ?: "")
            .picUrl(share?.image?.imageUrl)
            .title(share?.title ?: "")
            .content(share?.content ?: "")
            .build(), false, { channel: Int ->
            FortuneCatUbcUtils.mInstance.ubcInteractionForShare("topicpage", FortuneCatUbcUtils.mInstance.switchShareType(channel), topicId);
        });
    }

    override fun ubcPageName(): String? {
        return "topicpage"
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }


    /**
     * The content view must be set before setupView looks up views. The request goes last because
     * its callbacks write into those views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_topic_detail)
        topicId = intent?.getStringExtra("id")
        setupView();
        getTopicDetail();
    }

    override fun onPause() {
        super.onPause()
        mPageUbc.stopUseTimeFlow();
    }

    override fun onResume() {
        super.onResume()
        mPageUbc.startUseTimeFlow();
    }

    override fun onDestroy() {
        // Cancelled before super.onDestroy so no further ticks or onFinish calls reach the views
        // of a destroyed activity.
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
    }
}
