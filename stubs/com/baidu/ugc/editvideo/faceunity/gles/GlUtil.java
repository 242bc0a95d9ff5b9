package com.baidu.ugc.editvideo.faceunity.gles;

import android.opengl.Matrix;

/** Stand-in for the capture SDK's GL helpers: the identity matrix that renderers draw with. */
public class GlUtil {
    public static final float[] IDENTITY_MATRIX = new float[16];

    static {
        Matrix.setIdentityM(IDENTITY_MATRIX, 0);
    }
}
