/*
 * Starts content publishing: showPublisherPage requires login, then fetches the draft list and
 * either offers a dialog to resume a draft or opens the album picker directly. Resuming a draft
 * records it in PublishDraftManager and routes by card type to the video or post publishing
 * screen, while starting fresh clears that selection first.
 */
package com.baidu.fortunecat.ui.publisher.common

import android.content.Context
import android.graphics.Paint
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.getDraftList
import com.baidu.fortunecat.db.table.DraftEntity
import com.baidu.fortunecat.model.ForumCardEntity
import com.baidu.fortunecat.model.VideoCardEntity
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.ui.identify.publish.PublishDraftTipsDialog
import com.baidu.fortunecat.ui.publisher.post.CreatePostActivity
import com.baidu.fortunecat.ui.videocapture.minivideo.third.capture.CaptureManager
import com.baidu.fortunecat.utils.ActivityStack
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.fortunecat.utils.extensions.internalStartActivity
import com.baidu.fortunecat.utils.extensions.safeShow
import com.baidu.ugc.UgcSdk
import com.baidu.ugc.UgcStartDataManager
import com.baidu.ugc.publish.PublishDraftManager
import com.baidu.ugc.publish.activity.FortunePublishVideoActivity
import com.baidu.fortunecat.FortuneCatApplication
import com.baidu.yimei.publisher.AlbumCaptureConfigs

/**
 * Clears any selected draft so the album flow starts blank, then opens AlbumActivity from the
 * application context with cropping enabled, a 1:1 capture ratio and at most 9 selectable items.
 */
val startPublisherPage: () -> Unit = {
    PublishDraftManager.setCurrentSelectedDraft(null)
    FortuneCatApplication.context.internalStartActivity(AlbumActivity::class.java,
        PARAM_NEED_CROP to true,
        PARAM_NEED_CROP_FOR_POST to true,
        PARAM_CAPTURE_CONFIG to AlbumCaptureConfigs(false, "rate_1_1"),
        PARAM_MAX_SELECT_COUNT to 9)
}

private var themeType = 0
private val tabs = arrayOf("相册", "拍照", "视频")

private fun getTextSize(str: String): Float {
    val paint = Paint()
    paint.textSize = 16.dp2px().toFloat()
    return paint.measureText(str)
}

/**
 * Does nothing when entity or its card is null. The draft is stored as current before navigation.
 * A video card initializes UgcSdk if needed (and CaptureManager when no proxy is set) before
 * opening the video publisher, a forum card opens CreatePostActivity, and any other card type only
 * updates the current draft.
 */
fun goOnEditContent(context: Context, entity: DraftEntity?) {
    entity?.card?.apply {
        PublishDraftManager.setCurrentSelectedDraft(entity)
        if (this is VideoCardEntity) {
            if (!UgcSdk.getInstance().isInitialized) {
                if (UgcSdk.getInstance().iPoxy == null) {
                    CaptureManager.getInstance().init()
                }
                UgcSdk.getInstance().initContext(context)
            }
            UgcStartDataManager.enterFrom = 2
            context.internalStartActivity(FortunePublishVideoActivity::class.java, "draft_entity" to entity)
        } else if (this is ForumCardEntity) {
            context.internalStartActivity(CreatePostActivity::class.java, "draft_entity" to entity)
        }
    }

}

/**
 * Returns nothing; it fetches drafts and either shows the resume dialog or, on an empty list, goes
 * straight to the album picker.
 */
fun isShowPublishDraftTipsDialog(context: Context) {
    FCHttpRequestUtility.getDraftList { list ->
        if (list.isNotEmpty()) {
            showPublishDraftTipsDialog(context, list)
        } else {
            startPublisherPage()
        }
    }
}

/**
 * The dialog is built on the current activity from ActivityStack, not on context. When no activity
 * is current, nothing is shown and the callbacks are never set. Resuming always uses the first
 * draft in the list.
 */
fun showPublishDraftTipsDialog(context: Context, list: List<DraftEntity>) {
    val dialog = ActivityStack.getCurrent()?.let {
        PublishDraftTipsDialog(it, list)
    }
    dialog?.safeShow()
    dialog?.onGoOnEditClickCallback = {
        goOnEditContent(context, list.getOrNull(0))
    }
    dialog?.onNewContentClickCallback = {
        startPublisherPage()
    }
}

/**
 * When the user is not logged in, login is requested and the draft check runs only if its callback
 * reports success; a failed login ends the flow.
 */
fun showPublisherPage(context: Context) {
    if (!PassportManager.isLogin()) {
        PassportManager.login {
            if (it) {
                isShowPublishDraftTipsDialog(context)
            }
        }
    } else {
        isShowPublishDraftTipsDialog(context)
    }
}
