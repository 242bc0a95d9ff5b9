// Stand-in for the platform SDK's ToastRightAreaStyle: how a UniversalToast's right area reads.
package com.baidu.android.ext.widget.toast;

public enum ToastRightAreaStyle {
    JUMP
}
