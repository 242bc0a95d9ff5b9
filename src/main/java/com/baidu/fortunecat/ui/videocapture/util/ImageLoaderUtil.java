/*
 * Wraps two image libraries behind one callback interface: Fresco loads into a SimpleDraweeView or
 * decodes a bare bitmap, and Glide, through HaokanGlide, loads into a plain ImageView. Each
 * display method sets placeholder and failure images, then starts the request; results reach
 * LoadListener only when a listener is passed, and the view-bound variants report success only for
 * position 0.
 */
package com.baidu.fortunecat.ui.videocapture.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.baidu.fortunecat.FortuneCatApplication;
import com.baidu.ugc.utils.HaokanGlide;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;

public class ImageLoaderUtil {

    /**
     * Callback for load results; the argument type depends on the loader: a Bitmap, a Drawable or
     * null.
     */
    public interface LoadListener<T> {

        void onLoadingComplete(T t);

        void onLoadingFailed(String s);

    }

    /**
     * Replaces the view's hierarchy on each call, so placeholder, failure image and the 300 ms
     * fade are in place before the URI is set.
     */
    public static void displayImage(final String url, final SimpleDraweeView draweeView, int placeholderId, int failId) {

        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(draweeView.getResources())
                .setPlaceholderImage(placeholderId)
                .setFadeDuration(300)
                .setFailureImage(failId)
                .build();
        draweeView.setHierarchy(hierarchy);
        draweeView.setImageURI(url);
    }

    /**
     * Decodes the image without a view; both callbacks run on the UI thread, immediately if
     * already on it.
     */
    public static void loadBitmapFromUri(String uri, final LoadListener<Bitmap> callBack) {
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(ImageRequest
                .fromUri(uri), null);
        DataSubscriber<CloseableReference<CloseableImage>> dataSubscriber = new BaseBitmapDataSubscriber() {

            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                callBack.onLoadingComplete(bitmap);
            }

            @Override
            public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // No failure reason is passed, only an empty string.
                callBack.onLoadingFailed("");
            }

        };

        dataSource.subscribe(dataSubscriber, UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * Fresco variant with a controller listener; unlike the first overload, no fade duration is
     * set.
     */
    public static void displayImage(final Context context, final String url, final SimpleDraweeView draweeView,
                                    int placeholderId, int failId, final int position, final LoadListener listener) {
        GenericDraweeHierarchy hierarchyVodology = new GenericDraweeHierarchyBuilder(context.getResources())
                .setPlaceholderImage(placeholderId)
                .setFailureImage(failId)
                .build();

        draweeView.setHierarchy(hierarchyVodology);
        BaseControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFailure(String id, Throwable throwable) {
                // Failures with no throwable are not reported.
                if (listener != null && throwable != null)
                    listener.onLoadingFailed(throwable.toString());
            }

            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                // A null ImageInfo is ignored, so no completion fires.
                if (imageInfo == null) {
                    return;
                }
                // Only position 0 gets a completion callback, and it carries null rather than the
                // image.
                if (listener != null && position == 0) {
                    listener.onLoadingComplete(null);
                }
            }
        };

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(controllerListener)
                .setUri(url)
                .build();

        draweeView.setController(controller);

    }

    /**
     * Glide variant; the crossfade runs 300 ms and the listener sees each outcome before Glide
     * applies it to the view.
     */
    public static void displayImage(final Context context, final String url, final ImageView imageView,
                                    @DrawableRes int placeholderId, @DrawableRes int errorId, final int position, final
                                    LoadListener listener) {
        RequestOptions options = new RequestOptions()
                .placeholder(placeholderId)//加载成功之前占位图
                .error(errorId);//加载错误之后的错误图

        HaokanGlide.with(imageView.getContext())
                .load(url)
                .apply(options)
                .transition(new DrawableTransitionOptions().crossFade(300))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable>
                            target, boolean isFirstResource) {
                        if (listener != null && e != null) {
                            listener.onLoadingFailed(e.toString());
                        }
                        // Returning false lets Glide go on to show the error image.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                   com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                        // Only position 0 is told, and it receives the drawable itself.
                        if (listener != null && position == 0) {
                            listener.onLoadingComplete(resource);
                        }
                        // Returning false lets Glide still set the drawable on the view.
                        return false;
                    }
                })
                .into(imageView);

    }

    /**
     * Sets only a placeholder, no error image, and reports nothing back.
     */
    public static void displayImage(final Context context, final String url, final ImageView imageView, @DrawableRes
            int placeholderId) {
        RequestOptions options = new RequestOptions()
                .placeholder(placeholderId);//加载成功之前占位图

        HaokanGlide.with(imageView.getContext())//使用View的上下文
                .load(url)
                .apply(options)
                .transition(new DrawableTransitionOptions().crossFade(300))
                .into(imageView);

    }

    public static void displayImage(final Context context, final String url, final ImageView imageView,
                                    RequestOptions options) {

        // The request is bound to the application context rather than the view's, so it is not
        // tied to an Activity lifecycle and is not cancelled when that screen stops.
        HaokanGlide.with(FortuneCatApplication.Companion.getContext())
                .load(url)
                .apply(options)
                .transition(new DrawableTransitionOptions().crossFade(300))
                .into(imageView);

    }

}
