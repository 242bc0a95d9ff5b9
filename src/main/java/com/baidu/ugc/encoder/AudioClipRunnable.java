/*
 * Cuts the audio track of the video at videoInfo.path to the window starting at cutPoint and
 * lasting cutDuration, and hands the result to the clipper's muxer as track 1. run() picks one of
 * two paths by mode. The copy path finds the audio track into the extractor and audioFormat fields
 * and passes compressed samples straight through copySamples. The transcode path decodes, changes
 * speed with Sonic and re-encodes to AAC in transcodeLoop. Whatever happens, run() releases the
 * field extractor and then calls setAudioFinish. Errors are reported through clipper.onError.
 */
package com.baidu.ugc.encoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.baidu.ugc.bean.VideoInfo;
import com.baidu.ugc.editvideo.record.RecordConstants;
import com.baidu.ugc.utils.BdLog;
import com.baidu.ugc.utils.MediaCodecInfoUtils;
import com.baidu.ugc.utils.VideoClipper;

import java.io.IOException;
import java.nio.ByteBuffer;

import org.vinuxproject.sonic.Sonic;

/**
 * 音频裁剪线程
 */
public class AudioClipRunnable implements Runnable {

    /**
     * Receives a percentage clamped to 0..100 from transcodeLoop, once for each decoded buffer
     * past startUs.
     */
    public interface ProgressListener {
        void onProgress( int progress);
    }

    /**
     * Receives the mux start, sample data, errors and the finish signal; its isError() also stops
     * the copy loop early.
     */
    private VideoClipper clipper;
    /**
     * Used only by the copy path and released by releaseExtractor; the transcode path opens its
     * own local extractor.
     */
    private MediaExtractor extractor;
    /**
     * Index of the first audio track found, -1 until one is found.
     */
    private int audioTrackIndex = -1;
    /**
     * Format of the chosen audio track; it stays null when the file has no audio track.
     */
    private MediaFormat audioFormat;
    /**
     * Capacity of the direct buffer used to copy one sample, 512000 bytes unless the track gives a
     * positive KEY_MAX_INPUT_SIZE.
     */
    private int maxInputSize = 512 * 1000;
    private VideoInfo videoInfo;

    /**
     * Sonic speed and divisor of output timestamps in transcodeLoop; with 1, timestamps are just
     * the offset from startUs.
     */
    private int speed = 1;
    // 为 1 时解码后变速重新编码，否则直接复制音频采样
    private int mode = 0;
    /**
     * May be null; it is checked before each call.
     */
    private ProgressListener progressListener;


    /**
     * Only stores the arguments; all extractor and codec work happens in run().
     */
    public AudioClipRunnable( VideoClipper clipper, VideoInfo info) {
        super();
        this.clipper = clipper;
        this.videoInfo = info;
    }

    /**
     * start is the track's first sample time, and clipPoint is added to it to get the absolute cut
     * start. Output timestamps are sample time minus that start. Example: start 0, clipPoint
     * 2000000, clipDuration 3000000: a sample at 1980000 gives -20000 and is skipped, one at
     * 2010000 is written at 10000, and one at 5000000 ends the loop.
     */
    private void copySamples(MediaExtractor extractor, long start, long clipPoint, long clipDuration) {
        // 启动音频合成
        clipper.startMux(audioFormat, 1);
        MediaCodec.BufferInfo audioInfo = new MediaCodec.BufferInfo();

        boolean sawEOS = false;
        int sampleSize;
        // Muxer track id 1, the same id every startMux call in this class uses for audio.
        final int trackIndex = 1;
        start += clipPoint;

        // 先定位起始位置
        extractor.seekTo(start, 0);
        // Allocated once and reused; readSampleData overwrites it from offset 0 for each sample,
        // so it must hold the largest sample.
        ByteBuffer inputBuffer = ByteBuffer.allocateDirect(maxInputSize);

        // The loop also ends when readSampleData returns -1 at the end of the track, because
        // sampleSize must be positive.
        while (!sawEOS && !clipper.isError()) {

            sampleSize = extractor.readSampleData(inputBuffer, 0);

            //当前时间减去视频起始时间等于当前时间距视频起始时间的绝对值
            long presentationTimeUs = extractor.getSampleTime() - start;

            // 如果裁剪后当前时间已大于duration，说明裁剪结束
            if (presentationTimeUs < clipDuration && sampleSize > 0) {

                // seekTo with mode 0 can land on a sync sample before the cut start, so those
                // samples are read and dropped until time reaches zero.
                if (presentationTimeUs < 0) {
                    extractor.advance();
                    continue;
                }
                audioInfo.presentationTimeUs = extractor.getSampleTime() - start;

                audioInfo.size = sampleSize;
                audioInfo.offset = 0;
                // Flags are read before advance() because they belong to the sample just read.
                audioInfo.flags = extractor.getSampleFlags();
                extractor.advance();

                // 写入到合成模块
                clipper.writeSampleData(trackIndex, inputBuffer, audioInfo);


            } else sawEOS = true;
        }
    }

    /**
     * Opens a new extractor for the transcode path, separate from the field used by the copy path.
     */
    private MediaExtractor createExtractor() throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(videoInfo.path);
        return extractor;
    }

    /**
     * Exceptions are swallowed so that run() still reaches setAudioFinish.
     */
    private void releaseExtractor() {
        try {
            if (extractor != null) {
                extractor.release();
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * No return exists between the catch and the end, so releaseExtractor and setAudioFinish run
     * after both success and failure.
     */
    @Override
    public void run() {
        
        try {

            if (mode != 1) {

                extractor = new MediaExtractor();

                //设置视频资源的地址
                extractor.setDataSource(videoInfo.path);
                // Only the first track whose MIME starts with audio/ is used; the break stops the
                // search.
                for (int i = 0; i < extractor.getTrackCount(); i++) {

                    MediaFormat format = extractor.getTrackFormat(i);
                    String mime = format.getString(MediaFormat.KEY_MIME);
                    //只处理音频轨道
                    if (mime.startsWith("audio/")) {
                        audioTrackIndex = i;
                        audioFormat = format;
                        if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                            int maxSize = format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE);
                            if (maxSize > 0) {
                                maxInputSize = maxSize;
                            }
                        }
                        break;
                    }
                }

                // When no audio track exists, startMux still runs, but with a null format.
                if (audioFormat != null) {

                    extractor.selectTrack(audioTrackIndex);

                    // getSampleTime() after selectTrack gives the audio track's first sample time,
                    // which becomes the base that clipPoint is added to.
                    copySamples(extractor, extractor.getSampleTime(), videoInfo.cutPoint , videoInfo.cutDuration);
                } else {
                    clipper.startMux(audioFormat, 1);
                }

            } else {
                // The end is passed as an absolute time, cutPoint plus cutDuration, in
                // microseconds.
                transcodeAudio(videoInfo.cutPoint, videoInfo.cutPoint + videoInfo.cutDuration);
            }


        } catch (Exception e) {
            // audioFormat is concatenated as a string, so it shows as null when no track was found
            // or the transcode path failed.
            String err = "音频裁剪失败：maxSize, aF:" + audioFormat + ", " + e.getMessage();
            clipper.onError(err);
            BdLog.e("CliperAudioRunnable", err);
        }

        // 释放资源
        releaseExtractor();
        clipper.setAudioFinish();

    }

    private static final String DECODER_TAG = "CliperAudioRunnable";
    private static final String ENCODER_TAG = "CliperAudioRunnable";

    /**
     * Returns without muxing anything when no audio/mp4a-latm encoder is found; run() still calls
     * setAudioFinish. Otherwise it builds an AAC LC format through setMediaFormatProperty, using
     * the source track format and the given values for sample rate, one channel, bit rate and
     * input size. It then runs transcodeLoop.
     */
    private void transcodeAudio(long startUs, long endUs) throws Exception {

        MediaCodecInfo encodeInfo = MediaCodecInfoUtils.getEncoderCodecInfoByType("audio/mp4a-latm");
        if (encodeInfo == null) {
            return;
        }

        MediaExtractor extractor = null;
        MediaCodec decoder = null;
        MediaCodec encoder = null;

        try {
            // Create extractor
            extractor = createExtractor();
            int trackIndex = MediaCodecInfoUtils.getAndSelectTrackIndex(extractor, "audio/");
            MediaFormat trackFormat = extractor.getTrackFormat(trackIndex);

            // Create encoder
            MediaFormat format = new MediaFormat();
            format.setString(MediaFormat.KEY_MIME, "audio/mp4a-latm");
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            MediaCodecInfoUtils.setMediaFormatProperty(trackFormat, format, MediaFormat.KEY_SAMPLE_RATE, RecordConstants.AUDIO_SAMPLE_RATE);
            MediaCodecInfoUtils.setMediaFormatProperty(trackFormat, format, MediaFormat.KEY_CHANNEL_COUNT, 1);
            MediaCodecInfoUtils.setMediaFormatProperty(trackFormat, format, MediaFormat.KEY_BIT_RATE, RecordConstants.AUDIO_BIT_RATE);
            MediaCodecInfoUtils.setMediaFormatProperty(trackFormat, format, MediaFormat.KEY_MAX_INPUT_SIZE, 16384);
            encoder = MediaCodecInfoUtils.createEncoder(encodeInfo, format);

            // Create decoder
            decoder = MediaCodecInfoUtils.createDecoder(trackFormat);
            transcodeLoop(extractor, decoder, encoder, startUs, endUs);

        } catch (Exception e) {
            // Codec and extractor errors in the loop are printed and rethrown, so run() reports
            // them through onError.
            e.printStackTrace();
            throw e;
        } finally {

            // Each of the three releases runs even if an earlier one fails. Only the first release
            // failure is kept and thrown. Thrown from finally, it replaces any exception already
            // leaving the try block.
            Exception exception = null;
            try {
                if (extractor != null) extractor.release();
            } catch (Exception e) {
                exception = e;
            }
            try {
                if (decoder != null) {
                    // stop() comes before release() for each codec.
                    decoder.stop();
                    decoder.release();
                }
            } catch (Exception e) {
                if (exception == null) exception = e;
            }
            try {
                if (encoder != null) {
                    encoder.stop();
                    encoder.release();
                }
            } catch (Exception e) {
                if (exception == null) exception = e;
            }

            if (exception != null) throw exception;
        }
    }

    /**
     * Each pass through the loop runs four stages: feed extractor samples to the decoder, take one
     * decoded buffer as pending, push the pending PCM through Sonic into an encoder input buffer,
     * and drain the encoder to the clipper. Stages 1, 2 and 4 run only while the encoder format is
     * still unknown or the clipper reports the mux started. The loop ends at encoder EOS or when
     * the thread is interrupted.
     */
    private void transcodeLoop(MediaExtractor extractor, MediaCodec decoder, MediaCodec encoder, long startUs, long endUs) {

        // These are the legacy buffer arrays; the two output arrays are fetched again when
        // INFO_OUTPUT_BUFFERS_CHANGED is returned.
        ByteBuffer[] decoderInputBuffers = decoder.getInputBuffers();
        ByteBuffer[] decoderOutputBuffers = decoder.getOutputBuffers();
        ByteBuffer[] encoderInputBuffers = encoder.getInputBuffers();
        ByteBuffer[] encoderOutputBuffers = encoder.getOutputBuffers();
        MediaCodec.BufferInfo decoderInfo = new MediaCodec.BufferInfo();
        MediaCodec.BufferInfo encoderInfo = new MediaCodec.BufferInfo();

        boolean mEncoderDone = false;
        boolean mDecoderInputDone = false;
        boolean mDecoderDone = false;
        long mLastTimeUs = 0;
        MediaFormat encoderOutputFormat = null;
        // -1 means no decoded buffer is pending; only one is held at a time, and stage 2 waits
        // until stage 3 clears it.
        int decoderOutputBufferIndex = -1;

        int channelCount = decoder.getOutputFormat().getInteger(MediaFormat.KEY_CHANNEL_COUNT);

        // Sonic is set to AUDIO_SAMPLE_RATE whatever the source rate is, with the channel count
        // the decoder reports.
        Sonic sonic = new Sonic(RecordConstants.AUDIO_SAMPLE_RATE, channelCount);
        sonic.setSpeed(speed);


        // Five seconds of 16-bit mono at AUDIO_SAMPLE_RATE. If Sonic returns more bytes than this,
        // put() throws BufferOverflowException, which leaves through run()'s error path.
        int bsize = RecordConstants.AUDIO_SAMPLE_RATE * 5 * 2;

        ByteBuffer shortBuffer = ByteBuffer.allocateDirect(bsize);

        // Seeking can land before startUs; those samples are decoded and then dropped in stage 3.
        extractor.seekTo(startUs, 0);

        while (!mEncoderDone && isRunning()) {

            if (!mDecoderInputDone && (encoderOutputFormat == null || clipper.isMuxStarted()) && isRunning()) {

                int decoderInputBufferIndex = decoder.dequeueInputBuffer(RecordConstants.TIMEOUT_US);
                if (decoderInputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    BdLog.e(DECODER_TAG, "no audio decoder input buffer");
                } else {
                    BdLog.e(DECODER_TAG, "audio decoder: returned input buffer: " + decoderInputBufferIndex);
                    ByteBuffer decoderInputBuffer = decoderInputBuffers[decoderInputBufferIndex];
                    int size = extractor.readSampleData(decoderInputBuffer, 0);
                    long presentationTimeUs = extractor.getSampleTime();
                    BdLog.e(DECODER_TAG, "audio extractor: returned buffer of size " + size);
                    BdLog.e(DECODER_TAG, "audio extractor: returned buffer for time " + presentationTimeUs);
                    // readSampleData returns -1 at the end of the track, so nothing has been
                    // queued into this index yet and the EOS below can reuse it.
                    if (size >= 0) {
                        decoder.queueInputBuffer(decoderInputBufferIndex, 0, size, presentationTimeUs, extractor.getSampleFlags());
                        extractor.advance();
                    } else {
                        mDecoderInputDone = true;
                    }
                    // Once the track has no more samples, the decoder gets an end-of-stream flag.
                    if (mDecoderInputDone) {
                        BdLog.e(DECODER_TAG, "audio extractor: EOS");
                        decoder.queueInputBuffer(decoderInputBufferIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    }
                }
            }

            if (!mDecoderDone && decoderOutputBufferIndex == -1 && (encoderOutputFormat == null || clipper.isMuxStarted()) && isRunning()) {
                int res = decoder.dequeueOutputBuffer(decoderInfo, RecordConstants.TIMEOUT_US);
                if (res == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    BdLog.e(DECODER_TAG, "no audio decoder output buffer");
                } else if (res == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    BdLog.e(DECODER_TAG, "audio decoder: output buffers changed");
                    decoderOutputBuffers = decoder.getOutputBuffers();
                } else if (res == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    BdLog.e(DECODER_TAG, "audio decoder: output format changed: " + decoder.getOutputFormat());
                } else {
                    BdLog.e(DECODER_TAG, "audio decoder: returned output buffer: " + res);
                    BdLog.e(DECODER_TAG, "audio decoder: returned buffer of size " + decoderInfo.size);

                    ByteBuffer outBuf = decoderOutputBuffers[res];
                    // Codec config output carries no PCM, so it is released at once instead of
                    // being made pending.
                    if ((decoderInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        BdLog.e(DECODER_TAG, "audio decoder: codec config buffer");
                        decoder.releaseOutputBuffer(res, false);
                    } else {
                        BdLog.e(DECODER_TAG, "audio decoder: returned buffer for time "
                                + decoderInfo.presentationTimeUs);
                        BdLog.e(DECODER_TAG, "audio decoder: output buffer is now pending: " + decoderOutputBufferIndex);
                        decoderOutputBufferIndex = res;
                    }
                }
            }

            // When no encoder input buffer is free, the pending index stays set and is tried again
            // on the next pass.
            if (decoderOutputBufferIndex != -1 && isRunning()) {

                BdLog.e(DECODER_TAG, "audio decoder: attempting to process pending buffer: "
                        + decoderOutputBufferIndex);

                int encoderInputBufferIndex = encoder.dequeueInputBuffer(RecordConstants.TIMEOUT_US);

                if (encoderInputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    BdLog.e(ENCODER_TAG, "no audio encoder input buffer");
                } else {
                    BdLog.e(ENCODER_TAG, "audio encoder: returned input buffer: " + encoderInputBufferIndex);
                    ByteBuffer encoderInputBuffer = encoderInputBuffers[encoderInputBufferIndex];
                    int size = decoderInfo.size;
                    long presentationTimeUs = decoderInfo.presentationTimeUs;
                    BdLog.e(DECODER_TAG, "audio decoder: processing pending buffer: "
                            + decoderOutputBufferIndex);
                    BdLog.e(DECODER_TAG, "audio decoder: pending buffer of size " + size);
                    BdLog.e(DECODER_TAG, "audio decoder: pending buffer for time "
                            + presentationTimeUs);


                    // Buffers up to 100 ms past endUs are still encoded. Example: startUs 2000000
                    // and endUs 5000000 keep times from 2000000 to 5100000.
                    if (presentationTimeUs >= startUs && presentationTimeUs <= (endUs + 100000)) {
                        ByteBuffer decoderOutputBuffer = decoderOutputBuffers[decoderOutputBufferIndex];
                        byte[] pcmData = new byte[decoderInfo.size];
                        decoderOutputBuffer.get(pcmData, decoderInfo.offset, size);
                        // Sonic buffers its input internally, so availableBytes can be smaller
                        // than what was just put, or zero.
                        sonic.putBytes(pcmData, decoderInfo.size);
                        int available = sonic.availableBytes();
                        BdLog.e(DECODER_TAG, "audio available = " + available);
                        if (available >= 0) {
                            byte[] modifiedBuffer = new byte[available];
                            sonic.receiveBytes(modifiedBuffer, available);
                            shortBuffer.clear();
                            shortBuffer.put(modifiedBuffer);
                            shortBuffer.position(available);
                            shortBuffer.flip();
                            if (size >= 0) {
                                encoderInputBuffer.clear();
                                encoderInputBuffer.position(0);
                                encoderInputBuffer.put(shortBuffer);

                                // Example: presentationTime 2500000 and startUs 2000000 give
                                // 500000 at speed 1, or 250000 at speed 2.
                                encoder.queueInputBuffer(encoderInputBufferIndex, 0, available,
                                        (presentationTimeUs - startUs) / speed, decoderInfo.flags);
                            }
                        }
                    } else if (presentationTimeUs > (endUs + 100000)) {
                        // Past the window the encoder gets EOS instead of data.
                        encoderInputBuffer.clear();
                        encoderInputBuffer.position(0);
                        encoder.queueInputBuffer(encoderInputBufferIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    } else {
                        // Before startUs an empty buffer with no flags is queued, so the encoder
                        // input buffer goes back unused.
                        encoder.queueInputBuffer(encoderInputBufferIndex, 0, 0, 0, 0);
                    }


                    // The decoded data was already copied into pcmData, so the buffer can go back
                    // before the checks below.
                    decoder.releaseOutputBuffer(decoderOutputBufferIndex, false);
                    // Forcing the EOS flag past the window stops stage 2, even though the decoder
                    // has not reached its own end.
                    if (presentationTimeUs > (endUs + 100000)) {
                        decoderInfo.flags = MediaCodec.BUFFER_FLAG_END_OF_STREAM;
                    }
                    if ((decoderInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        BdLog.e(DECODER_TAG, "audio decoder: EOS");
                        mDecoderDone = true;
                    }

                    // Example: startUs 2000000, endUs 5000000 and a time of 3500000 give 50. If
                    // endUs equals startUs, the float division gives Infinity, and the clamp turns
                    // it into 100.
                    if (presentationTimeUs > startUs && progressListener != null) {
                        int percent = (int) ((presentationTimeUs - startUs) * 1f / (endUs - startUs) * 100);
                        if (percent < 0) percent = 0;
                        if (percent > 100) percent = 100;
                        progressListener.onProgress(percent);
                    }
                    decoderOutputBufferIndex = -1;
                }
            }

            if (!mEncoderDone && (encoderOutputFormat == null || clipper.isMuxStarted()) && isRunning()) {

                int res = encoder.dequeueOutputBuffer(encoderInfo, RecordConstants.TIMEOUT_US);

                if (res == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    BdLog.e(ENCODER_TAG, "no audio encoder output buffer");
                } else if (res == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    BdLog.e(ENCODER_TAG, "audio encoder: output buffers changed");
                    encoderOutputBuffers = encoder.getOutputBuffers();
                } else if (res == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    BdLog.e(ENCODER_TAG, "audio encoder: output format changed");
                    // After this the gated stages wait on clipper.isMuxStarted(), so no audio is
                    // written before the muxer has started.
                    encoderOutputFormat = encoder.getOutputFormat();
                    clipper.startMux(encoderOutputFormat, 1);
                } else {
                    BdLog.e(ENCODER_TAG, "audio encoder: returned output buffer: " + res);
                    BdLog.e(ENCODER_TAG, "audio encoder: returned buffer of size " + encoderInfo.size);
                    ByteBuffer outBuf = encoderOutputBuffers[res];
                    if ((encoderInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        BdLog.e(ENCODER_TAG, "audio encoder: codec config buffer");

                        encoder.releaseOutputBuffer(res, false);
                    } else {
                        BdLog.e(ENCODER_TAG, "audio encoder: returned buffer for time "
                                + encoderInfo.presentationTimeUs);
                        // A time earlier than the last one written is moved to 20 ms after it, so
                        // timestamps keep increasing.
                        if (mLastTimeUs != 0 && mLastTimeUs > encoderInfo.presentationTimeUs) {
                            encoderInfo.presentationTimeUs = mLastTimeUs + 20000;// 保证时间戳递增
                        }

                        // Empty buffers and buffers whose time is not strictly greater than the
                        // last one written are not written, though they are still released below.
                        if (encoderInfo.size != 0 && encoderInfo.presentationTimeUs > mLastTimeUs) {
                            BdLog.e(ENCODER_TAG, "audio encoder: clip buffer time: " + encoderInfo.presentationTimeUs);
                            clipper.writeSampleData(1, outBuf, encoderInfo);
                            mLastTimeUs = encoderInfo.presentationTimeUs;
                        }

                        // Encoder EOS is the only normal exit from the loop.
                        if ((encoderInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            BdLog.e(ENCODER_TAG, "audio encoder: EOS");
                            mEncoderDone = true;
                        }
                        encoder.releaseOutputBuffer(res, false);
                    }
                }
            }
        }
    }

    /**
     * Checks the thread's interrupt flag without clearing it, so every later check also sees the
     * interrupt.
     */
    public boolean isRunning() {
        return !Thread.currentThread().isInterrupted();
    }
}
