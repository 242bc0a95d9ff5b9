/*
 * Shared base for the regular live rooms, which keep their data in liveStore and report through
 * its state. The slide-out, bridge and motion services read that state or return fixed values, and
 * the view comes from liveManager. onLiveBindData turns a list item into a new Intent built from
 * the current scheme parameters, prefetches the item's cover, and dispatches the intent before the
 * item model. onLiveSelected dispatches selection and then a request start. playSelected turns the
 * item into a LivePlayerBean for the pre-player and clears the item's play source.
 */
package com.baidu.searchbox.live.list.component.container

import android.app.Activity
import android.content.Intent
import android.view.MotionEvent
import android.view.View

import com.baidu.searchbox.live.component.PrePlayerComponent
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.SlidOut
import com.baidu.searchbox.live.gesture.LeftSlidOutService
import com.baidu.searchbox.live.player.utils.parseClickTime
import com.baidu.searchbox.live.service.AudioRoomCanScrollableService
import com.baidu.searchbox.live.service.LiveBridgeService
import com.baidu.searchbox.live.service.LiveRoomMotionService
import com.baidu.searchbox.live.ubc.MediaLivePlayLogger
import com.baidu.searchbox.live.ubc.MediaLivePluginLogger
import com.baidu.searchbox.live.utils.ImmersionUtils
import com.baidu.searchbox.live.utils.NumberUtils
import com.baidu.searchbox.live.widget.LiveContainer
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequest

abstract class LiveCommonComponent : AbstractLiveComponent() {

    override val leftSlideOutService: LeftSlidOutService = object : LeftSlidOutService {
        override fun hasSlidOut(): Boolean {
            // The slidOut entry in the state map is cast safely, so a missing entry or one of
            // another type counts as not slid out.
            val slid = liveStore.state.states["slidOut"] as? SlidOut

            return slid?.state ?: false
        }
    }

    override val liveBridgeService: LiveBridgeService = object : LiveBridgeService {
        override val roomId: String
            get() = liveStore.state.id

        override fun needShowRecommend(): Boolean {
            // Returns false when the state has no liveBean.
            return liveStore.state?.liveBean?.isRecommendMoreOpen ?: false
        }
    }

    override val liveRoomMotionService: LiveRoomMotionService = object : LiveRoomMotionService {
        // Horizontal touch is always enabled here, unlike the audio room.
        override val isHorizonTouchEnabled: Boolean
            get() = true
    }

    private val canScrollableService = object : AudioRoomCanScrollableService {
        override fun isCanScrollable(event: MotionEvent?): Boolean {
            // Scrolling is allowed for every event, including null.
            return true
        }
    }

    override fun getCanScrollableService(): AudioRoomCanScrollableService {
        return canScrollableService
    }

    override fun createLiveView(): View {
        return liveManager.createView()
    }

    override fun onLiveAttach() {
        super.onLiveAttach()

    }

    override fun onLiveBindData(model: LiveContainer.LiveItemModel) {
        MediaLivePluginLogger.getInstance().logStartBindMediaComponentData()
        MediaLivePlayLogger.getInstance().logStartBindMediaComponentData()
        // The new intent always carries roomId. It gets params and scheme only when the current
        // intent has schemeData.
        val newIntent = Intent()
        newIntent.putExtra("roomId", model.roomId)
        val curIntent = store?.state?.intent
        val curParam = curIntent?.schemeData
        curParam?.apply {
            // Room-specific fields come from the model, while source, back scheme, ext fields,
            // askId and the search JSON are kept from the current parameters. query and invokePop
            // are carried over only when the item is at position 0; every other position gets null
            // for both.
            var copyParams = curParam.copy(model.roomId, model.liveType, source, model.cover,
                    model.playUrl, model.status,
                    model.format, model.screen, model.template,
                    liveBackScheme, ext, extRequest, extLog, if (model.runtimeStatus.position == 0) query else null, extParams,
                    askId, model.templateId,
                    invokePop = if (model.runtimeStatus.position == 0) invokePop else null,
                    searchIntoLiveJson = searchIntoLiveJson)
            newIntent.putExtra("params", copyParams.toSchemeParams())
            newIntent.putExtra("scheme", model.scheme)
        }

        val imagePipeline = Fresco.getImagePipeline()
        // The cover prefetch into the bitmap cache is skipped when Fresco has no pipeline.
        if (imagePipeline != null) {
            val imageRequest = ImageRequest.fromUri(model.cover)
            imagePipeline.prefetchToBitmapCache(imageRequest, null)
        }

        // The new intent is dispatched before the item model, so the store receives them in that
        // order.
        liveStore.dispatch(LiveAction.NewIntent(newIntent))
        liveStore.dispatch(LiveAction.BindLiveItemModelAction(model))
        MediaLivePluginLogger.getInstance().logEndBindMediaComponentData()
    }

    override fun onLiveDetach() {
        super.onLiveDetach()
    }

    override fun onLiveSelected() {
        // The status bar color is changed only when the context is an Activity.
        if (context is Activity) {
            ImmersionUtils.changeFlyMeStatusBarColor((context as Activity).window, 0)
        }
        MediaLivePluginLogger.getInstance().logLiveRoomPageOnSelect()
        MediaLivePlayLogger.getInstance().logLiveRoomPageOnSelect()
        // Media selection is dispatched first, then the request-start action.
        liveStore.dispatch(LiveAction.CoreAction.OnLiveMediaSelected)
        liveStore.dispatch(LiveAction.CoreAction.ReqBegin)
    }

    override fun playSelected(position: Int, model: LiveContainer.LiveItemModel) {
        MediaLivePluginLogger.getInstance().createLaunchInfo(model.roomId, false)
        MediaLivePluginLogger.getInstance().startLaunchInfoSigleLine(model.roomId, "lm_com")
        var playSource = model.playSource
        // With no recorded play source, a new one is made from the current time, tagged the same
        // as the launch-info line above.
        if (playSource == null) {
            playSource = LiveContainer.PlaySourceInfo(System.currentTimeMillis(), "lm_com")
        }

        val liveParams = model.scheme
        // Only the item at position 0 gets its scheme rewritten with the click time. A null or
        // empty result keeps the old scheme.
        if (position == 0) {
            val newScheme = parseClickTime(liveParams, playSource)
            if (newScheme != null && newScheme.isNotEmpty()) {
                model.scheme = newScheme
            }
        }
        // Clearing the play source means a later call for the same model builds a fresh one with a
        // new timestamp.
        model.playSource = null
        val livePlayerBean = PrePlayerComponent.LivePlayerBean()
        livePlayerBean.playSource = playSource
        livePlayerBean.playUrl = model.playUrl
        // Int.MIN_VALUE is the fallback passed for status, screen and template, so it appears when
        // a field cannot be used as a number.
        livePlayerBean.status = NumberUtils.parseInt(model.status, Int.MIN_VALUE)
        livePlayerBean.format = model.format
        livePlayerBean.roomId = model.roomId
        livePlayerBean.screen = NumberUtils.parseInt(model.screen, Int.MIN_VALUE)
        livePlayerBean.template = NumberUtils.parseInt(model.template, Int.MIN_VALUE)
        livePlayerBean.cover = model.cover
        liveStore.dispatch(LiveAction.PrePlayerAction.PlayAction(livePlayerBean))

        if (LiveSdkRuntime.isDebug) {
            val s = "roomId = ${livePlayerBean.roomId},playUrl = ${livePlayerBean.playUrl}"
        }
    }
}
