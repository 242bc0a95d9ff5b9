package com.baidu.searchbox.player.helper;

import android.content.Context;
import android.provider.Settings;
import android.view.OrientationEventListener;

/**
 * Follows the device's orientation (degrees from the sensor) and hands each reading to its
 * listener; tells portrait, landscape and reverse landscape readings apart.
 */
public class OrientationHelper extends OrientationEventListener {
    private IOrientationChange mListener;
    private int mLastOrientation = -1;

    public interface IOrientationChange {
        void onOrientationChanged(int changeDegree);
    }

    public OrientationHelper(Context context, int rate) {
        super(context, rate);
    }

    public void setListener(IOrientationChange listener) {
        mListener = listener;
    }

    public void enableSensor() {
        enable();
    }

    public int getLastOrientation() {
        return mLastOrientation;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        }
        mLastOrientation = orientation;
        if (mListener != null) {
            mListener.onOrientationChanged(orientation);
        }
    }

    public static boolean isPortrait(int degree) {
        return (degree >= 0 && degree <= 30) || degree >= 330;
    }

    /** The device turned to its left: the top of the screen at the right. */
    public static boolean isLandscape(int degree) {
        return degree >= 240 && degree <= 300;
    }

    public static boolean isReverseLandscape(int degree) {
        return degree >= 60 && degree <= 120;
    }

    /** Whether the user turned auto-rotation off. */
    public static boolean isSystemOrientationLocked(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 0;
    }
}
