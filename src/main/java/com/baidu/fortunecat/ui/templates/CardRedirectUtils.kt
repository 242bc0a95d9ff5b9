/*
 * Opens the detail or destination screen for a tapped feed card or user. redirectDetailPage picks
 * one screen by checking the card's content type, identify flag and concrete subclass, in a fixed
 * order, and passes the card's fields to that screen as key/value pairs. redirectUserCenter sends
 * a user who is live to their live room and any other user to the user center. Null inputs and
 * cards that match no branch open nothing.
 */
package com.baidu.fortunecat.ui.templates

import android.content.Context
import android.graphics.Rect

import com.baidu.fortune.live.enterLiveRoom
import com.baidu.fortunecat.core.net.NetImgView
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.model.ForumCardEntity
import com.baidu.fortunecat.model.GoodsCardEntity
import com.baidu.fortunecat.model.LiveCardEntity
import com.baidu.fortunecat.model.UserEntity
import com.baidu.fortunecat.model.VideoCardEntity
import com.baidu.fortunecat.modelconst.CARD_TYPE_GRASS
import com.baidu.fortunecat.modelconst.CARD_TYPE_TOPIC
import com.baidu.fortunecat.ui.startGoodsDetailActivity
import com.baidu.fortunecat.ui.startH5DetailPage
import com.baidu.fortunecat.ui.startTopicDetailActivity
import com.baidu.fortunecat.ui.startUserCenterActivity
import com.baidu.fortunecat.ui.detail.imagetext.ImageTextDetailActivity
import com.baidu.fortunecat.ui.detail.immersive.video.VideoDetailActivity
import com.baidu.fortunecat.ui.identify.detail.IdentifyDetailActivity
import com.baidu.fortunecat.utils.extensions.internalStartActivity

/**
 * 跳转到详情页
 */
fun redirectDetailPage(
    ctx: Context?,
    cardEntity: CardEntity?,
    commentId: String? = null,
    from: String? = null,
    isCommentPosition: Boolean = false,
    shortTextPosition: Int = 0,
    shortTextView: NetImgView? = null,
    rectList: List<Rect>? = null,
    vpStyle: Boolean = true
) {
    // A null context or card ends the call with no navigation and no error.
    ctx ?: return
    cardEntity ?: return

    // Branches are tested top to bottom and only the first match runs, so the type-constant checks
    // and the identify check win over the subclass checks below.
    when {
        // 话题
        cardEntity.contentType == CARD_TYPE_TOPIC -> {
            // A topic card with a null cardID opens nothing.
            cardEntity.cardID?.let { ctx.startTopicDetailActivity(it) }
        }
        // H5页面
        cardEntity.contentType == CARD_TYPE_GRASS -> {
            ctx.startH5DetailPage(cardEntity.jumpURL)
        }
        // Sits before the subclass branches, so an identify card that is also a ForumCardEntity or
        // VideoCardEntity opens IdentifyDetailActivity.
        cardEntity.isIdentifyCard() -> {
            ctx.internalStartActivity<IdentifyDetailActivity>(
                "id" to cardEntity.cardID,
                "type" to cardEntity.contentType,
                "cardVersion" to cardEntity.cardVersion,
                "identify_page_from" to cardEntity.identifyFrom,
                "commentId" to commentId,
                "cover_img" to cardEntity.cover?.imageUrl,
                "identify_result_auto_display" to cardEntity.idResultDialogAutoDisplay,
                "is_scroll_comment_position" to isCommentPosition
            )
        }
        cardEntity is ForumCardEntity -> {
            // Only contentType 3 gets the tap position, the card object, rectList and vpStyle; for
            // example contentType 3 with shortTextPosition 2 passes short_view_click_position = 2,
            // while any other forum type sends just the six common pairs.
            when(cardEntity.contentType) {
                // 短图文
                3 -> {
                    ctx.internalStartActivity<ImageTextDetailActivity>(
                        "id" to cardEntity.cardID,
                        "type" to cardEntity.contentType,
                        "cardVersion" to cardEntity.cardVersion,
                        "commentId" to commentId,
                        "detail_page_url" to cardEntity.getDetailPageH5URL(),
                        "is_scroll_comment_position" to isCommentPosition,
                        "short_view_click_position" to shortTextPosition,
                        "card_entity" to cardEntity,
                        "rect_list" to rectList,
                        "view_pager_style" to vpStyle
                    )
                }
                else -> {
                    ctx.internalStartActivity<ImageTextDetailActivity>(
                        "id" to cardEntity.cardID,
                        "type" to cardEntity.contentType,
                        "cardVersion" to cardEntity.cardVersion,
                        "commentId" to commentId,
                        "detail_page_url" to cardEntity.getDetailPageH5URL(),
                        "is_scroll_comment_position" to isCommentPosition
                    )
                }
            }
        }
        cardEntity is VideoCardEntity -> {
            ctx.internalStartActivity<VideoDetailActivity>(
                "id" to cardEntity.cardID,
                "type" to cardEntity.contentType,
                "cardVersion" to cardEntity.cardVersion,
                "commentId" to commentId,
                "is_scroll_comment_position" to isCommentPosition
            )
        }
        // A live or goods card whose scheme or skuId is null opens nothing.
        cardEntity is LiveCardEntity -> {
            cardEntity.liveScheme?.let {
                enterLiveRoom(ctx, it)
            }
        }
        cardEntity is GoodsCardEntity -> {
            cardEntity.skuId?.let {
                ctx.startGoodsDetailActivity(skuId = it, from = from)
            }
        }
    }
}

/**
 * 跳转到个人中心
 */
fun Context?.redirectUserCenter(userEntity: UserEntity?) {
    this ?: return
    userEntity ?: return

    // A live user whose liveScheme is null opens nothing and is not sent to the user center.
    if (userEntity.isLiving) {
        // 进入直播间
        userEntity?.liveScheme?.let {
            enterLiveRoom(this, it)
        }
    } else {
        startUserCenterActivity(userEntity)
    }
}
