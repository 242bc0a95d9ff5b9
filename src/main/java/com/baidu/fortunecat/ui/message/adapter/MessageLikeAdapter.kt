/*
 * Binds a list of praise messages to rows of a recycler list, with one layout for every row. Each
 * bind fills the sender's name, portrait and time, picks a description from the message's
 * praisedType, and loads a rounded cover from the related video or forum card. Taps on the avatar,
 * the name or the row go to the listener given to setItemClickListener. Until a listener is set,
 * taps do nothing.
 */
package com.baidu.fortunecat.ui.message.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.adapter.RecyclerAdapter
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.core.net.NetImgView
import com.baidu.fortunecat.im.util.Utils
import com.baidu.fortunecat.model.ForumCardEntity
import com.baidu.fortunecat.model.PraisedMsgEntity
import com.baidu.fortunecat.model.VideoCardEntity
import com.baidu.fortunecat.utils.ArrayUtils
import com.baidu.fortunecat.utils.extensions.setImageResource

class MessageLikeAdapter(private val context: Context, private val mDataList: List<PraisedMsgEntity>) : RecyclerAdapter() {

    private var mOnClickListener: OnClickListener? = null
    val drawable: Drawable = context.resources.getDrawable(R.color.image_view_placeholder_color)

    /**
     * Loads the image with all four corners rounded by the same 4dp radius, and shows the
     * placeholder color while it loads (transparent if that lookup returns null). A null or empty
     * URL hides the view instead, and this method never shows it again.
     */
    private fun loadCover(url: String?, img: NetImgView) {
        if (!TextUtils.isEmpty(url)) {
            val dimension = context.resources.getDimension(R.dimen.dimens_4dp)
            NetImgUtils.mInstance.displayRoundImage(
                    url!!, img, context.getDrawable(R.color.image_view_placeholder_color) ?: ColorDrawable(Color.TRANSPARENT),
                    dimension, dimension, dimension, dimension)
        } else {
            img.visibility = View.GONE
        }
    }

    /**
     * A null or empty URL shows the dark default portrait, but only when the view was found. A URL
     * goes to the circle loader with that same default resource.
     */
    private fun loadUserPortrait(url: String?, portrait: NetImgView?) {
        if (!TextUtils.isEmpty(url)) {
            NetImgUtils.mInstance.displayCircleImage(url!!, portrait,R.mipmap.my_default_portrait_dark)
        } else if(portrait != null) {
            portrait.setImageResource( R.mipmap.my_default_portrait_dark)
        }
    }

    /**
     * Every row returns view type 0, so one holder and one layout serve all items.
     */
    override fun getInnerViewType(position: Int): Int {
        return 0
    }

    override fun getInnerItemCount(): Int {
        return mDataList.size
    }

    override fun onBindInnerViewHolder(holder: RecyclerViewHolder, position: Int) {

        if (!ArrayUtils.isEmpty(mDataList)) {
            // A position past the end of the list returns before any view is touched.
            val praisedMsgEntity = mDataList.getOrNull(position) ?:return
            holder.view.findViewById<TextView>(R.id.tv_title).text = praisedMsgEntity.userName
            val userPortrait = praisedMsgEntity.userPortrait
            val avatarView = holder.view.findViewById<NetImgView>(R.id.id_avatar)
            loadUserPortrait(userPortrait, avatarView)
            val cover: NetImgView

            cover = holder.view.findViewById(R.id.iv_cover)
            // Made visible on every bind because loadCover may have hidden this recycled view for
            // an earlier item that had no URL.
            cover.visibility = View.VISIBLE

            // msgDate is scaled by 1000 before formatting, so a value of 1600000000 is passed as
            // 1600000000000.
            holder.view.findViewById<TextView>(R.id.tv_time).text =  Utils.getTime(context, (praisedMsgEntity.msgDate * 1000))

            // "zan" gets the like text. "zan_comment" and "zan_comment_reply" share the comment
            // text. Any other type leaves tv_desc unchanged.
            if ("zan" == praisedMsgEntity.praisedType) {
                holder.view.findViewById<TextView>(R.id.tv_desc).text = context.resources.getString(R.string.message_like_desc)
            } else if ("zan_comment" == praisedMsgEntity.praisedType) {
                holder.view.findViewById<TextView>(R.id.tv_desc).text =
                        context.resources.getString(R.string.message_like_comment_desc)
            } else if ("zan_comment_reply" == praisedMsgEntity.praisedType) {
                holder.view.findViewById<TextView>(R.id.tv_desc).text =
                        context.resources.getString(R.string.message_like_comment_desc)
            }
            // Only video and forum cards load a cover. A missing image URL, or any other card,
            // hides the cover.
            val relatedCard = praisedMsgEntity.relatedCard
            if (relatedCard is VideoCardEntity) {
                val coverUrl = relatedCard.cover?.imageUrl
                val imageView: NetImgView = holder.view.findViewById(R.id.iv_cover)
                loadCover(coverUrl, imageView)
            } else if (relatedCard is ForumCardEntity) {
                val coverUrl = relatedCard.cover?.imageUrl
                val imageView: NetImgView = holder.view.findViewById(R.id.iv_cover)
                loadCover(coverUrl, imageView)
            } else {
                loadCover(null, cover)
            }


            // The avatar and the title both report the sender's userID and userType through
            // onClickAvatar.
            holder.view.findViewById<NetImgView>(R.id.id_avatar).setOnClickListener {
                mOnClickListener?.onClickAvatar(praisedMsgEntity.userID, praisedMsgEntity.userType)
            }

            holder.view.findViewById<TextView>(R.id.tv_title).setOnClickListener {
                mOnClickListener?.onClickAvatar(praisedMsgEntity.userID, praisedMsgEntity.userType)
            }


            // A tap on any other part of the row passes the whole entity to onClickItem.
            holder.view.setOnClickListener {
                mOnClickListener?.onClickItem(praisedMsgEntity)
            }

        }
    }

    override fun onCreateInnerViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        return MessageHolder(LayoutInflater.from(parent.context).inflate(R.layout.message_like_item_layout, parent, false))
    }

    /**
     * Replaces any earlier listener. The click lambdas read the field when tapped, so rows bound
     * earlier also use the new listener.
     */
    fun setItemClickListener(listener: OnClickListener) {
        mOnClickListener = listener
    }

    /**
     * onClickItem receives the tapped message, and onClickAvatar receives the sender's ID and
     * type.
     */
    interface OnClickListener {
        fun onClickItem(praisedMsgEntity: PraisedMsgEntity?)
        fun onClickAvatar(userId: String?, userType: Int?)
    }


    /**
     * Adds nothing to the base holder. Views are looked up on each bind.
     */
    inner class MessageHolder(itemView: View) : RecyclerAdapter.RecyclerViewHolder(itemView)
}
