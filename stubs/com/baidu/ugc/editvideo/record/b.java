package com.baidu.ugc.editvideo.record;

import com.baidu.searchbox.common.runtime.AppRuntime;

import java.io.File;

/**
 * Stand-in for the capture SDK's record paths: b is the folder (ending in a separator) where
 * recordings in progress are kept, under the host's files folder.
 */
public class b {
    public static String b = new File(AppRuntime.getAppContext().getFilesDir(), "ugc_record").getAbsolutePath() + File.separator;
}
