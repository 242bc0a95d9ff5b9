package com.baidu.fortunecat

import com.baidu.android.pushservice.PushNotificationBuilder

/**
 * The app's default notification builder for push messages: the push service's own defaults.
 */
class FcPushNotificationBuilder : PushNotificationBuilder()
