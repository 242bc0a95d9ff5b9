// Stand-in for the capture SDK's filter item (com.baidu.ugc.ar.duar.FilterItem): a filter of the filter panel (id,
// name, resource url `file`, thumbnail `bgurl`, engine param) whose resource is downloaded to getLoadingFile() and
// kept at getFilePath() in the AR filter folder; it goes to and from JSON. create/getClassType map the stored class
// type (1 this class, 2 DuFilterItem) to the item class.
package com.baidu.ugc.ar.duar;

import android.text.TextUtils;

import com.baidu.ugc.ar.ArSettings;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class FilterItem {
    public String id;
    public String name;
    public String file;
    public String bgurl;
    public String param;
    protected String mLoadingFile;
    private String mFilePath;
    private int mDataType;

    public static FilterItem create(int classType) {
        return classType == 2 ? new DuFilterItem() : new FilterItem();
    }

    public static int getClassType(FilterItem item) {
        return item instanceof DuFilterItem ? 2 : 1;
    }

    public String getId() {
        return id;
    }

    public int getDataType() {
        return mDataType;
    }

    public String getThumPath() {
        return bgurl;
    }

    public String getFilePath() {
        if (TextUtils.isEmpty(mFilePath)) {
            mFilePath = new File(ArSettings.getArFilterFolder(), "filter_" + id).getAbsolutePath();
        }
        return mFilePath;
    }

    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }

    public String getLoadingFile() {
        if (TextUtils.isEmpty(mLoadingFile)) {
            mLoadingFile = getFilePath() + ".loading";
        }
        return mLoadingFile;
    }

    public boolean onResLoaded(String path) {
        File loaded = new File(path);
        File target = new File(getFilePath());
        return loaded.equals(target) || (loaded.exists() && loaded.renameTo(target));
    }

    public boolean isResLoaded() {
        return new File(getFilePath()).exists();
    }

    public void parse(JSONObject info) {
        if (info == null) {
            return;
        }
        id = info.optString("id", id);
        name = info.optString("name", name);
        file = info.optString("file", file);
        bgurl = info.optString("bgurl", bgurl);
        param = info.optString("param", param);
        mDataType = info.optInt("data_type", mDataType);
        if (info.has("file_path")) {
            mFilePath = info.optString("file_path");
        }
    }

    public JSONObject toJson() {
        JSONObject o = new JSONObject();
        try {
            o.putOpt("id", id);
            o.putOpt("name", name);
            o.putOpt("file", file);
            o.putOpt("bgurl", bgurl);
            o.putOpt("param", param);
            o.put("data_type", mDataType);
            o.putOpt("file_path", mFilePath);
        } catch (JSONException e) {
            return null;
        }
        return o;
    }
}
