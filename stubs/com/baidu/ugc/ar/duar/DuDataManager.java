// Stand-in for the AR engine's local resources (com.baidu.ugc.ar.duar): the filters found in a
// folder (one sub-folder a filter, named after it) and the AR stickers shipped with the engine
// (none: the engine is a device here).
package com.baidu.ugc.ar.duar;

import com.baidu.ugc.ar.fu.FuFaceItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DuDataManager {
    private static final DuDataManager sInstance = new DuDataManager();

    public static DuDataManager getInstance() {
        return sInstance;
    }

    public List<FilterItem> parseFilterFromFolder(File dir) {
        List<FilterItem> list = new ArrayList<>();
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return list;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                FilterItem item = FilterItem.create(1);
                item.id = child.getName();
                item.name = child.getName();
                item.setFilePath(child.getAbsolutePath());
                list.add(item);
            }
        }
        return list;
    }

    public List<FuFaceItem> loadArFaceRes() {
        return new ArrayList<>();
    }
}
