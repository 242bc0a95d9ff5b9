// Stand-in for the sign-in SDK's title bar button callback of its pages.
package com.baidu.sapi2.callback;

public interface TitleBtnCallback {
    boolean onLeftBtnClick();

    boolean onRightClick();
}
