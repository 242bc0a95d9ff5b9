/*
 * Closed set of three guide actions; each is a singleton object, so when branches match them by
 * identity.
 */
package com.baidu.live.chat

import com.baidu.searchbox.live.frame.LiveAction

sealed class LiveAccelerateAudioChatGuildAction : LiveAction() {

    object GuideShow : LiveAccelerateAudioChatGuildAction()

    object GuideDismiss : LiveAccelerateAudioChatGuildAction()

    object ToPay : LiveAccelerateAudioChatGuildAction()
}
