/*
 * Ignores the given Uri and always returns Uri.EMPTY.
 */
package com.baidu.fortunecat;

import android.net.Uri;

public class MediaStoreStubClass
{

    public static Uri setRequireOriginal(Uri fileUri)
    {
        return Uri.EMPTY;
    }
}
