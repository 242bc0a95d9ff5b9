/*
 * Event payload saying whether the playback tab should be shown; defaults to hidden.
 */
package com.baidu.fortunecat.ui.my.personal

data class ShowPlaybackTabEvent(val showPlaybackTab: Boolean = false)
