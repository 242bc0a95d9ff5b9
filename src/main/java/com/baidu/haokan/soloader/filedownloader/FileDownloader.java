/*
 * Contract for fetching a URL into a target file, optionally checked against an md5.
 */
package com.baidu.haokan.soloader.filedownloader;

import java.io.File;

public interface FileDownloader {

    boolean downloadFile(String url, File tarFile, String md5);
}
