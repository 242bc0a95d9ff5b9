// Stand-in for the feed UI's default dropdown menu popup (com.baidu.searchbox.feed.widget.dropdownpopup.view); see
// AbsDropdownPopupView.
package com.baidu.searchbox.feed.widget.dropdownpopup.view;

import android.content.Context;

public class DropdownPopupView extends AbsDropdownPopupView {
    public DropdownPopupView(Context context) {
        super(context);
    }
}
