// Stand-in for the UBC SDK's OriginalConfigData: the event configs that the app registers at once.
package com.baidu.ubc;

import java.util.ArrayList;
import java.util.List;

public class OriginalConfigData {
    private final List<ConfigItemData> mItems;

    public OriginalConfigData(List<ConfigItemData> items) {
        mItems = items == null ? new ArrayList<ConfigItemData>() : items;
    }

    public List<ConfigItemData> getItems() {
        return mItems;
    }
}
