/*
 * Two-value tag handed to the zip downloader: MEDIA from the gift-object path, SHOW from the
 * field-based path.
 */
package com.baidu.live.giftmanager;

public enum DownLoaderFrom {
    SHOW,
    MEDIA
}
