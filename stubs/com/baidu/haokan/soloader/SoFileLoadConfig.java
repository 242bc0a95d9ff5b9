// Stand-in for one library's load settings (com.baidu.haokan.soloader), handed in by the business that
// uses the so loader: the file's name, whether it comes from the network, and whether it is loaded.
package com.baidu.haokan.soloader;

import android.content.Context;

import java.io.File;

public interface SoFileLoadConfig {
    String getSoFileName();

    boolean isLoadFromNetwork();

    boolean isLoaded(Context context, File libDir);
}
