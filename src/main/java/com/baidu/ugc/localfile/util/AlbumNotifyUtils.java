/*
 * Asks the Android media scanner to index one file by broadcasting a scan intent carrying the
 * file's URI, but only when the path is non-empty and exists on disk; notifyScanDcim just
 * delegates to scanFile.
 */
package com.baidu.ugc.localfile.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/**
 * 相册通知工具类
 */
public class AlbumNotifyUtils {

    /**
     * 通知系统更新
     */
    public static void notifyScanDcim(Context context, String path) {
        scanFile(context, path);
    }

    /**
     * Returns false for a null or empty path as well as for a path that does not exist.
     */
    public static boolean fileIsExists(String path) {
        if(TextUtils.isEmpty(path)){
            return false;
        }
        File f=new File(path);
        if(!f.exists()){
            return false;
        }
        return true;
    }

    /** 扫描指定文件
     */
    public static void scanFile(Context context, String path) {
        if(!fileIsExists(path)){
            return;
        }
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(path));
        intent.setData(uri);
        context.sendBroadcast(intent);
    }
}
