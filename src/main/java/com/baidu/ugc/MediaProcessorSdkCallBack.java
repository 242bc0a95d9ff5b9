package com.baidu.ugc;

import android.graphics.Point;

import com.baidu.ugc.bean.DuArConfig;

import java.io.File;
import java.io.InputStream;

/**
 * What the media processing part asks of the capture module (UgcSdk sets it): AR and licence
 * checks, files and resources, the encoder's size limit, the room a recording needs and the DuAR
 * settings.
 */
public interface MediaProcessorSdkCallBack {
    boolean isAr();

    int checkCertificate(String certificate);

    boolean checkCertificateValid(int result);

    File generateAudioTranstFile();

    String getMixVideoAudioAbsolutePath();

    InputStream getResInputStream(String name);

    void startRevertVideo(String filePath, String videoPath, String bduss, String tagName);

    Point getEncodeMaxSize();

    long getMiniRecordSdCardSize();

    DuArConfig getDuArConfig();
}
