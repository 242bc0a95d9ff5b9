/*
 * Static helpers that join, split, crop and mux MP4 media on Android through two back ends: the
 * platform MediaExtractor, MediaMuxer and MediaCodec APIs, and the mp4parser library's Movie and
 * Track model. The mp4parser paths pick tracks by handler type ("vide" or "soun"). They cut tracks
 * with CroppedTrack at sample indexes that getSample finds from whole-second times, join them with
 * AppendTrack, and write through DefaultMp4Builder. mergeVideo and muxAacMp4 chain these steps
 * with fallbacks to transcoding classes and check output durations against the inputs. The codec
 * factory methods start each codec before returning it, so the caller owns stopping and releasing
 * it.
 */
package com.baidu.ugc.utils;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.os.Build;
import android.text.TextUtils;
import android.view.Surface;

import androidx.annotation.RequiresApi;

import com.baidu.ugc.MediaProcessorSdk;
import com.baidu.ugc.encoder.VideoMergeTranscoder;
import com.baidu.ugc.encoder.VideoMuxer;
import com.baidu.ugc.encoder.audio.AudioSegmentTranscoder;
import com.baidu.ugc.record.OnVideoMergeProgressListener;
import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.TrackMetaData;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AACTrackImpl;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class VideoUtils {

    private static final String TAG = "VideoUtils";
    //超时时间
    public static final int TIMEOUT_USEC = 10000;
    /**
     * MIME type of H.264 (AVC) video as MediaCodec and MediaFormat name it.
     */
    public static final String OUTPUT_VIDEO_MIME_TYPE = "video/avc";
    /**
     * MIME type MediaCodec uses for AAC audio.
     */
    public static final String OUTPUT_AUDIO_MIME_TYPE = "audio/mp4a-latm";

    /**
     * 混流视频
     *
     * @param audioPath       音频文件的位置
     * @param videoPath       视频文件的位置
     * @param targetVideoPath 输出混流视频文件位置
     */
    public static boolean combineVideo(String audioPath, String videoPath,
                                     String targetVideoPath) {
        // Any empty or null path fails before a file is opened.
        if (TextUtils.isEmpty(audioPath) || TextUtils.isEmpty(videoPath)
                || TextUtils.isEmpty(targetVideoPath)) {
            return false;
        }
        // Declared outside the try so the finally block can release whatever was created before a
        // failure.
        MediaExtractor videoExtractor = null;
        MediaExtractor audioExtractor = null;
        MediaMuxer mediaMuxer = null;
        try {
            videoExtractor = new MediaExtractor();
            videoExtractor.setDataSource(videoPath);
            int videoTrackIndex = -1;
            int trackCount = videoExtractor.getTrackCount();
            MediaFormat videoFormat = null;
            // Takes the first track whose MIME starts with video/. Because the loop breaks on the
            // match, videoFormat keeps that track's format for the muxer.
            for (int i = 0; i < trackCount; i++) {
                videoFormat = videoExtractor.getTrackFormat(i);
                String mime = videoFormat.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("video/")) {
                    videoTrackIndex = i;
                    break;
                }
            }

            audioExtractor = new MediaExtractor();
            audioExtractor.setDataSource(audioPath);
            int audioTrackIndex = -1;
            trackCount = audioExtractor.getTrackCount();
            MediaFormat audioFormat = null;
            // Same search on the audio file; only its first audio track is used.
            for (int i = 0; i < trackCount; i++) {
                audioFormat = audioExtractor.getTrackFormat(i);
                String mime = audioFormat.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("audio/")) {
                    audioTrackIndex = i;
                    break;
                }
            }

            // If either track is missing, the method returns false, and the finally block still
            // releases both extractors.
            if (videoTrackIndex < 0 || audioTrackIndex < 0) {
                return false;
            }
            videoExtractor.selectTrack(videoTrackIndex);
            audioExtractor.selectTrack(audioTrackIndex);
            MediaCodec.BufferInfo videoBufferInfo = new MediaCodec.BufferInfo();
            MediaCodec.BufferInfo audioBufferInfo = new MediaCodec.BufferInfo();

            // MediaMuxer needs every addTrack call before start. The indexes it returns, not the
            // extractor indexes, identify the tracks in writeSampleData.
            mediaMuxer = new MediaMuxer(targetVideoPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int writeVideoTrackIndex = mediaMuxer.addTrack(videoFormat);
            int writeAudioTrackIndex = mediaMuxer.addTrack(audioFormat);
            mediaMuxer.start();

            // One 500 KiB buffer is reused for every video and audio sample. Each read overwrites
            // it from position 0, and writeSampleData takes the bytes from offset 0 to size.
            ByteBuffer byteBuffer = ByteBuffer.allocate(500 * 1024);

            // Probes the frame interval. If the first sample is a sync frame, the next one is
            // used, and the gap between its time and the following sample's becomes
            // videoSampleTime. For example, times 0, 33333 and 66666 with a sync first sample give
            // 66666 minus 33333, which is 33333 microseconds.
            videoExtractor.readSampleData(byteBuffer, 0);
            //skip first I frame
            if (videoExtractor.getSampleFlags() == MediaExtractor.SAMPLE_FLAG_SYNC) {
                videoExtractor.advance();
            }
            videoExtractor.readSampleData(byteBuffer, 0);
            long firstVideoPTS = videoExtractor.getSampleTime();
            videoExtractor.advance();
            long secondVideoPTS = videoExtractor.getSampleTime();
            // abs keeps the step positive when the second probed sample's time is earlier than the
            // first's.
            long videoSampleTime = Math.abs(secondVideoPTS - firstVideoPTS);

            videoExtractor.unselectTrack(videoTrackIndex);
            videoExtractor.selectTrack(videoTrackIndex);

            // Copies every video sample with a made-up timestamp. presentationTimeUs starts at 0
            // in the new BufferInfo and grows by videoSampleTime before each write, so a 33333
            // step gives 33333, 66666, 99999 and so on, whatever times the samples carry.
            while (true) {
                int readVideoSampleSize = videoExtractor.readSampleData(byteBuffer, 0);
                if (readVideoSampleSize < 0) {
                    break;
                }

                videoBufferInfo.size = readVideoSampleSize;
                videoBufferInfo.presentationTimeUs += videoSampleTime;
                videoBufferInfo.offset = 0;
                // Copying the flags keeps sync samples marked as key frames in the output.
                videoBufferInfo.flags = videoExtractor.getSampleFlags();
                mediaMuxer.writeSampleData(writeVideoTrackIndex, byteBuffer, videoBufferInfo);
                videoExtractor.advance();

            }

            // Audio is written only after all video, keeping its own sample times; the loop ends
            // when readSampleData returns a negative size at end of stream.
            while (true) {
                int readAudioSampleSize = audioExtractor.readSampleData(byteBuffer, 0);
                if (readAudioSampleSize < 0) {
                    break;
                }
                audioBufferInfo.size = readAudioSampleSize;
                // Audio timestamps are taken from the sample times read from the audio track.
                audioBufferInfo.presentationTimeUs = audioExtractor.getSampleTime();
                audioBufferInfo.offset = 0;
                audioBufferInfo.flags = audioExtractor.getSampleFlags();
                mediaMuxer.writeSampleData(writeAudioTrackIndex, byteBuffer, audioBufferInfo);
                audioExtractor.advance();
            }

            // stop finishes the file and runs only when both copy loops complete; release in the
            // finally runs on every path once the muxer exists.
            mediaMuxer.stop();

        } catch (IOException e) {
            // Only IOException is turned into false here; unchecked exceptions from the extractors
            // or muxer reach the caller after the finally block has released everything.
            e.printStackTrace();
            return false;
        } finally {
            if (mediaMuxer != null) {
                mediaMuxer.release();
            }
            if (videoExtractor != null) {
                videoExtractor.release();
            }
            if (audioExtractor != null) {
                audioExtractor.release();
            }
        }
        // Empty paths, a missing track or a caught IOException give false.
        return true;
    }

    /**
     * 检查文件中是否有audio音轨
     *
     * @throws java.io.IOException
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static boolean hasAudioTrack(String videoPath) throws IOException {
        // A null or empty path returns false without opening anything; setDataSource failures
        // reach the caller as the declared IOException.
        if (TextUtils.isEmpty(videoPath)) {
            return false;
        }

        // Created before the try so the finally releases it on every path, including the early
        // return true.
        MediaExtractor videoExtractor = new MediaExtractor();
        try {
            videoExtractor.setDataSource(videoPath);
            int trackCount = videoExtractor.getTrackCount();
            for (int i = 0; i < trackCount; i++) {
                if (isAudioFormat(videoExtractor.getTrackFormat(i))) {
                    return true;
                }
            }
            return false;
        } finally {
            videoExtractor.release();
        }
    }

    /**
     * Delegates with no progress listener, so the fallback transcoder reports no progress.
     */
    public static boolean mergeVideo(StringBuilder msg, List<String> inVideoList,
                                      String outVideoPath) {
        return mergeVideo(msg, inVideoList, outVideoPath, null);
    }

    /**
     * 合并视频
     */
    public static boolean mergeVideoMp4Parser(StringBuilder msg, List<String> inVideoList,
                                              String outVideoPath) {
        // Every input is parsed first; an unreadable file throws into the catch below and returns
        // false before anything is written.
        List<Movie> inMovies = new LinkedList<Movie>();
        try {
            for (String sourceVideoPath : inVideoList) {
                Movie sourceMovie = MovieCreator.build(sourceVideoPath);
                inMovies.add(sourceMovie);
            }
            List<Track> audioTracks = new ArrayList<Track>();
            List<Track> videoTracks = new ArrayList<Track>();
            // Collects all sound tracks and all video tracks in input order; tracks with any other
            // handler are dropped.
            for (Movie movie : inMovies) {
                List<Track> movieTracks = movie.getTracks();
                for (Track movieTrack : movieTracks) {
                    if (movieTrack.getHandler().equals("soun")) {
                        audioTracks.add(movieTrack);
                    }
                    if (movieTrack.getHandler().equals("vide")) {
                        videoTracks.add(movieTrack);
                    }
                }
            }
            Movie mergedMovie = new Movie();
            // Each non-empty list becomes one AppendTrack that plays the inputs back to back; an
            // exception from joining, as from any step here, lands in the catch so mergeVideo can
            // fall back to transcoding.
            if (audioTracks.size() > 0) {
                mergedMovie.addTrack(new AppendTrack(audioTracks
                        .toArray(new Track[audioTracks.size()])));
            }
            if (videoTracks.size() > 0) {
                mergedMovie.addTrack(new AppendTrack(videoTracks
                        .toArray(new Track[videoTracks.size()])));
            }

            Container container = new DefaultMp4Builder().build(mergedMovie);
            // Opening in rw mode creates the file if absent, and the channel is closed in the
            // finally even when writing fails.
            FileChannel fileChannel = new RandomAccessFile(outVideoPath, "rw").getChannel();
            try {
                container.writeContainer(fileChannel);
            } finally {
                fileChannel.close();
            }
            return true;
        } catch (Exception e) {
            // The message is appended only when a buffer was given; the result is false either
            // way.
            if (msg != null) {
                msg.append("mp4parser \u89c6\u9891\u62fc\u63a5\u8fc7\u7a0b\u4e2d\u53d1\u751f\u5f02\u5e38:" + e.getMessage());
            }
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Maps audioPath to the AAC input and videoPath to the target MP4, with the audio starting at
     * 0 and no end time (-1).
     */
    public static boolean muxAacMp4(StringBuilder msg, String audioPath, String videoPath, String outDstVideoPath) {
        return muxAacMp4(msg, audioPath, videoPath, outDstVideoPath, 0, -1);
    }

    /**
     * 合并音频
     */
    public static boolean muxAacMp4Parser(StringBuilder msg, String audioPath, String videoPath, String outDstVideoPath, long audioOffset) {
        try {
            // Dividing by 1000 gives whole seconds to match getDuration and getSample; 2500
            // becomes 2, so the fraction is dropped.
            long offset = audioOffset / 1000;
            //先把本来的音轨获得了
            Track audio = null;
            // First tries to read audioPath as a raw AAC stream. Any exception falls back to
            // opening it as an MP4 container and taking its sound track, the last one when there
            // are several.
            try {
                audio = new AACTrackImpl(new FileDataSourceImpl(audioPath));
            } catch (Exception e) {
                //不是aac文件时，从容器中取音轨
                Movie audioMovie = MovieCreator.build(audioPath);
                List<Track> audioTracks = audioMovie.getTracks();
                //分离出aac音轨
                for (Track audioTrack : audioTracks) {
                    if ("soun".equals(audioTrack.getHandler())) {
                        audio = audioTrack;
                    }
                }
            }
            // Neither route found audio, so the method reports it and returns false before the
            // video is parsed.
            if (null == audio) {
                if (null != msg) {
                    msg.append("mp4parser \u97f3\u9891\u5408\u6210\u6ca1\u6709\u627e\u5230aac\u97f3\u9891 ");
                }
                return false;
            }


            Movie videoMovie = MovieCreator.build(videoPath);
            List<Track> videoTracks = videoMovie.getTracks();


            //分离出vide轨道  其实视频只取vide轨道
            Track video = null;
            // Keeps the last vide track; every other track of the video file is left out of the
            // output.
            for (Track videoTrack : videoTracks) {
                if ("vide".equals(videoTrack.getHandler())) {
                    video = videoTrack;
                }
            }

            if (video == null) {
                if (null != msg) {
                    msg.append("mp4parser \u97f3\u9891\u5408\u6210 videoTracks == null");
                }
                return false;
            }

            Movie concatenatedMovie = new Movie();
            concatenatedMovie.addTrack(video);

            //裁剪音频
            long videoDuration = getDuration(video);
            long audioTotalDuration = getDuration(audio);
            long audioDuration = audioTotalDuration - offset;
            if (videoDuration < audioDuration) {
                long startSample = getSample(audio, offset);
                long endSample = getSample(audio, offset + videoDuration);
                concatenatedMovie.addTrack(new AppendTrack(new CroppedTrack(audio, startSample, endSample)));
                // 视频时长 > 音频时长，循环拼接音频
            } else if (videoDuration > audioDuration) {
                // 可用音频时长不为正时无法循环拼接
                if (audioDuration <= 0) {
                    if (null != msg) {
                        msg.append("mp4parser audio duration <= offset");
                    }
                    return false;
                }
                // Builds the looped audio piece by piece until sum reaches videoDuration. With
                // audio 30 s, offset 5 and video 60 s, audioDuration is 25. Two full pieces from
                // second 5 to 30 bring sum to 50, then a final 10-second piece from second 5 to 15
                // brings it to 60. The positive-duration check above keeps sum growing, so the
                // loop ends.
                List<Track> audioParts = new ArrayList<Track>();
                long sum = 0;
                while (sum < videoDuration) {
                    long remainingDuration = videoDuration - sum;
                    //先合完整的
                    if (remainingDuration >= audioDuration) {
                        //无偏移时取整段音频，否则从偏移点到结束点
                        if (offset == 0) {
                            audioParts.add(new AppendTrack(audio));
                        } else {
                            long startSample = getSample(audio, offset);
                            long durationSample = getSample(audio, audioTotalDuration);
                            audioParts.add(new AppendTrack(new CroppedTrack(audio, startSample, durationSample)));
                        }
                        sum += audioDuration;
                        // 最后一次
                    } else {
                        // The final partial piece also starts at the offset and is
                        // remainingDuration seconds long.
                        long startSample = getSample(audio, offset);
                        long endSample = getSample(audio, offset + remainingDuration);
                        audioParts.add(new AppendTrack(new CroppedTrack(audio, startSample, endSample)));
                        sum += remainingDuration;
                    }
                }
                // The pieces are joined into one audio track, added after the video track.
                Track audios = new AppendTrack(audioParts.toArray(new Track[audioParts.size()]));
                concatenatedMovie.addTrack(audios);
            } else {
                // When the lengths are equal, the audio from the offset to its end is added.
                if (offset == 0) {
                    concatenatedMovie.addTrack(audio);
                } else {
                    long startSample = getSample(audio, offset);
                    long endSample = getSample(audio, audioTotalDuration);
                    concatenatedMovie.addTrack(new AppendTrack(new CroppedTrack(audio, startSample, endSample)));
                }
            }

            //截完合成，
            Container mp4file = new DefaultMp4Builder().build(concatenatedMovie);


            // FileOutputStream creates or truncates the output, and the stream is closed even when
            // writing throws.
            FileOutputStream fos = new FileOutputStream(new File(outDstVideoPath));
            try {
                mp4file.writeContainer(fos.getChannel());
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            if (null != msg) {
                msg.append("mp4parser \u97f3\u9891\u5408\u6210\u8fc7\u7a0b\u4e2d\u53d1\u751f\u5f02\u5e38:" + e.getMessage());
            }
            e.printStackTrace();
            return false;
        }


        // After a write without exceptions, the output is reopened and its duration must be
        // positive; otherwise false is returned with that duration appended to msg.
        long afterDuration = MediaInfoUtil.extractFileDuration(outDstVideoPath);
        if (afterDuration <= 0) {
            if (null != msg) {
                msg.append(", mp4parser afterDuration:").append(afterDuration);
            }
            return false;
        }
        return true;
    }


    /**
     * Logs through BdLog at info level and skips null or empty messages; the TAG parameter shadows
     * the class constant.
     */
    public static void log(String TAG, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        BdLog.i(TAG, msg);
    }

    /**
     * 从视频中获取音频
     */
    public static String getAudioFromVideo(String videoPath) {
        // 只支持mp4
        if (false == BdFileHelper.checkFile(videoPath)) {
            return "";
        }

        // The output path comes from the input, so /data/clip.mp4 becomes /data/clip_audio.aac; a
        // path not ending in .mp4 leaves audioPath empty.
        String audioPath = "";
        if (videoPath.endsWith(".mp4")) {
            audioPath = videoPath.replace(".mp4", "_audio.aac");
        }

        //判断是否已经存在
        if (BdFileHelper.checkFile(audioPath)) {
            // An existing file at the derived path is returned as is without extracting again.
            return audioPath;
        }

        try {
            Movie videoMovie = MovieCreator.build(videoPath);
            List<Track> videoTracks = videoMovie.getTracks();
            // Every soun track is collected and joined into one AppendTrack; with no sound track
            // the movie stays empty but is still built and written.
            List<Track> audios = new ArrayList<Track>();
            // 分离出 soun 轨道
            for (Track videoTrack : videoTracks) {
                if (videoTrack.getHandler().equals("soun")) {
                    audios.add(videoTrack);
                }
            }
            Movie audioMovie = new Movie();
            if (audios.size() > 0) {
                audioMovie.addTrack(new AppendTrack(audios.toArray(new Track[audios
                        .size()])));
            }

            // The written file is an MP4 container built by DefaultMp4Builder, whatever extension
            // audioPath has.
            Container mp4file = new DefaultMp4Builder().build(audioMovie);
            // Write failures and parse failures log different messages, but both return an empty
            // string, as every failure of this method does.
            try {
                FileChannel fileChannel = new RandomAccessFile(audioPath, "rw")
                        .getChannel();
                try {
                    mp4file.writeContainer(fileChannel);
                } finally {
                    fileChannel.close();
                }
            } catch (Exception e) {
                BdLog.e("getAudioFromVideo", "\u5408\u62cd\u63d0\u53d6\u97f3\u9891\u5931\u8d251");
                return "";
            }

            return audioPath;
        } catch (Exception e) {
            BdLog.e("getAudioFromVideo", "\u5408\u62cd\u63d0\u53d6\u97f3\u9891\u5931\u8d252");
            return "";
        }


    }

    /**
     * 从视频中获取音频，写到指定路径
     */
    public static String getAudioFromVideo(String videoPath, String audioPath) {
        // Same extraction as the one-argument overload, except that the caller chooses audioPath;
        // a missing source or empty target returns an empty string.
        if (false == BdFileHelper.checkFile(videoPath)) {
            return "";
        }
        if (TextUtils.isEmpty(audioPath)) {
            return "";
        }

        //判断是否已经存在
        if (BdFileHelper.checkFile(audioPath)) {
            // An existing file at audioPath is reused without extracting again.
            return audioPath;
        }

        try {
            Movie videoMovie = MovieCreator.build(videoPath);
            List<Track> videoTracks = videoMovie.getTracks();
            List<Track> audios = new ArrayList<Track>();
            // 分离出 soun 轨道
            for (Track videoTrack : videoTracks) {
                if (videoTrack.getHandler().equals("soun")) {
                    audios.add(videoTrack);
                }
            }
            Movie audioMovie = new Movie();
            if (audios.size() > 0) {
                audioMovie.addTrack(new AppendTrack(audios.toArray(new Track[audios
                        .size()])));
            }

            Container mp4file = new DefaultMp4Builder().build(audioMovie);
            try {
                FileChannel fileChannel = new RandomAccessFile(audioPath, "rw")
                        .getChannel();
                try {
                    mp4file.writeContainer(fileChannel);
                } finally {
                    fileChannel.close();
                }
            } catch (Exception e) {
                BdLog.e("getAudioFromVideo", "\u5408\u62cd\u63d0\u53d6\u97f3\u9891\u5931\u8d251");
                return "";
            }

            return audioPath;
        } catch (Exception e) {
            BdLog.e("getAudioFromVideo", "\u5408\u62cd\u63d0\u53d6\u97f3\u9891\u5931\u8d252");
            return "";
        }
    }

    /**
     * 裁剪视频，只裁剪soun和vide的track
     *
     * @param inVideoPath   输入带裁剪文件路径
     * @param startMs       裁剪开始时间
     * @param endMs         裁剪结束时间
     * @param outVideoPath  裁剪完成后文件路径
     */
    public static boolean cropMp4(String inVideoPath, long startMs, long endMs, String outVideoPath) {
        // Any parse, crop or write exception returns false.
        try {
            FileOutputStream fos = null;
            Movie videoMovie = MovieCreator.build(inVideoPath);

            // Only the last vide and the last soun track are kept; either may be absent and is
            // then left out of the output.
            Track audio = null;
            Track video = null;
            //获取其中的video
            for (Track movieTrack : videoMovie.getTracks()) {
                if ("vide".equals(movieTrack.getHandler())) {
                    video = movieTrack;
                }
            }

            for (Track movieTrack : videoMovie.getTracks()) {
                if ("soun".equals(movieTrack.getHandler())) {
                    audio = movieTrack;
                }
            }

            Movie out = new Movie();
            if (video != null) {
                // getSample compares against seconds, so startMs and endMs are converted to whole
                // seconds here. Each track is cut at its own sample boundaries, so audio and video
                // edges can differ slightly.
                long startSample = getSample(video, startMs / 1000);
                long endSample = getSample(video, endMs / 1000);
                out.addTrack(new AppendTrack(new CroppedTrack(video, startSample, endSample)));
            }
            if (audio != null) {
                long startSample = getSample(audio, startMs / 1000);
                long endSample = getSample(audio, endMs / 1000);
                out.addTrack(new AppendTrack(new CroppedTrack(audio, startSample, endSample)));
            }

            Container cropMp4 = new DefaultMp4Builder().build(out);

            // Opened only after the container is built, and closed in the finally even when
            // writing fails.
            fos = new FileOutputStream(new File(outVideoPath));
            try {
                cropMp4.writeContainer(fos.getChannel());
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 输入时间，获取最小sample index
     */
    public static long getSample(Track inTrack, long inTime) {
        // A null track, missing metadata, a non-positive timescale or null durations all return 0,
        // the first sample.
        if (null == inTrack) {
            return 0;
        }
        double tempSec = 0;
        TrackMetaData trackMetaData = inTrack.getTrackMetaData();
        if (null == trackMetaData) {
            return 0;
        }
        long timeScale = trackMetaData.getTimescale();
        long[] sampleDurations = inTrack.getSampleDurations();
        if ((timeScale <= 0) || (null == sampleDurations)) {
            return 0;
        }

        // Sums sample durations in seconds and stops at the first sample whose end reaches inTime,
        // returning the index of the sample during which inTime falls. For AAC with 1024-tick
        // samples at timescale 44100, each sample lasts about 0.0232 s. inTime 1 gives 43, since
        // 43 samples end at 0.998 s and the 44th ends at 1.022 s. inTime 0 gives 0, and a time
        // past the end gives the sample count.
        long curSampleIndex = 0;
        for (int i = 0; i < sampleDurations.length; i++) {
            tempSec += ((double) sampleDurations[i]) / timeScale;
            if (tempSec >= inTime) {
                break;
            }
            curSampleIndex++;
        }
        return curSampleIndex;
    }

    /**
     * 输入轨道，获取时长
     *
     * @return long, 单位为秒
     */
    public static long getDuration(Track inTrack) {
        if (null == inTrack) {
            return 0;
        }
        TrackMetaData trackMetaData = inTrack.getTrackMetaData();
        if (null == trackMetaData) {
            return 0;
        }
        // Returns whole seconds, truncated: 441000 ticks at timescale 44100 give 10, and 440999
        // give 9. A non-positive duration or timescale returns 0.
        long duration = inTrack.getDuration();
        long timeScale = trackMetaData.getTimescale();
        if ((duration <= 0) || (timeScale <= 0)) {
            return 0;
        }

        return duration / timeScale;
    }

    /**
     * 视频拼接，优先用mp4parser进行处理，失败后再转码拼接
     */
    public static boolean mergeVideo(StringBuilder msg, List<String> inVideoList,
                                      String outVideoPath,
                                      OnVideoMergeProgressListener progressListener) {

        // A null list, fewer than two inputs or an empty output path fails at once, so a single
        // file is never copied.
        if (null == inVideoList || inVideoList.size() <= 1 ||
                TextUtils.isEmpty(outVideoPath)) {
            if (msg != null) {
                msg.append("\u539f\u6587\u4ef6\u5217\u8868\u4e3a\u7a7a\u6216\u8f93\u51fa\u89c6\u9891\u8def\u5f84\u4e0d\u5408\u6cd5");
            }
            return false;
        }

        // mp4parser runs first, and its success is returned without a duration check; only on
        // failure is the transcoding merger tried.
        boolean isSuccess = mergeVideoMp4Parser(msg, inVideoList, outVideoPath);
        if (!isSuccess) {
            isSuccess = new VideoMergeTranscoder(inVideoList, outVideoPath, progressListener).merge(msg);
            if (isSuccess) {
                // The transcoded result is accepted only when its duration is within 1000 of the
                // summed input durations, in the units MediaInfoUtil.extractFileDuration returns;
                // otherwise false.
                long totalDuration = 0;
                for (int i = 0; i < inVideoList.size(); i++) {
                    String videoPath = inVideoList.get(i);
                    long dur = MediaInfoUtil.extractFileDuration(videoPath);
                    totalDuration += dur;
                }
                long afterDuration = MediaInfoUtil.extractFileDuration(outVideoPath);

                if (Math.abs(totalDuration - afterDuration) < 1000) {
                    return isSuccess;
                } else {
                    return false;
                }
            }
        }
        return isSuccess;
    }

    /**
     * aac == audio and mp4 == video
     */
    public static boolean muxAacMp4(StringBuilder msg, String aacPath, String dstMp4Path,
                                     String outDstVideoPath, long audioStartTimeMs, long audioEndTimeMs) {

        // Any empty path fails before any work is done.
        if (TextUtils.isEmpty(aacPath) ||
                TextUtils.isEmpty(dstMp4Path) || TextUtils.isEmpty(outDstVideoPath)) {
            if (msg != null) {
                msg.append("\u97f3\u9891\u5408\u6210\u539f\u6587\u4ef6\u5217\u8868\u4e3a\u7a7a\u6216\u8f93\u51fa\u89c6\u9891\u8def\u5f84\u4e0d\u5408\u6cd5");
            }
            return false;
        }

        // Target video duration, used both to check each attempt and to limit the audio segment in
        // the third step.
        long videoDuration = MediaInfoUtil.extractFileDuration(dstMp4Path);

        //进行裁剪和音频合成
        boolean isSuccess = VideoMuxer.combineMedia(msg, dstMp4Path,
                aacPath, outDstVideoPath, audioStartTimeMs, -1);
        // The first attempt muxes with VideoMuxer, passing the start time and -1 as the end. It
        // counts only if the output duration differs from the video's by less than 1000.
        if (isSuccess) {
            long afterDuration = MediaInfoUtil.extractFileDuration(outDstVideoPath);
            if (Math.abs(videoDuration - afterDuration) < 1000) {
                return isSuccess;
            }
        }
        //不符合预期，再次尝试使用mp4parser合成
        isSuccess = muxAacMp4Parser(msg, aacPath, dstMp4Path, outDstVideoPath, audioStartTimeMs);
        // In the second attempt, audioStartTimeMs goes in as the offset, which muxAacMp4Parser
        // turns into whole seconds.
        if (isSuccess) {
            return isSuccess;
        }

        //第三步，对音频进行转码处理，再次尝试
        File transcodeAudioFile = MediaProcessorSdk.getInstance().generateAudioTranstFile();
        // The transcoded segment ends at audioEndTimeMs only when that is set and its span from
        // the start fits within the video; otherwise it ends one video length after the start. For
        // example, start 2000, end 10000 and video 5000 give a span of 8000, so the end becomes
        // 7000.
        long endTimeMs = -1;
        if (audioEndTimeMs > 0 && audioEndTimeMs - audioStartTimeMs <= videoDuration) {
            endTimeMs = audioEndTimeMs;
        } else {
            endTimeMs = audioStartTimeMs + videoDuration;
        }
        boolean audioTranscodeSuccess = AudioSegmentTranscoder.transcode(aacPath,
                transcodeAudioFile.getAbsolutePath(), audioStartTimeMs, endTimeMs, msg);
        // The temporary file is deleted both here on failure and after the final attempt.
        if (!audioTranscodeSuccess) {
            if (null != transcodeAudioFile && transcodeAudioFile.exists()) {
                transcodeAudioFile.delete();
            }
            return false;
        }
        // The transcoded file already begins at audioStartTimeMs, so the last attempt uses offset
        // 0.
        isSuccess = muxAacMp4Parser(msg, transcodeAudioFile.getAbsolutePath(),
                dstMp4Path, outDstVideoPath, 0);
        if (null != transcodeAudioFile && transcodeAudioFile.exists()) {
            transcodeAudioFile.delete();
        }

        return isSuccess;
    }

    public static int getVideoDuration(String videoPath) {
        // Returns METADATA_KEY_DURATION in milliseconds, or -1 when the file can't be read or has
        // no duration; parseInt of a null or non-numeric value throws and is caught.
        int duration = -1;
        MediaMetadataRetriever mmr = null;
        try {
            mmr = new MediaMetadataRetriever();
            mmr.setDataSource(videoPath);

            String durationText = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            duration = Integer.parseInt(durationText);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mmr != null) {
                // release has its own guard so a failure there does not replace the parsed result.
                try {
                    mmr.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return duration;
    }

    /**
     * Selects the first video track on the extractor as a side effect and returns its index, or
     * returns -1 with nothing selected.
     */
    public static int getAndSelectVideoTrackIndex(MediaExtractor extractor) {
        for (int index = 0; index < extractor.getTrackCount(); ++index) {
            MediaFormat mediaFormat = extractor.getTrackFormat(index);
            if (isVideoFormat(mediaFormat)) {
                extractor.selectTrack(index);
                return index;
            }
        }
        return -1;
    }

    /**
     * Audio counterpart: selects the first audio track and returns its index, or -1.
     */
    public static int getAndSelectAudioTrackIndex(MediaExtractor extractor) {
        for (int index = 0; index < extractor.getTrackCount(); ++index) {
            MediaFormat mediaFormat = extractor.getTrackFormat(index);
            if (isAudioFormat(mediaFormat)) {
                extractor.selectTrack(index);
                return index;
            }
        }
        return -1;
    }

    /**
     * The extractor's IOException is rethrown unchecked through sneakyThrow, so callers need no
     * throws clause but still receive the original IOException.
     */
    public static MediaExtractor createExtractor(String path) {
        MediaExtractor mediaExtractor = new MediaExtractor();
        try {
            mediaExtractor.setDataSource(path);
        } catch (IOException e) {
            // The throw keyword only satisfies the compiler; sneakyThrow never returns normally.
            throw sneakyThrow(e);
        }
        return mediaExtractor;
    }

    /**
     * Creates the named codec as an encoder, configures it with mediaFormat and starts it, leaving
     * stop and release to the caller.
     */
    public static MediaCodec createAudioEncoder(MediaCodecInfo codecInfo, MediaFormat mediaFormat) {
        try {
            MediaCodec mediaCodec = MediaCodec.createByCodecName(codecInfo.getName());
            mediaCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mediaCodec.start();
            return mediaCodec;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Picks a decoder by the input's MIME type and starts it with no surface, so output comes back
     * in byte buffers.
     */
    public static MediaCodec createAudioDecoder(MediaFormat inputFormat) {
        try {
            MediaCodec mediaCodec = MediaCodec.createDecoderByType(getMimeTypeFor(inputFormat));
            mediaCodec.configure(inputFormat, null, null, 0);
            mediaCodec.start();
            return mediaCodec;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    public static MediaCodec createVideoEncoder(MediaCodecInfo codecInfo, MediaFormat format, AtomicReference<Surface> surfaceReference) {
        try {
            MediaCodec mediaCodec = MediaCodec.createByCodecName(codecInfo.getName());
            mediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // createInputSurface must come between configure and start, as MediaCodec requires;
            // the surface goes out through surfaceReference because the method returns the codec.
            surfaceReference.set(mediaCodec.createInputSurface());
            mediaCodec.start();
            return mediaCodec;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Decodes into surface when it is non-null; a null surface gives byte-buffer output.
     */
    public static MediaCodec createVideoDecoder(MediaFormat inputFormat, Surface surface) {
        try {
            MediaCodec mediaCodec = MediaCodec.createDecoderByType(getMimeTypeFor(inputFormat));
            mediaCodec.configure(inputFormat, surface, null, 0);
            mediaCodec.start();
            return mediaCodec;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Copies an integer key from input to output only when it is present and positive, and
     * otherwise writes the default. For example, an input width of 0 with default 720 writes 720;
     * a null outputFormat makes the call do nothing.
     */
    public static void setMediaFormatProperty(MediaFormat inputFormat, MediaFormat outputFormat, String propertyName, int propertyDefaultValue) {
        int propertyValue = propertyDefaultValue;
        if (inputFormat != null && inputFormat.containsKey(propertyName)) {
            int inputPropertyValue = inputFormat.getInteger(propertyName);
            if (inputPropertyValue > 0) {
                propertyValue = inputPropertyValue;
            }
        }

        if (outputFormat != null) {
            outputFormat.setInteger(propertyName, propertyValue);
        }

    }

    /**
     * Returns the first encoder in MediaCodecList order that lists mimeType, compared ignoring
     * case, or null when none does; decoders are skipped.
     */
    public static MediaCodecInfo selectCodec(String mimeType) {
        int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (codecInfo.isEncoder()) {
                String[] types = codecInfo.getSupportedTypes();
                for (int j = 0; j < types.length; j++) {
                    if (types[j].equalsIgnoreCase(mimeType)) {
                        return codecInfo;
                    }
                }
            }
        }
        return null;
    }

    public static boolean isVideoFormat(MediaFormat mediaFormat) {
        return getMimeTypeFor(mediaFormat).startsWith("video/");
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public static boolean isAudioFormat(MediaFormat mediaFormat) {
        return getMimeTypeFor(mediaFormat).startsWith("audio/");
    }

    /**
     * Reads KEY_MIME; isVideoFormat and isAudioFormat classify a track by the prefix of this
     * value.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public static String getMimeTypeFor(MediaFormat mediaFormat) {
        return mediaFormat.getString(MediaFormat.KEY_MIME);
    }

    // 不经包装地抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at each call site and the cast is erased, so the
        // original checked exception is thrown unchanged. The RuntimeException return type lets
        // callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
