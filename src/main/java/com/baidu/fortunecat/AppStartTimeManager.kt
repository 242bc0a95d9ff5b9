package com.baidu.fortunecat

/**
 * Times the cold start: the Application records when it started, the home page reports the
 * duration on its first show unless the privacy dialog held the launch up.
 */
object AppStartTimeManager {

    /** Set in Application.attachBaseContext (main process); 0 once the duration is reported. */
    @JvmStatic
    var startTime: Long = 0

    private var showPrivacyPolicyDialog = false

    @JvmStatic
    fun setShowPrivacyPolicyDialog(show: Boolean) {
        showPrivacyPolicyDialog = show
    }

    @JvmStatic
    fun isShowPrivacyPolicyDialog(): Boolean = showPrivacyPolicyDialog
}
