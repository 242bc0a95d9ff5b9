package com.baidu.ugc.editvideo.faceunity.encoder;

import android.graphics.SurfaceTexture;

import com.baidu.ugc.editvideo.faceunity.gles.FullFrameRect;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the capture SDK's video encoder (a device): a recording makes the file at the
 * path asked for and reports start and stop to its listener; encoding the frames is the
 * hardware's and is left out.
 */
public class TextureMovieEncoder {

    /** Status: not recording. */
    public static final int STATUS_STOPPED = 0;
    /** Status: recording. */
    public static final int STATUS_RECORDING = 1;
    /** Status: made and waiting for the first frame to start. */
    public static final int STATUS_READY = 2;

    public interface OnEncoderStatusUpdateListener {
        void onError(int errorCode, String errorString);

        void onStartSuccess();

        void onStopSuccess();
    }

    public interface OnStartRecordingFrameAvailableListener {
        void onStartRecordingFrameAvailable();
    }

    public static class EncoderConfig {
        final File mOutputFile;
        final int mWidth;
        final int mHeight;
        final int mBitRate;
        final Object mEglContext;
        final long mFirstTimeStampBase;

        public EncoderConfig(File outputFile, int width, int height, int bitRate, Object sharedEglContext,
                             long firstTimeStampBase) {
            mOutputFile = outputFile;
            mWidth = width;
            mHeight = height;
            mBitRate = bitRate;
            mEglContext = sharedEglContext;
            mFirstTimeStampBase = firstTimeStampBase;
        }
    }

    private int mStatus = STATUS_READY;
    private float mSpeed = 1f;
    private EncoderConfig mConfig;
    private OnEncoderStatusUpdateListener mStatusListener;
    private OnStartRecordingFrameAvailableListener mFrameListener;
    private boolean mFirstFrame = true;

    public boolean checkRecordingStatus(int status) {
        return mStatus == status;
    }

    public boolean hasStop() {
        return mStatus == STATUS_STOPPED;
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
    }

    public void setOnEncoderStatusUpdateListener(OnEncoderStatusUpdateListener listener) {
        mStatusListener = listener;
    }

    public void setOnStartRecordingFrameAvailableListener(OnStartRecordingFrameAvailableListener listener) {
        mFrameListener = listener;
    }

    public void startRecording(EncoderConfig config) {
        mConfig = config;
        try {
            if (config.mOutputFile.getParentFile() != null) {
                config.mOutputFile.getParentFile().mkdirs();
            }
            config.mOutputFile.createNewFile();
        } catch (IOException e) {
            mStatus = STATUS_STOPPED;
            if (mStatusListener != null) {
                mStatusListener.onError(-1, e.toString());
            }
            return;
        }
        mStatus = STATUS_RECORDING;
        mFirstFrame = true;
        if (mStatusListener != null) {
            mStatusListener.onStartSuccess();
        }
    }

    public void stopRecording() {
        boolean wasRecording = mStatus == STATUS_RECORDING;
        mStatus = STATUS_STOPPED;
        if (wasRecording && mStatusListener != null) {
            mStatusListener.onStopSuccess();
        }
    }

    /**
     * Ignores its arguments in this stub, and frameAvailable only fires the first-frame listener,
     * so no frame is ever encoded and the file made by startRecording stays empty.
     */
    public void setTextureId(FullFrameRect frameRect, int textureId, float[] texMatrix) {
    }

    public void frameAvailable(SurfaceTexture surfaceTexture) {
        if (mStatus == STATUS_RECORDING && mFirstFrame) {
            mFirstFrame = false;
            if (mFrameListener != null) {
                mFrameListener.onStartRecordingFrameAvailable();
            }
        }
    }
}
