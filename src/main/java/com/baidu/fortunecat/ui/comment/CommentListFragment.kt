/*
 * Shows a card's comments in a bottom-sheet panel. The panel slides in, loads a first page, loads
 * more pages as the user scrolls, and lets the user post comments and replies, like them, and
 * copy, delete or report them. When the entry animation ends, setupView builds the adapter, footer
 * and DataLoader and calls startRefresh. Later pages come through startLoadNext and loadNext, and
 * both paths end in onReqCommentDetailSuccess, which stores hasMore and the mBase cursor. Item
 * callbacks record their target in mCurrentComment and mThirdReply, so the result handlers know
 * where in the adapter data to apply a change. Posts and deletes adjust mCommentCount and
 * broadcast it on the default EventBus.
 */
package com.baidu.fortunecat.ui.comment

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortunecat.R
import com.baidu.fortunecat.SoftKeyboardRelativeLayout
import com.baidu.fortunecat.baseui.CommentFooterView
import com.baidu.fortunecat.baseui.FCImageView
import com.baidu.fortunecat.baseui.loadstate.LoadDataLayout
import com.baidu.fortunecat.baseui.loadstate.LoadDataState
import com.baidu.fortunecat.bean.CommentListResult
import com.baidu.fortunecat.bean.CommentReplyResult
import com.baidu.fortunecat.core.base.ErrorInfo
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqCommentDelete
import com.baidu.fortunecat.core.base.reqCommentList
import com.baidu.fortunecat.core.base.reqCommentLike
import com.baidu.fortunecat.core.base.reqCommentReply
import com.baidu.fortunecat.core.base.reqCommentReport
import com.baidu.fortunecat.core.base.reqCommentSubList
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.model.CommentEntity
import com.baidu.fortunecat.model.UserEntity
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.share.ReportBottomSheetDailog
import com.baidu.fortunecat.ui.isFastClick
import com.baidu.fortunecat.ui.setPaddingStatusBarHeight
import com.baidu.fortunecat.ui.startUserCenterActivity
import com.baidu.fortunecat.ui.base.FCActivity
import com.baidu.fortunecat.ui.base.FCFragment
import com.baidu.fortunecat.ui.comment.adapter.CommentListAdapter
import com.baidu.fortunecat.ui.comment.event.UpdateCommentCountEvent
import com.baidu.fortunecat.ui.comment.event.UpdateCommentEvent
import com.baidu.fortunecat.utils.ArrayUtils
import com.baidu.fortunecat.utils.DataLoader
import com.baidu.fortunecat.utils.dialog.AppBottomSheetDialog
import com.baidu.fortunecat.utils.dialog.AppDialog
import com.baidu.fortunecat.widget.CommentInputFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.greenrobot.eventbus.EventBus

/**
 * Serves as both the DataLoader listener and the adapter's click listener. cardEntity should be
 * assigned before onCreateView, because the card id, type, comment count and title are copied from
 * it there. A null card gives empty strings and zeros.
 */
class CommentListFragment : FCFragment(), DataLoader.DataLoaderListener, CommentListAdapter.OnClickCommentListener {

    private lateinit var mCardId: String
    /**
     * Replaced in onCreateView by the card's contentType, or by 0 when there is no card.
     */
    private var mType: Int = 1
    private lateinit var mTitle: String
    /**
     * Read from the "commentId" argument and set to an empty string when that argument is absent.
     * Only the first-page request sends it.
     */
    private var mCommentId: String? = null

    var cardEntity: CardEntity? = null

    /**
     * Starts from the card's commentNum. It goes up by one for each accepted comment or reply, and
     * down by a deleted comment plus its sub-comments. Each change is posted as an
     * UpdateCommentCountEvent.
     */
    private var mCommentCount = 0
    private lateinit var mFooterView: CommentFooterView

    private lateinit var commentListAdapter: CommentListAdapter
    /**
     * Given to the adapter in setupView; later edits go through commentListAdapter.data.
     */
    private var mCommentList = arrayListOf<CommentEntity>()

    /**
     * Paging cursor. It is empty for the first page, replaced by data.base after every successful
     * page, and sent with the next loadNext.
     */
    private var mBase = ""

    private var hasMore = false
    /**
     * When true, a result is appended at the bottom, and an empty result does not switch the panel
     * to its empty state.
     */
    private var isLoadNext = false

    /**
     * Set while the entry or exit animation runs. It blocks back presses and a second exit.
     */
    private var isDoingAnimation = false

    private lateinit var mDataLoader: DataLoader
    private lateinit var rootView: View
    /**
     * Holds up to COMMENT_MAX_LENGTH first-page comments, with the top comment at index 0. Every
     * loadNext request sends it.
     */
    private var repreatList: MutableList<CommentEntity>? = null
    private var mTopComment: CommentEntity? = null

    private var isValidForInteraction = false

    /**
     * Only starts the entry animation; the list content is built when that animation finishes.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        doEnterAnimation()
    }

    /**
     * Always consumes the back press. During an animation it does nothing; otherwise it starts the
     * fade-out, which later removes the fragment.
     */
    override fun onBackPressed(): Boolean {
        if (isDoingAnimation) {
            return true
        }
        doExitAnimation()
        return true
    }

    /**
     * Slides rl_comment_root up from one full height of itself below its place to its resting
     * place in 200 ms, then clears the flag and runs setupView.
     */
    private fun doEnterAnimation() {
        var mIcAnim: TranslateAnimation =
            TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f
            );
        mIcAnim.duration = 200

        mIcAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                isDoingAnimation = false
                setupView()
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

        })
        // Set before the animation starts, so a back press during the slide is ignored.
        isDoingAnimation = true
        var set = AnimationSet(false)
        set.addAnimation(mIcAnim)
        rootView.findViewById<RelativeLayout>(R.id.rl_comment_root)?.startAnimation(set);
    }

    /**
     * The guard lets the back key, the close icon, the outside strip and both sheet callbacks all
     * call this, while only the first call runs. The whole root fades over 200 ms, and the sheet
     * fades over 180 ms while it moves. Only the 200 ms fade has a listener, and it dismisses on
     * either end or cancel.
     */
    private fun doExitAnimation() {
        if (isDoingAnimation) {
            return
        }
        isDoingAnimation = true
        var a1 : ObjectAnimator = ObjectAnimator.ofFloat(rootView.findViewById<SoftKeyboardRelativeLayout>(R.id.root), View.ALPHA, 1.0f, 0.0f)
        a1.duration = 200
        a1.start()
        // The listener is attached after start(), yet it still receives the end event, which comes
        // on a later frame; only the empty start callback can be missed.
        a1.addListener(object  : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                isDoingAnimation = false
                dismiss()
            }

            override fun onAnimationCancel(animation: Animator?) {
                isDoingAnimation = false
                dismiss()
            }

            override fun onAnimationStart(animation: Animator?) {
            }
        })
        var a2 : ObjectAnimator = ObjectAnimator.ofFloat(rootView.findViewById<RelativeLayout>(R.id.rl_comment_root), View.ALPHA, 1.0f, 0.0f)
        a2.duration = 180
        a2.start()

        var a3 : ObjectAnimator = ObjectAnimator.ofFloat(rootView.findViewById<RelativeLayout>(R.id.rl_comment_root), View.TRANSLATION_Y, 0f, 1f)
        a3.duration = 200
        a3.start()
    }

    /**
     * Removes this fragment only when the host is an FCActivity; under any other host nothing
     * happens.
     */
    private fun dismiss() {
        var activity = activity as? FCActivity
        activity?.let {
            activity.removeFragment(this)
        }
    }

    private lateinit var behavior : BottomSheetBehavior<View>
    /**
     * Inflates without a parent and copies the card fields before any request can use them. The
     * bottom-sheet setup needs rootView, so it runs right after inflating.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?{
        rootView = View.inflate(context, R.layout.fragment_comment_list_layout, null)
        resizeBehavior()
        mCardId = cardEntity?.cardID ?: ""
        mType = cardEntity?.contentType ?: 0
        mCommentCount = cardEntity?.commentNum ?: 0
        mTitle = cardEntity?.title ?: ""
        mCommentId = arguments?.getString("commentId")?: ""

        // Pads the top strip by the status bar height, so the strip above the sheet starts below
        // the status bar.
        setPaddingStatusBarHeight(rootView.findViewById<LinearLayout>(R.id.view))
        return rootView
    }

    /**
     * Turns rl_comment_root into an expanded bottom sheet. Its peek height is set to its own
     * measured height, so the collapsed and expanded states are the same height. A drag to
     * collapsed or hidden, or a slide past -0.7, starts the exit.
     */
    private fun resizeBehavior() {
        val commentRoot = rootView.findViewById<View>(R.id.rl_comment_root) as RelativeLayout
        behavior = BottomSheetBehavior.from(commentRoot)
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        // Both specs are 0, which is MeasureSpec.UNSPECIFIED, so measuredHeight is the content's
        // natural height rather than a height limited by a parent.
        rootView.measure(0, 0)
        behavior.peekHeight = commentRoot.measuredHeight
        behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(p0: View, p1: Int) {
                if (p1 == BottomSheetBehavior.STATE_HIDDEN || p1 == BottomSheetBehavior.STATE_COLLAPSED) {
                    doExitAnimation()
                }
            }

            override fun onSlide(p0: View, p1: Float) {
                // slideOffset runs from 0 at collapsed to -1 at hidden. Below -0.7 the sheet is
                // more than 70% of the way out, so it is hidden and closed at once. When
                // onStateChanged later reports HIDDEN, the exit guard keeps that second exit call
                // from doing anything.
                if (p1 < -0.7) {
                    behavior.setState(BottomSheetBehavior.STATE_HIDDEN)
                    doExitAnimation()
                }
            }

        })
    }

    /**
     * Returns without building anything if the fragment has no context. The list, the footer and
     * the DataLoader must exist before startRefresh, because its callbacks use the adapter and the
     * footer.
     */
    private fun setupView() {
        var mContext = context ?: return
        commentListAdapter = CommentListAdapter(mContext, mCommentList)
        mFooterView = CommentFooterView(mContext)
        commentListAdapter.addFooterView(mFooterView)
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        rootView.findViewById<RecyclerView>(R.id.rv_comment_list).layoutManager = linearLayoutManager
        rootView.findViewById<RecyclerView>(R.id.rv_comment_list).adapter = commentListAdapter
        mDataLoader = DataLoader.create(rootView.findViewById(R.id.rv_comment_list), this)
        (rootView.findViewById<RecyclerView>(R.id.rv_comment_list).itemAnimator as? SimpleItemAnimator)
            ?.setSupportsChangeAnimations(false)
        rootView.findViewById<LoadDataLayout>(R.id.comment_load_data)?.setBackgroundColor(Color.WHITE);
        // The loading layer stays in LOADING until the first response sets SUCCESS, EMPTY or
        // NETWORK_FAILED.
        rootView.findViewById<LoadDataLayout>(R.id.comment_load_data).setState(LoadDataState.LOADING)
        // Retry shows LOADING again and repeats the first-page request with the same arguments.
        rootView.findViewById<LoadDataLayout>(R.id.comment_load_data)?.setRetryClickCallback {
            rootView.findViewById<LoadDataLayout>(R.id.comment_load_data).setState(LoadDataState.LOADING)
            startRefresh()
        }
        rootView.findViewById<LinearLayout>(R.id.view).setOnClickListener {
            doExitAnimation()
        }

        rootView.findViewById<FCImageView>(R.id.iv_close).setOnClickListener {
            doExitAnimation()
        }

        startRefresh()

        commentListAdapter.setMoreClickListener(this)
        // A missing or inactive card only shows a toast. Otherwise the input is set to top-level
        // mode and opened with the saved draft, going through login first when needed. Interaction
        // 3291 is logged in both branches.
        rootView.findViewById<LinearLayout>(R.id.rl_comment_new).setOnClickListener {
            var cardEntity = this.cardEntity
            if (cardEntity == null || !cardEntity!!.isActive) {
                context?.let {
                    UniversalToast.makeText(
                        it,
                        R.string.verify_failed_toast
                    ).showToast()
                }
            } else {
                mCommentType = TYPE_COMMENT
                if (!PassportManager.isLogin()) {
                    PassportManager.login(CommentListFragmentOpenInputAfterLogin(this), null, CommentUtils.getCommentTitle(), false, null)
                } else {
                    showInputComment("", draftContent?:"")
                }
                FortuneCatUbcUtils.mInstance.ubcEventClk(
                    FortuneCatUbcUtils.mInstance.switchContentPage(mType),
                    "commentdetail", "cominput")
            }
            FortuneCatUbcUtils.mInstance.ubcInteraction(
                "3291",
                FortuneCatUbcUtils.mInstance.switchContentPage(mType),
                "cominput", this.cardEntity?.cardID)

        }
    }

    /**
     * onSure uses mCommentType, so the caller must set it before opening. Non-empty text is
     * published and clears the draft. Empty text publishes nothing but still logs 3292. Cancel
     * keeps the typed text as the draft for the next opening.
     */
    internal fun showInputComment(userName: String?, content: String) {
        CommentInputFragment.show(
            activity,
            mCommentType, userName, content, true, object : CommentInputFragment.OnCommentListener {
                override fun onSure(comment: String) {
                    if (!TextUtils.isEmpty(comment)) {
                        if (mCommentType == TYPE_COMMENT) {
                            publishComment(comment)
                        } else {
                            publishReply(comment)
                        }
                        draftContent = ""
                    }
                    FortuneCatUbcUtils.mInstance.ubcInteraction(
                        "3292",
                        FortuneCatUbcUtils.mInstance.switchContentPage(mType), "commentsendbtn", cardEntity?.cardID
                    )
                }

                override fun onCancel(comment: String) {
                    draftContent = comment
                }

                override fun toLogin(comment: String) {
                }
            }
        )
    }

    /**
     * A single draft is shared by the top-level input and the reply input.
     */
    var draftContent : String? = null

    /**
     * Marks the next result as an append. If a request is already running, nothing more is sent;
     * otherwise the footer shows loading and the next page is requested.
     */
    override fun startLoadNext() {
        isLoadNext = true
        if (mDataLoader.isLoading) {
            return
        }
        mDataLoader.isLoading = true
        mFooterView.loading()
        loadNext()
    }

    /**
     * Requests 10 comments with an empty cursor and the optional commentId. The top comment is
     * kept. A non-empty list puts its first items into repreatList, up to COMMENT_MAX_LENGTH (10
     * items give 3, 2 give 2). An empty list with a top comment gets that comment added, so the
     * page is not empty.
     */
    private fun startRefresh() {
        mDataLoader.isLoading = true
        FCHttpRequestUtility.reqCommentList(mCardId, mType, mTitle, "",
            10, mCommentId, { response: CommentListResult, _: Boolean ->
                mTopComment = response.data.topComment
                if (!ArrayUtils.isEmpty(response.data.list)) {
                    val length = Math.min(response.data.list.size, COMMENT_MAX_LENGTH)
                    repreatList = response.data.list.subList(0, length)
                } else {
                    mTopComment?.let {
                        response.data.list.add(
                            it
                        )
                    }
                }
                if (mTopComment != null) {
                    // repreatList is a subList view of response.data.list. Inserting the top
                    // comment at the view's index 0 therefore also puts it at the head of the
                    // response list that is about to be shown.
                    repreatList?.add(0, mTopComment!!)
                }
                onReqCommentDetailSuccess(response.data)
            },
            { _: ErrorInfo ->
                mDataLoader.isLoading = false
                rootView.findViewById<LoadDataLayout>(R.id.comment_load_data).setState(LoadDataState.NETWORK_FAILED)
            })
        // Runs as soon as the request is sent, not when it returns. The first-page result is then
        // treated as a prepend, and the footer stays hidden until paging starts.
        mFooterView.gone()
        isLoadNext = false
    }

    /**
     * Sends the mBase cursor and repreatList but no commentId. A failure clears the busy flag and
     * leaves the footer in its loading look, so the next scroll can try again.
     */
    private fun loadNext() {
        FCHttpRequestUtility.reqCommentList(mCardId, mType, mTitle, mBase, 10, null,
            { data: CommentListResult, _: Boolean ->
                onReqCommentDetailSuccess(data.data)
            },
            { _: ErrorInfo ->
                mDataLoader.isLoading = false
                mFooterView.loading()
            }, repreatList)
    }

    /**
     * Shared by the first page and later pages. An empty first page shows EMPTY and hides the
     * list. An empty later page keeps what is already shown. When hasMore is false, paging stops
     * and the footer shows its complete state.
     */
    private fun onReqCommentDetailSuccess(data: CommentListResult.Data) {
        mDataLoader.isLoading = false
        hasMore = data.hasMore
        mBase = data.base

        if (ArrayUtils.isEmpty(data.list) && !isLoadNext) {
            rootView.findViewById<LoadDataLayout>(R.id.comment_load_data).setState(LoadDataState.EMPTY)
            rootView.findViewById<RecyclerView>(R.id.rv_comment_list).visibility = View.GONE
        } else {
            rootView.findViewById<RecyclerView>(R.id.rv_comment_list).visibility = View.VISIBLE
            rootView.findViewById<LoadDataLayout>(R.id.comment_load_data).setState(LoadDataState.SUCCESS)
        }

        if (isLoadNext) {
            commentListAdapter.addDataToBottom(data.list)
        } else {
            commentListAdapter.addDataToTop(data.list)
        }
        mDataLoader.setCanLoadNext(hasMore)
        if (!hasMore) {
            mFooterView.complete()
        }
    }

    override fun onClickAvatar(userEntity: UserEntity?) {
        context?.let {
            it.startUserCenterActivity(userEntity)
        }
        FortuneCatUbcUtils.mInstance.ubcEventClk(
            FortuneCatUbcUtils.mInstance.switchContentPage(mType),
            "commentdetail", "portrait")
    }

    /**
     * True when the tapped item sits in a parent's subComments. Like, reply and delete then locate
     * it through commentParentId instead of a top-level index.
     */
    private var mThirdReply: Boolean = false

    /**
     * Without login, only the login prompt opens. The analytics read isLike after
     * requestCommentLike. When doLikeResult has already updated this same entity, true logs
     * likesuc/3293 and false logs likecancel/3294.
     */
    override fun onCommentLike(position: Int, commentEntity: CommentEntity, isThirdReply: Boolean) {
        if (!PassportManager.isLogin()) {
            PassportManager.login(null, null, CommentUtils.getCommentTitle(), false, null)
            return
        }
        mCurrentComment = commentEntity
        mThirdReply = isThirdReply

        requestCommentLike(commentEntity, position)
        if (!commentEntity.isLike) {
            FortuneCatUbcUtils.mInstance.ubcEventClk(
                FortuneCatUbcUtils.mInstance.switchContentPage(mType),
                "commentdetail", "likecancel"
            )
        } else {
            FortuneCatUbcUtils.mInstance.ubcEventClk(
                FortuneCatUbcUtils.mInstance.switchContentPage(mType),
                "commentdetail", "likesuc"
            )
        }
        FortuneCatUbcUtils.mInstance.ubcInteraction(
            if (!commentEntity.isLike) "3294" else "3293",
            FortuneCatUbcUtils.mInstance.switchContentPage(mType), if (commentEntity.isLike) "like" else "likecancel", commentEntity.cardId)
    }

    private var mCurrentComment: CommentEntity? = null

    /**
     * Type, target and sub-item flag are stored before login, so that the input opened after
     * login, and the later publishReply, see the tapped comment. The input is prefilled with the
     * saved draft and shows the replied user's name.
     */
    override fun onCommentReply(commentEntity: CommentEntity, isThirdReply: Boolean) {
        mCommentType = TYPE_REPLY
        mCurrentComment = commentEntity
        mThirdReply = isThirdReply
        if (!PassportManager.isLogin()) {
            PassportManager.login({ isSuccess: Boolean ->
                if (isSuccess) {
                    showInputComment(commentEntity.user?.name, draftContent?:"")
                }
            }, null, CommentUtils.getCommentTitle(), false, null)
        } else {
            showInputComment(commentEntity.user?.name, draftContent?:"")
        }
        FortuneCatUbcUtils.mInstance.ubcEventClk(
            FortuneCatUbcUtils.mInstance.switchContentPage(mType),
            "commentdetail", "cominput")
        FortuneCatUbcUtils.mInstance.ubcInteraction(
            "3291",
            FortuneCatUbcUtils.mInstance.switchContentPage(mType), "cominput", cardEntity?.cardID
        )
    }

    /**
     * Chooses between publishComment and publishReply when the input is confirmed. The new-comment
     * button and onCommentReply each set it before opening.
     */
    private var mCommentType = TYPE_COMMENT

    /**
     * Requires login, then stores the target for the delete or report that follows and opens the
     * options sheet.
     */
    override fun onCommentMore(commentEntity: CommentEntity, isThirdReply: Boolean) {
        if (!PassportManager.isLogin()) {
            PassportManager.login(null, null, CommentUtils.getCommentTitle(), false, null)
            return
        }
        mThirdReply = isThirdReply
        mCurrentComment = commentEntity
        showMoreDialog(commentEntity)
    }

    /**
     * Both option lists have two entries with the same first entry. The second entry differs
     * depending on whether CommentUtils.isCommentSelf accepts the comment. The item listener
     * receives the comment, this fragment and the dialog it should act on.
     */
    private fun showMoreDialog(commentEntity: CommentEntity) {
        var strings = arrayListOf<String>()
        if (CommentUtils.isCommentSelf(commentEntity)) {
            strings.add("复制")
            strings.add("删除")
        } else {
            strings.add("复制")
            strings.add("举报该评论")
        }
        var mContext = context ?: return
        var mAppBottomSheetDialog = AppBottomSheetDialog(mContext, strings)
        mAppBottomSheetDialog.setOnItemClickListener(CommentListFragmentMoreItemClickListener(commentEntity, this, mAppBottomSheetDialog))
        mAppBottomSheetDialog.window?.setDimAmount(0.4f)
        mAppBottomSheetDialog.show()
    }

    /**
     * Shows a report sheet built from the R.array.comment_reports strings; the listener receives
     * the context, this fragment and the comment. Nothing is shown without a context.
     */
    internal fun showReportDialog(commentEntity: CommentEntity) {
        context?.let {
            var reportCallback = CommentListFragmentReportItemClickListener(it, this, commentEntity)
            val reportValues = it.resources.getStringArray(R.array.comment_reports)
            val dialog = ReportBottomSheetDailog(it, reportCallback, reportValues)
            dialog.show()
        }
    }

    /**
     * isFastClick drops repeated taps, so rapid taps do not load the same sub-page twice.
     */
    override fun onSubCommentMore(position: Int, commentId: String, base: String) {
        if (!isFastClick()) {
            requestCommentSubList(position, commentId, base)
        }
    }

    /**
     * Asks for 5 more sub-comments after the given cursor. A non-empty result is appended to the
     * row at position, that row gets the load-more tip, and the row's cursor moves to the new
     * base. An empty result or a position now out of range changes nothing.
     */
    private fun requestCommentSubList(
        position: Int, commentId: String,
        base: String) {
        FCHttpRequestUtility.reqCommentSubList(mCardId, mType, mTitle, commentId,
            base, 5, { response: CommentListResult, _: Boolean ->
                var commentList = response.data.list
                if (!ArrayUtils.isEmpty(commentList)) {
                    val commentEntity = commentListAdapter.data.getOrNull(position)
                    commentEntity?.subComments?.addAll(commentList)
                    commentEntity?.subCommentsTips = context?.let {
                        it.resources?.getString(R.string.comment_load_more)
                    }
                    commentEntity?.subBase = response.data.base
                    commentListAdapter.notifyDataSetChanged()
                }
            },
            CommentListFragmentIgnoreSubListFailure)
    }

    /**
     * COMMENT_MAX_LENGTH caps how many first-page comments go into repreatList. TYPE_DEL marks the
     * count event sent after a delete.
     */
    companion object {
        const val TYPE_COMMENT = 0
        const val TYPE_REPLY = 1
        const val TYPE_ADD = 2
        const val TYPE_DEL = 3
        const val COMMENT_MAX_LENGTH = 3
    }

    /**
     * Finds the liked entity. A top-level item comes straight from position. A sub-item is found
     * by scanning for the parent whose id equals mCurrentComment.commentParentId and indexing its
     * subComments, and then the parent's row is the one refreshed. The like count moves by one: 4
     * becomes 5 on a like and 3 on an unlike. A null count becomes 0.
     */
    internal fun doLikeResult(position: Int, operation: Boolean) {
        var commentEntity : CommentEntity?= null
        var commentIndex = 0
        var parentComment : CommentEntity?= null
        if (mThirdReply) {
            commentListAdapter.data.forEachIndexed { index, comment ->
                if (comment.commentId == (mCurrentComment?.commentParentId)) {
                    parentComment = comment
                    commentEntity = comment.subComments?.getOrNull(position)
                    commentIndex = index
                }
            }
        } else {
            commentEntity = commentListAdapter.data.getOrNull(position)
            commentIndex = position
        }
        if (operation) {
            commentEntity?.let {
                it.likeNum = it.likeNum?.plus(1)?:0
            }
        } else {
            commentEntity?.let {
                it.likeNum = it.likeNum?.minus(1)?:0
            }
        }
        commentEntity?.isLike = operation
        // Writes the updated entity back into the same slot of the parent's subComments before the
        // row is redrawn.
        if (mThirdReply) {
            (parentComment?.subComments)?.let {
                commentEntity?.let {item ->
                    it[position] = item
                }
            }
        }
        commentListAdapter.notifyItemChanged(commentIndex)
    }

    /**
     * The operation is the opposite of the current isLike. While an earlier like request for this
     * entity is still running, the tap does nothing. Otherwise the in-flight flag is set and the
     * list is updated at once, before the server answers.
     */
    private fun requestCommentLike(commentEntity: CommentEntity, position: Int) {
        val operation = if (commentEntity.isLike) {
            false
        } else {
            true
        }
        if (!commentEntity.isDoingLikeRequest) {
            FCHttpRequestUtility.reqCommentLike(mCardId, mType, mTitle, commentEntity.commentId?:"",
                operation, CommentListFragmentLikeSuccessHandler(commentEntity),
                CommentListFragmentLikeFailureRevert(commentEntity, this, position, operation))
            commentEntity.isDoingLikeRequest = true
            doLikeResult(position, operation)
        }
    }

    /**
     * An empty parent id makes this a top-level comment. A returned id already in the list only
     * shows the repeat toast. A new id inserts the comment at index 0, raises the count, posts the
     * comment and count events, and scrolls to the top. Any exception in the handler is only
     * printed.
     */
    private fun publishComment(content: String) {
        FCHttpRequestUtility.reqCommentReply(mCardId, mType, mTitle, "", content,
            { data: CommentReplyResult.Data ->
                try {
                    if (!TextUtils.isEmpty(data.commentId)) {
                        rootView.findViewById<LoadDataLayout>(R.id.comment_load_data)?.setState(LoadDataState.SUCCESS)
                        rootView.findViewById<RecyclerView>(R.id.rv_comment_list)?.visibility = View.VISIBLE
                        var commentEntityList = commentListAdapter.data

                        if (!ArrayUtils.isEmpty(commentEntityList)) {
                            for (item in commentEntityList) {
                                if (item.commentId == data.commentId) {
                                    CommentUtils.showToast(R.string.comment_repeat)
                                    return@reqCommentReply
                                }
                            }
                        }
                        CommentUtils.showToast(R.string.comment_publish_success)
                        var commentEntity = CommentListBuild.buildComment(content, data.commentId, "")
                        commentListAdapter.data.add(0, commentEntity)
                        commentListAdapter.notifyDataSetChanged()
                        mCommentCount++
                        EventBus.getDefault().post(UpdateCommentEvent(commentEntity, mCardId))
                        EventBus.getDefault().post(UpdateCommentCountEvent(mCommentCount, mCardId))
                        view?.findViewById<RecyclerView>(R.id.rv_comment_list)?.smoothScrollToPosition(0)
                    } else {
                        CommentUtils.showToast(R.string.comment_publish_failed)
                    }
                } catch (e : Exception) {
                    e.printStackTrace()
                }
            }, CommentListFragmentPublishFailureToast
        )
    }

    /**
     * Target and sub-item flag are copied before the request, so a tap made while it runs cannot
     * move the reply. Nothing is sent without a target id. The reply goes to the head of the
     * subComments of the matching row: the target's parent for a sub-item, otherwise the target
     * itself.
     */
    private fun publishReply(content: String) {
        val currentComment = mCurrentComment
        val thirdReply = mThirdReply
        currentComment?.commentId?.let {
            FCHttpRequestUtility.reqCommentReply(mCardId, mType, mTitle, it, content,
                { data: CommentReplyResult.Data ->
                    if (!TextUtils.isEmpty(data.commentId)) {
                        var commentEntityList = commentListAdapter.data
                        var commentEntity : CommentEntity
                        if (thirdReply) {
                            commentEntity = CommentListBuild.buildCommentReply(content, data.commentId, currentComment, currentComment.user?.userID, currentComment.commentParentId)
                        } else {
                            commentEntity = CommentListBuild.buildComment(content, data.commentId, currentComment.commentId)
                        }
                        var commentIndex = 0
                        CommentUtils.showToast(R.string.comment_publish_success)
                        // Every row visited gets an empty subComments list if it had none, so the
                        // insert below always has a list to add to.
                        commentEntityList.forEachIndexed { index, comment ->
                            if (comment.subComments == null) {
                                comment.subComments = arrayListOf()
                            }
                            if (thirdReply) {
                                if (comment.commentId == (currentComment.commentParentId)){
                                    commentIndex = index
                                    comment.subComments?.add(0, commentEntity)
                                    comment.subCommentsNum++
                                }
                            } else {
                                if (comment.commentId == it) {
                                    comment.subComments?.add(0, commentEntity)
                                    comment.subCommentsNum++
                                    commentIndex = index
                                }
                            }
                        }
                        mCommentCount++
                        EventBus.getDefault().post(UpdateCommentCountEvent(mCommentCount, mCardId))
                        // commentIndex stays 0 if no row matched, so row 0 is refreshed in that
                        // case.
                        commentListAdapter.notifyItemChanged(commentIndex)
                    } else {
                        CommentUtils.showToast(R.string.comment_publish_failed)
                    }
                }, CommentListFragmentReplyFailureToast)
        }
    }

    /**
     * Runs only when errorCode is 0. A sub-item is removed from its parent's subComments and the
     * parent's sub count drops by one. A top-level comment is removed from the list. An empty list
     * then shows the EMPTY state.
     */
    private fun requestCommentDelete(commentEntity: CommentEntity) {
        var commentIndex = 0
        val thirdReply = mThirdReply
        commentEntity.commentId?.let {
            FCHttpRequestUtility.reqCommentDelete(mCardId, mType, mTitle, it, {
                if (it.errorCode == 0) {
                    context?.resources?.let{
                        CommentUtils.showToast(it.getString(R.string.delete_success))
                    }
                    var commentList = commentListAdapter.data
                    if (thirdReply) {
                        commentList.forEachIndexed { index, comment ->
                            if (comment.commentId == commentEntity.commentParentId) {
                                commentIndex = index
                                if (!ArrayUtils.isEmpty(comment.subComments)) {
                                    comment.subComments?.remove(commentEntity)
                                    comment.subCommentsNum--
                                }
                            }
                        }
                        commentListAdapter.notifyItemChanged(commentIndex)
                    }
                    else {
                        commentListAdapter.data.remove(commentEntity)
                        commentListAdapter.notifyDataSetChanged()
                    }

                    if (commentListAdapter.data.size == 0) {
                        rootView.findViewById<RecyclerView>(R.id.rv_comment_list).visibility = View.GONE
                        rootView.findViewById<LoadDataLayout>(R.id.comment_load_data).setState(LoadDataState.EMPTY)
                    }

                    // Removes the comment and all its replies from the count, so a comment with 3
                    // sub-comments lowers it by 4.
                    mCommentCount -= (commentEntity.subCommentsNum + 1)
                    EventBus.getDefault().post(UpdateCommentEvent(commentEntity, mCardId, true))
                    EventBus.getDefault().post(UpdateCommentCountEvent(mCommentCount, mCardId, TYPE_DEL))
                }
            }, CommentListFragmentIgnoreDeleteFailure)
        }
    }

    /**
     * Sends the chosen reason code; success only shows a toast.
     */
    internal fun requestCommentReport(commentEntity: CommentEntity, reason: Int) {
        commentEntity.commentId?.let {
            FCHttpRequestUtility.reqCommentReport(mCardId, mType, mTitle, it, reason, {
                context?.resources?.let{
                    CommentUtils.showToast(it.getString(R.string.report_success))
                }
            }, CommentListFragmentIgnoreReportFailure)
        }
    }

    /**
     * The button wired as mCancelListener carries the confirm label and runs the delete; the other
     * button carries the cancel label. A tap outside does not close the dialog, and no dialog
     * appears without an activity.
     */
    internal fun deleteCommentDialog(commentEntity: CommentEntity) {
        val params = AppDialog.AppDialogParams()
        params.mBtnCount = 2
        params.mCancelText = getString(R.string.comment_delete_confirm)
        params.mDoNowText = getString(R.string.cancel)
        params.mTitle = getString(R.string.comment_delete_content)
        // Falls back to color 0 when there is no context.
        params.mCancelTextColor = context?.getColor(R.color.color_CCAA8B)?:0
        params.mDoNowTextColor = context?.getColor(R.color.color_000000)?:0
        params.mCancelListener = View.OnClickListener {
            requestCommentDelete(commentEntity)
        }
        var appDialog =
            activity?.let { AppDialog.Builder(it).create(params) }
        appDialog?.setCanceledOnTouchOutside(false)
        appDialog?.show()
    }

}
