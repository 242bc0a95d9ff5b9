package com.baidu.fortunecat.ui.danmu

import android.content.Context

import master.flame.danmaku.controller.DrawHandler
import master.flame.danmaku.danmaku.model.BaseDanmaku
import master.flame.danmaku.danmaku.model.DanmakuTimer
import master.flame.danmaku.danmaku.model.android.DanmakuContext
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer
import master.flame.danmaku.ui.widget.DanmakuView

/**
 * initDanmaku needs an FCActivity as context because the lifecycle observer casts it; any other
 * Context throws ClassCastException.
 */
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
        // Only right-to-left scrolling danmaku get a line cap here.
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

        // This parser yields no items, so the view starts empty and shows only what addDanmaku
        // adds later.
        val parser = getDefaultDanmakuParser()

        //设置回调事件
        danmakuView?.setCallback(
            object : DrawHandler.Callback {
                override fun updateTimer(timer: DanmakuTimer?) {}

                override fun drawingFinished() {}

                override fun danmakuShown(danmaku: BaseDanmaku) {}

                override fun prepared() { // 准备完成后开始绘制
                    // Drawing starts only once prepare() has finished, never before the parser and
                    // context are in place.
                    danmakuView.start() // 开始绘制,提交数据到绘制线程
                }
            })
        // The callback is set before prepare() so prepared() reaches it and start() is called.
        danmakuView?.prepare(parser, danmakuContext) // 设置解析器，弹幕数据解析，获取弹幕对象
        danmakuView?.enableDanmakuDrawingCache(true) // 启用绘制缓存,提高绘制效率
        // Callers need this context to create danmaku with its factory.
        return danmakuContext
    }


}
