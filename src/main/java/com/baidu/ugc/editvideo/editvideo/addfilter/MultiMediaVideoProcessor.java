/*
 * Runs on a processor thread and renders frames from a multi-media data source, through optional
 * effect processors, into the input surface of a 720x1280 H.264 encoder, then passes the encoded
 * output to a shared muxer wrapper. process builds the encoder, its EGL input surface and the
 * renderer. It registers the renderer as the data source's frame and seek listener, posts the
 * start notification and runs the drain loop. A frame-end callback from the data source sets a
 * shared flag that ends encoder input. Teardown releases every resource in its own try, keeps the
 * first exception and rethrows it unchecked.
 */
package com.baidu.ugc.editvideo.editvideo.addfilter;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.Surface;

import com.baidu.ugc.editvideo.record.processor.IEffectProcessor;
import com.baidu.ugc.editvideo.record.source.IMediaDataSource;
import com.baidu.ugc.editvideo.record.source.multimedia.IMultiMediaFrameEndListener;
import com.baidu.ugc.utils.SafeHandler;
import com.baidu.ugc.utils.VideoUtils;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@TargetApi(18)
public class MultiMediaVideoProcessor extends MediaProcessorThread {

    /**
     * Must be set before process runs: process dereferences it without a null check, and
     * drainEncoder uses its duration for progress.
     */
    private IMediaDataSource.IMultiMediaDataSource dataSource;

    /**
     * Written by the data source's frame-end callback and read by the drain loop, hence volatile.
     * It is reset in finally so a later run starts fresh.
     */
    private volatile boolean frameEnded = false;

    /**
     * Optional; when null, the renderer gets no effects and teardown skips them.
     */
    private List<IEffectProcessor> effectProcessors;

    public MultiMediaVideoProcessor(MediaMuxerWrapper mediaMuxerWrapper, OnGenFilterVideoListener onGenFilterVideoListener) {
        super("InnerMultiMediaProcessor");
        setOnGenFilterVideoListener(onGenFilterVideoListener);
        setMediaMuxerWrapper(mediaMuxerWrapper);
    }

    @Override
    public void process() {
        InputSurface inputSurface = null;
        MediaCodec encoder = null;
        MultiMediaEffectRenderer multiMediaRenderer = null;

        Exception exception = null;
        final MediaCodecInfo videoCodecInfo = VideoUtils.selectCodec(MediaFormat.MIMETYPE_VIDEO_AVC);
        // Without an AVC encoder, the method returns before any setup or listener notification.
        if (videoCodecInfo == null) return;

        try {
            MediaFormat videoFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC,
                    720, 1280);
            videoFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                    MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            // 8192 * 1024 = 8,388,608 bits per second, at 30 frames per second with a key frame
            // every 5 seconds.
            videoFormat.setInteger(MediaFormat.KEY_BIT_RATE, 8192 * 1024);
            videoFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
            videoFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 5);

            // Used as an out-parameter: createVideoEncoder stores the encoder's input surface in
            // it.
            AtomicReference<Surface> surface = new AtomicReference<>();
            encoder = VideoUtils.createVideoEncoder(videoCodecInfo, videoFormat, surface);

            inputSurface = new InputSurface(surface.get());
            // From here on, GL drawing on this thread targets the encoder's input surface.
            inputSurface.makeCurrent();

            multiMediaRenderer = new MultiMediaEffectRenderer(dataSource);
            multiMediaRenderer.setOutputSize(720, 1280);

            if (effectProcessors != null) {
                for (IEffectProcessor e : effectProcessors) {
                    // Effects render at the same 720x1280 size as the encoder input.
                    e.setPreviewSize(720, 1280);
                }

                multiMediaRenderer.setEffectProcessors(effectProcessors);
            }

            // The start callback is posted through SafeHandler rather than called on this thread.
            SafeHandler.getInst().post(new Runnable() {
                @Override
                public void run() {
                    notifyStart();
                }
            });

            dataSource.setSeekListener(multiMediaRenderer);
            dataSource.setOnFrameAvailableListener(multiMediaRenderer);
            dataSource.setOnMultiMediaFrameEndListener(new IMultiMediaFrameEndListener() {
                @Override
                public void onFrameEnd() {
                    frameEnded = true;
                }
            });

            // Blocks until the encoder reports end of stream, the thread stops running, or a
            // second format change occurs.
            drainEncoder(encoder, inputSurface, multiMediaRenderer);
        } catch (Exception e) {
            exception = e;
            e.printStackTrace();
        } finally {
            // Teardown order is effects, renderer, encoder, then the EGL surface. Each release has
            // its own try, so one failure does not skip the rest.
            if (effectProcessors != null) {
                for (IEffectProcessor e : effectProcessors) {
                    e.onDestroy();
                }
            }

            frameEnded = false;

            if (multiMediaRenderer != null) {
                try {
                    multiMediaRenderer.release();
                } catch (Exception e) {
                    // Keeps the earliest exception, so a failure in the main body wins over
                    // cleanup failures.
                    exception = (exception == null) ? e : exception;
                }
            }

            if (encoder != null) {
                try {
                    // stop and release have separate tries, so a failing stop does not skip release.
                    encoder.stop();
                } catch (Exception e) {
                    exception = (exception == null) ? e : exception;
                }
                try {
                    encoder.release();
                } catch (Exception e) {
                    exception = (exception == null) ? e : exception;
                }
            }
            if (inputSurface != null) {
                try {
                    inputSurface.release();
                } catch (Exception e) {
                    exception = (exception == null) ? e : exception;
                }
            }
        }

        if (exception != null) {
            log("InnerMultiMediaProcessor", exception.getMessage());
            // Rethrows checked exceptions too, even though process declares none.
            sneakyThrow(exception);
        }
    }

    public void setDataSource(IMediaDataSource.IMultiMediaDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void setEffectProcessors(List<IEffectProcessor> effectProcessors) {
        this.effectProcessors = effectProcessors;
    }

    /**
     * Each pass draws and submits one frame, then dequeues at most one encoder output buffer. On
     * frame end the encoder input is ended and the remaining output is drained; the loop ends on
     * encoder EOS (reported as 100%), cancellation, or a format change after the track exists.
     */
    private void drainEncoder(MediaCodec encoder, InputSurface inputSurface, FrameRenderTarget frameRenderTarget) {
        // Presentation time of the first non-empty output buffer; progress is measured from it.
        long lastTime = 0;
        ByteBuffer[] videoOutputBuffers = encoder.getOutputBuffers();
        // Each dequeue waits at most 10,000 µs (10 ms).
        final int TIMEOUT_USEC = 10000;
        MediaCodec.BufferInfo videoBufferInfo = new MediaCodec.BufferInfo();
        MediaFormat newFormat = null;
        // Stays -1 until the muxer track is added.
        int trackIndex = -1;
        boolean videoEnd = false;
        boolean inputEnded = false;

        {
            while (!videoEnd && isRunning()) {
                // The inputEnded flag makes sure end of input is signalled to the encoder only
                // once.
                if (frameEnded && !inputEnded) {
                    log("InnerMultiMediaProcessor", "output surface: on the end");
                    encoder.signalEndOfInputStream();
                    inputEnded = true;
                }
                if (!inputEnded) {
                    log("InnerMultiMediaProcessor", "output surface: await new image");
                    // Blocks until the renderer has a new frame from the data source.
                    frameRenderTarget.awaitNewImage();
                    log("InnerMultiMediaProcessor", "output surface: draw image");

                    // Draw the next frame onto the encoder's input surface.
                    frameRenderTarget.drawImage((int) (System.nanoTime() / 1000000L));
                    inputSurface.setPresentationTime(System.nanoTime());
                    // Send it to the encoder.
                    log("InnerMultiMediaProcessor", "input surface: swap buffers");
                    inputSurface.swapBuffers();
                    log("InnerMultiMediaProcessor", "video encoder: notified of new frame");
                }
                // Before the format is known, dequeuing is allowed so that the format change can
                // arrive. After that, output waits until the muxer has started, because
                // writeSample would drop it earlier.
                if ((newFormat == null || muxerWrapper.isStarted()) && isRunning()) {
                    int videoEncoderOutputBufferIndex = encoder.dequeueOutputBuffer(videoBufferInfo, TIMEOUT_USEC);
                    if (videoEncoderOutputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                        log("InnerMultiMediaProcessor", "no video encoder output buffer");
                    } else if (videoEncoderOutputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                        log("InnerMultiMediaProcessor", "video encoder: output buffers changed");
                        videoOutputBuffers = encoder.getOutputBuffers();
                    } else if (videoEncoderOutputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        log("InnerMultiMediaProcessor", "video encoder: output format changed");
                        // A second format change after the track exists ends the method through
                        // return, which skips the cancel notification.
                        if (trackIndex >= 0) {
                            return;
                        }
                        newFormat = encoder.getOutputFormat();
                    } else {
                        log("InnerMultiMediaProcessor", "video encoder: returned output buffer: " + videoEncoderOutputBufferIndex);
                        log("InnerMultiMediaProcessor", "video encoder: returned buffer of size " + videoBufferInfo.size);
                        // Indexes the array from getOutputBuffers, which is refreshed when the
                        // encoder reports that its buffers changed.
                        ByteBuffer outputBuffer = videoOutputBuffers[videoEncoderOutputBufferIndex];

                        // Codec config data is not written as a sample; the muxer track is created
                        // from the encoder's output format.
                        if ((videoBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                            log("InnerMultiMediaProcessor", "video encoder: codec config buffer");
                            // Simply ignore codec config buffers.
                            encoder.releaseOutputBuffer(videoEncoderOutputBufferIndex, false);

                        } else {
                            log("InnerMultiMediaProcessor", "video encoder: returned buffer for time " + videoBufferInfo.presentationTimeUs);

                            if (videoBufferInfo.size != 0) {
                                if (lastTime == 0) {
                                    lastTime = videoBufferInfo.presentationTimeUs;
                                }
                                // For example, with getDuration() = 10000 the divisor is 100000,
                                // so a buffer 5,000,000 after the first gives 50. Only values
                                // strictly between 0 and 100 are reported; 100 is sent on end of
                                // stream.
                                int currentProgress = (int) ((videoBufferInfo.presentationTimeUs - lastTime) / (dataSource.getDuration() * 10L));
                                if (currentProgress > 0 && currentProgress < 100) {
                                    notifyProgress(currentProgress);
                                }
                                muxerWrapper.writeSample(trackIndex, outputBuffer, videoBufferInfo);
                            }

                            // An end-of-stream buffer may be empty; it is then not written, but it
                            // still ends the loop.
                            if ((videoBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                                log("InnerMultiMediaProcessor", "video encoder: EOS");
                                videoEnd = true;
                                notifyProgress(100);
                            }

                            // Returns the buffer to the encoder without rendering it.
                            encoder.releaseOutputBuffer(videoEncoderOutputBufferIndex, false);
                        }
                    }
                }

                // The track is added on the same pass the format arrives. Until the wrapper
                // reports started, the dequeue branch is skipped and the loop keeps drawing
                // frames.
                if (newFormat != null && !videoTrackAdded) {
                    log("InnerMultiMediaProcessor", "muxer: adding video track.");
                    trackIndex = muxerWrapper.addTrack(newFormat);
                    videoTrackAdded = true;
                }
                setFrameRendered(true);
            }

            // Reached when isRunning turned false before end of stream; a normal end-of-stream
            // exit sends no cancel notification.
            if (!isRunning()) {
                notifyCancelled();
            }
        }

    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
