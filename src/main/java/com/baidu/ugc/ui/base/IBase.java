/*
 * Exposes a page's Activity and Context, its page tag and tab, and the previous page's tag, tab
 * and loc strings.
 */
package com.baidu.ugc.ui.base;

import android.app.Activity;
import android.content.Context;

public interface IBase {
    Activity getMyActivity();

    String getPageTag();
    String getPageTab();
    String getPreTag();
    String getPreTab();
    String getPreLoc();

    Context getContext();
}
