/*
 * Wraps a TextureMovieEncoder for recording camera frames. startRecord creates the encoder and
 * copies the current speed and listeners into it, so those setters must be called first. onRecord
 * runs once per frame: it starts the encoder when checkRecordingStatus(2) holds, creating the
 * output directory if needed. It then forwards frames to mRecordFrameListener, skipping some
 * according to speed. The encode size comes from a whitelist in setDraftSize or from the camera
 * aspect ratio in setRecordSize.
 */
package com.baidu.ugc.record;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

import com.baidu.ugc.editvideo.faceunity.encoder.TextureMovieEncoder;
import com.baidu.ugc.editvideo.listener.OnSpeedCallback;
import com.baidu.ugc.editvideo.record.a.a_2;
import com.baidu.ugc.utils.BdLog;

import java.io.File;

public class VideoRecorder implements OnSpeedCallback, a_2 {

    private String mRecordPath;
    /**
     * 16*1024*1024 = 16,777,216 is passed unchanged to EncoderConfig; setBitRate changes it only
     * for encoders started later.
     */
    private int mBitRate = 16 * 1024 * 1024;
    private SurfaceTexture mSurfaceTexture;
    private TextureMovieEncoder mMovieEncoder;
    /**
     * Frames are forwarded only when mFrameId is divisible by this value: 1 forwards every frame,
     * 2 every other frame.
     */
    private int mVideoSkipSize = 1;
    private float mSpeed = 1;//录制速度
    private com.baidu.ugc.editvideo.record.a_2 mRecordFrameListener;//录制每帧时调用
    private TextureMovieEncoder.OnStartRecordingFrameAvailableListener mOnStartRecordingFrameAvailableListener;
    private TextureMovieEncoder.OnEncoderStatusUpdateListener mOnEncoderStatusUpdateListener;


    @Override
    public void onRecord() {
        // Counted before the checks, so with a skip size of 2, frames 2, 4 and 6 are forwarded.
        mFrameId++;
        try {
            // The start time comes from mSurfaceTexture, so setSurfaceTexture must be called
            // first.
            if (mMovieEncoder != null && mMovieEncoder.checkRecordingStatus(2)) {
                File outputFile = new File(mRecordPath);
                boolean isParent = outputFile.getParentFile().exists();
                if (!isParent) {
                    outputFile.getParentFile().mkdirs();
                }
                mMovieEncoder.startRecording(new TextureMovieEncoder.EncoderConfig(
                        outputFile, sMovieEncodeWidthConf, sMovieEncodeHeightConf, mBitRate, null, mSurfaceTexture.getTimestamp()));

            }

            if (mMovieEncoder != null && mFrameId % mVideoSkipSize == 0) {//按倍速跳帧回调
                if (mRecordFrameListener != null) {
                    mRecordFrameListener.onRecord(mMovieEncoder, mSurfaceTexture);
                }
            }
        } catch (Throwable e) {
            // Any failure, including a missing parent directory or surface, is only logged so the
            // per-frame loop keeps running.
            BdLog.d("VideoRecorder", e.toString());
        }
    }

    public boolean isRecording() {
        // Requires startRecord to have created the encoder.
        return mMovieEncoder.checkRecordingStatus(1);
    }

    public void setRecordFrameListener(com.baidu.ugc.editvideo.record.a_2 recordFrameListener) {
        this.mRecordFrameListener = recordFrameListener;
    }

    public float getSpeed() {
        return mSpeed;
    }

    public int getVideoHeight() {
        return sMovieEncodeHeightConf;
    }

    public int getVideoWidth() {
        return sMovieEncodeWidthConf;
    }

    public void setSurfaceHolder(SurfaceHolder surfaceHolder) {

    }

    public void setSurfaceTexture(SurfaceTexture surface) {
        mSurfaceTexture = surface;
    }

    private int mFrameId;

    public String getVideoPath() {
        return mRecordPath;
    }

    public boolean hasStop() {
        // No encoder counts as stopped.
        return mMovieEncoder == null || mMovieEncoder.hasStop();
    }

    public void setOnEncoderStatusUpdateListener(TextureMovieEncoder.OnEncoderStatusUpdateListener onEncoderStatusUpdateListener) {
        this.mOnEncoderStatusUpdateListener = onEncoderStatusUpdateListener;
    }


    public void setOnStartRecordingFrameAvailableListener(TextureMovieEncoder.OnStartRecordingFrameAvailableListener onStartRecordingFrameAvailableListener) {
        this.mOnStartRecordingFrameAvailableListener = onStartRecordingFrameAvailableListener;
    }

    public void setBitRate(int bitRate) {
        this.mBitRate = bitRate;
    }

    private int sMovieEncodeWidthConf = 720;
    private int sMovieEncodeHeightConf = 1280;

    public void setDraftSize(int width, int height) {
        // Accepts only widths of 544 or 960 with heights of 544 or 960, and widths of 720 or 1280
        // with heights of 720 or 1280; for example, 720x960 is ignored and the previous size is
        // kept.
        if ((width == 544 && (height == 544 || height == 960)) ||
                (width == 960 && (height == 544 || height == 960) ||
                        (width == 720 && (height == 1280 || height == 720)) ||
                        (width == 1280 && (height == 1280 || height == 720)))) {
            sMovieEncodeWidthConf = width;
            sMovieEncodeHeightConf = height;
        }
    }

    //根据摄像头的宽高比换算录制尺寸,短边为720
    public void setRecordSize(int width, int height) {
        // Non-positive camera sizes are ignored.
        if (width <= 0 || height <= 0) {
            return;
        }
        int widthC = sMovieEncodeWidthConf;
        // Scales from the currently configured width, so the result depends on earlier size calls.
        // For a 1920x1080 camera and width 720: 1920*720/1080 = 1280.
        int heightC = (int) (width * widthC * 1.0f / height);
        sMovieEncodeHeightConf = heightC;
        // Continuing the example, 1280 > 720 gives 1280*720/720 = 1280, already a multiple of 16,
        // so the size is 720x1280. A 1080x1440 camera gives 540, then 720*720/540 = 960, so
        // 960x720. Equal sides stay square.
        if (heightC > widthC) {
            //宽固定为720,高按比例换算并对齐到16的整数倍
            int height2 = heightC * 720 / widthC;
            heightC = height2 - height2 % 16;
            widthC = 720;
        } else if (heightC < widthC) {
            //高固定为720,宽按比例换算并对齐到16的整数倍
            int width2 = widthC * 720 / heightC;
            widthC = width2 - width2 % 16;
            heightC = 720;
        }
        sMovieEncodeWidthConf = widthC;
        sMovieEncodeHeightConf = heightC;
    }

    @Override
    public void setSpeed(float speed) {
        mSpeed = speed;
        // The 0.01 tolerance absorbs float error; only speed 3 skips frames, and every other speed
        // forwards all frames.
        if (Math.abs(mSpeed - 3) < 0.01f) {
            mVideoSkipSize = 2;
        } else if (Math.abs(mSpeed - 2) < 0.01f) {
            mVideoSkipSize = 1;
        } else {
            mVideoSkipSize = 1;
        }
    }

    public void startRecord(String recordPath) {
        mRecordPath = recordPath;
        try {
            // Speed and listeners are copied here; later setSpeed calls change only frame
            // skipping.
            mMovieEncoder = new TextureMovieEncoder();
            mMovieEncoder.setSpeed(mSpeed);
            mMovieEncoder.setOnStartRecordingFrameAvailableListener(mOnStartRecordingFrameAvailableListener);
            mMovieEncoder.setOnEncoderStatusUpdateListener(mOnEncoderStatusUpdateListener);
        } catch (Throwable e) {
            BdLog.d("VideoRecorder", e.toString());
        }
    }

    public String stopRecord() {
        if (mMovieEncoder != null) {
            // The encoder object is kept so hasStop can report its state; the returned path is
            // null if startRecord was never called.
            mMovieEncoder.stopRecording();
            mMovieEncoder.setOnStartRecordingFrameAvailableListener(null);
        }
        return mRecordPath;
    }

}
