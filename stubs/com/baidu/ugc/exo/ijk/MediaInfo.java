// Stand-in for the capture SDK's player interfaces (com.baidu.ugc.exo.ijk, the ijk player's API): which decoders
// a player uses.
package com.baidu.ugc.exo.ijk;

public class MediaInfo {
    public String mMediaPlayerName;
    public String mVideoDecoder;
    public String mVideoDecoderImpl;
    public String mAudioDecoder;
    public String mAudioDecoderImpl;
}
