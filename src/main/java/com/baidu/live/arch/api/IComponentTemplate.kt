/*
 * Named creator of UI components, stored by its name in the registry.
 */
package com.baidu.live.arch.api

import com.baidu.live.arch.UiComponent

interface IComponentTemplate {
    val name: String
    fun create(): UiComponent
}
