package com.baidu.fortunecat.ui.publisher.post.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The crop frame of the picture editors: shows one image that the user moves and zooms inside
 * the view. The full style covers the frame with the image, the leave-blank style fits all of it
 * in. What the frame shows is taken with convertToBitmap; the placement (translation and scale)
 * is read with getLocation/getScale and put back with restoreLocation.
 */
public class CropImageView extends AppCompatImageView {

    private final Matrix mMatrix = new Matrix();
    private final float[] mValues = new float[9];
    private final ScaleGestureDetector mScaleDetector;
    private Bitmap mBitmap;
    private boolean mFullStyle = true;
    private float mLastX;
    private float mLastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                if (getScale() * factor < getFitScale()) {
                    factor = getFitScale() / getScale();
                }
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(mMatrix);
                return true;
            }
        });
    }

    public void setImagePath(String path) {
        mBitmap = getImageBitmap(path);
        setImageBitmap(mBitmap);
        resetMatrix();
    }

    /** The image at path, as the frame shows it. */
    public Bitmap getImageBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    public void changeFullStyle() {
        mFullStyle = true;
        resetMatrix();
    }

    public void changeLeaveBlankStyle() {
        mFullStyle = false;
        resetMatrix();
    }

    public void restoreLocation(float transX, float transY, float scale) {
        mMatrix.setScale(scale, scale);
        mMatrix.postTranslate(transX, transY);
        setImageMatrix(mMatrix);
    }

    /** The image's translation in the frame: {x, y}. */
    public float[] getLocation() {
        mMatrix.getValues(mValues);
        return new float[]{mValues[Matrix.MTRANS_X], mValues[Matrix.MTRANS_Y]};
    }

    public float getScale() {
        mMatrix.getValues(mValues);
        return mValues[Matrix.MSCALE_X];
    }

    /** What the frame shows now, as a bitmap of the view's size. */
    public Bitmap convertToBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Puts the image in the middle of the frame at the style's scale. */
    protected void resetMatrix() {
        mMatrix.reset();
        if (mBitmap != null && getWidth() > 0 && getHeight() > 0) {
            float scale = mFullStyle ? getCoverScale() : getFitScale();
            mMatrix.setScale(scale, scale);
            mMatrix.postTranslate((getWidth() - mBitmap.getWidth() * scale) / 2f,
                    (getHeight() - mBitmap.getHeight() * scale) / 2f);
        }
        setImageMatrix(mMatrix);
    }

    private float getFitScale() {
        if (mBitmap == null || mBitmap.getWidth() == 0 || mBitmap.getHeight() == 0) {
            return 1f;
        }
        return Math.min(getWidth() / (float) mBitmap.getWidth(), getHeight() / (float) mBitmap.getHeight());
    }

    private float getCoverScale() {
        if (mBitmap == null || mBitmap.getWidth() == 0 || mBitmap.getHeight() == 0) {
            return 1f;
        }
        return Math.max(getWidth() / (float) mBitmap.getWidth(), getHeight() / (float) mBitmap.getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mScaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                    setImageMatrix(mMatrix);
                }
                mLastX = event.getX();
                mLastY = event.getY();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
