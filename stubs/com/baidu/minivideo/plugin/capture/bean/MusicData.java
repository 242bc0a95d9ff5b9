// Stand-in for the capture plugin's beans (com.baidu.minivideo.plugin.capture.bean): the host's side of the music
// bean that goes to the capture module as JSON (MusicData.toJSON); the same fields and JSON form as the module's own.
package com.baidu.minivideo.plugin.capture.bean;

public class MusicData extends com.baidu.ugc.bean.MusicData {
}
