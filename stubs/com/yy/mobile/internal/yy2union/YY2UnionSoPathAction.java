// Stand-in for the YY live SDK's YY2UnionSoPathAction (com.yy.mobile.internal.yy2union): where the
// host keeps its ffmpeg library.
package com.yy.mobile.internal.yy2union;

public interface YY2UnionSoPathAction {
    String getFfmpegPath();

    void setFfmpegPath(String value);
}
