// Stand-in for the AR engine's resource settings (com.baidu.minivideo.arface): where its filter
// resources are kept (under the host's files folder).
package com.baidu.minivideo.arface;

import com.baidu.ugc.Application;

import java.io.File;

public class DuArResConfig {
    public static String getFilterPath() {
        return new File(Application.get().getFilesDir(), "duar/filter").getAbsolutePath();
    }
}
