// Stand-in for the capture SDK's video facts (com.baidu.ugc.bean.VideoInfo): a video file's path, length (ms), frame
// size and rotation, and the part of it to cut (start and length, in µs).
package com.baidu.ugc.bean;

public class VideoInfo {
    public String path;
    public int duration;
    public int width;
    public int height;
    public int rotation;
    public long cutPoint;
    public long cutDuration;
}
