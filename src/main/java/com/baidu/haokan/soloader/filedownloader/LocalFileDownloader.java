/*
 * Fulfils FileDownloader by copying a file already on local storage to the target path.
 */
package com.baidu.haokan.soloader.filedownloader;

import com.baidu.hao123.framework.utils.FileUtils;

import java.io.File;

public class LocalFileDownloader implements FileDownloader {

    @Override
    public boolean downloadFile(String url, File tarFile, String md5) {
        return FileUtils.copySDCard2SDCard(url.substring(7), tarFile.getAbsolutePath());
    }
}
