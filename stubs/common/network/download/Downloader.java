// Stand-in for the common download module's Downloader: downloads a task's URL with OkHttp into its own
// folder "download/" of the app's external cache (the internal cache when there is none), through a
// temporary file, reporting progress; a paused task stops and fails. The caller moves the file on.
package common.network.download;

import android.content.Context;

import com.baidu.searchbox.common.runtime.AppRuntime;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import common.network.core.OkHttpClientManager;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class Downloader {
    private static final Downloader INSTANCE = new Downloader();
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);

    private Downloader() {
    }

    public static Downloader getInstance() {
        return INSTANCE;
    }

    public void start(final Task task, final TaskListener listener) {
        task.paused = false;
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = download(task, listener);
                    listener.onComplete(file);
                } catch (Exception e) {
                    listener.onFail(e);
                }
            }
        });
    }

    public void pause(Task task) {
        if (task != null) {
            task.paused = true;
        }
    }

    private File download(Task task, TaskListener listener) throws IOException {
        Context context = AppRuntime.getAppContext();
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(base, "download");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File target = new File(dir, task.fileName);
        File temp = new File(dir, task.fileName + ".tmp");
        Response response = OkHttpClientManager.getOkHttpClient()
                .newCall(new Request.Builder().url(task.url).build()).execute();
        try {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " for " + task.url);
            }
            int total = (int) body.contentLength();
            listener.onStart(temp, 0, total);
            InputStream in = body.byteStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buf = new byte[16384];
                int current = 0;
                int n;
                while ((n = in.read(buf)) > 0) {
                    if (task.paused) {
                        throw new IOException("paused");
                    }
                    out.write(buf, 0, n);
                    current += n;
                    listener.onProgress(current, total);
                }
            } finally {
                out.close();
            }
        } finally {
            response.close();
        }
        if (!temp.renameTo(target)) {
            throw new IOException("cannot write " + target);
        }
        return target;
    }
}
