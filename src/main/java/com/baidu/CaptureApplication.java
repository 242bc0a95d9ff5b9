/*
 * Application subclass that adds no behaviour beyond the platform's Application.
 */
package com.baidu;

import android.app.Application;

public class CaptureApplication extends Application {

}
