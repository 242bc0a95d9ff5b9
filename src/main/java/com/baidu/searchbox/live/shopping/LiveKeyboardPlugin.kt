package com.baidu.searchbox.live.shopping

import com.baidu.live.arch.api.IPlugin
import com.baidu.searchbox.live.component.SoftInputPlugin

/**
 * The shopping room's keyboard: the room's requests to show or hide the soft input (InputAction.RequestShowSoftInput,
 * RequestHideSoftInput) and the keyboard's own showing and hiding (OnInputMethodShow, OnInputMethodHide) go through
 * SoftInputPlugin; this plugin hands every call on to one. LiveShoppingComponentFactory hands out its one shared instance.
 */
class LiveKeyboardPlugin private constructor(softInput: SoftInputPlugin) : IPlugin by softInput {
    companion object {
        private val INSTANCE: LiveKeyboardPlugin by lazy { LiveKeyboardPlugin(SoftInputPlugin()) }

        @JvmStatic
        fun getInstance(): LiveKeyboardPlugin = INSTANCE
    }
}
