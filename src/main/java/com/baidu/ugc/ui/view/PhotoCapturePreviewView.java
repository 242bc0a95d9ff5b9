/*
 * A full-size preview of a captured photo. setPreviewImageBitmap hides the button row and loads
 * the bitmap through Glide. hide removes the buttons at once, then hides the whole view 300 ms
 * later and clears the image request.
 */
package com.baidu.ugc.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.fortunecat.utils.UtilsKt;
import com.baidu.ugc.R;
import com.baidu.ugc.utils.GlideApp;

public class PhotoCapturePreviewView extends FrameLayout {

    private ImageView mImageView;
    private View mButtonsView;

    public PhotoCapturePreviewView(Context context) {
        super(context);
        setupViews();
    }

    public PhotoCapturePreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    private void setupViews() {
        inflate(getContext(), R.layout.ugc_capture_photo_preivew, this);
        findViewById(R.id.ugc_capture_photo_save_btn).setSelected(true);
        mImageView = findViewById(R.id.ugc_capture_photo_preview_img);
        mButtonsView = findViewById(R.id.ugc_capture_photo_preview_buttons);
    }

    public void setPreviewImageBitmap(Bitmap bitmap){
        mButtonsView.setVisibility(GONE);
        // Landscape bitmaps are fitted whole with CENTER_INSIDE. Portrait and square ones fill the
        // view with CENTER_CROP, which cuts off their edges.
        if(bitmap.getWidth() > bitmap.getHeight()){
            mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }else{
            mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Glide is used only while the context is an Activity that UtilsKt.isActivityActive
        // accepts. Otherwise no image is loaded.
        if (getContext() instanceof Activity && UtilsKt.isActivityActive((Activity) getContext())) {
            GlideApp.with(PhotoCapturePreviewView.this).load(bitmap)
                    .into(mImageView);
        }
    }

    public void hide(){
        mButtonsView.setVisibility(GONE);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
                // Clearing the Glide target after the view is hidden releases the request and its
                // image. This step is skipped under the same Activity check.
                if (getContext() instanceof Activity && UtilsKt.isActivityActive((Activity) getContext())) {
                    GlideApp.with(PhotoCapturePreviewView.this).clear(mImageView);
                }
            }
        }, 300);
    }
}
