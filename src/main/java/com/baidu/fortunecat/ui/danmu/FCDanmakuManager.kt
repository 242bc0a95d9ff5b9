/*
 * Sets up a DanmakuView for scrolling items and adds sample items to it. initDanmaku first ties
 * pause, resume and release to the activity lifecycle. It then builds a DanmakuContext with line
 * and overlap limits, installs a callback that starts drawing once the view is prepared, and
 * prepares the view with a parser that yields no items. Callers keep the returned context, because
 * addDanmaku creates its items from that context's factory.
 */
package com.baidu.fortunecat.ui.danmu

import android.content.Context
import android.graphics.Color

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.baidu.fortunecat.ui.base.FCActivity

import master.flame.danmaku.controller.DrawHandler
import master.flame.danmaku.danmaku.model.BaseDanmaku
import master.flame.danmaku.danmaku.model.DanmakuTimer
import master.flame.danmaku.danmaku.model.IDanmakus
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer
import master.flame.danmaku.danmaku.model.android.DanmakuContext
import master.flame.danmaku.danmaku.model.android.Danmakus
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser
import master.flame.danmaku.ui.widget.DanmakuView

object FCDanmakuManager {
    /**
     * 初始化弹幕控制器
     */
    fun initDanmaku(context: Context, danmakuView: DanmakuView?, maxLines: Int = 2, playSpeed: Float = 1.0f): DanmakuContext {
        //添加生命周期管理
        setDefaultLifecycleObserver(
            context,
            danmakuView
        )
        // 设置最大显示行数
        val maxLinesPair = HashMap<Int, Int>(16)
        // With the default maxLines of 2, right-to-left scrolling items use at most two rows; no
        // other type gets a cap here.
        maxLinesPair[BaseDanmaku.TYPE_SCROLL_RL] = maxLines // 滚动弹幕最大显示行数

        // 设置是否禁止重叠
        val overlappingEnablePair = HashMap<Int, Boolean>(16)
        overlappingEnablePair[BaseDanmaku.TYPE_SCROLL_RL] = true // 滚动弹幕禁止重叠
        overlappingEnablePair[BaseDanmaku.TYPE_FIX_TOP] = true // 顶部弹幕禁止重叠

        //弹幕配置管理工具:演变到后边会成为弹幕控件里大量方法的参数.
        val danmakuContext = DanmakuContext.create().setDuplicateMergingEnabled(false) // 不启用合并重复弹幕
            .setScrollSpeedFactor(playSpeed)// 设置弹幕滚动速度系数,只对滚动弹幕有效
            .setScaleTextSize(1f) // 设置弹幕大小
            .setCacheStuffer(SpannedCacheStuffer(), createCacheStufferAdapter()) // 背景绘制类以及点击事件处理
            .setMaximumLines(maxLinesPair)//设置最大行数
            .preventOverlapping(overlappingEnablePair) // 设置防弹幕重叠，null为允许重叠

        // The parser returns an empty Danmakus, so the view starts with no items and shows only
        // what is added later.
        val parser = getDefaultDanmakuParser()

        //设置回调事件
        danmakuView?.setCallback(
            object : DrawHandler.Callback {
                override fun updateTimer(timer: DanmakuTimer?) {}

                override fun drawingFinished() {}

                override fun danmakuShown(danmaku: BaseDanmaku) {}

                // The callback is set before prepare below, so this hook is already registered
                // when preparation finishes.
                override fun prepared() { // 准备完成后开始绘制
                    danmakuView.start() // 开始绘制,提交数据到绘制线程
                }
            })
        danmakuView?.prepare(parser, danmakuContext) // 设置解析器，弹幕数据解析，获取弹幕对象
        danmakuView?.enableDanmakuDrawingCache(true) // 启用绘制缓存,提高绘制效率
        return danmakuContext
    }


}

/**
 * 暂停/恢复/销毁转接给lifecycle处理
 */
internal fun setDefaultLifecycleObserver(
    context: Context,
    danmakuView: DanmakuView?
) {
    (context as FCActivity).lifecycle.addObserver(object : LifecycleObserver {
        // The cast above throws ClassCastException unless context is an FCActivity; pause is
        // skipped until the view is prepared.
        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        fun onPause() {
            if (danmakuView?.isPrepared == true) {
                danmakuView.pause()
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onResume() {
            // Resumes only a prepared view that is currently paused; otherwise a resume event does
            // nothing.
            if (danmakuView?.isPrepared == true && danmakuView.isPaused) {
                danmakuView.resume()
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            // Release runs on destroy whether or not the view was prepared.
            danmakuView?.release()
        }
    })
}


/**
 * This is the proxy passed to setCacheStuffer in initDanmaku; prepareDrawing does nothing before
 * an item is drawn.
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
    // Nothing is added when the factory yields no item or there is no view.
    if (danmaku == null || danmakuView == null) return
    danmaku.text = "这是一条弹幕" + System.nanoTime()
    danmaku.padding = 5 // 在背景绘制模式下增加padding
    danmaku.priority = 0
    danmaku.isLive = islive
    // The time is on the view's clock, so at currentTime 5000 ms the item appears at 6200 ms.
    danmaku.time = danmakuView.currentTime + 1200 // 延时1.2秒显示
    danmaku.textSize = 25f
    danmaku.textColor = Color.RED
    danmaku.textShadowColor = Color.WHITE
    danmaku.borderColor = Color.GREEN
    danmakuView.addDanmaku(danmaku)
}
