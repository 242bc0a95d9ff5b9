// Stand-in for the capture SDK's beauty settings (com.baidu.ugc.editvideo.filter.BeautyLevel): the strengths that the
// face-beauty engine is given (whitening, ruddiness, skin blur 0-6, thin cheeks, big eyes, face shape and its
// strength). getBeautyLevel(n) is the preset of level n (0 none to 10 strongest).
package com.baidu.ugc.editvideo.filter;

public class BeautyLevel {
    public float beautyColorLevel;
    public float beautyRedLevel;
    public float beautyBlurLevel;
    public float beautyCheeckThin;
    public float beautyEnlargeEye;
    public float beautyFaceShapeLevel;
    public int faceShape = 3;

    public static BeautyLevel getBeautyLevel(int level) {
        float strength = Math.max(0, Math.min(level, 10)) / 10f;
        BeautyLevel b = new BeautyLevel();
        b.beautyColorLevel = strength;
        b.beautyRedLevel = strength;
        b.beautyBlurLevel = strength * 6;
        b.beautyCheeckThin = strength;
        b.beautyEnlargeEye = strength;
        b.beautyFaceShapeLevel = strength;
        return b;
    }
}
