/*
 * Shows cards in a vertical RecyclerView that snaps to one card at a time, loads the entry card
 * through requestInterface, and then extends the list in both directions as the user nears either
 * end. Each time scrolling goes idle, the snapped card becomes currentCardEntity. That same step
 * starts or stops the single shared videoView through videoAutoPlayController, speaks TTS text for
 * identify cards, prefetches the neighbouring card's media, and fires scrollCallback when the card
 * changes. cardEntityList is the same list object the adapter and the auto-play controller read,
 * and card index i sits at adapter position i + 1 because position 0 is a header and the last
 * position is a footer. Callers must set the public flags and templates before onViewCreated,
 * because the lazy adapter copies them once when it is built. EventBus handlers keep follow state
 * in step and open comment pages.
 */
package com.baidu.fortunecat.ui.detail.immersive

import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.cyberplayer.sdk.CyberPlayerManager
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.createFragment
import com.baidu.fortunecat.baseui.loadstate.LoadDataLayout
import com.baidu.fortunecat.baseui.loadstate.LoadDataState
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.core.ubc.PageUbc
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.model.ForumCardEntity
import com.baidu.fortunecat.model.IVideoCardInfo
import com.baidu.fortunecat.model.VideoCardEntity
import com.baidu.fortunecat.ui.base.FCActivity
import com.baidu.fortunecat.ui.base.FCFragment
import com.baidu.fortunecat.ui.comment.CommentListFragment
import com.baidu.fortunecat.ui.comment.CommentShowInputManager
import com.baidu.fortunecat.ui.detail.immersive.video.PlayStateEvent
import com.baidu.fortunecat.ui.detail.immersive.video.VideoAutoPlayController
import com.baidu.fortunecat.ui.detail.immersive.video.VideoDetailGestureHandler
import com.baidu.fortunecat.ui.detail.immersive.video.VideoDetailVideoView
import com.baidu.fortunecat.ui.detail.immersive.video.VideoImmerseControllerView
import com.baidu.fortunecat.ui.detail.immersive.video.VideoItemView
import com.baidu.fortunecat.ui.detail.immersive.video.event.ImmersiveCommentClickEvent
import com.baidu.fortunecat.ui.detail.immersive.video.event.VideoSayClickEvent
import com.baidu.fortunecat.ui.identify.tts.FCIdentifyTtsManager
import com.baidu.fortunecat.ui.my.interaction.CancelFollowSuccessEvent
import com.baidu.fortunecat.ui.my.interaction.FollowSuccessEvent
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.fortunecat.utils.extensions.getOpaque
import com.baidu.fortunecat.videoplayer.listener.VideoListener
import com.baidu.searchbox.common.runtime.AppRuntime
import com.baidu.searchbox.common.util.NetWorkUtils
import com.facebook.common.executors.UiThreadImmediateExecutorService
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequest
import kotlin.LazyThreadSafetyMode
import kotlin.math.abs
import kotlin.reflect.KClass
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ImmersiveDetailFragment : FCFragment() {

    /**
     * Set once, when the first detail request succeeds. The adapter's enter callback and the
     * videoplay0 / videoplay1 choice both compare against it.
     */
    private var enterCardEntity: CardEntity? = null //进入的CardEntity
    /**
     * Only ever grown here, by append in startLoadNext and prepend in startLoadPre. Every change
     * needs a notify call offset by one for the header.
     */
    private var cardEntityList: MutableList<CardEntity> =
        mutableListOf()
    /**
     * A new PageUbc is built on every onStart and stopped in onPause.
     */
    private var pageUbc: PageUbc? = null //page ubc


    /**
     * Copied into the adapter only when listAdapter is first built, so setting it after
     * onViewCreated does not reach the adapter.
     */
    var coverImageUrl: String? = null//视频封面图
    /**
     * Like coverImageUrl, this is copied into the adapter once, when it is built.
     */
    var canDoubleClickLike = true;  //是否允许双击点赞，默认为允许


    /**
     * When this is non-empty at the moment the first card loads, the comment list opens for that
     * card with this id.
     */
    var insertCommentId: String? = null
    /**
     * Handed to the adapter in onViewCreated, so it must be set before then.
     */
    var isTuneUpComment: Boolean = false //是否调整评论列表位置


    /**
     * Read only when videoView is first created.
     */
    var isVideoLooping = true  //是否循环播放
    /**
     * Read on every canScrollVertically call, so a change takes effect at once. When false,
     * startLoadNext and startLoadPre also return without requesting.
     */
    var canScroll = true //是否可以滚动（式样）
    /**
     * Decides whether the adapter shows a header at build time, and whether startLoadPre requests
     * at all.
     */
    var canLoadPre = false//是否可以加载前面的数据
    /**
     * In-flight guards, one per direction. Each is set before its request and cleared first thing
     * in the response callback, so at most one request per direction is pending.
     */
    private var isDoingNextRequest = false
    private var isDoingPrevRequest = false

    /**
     * The card snapped at the last idle scroll. lastCardId keeps the previous card's id, so
     * onScrollStateChanged can tell whether the card really changed.
     */
    private var currentCardEntity: CardEntity? = null //当前Item
    private var lastCardId: String? = null


    /**
     * Must be set before onActivityCreated. If it is null, the loading layout is left in LOADING
     * and no data ever arrives.
     */
    var requestInterface: ImmersiveRequestInterface? = null
    /**
     * Invoked from the idle-scroll path only when the current card id differs from lastCardId.
     */
    var scrollCallback: (() -> Unit)? = null //滚动回调

    /**
     * When non-empty, this map replaces defaultTemplateMaps entirely instead of merging with it,
     * so any default entity type still wanted must be added here too.
     */
    private val customTemplatesMap =
        hashMapOf<KClass<*>, KClass<out ImmerseItemInterface>>() // 自定义列表item

    /**
     * Built on first access in onViewCreated. Every fragment setting it copies is read at that
     * moment.
     */
    private val listAdapter by lazy(LazyThreadSafetyMode.NONE) {
        ImmersiveDetailAdapter().apply {
            showHeader = this@ImmersiveDetailFragment.canLoadPre
            /** 如果有自定义 item 使用自定义的 item 否则使用默认的 item */
            if (customTemplatesMap.isEmpty()) {
                templatesMap = defaultTemplateMaps
            } else {
                templatesMap = customTemplatesMap
            }
            coverImageUrl = this@ImmersiveDetailFragment.coverImageUrl
            // The adapter asks through this callback whether a card is the entry card, compared by
            // cardID.
            setEnterEntityCallback {
                it?.cardID == enterCardEntity?.cardID
            }
            canDoubleClick = this@ImmersiveDetailFragment.canDoubleClickLike //设置是否可以点赞
        }
    }

    /**
     * 添加自定义文章、视频卡片样式
     * @param entityCls 实体class类
     * @param viewCls 实体对应的Cell包装的View（ImmerseItemInterface）的class类
     */
    fun addTemplate(entityCls: KClass<*>, viewCls: KClass<out ImmerseItemInterface>) {
        // put replaces any view class already mapped to the same entity class. This only has an
        // effect if called before listAdapter is first built.
        customTemplatesMap.put(entityCls, viewCls)
    }




    /**
     * The anonymous subclass checks canScroll on every call instead of caching it.
     */
    private val listLayoutManager: LinearLayoutManager by lazy(LazyThreadSafetyMode.NONE) {
        object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                return canScroll
            }
        }
    }

    /**
     * findSnapView on this helper is how the fragment decides which card counts as current.
     */
    private val snapHelper by lazy(LazyThreadSafetyMode.NONE) {
        ImmersePagerSnapHelper()
    }

    /**
     * One player shared by all video cells. The auto-play controller moves it between cells.
     * Building it also builds videoController and wires videoListener.
     */
    private val videoView: VideoDetailVideoView by lazy(LazyThreadSafetyMode.NONE) {
        VideoDetailVideoView(requireContext()).apply {
            release()
            isLooping = this@ImmersiveDetailFragment.isVideoLooping
            setAutoRotate(false) /** 关闭重力感应 */
            disableAudioFocus = false
            setBackgroundColor(Color.BLACK)
            setVideoController(this@ImmersiveDetailFragment.videoController)
            setVideoListener(this@ImmersiveDetailFragment.videoListener)
        }
    }


    /**
     * The error callback shows play_error_view only when the failing card is still the current
     * one, so an error from a card already scrolled away stays hidden.
     */
    private val videoController: VideoImmerseControllerView by lazy(LazyThreadSafetyMode.NONE) {
        VideoImmerseControllerView(requireContext()).apply {
            getCurrentCardEntityCallback = { this@ImmersiveDetailFragment.currentCardEntity }
            onPlayErrorCallback = {
                if (this@ImmersiveDetailFragment.currentCardEntity?.cardID == it?.cardID) {
                    this@ImmersiveDetailFragment.view?.findViewById<FrameLayout>(R.id.play_error_view)?.visibility =
                        View.VISIBLE
                }
            }
        }
    }


    /** 视频自动轮播 **/
    private val videoAutoPlayController by lazy(LazyThreadSafetyMode.NONE) {
        // Everything is handed over as lambdas, so the controller reads the fragment's current
        // list, views and snapped cell each time it runs, not values captured at build time.
        VideoAutoPlayController().apply {
            getFragmentCallback = { this@ImmersiveDetailFragment }
            getCardEntityListCallback = { this@ImmersiveDetailFragment.cardEntityList }
            getVideoControllerCallback = { this@ImmersiveDetailFragment.videoController }
            getVideoViewCallback = { this@ImmersiveDetailFragment.videoView }
            getSnapViewCallback = {
                snapHelper.findSnapView(listLayoutManager) as? ImmerseItemInterface
            }
        }
    }

    /** 绑定外部的手势处理相关控件 **/
    fun bindGestureHandler(gestureHandler: VideoDetailGestureHandler) {
        // The lambdas resolve the view when they are called, so after onDestroyView the
        // RecyclerView lookup yields null.
        gestureHandler.getRecyclerViewCallback = { view?.findViewById<RecyclerView>(R.id.recycler_view) }
        gestureHandler.getVideoControllerCallback = { videoController }
        gestureHandler.getCurrentCardEntityCallback = { currentCardEntity }
    }

    private fun sendActivityEndTiming() {
        // page ubc
        pageUbc?.stopUseTimeFlow()
    }

    private fun sendActivityStartTiming() {
        // currentCardEntity can still be null here on the first onStart, before the first detail
        // request returns.
        pageUbc = PageUbc(currentCardEntity.ubcType())
        pageUbc?.startUseTimeFlow()
    }

    /** state 为 1 时展示加载中，其它值表示加载结束 **/
    private fun updateLoadFooter(state: Int, moreFailed: Boolean = false) {
        // State 1 means loading: the footer is shown. Any other state acts only when moreFailed is
        // true.
        if (state == 1) {
            listAdapter.footerView?.show()
            listAdapter.footerView?.visibility = View.VISIBLE
        } else if (moreFailed) {
            // The footer is scrolled away only if it is still visible and the list is idle. While
            // the list is moving, the idle branch of onScrollStateChanged resets it instead.
            if (view?.findViewById<RecyclerView>(R.id.recycler_view)?.layoutManager.isImmersiveLoadFooterShow()) {
                val scrollState = view?.findViewById<RecyclerView>(R.id.recycler_view)?.scrollState;
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    //处于IDLE且加载失败，复位一下
                    resetLoadingFooter()
                }
            }
        }
    }

    /** state 为 1 时展示加载中，其它值表示加载结束 **/
    private fun updateLoadHeader(state: Int, moreFailed: Boolean = false) {
        // Mirrors updateLoadFooter for the header at the top of the list.
        if (state == 1) {
            listAdapter.headerView?.show()
            listAdapter.headerView?.visibility = View.VISIBLE
        } else if (moreFailed) {
            // The same idle check as the footer. It stops resetLoadingHeader from fighting a
            // scroll that is still in progress.
            if (view?.findViewById<RecyclerView>(R.id.recycler_view)?.layoutManager.isImmersiveLoadHeadShow()) {
                val scrollState = view?.findViewById<RecyclerView>(R.id.recycler_view)?.scrollState;
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    //处于IDLE且加载失败，复位一下
                    resetLoadingHeader()
                }
            }
        }
    }

    private val scrollLoadListener: RecyclerView.OnScrollListener =
        object : RecyclerView.OnScrollListener() {

            //根据当前吸附的条目开始播放视频，或停止播放
            private fun checkIfNeedAutoPlayVideo() {
                // Runs after the snap settles. Here, and in isScrollPre, the cell found by the
                // snap helper is treated as the current one.
                val view = snapHelper.findSnapView(listLayoutManager)
                val immerseCell = view as? ImmerseItemInterface
                val snapCardEntity = immerseCell?.cardEntity
                /** 触发自动播放 **/
                when (view) {
                    is VideoItemView -> {
                        // Staying on the same video returns before anything else, so no ubc event
                        // fires, play is not restarted, and lastCardId is left as it was.
                        if (currentCardEntity == snapCardEntity) return
                        if (snapCardEntity != null) {
                            enterCardEntity?.let {
                                var videolPlay1Type = ""
                                // Example: the entry card snapped again gives "videoplay0", and
                                // any other video gives "videoplay1".
                                videolPlay1Type = if (it.isEqual(snapCardEntity)) {
                                    "videoplay0"
                                } else {
                                    "videoplay1"
                                }
                                FortuneCatUbcUtils.mInstance.ubcVideoPlay(
                                    FortuneCatUbcUtils.mInstance.switchContentPage(snapCardEntity), videolPlay1Type
                                )
                            }
                        }

                        videoAutoPlayController.startPlay(view)
                    }
                }

                // The current card changes for any cell that implements ImmerseItemInterface. For
                // a cell that is not a video, the shared player is stopped so audio does not keep
                // going.
                if (immerseCell != null) {
                    val tmp = currentCardEntity
                    lastCardId = tmp?.cardID
                    currentCardEntity = snapCardEntity
                    if (view !is VideoItemView) {
                        videoView.stopPlayback()
                    }
                }

            }

            private fun isScrollPre(): Boolean {
                // This must run before checkIfNeedAutoPlayVideo moves currentCardEntity. For
                // example, current at index 4 and snapped at index 3 returns true.
                val view = snapHelper.findSnapView(listLayoutManager)
                val immerseCell = view as? ImmerseItemInterface
                val snapCardEntity = immerseCell?.cardEntity
                return cardEntityList.indexOf(snapCardEntity) < cardEntityList.indexOf(
                        currentCardEntity
                )
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Turns adapter positions into card indexes, taking away one for the header, and
                // two from the count for header and footer. Example: 10 cards give an adapter
                // count of 12, so itemCount is 10. A last visible position of 8 gives index 7.
                val visibleItemPosition = listLayoutManager.getLastVisiblePosition() - 1
                val itemCount = listAdapter.itemCount - 2

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (view?.findViewById<RecyclerView>(R.id.recycler_view)?.layoutManager.isImmersiveLoadFooterShow()) {
                        resetLoadingFooter()
                    } else if (visibleItemPosition + 3 >= itemCount && itemCount != 0) {
                        updateLoadFooter(1)
                        startLoadNext()
                    }

                    if (view?.findViewById<RecyclerView>(R.id.recycler_view)?.layoutManager.isImmersiveLoadHeadShow()) {
                        resetLoadingHeader()
                    } else if (visibleItemPosition - 3 <= 0 && itemCount != 0) {
                        updateLoadHeader(1)
                        startLoadPre()
                    }

                    // Captured before checkIfNeedAutoPlayVideo changes currentCardEntity. That
                    // change is why the direction can only be read here.
                    val isNeedResetPosition = isScrollPre()
                    checkIfNeedAutoPlayVideo()
                    ttsSpeakIfIdentifyCard()

                    if (currentCardEntity?.cardID != lastCardId) {
                        scrollCallback?.invoke()
                    }

                    // Prefetches the next card in the direction of travel. Example: moving back
                    // from 4 to 3 prefetches index 2. With no neighbour, the method returns here,
                    // and play_error_view is left as it is.
                    val prefetchEntity =
                        cardEntityList.getOrNull(cardEntityList.indexOf(currentCardEntity) + if (isNeedResetPosition) -1 else 1)
                            ?: return
                    prefetchNextItem(prefetchEntity)
                    /** 滚动到其它视频详情的时候，隐藏视频播放错误条目 **/
                    view?.findViewById<FrameLayout>(R.id.play_error_view)?.visibility = View.GONE

                } else {
                    // While dragging or settling, loads fire only when the last visible card is
                    // exactly the final card, or exactly the first.
                    if (visibleItemPosition == itemCount - 1 && itemCount != 0) {
                        updateLoadFooter(1)
                        startLoadNext()
                    }

                    if (visibleItemPosition == 0 && itemCount != 0) {
                        updateLoadHeader(1)
                        startLoadPre()
                    }
                }
            }
        }

    private val videoListener: VideoListener = object : VideoListener {
        override fun onVideoStarted() {

        }

        override fun onVideoPaused() {

        }

        override fun onPrepared() {


        }

        override fun onComplete() {
        }

        override fun onError() {

        }

        override fun onInfo(what: Int, extra: Int) {
            // Only the info code equal to playingRender is handled. Every other code is ignored.
            val playingRender = 910
            if (what == playingRender) {
                //页面可见时恢复暂停中的TTS，否则暂停TTS
                if (userVisibleHint && isVisible) {
                    if (FCIdentifyTtsManager.isTtsPause()) {
                        FCIdentifyTtsManager.ttsResume()
                    }  //此时若tts未发音，则resume会发音
                } else {
                    FCIdentifyTtsManager.ttsPause()
                }
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_video_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hands over the list object itself, so later adds here only need notify calls.
        listAdapter.cardList = cardEntityList
        listAdapter.isTuneUpComment = isTuneUpComment
        view.findViewById<RecyclerView>(R.id.recycler_view)?.adapter = listAdapter
        // With no ItemAnimator, the insert and change notifications below apply without animation.
        view.findViewById<RecyclerView>(R.id.recycler_view).itemAnimator = null
        view.findViewById<RecyclerView>(R.id.recycler_view)?.addOnScrollListener(scrollLoadListener)
        view.findViewById<RecyclerView>(R.id.recycler_view).layoutManager = listLayoutManager
        // Attached after the layout manager is set, so findSnapView uses listLayoutManager.
        snapHelper.attachToRecyclerView(view.findViewById(R.id.recycler_view))

        //滚一下trigger列表复原位置
        view.findViewById<RecyclerView>(R.id.recycler_view)?.scrollToPosition(1)

        setupLoadDataLayout()
        //视频播放失败的重试
        view.findViewById<TextView>(R.id.btn_play_error_retry)?.setOnClickListener {
            this@ImmersiveDetailFragment.view?.findViewById<FrameLayout>(R.id.play_error_view)?.visibility = View.GONE
            videoAutoPlayController.postPlay()
        }
    }

    private fun setupLoadDataLayout() {
        // Styles the loading, error and empty views. Retry runs the whole first-detail request
        // again.
        view?.findViewById<LoadDataLayout>(R.id.load_data_layout)?.let { layout ->

            layout.errorTipsTextSize = 14.dp2px().toFloat()
            layout.errorTipsTextColor = 0xFFFFFF.getOpaque()

            layout.mErrorView?.apply {
                retryTextColor = 0x979797.getOpaque()
                retryBackgroundRes = R.drawable.error_retry_button_bg_dark
                setEmptyMarginWeight(1f, 1f)
            }

            layout.mLoadingView?.setLoadingMarginWeight(1f, 1f)
            layout.mLoadingView?.setLoadingMarginWeight(1f, 1f)

            layout.mEmptyView?.apply {
                setEmptyMarginWeight(1f, 1f)
                imageId = R.mipmap.ic_res_not_found
                titleTextSize = 16.dp2px().toFloat()
            }

            layout.emptyTipsTextColor = 0xFFFFFF.getOpaque()
            layout.emptyTipsText = "资源已删除"

            layout.setRetryClickCallback {
                requestEnterItemDetail()
            }
        }
    }

    private fun requestEnterItemDetail() {
        // Shows the loading state first. Only the callback hides it again.
        view?.findViewById<LoadDataLayout>(R.id.load_data_layout)?.visibility = View.VISIBLE
        view?.findViewById<LoadDataLayout>(R.id.load_data_layout)?.setState(LoadDataState.LOADING)
        requestInterface?.requestFirstDetail { result, entity ->
            if (result && !entityIsIllegal(entity)) {

                // A null entity ends the callback with no change to the views.
                entity ?: return@requestFirstDetail

                val tmp = currentCardEntity
                lastCardId = tmp?.cardID
                currentCardEntity = entity

                cardEntityList.add(entity)
                // The list holds only this card here, so it sits at adapter position 1.
                listAdapter.notifyItemChanged(1)
                view?.findViewById<RecyclerView>(R.id.recycler_view)?.visibility = View.VISIBLE
                view?.findViewById<LoadDataLayout>(R.id.load_data_layout)?.visibility = View.GONE
                videoAutoPlayController.postPlay()

                // Set only after currentCardEntity, so the entry card is the first card that
                // loaded.
                enterCardEntity = currentCardEntity
                currentCardEntity?.let {
                    if (currentCardEntity is VideoCardEntity) {
                        FortuneCatUbcUtils.mInstance.ubcVideoPlay(
                            FortuneCatUbcUtils.mInstance.switchContentPage(it), "videoplay0"
                        )
                    }
                }
                ttsSpeakIfIdentifyCard()
                // Once the entry card is shown, pages in both directions are requested right away.
                // startLoadPre does nothing unless canLoadPre is set.
                startLoadNext()
                startLoadPre()

                /** 处理进入评论页，页面数据加载成功后弹出评论 **/
                insertCommentId?.let {
                    // An empty id is ignored. A non-empty one opens the comment list scrolled to
                    // that comment.
                    if (it.isNotEmpty()) {
                        showCommentList(entity, it)
                    }
                }

            } else {
                view?.findViewById<RecyclerView>(R.id.recycler_view)?.visibility = View.GONE
                view?.findViewById<LoadDataLayout>(R.id.load_data_layout)?.visibility =
                    View.VISIBLE
                view?.findViewById<LoadDataLayout>(R.id.load_data_layout)?.setState(
                    if (!result) LoadDataState.NETWORK_FAILED else LoadDataState.EMPTY
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The @Subscribe handlers below depend on this fragment taking part in EventBus. The flag
        // is set before super.onCreate runs.
        setEnableEventBus(true)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the shared player and stops TTS as the view goes away.
        videoView.release()
        FCIdentifyTtsManager.ttsStop()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The first request starts here, after onViewCreated, so the view lookups in its callback
        // can find the list and the loading layout.
        requestEnterItemDetail()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCancelFollowSuccessEvent(event: CancelFollowSuccessEvent?) {
        // Clears followState to 0 on each card's author and identifier whose userID matches. Other
        // cards are redrawn at index + 1. The current card is redrawn only while the fragment is
        // not resumed.
        if (event == null) return
        (cardEntityList.indices).forEach {
            var entity = cardEntityList[it]
            if (entity?.author?.userID == event.uid) {
                entity?.author?.followState = 0
            }
            if (entity?.idResult?.identifier?.userID == event.uid) {
                entity?.idResult?.identifier?.followState = 0
            }
            if (entity != currentCardEntity) {
                listAdapter.notifyItemChanged(it + 1)
            }
        }
        //刷新当前卡片
        if (!isResumed) {
            listAdapter.notifyItemChanged(cardEntityList.indexOf(currentCardEntity) + 1)
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowSuccessEvent(event: FollowSuccessEvent?) {
        if (event == null) return

        (cardEntityList.indices).forEach {
            var entity = cardEntityList[it]
            // A match on either userID or a non-empty thirdId sets followState to 1. Redraws
            // follow the same rule as the cancel handler.
            if (entity?.author?.userID == event.uid
                || (!event.thirdId.isNullOrEmpty() && entity.author?.thirdId == event.thirdId)
            ) {
                entity?.author?.followState = 1
            }
            if (entity?.idResult?.identifier?.userID == event.uid
                || (!event.thirdId.isNullOrEmpty() && entity.idResult?.identifier?.thirdId == event.thirdId)
            ) {
                entity?.idResult?.identifier?.followState = 1
            }
            if (entity != currentCardEntity) {
                listAdapter.notifyItemChanged(it + 1)
            }


        }

        if (!isResumed) {
            listAdapter.notifyItemChanged(cardEntityList.indexOf(currentCardEntity) + 1)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClickComment(
        videoCommentClickEvent: ImmersiveCommentClickEvent
    ) {
        // Opens the comment list for the card carried by the event, with no comment id.
        showCommentList(videoCommentClickEvent.cardEntity)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClickCommentSay(videoSayClickEvent: VideoSayClickEvent) {
        // Opens the comment input for the event's card in the host activity.
        CommentShowInputManager.showCommentInputFragment(
            activity,
            videoSayClickEvent.cardEntity
        )
    }

    /**
     * 展示评论列表
     * @param cardEntity 卡片实体
     * @param commentId 评论id
     */
    private fun showCommentList(cardEntity: CardEntity?, commentId: String? = null) {
        // The comment fragment is added over the activity's android.R.id.content root. A null
        // commentId means no target comment.
        val bundle = Bundle()
        bundle.putString("commentId", commentId)
        val listFragment = createFragment(CommentListFragment::class.java, bundle).apply {
            this.cardEntity = cardEntity
        }
        (activity as? FCActivity)?.addFragmentToView(android.R.id.content, listFragment)
    }


    override fun onResume() {
        // Resumes only when user-visible, so a fragment resumed in the background stays paused.
        super.onResume()
        if (userVisibleHint) {
            videoController.doResume()
            FCIdentifyTtsManager.ttsResume()
        }
    }

    override fun onPause() {
        super.onPause()
        // Ends the timing begun in onStart, pauses the video, posts PlayStateEvent(true), and
        // pauses TTS.
        sendActivityEndTiming()
        videoController.doPause()
        EventBus.getDefault().post(PlayStateEvent(true))
        FCIdentifyTtsManager.ttsPause()
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Video follows visibility, even when the lifecycle state does not change.
        if (isVisibleToUser) {
            videoController.doResume()
        } else {
            videoController.doPause()
        }
    }


    override fun onStart() {
        //ubc 计时
        sendActivityStartTiming()
        super.onStart()
    }

    // 鉴定状态为 4 或 3 时不播报
    private fun isCanSpeakTts(cardEntity: CardEntity?): Boolean {
        // Returns true only when isTTSForbidden is exactly false, not null. The status must not be
        // 3 or 4, and ttsText must be non-empty, since null counts as length 0.
        return false == cardEntity?.idResult?.isTTSForbidden && cardEntity?.getIdentifyStatus_2() != 4 &&
                cardEntity?.getIdentifyStatus_2() != 3 && cardEntity?.idResult?.ttsText?.length ?: 0 > 0
    }

    private fun ttsSpeakIfIdentifyCard() {
        // Returns quietly for a missing card, a card that is not an identify card, or inactive
        // TTS. Any speech already playing is stopped before new text is spoken.
        currentCardEntity ?: return
        if (currentCardEntity?.isIdentifyCard() != true) return
        if (!FCIdentifyTtsManager.isTtsActive()) return
        if (FCIdentifyTtsManager.isTtsSpeaking()) {
            FCIdentifyTtsManager.ttsStop()
        }
        if(isCanSpeakTts(currentCardEntity)) {
            FCIdentifyTtsManager.ttsSpeak(currentCardEntity?.idResult?.ttsText)
        }
    }

    private fun prefetchNextItem(prefetchNote: CardEntity) {
        // A video card's cover or a forum card's first image goes into Fresco's bitmap cache.
        // Empty URLs are skipped.
        var imgUrl: String? = null
        if (prefetchNote is IVideoCardInfo) {
            imgUrl = prefetchNote.videoCardCover?.imageUrl
        } else if (prefetchNote is ForumCardEntity) {
            imgUrl = prefetchNote.images?.getOrNull(0)?.imageUrl
        }

        imgUrl?.takeIf { it.isNotEmpty() }?.let {
            ImageRequest.fromUri(it)?.let { req ->
                Fresco.getImagePipeline().prefetchToBitmapCache(
                    req,
                    UiThreadImmediateExecutorService.getInstance()
                )
            }
        }

        if (prefetchNote is IVideoCardInfo) {
            val playUrl = prefetchNote.videoCardPlayUrl
            // The video stream is prefetched only on Wi-Fi, and only when the play URL is
            // non-empty.
            if (!TextUtils.isEmpty(playUrl) && NetWorkUtils.isWifiNetworkConnected(
                    AppRuntime.getAppContext()
                )
            ) {
                CyberPlayerManager.prefetch(playUrl, null, null, Int.MAX_VALUE, null)
            }
        }
    }

    private fun startLoadNext() {
        if (!canScroll) {
            return
        }

        // 防止重复发起请求
        if (isDoingNextRequest) {
            return
        }
        isDoingNextRequest = true

        // The last card anchors the next-page request.
        requestInterface?.requestNextData(cardEntityList.last()) { isRequestSuccess, hasNext, newDataList ->
            isDoingNextRequest = false
            if (!isRequestSuccess) {
                updateLoadFooter(2, true)
            }

            if (!newDataList.isNullOrEmpty()) {
                cardEntityList.addAll(newDataList)
                // itemCount is read after the add. Example: 10 old cards plus 5 new gives
                // itemCount 17, so the insert starts at 17 - 1 - 5 = 11, the slot just after old
                // card 9.
                listAdapter.notifyItemRangeInserted(listAdapter.itemCount - 1 - newDataList.size, newDataList.size)

                // If the footer is on screen, the list scrolls on so the first new card replaces
                // it. The scroll is posted so it runs after the insert.
                if (listLayoutManager.isImmersiveLoadFooterShow()) {
                    view?.post {
                        view?.findViewById<RecyclerView>(R.id.recycler_view)?.smoothScrollToPosition(
                            listLayoutManager.findLastVisibleItemPosition()
                        )
                    }
                }

                updateLoadFooter(2)
                newDataList.getOrNull(0)?.let {
                    // The first new card is prefetched only if it is right next to the current
                    // card.
                    if (abs(cardEntityList.indexOf(currentCardEntity) - cardEntityList.indexOf(it)) == 1) {
                        prefetchNextItem(it)
                    }
                }
            } else {
                // The toast shows only when the user can see the footer. Either way, the footer is
                // then scrolled away.
                if (listLayoutManager.isImmersiveLoadFooterShow()) {
                    UniversalToast.makeText(AppRuntime.getAppContext(), "没有更多了").showToast()
                }

                updateLoadFooter(2, true)
            }
        }
    }

    private fun startLoadPre() {
        if (!canScroll) {
            return
        }
        if (!canLoadPre) return

        // 防止重复发起请求
        if (isDoingPrevRequest) {
            return
        }
        isDoingPrevRequest = true

        // The first card anchors the previous-page request.
        requestInterface?.requestPreData(cardEntityList.first()) { isRequestSuccess, hasNext, newDataList ->
            isDoingPrevRequest = false
            if (!isRequestSuccess) {
                updateLoadHeader(2, true)
            }

            if (!newDataList.isNullOrEmpty()) {
                // The new cards go in front, in their given order.
                cardEntityList.addAll(0, newDataList)

                if (listLayoutManager.isImmersiveLoadHeadShow()) {
                    // This runs before notifyItemRangeInserted. It shifts by the header's height,
                    // then a posted smooth scroll moves one item up once the insert has been laid
                    // out.
                    view?.findViewById<RecyclerView>(R.id.recycler_view)
                        ?.scrollBy(0, listLayoutManager.findViewByPosition(0)?.height ?: 0)
                    view?.post {
                        view?.findViewById<RecyclerView>(R.id.recycler_view)?.smoothScrollToPosition(
                            listLayoutManager.findFirstVisibleItemPosition() - 1
                        )
                    }
                }

                // The new cards take positions 1 to size, right after the header.
                listAdapter.notifyItemRangeInserted(1, newDataList.size)
                updateLoadHeader(2)
                // The last new card is the one next to the old first card. It is prefetched only
                // if it borders the current card.
                newDataList.getOrNull(newDataList.lastIndex)?.let {
                    if (abs(cardEntityList.indexOf(currentCardEntity) - cardEntityList.indexOf(it)) == 1) {
                        prefetchNextItem(it)
                    }
                }
            } else {
                if (listLayoutManager.isImmersiveLoadHeadShow()) {
                    UniversalToast.makeText(AppRuntime.getAppContext(), "没有更多了").showToast()
                }
                updateLoadHeader(2, true)
            }
        }
    }

    /**
     * Measures only the part of the footer on screen. Example: 120 px showing gives
     * smoothScrollBy(0, -120), which scrolls back until it is hidden.
     */
    private fun resetLoadingFooter() {
        val r = Rect()
        listAdapter.footerView?.getGlobalVisibleRect(r)
        view?.findViewById<RecyclerView>(R.id.recycler_view)?.smoothScrollBy(0, -r.height())
    }

    private fun resetLoadingHeader() {
        //占位View不一定超出屏幕，先获取其可见部分高度
        val r = Rect()
        listAdapter.headerView?.getGlobalVisibleRect(r)
        // Scrolls down by the header's visible height to push it off the top.
        view?.findViewById<RecyclerView>(R.id.recycler_view)?.smoothScrollBy(0, r.height())
    }
}

/**
 * The values 1 and 2 match the states updateLoadFooter and updateLoadHeader receive, where 1 means
 * loading and 2 means loading ended.
 */
private const val LOADING_VIEW_STATE_LOADING = 1
private const val LOADING_VIEW_STATE_DONE = 2

/**
 * These match the three-card distance used in the idle-scroll checks of onScrollStateChanged.
 */
private const val PREVIEW_LOAD_PRE_COUNT = 3
private const val PREVIEW_LOAD_NEXT_COUNT = 3

/**
 * Used by listAdapter whenever no template was added through addTemplate.
 */
internal val defaultTemplateMaps: HashMap<KClass<*>, KClass<out ImmerseItemInterface>> = hashMapOf(
        ForumCardEntity::class to MultiImageItemView::class,
        VideoCardEntity::class to VideoItemView::class
)

/**
 * Created once when the top-level properties of this file are first initialized. It falls back to
 * a black ColorDrawable if getDrawable returns null.
 */
@JvmField val VIDEO_PLACE_HOLDER_DRAWABLE: Drawable =
    AppRuntime.getAppContext().getDrawable(android.R.color.black) ?: ColorDrawable(Color.BLACK)

/**
 * Returns the same Drawable object on every call, so any change made to it is seen by all users.
 */
fun getVIDEO_PLACE_HOLDER_DRAWABLE(): Drawable = VIDEO_PLACE_HOLDER_DRAWABLE
