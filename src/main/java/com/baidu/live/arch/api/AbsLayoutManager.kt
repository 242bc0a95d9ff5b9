/*
 * Base layout manager holding a typed root container and the component manager;
 * inflateComponentView asks the manager for a view and passes any parentless result to addView,
 * which subclasses override along with the other empty hooks.
 */
package com.baidu.live.arch.api

import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import com.baidu.live.arch.ComponentArchManager

/**
 * VG: [ViewGroup]及其子类
 */
open class AbsLayoutManager<VG : ViewGroup> : ILayoutManager {
    /**
     * Must be assigned before root is read, otherwise the lateinit access throws.
     */
    lateinit var container: VG
    lateinit var manager: ComponentArchManager
    var map = HashMap<Int, View>()

    /**
     * Only this two-argument form stores the manager, and inflateComponentView needs it set first.
     */
    override fun initManager(componentManager: ComponentArchManager, context: Context) {
        this.manager = componentManager
    }

    override fun addView(view: View, type: Int) {

    }

    open override fun inflate() {

    }

    open override fun onConfigurationChanged(newConfig: Configuration) {

    }

    override fun inflateComponentView(componentName: String, viewId: Int): View? {
        manager.inflateComponentView(componentName, viewId)?.run {
            //检查该视图是否已经被添加到其他view树里
            if (parent == null) {
                //尚未添加时，添加到当前布局中
                addView(this, viewId)
            }

            return this
        }
        return null
    }

    override fun layout() {

    }

    override val root: View
        get() = container

    override fun initManager(context: Context) {

    }


}
