// Stand-in for the image loader library's ImageDownloader: opens the stream of an image URI.
package com.baidu.sumeru.universalimageloader.core.download;

import java.io.IOException;
import java.io.InputStream;

public interface ImageDownloader {
    InputStream getStream(String imageUri, Object extra) throws IOException;
}
