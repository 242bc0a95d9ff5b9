/*
 * Spins a view one full turn about its vertical centre axis over two seconds, slowing toward the
 * end. initialize records the view's centre, and applyTransformation builds each frame's 3D matrix
 * around it.
 */
package com.baidu.searchbox.feed.widget.floating.time;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

public class RotateYAnimation extends Animation {

    private Camera camera = new Camera();
    private int centerX;
    private int centerY;

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        Matrix matrix = t.getMatrix();
        camera.save();
        // At interpolated time 0.5 the angle is 180 degrees; at 1.0 it is 360, facing front again.
        float degree = 360 * interpolatedTime;
        camera.rotateY(degree);
        camera.getMatrix(matrix);
        // Moving the centre to the origin before the rotation and back after makes the turn pivot
        // on the view's centre rather than its top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
        camera.restore();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        centerX = width / 2;
        centerY = height / 2;
        //设置翻转时间
        setDuration(2000);
        //设置先快后慢
        setInterpolator(new DecelerateInterpolator());
    }
}
