/*
 * Declares a class with no members, used only by its type.
 */
package com.baidu.fortunecat.ui.live.templates

class PlaybackEndCloseEvent
