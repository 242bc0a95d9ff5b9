// Stand-in for the topic module's video-pick flag (com.baidu.topic): whether picking a video goes on to the video publish
// page by itself; the flag is reset once the pick is handled.
package com.baidu.topic

object PublishSelectVideoManager {
    @Volatile
    private var autoStartVideoPublishPage = true

    fun isAutoStartVideoPublishPage(): Boolean = autoStartVideoPublishPage

    fun setAutoStartVideoPublishPage(autoStart: Boolean) {
        autoStartVideoPublishPage = autoStart
    }

    fun resetFlag() {
        autoStartVideoPublishPage = true
    }
}
