package com.baidu.ugc.editvideo.record;

import android.graphics.SurfaceTexture;

import com.baidu.ugc.editvideo.faceunity.encoder.TextureMovieEncoder;

/** Stand-in for the capture SDK's per-frame record callback: hands the drawn frame to the encoder. */
public interface a_2 {
    void onRecord(TextureMovieEncoder encoder, SurfaceTexture surfaceTexture);
}
