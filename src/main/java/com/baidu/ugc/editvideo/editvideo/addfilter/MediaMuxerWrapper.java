/*
 * Wraps an MPEG-4 MediaMuxer so that tracks can only be added before start and samples are only
 * written after start. The muxer starts only once markReady has been called and either
 * setVideoPending(false) or requestStop has been called. The flags set from other threads are
 * volatile, and start, stop, track and sample calls share the instance lock.
 */
package com.baidu.ugc.editvideo.editvideo.addfilter;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

@TargetApi(18)
public class MediaMuxerWrapper {

    private final MediaMuxer muxer;
    private volatile boolean readyToStart;
    private volatile boolean stopRequested;

    private int trackState = 2;
    private boolean started = false;
    private boolean videoPending = true;

    public MediaMuxerWrapper(String outputFile) throws IOException {
        muxer = new MediaMuxer(outputFile, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    public void setVideoPending(boolean videoPending) {
        this.videoPending = videoPending;
        if (!videoPending) trackState = 1;
    }

    public void requestStop() {
        stopRequested = true;
    }

    public synchronized boolean tryStart() {
        // Returns false until markReady has run and either video is no longer pending or a stop
        // was requested.
        if (!(!videoPending || stopRequested) || !readyToStart) {
            return false;
        }

        if (started || trackState <= 0 || !((!videoPending || stopRequested) && readyToStart)) {
            // A repeat call after a successful start returns true without starting the muxer
            // again.
            return started;
        }

        muxer.start();

        started = true;
        // Wakes any thread waiting on this object's monitor for the start.
        notifyAll();
        return started;
    }

    public synchronized void stopMuxer() {
        if (trackState > 0) {
            try {
                muxer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Release is in finally, so a stop that throws still frees the muxer.
                muxer.release();
            }

            // Clearing started makes later writeSample calls drop their data.
            started = false;
        }
    }

    public synchronized boolean isStarted() {
        return started;
    }

    public void markReady() {
        readyToStart = true;
    }

    public synchronized int addTrack(MediaFormat format) {
        // MediaMuxer accepts tracks only before start.
        if (started) throw new IllegalStateException("muxer already started");

        int trackIx = muxer.addTrack(format);

        return trackIx;
    }

    public synchronized void writeSample(int trackIndex,ByteBuffer buf, MediaCodec.BufferInfo bufferInfo){
        // Samples that arrive before start, or after stopMuxer, are dropped without error.
        if (started){
            muxer.writeSampleData(trackIndex, buf, bufferInfo);
        }
    }
}
