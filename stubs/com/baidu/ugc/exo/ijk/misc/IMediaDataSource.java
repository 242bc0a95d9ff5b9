// Stand-in for the capture SDK's player interfaces (com.baidu.ugc.exo.ijk, the ijk player's API): a source of
// media bytes read at a position.
package com.baidu.ugc.exo.ijk.misc;

import java.io.IOException;

public interface IMediaDataSource {
    int readAt(long position, byte[] buffer, int offset, int size) throws IOException;

    long getSize() throws IOException;

    void close() throws IOException;
}
