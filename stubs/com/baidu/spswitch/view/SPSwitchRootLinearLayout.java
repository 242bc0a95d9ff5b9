// Stand-in for the emotion panel SDK's SPSwitchRootLinearLayout: the root that holds the input and
// its panel.
package com.baidu.spswitch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SPSwitchRootLinearLayout extends LinearLayout {
    public SPSwitchRootLinearLayout(Context context) {
        super(context);
    }

    public SPSwitchRootLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
