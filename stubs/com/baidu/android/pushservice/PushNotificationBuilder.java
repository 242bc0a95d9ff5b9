// Stand-in for the push SDK's notification builder: the type of the app's default builder.
package com.baidu.android.pushservice;

public abstract class PushNotificationBuilder {
}
