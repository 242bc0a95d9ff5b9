// Stand-in for the Ala live SDK's network image view (com.baidu.live.ui.imageview.TbImageView): a
// Fresco drawee that shows the picture at an address.
package com.baidu.live.ui.imageview;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

public class TbImageView extends SimpleDraweeView {
    public TbImageView(Context context) {
        super(context);
    }

    public TbImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
