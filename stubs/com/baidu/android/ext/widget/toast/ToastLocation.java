// Stand-in for the platform SDK's ToastLocation: where on the screen a UniversalToast shows.
package com.baidu.android.ext.widget.toast;

public enum ToastLocation {
    MIDDLE,
    BOTTOM
}
