// Stand-in for the Ala live SDK's image loader (com.baidu.live.ui.imageview.imageloader.FrescoImageLoader):
// decodes the picture at a URL through Fresco and hands the bitmap to the listener on the main thread.
package com.baidu.live.ui.imageview.imageloader;

import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

public class FrescoImageLoader {

    /** options: the SDK's load options (none are used: the picture is decoded at its own size). */
    public void loadImage(final String url, Object options, final ImageLoadListener listener) {
        if (url == null || url.isEmpty()) {
            if (listener != null) {
                listener.onLoadingFail(url);
            }
            return;
        }
        DataSource<CloseableReference<CloseableImage>> source = Fresco.getImagePipeline()
                .fetchDecodedImage(ImageRequest.fromUri(Uri.parse(url)), null);
        source.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                if (listener != null) {
                    listener.onLoadingComplete(url, bitmap);
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (listener != null) {
                    listener.onLoadingFail(url);
                }
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }
}
