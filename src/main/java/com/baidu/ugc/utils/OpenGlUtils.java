/*
 * Reads a text asset, named by its path, through the SDK singleton's context into a String with CR
 * LF pairs turned into plain newlines, and returns null if the asset can't be opened or read.
 */
package com.baidu.ugc.utils;

import android.content.Context;
import android.content.res.Resources;

import com.baidu.ugc.UgcSdk;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 加载资源
 */
public class OpenGlUtils {

    public static String uRes(String rawResource) {
        Context context = UgcSdk.getInstance().getContext();
        Resources res = context.getResources();
        StringBuilder result = new StringBuilder();
        InputStream inputStream = null;
        try {
            // Any exception from here on, such as a missing asset, makes the method return null,
            // not an empty string; the finally block still closes the stream.
            inputStream = res.getAssets().open(rawResource);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while (-1 != (len = inputStream.read(buffer))) {
                bytes.write(buffer, 0, len);
            }
            result.append(bytes.toString());
        } catch (Exception e) {
            return null;
        } finally {
            BdCloseHelper.close(inputStream);
        }

        // replaceAll takes a regex, so "a\r\nb" becomes "a\nb", while a lone CR is kept.
        return result.toString().replaceAll("\\r\\n", "\n");
    }
}
