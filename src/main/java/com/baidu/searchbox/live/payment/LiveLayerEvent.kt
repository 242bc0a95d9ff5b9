/*
 * Adds live-specific action names to the player's LayerEvent. Each constant is meant to be passed
 * as the constructor's action, which goes unchanged to LayerEvent.
 */
package com.baidu.searchbox.live.payment

import com.baidu.searchbox.player.event.LayerEvent

class LiveLayerEvent(action: String) : LayerEvent(action) {

    companion object {
        const val ACTION_LIVE_SHOW_PREVIEW_TIPS = "action_event_live_show_preview_tips"
        const val ACTION_LIVE_HIDE_PREVIEW_TIPS = "action_event_live_hide_preview_tips"
        const val ACTION_LIVE_SHOW_PAYMENT_HAND_ALBUM = "action_event_live_show_payment_hand_album"
        const val ACTION_LIVE_HIDE_PAYMENT_HAND_ALBUM = "action_event_live_hide_payment_hand_album"
        /**
         * Unlike the other actions, this value begins with layer_event_ rather than action_event_.
         */
        const val ACTION_LIVE_PAYMENT_FLOATING_PREVIEW_VIEW = "layer_event_live_payment_floating_preview_view"
    }
}
