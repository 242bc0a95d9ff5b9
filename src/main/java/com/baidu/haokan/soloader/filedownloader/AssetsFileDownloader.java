/*
 * Copies a file bundled in the app's assets into the target file and ignores the md5 argument.
 */
package com.baidu.haokan.soloader.filedownloader;

import com.baidu.hao123.framework.utils.FileUtils;

import java.io.File;

/**
 * assets路径的文件下载，assets路径是不会有md5校验的，因此md5传入什么都可以，不会影响下载流程
 */
public class AssetsFileDownloader implements FileDownloader {

    // assets://dir_name/file_name
    @Override
    public boolean downloadFile(String url, File tarFile, String md5) {
        FileUtils.copyAssetFile(url.substring(9), tarFile);
        return true;
    }
}
