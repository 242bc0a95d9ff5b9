package com.baidu.ugc.api;

import java.io.File;
import java.io.InputStream;

/**
 * What the host gives the capture module (UgcSdk.setIPoxy): its callbacks, its report channel,
 * players, the resources it ships and whether the AR libraries can be loaded.
 */
public interface IPoxy {
    boolean isSoloader(int type);

    UgcSdkCallback initUgcSdkCallback();

    IReport initUgcSdkReportCallback();

    IPlayer createIPlayers();

    IPlayer createIPlayer();

    InputStream getResInputStream(String name);

    File getArSoLoaderDir(int type);
}
