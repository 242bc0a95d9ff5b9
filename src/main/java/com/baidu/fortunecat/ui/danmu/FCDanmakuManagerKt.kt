@file:JvmName("FCDanmakuManagerKt")

package com.baidu.fortunecat.ui.danmu

import android.content.Context
import android.graphics.Color

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.baidu.fortunecat.ui.base.FCActivity

import master.flame.danmaku.danmaku.model.BaseDanmaku
import master.flame.danmaku.danmaku.model.IDanmakus
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer
import master.flame.danmaku.danmaku.model.android.DanmakuContext
import master.flame.danmaku.danmaku.model.android.Danmakus
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser
import master.flame.danmaku.ui.widget.DanmakuView

/**
 * 暂停/恢复/销毁转接给lifecycle处理
 */
internal fun setDefaultLifecycleObserver(
    context: Context,
    danmakuView: DanmakuView?
) {
    (context as FCActivity).lifecycle.addObserver(object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        fun onPause() {
            // A view that is not prepared yet is left alone on pause.
            if (danmakuView?.isPrepared == true) {
                danmakuView.pause()
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onResume() {
            // Only a paused view is resumed, so the first ON_RESUME after creation does nothing.
            if (danmakuView?.isPrepared == true && danmakuView.isPaused) {
                danmakuView.resume()
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            // Release runs on destroy whether or not the view was ever prepared.
            danmakuView?.release()
        }
    })
}


/**
 * Both hooks are empty, so each danmaku is drawn with no extra preparation or cleanup.
 */
internal fun createCacheStufferAdapter(): BaseCacheStuffer.Proxy {
    return object : BaseCacheStuffer.Proxy() {

        override fun prepareDrawing(danmaku: BaseDanmaku, fromWorkerThread: Boolean) {
        }

        override fun releaseResource(danmaku: BaseDanmaku) {
            // TODO 重要:清理含有ImageSpan的text中的一些占用内存的资源 例如drawable
        }
    }
}

/**
 * 解析器对象
 */
internal fun getDefaultDanmakuParser(): BaseDanmakuParser {
    return object : BaseDanmakuParser() {
        override fun parse(): IDanmakus {
            return Danmakus()
        }
    }
}

/**
 * FIXME 待完善 弹幕之间的间隔互相干扰
 */
fun addDanmaku(danmakuContext: DanmakuContext, danmakuView: DanmakuView?, islive: Boolean) {
    val danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL)
    // A null item from the factory or a missing view makes this call do nothing.
    if (danmaku == null || danmakuView == null) return
    // The nanoTime suffix makes each text different from the others.
    danmaku.text = "这是一条弹幕" + System.nanoTime()
    danmaku.padding = 5 // 在背景绘制模式下增加padding
    danmaku.priority = 0
    danmaku.isLive = islive
    // Time is on the view's own clock, so the item appears 1200 ms after the current position.
    danmaku.time = danmakuView.currentTime + 1200 // 延时1.2秒显示
    danmaku.textSize = 25f
    danmaku.textColor = Color.RED
    danmaku.textShadowColor = Color.WHITE
    danmaku.borderColor = Color.GREEN
    danmakuView.addDanmaku(danmaku)
}
