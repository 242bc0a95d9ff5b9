/*
 * EventBus message to show or hide a tab's red dot; MainTabView acts only on PAGE_MINE events.
 */
package com.baidu.fortunecat.ui.tab

data class MainTabRedDotEvent(
    val type: MainTabPages,
    val show: Boolean,
    val count: Int = 0
)
