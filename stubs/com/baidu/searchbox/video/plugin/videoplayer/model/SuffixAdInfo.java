// Stand-in for the video plug-in's after-video ad info (com.baidu.searchbox.video.plugin.videoplayer.model); the code reads no member of it.
package com.baidu.searchbox.video.plugin.videoplayer.model;

public class SuffixAdInfo {


}
