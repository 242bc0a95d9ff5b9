/*
 * Downloads an HTTP resource to a target file through a temporary file, with optional md5
 * verification. An existing target whose md5 matches is reused with no network request. Otherwise
 * the response body is streamed into the temporary file, which is renamed onto the target and then
 * checked against the md5. The finally block closes the stream, deletes the temporary file and
 * disconnects on every exit path, including the early returns inside the try.
 */
package com.baidu.haokan.soloader.filedownloader;

import android.text.TextUtils;

import com.baidu.hao123.framework.utils.FileUtils;
import com.baidu.hao123.framework.utils.IoUtils;
import com.baidu.hao123.framework.utils.Md5;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpFileDownloader implements FileDownloader {

    public static void disconnect(HttpURLConnection urlConn) {
        if (urlConn != null) {
            urlConn.disconnect();
        }
    }

    public static File genDownloadTempFile(File tarFile) {
        // The current milliseconds are appended after ".tmp", so /x/res.zip becomes
        // /x/res.zip.tmp<millis> and a partial download stays apart from the target.
        return new File(tarFile.getAbsolutePath() + ".tmp" + System.currentTimeMillis());
    }

    @Override
    public boolean downloadFile(String url, File tarFile, String md5) {
        // An existing target with a matching md5 is accepted without downloading, and a
        // mismatching one is deleted; with an empty md5 the existing file is kept and later
        // replaced by the new download.
        if (tarFile.exists()) {
            if (!TextUtils.isEmpty(md5)) {
                String fileMd5 = Md5.getFileMD5(tarFile.getAbsolutePath());
                if (md5.equalsIgnoreCase(fileMd5)) {
                    return true;
                } else {
                    FileUtils.delete(tarFile);
                }
            }
        }
        File tmpFile = genDownloadTempFile(tarFile);

        InputStream is = null;
        HttpURLConnection urlConn = null;
        try {
            // 获取连接
            urlConn = (HttpURLConnection) new URL(url).openConnection();
            // 使用GET方法取得响应内容
            is = urlConn.getInputStream();
            urlConn.getContentLength();
            // 将网络资源的响应内容写入临时文件
            IoUtils.copyStream(is, tmpFile);
            if (tarFile.exists() && !TextUtils.isEmpty(md5)) {
                // 校验md5值，成功就返回，失败就删掉，随后返回失败；md5为空时以tmpFile替换
                String fileMd5 = Md5.getFileMD5(tarFile.getAbsolutePath());
                if (md5.equalsIgnoreCase(fileMd5)) {
                    return true;
                } else {
                    FileUtils.delete(tarFile);
                    return false;
                }
            } else { // 下载的文件以tmpFile为准，tmpFile重命名成功即认为下载成功
                // The old target is removed before renaming because File.renameTo's behaviour with
                // an existing destination depends on the platform.
                FileUtils.delete(tarFile);
                boolean success = tmpFile.renameTo(tarFile);
                if (!success) {
                    return false;
                }
                // With an md5 given, the renamed file must match it; on a mismatch false is
                // returned, and the up-front check deletes that file on the caller's next attempt.
                if (!TextUtils.isEmpty(md5)) {
                    String fileMd5 = Md5.getFileMD5(tarFile.getAbsolutePath());
                    if (!md5.equalsIgnoreCase(fileMd5)) {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            IoUtils.close(is);
            // After a successful rename no file remains at this path; in every other case this
            // removes the partial download.
            FileUtils.delete(tmpFile);
            disconnect(urlConn);
        }

        return true;
    }
}
