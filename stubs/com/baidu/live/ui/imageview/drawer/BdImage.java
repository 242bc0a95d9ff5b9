// Stand-in for the Ala live SDK's loaded picture (com.baidu.live.ui.imageview.drawer.BdImage): holds
// the decoded bitmap.
package com.baidu.live.ui.imageview.drawer;

import android.graphics.Bitmap;

public class BdImage {
    private final Bitmap mBitmap;

    public BdImage(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public Bitmap getRawBitmap() {
        return mBitmap;
    }
}
