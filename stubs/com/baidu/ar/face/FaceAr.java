// Stand-in for the AR engine's face beauty (com.baidu.ar.face): the kinds of beauty adjustment.
package com.baidu.ar.face;

public class FaceAr {
    public enum FaceBeautyType {
        smooth, whiten, thinFace, eye
    }
}
