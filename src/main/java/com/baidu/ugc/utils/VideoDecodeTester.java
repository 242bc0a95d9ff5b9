/*
 * Checks whether a video can be hardware decoded and re-encoded starting from its cut point. On a
 * worker thread, run() opens the source with MediaExtractor, picks the first video track, and
 * reads or estimates its frame rate. It then seeks to the sync frame at or before cutPoint and
 * sets up an H.264 decoder that renders into an OutputSurface and an encoder fed through an
 * InputSurface. startVideoCodec pumps samples through both codecs until the encoder emits its
 * first non-empty frame, adding the encoder's output format as a track on a MediaMuxer. Exceptions
 * and surface timeouts are recorded through onError, and release() then frees everything and posts
 * the result to the listener on the main thread.
 */
package com.baidu.ugc.utils;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ugc.bean.VideoInfo;
import com.baidu.ugc.editvideo.editvideo.surface.OutputSurface;
import com.baidu.ugc.editvideo.editvideo.addfilter.InputSurface;
import com.baidu.ugc.encoder.EncodeConfig;

import java.io.IOException;
import java.nio.ByteBuffer;

public class VideoDecodeTester implements Runnable {
    private static final String TAG = "VideoDecodeTester";

    private MediaExtractor mVideoExtractor;

    private MediaMuxer mMediaMuxer;

    private MediaCodec videoDecoder;
    private MediaCodec videoEncoder;
    private MediaFormat videoFormat;
    private OutputSurface outputSurface = null;
    private InputSurface inputSurface = null;
    private int videoTrackIndex = -1;
    /**
     * Starts at 512000 bytes and is replaced by the track's KEY_MAX_INPUT_SIZE when that is
     * positive; it only sizes mBuffer for the frame-rate probe in run().
     */
    private int mBufferSize = 500 * 1024;
    /**
     * Stays 0 when the track format has no frame rate and the probe is skipped or fails;
     * initVideoCodec then falls back to 30.
     */
    private int videoFrameRate;

    /**
     * Destination handed to the MediaMuxer in initVideoCodec, so setVideoPath must be called
     * before run.
     */
    private String mVideoPath;
    //parameters for the encoder
    private String mMimeType = "video/avc"; // H.264 Advanced Video Coding
    /**
     * Overwritten in initVideoCodec with the value EncodeConfig derives from the frame size.
     */
    private int mEncodeBitRate = 6000000;
    private VideoInfo mVideoInfo;
    private ByteBuffer mBuffer;
    private OnVideoCutFinishListener mListener;
    /**
     * mError and mErrorMsg are only read in release(), where success is reported as !mError.
     */
    private boolean mError;
    private String mErrorMsg;

    public VideoDecodeTester(VideoInfo videoInfo) {
        this.mVideoInfo = videoInfo;
    }

    /**
     * The encoder is configured, its input surface made current and the encoder started before the
     * OutputSurface is created and the decoder configured to render into it.
     */
    private void initVideoCodec(int width, int height) throws IOException {
        videoDecoder = MediaCodec.createDecoderByType(mMimeType);
        videoEncoder = MediaCodec.createEncoderByType(mMimeType);
        mMediaMuxer = new MediaMuxer(mVideoPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        // These dimensions go into the extractor's own track format, which is the format the
        // decoder is configured with.
        videoFormat.setInteger(MediaFormat.KEY_WIDTH, width);
        videoFormat.setInteger(MediaFormat.KEY_HEIGHT, height);

        // 创建编码配置
        MediaFormat encodeFormat;
        mEncodeBitRate = EncodeConfig.getEncodeBitRate(width, height);
        // 如果原视频是旋转视频，则处理旋转问题
        if (mVideoInfo.rotation != 0 && mVideoInfo.rotation != 180) {
            encodeFormat = MediaFormat.createVideoFormat(mMimeType, mVideoInfo.height,
                    mVideoInfo.width);
        } else {
            encodeFormat = MediaFormat.createVideoFormat(mMimeType, mVideoInfo.width,
                    mVideoInfo.height);
        }
        encodeFormat.setInteger(MediaFormat.KEY_BIT_RATE, mEncodeBitRate);
        int frameRate = videoFrameRate > 0 ? videoFrameRate : 30;
        encodeFormat.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate); // 30是默认参数
        encodeFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        // A key frame is requested every second.
        encodeFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1); // 关键帧间隔时间
        videoEncoder.configure(encodeFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        inputSurface = new InputSurface(videoEncoder.createInputSurface());
        inputSurface.makeCurrent();
        videoEncoder.start();

        outputSurface = new OutputSurface();
        videoDecoder.configure(videoFormat, outputSurface.getSurface(), null, 0);
        videoDecoder.start();
    }

    /**
     * This only records the failure and does not stop work; a later call overwrites the earlier
     * message.
     */
    private void onError(String msg) {
        mError = true;
        mErrorMsg = msg;
    }

    /**
     * Each resource is released in its own try block so a failure in one does not skip the rest.
     * The codecs are stopped before they are released. The muxer is released without a null check,
     * so if setup failed before it was created, the exception is caught and logged.
     */
    private void release() {
        try {
            if (mVideoExtractor != null) {
                mVideoExtractor.release();
            }
        } catch (Exception e) {
            BdLog.d(e.getMessage());
        }
        try {
            if (outputSurface != null) {
                outputSurface.release();
            }
        } catch (Exception e) {
            BdLog.d(e.getMessage());
        }
        try {
            if (inputSurface != null) {
                inputSurface.release();
            }
        } catch (Exception e) {
            BdLog.d(e.getMessage());
        }
        try {
            if (videoDecoder != null) {
                try {
                    videoDecoder.stop();
                } catch (Exception e) {
                    BdLog.d(e.getMessage());
                }
                videoDecoder.release();
            }
        } catch (Exception e) {
            BdLog.d(e.getMessage());
        }
        try {
            if (videoEncoder != null) {
                try {
                    videoEncoder.stop();
                } catch (Exception e) {
                    BdLog.d(e.getMessage());
                }
                videoEncoder.release();
            }
        } catch (Exception e) {
            BdLog.d(e.getMessage());
        }

        try {
            mMediaMuxer.release();
        } catch (Exception e) {
            BdLog.d(e.getMessage());
        }

        if (mListener != null) {
            // The listener is posted to the main looper, so onFinish runs on the UI thread rather
            // than the worker thread that called run().
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mListener.onFinish(!mError, mErrorMsg);
                }
            });
        }
    }

    /**
     * Adds the encoder's output format as a muxer track; the caller ignores the returned track
     * index.
     */
    private int startMux(MediaFormat newFormat) {
        int videoAdd = mMediaMuxer.addTrack(newFormat);
        return videoAdd;
    }

    /**
     * Times are in microseconds. A sample is measured against the window as its time minus
     * startOffset minus cutPoint, and a frame is sent to the encoder only if its time minus
     * startOffset is beyond cutPoint. The method returns as soon as one encoded frame with data is
     * counted, or when the surface wait fails.
     */
    private void startVideoCodec(final MediaCodec videoCodec,
                                 final MediaCodec videoEncoder,
                                 final MediaExtractor videoExtractor,
                                 final InputSurface inputSurface,
                                 final OutputSurface outputSurface,
                                 final long startOffset,
                                 final long cutPoint, final long duration) {
        ByteBuffer[] videoDecoderInputBuffers = videoCodec.getInputBuffers();
        ByteBuffer[] videoEncoderOutputBuffers = videoEncoder.getOutputBuffers();

        final MediaCodec.BufferInfo videoDecoderOutputBufferInfo = new MediaCodec.BufferInfo();
        final MediaCodec.BufferInfo videoEncoderOutputBufferInfo = new MediaCodec.BufferInfo();

        // Event loop
        long lastPresentationTimeUsResult = 0;
        long lastPresentationTimeUs = -1;
        int outFrames = 0;
        boolean vDecoderDone = false;
        boolean vMuxerDone = false;
        boolean vExtractorDone = false;

        while (!vMuxerDone) {
            // feed more pes data to the VideoDecoder.
            if (!vExtractorDone) {
                int videoInputBufferIndex = videoCodec.dequeueInputBuffer(0);
                if (videoInputBufferIndex >= 0) {
                    ByteBuffer buffer = videoDecoderInputBuffers[videoInputBufferIndex];
                    buffer.clear();
                    // 读取一帧
                    int sampleSize = videoExtractor.readSampleData(buffer, 0);

                    // Because the seek lands on the previous sync frame, samples before the cut
                    // point give a negative dur and are still fed, which lets the decoder build
                    // its reference frames. E.g. cutPoint 2000000 with the sync frame at 1500000
                    // gives dur -500000.
                    long dur = videoExtractor.getSampleTime() - startOffset - cutPoint;

                    BdLog.e(TAG, "video read :" + videoExtractor.getSampleTime()
                            + ", ----- dur: " + dur + ",  duration:" + duration + ", frames = " + outFrames);
                    // 已编码出一帧后结束输入
                    if (outFrames >= 1) {
                        videoCodec.queueInputBuffer(videoInputBufferIndex, 0, 0, 0, MediaCodec
                                .BUFFER_FLAG_END_OF_STREAM);
                        vExtractorDone = true;
                    } else {
                        // readSampleData returns -1 when no samples are left, so sampleSize > 0
                        // also ends input at the end of the file, as does a sample at or past the
                        // requested duration.
                        if (dur < duration && sampleSize > 0) {
                            videoCodec.queueInputBuffer(videoInputBufferIndex, 0, sampleSize, videoExtractor.getSampleTime(), 0);
                            videoExtractor.advance();
                        } else {
                            videoCodec.queueInputBuffer(videoInputBufferIndex, 0, 0, 0, MediaCodec
                                    .BUFFER_FLAG_END_OF_STREAM);
                            vExtractorDone = true;
                        }
                    }
                }
            }

            // 从硬解码器取解码数据
            if (!vDecoderDone) {
                int decoderStatus = videoCodec.dequeueOutputBuffer(videoDecoderOutputBufferInfo, 0);
                if (decoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    videoCodec.getOutputFormat();
                } else if (decoderStatus >= 0) {
                    // Decoder end-of-stream is passed on to the encoder's input surface, and
                    // continue skips draining the encoder for this pass.
                    if ((videoDecoderOutputBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                            != 0) {
                        videoEncoder.signalEndOfInputStream();
                        vDecoderDone = true;
                        continue;
                    }
                    // Frames at or before the cut point are decoded but not rendered, so they
                    // never reach the encoder. E.g. with cutPoint 2000000, frames at 1966666 and
                    // 2000000 are dropped and the frame at 2033333 is rendered.
                    final boolean doRender = (videoDecoderOutputBufferInfo.size != 0)
                            && ((videoDecoderOutputBufferInfo.presentationTimeUs - startOffset) >
                            cutPoint);
                    videoCodec.releaseOutputBuffer(decoderStatus, doRender);
                    if (doRender) {
                        try {
                            outputSurface.awaitNewImage();
                        } catch (Exception e) {
                            // After this, run() continues to release(), which reports failure with
                            // this message.
                            onError("outputSurface.awaitNewImage() timeOut");
                            return;
                        }
                        outputSurface.drawImage((int) (videoDecoderOutputBufferInfo.presentationTimeUs / 1000));
                        // The encoder surface takes nanoseconds, so microseconds are multiplied by
                        // 1000, while drawImage above takes milliseconds.
                        inputSurface.setPresentationTime(videoDecoderOutputBufferInfo.presentationTimeUs * 1000);
                        inputSurface.swapBuffers();
                    }
                }
            }
            // 解码数据编码
            boolean encoderOutputAvailable = true;
            // The encoder is drained until it reports INFO_TRY_AGAIN_LATER, so every output ready
            // in this pass is handled.
            while (encoderOutputAvailable) {
                int outBufIndex = videoEncoder.dequeueOutputBuffer(videoEncoderOutputBufferInfo, 0);
                if (outBufIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    encoderOutputAvailable = false;
                } else if (outBufIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    videoEncoderOutputBuffers = videoEncoder.getOutputBuffers();
                } else if (outBufIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat newFormat = videoEncoder.getOutputFormat();
                    startMux(newFormat);
                } else if (outBufIndex >= 0) {
                    ByteBuffer outBuf = videoEncoderOutputBuffers[outBufIndex];
                    boolean isEndOfStream = false;
                    isEndOfStream = (videoEncoderOutputBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                            != 0;
                    if (isEndOfStream) {
                        vMuxerDone = true;
                        encoderOutputAvailable = false;
                    }
                    long presentationTimeUs = videoEncoderOutputBufferInfo.presentationTimeUs;
                    // Outputs stamped 0 that are not end-of-stream are released without being
                    // counted or used for rebasing.
                    if (presentationTimeUs == 0 && !isEndOfStream) {
                        videoEncoder.releaseOutputBuffer(outBufIndex, false);
                        continue;
                    }
                    if (lastPresentationTimeUs >= 0) {
                        lastPresentationTimeUsResult = lastPresentationTimeUsResult +
                                presentationTimeUs - lastPresentationTimeUs;
                    }
                    lastPresentationTimeUs = presentationTimeUs;
                    videoEncoderOutputBufferInfo.presentationTimeUs =
                            lastPresentationTimeUsResult;

                    // position and limit mark the valid payload, and only outputs with data count
                    // toward outFrames.
                    if (videoEncoderOutputBufferInfo.size != 0) {
                        outBuf.position(videoEncoderOutputBufferInfo.offset);
                        outBuf.limit(videoEncoderOutputBufferInfo.offset +
                                videoEncoderOutputBufferInfo.size);
                        outFrames++;
                    }
                    videoEncoder.releaseOutputBuffer(outBufIndex, false);
                    BdLog.e(TAG, "video release:" + videoEncoderOutputBufferInfo.presentationTimeUs);

                    // Reaching one encoded frame is treated as success, since no error is recorded
                    // before returning.
                    if (outFrames >= 1) {
                        BdLog.e(TAG, "return video release:"
                                + videoEncoderOutputBufferInfo.presentationTimeUs + "< frames " + outFrames);
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void run() {
        try {
            mVideoExtractor = new MediaExtractor();
            mVideoExtractor.setDataSource(mVideoInfo.path);

            // Only the first track whose MIME type starts with "video/" is used; if there is none,
            // videoFormat stays null and nothing is decoded.
            for (int i = 0; i < mVideoExtractor.getTrackCount(); i++) {
                MediaFormat format = mVideoExtractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);

                if (mime.startsWith("video/")) {
                    videoTrackIndex = i;
                    videoFormat = format;
                    if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        int size = format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE);
                        if (size > 0) {
                            mBufferSize = size;
                        }
                    }

                    try {
                        // getInteger throws when the format has no frame rate; the exception is
                        // swallowed and the rate stays 0 so the probe below estimates it.
                        videoFrameRate = videoFormat.getInteger(MediaFormat.KEY_FRAME_RATE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }

            if (videoFormat != null) {
                // The rate is estimated from the gap between two sample times. If the first sample
                // is a sync frame it is skipped first. E.g. a gap of 33333 us gives 1000000 /
                // 33333 = 30. A zero gap throws ArithmeticException, which the outer catch reports
                // as failure.
                if (videoFrameRate <= 0) {
                    if (mBuffer == null) {
                        mBuffer = ByteBuffer.allocateDirect(mBufferSize);
                    }
                    mVideoExtractor.selectTrack(videoTrackIndex);
                    mBuffer.clear();
                    mVideoExtractor.readSampleData(mBuffer, 0);
                    if (mVideoExtractor.getSampleFlags() == MediaExtractor.SAMPLE_FLAG_SYNC) {
                        mVideoExtractor.advance();
                    }
                    mBuffer.clear();

                    mVideoExtractor.readSampleData(mBuffer, 0);
                    long fstts = mVideoExtractor.getSampleTime();

                    mVideoExtractor.advance();
                    int videofps = (int) (1000000L / Math.abs(mVideoExtractor.getSampleTime() -
                            fstts));
                    videoFrameRate = videofps;
                    // The track is unselected and selected again before seeking, so decoding
                    // begins at the cut point rather than where the probe stopped reading.
                    mVideoExtractor.unselectTrack(videoTrackIndex);
                }

                mVideoExtractor.selectTrack(videoTrackIndex);

                // SEEK_TO_PREVIOUS_SYNC lands on the key frame at or before cutPoint, so the
                // decoder starts from a frame it can decode on its own.
                mVideoExtractor.seekTo(mVideoInfo.cutPoint + 0L,
                        MediaExtractor.SEEK_TO_PREVIOUS_SYNC);

                // 初始化硬解、硬编标准
                initVideoCodec(mVideoInfo.width, mVideoInfo.height);

                startVideoCodec(videoDecoder, videoEncoder, mVideoExtractor, inputSurface,
                        outputSurface, 0L, mVideoInfo.cutPoint, mVideoInfo.cutDuration);
            }

        } catch (Exception e) {
            // The failure message records the encoder's maximum size, the source dimensions and
            // the track format to help diagnose codec setup errors.
            String msg = "视频裁剪失败：maxSize[" + EncodeConfig.getEncodeMaxSize().x + ","
            + EncodeConfig.getEncodeMaxSize().y + "] vF:[" + mVideoInfo.width + ", "
            + mVideoInfo.height + "]" + videoFormat + e.getMessage();
            onError(msg);
            BdLog.d(msg);
        }
        // This runs after both success and a caught exception, so the listener hears the outcome
        // either way.
        release();
    }

    /**
     * This must be set before run finishes, because release() reads mListener only once at the
     * end.
     */
    public void setOnVideoCutFinishListener(OnVideoCutFinishListener listener) {
        mListener = listener;
    }

    public void setVideoPath(String path) {
        mVideoPath = path;
    }

    /**
     * success is true when no error was recorded, in which case msg is null.
     */
    public interface OnVideoCutFinishListener {
        public void onFinish(boolean success, String msg);
    }
}
