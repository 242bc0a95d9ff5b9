/*
 * Binds a list of comment notifications into rows that show the commenter's name and avatar, the
 * comment text, an action label, a relative time and a cover thumbnail of the related card. The
 * list is fixed at construction, and every row uses one view type inflated from one layout. Taps
 * go to the listener set through setItemClickListener: avatar and name report the commenter, and
 * the whole row reports the entity. With no listener set, taps do nothing.
 */
package com.baidu.fortunecat.ui.message.adapter

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.baidu.fortunecat.FortuneCatApplication
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.adapter.RecyclerAdapter
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.core.net.NetImgView
import com.baidu.fortunecat.im.util.Utils
import com.baidu.fortunecat.model.CommentMsgEntity
import com.baidu.fortunecat.model.ForumCardEntity
import com.baidu.fortunecat.model.VideoCardEntity
import com.baidu.fortunecat.ui.comment.view.EllipsizeTextView
import com.baidu.fortunecat.utils.ArrayUtils
import com.baidu.fortunecat.utils.extensions.setImageResource

/**
 * 评论消息adapter
 */
class MessageCommentAdapter(private val mDataList: List<CommentMsgEntity>) : RecyclerAdapter() {
    /**
     * Read at click time rather than bind time, so a listener set after rows are bound still
     * receives their taps.
     */
    private var mOnClickListener: OnClickListener? = null

    /**
     * Callbacks receive the raw entity fields unchanged, so userID, userType or the entity may be
     * null.
     */
    interface OnClickListener {
        fun onClickAvatar(userId: String?, userType: Int?)
        fun onClickResource(commentMsgEntity: CommentMsgEntity?)
    }

    fun setItemClickListener(listener: OnClickListener) {
        mOnClickListener = listener
    }

    override fun getInnerViewType(position: Int): Int {
        return 0
    }

    override fun getInnerItemCount(): Int {
        return mDataList.size
    }

    override fun onBindInnerViewHolder(holder: RecyclerViewHolder, position: Int) {
        // Returns early on an empty list; getOrNull below also skips any position beyond the list.
        if (ArrayUtils.isEmpty(mDataList)) {
            return
        }
        val msgEntity = mDataList.getOrNull(position) ?: return
        holder.view.findViewById<TextView>(R.id.tv_title).text = msgEntity.userName
        val portrait = msgEntity.userPortrait
        val avatar = holder.view.findViewById<NetImgView>(R.id.id_avatar)
        loadUserPortrait(portrait, avatar)
        // The string template turns a null commentContent into the text "null" rather than
        // failing.
        holder.view.findViewById<EllipsizeTextView>(R.id.tv_desc).setMessageCommentData("${msgEntity.commentContent}")

        //设置回复类型
        val commentType = msgEntity.commentType
        // Types are matched by exact string, and only these two values set tv_action.
        if ("comment" == commentType) {//评论
            holder.view.findViewById<TextView>(R.id.tv_action).text = FortuneCatApplication.getContext().resources.getString(R.string.message_comment_reply)
        } else if ("comment_reply" == commentType) {//回复了你的评论
            holder.view.findViewById<TextView>(R.id.tv_action).text = FortuneCatApplication.getContext().resources.getString(R.string.message_comment_reply_comment)
        }
        //加载时间
        holder.view.findViewById<TextView>(R.id.tv_time).text = Utils.getTime(FortuneCatApplication.getContext(), msgEntity.msgDate * 1000)

        //加载缩略图
        if (msgEntity.relatedCard is VideoCardEntity) {
            //视频
            loadCover((msgEntity.relatedCard as VideoCardEntity).cover?.imageUrl, holder.view.findViewById(R.id.iv_cover))
        } else if (msgEntity.relatedCard is ForumCardEntity) {
            //话题
            loadCover((msgEntity.relatedCard as ForumCardEntity).cover?.imageUrl, holder.view.findViewById(R.id.iv_cover))
        } else {
            // Any card other than a video or forum card passes null, which hides the cover view.
            loadCover(null, holder.view.findViewById(R.id.iv_cover))
        }
        //设置点击事件
        holder.view.findViewById<NetImgView>(R.id.id_avatar).setOnClickListener {
            // Avatar and name both fire onClickAvatar with the same user fields, so either one
            // leads to the commenter.
            mOnClickListener?.run {
                onClickAvatar(msgEntity.userID, msgEntity.userType)
            }
        }

        holder.view.findViewById<TextView>(R.id.tv_title).setOnClickListener {
            mOnClickListener?.run {
                onClickAvatar(msgEntity.userID, msgEntity.userType)
            }
        }

        // The row itself passes the whole entity, so the listener decides where the related card
        // leads.
        holder.view.setOnClickListener {
            mOnClickListener?.run {
                onClickResource(msgEntity)
            }
        }

    }

    private fun loadCover(url: String?, img: NetImgView) {
        if (!TextUtils.isEmpty(url)) {
            img.visibility = View.VISIBLE
            // getDimension returns pixels, and the same radius is applied to all four corners.
            val radius = FortuneCatApplication.getContext().resources.getDimension(R.dimen.dimens_4dp)
            // If the placeholder colour resource gives null, a transparent drawable is used
            // instead.
            val placeholder = FortuneCatApplication.getContext().getDrawable(R.color.image_view_placeholder_color)
                    ?: ColorDrawable(Color.TRANSPARENT)
            // url is already known to be non-empty here; run only unwraps the nullable type.
            url?.run {
                NetImgUtils.mInstance.displayRoundImage(this, img,
                    placeholder, radius, radius, radius, radius)
            }
        } else {
            // GONE rather than INVISIBLE, so the cover slot takes no space in the row.
            img.visibility = View.GONE
        }
    }

    override fun onCreateInnerViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.message_comment_item_layout, parent, false)
        return MessageCommentHolder(view)
    }

    private fun loadUserPortrait(url: String?, portrait: NetImgView) {
        if (!TextUtils.isEmpty(url)) {
            // url!! holds because TextUtils.isEmpty already rejected null; the same default
            // portrait resource is passed to the loader.
            NetImgUtils.mInstance.displayCircleImage(url!!, portrait, R.mipmap.my_default_portrait_dark)
        } else {
            portrait.setImageResource(R.mipmap.my_default_portrait_dark)
        }
    }


    /**
     * Adds nothing to RecyclerViewHolder; binding looks up child views through holder.view by id
     * on every bind.
     */
    inner class MessageCommentHolder constructor(itemView: View) : RecyclerViewHolder(itemView)
}
