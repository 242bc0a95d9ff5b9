/*
 * Carries a keyboard change type, a height and an activity hash code.
 */
package com.baidu.fortunecat.utils

data class KeyboardChangedEvent(
    val changedEvenType: Int,
    val height: Int,
    val activityHashCode: Int)
