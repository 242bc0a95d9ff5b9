// Stand-in for the live SDK interface ToastClickListener: the click on a clickable toast.
package com.baidu.searchbox.live.interfaces.toast;

public interface ToastClickListener {
    void onToastClick();
}
