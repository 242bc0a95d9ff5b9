// Stand-in for the task SDK's default image service: fetches the URL off the main thread and decodes it.
package com.baidu.bdtask.service.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.bdtask.framework.service.image.ImageLoadCallback;
import com.baidu.bdtask.framework.service.image.ImageService;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DefaultImageService implements ImageService {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

    @Override
    public void loadImageWithURL(String url, ImageLoadCallback callback) {
        EXECUTOR.execute(() -> {
            Bitmap bitmap = null;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                try (InputStream in = conn.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    conn.disconnect();
                }
            } catch (Exception ignored) {
                // reported below
            }
            if (bitmap != null) {
                callback.onSucceed(bitmap);
            } else {
                callback.onError();
            }
        });
    }
}
