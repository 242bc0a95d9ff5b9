// Stand-in for the image loader library's BaseImageDownloader: opens http(s) URLs with
// HttpURLConnection, file:// and plain paths as files, content:// through the ContentResolver and
// drawable://id from the app's resources.
package com.baidu.sumeru.universalimageloader.core.download;

import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Picks a stream by the URI's scheme and opens HTTP with 5 and 20 second timeouts.
 */
public class BaseImageDownloader implements ImageDownloader {
    protected static final int DEFAULT_CONNECT_TIMEOUT = 5000;
    protected static final int DEFAULT_READ_TIMEOUT = 20000;
    protected final Context context;

    public BaseImageDownloader(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public InputStream getStream(String imageUri, Object extra) throws IOException {
        if (imageUri == null) {
            throw new IOException("no image uri");
        }
        if (imageUri.startsWith("http://") || imageUri.startsWith("https://")) {
            return getStreamFromNetwork(imageUri, extra);
        }
        if (imageUri.startsWith("content://")) {
            InputStream in = context.getContentResolver().openInputStream(Uri.parse(imageUri));
            if (in == null) {
                throw new IOException("no content for " + imageUri);
            }
            return in;
        }
        if (imageUri.startsWith("drawable://")) {
            return context.getResources().openRawResource(Integer.parseInt(imageUri.substring("drawable://".length())));
        }
        String path = imageUri.startsWith("file://") ? Uri.parse(imageUri).getPath() : imageUri;
        return new FileInputStream(path);
    }

    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
        HttpURLConnection conn = createConnection(imageUri, extra);
        int code = conn.getResponseCode();
        if (code / 100 != 2) {
            conn.disconnect();
            throw new IOException("HTTP " + code + " for " + imageUri);
        }
        return conn.getInputStream();
    }

    protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(DEFAULT_CONNECT_TIMEOUT);
        conn.setReadTimeout(DEFAULT_READ_TIMEOUT);
        return conn;
    }
}
