// Stand-in for the image loader library's ImageLoadingProgressListener: told how many bytes of an
// image have been downloaded.
package com.baidu.sumeru.universalimageloader.core.assist;

import android.view.View;

public interface ImageLoadingProgressListener {
    void onProgressUpdate(String imageUri, View view, int current, int total);
}
