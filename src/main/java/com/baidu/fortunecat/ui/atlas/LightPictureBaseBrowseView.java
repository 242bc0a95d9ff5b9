package com.baidu.fortunecat.ui.atlas;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.searchbox.picture.component.HugePhotoDraweeView;
import com.baidu.searchbox.picture.model.PictureInfo;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

import java.util.ArrayList;

/**
 * One page of the picture viewer: the picture (loaded from its url) filling the page; a tap
 * quits (quitActivityWithoutAnimation), a long press goes to the given listener and the load's
 * end to the load listener.
 */
public class LightPictureBaseBrowseView extends FrameLayout {
    protected HugePhotoDraweeView imageView;
    /** Where the picture enters from (left, top, width, height), or null. */
    protected ArrayList<Integer> mAnimationPos;
    private OnImageLoadCompleteListener mPictureLoadListener;

    /**
     * Told when the picture has loaded, or failed to.
     */
    public interface OnImageLoadCompleteListener {
        void onLoadComplete(boolean success);
    }

    public LightPictureBaseBrowseView(Context context, ArrayList<Integer> animationPos) {
        super(context);
        mAnimationPos = animationPos;
        init(context);
    }

    public LightPictureBaseBrowseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        imageView = new HugePhotoDraweeView(context);
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setOnClickListener(v -> quitActivityWithoutAnimation());
    }

    public void setData(PictureInfo info) {
        if (info == null || info.getUrl() == null) {
            return;
        }
        imageView.setController(Fresco.newDraweeControllerBuilder()
                .setUri(info.getUrl())
                .setOldController(imageView.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        if (mPictureLoadListener != null) {
                            mPictureLoadListener.onLoadComplete(true);
                        }
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        if (mPictureLoadListener != null) {
                            mPictureLoadListener.onLoadComplete(false);
                        }
                    }
                })
                .build());
    }

    public void setPictureLoadListener(OnImageLoadCompleteListener listener) {
        mPictureLoadListener = listener;
    }

    public void setLongClickListener(View.OnLongClickListener listener) {
        imageView.setOnLongClickListener(listener);
    }

    /** The picture as shown, or null before the page is laid out. */
    public Bitmap getBitmap() {
        if (imageView.getWidth() <= 0 || imageView.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(imageView.getWidth(), imageView.getHeight(), Bitmap.Config.ARGB_8888);
        imageView.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Closes the viewer's activity at once. */
    public void quitActivityWithoutAnimation() {
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
    }
}
