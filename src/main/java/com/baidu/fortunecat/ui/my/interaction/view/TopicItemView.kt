/*
 * Topic row showing a cover, name and content count, with a follow button. setData copies the
 * entity's followState into mFollowStatus and styles the button to match. A tap on the button by a
 * logged-in user sends a follow request when the state is 0, or an unfollow request when it is 1.
 * On success it restyles the button, updates both mFollowStatus and the entity, and shows a toast.
 * Tapping the row calls onItemClickCallback if one is set, otherwise it opens the topic's detail
 * screen.
 */
package com.baidu.fortunecat.ui.my.interaction.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortunecat.DARK_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqTopicFollowOpt
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.core.net.NetImgView
import com.baidu.fortunecat.model.ImageEntity
import com.baidu.fortunecat.model.TopicEntity
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.ui.startTopicDetailActivity
import com.baidu.fortunecat.utils.extensions.backgroundDrawable
import com.baidu.fortunecat.utils.extensions.dip2px
import com.baidu.fortunecat.utils.extensions.toWanCharacterUnit

class TopicItemView : LinearLayout {

    // 话题信息
    internal var mTopicEntity: TopicEntity? = null

    // 关注状态
    internal var mFollowStatus: Int? = 1

    /**
     * Shows or hides the button at once; the stored value is not reapplied to later inflations.
     */
    var isShowFollowBtn: Boolean = true
        set(value) {
            if (value) {
                findViewById<TextView?>(R.id.interaction_btn)?.visibility = View.VISIBLE
            } else {
                findViewById<TextView?>(R.id.interaction_btn)?.visibility = View.GONE
            }
            field = value
        }

    var titleTextColor: Int = 0
        set(value) {
            findViewById<TextView>(R.id.topic_name).setTextColor(value)
            field = value
        }

    /**
     * When set, row taps go here instead of the default topic detail navigation.
     */
    var onItemClickCallback: ((TopicEntity) -> Unit)? = null

    constructor(context: Context) : super(context) {
        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupViews()
    }

    private fun loadCover(url: String?) {
        // A null or empty url skips loading and sets the placeholder as the view's background
        // instead.
        if (!TextUtils.isEmpty(url)) {
            NetImgUtils.mInstance.displayRoundImage(url!!,
                findViewById<NetImgView>(R.id.cover),
                DARK_IMAGE_PLACEHOLDER_DRAWABLE,
                dip2px(4f))
        } else {
            findViewById<NetImgView?>(R.id.cover)?.run {
                backgroundDrawable = DARK_IMAGE_PLACEHOLDER_DRAWABLE
            }
        }
    }

    /**
     * Used both by setData and by a successful follow, so the two paths always show the same
     * styling.
     */
    internal fun setFollowedStatus() {
        findViewById<TextView?>(R.id.interaction_btn)?.run {
            text = resources.getString(R.string.followed)
        }
        findViewById<TextView?>(R.id.interaction_btn)?.run {
            setTextColor(resources.getColor(R.color.color_AAAAAA))
        }
        findViewById<TextView?>(R.id.interaction_btn)?.run {
            background = resources.getDrawable(R.drawable.followed_btn_bg)
        }
    }

    internal fun setUnFollowStatus() {
        findViewById<TextView?>(R.id.interaction_btn)?.run {
            text = resources.getString(R.string.add_follow)
        }
        findViewById<TextView?>(R.id.interaction_btn)?.run {
            setTextColor(resources.getColor(R.color.white))
        }
        findViewById<TextView?>(R.id.interaction_btn)?.run {
            background = resources.getDrawable(R.drawable.follow_btn_bg)
        }
    }

    private fun setupViews() {
        // The layout is attached to this view first, so the findViewById lookups below find its
        // children.
        inflate(context, R.layout.topic_list_item_layout, this)

        // 关注按钮事件
        findViewById<TextView?>(R.id.interaction_btn)?.setOnClickListener {
            // Unless isLoginAndAutoLogin returns true, the tap does nothing more here.
            if (PassportManager.isLoginAndAutoLogin()) {
                if (mFollowStatus == 0) {
                    mTopicEntity?.topicId?.let {
                        FCHttpRequestUtility.reqTopicFollowOpt(
                            it,
                            true,
                            {
                                // The view, the entity's followState and mFollowStatus change
                                // together, so re-binding the same entity keeps the new state.
                                setFollowedStatus()
                                mTopicEntity?.followState = 1
                                mFollowStatus = 1

                                UniversalToast.makeText(context, R.string.followed_success)
                                    .showToast()
                            },
                            {
                                // On failure only a toast is shown; the state and styling stay as
                                // they were.
                                UniversalToast.makeText(context, R.string.followed_failed)
                                    .showToast()
                            })
                    }
                } else if (mFollowStatus == 1) {
                    mTopicEntity?.topicId?.let {
                        FCHttpRequestUtility.reqTopicFollowOpt(
                            it,
                            false,
                            {
                                setUnFollowStatus()
                                mTopicEntity?.followState = 0
                                mFollowStatus = 0
                                UniversalToast.makeText(context, R.string.cancel_follow_success)
                                    .showToast()
                            },
                            {
                                UniversalToast.makeText(context, R.string.cancel_follow_failed)
                                    .showToast()
                            })
                    }
                }
            }
        }

        setOnClickListener {
            if (onItemClickCallback != null) {
                // With a callback set but no entity bound, the tap is ignored.
                mTopicEntity?.let {
                    onItemClickCallback?.invoke(it)
                }
            } else {
                mTopicEntity?.topicId?.let {
                    context.startTopicDetailActivity(it)
                }
            }
        }
    }

    fun setData(entity: TopicEntity?) {
        mTopicEntity = entity
        // May be null; the button then shows the add-follow style, but tapping it does nothing.
        mFollowStatus = entity?.followState

        val imgEntity: ImageEntity? = entity?.cover
        // The url stays null when there is no entity or no cover, which makes loadCover show the
        // placeholder.
        val url = if (entity != null && imgEntity != null) imgEntity.imageUrl else null
        loadCover(url)

        findViewById<TextView?>(R.id.topic_name)?.run {
            text = entity?.name
        }

        findViewById<TextView?>(R.id.content_count)?.run {
            // The count is formatted by toWanCharacterUnit before being put into the
            // topic_content_count string.
            text = resources.getString(R.string.topic_content_count,
                toWanCharacterUnit(entity?.contentNum))
        }

        // Any value other than 1, including null, is shown as not followed.
        if (entity?.followState != 1) {
            setUnFollowStatus()
        } else {
            setFollowedStatus()
        }
    }
}
