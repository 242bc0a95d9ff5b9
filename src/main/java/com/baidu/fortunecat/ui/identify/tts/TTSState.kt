/*
 * Playback states; FCIdentifyTtsManager assigns IDLE, PREPARING, PLAYING, PAUSED, RELEASE, CLOSE.
 */
package com.baidu.fortunecat.ui.identify.tts

enum class TTSState {
    STATE_IDLE,
    STATE_PREPARING,
    STATE_PREPARED,
    STATE_PLAYING,
    STATE_PAUSED,
    STATE_PLAYBACK_COMPLETED,
    STATE_RELEASE,
    STATE_CLOSE,
    STATE_ERROR
}
