// Stand-in for the so loader's default settings (com.baidu.haokan.soloader): the libraries are kept
// under the app's files folder, in "so".
package com.baidu.haokan.soloader;

import android.content.Context;

import java.io.File;

public class DefaultConfig implements Config {
    private final File mSoDir;

    public DefaultConfig(Context context) {
        mSoDir = new File(context.getFilesDir(), "so");
    }

    @Override
    public File getSoDir() {
        return mSoDir;
    }
}
