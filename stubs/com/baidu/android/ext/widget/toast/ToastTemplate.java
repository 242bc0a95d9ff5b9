// Stand-in for the platform SDK's ToastTemplate: the layout kind that a UniversalToast uses.
package com.baidu.android.ext.widget.toast;

public enum ToastTemplate {
    T3
}
