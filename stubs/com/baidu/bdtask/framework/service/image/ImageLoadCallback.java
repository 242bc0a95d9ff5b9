// Stand-in for the task SDK's image load callback (com.baidu.bdtask.framework.service.image).
package com.baidu.bdtask.framework.service.image;

import android.graphics.Bitmap;

public interface ImageLoadCallback {
    void onSucceed(Bitmap bitmap);

    void onError();
}
