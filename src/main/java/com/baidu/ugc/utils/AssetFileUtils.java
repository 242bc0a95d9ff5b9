/*
 * Loads a named file as a stream by trying four sources in order: a classpath resource under the
 * shared assets folder, the app's assets, a raw resource with a matching name, and finally a plain
 * file path. The first source that opens is returned. Each failure falls through to the next
 * source, and null means none worked. getFileContent reads that stream as UTF-8 text and closes
 * it. A stream from getFileAsStream is left for the caller to close.
 */
package com.baidu.ugc.utils;

import android.content.Context;
import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public final class AssetFileUtils {
    private static final String CLOUDSDK_ASSETS_DIR = "/common/share/assets/";

    private AssetFileUtils() {
    }

    public static InputStream getFileAsStream(Context context, String fileName) {
        InputStream is = null;
        try {
            is = AssetFileUtils.class.getResourceAsStream(CLOUDSDK_ASSETS_DIR + fileName);
            if (is == null) {
                try {
                    is = context.getApplicationContext().getAssets().open(fileName);
                } catch (IOException ioEx) {
                    // getIdentifier returns 0 when no raw resource has this name.
                    // openRawResource(0) then throws NotFoundException, which moves on to the
                    // file-path attempt.
                    int rawId = context.getApplicationContext().getResources().getIdentifier(fileName, "raw", context.getPackageName());

                    try {
                        is = context.getApplicationContext().getResources().openRawResource(rawId);
                    } catch (Resources.NotFoundException notfoundEx) {
                        try {
                            is = new FileInputStream(new File(fileName));
                        } catch (FileNotFoundException notfoundEx2) {
                            notfoundEx2.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return is;
    }

    public static String getFileContent(Context context, String fileName) {
        InputStream is = getFileAsStream(context, fileName);
        if (is == null) {
            return null;
        }

        BufferedReader reader = null;
        StringBuilder sb = new StringBuilder();
        try {
            reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
            String line = "";
            while ((line = reader.readLine()) != null) {
                // readLine strips line terminators, so the lines are joined with no separator and
                // a multi-line file comes back as one line.
                sb.append(line);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // After a read error this returns whatever was read so far, possibly an empty string, not
        // null.
        return sb.toString();
    }
}
