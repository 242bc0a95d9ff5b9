/*
 * Finds the device's encoders and a media file's tracks, and builds configured codecs.
 * getEncodeMaxSize finds the encoder through getEncoderCodecInfoByType and reads its largest
 * supported width and height. The create methods return codecs that are already configured. The
 * track helper selects the track it returns, so the caller can read samples from it at once.
 */
package com.baidu.ugc.utils;

import android.graphics.Point;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.IOException;

/** Looks up the phone's codecs and tracks for the module's encoders. */
public class MediaCodecInfoUtils {

    /**
     * Walks the regular codec list in the platform's order and returns the first encoder that
     * lists the mime type, compared without regard to case; null when no encoder matches.
     */
    public static MediaCodecInfo getEncoderCodecInfoByType(String mimeType) {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (!info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase(mimeType)) {
                    return info;
                }
            }
        }
        return null;
    }

    /** Selects the first track whose mime type starts with the prefix; -1 when there is none. */
    public static int getAndSelectTrackIndex(MediaExtractor extractor, String mimePrefix) {
        // Tracks are checked in index order, so when several match only the first is selected.
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith(mimePrefix)) {
                extractor.selectTrack(i);
                return i;
            }
        }
        return -1;
    }

    /** Copies the key from the source format when it has it, else sets the default. */
    public static void setMediaFormatProperty(MediaFormat source, MediaFormat target, String key, int defaultValue) {
        // Example: a source without KEY_BIT_RATE leaves the default in target; a null source gives
        // the default for any key.
        int value = defaultValue;
        if (source != null && source.containsKey(key)) {
            value = source.getInteger(key);
        }
        target.setInteger(key, value);
    }

    public static MediaCodec createEncoder(MediaCodecInfo info, MediaFormat format) throws IOException {
        MediaCodec codec = MediaCodec.createByCodecName(info.getName());
        // If configure rejects the format, the codec is released before the exception is rethrown,
        // so the codec is not left held.
        try {
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        } catch (RuntimeException e) {
            codec.release();
            throw e;
        }
        return codec;
    }

    public static MediaCodec createDecoder(MediaFormat format) throws IOException {
        // The decoder is chosen from the format's own mime type.
        MediaCodec codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
        try {
            codec.configure(format, null, null, 0);
        } catch (RuntimeException e) {
            codec.release();
            throw e;
        }
        return codec;
    }

    /** The largest frame the phone's encoder of that type takes; 0×0 when it has none. */
    public static Point getEncodeMaxSize(String mimeType) {
        MediaCodecInfo info = getEncoderCodecInfoByType(mimeType);
        if (info == null) {
            return new Point(0, 0);
        }
        MediaCodecInfo.VideoCapabilities caps = info.getCapabilitiesForType(mimeType).getVideoCapabilities();
        if (caps == null) {
            return new Point(0, 0);
        }
        return new Point(caps.getSupportedWidths().getUpper(), caps.getSupportedHeights().getUpper());
    }
}
