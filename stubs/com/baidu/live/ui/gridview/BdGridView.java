// Stand-in for the Ala live SDK's grid view (com.baidu.live.ui.gridview.BdGridView): the platform's GridView.
package com.baidu.live.ui.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class BdGridView extends GridView {
    public BdGridView(Context context) {
        super(context);
    }

    public BdGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
