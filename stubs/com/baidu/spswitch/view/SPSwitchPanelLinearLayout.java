// Stand-in for the emotion panel SDK's SPSwitchPanelLinearLayout: the panel that takes the soft
// keyboard's place; SoftInputUtil gives it the keyboard's height.
package com.baidu.spswitch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SPSwitchPanelLinearLayout extends LinearLayout {
    public SPSwitchPanelLinearLayout(Context context) {
        super(context);
    }

    public SPSwitchPanelLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
