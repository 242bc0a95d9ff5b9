// Stand-in for the picture viewer's large-photo view (com.baidu.searchbox.picture.component): a Fresco drawee view that
// shows one (possibly large) picture.
package com.baidu.searchbox.picture.component;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

public class HugePhotoDraweeView extends SimpleDraweeView {
    public HugePhotoDraweeView(Context context) {
        super(context);
    }

    public HugePhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The stand-in shows the picture fitted and does not zoom: its scale is always 1. */
    public float getScale() {
        return 1f;
    }

    public float getMinScale() {
        return 1f;
    }
}
