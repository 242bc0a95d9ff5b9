/*
 * Name-keyed registry of component templates; the companion's create and register both reach one
 * lazily built shared instance.
 */
package com.baidu.live.arch.api

import android.util.ArrayMap
import com.baidu.live.arch.UiComponent

open class ComponentFactory {
    private val map = ArrayMap<String, IComponentTemplate>()


    fun addComponent(template: IComponentTemplate) {
        map[template.name] = template
    }


    private fun create(name: String): UiComponent? {
        // An unknown name yields null rather than throwing.
        return map[name]?.create()
    }

    companion object {
        private val factory by lazy {
            ComponentFactory()
        }

        fun create(name: String): UiComponent? {
            return factory.create(name)
        }

        fun register(template: IComponentTemplate) {
            factory.addComponent(template)
        }
    }

}
