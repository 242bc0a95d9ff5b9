package com.baidu.ugc.encoder;

import com.baidu.ugc.record.OnVideoMergeProgressListener;

import java.util.List;

/**
 * Joins recorded segments by re-encoding them (the fallback when mp4parser could not join them).
 * Re-encoding is the phone's codecs' work, which this build has no use of: merge() says so and
 * fails, so the caller keeps mp4parser's result or reports the failure.
 */
public class VideoMergeTranscoder {

    private final List<String> mInputs;
    private final String mOutput;
    private final OnVideoMergeProgressListener mListener;

    public VideoMergeTranscoder(List<String> inputs, String output, OnVideoMergeProgressListener listener) {
        mInputs = inputs;
        mOutput = output;
        mListener = listener;
    }

    public boolean merge(StringBuilder msg) {
        if (msg != null) {
            msg.append(" transcoder merge unavailable: ").append(mInputs == null ? 0 : mInputs.size())
                    .append(" segments to ").append(mOutput);
        }
        return false;
    }
}
