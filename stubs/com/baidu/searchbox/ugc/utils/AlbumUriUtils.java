// Stand-in for the UGC SDK's album URI helper (com.baidu.searchbox.ugc.utils): the URI of a picked image: a file path
// becomes a file URI, a URI stays as it is.
package com.baidu.searchbox.ugc.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

public final class AlbumUriUtils {
    private AlbumUriUtils() {
    }

    public static Uri getUri(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (path.startsWith("/")) {
            return Uri.fromFile(new File(path));
        }
        return Uri.parse(path);
    }
}
