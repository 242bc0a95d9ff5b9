// Stand-in for the AR drawing callback (com.baidu.arface.draw): the AR and camera drawing surfaces
// were created or changed, and the AR assets were loaded.
package com.baidu.arface.draw;

import android.graphics.SurfaceTexture;

public interface ARRenderCallback {
    void onARDrawerCreated(SurfaceTexture surfaceTexture, SurfaceTexture.OnFrameAvailableListener listener, int width, int height);

    void onARDrawerChanged(SurfaceTexture surfaceTexture, int width, int height);

    void onCameraDrawerCreated(SurfaceTexture surfaceTexture, int width, int height);

    void onLoadData(boolean success);
}
