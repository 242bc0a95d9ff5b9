// Stand-in for the Ala live SDK's view pager (com.baidu.live.ui.pager.BaseViewPager): the platform's
// ViewPager of androidx.
package com.baidu.live.ui.pager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class BaseViewPager extends ViewPager {
    public BaseViewPager(Context context) {
        super(context);
    }

    public BaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
