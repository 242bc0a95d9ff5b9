/*
 * Binds a list of CommentEntity objects to RecyclerView rows. Each comment becomes a row showing
 * its avatar, name, text, time and like state, plus an optional nested list of replies, and an
 * empty-state row can stand in when there is no data. The list is held by reference and changed in
 * place by addDataToBottom and addDataToTop, each followed by a full notifyDataSetChanged. The
 * base adapter reads getInnerItemCount and getInnerViewType, creates holders by type and fills
 * them in onBindInnerViewHolder. Row clicks go to the listener given to setMoreClickListener, and
 * they do nothing until one is set.
 */
package com.baidu.fortunecat.ui.comment.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.adapter.RecyclerAdapter
import com.baidu.fortunecat.baseui.loadstate.CommonEmptyView
import com.baidu.fortunecat.model.CommentEntity
import com.baidu.fortunecat.model.UserEntity
import com.baidu.fortunecat.ui.comment.CommentUtils
import com.baidu.fortunecat.ui.comment.view.EllipsizeTextView
import com.baidu.fortunecat.ui.my.avatar.FCUserAvatarView
import com.baidu.fortunecat.ui.my.avatar.UserAvatarBaiJiaTagSizeType
import com.baidu.fortunecat.utils.ArrayUtils
import com.baidu.fortunecat.utils.extensions.timestampToReadableTimeString
import com.baidu.fortunecat.utils.extensions.imageResource

class CommentListAdapter(private val mContext: Context,
        private var mDataList: MutableList<CommentEntity>) : RecyclerAdapter() {

    private var mTopSize = 0

    private var comment: CommentEntity? = null

    private lateinit var commonEmptyView: CommonEmptyView

    /**
     * Shared by all rows and overwritten on every bind that shows the all-replies link, so it only
     * holds the most recent row's text.
     */
    private var allReplyStr = ""

    /**
     * Every use goes through a safe call, so a missing listener silently drops clicks instead of
     * failing.
     */
    private var mMoreClickListener: OnClickCommentListener? = null

    /**
     * Read only by getInnerItemCount, where it decides whether an empty list still yields one
     * placeholder row.
     */
    private var isCommentDetail = false

    /**
     * 追加数据到底部
     *
     * @param list
     */
    fun addDataToBottom(list: List<CommentEntity>) {
        // An empty or null-free empty input leaves the list untouched and skips the notify,
        // avoiding a needless full rebind.
        if (ArrayUtils.isEmpty(list)) {
            return
        }
        mDataList.addAll(list)
        notifyDataSetChanged()
    }

    fun addDataToTop(list: List<CommentEntity>) {
        if (ArrayUtils.isEmpty(list)) {
            return
        }
        // Despite the name, the current contents are discarded and replaced by list, so this acts
        // as a refresh rather than a prepend.
        mDataList.clear()
        mDataList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Returns the same list the adapter renders, so a caller that changes it must notify the
     * adapter itself.
     */
    val data: MutableList<CommentEntity>
        get() = mDataList

    override fun getInnerItemCount(): Int {
        // Example: with 0 comments and isCommentDetail true the count is 1, and position 0 then
        // falls outside the list and is typed EMPTY_ITEM.
        if (mDataList.size == 0 && isCommentDetail) {
            return 1
        }
        return mDataList.size
    }

    override fun getInnerViewType(position: Int): Int {
        // Any position inside the list yields COMMENT_ITEM, and only a position at or past the
        // list size, such as the lone placeholder, yields EMPTY_ITEM.
        return if (position < mDataList.size) {
            if (mDataList[position] is CommentEntity) COMMENT_ITEM else if (mDataList.size == 0) EMPTY_ITEM else COMMENT_ITEM
        } else {
            EMPTY_ITEM
        }
    }

    override fun onCreateInnerViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        val viewHolder: RecyclerViewHolder
        if (viewType == COMMENT_ITEM) {
            val itemView = LayoutInflater.from(mContext).inflate(R.layout.list_comment_item, null)
            viewHolder = CommentListHolder(itemView)
        } else {
            val itemView = LayoutInflater.from(mContext).inflate(R.layout.comment_excption_layout, null)
            viewHolder = CommentEmptyHolder(itemView)
        }
        return viewHolder
    }

    override fun onBindInnerViewHolder(recyclerViewHolder: RecyclerViewHolder, position: Int) {
        if (getInnerViewType(position) == COMMENT_ITEM) {
            // getOrNull plus the early return keeps a position past the end from throwing, leaving
            // the holder as it was.
            val comment = mDataList.getOrNull(position)
            val viewHolder = recyclerViewHolder as CommentListHolder
            if (comment == null) return
            viewHolder.mAvatar.userEntity = comment.user
            viewHolder.mAvatar.userAvatarSize = UserAvatarBaiJiaTagSizeType.NORMAL
            // The last comment hides its separator line, and the others show it again because
            // recycled holders may carry the hidden state.
            if (position == mDataList.size - 1) {
                viewHolder.mLine.visibility = View.GONE
            } else {
                viewHolder.mLine.visibility = View.VISIBLE
            }
            if (comment.subCommentsNum > 0) {
                viewHolder.mReplyContainer.visibility = View.VISIBLE
                val subComments = comment.subComments
                // A null subComments gives a null adapter, which empties the nested list so a
                // recycled row shows no stale replies.
                val replyAdapter = if (subComments == null) {
                    null
                } else {
                    ReplyCommentAdapter(mContext, subComments)
                }
                mMoreClickListener?.let { replyAdapter?.setOnCommentClickListener(it) }
                // A fresh layout manager and adapter are set on each bind, so the nested list
                // always reflects this comment only.
                val llm = LinearLayoutManager(mContext)
                llm.orientation = LinearLayoutManager.VERTICAL
                viewHolder.mReplyList.layoutManager = llm
                viewHolder.mReplyList.adapter = replyAdapter

                // Example: subCommentsNum 5 and 2 loaded replies shows the link with 5 in the
                // text. With no reply adapter the loaded count counts as 0, so any positive total
                // shows it.
                if (comment.subCommentsNum > (replyAdapter?.innerItemCount ?: 0)) {
                    allReplyStr = mContext.getString(R.string.look_all_reply, comment.subCommentsNum)
                    viewHolder.mAllReply.visibility = View.VISIBLE
                    viewHolder.mAllReply.text = allReplyStr
                } else {
                    viewHolder.mAllReply.visibility = View.GONE
                }

                // A non-empty tip replaces the link text but does not change the visibility chosen
                // above.
                if (!TextUtils.isEmpty(comment.subCommentsTips)) {
                    viewHolder.mAllReply.text = comment.subCommentsTips
                }

                viewHolder.mAllReply.setOnClickListener{
                    // The click uses the position and comment captured at bind time, and a comment
                    // without an id sends no callback.
                    comment.commentId?.let {
                        mMoreClickListener?.onSubCommentMore(position, it, comment.subBase)
                    }
                }
            } else {
                viewHolder.mReplyContainer.visibility = View.GONE
            }
            // A null or empty name clears the text, so a recycled row does not keep its earlier
            // name.
            if (!TextUtils.isEmpty(comment.user?.name)) {
                viewHolder.mName.text = comment.user?.name
            } else {
                viewHolder.mName.text = ""
            }
            viewHolder.mContent.setCommentData(comment, 0)
            viewHolder.mTime.text = comment.publishDate.timestampToReadableTimeString()
            if (comment.isLike) {
                viewHolder.mCommentLike.imageResource = R.mipmap.comment_like
            } else {
                viewHolder.mCommentLike.imageResource = R.mipmap.comment_unlike
            }

            // INVISIBLE rather than GONE keeps the count's space, so the like icon does not shift
            // between rows.
            if (comment.likeNum > 0) {
                viewHolder.mCommentLikeNumber.visibility = View.VISIBLE
                viewHolder.mCommentLikeNumber.text = CommentUtils.getLikeNumberStr(comment.likeNum)
            } else {
                viewHolder.mCommentLikeNumber.visibility = View.INVISIBLE
            }

            viewHolder.mAvatar.setOnClickListener {
                mMoreClickListener?.onClickAvatar(comment.user)
            }
            viewHolder.mAvatar.setOnClickListener {
                mMoreClickListener?.onClickAvatar(comment.user)
            }
            // Tapping the name reports the same avatar event as tapping the avatar.
            viewHolder.mName.setOnClickListener {
                mMoreClickListener?.onClickAvatar(comment.user)
            }
            // The row root reports a reply and the more icon reports a menu request, both without
            // isThirdReply, so it arrives as false.
            viewHolder.mRoot.setOnClickListener {
                mMoreClickListener?.onCommentReply(comment)
            }
            viewHolder.mCommentMore.setOnClickListener {
                mMoreClickListener?.onCommentMore(comment)
            }
            // The position is passed with the comment so the listener can locate the row to
            // refresh after a like.
            viewHolder.mCommentWrapper.setOnClickListener {
                mMoreClickListener?.onCommentLike(position, comment)
            }
        } else if (getInnerViewType(position) == EMPTY_ITEM) {
            val holder = recyclerViewHolder as CommentEmptyHolder
            // A new empty view is built on every bind, and removeAllViews below keeps the
            // container from stacking one per bind.
            commonEmptyView = CommonEmptyView(mContext)
            commonEmptyView.title = mContext.resources.getString(R.string.comment_empty)
            val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            lp.topMargin = mContext.resources.getDimensionPixelOffset(R.dimen.dimens_100dp)
            commonEmptyView.layoutParams = lp

            holder.mContainer.removeAllViews()
            holder.mContainer.addView(commonEmptyView)
        }
    }

    /**
     * Looks up every child view once per holder, and binds reuse these references.
     */
    inner class CommentListHolder(inputView: View) : RecyclerViewHolder(inputView) {
        internal var mAvatar: FCUserAvatarView = inputView.findViewById(R.id.comment_avatar)
        var mName: TextView = inputView.findViewById(R.id.comment_name)
        var mTime: TextView = inputView.findViewById(R.id.comment_time)
        var mAllReply: TextView = inputView.findViewById(R.id.comment_all_reply)
        var mReplyList: RecyclerView = inputView.findViewById(R.id.comment_reply_listview)
        var mContent: EllipsizeTextView = inputView.findViewById(R.id.comment_content)
        var mReplyContainer: LinearLayout = inputView.findViewById(R.id.reply_container)
        var mDivider: View = inputView.findViewById(R.id.comment_line)
        var mRoot: LinearLayout = inputView.findViewById(R.id.comment_root)
        var mCommentLike:ImageView = inputView.findViewById(R.id.comment_like)
        var mCommentWrapper: View = inputView.findViewById(R.id.comment_like_wrapper)
        var mCommentLikeNumber: TextView = inputView.findViewById(R.id.comment_like_num)
        var mCommentMore: ImageView = inputView.findViewById(R.id.comment_more)
        var mLine: View = inputView.findViewById(R.id.comment_line)
    }

    inner class CommentEmptyHolder(inputView: View) : RecyclerViewHolder(inputView) {
        /**
         * The container id comes from com.baidu.ugc.R, not this module's R, and must exist in
         * comment_excption_layout.
         */
        var mContainer: FrameLayout = inputView.findViewById(com.baidu.ugc.R.id.root)
    }

    fun setMoreClickListener(listener: OnClickCommentListener) {
        mMoreClickListener = listener
    }

    /**
     * Callbacks for every click this adapter handles. Rows here never pass isThirdReply, so it
     * keeps its default of false.
     */
    interface OnClickCommentListener {
        fun onClickAvatar(userEntity: UserEntity?)
        /**
         * base is the comment's subBase, passed unchanged with its id and bind-time position.
         */
        fun onSubCommentMore(position:Int, commentId:String, base:String)
        fun onCommentReply(commentEntity: CommentEntity, isThirdReply:Boolean = false)
        fun onCommentMore(commentEntity: CommentEntity, isThirdReply:Boolean = false)
        fun onCommentLike(position: Int, commentEntity: CommentEntity, isThirdReply:Boolean = false)
    }

    companion object {
        const val COMMENT_ITEM = 0
        const val EMPTY_ITEM = 1
        const val MAX_LINES = 3
    }
}
