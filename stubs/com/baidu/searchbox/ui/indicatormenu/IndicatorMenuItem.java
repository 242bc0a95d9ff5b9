// Stand-in for the searchbox UI library's IndicatorMenuItem: one entry (id, title, icon) of a tab
// strip's drop-down menu.
package com.baidu.searchbox.ui.indicatormenu;

import android.content.Context;

public class IndicatorMenuItem {
    private final int itemId;
    private final CharSequence title;
    private final int iconResId;

    public IndicatorMenuItem(Context context, int itemId, int titleResId, int iconResId) {
        this.itemId = itemId;
        this.title = context.getText(titleResId);
        this.iconResId = iconResId;
    }
}
