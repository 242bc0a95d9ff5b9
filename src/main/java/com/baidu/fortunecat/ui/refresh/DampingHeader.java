/*
 * An empty refresh header that fills its parent in both directions and leaves all header behavior
 * to the InternalAbstract defaults.
 */
package com.baidu.fortunecat.ui.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

public class DampingHeader extends InternalAbstract implements RefreshHeader {

    public DampingHeader(Context context) {
        this(context, null);
    }

    public DampingHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every public constructor funnels here, so the match-parent layout params apply however the
     * view is created.
     */
    public DampingHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
    }
}
