// Stand-in for the capture SDK's player interfaces (com.baidu.ugc.exo.ijk, the ijk player's API): one track of a
// media file.
package com.baidu.ugc.exo.ijk.misc;

public interface ITrackInfo {
    int MEDIA_TRACK_TYPE_UNKNOWN = 0;
    int MEDIA_TRACK_TYPE_VIDEO = 1;
    int MEDIA_TRACK_TYPE_AUDIO = 2;

    int getTrackType();

    String getLanguage();
}
