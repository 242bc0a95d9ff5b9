/*
 * Renders the comment section of an image-text detail page: a RecyclerView of comments backed by
 * CommentListAdapter, an input row with the user's avatar, and a load-more button. setData fills
 * the first list and the avatar, loadCommentMore appends later pages, and setCommentData puts a
 * new comment on top. Each of these adjusts the empty-state padding, the list's bottom padding and
 * the load-more row. Taps are passed to host callbacks and logged through FortuneCatUbcUtils, with
 * the page taken from mContentType.
 */
package com.baidu.fortunecat.ui.detail.imagetext.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.model.CommentEntity
import com.baidu.fortunecat.model.UserEntity
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.ui.comment.adapter.CommentListAdapter
import com.baidu.fortunecat.ui.my.avatar.FCUserAvatarView
import com.baidu.fortunecat.ui.my.avatar.UserAvatarBaiJiaTagSizeType
import com.baidu.fortunecat.utils.ArrayUtils
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.fortunecat.utils.extensions.setBottomPadding
import com.baidu.fortunecat.utils.extensions.setTextColor
import com.baidu.searchbox.common.runtime.AppRuntime
import java.util.ArrayList

class ImageTextCommentTemp : LinearLayout {

    private var commentListAdapter: CommentListAdapter? = null
    private var mDataList: MutableList<CommentEntity> = ArrayList()
    private var mBase = ""
    /**
     * Read at click time by switchContentPage to choose the page reported with each click event,
     * so the host should set it before the user can tap.
     */
    var mContentType = 1
    var onUserAvatarClickCallback: (() -> Unit)? = null
    var onCommentInputClickCallback: (() -> Unit)? = null
    var onCommentLoadMoreClickCallback: (() -> Unit)? = null

    constructor(context: Context?) : super(context) {
        setupViews()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        setupViews()
    }

    private fun setupViews() {
        inflate(context, R.layout.imagetext_detail_comment_temp_layout, this)
        // mDataList is handed to the adapter at construction, and all later changes to the list go
        // through the adapter's own methods.
        commentListAdapter = CommentListAdapter(AppRuntime.getAppContext(), mDataList)
        findViewById<RecyclerView>(R.id.comment_rv).run {
            setAdapter(commentListAdapter)
        }
        findViewById<RecyclerView>(R.id.comment_rv).run {
            // Turning off change animations keeps updated rows from playing the default
            // cross-fade.
            if (itemAnimator is SimpleItemAnimator) {
                (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            }
        }
        findViewById<TextView>(R.id.tv_comment_input).run {
            setOnClickListener(object : OnClickListener {
                override fun onClick(p0: View?) {
                    onCommentInputClickCallback?.let { handle -> handle() }
                    FortuneCatUbcUtils.mInstance.ubcEventClk(
                        FortuneCatUbcUtils.mInstance.switchContentPage(mContentType),
                        "commentdetail",
                        "cominput"
                    )
                }
            })
        }
        // A tap on the avatar runs the same input callback and logs the same cominput event as a
        // tap on the input text.
        findViewById<FCUserAvatarView>(R.id.user_portrait).run {
            setOnClickListener(object : OnClickListener {
                override fun onClick(p0: View?) {
                    onCommentInputClickCallback?.let { handle -> handle() }
                    FortuneCatUbcUtils.mInstance.ubcEventClk(
                        FortuneCatUbcUtils.mInstance.switchContentPage(mContentType),
                        "commentdetail",
                        "cominput"
                    )
                }
            })
        }
        findViewById<TextView>(R.id.tv_comment_load_more).run {
            setOnClickListener(object : OnClickListener {
                override fun onClick(p0: View?) {
                    // The button switches to the loading text and grey colour at once. It only
                    // returns to the load-more text when the host later calls loadCommentMore or
                    // setData, both of which go through updateLoadMoreText.
                    onCommentLoadMoreClickCallback?.let { handle -> handle() }
                    findViewById<TextView>(R.id.tv_comment_load_more).text =
                        context.getText(R.string.related_comment_loading)
                    findViewById<TextView>(R.id.tv_comment_load_more).setTextColor(
                        context.resources.getColor(
                            R.color.color_979797
                        )
                    )
                }
            })
        }
    }

    private fun updateLoadMoreText(hasMore: Boolean) {
        // The divider is shown and hidden together with the button, and the text and colour are
        // reset here, which undoes the loading state set by the click handler.
        if (hasMore) {
            findViewById<TextView>(R.id.tv_comment_load_more).visibility = View.VISIBLE
            findViewById<View>(R.id.imagetext_detail_comment_div).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_comment_load_more).text =
                context.getText(R.string.related_comment_load_more)
            findViewById<TextView>(R.id.tv_comment_load_more).setTextColor(
                context.resources.getColor(
                    R.color.color_C9B273
                )
            )
        } else {
            findViewById<TextView>(R.id.tv_comment_load_more).visibility = View.GONE
            findViewById<View>(R.id.imagetext_detail_comment_div).visibility = View.GONE
        }
    }

    fun getCommentAdapter(): CommentListAdapter? = commentListAdapter

    fun loadCommentMore(list: ArrayList<CommentEntity>, hasMore: Boolean) {
        commentListAdapter?.addDataToBottom(list)
        updateLoadMoreText(hasMore)
    }

    /**
     * Inserting at index 0 and refreshing the whole adapter shows the new comment first. The list
     * is made visible and the empty-state padding is hidden in case this is the first comment.
     */
    fun setCommentData(commentEntity: CommentEntity) {
        findViewById<RecyclerView>(R.id.comment_rv).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_comment_input).text = context.getString(R.string.comment_hint)
        commentListAdapter?.data?.add(0, commentEntity)
        commentListAdapter?.notifyDataSetChanged()
        findViewById<View>(R.id.comment_padding).visibility = View.GONE
        // When the load-more row is visible, the list gets no bottom padding. Otherwise it gets 12
        // dp, the same padding setData gives a non-empty list.
        if (findViewById<TextView>(R.id.tv_comment_load_more)?.visibility == View.VISIBLE) {
            findViewById<RecyclerView>(R.id.comment_rv)?.apply {
                setBottomPadding(0)
            }
        } else {
            findViewById<RecyclerView>(R.id.comment_rv)?.apply {
                this.setBottomPadding(12.dp2px())
            }
        }
    }

    fun setData(commentList: MutableList<CommentEntity>?, hasMore: Boolean) {

        // With an empty list, the input shows related_comment_hint instead of comment_hint, and
        // the list and load-more row are hidden. updateLoadMoreText below can still show the
        // load-more row again if hasMore is true.
        if (ArrayUtils.isEmpty(commentList)) {
            findViewById<TextView>(R.id.tv_comment_input).text = context.getString(R.string.related_comment_hint)
            findViewById<RecyclerView>(R.id.comment_rv).visibility = View.GONE
            findViewById<TextView>(R.id.tv_comment_load_more).visibility = View.GONE
            findViewById<View>(R.id.comment_padding).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_comment_input).text = context.getString(R.string.comment_hint)
            findViewById<RecyclerView>(R.id.comment_rv).visibility = View.VISIBLE
            findViewById<View>(R.id.comment_padding).visibility = View.GONE
            commentList?.run {
                // Items go through addDataToBottom, the same call loadCommentMore uses for later
                // pages.
                commentListAdapter?.addDataToBottom(commentList)
            }

        }

        val passportMgr = PassportManager
        // The avatar view only receives the portrait and baiJiaType of a logged-in user. When
        // logged out, it keeps whatever it already showed.
        if (passportMgr.isLogin) {
            val userEntity = UserEntity()
            userEntity.iconUrl = passportMgr.portraitUrl
            userEntity.baiJiaType = passportMgr.baiJiaType
            findViewById<FCUserAvatarView>(R.id.user_portrait)?.run {
                this.userEntity = userEntity
            }
            findViewById<FCUserAvatarView>(R.id.user_portrait)?.run {
                userAvatarSize = UserAvatarBaiJiaTagSizeType.NORMAL
            }

        }
        updateLoadMoreText(hasMore)
        // A null list counts as size 0. For example, 3 comments give a 12 dp bottom padding, while
        // a null or empty list gives 0.
        if (commentList?.size ?: 0 > 0) {
            findViewById<RecyclerView>(R.id.comment_rv)?.apply {
                setBottomPadding(12.dp2px())
            }
        } else {
            findViewById<RecyclerView>(R.id.comment_rv)?.apply {
                setBottomPadding(0)
            }
        }
    }

}
