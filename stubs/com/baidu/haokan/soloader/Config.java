// Stand-in for the so loader's settings (com.baidu.haokan.soloader, the maker's library; no first-commit
// file in this package): the folder under which each version of the downloaded libraries is kept.
package com.baidu.haokan.soloader;

import java.io.File;

public interface Config {
    File getSoDir();
}
