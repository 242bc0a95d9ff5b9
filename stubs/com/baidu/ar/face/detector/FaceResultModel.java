// Stand-in for the AR engine's face detection result (com.baidu.ar.face.detector): how many faces
// a frame holds.
package com.baidu.ar.face.detector;

public class FaceResultModel {
    public int faceCount;
}
