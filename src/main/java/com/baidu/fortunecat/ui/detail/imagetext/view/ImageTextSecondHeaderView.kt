/*
 * Shows the comment section under an image-text detail page and carries out every comment action
 * against the server: posting comments and replies, liking, deleting, reporting, and paging
 * top-level comments and nested replies. setCommentData has to run first, because most request
 * helpers return without doing anything until a card id and title are stored. Adapter callbacks
 * record the tapped comment and whether it is a nested reply in mCurrentComment and mThirdReply,
 * and the publish, like and delete paths then read these fields. Server results are applied by
 * changing the adapter's list in place and notifying it. Comment count changes are posted as
 * UpdateCommentCountEvent on EventBus.
 */
package com.baidu.fortunecat.ui.detail.imagetext.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.fragment.app.FragmentActivity

import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortunecat.FortuneCatApplication
import com.baidu.fortunecat.R
import com.baidu.fortunecat.bean.CommentListResult
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqCommentDelete
import com.baidu.fortunecat.core.base.reqCommentLike
import com.baidu.fortunecat.core.base.reqCommentList
import com.baidu.fortunecat.core.base.reqCommentReply
import com.baidu.fortunecat.core.base.reqCommentReport
import com.baidu.fortunecat.core.base.reqCommentSubList
import com.baidu.fortunecat.core.presenter.ReportType
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.model.CommentEntity
import com.baidu.fortunecat.model.UserEntity
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.share.ReportBottomSheetDailog
import com.baidu.fortunecat.share.ReportItemClickListener
import com.baidu.fortunecat.ui.isFastClick
import com.baidu.fortunecat.ui.startFeedback
import com.baidu.fortunecat.ui.startUserCenterActivity
import com.baidu.fortunecat.ui.comment.CommentListBuild
import com.baidu.fortunecat.ui.comment.CommentUtils
import com.baidu.fortunecat.ui.comment.adapter.CommentListAdapter
import com.baidu.fortunecat.ui.comment.event.UpdateCommentCountEvent
import com.baidu.fortunecat.utils.ArrayUtils
import com.baidu.fortunecat.utils.dialog.AppBottomSheetDialog
import com.baidu.fortunecat.utils.dialog.AppDialog
import com.baidu.fortunecat.widget.CommentInputFragment

import kotlinx.android.synthetic.main.imagetext_second_header_layout.view.*

import org.greenrobot.eventbus.EventBus

class ImageTextSecondHeaderView : LinearLayout, CommentListAdapter.OnClickCommentListener {
    private var mTitle: String? = null
    private var mUid: String? = null
    /**
     * Content type sent with every request and used for the analytics page lookup. It stays 1
     * until setCommentData replaces it.
     */
    private var mType = 1
    private var mVerifyStatus: Int? = null
    /**
     * 0 makes the input sheet post a top-level comment. Any other value, null included, makes
     * onSure call publishReply. The input bar sets it to 0 and onCommentReply sets it to 1.
     */
    private var mCommentType: Int? = 0
    /**
     * Comment last tapped through like, more or reply. publishReply takes its id as the reply
     * target, and doLikeResult takes its parent id.
     */
    private var mCurrentComment: CommentEntity? = null
    /**
     * True when the tapped comment is a reply nested in a top-level entry's subComments rather
     * than a top-level entry itself.
     */
    private var mThirdReply: Boolean = false
    private var mCardId: String? = null
    /**
     * Paging cursor for the top-level list. setCommentData seeds it, and each page loaded by
     * requestComment replaces it with the base the server returns.
     */
    private var mBase: String? = null
    private var repreatList: List<CommentEntity>? = null
    var cardEntity: CardEntity? = null
    /**
     * Text kept when the input sheet is cancelled. It prefills the next sheet and is cleared after
     * a non-empty submit.
     */
    var draftContent: String? = null

    /**
     * Both constructors call setupViews, so the callbacks are wired whether the view is built in
     * code or inflated from XML.
     */
    constructor(context: Context) : super(context) {
        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupViews()
    }

    /**
     * The button in the cancel slot carries the delete-confirm label and colour and runs
     * requestCommentDelete. The do-now slot carries the cancel label and only closes the dialog.
     * Touching outside does not dismiss it.
     */
    internal fun deleteCommentDialog(commentEntity: CommentEntity) {
        val appDialogParams: AppDialog.AppDialogParams =
            AppDialog.AppDialogParams()
        appDialogParams.mBtnCount = 2
        appDialogParams.mCancelText = context.getString(R.string.comment_delete_confirm)
        appDialogParams.mDoNowText = context.getString(R.string.cancel)
        appDialogParams.mTitle = context.getString(R.string.comment_delete_content)
        appDialogParams.mCancelTextColor = context.getColor(R.color.color_CCAA8B)
        appDialogParams.mDoNowTextColor = context.getColor(R.color.color_000000)
        appDialogParams.mCancelListener = View.OnClickListener { requestCommentDelete(commentEntity) }
        val dialog: AppDialog = AppDialog.Builder(context).create(appDialogParams)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }


    /**
     * Applies a like or unlike locally. requestCommentLike calls it before the server answers, and
     * calls it again with the opposite value on failure. For a nested reply it finds the parent
     * whose commentId equals mCurrentComment's commentParentId, takes the reply at position inside
     * that parent's subComments, and refreshes the parent's row. Otherwise position indexes the
     * top-level list directly. Example: liking the top-level comment at position 2 with likeNum 5
     * gives likeNum 6 and isLike true, then refreshes row 2.
     */
    internal fun doLikeResult(position: Int, operation: Boolean) {
        var result: CommentEntity? = null
        var commentEntity: CommentEntity? = null
        var mPosition = position
        if (mThirdReply) {
            // Starts at 0, so row 0 is the one refreshed when no parent matches.
            mPosition = 0
            getCommentAdapter()?.data?.forEachIndexed { index, rsp ->
                if (rsp.commentId.equals(mCurrentComment?.commentParentId)) {
                    commentEntity = rsp
                    mPosition = index
                    result = rsp.subComments?.getOrNull(position)

                }
            }
        } else {
            result = getCommentAdapter()?.data?.getOrNull(mPosition)

        }
        if (operation) {
            result?.let {
                // Adds one to the count. A null count is stored as 0.
                it.likeNum = it.likeNum?.plus(1) ?: 0
            }
        } else {
            result?.let {
                it.likeNum = it.likeNum?.minus(1) ?: 0
            }
        }
        result?.let {
            it.isLike = operation
        }
        if (mThirdReply) {
            if (result != null) {
                // Writes the updated entity back into its slot in the parent's reply list.
                commentEntity?.subComments?.set(position, result!!)
            }
        }


        getCommentAdapter()?.notifyItemChanged(mPosition)
    }

    private fun getCommentAdapter(): CommentListAdapter? {
        return comment_temp.getCommentAdapter()
    }

    /**
     * Posts a top-level comment. A response with a non-empty commentId becomes a local entity,
     * adds one to the card's commentNum, posts the count event and goes to comment_temp through
     * updateCommentData. An empty commentId shows the failure toast. Nothing is sent while the
     * card id or title is unset.
     */
    private fun publishComment(content: String) {
        val cId = mCardId ?: return
        val cTitle = mTitle ?: return
        val base = ""
        FCHttpRequestUtility.reqCommentReply(cId, mType, cTitle, base, content, { result ->
            if (!TextUtils.isEmpty(result.commentId)) {
                CommentUtils.showToast(resources.getString(R.string.comment_publish_success))
                val comment = CommentListBuild.buildComment(content, result.commentId, "")
                cardEntity?.run {
                    commentNum = (commentNum ?: 0) + 1
                }
                EventBus.getDefault().post(UpdateCommentCountEvent(cardEntity?.commentNum, cId))
                updateCommentData(comment)
            } else {
                CommentUtils.showToast(resources.getString(R.string.comment_publish_failed))
            }
        }, {
            // Error code 50004 shows the server's own message. Any other error shows the generic
            // failure text.
            if (50004 == it.errorCode) {
                CommentUtils.showToast(it.errorMsg)
            } else {
                CommentUtils.showToast(
                    resources.getString(R.string.comment_publish_failed)
                )
            }
        })
    }

    /**
     * Sends a reply to mCurrentComment. The comment and the nested flag are copied into locals
     * before the request, so the callback uses the values from send time even if a later tap
     * changes the fields.
     */
    private fun publishReply(content: String) {
        val cId = mCardId ?: return
        val cTitle = mTitle ?: return
        val commentId = mCurrentComment?.commentId ?: return
        val currentComment = mCurrentComment
        val thirdReply = mThirdReply
        FCHttpRequestUtility.reqCommentReply(
            cId,
            mType,
            cTitle,
            commentId,
            content,
            {
                if (!TextUtils.isEmpty(it.commentId)) {
                    var result: CommentEntity
                    // A nested reply is built with the replied comment's author id and parent id.
                    // A direct reply is built with the replied comment's id as its parent.
                    result = if (thirdReply) {
                        CommentListBuild.buildCommentReply(
                            content,
                            it.commentId,
                            currentComment,
                            currentComment?.user?.userID,
                            currentComment?.commentParentId
                        )
                    } else {
                        CommentListBuild.buildComment(
                            content,
                            it.commentId,
                            currentComment?.commentId
                        )
                    }
                    CommentUtils.showToast(resources.getString(R.string.comment_publish_success))
                    var mPosition = 0
                    var list = getCommentAdapter()?.data

                    // Goes through every top-level entry and gives any null subComments an empty
                    // list. It prepends the new reply to the matching entry: for a nested reply,
                    // the entry whose id equals the replied comment's parent id; otherwise, the
                    // entry whose id equals commentId. It adds one to subCommentsNum and keeps
                    // that row index for the refresh, which defaults to 0.
                    list?.forEachIndexed { index, rsp ->
                        if (rsp.subComments == null) {
                            rsp.subComments = ArrayList()
                        }
                        if (thirdReply) {
                            if (rsp.commentId.equals(currentComment?.commentParentId)) {
                                mPosition = index
                                rsp.subComments?.add(0, result)
                                rsp.subCommentsNum = rsp.subCommentsNum + 1
                            }
                        } else if (rsp.commentId.equals(commentId)) {
                            mPosition = index
                            rsp.subComments?.add(0, result)
                            rsp.subCommentsNum = rsp.subCommentsNum + 1
                        }
                    }

                    cardEntity?.let {
                        // A reply also counts toward the card's total, so the count event below
                        // carries the new number.
                        it.commentNum = it.commentNum + 1
                    }
                    EventBus.getDefault().post(
                        UpdateCommentCountEvent(
                            cardEntity?.commentNum,
                            cId
                        )
                    )
                    getCommentAdapter()?.notifyItemChanged(mPosition)
                } else {
                    CommentUtils.showToast(resources.getString(R.string.comment_publish_failed))
                }
            },
            {
                // Error codes 50002 and 50004 show the server's own message. Any other error shows
                // the generic failure text.
                if (50002 == it.errorCode || 50004 == it.errorCode) {
                    CommentUtils.showToast(it.errorMsg)
                } else {
                    CommentUtils.showToast(
                        resources.getString(R.string.comment_publish_failed)
                    )
                }
            })
    }

    /**
     * Loads the next page of top-level comments, 10 at a time, from the mBase cursor and appends
     * them with loadCommentMore. It does nothing while mCardId is null, and failures are ignored.
     */
    private fun requestComment() {
        mCardId?.run {
            FCHttpRequestUtility.reqCommentList(
                this,
                mType,
                mTitle ?: "",
                mBase ?: "",
                10,
                null,
                { data, dataValid ->
                    comment_temp?.loadCommentMore(data.data.list, data.data.hasMore)
                    // The qualified this is needed because inside run, this refers to the card id
                    // string.
                    this@ImageTextSecondHeaderView.mBase = data.data.base
                },
                {}, repreatList
            )
        }

    }

    /**
     * On success it shows a toast and removes the comment locally. A nested reply is removed from
     * its parent's subComments, found by commentParentId, and subCommentsNum drops by one before
     * that row is refreshed. A top-level comment is removed from the list and the whole list is
     * refreshed. Failures are ignored.
     */
    private fun requestCommentDelete(commentEntity: CommentEntity) {
        val commentId = commentEntity.commentId ?: return
        var positon = 0
        val cId = mCardId ?: return
        val cTitle = mTitle ?: return
        val thirdReply = mThirdReply
        FCHttpRequestUtility.reqCommentDelete(cId, mType, cTitle, commentId, {
            FortuneCatApplication.getContext().resources.getString(R.string.delete_success)
                ?.run {
                    CommentUtils.showToast(this)
                }
            var list = getCommentAdapter()?.data
            if (thirdReply) {
                list?.forEachIndexed { index, rsp ->
                    if (rsp.commentId.equals(commentEntity.commentParentId)) {
                        positon = index
                        if (!ArrayUtils.isEmpty(rsp.subComments)) {
                            // Removal matches by equals against the entity passed in from the
                            // menu.
                            rsp.subComments?.remove(commentEntity)
                            rsp.subCommentsNum = rsp.subCommentsNum - 1
                        }
                    }

                }
                getCommentAdapter()?.notifyItemChanged(positon)
            } else {
                getCommentAdapter()?.data?.let {
                    it.remove(commentEntity)
                }
                getCommentAdapter()?.notifyDataSetChanged()
            }
            cardEntity?.run {
                // The deleted comment's replies leave the total too. Example: a count of 20 minus
                // a top-level comment with 3 replies gives 16.
                commentNum = (commentNum ?: 0) - 1 - commentEntity.subCommentsNum
            }
            EventBus.getDefault().post(
                UpdateCommentCountEvent(
                    cardEntity?.commentNum,
                    cId,
                    3
                )
            )
        }, {

        })
    }

    /**
     * Toggles a like optimistically. A tap is dropped while an earlier like request for the same
     * comment is still in flight. Otherwise the request is sent, the flag is set and the local
     * state flips at once.
     */
    private fun requestCommentLike(comment: CommentEntity, position: Int) {
        // Computed before doLikeResult flips isLike, so it is the state being requested.
        val operation = !comment.isLike
        val cId = mCardId ?: return
        val cTitle = mTitle ?: return
        if (comment.isDoingLikeRequest) {
            return
        }
        FCHttpRequestUtility.reqCommentLike(
            cId,
            mType,
            cTitle,
            comment.commentId ?: "",
            operation,
            {
                // The in-flight flag is cleared only when the response's errorCode is 0.
                if (it.errorCode == 0) {
                    comment.isDoingLikeRequest = false
                }
            },
            {
                // On failure the flag is cleared and the local toggle is undone. Error code 50001
                // also shows the server's message.
                if (50001 == it.errorCode) {
                    CommentUtils.showToast(it.errorMsg)
                }
                comment.isDoingLikeRequest = false
                doLikeResult(position, !operation)
            })
        comment.isDoingLikeRequest = true
        doLikeResult(position, operation)
    }

    /**
     * Sends a report with the chosen reason id. Success shows a toast, and failure is silent.
     */
    private fun requestCommentReport(commentEntity: CommentEntity, reason: Int) {
        val commentId = commentEntity.commentId ?: return
        val cId = mCardId ?: return
        val cTitle = mTitle ?: return
        FCHttpRequestUtility.reqCommentReport(cId, mType, cTitle, commentId, reason, {
            resources?.getString(R.string.report_success)?.run {
                CommentUtils.showToast(this)
            }
        }, {

        })
    }

    /**
     * Fetches up to 5 more replies for the top-level entry at position, starting from base. A
     * non-empty result is appended to that entry's subComments, the next cursor goes into subBase,
     * the tips text is set and the list is refreshed. An empty result changes nothing.
     */
    private fun requestCommentSubList(position: Int, commentId: String, base: String) {
        val cId = mCardId ?: return
        val cTitle = mTitle ?: return
        FCHttpRequestUtility.reqCommentSubList(
            cId,
            mType,
            cTitle,
            commentId,
            base,
            5,
            { reslut, _ ->
                val list = reslut.data.list
                if (!ArrayUtils.isEmpty(list)) {
                    val commentEntity = getCommentAdapter()?.data?.getOrNull(position)
                    commentEntity?.subComments?.addAll(list)
                    commentEntity?.subCommentsTips =
                        resources.getString(R.string.comment_load_more)
                    commentEntity?.subBase = reslut.data.base
                    getCommentAdapter()?.notifyDataSetChanged()
                }
            },
            {

            })
    }

    private fun setupViews() {
        // Inflating into this layout is what lets the synthetic comment_temp, header_divider and
        // recommend_title references resolve. The later calls depend on it running first.
        View.inflate(context, R.layout.imagetext_second_header_layout, this)

        // Refuses with a toast unless the card is active, which includes a null card. Otherwise it
        // switches to top-level mode and opens the input with the saved draft, signing in first if
        // needed. The analytics event is logged in every case.
        comment_temp?.onCommentInputClickCallback = {
            if (cardEntity?.isActive != true) {
                UniversalToast.makeText(context, R.string.verify_failed_toast)?.showToast()
            } else {
                mCommentType = 0
                if (!PassportManager.isLogin()) {
                    // The input opens only when sign-in succeeds.
                    PassportManager.login({
                        if (it) {
                            showInputComment("", draftContent ?: "")
                        }
                    }, null, CommentUtils.getCommentTitle())
                } else {
                    showInputComment("", draftContent ?: "")
                }
            }
            FortuneCatUbcUtils.mInstance.ubcInteraction(
                "3291",
                FortuneCatUbcUtils.mInstance.switchContentPage(mType), "cominput", mCardId
            )

        }

        comment_temp?.onCommentLoadMoreClickCallback = {
            requestComment()
        }
        // Registers this view to receive the adapter's avatar, like, more, reply and sub-list
        // callbacks.
        getCommentAdapter()?.setMoreClickListener(this)
    }

    /**
     * Opens the input sheet. The host context has to be a FragmentActivity, or null is passed on.
     * mCommentType is only ever assigned 0 or 1 in this class, so the !! holds.
     */
    internal fun showInputComment(userName: String?, content: String) {
        val activity = context as? FragmentActivity
        CommentInputFragment.show(
            activity, mCommentType!!, userName, content, true,
            object : CommentInputFragment.OnCommentListener {
                override fun onCancel(comment: String) {
                    draftContent = comment
                }

                // Empty text only logs analytics. Non-empty text checks again that the card is
                // active, then routes by mCommentType and clears the draft. An inactive card
                // returns before the analytics call.
                override fun onSure(comment: String) {
                    if (!TextUtils.isEmpty(comment)) {
                        if (cardEntity?.isActive != true) {
                            UniversalToast.makeText(context, R.string.verify_failed_toast)
                                ?.showToast()
                            return
                        }
                        if (mCommentType == null || mCommentType != 0) {
                            publishReply(comment)
                        } else {
                            publishComment(comment)
                        }
                        draftContent = ""
                    }
                    FortuneCatUbcUtils.mInstance.ubcInteraction(
                        "3292",
                        FortuneCatUbcUtils.mInstance.switchContentPage(mType), "commentsendbtn",
                        mCardId
                    )
                }

                override fun toLogin(comment: String) {

                }
            })
    }

    /**
     * Builds a two-item sheet. The first item always copies the content to the clipboard. The
     * second asks for delete confirmation on the user's own comment and opens the report sheet
     * otherwise. isCommentSelf is checked again on click, and any other position dismisses the
     * sheet.
     */
    private fun showMoreDialog(commentEntity: CommentEntity) {
        val list = ArrayList<String>()
        if (CommentUtils.isCommentSelf(commentEntity)) {
            list.add("复制")
            list.add("删除")
        } else {
            list.add("复制")
            list.add("举报该评论")
        }
        val dialog = AppBottomSheetDialog(context, list)
        dialog.setOnItemClickListener { position, s ->
            when (position) {
                0 -> {
                    commentEntity.content?.let {
                        CommentUtils.saveToClipBoard(it)
                    }
                }
                1 -> {
                    if (CommentUtils.isCommentSelf(commentEntity)) {
                        deleteCommentDialog(commentEntity)
                    } else {
                        showReportDialog(commentEntity)
                    }
                }
                else -> {
                    dialog.dismiss()
                }
            }
        }
        // Dims the screen behind the sheet to 40 percent.
        dialog.window?.setDimAmount(0.4f)
        dialog.show()
    }

    /**
     * When the ufo flag is set, feedback opens whatever the position. Otherwise positions 0 to 4
     * map in order to ReportType ids, and later positions send nothing. The mapping relies on the
     * entry order in comment_reports.
     */
    internal fun showReportDialog(commentEntity: CommentEntity) {
        val mItemClickListener = object : ReportItemClickListener {
            override fun onItemClick(position: Int, report: String, ufo: Boolean) {
                if (ufo) {
                    startFeedback(FortuneCatApplication.getContext())
                } else {
                    when (position) {
                        0 -> requestCommentReport(
                            commentEntity,
                            ReportType.REACTION.id
                        )

                        1 -> requestCommentReport(
                            commentEntity,
                            ReportType.SEXY.id
                        )

                        2 -> requestCommentReport(
                            commentEntity,
                            ReportType.REGION_ATTACK.id
                        )

                        3 -> requestCommentReport(
                            commentEntity,
                            ReportType.ADVERTISE.id
                        )

                        4 -> requestCommentReport(
                            commentEntity,
                            ReportType.ELSE.id
                        )

                        else -> null
                    }
                }

            }
        }
        val mDialog = ReportBottomSheetDailog(
            context,
            mItemClickListener,
            resources.getStringArray(R.array.comment_reports)
        )
        mDialog.show()
    }

    /**
     * Opens the tapped user's page and logs the avatar click.
     */
    override fun onClickAvatar(userEntity: UserEntity?) {
        context.startUserCenterActivity(userEntity)
        FortuneCatUbcUtils.mInstance
            .ubcEventClk(
                FortuneCatUbcUtils.mInstance.switchContentPage(mType),
                "commentdetail", "portrait"
            )
    }

    /**
     * A signed-out tap starts sign-in and is dropped rather than retried. The recorded comment and
     * nested flag are what doLikeResult reads. The analytics below read isLike after
     * requestCommentLike has run, so they reflect the state that call left on the entity.
     */
    override fun onCommentLike(
        position: Int,
        commentEntity: CommentEntity,
        isThirdReply: Boolean
    ) {
        if (!PassportManager.isLogin()) {
            PassportManager.login(null, null, CommentUtils.getCommentTitle())
            return
        }
        mCurrentComment = commentEntity
        mThirdReply = isThirdReply
        requestCommentLike(commentEntity, position)
        if (!commentEntity.isLike) {
            FortuneCatUbcUtils.mInstance
                .ubcEventClk(
                    FortuneCatUbcUtils.mInstance.switchContentPage(mType),
                    "commentdetail", "likecancel"
                )
        } else {
            FortuneCatUbcUtils.mInstance
                .ubcEventClk(
                    FortuneCatUbcUtils.mInstance.switchContentPage(mType),
                    "commentdetail", "likesuc"
                )
        }
        FortuneCatUbcUtils.mInstance.ubcInteraction(
            if (!commentEntity.isLike) "3294" else "3293",
            FortuneCatUbcUtils.mInstance.switchContentPage(mType),
            if (commentEntity.isLike) "like" else "likecancel",
            commentEntity.cardId
        )
    }

    /**
     * Requires sign-in, then records the comment and nested flag that the delete path uses before
     * showing the menu.
     */
    override fun onCommentMore(commentEntity: CommentEntity, isThirdReply: Boolean) {
        if (!PassportManager.isLogin()) {
            PassportManager.login(null, null, CommentUtils.getCommentTitle())
            return
        }
        mThirdReply = isThirdReply
        mCurrentComment = commentEntity
        showMoreDialog(commentEntity)
    }

    /**
     * Reply mode and the target are set before the sign-in check, so they are already in place
     * when the sign-in callback opens the input. Two analytics events are logged either way.
     */
    override fun onCommentReply(commentEntity: CommentEntity, isThirdReply: Boolean) {
        mCommentType = 1
        mCurrentComment = commentEntity
        mThirdReply = isThirdReply
        if (!PassportManager.isLogin()) {
            PassportManager.login({
                if (it) {
                    showInputComment(commentEntity.user?.name, draftContent ?: "")
                }
            }, null, CommentUtils.getCommentTitle())
        } else {
            showInputComment(commentEntity.user?.name, draftContent ?: "")
        }
        FortuneCatUbcUtils.mInstance
            .ubcEventClk(
                FortuneCatUbcUtils.mInstance.switchContentPage(mType),
                "commentdetail", "cominput"
            )
        FortuneCatUbcUtils.mInstance.ubcInteraction(
            "3291",
            FortuneCatUbcUtils.mInstance.switchContentPage(mType), "cominput",
            cardEntity?.cardID
        )

    }

    /**
     * Rapid repeat taps are dropped by isFastClick, so the same page is not requested twice.
     */
    override fun onSubCommentMore(position: Int, commentId: String, base: String) {
        if (isFastClick()) {
            return
        }
        requestCommentSubList(position, commentId, base)
    }

    /**
     * Has to be called before any comment action. A null title is stored as an empty string, so
     * the title checks in the request helpers pass. The list is replaced through
     * comment_temp.setData, and the content type is passed down.
     */
    fun setCommentData(
        data: CommentListResult.Data, mCardId: String?, title: String?, type: Int, uid: String?,
        verifyStatus: Int? = 0, base: String,
        list: List<CommentEntity>?
    ) {
        mTitle = title ?: ""
        mType = type
        this.mCardId = mCardId
        mUid = uid
        mVerifyStatus = verifyStatus
        mBase = base
        repreatList = list
        comment_temp?.setData(data.list, data.hasMore)
        comment_temp?.mContentType = mType
    }

    /**
     * GONE removes the divider and title from layout entirely instead of only hiding them.
     */
    fun showRecommendTitle(show: Boolean) {
        if (show) {
            header_divider?.visibility = View.VISIBLE
            recommend_title?.visibility = View.VISIBLE
        } else {
            header_divider?.visibility = View.GONE
            recommend_title?.visibility = View.GONE
        }

    }

    /**
     * Passes a locally built comment to comment_temp without a server round trip.
     */
    fun updateCommentData(commentEntity: CommentEntity) {
        comment_temp?.setCommentData(commentEntity)
    }

}
