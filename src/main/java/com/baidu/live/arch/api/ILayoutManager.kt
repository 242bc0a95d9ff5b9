/*
 * Contract for the object owning a screen's view tree: root exposes the tree, inflateComponentView
 * builds component views and attaches parentless ones, and layout places views onto it.
 */
package com.baidu.live.arch.api

import android.content.Context
import android.content.res.Configuration
import android.view.View
import com.baidu.live.arch.ComponentArchManager

/**
 * 逻辑视图管理者
 *
 */
interface ILayoutManager {
    /**
     * 视图树的根视图
     */
    val root: View

    /**
     * 添加组件view
     */
    fun addView(view: View, type: Int = 0)

    fun inflate()

    /**
     *  给子类一个处理屏幕改变的机会
     * @see [android.app.Activity.onConfigurationChanged]
     */
    fun onConfigurationChanged(newConfig: Configuration)

    /**
     * 创建组件视图，尚无父容器时添加到布局中
     */
    fun inflateComponentView(componentName: String, viewId: Int): View?

    /**
     * 将视图添加到所属视图树上
     */
    fun layout()

    /**
     * 初始化manager
     */
    @Deprecated("Use two params method",
        ReplaceWith("initManager(componentManager: ComponentArchManager, context: Context)"))
    fun initManager(context: Context)

    /**
     * Replaces the deprecated form by also receiving the component manager.
     */
    fun initManager(componentManager: ComponentArchManager, context: Context)
}
