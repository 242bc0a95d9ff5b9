/*
 * Shows a list of reply comments as rows built from one layout, each with an avatar, name, text,
 * time, like icon and count, and a divider. The RecyclerAdapter base asks for the count, creates
 * holders, and then binds each position. Each holder looks up its views once, and binding fills
 * them from the comment at that position. Clicks on the name, avatar, like area, more button and
 * row go to the OnClickCommentListener, with true as the last argument. The listener is read when
 * the click happens, so it can be set after rows are bound.
 */
package com.baidu.fortunecat.ui.comment.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.adapter.RecyclerAdapter
import com.baidu.fortunecat.model.CommentEntity
import com.baidu.fortunecat.ui.comment.CommentUtils
import com.baidu.fortunecat.ui.comment.view.EllipsizeTextView
import com.baidu.fortunecat.ui.my.avatar.FCUserAvatarView
import com.baidu.fortunecat.ui.my.avatar.UserAvatarBaiJiaTagSizeType
import com.baidu.fortunecat.utils.extensions.imageResource
import com.baidu.fortunecat.utils.extensions.timestampToReadableTimeString

/**
 * commentList is kept as passed in, and getData returns that same list, so changes to it appear
 * only after the adapter rebinds.
 */
class ReplyCommentAdapter(context: Context, private var commentList: List<CommentEntity>) : RecyclerAdapter() {
    private var mContext: Context = context
    internal var listener: CommentListAdapter.OnClickCommentListener? = null
    var context: Context = mContext
    /**
     * The reply label is read from resources once, when the adapter is built.
     */
    private var replyText = mContext.resources.getString(R.string.comment_reply)
    private var onClickListener: View.OnClickListener? = null

    override fun getInnerItemCount(): Int {
        return commentList?.size ?: 0
    }

    /**
     * Every row reports type 0, so any recycled holder can be rebound to any position.
     */
    override fun getInnerViewType(position: Int): Int {
        return 0
    }

    override fun onCreateInnerViewHolder(parent: ViewGroup, viewType: Int): RecyclerAdapter.RecyclerViewHolder {
        val rootView: View
        rootView = LayoutInflater.from(mContext).inflate(R.layout.comment_item, parent, false)
        return CommentItemListHolder(mContext, rootView)
    }

    fun getData() = commentList


    override fun onBindInnerViewHolder(holder: RecyclerAdapter.RecyclerViewHolder, position: Int) {
        // A position outside 0 to size minus 1 returns early and leaves the holder's old content
        // in place.
        if (position < 0 || position >= commentList?.size ?: 0) {
            return
        }

        val comment: CommentEntity? = commentList?.getOrNull(position)
        val commentItemListHolder = holder as CommentItemListHolder
        if (comment != null) {
            commentItemListHolder.mContent.setCommentData(comment, 4)
        }
        commentItemListHolder.mAvatar.userEntity = comment?.user
        commentItemListHolder.mAvatar.userAvatarSize = UserAvatarBaiJiaTagSizeType.NORMAL
        commentItemListHolder.mTime.text = comment?.publishDate?.timestampToReadableTimeString()

        // An empty or missing name clears the name text, so a recycled row shows no earlier name.
        if (!TextUtils.isEmpty(comment?.user?.name)) {
            commentItemListHolder.mName.text = comment?.user?.name
        } else {
            commentItemListHolder.mName.text = ""
        }
        // Both branches set an icon, so a recycled row never keeps the previous comment's like
        // state.
        comment?.run {
            if (this.isLike) {
                commentItemListHolder.mCommentLike.imageResource = R.mipmap.comment_like
            } else {
                commentItemListHolder.mCommentLike.imageResource = R.mipmap.comment_unlike
            }
        }
        // When likeNum is 0 the count is INVISIBLE, not GONE, so it keeps its space and the row
        // layout does not shift. For example, 0 hides the count, while 5 shows the text from
        // CommentUtils.getLikeNumberStr.
        comment?.run {
            if (this.likeNum > 0) {
                commentItemListHolder.mCommentLikeNumber.visibility = View.VISIBLE
                commentItemListHolder.mCommentLikeNumber.text = CommentUtils.getLikeNumberStr(this.likeNum)
            } else {
                commentItemListHolder.mCommentLikeNumber.visibility = View.INVISIBLE
            }
        }
        // Each click lambda captures this bind's comment and position, and a new bind replaces
        // them, so a click reports the item last bound to the row.
        commentItemListHolder.mName.setOnClickListener {
            listener?.onClickAvatar(comment?.user)
        }
        commentItemListHolder.mAvatar.setOnClickListener {
            listener?.onClickAvatar(comment?.user)

        }

        // 二级评论-点赞
        commentItemListHolder.mCommentWrapper.setOnClickListener {
            comment?.run {
                // The position sent is the one from bind time. If the list changes and the row is
                // not rebound, it can point to a different index.
                listener?.onCommentLike(position, this, true)
            }
        }
        // 二级评论-更多
        commentItemListHolder.mCommentMore.setOnClickListener {
            comment?.run {
                listener?.onCommentMore(comment, true)
            }

        }
        // 二级评论-回复
        commentItemListHolder.mRoot.setOnClickListener {
            comment?.run {
                listener?.onCommentReply(comment, true)
            }
        }
        // 如果最后一条分割线不显示
        if (position == commentList?.size!! - 1) {
            commentItemListHolder.viewDivide?.visibility = View.GONE
        } else {
            commentItemListHolder.viewDivide?.visibility = View.VISIBLE
        }
    }


    fun setOnClickListener(listener: View.OnClickListener) {
        onClickListener = listener
    }


    fun setOnCommentClickListener(listener: CommentListAdapter.OnClickCommentListener) {
        this.listener = listener
    }

    /**
     * Views are found once per inflated row in init. Binding then reuses these references instead
     * of searching the view tree again.
     */
    inner class CommentItemListHolder(context: Context, inputView: View) : RecyclerAdapter.RecyclerViewHolder(inputView) {
        var mAvatar: FCUserAvatarView
        var mName: TextView
        var mContent: EllipsizeTextView
        var mTime: TextView
        var mCommentLike: ImageView
        var mCommentLikeNumber: TextView
        var mCommentMore: ImageView
        var mRoot: LinearLayout
        var mCommentWrapper : LinearLayout
        /**
         * The divider is nullable and is always reached through safe calls, so a layout without
         * view_divide does not crash binding.
         */
        var viewDivide: View? = null

        init {
            mAvatar = inputView.findViewById(R.id.comment_avatar)
            mName = inputView.findViewById(R.id.comment_name)
            mContent = inputView.findViewById(R.id.comment_content)
            mTime = inputView.findViewById(R.id.comment_time)
            mCommentLike = inputView.findViewById(R.id.comment_like)
            mCommentMore = inputView.findViewById(R.id.comment_more)
            mRoot = inputView.findViewById(R.id.ll_reply)
            mCommentWrapper = inputView.findViewById(R.id.comment_like_wrapper)
            viewDivide = inputView.findViewById(R.id.view_divide)
            mCommentLikeNumber = inputView.findViewById(R.id.comment_like_num)
        }
    }


}
