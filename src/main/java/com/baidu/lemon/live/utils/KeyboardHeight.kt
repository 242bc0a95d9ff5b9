package com.baidu.lemon.live.utils

/**
 * The soft keyboard's height seen last in a live room, 0 until the keyboard has been shown once;
 * the rooms' input views sit on it before the next measure arrives.
 */
private var lastKeyboardHeight = 0

fun getKeyboardHeight(): Int = lastKeyboardHeight

fun saveKeyboardHeight(isShowKeyboard: Boolean, keyboardHeight: Int) {
    if (isShowKeyboard && keyboardHeight > 0) {
        lastKeyboardHeight = keyboardHeight
    }
}
