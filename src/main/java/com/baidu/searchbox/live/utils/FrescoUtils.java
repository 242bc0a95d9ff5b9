/*
 * Loads an image URL into a SimpleDraweeView, either directly or through an ImageRequest whose
 * postprocessor box-blurs the decoded bitmap. A null view or an empty URL leaves the view
 * unchanged.
 */
package com.baidu.searchbox.live.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Shows a URL's image in a Fresco view, plain or blurred (the room's background cover).
 */
public final class FrescoUtils {
    private FrescoUtils() {
    }

    public static void showUrl(SimpleDraweeView view, String url) {
        if (view != null && !TextUtils.isEmpty(url)) {
            view.setImageURI(Uri.parse(url));
        }
    }

    /**
     * The blur runs the given number of passes, each with a box of blurRadius, so more passes give
     * a smoother and stronger blur.
     */
    public static void showUrlBlur(SimpleDraweeView view, String url, int iterations, int blurRadius) {
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setPostprocessor(new IterativeBoxBlurPostProcessor(iterations, blurRadius))
                .build();
        // Passing the old controller lets Fresco reuse it rather than build a new one.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(view.getController())
                .setImageRequest(request)
                .build());
    }
}
