// Stand-in for the capture SDK's AR sticker item (com.baidu.ugc.ar.fu.FuFaceItem): a sticker of the sticker panel
// (id, name, resource url `file`, thumbnail `bgurl`, tip, engine param) whose resource is downloaded to
// getLoadingFile() and kept at getFilePath() under the AR folder; it goes to and from JSON. create/getClassType map
// the stored class type (1 this class, 2 DuFaceItem, 3 DuFileFaceItem) to the item class.
package com.baidu.ugc.ar.fu;

import android.text.TextUtils;

import com.baidu.ugc.ar.ArSettings;
import com.baidu.ugc.ar.duar.DuFaceItem;
import com.baidu.ugc.ar.duar.DuFileFaceItem;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class FuFaceItem {
    public String id;
    public String name;
    public String file;
    public String bgurl;
    public String param;
    public String tip;
    /** The sticker's store key; its downloaded file is named after it. */
    public String sk;
    protected String mLoadingFile;
    private String mFilePath;
    private int mDataType;

    public static FuFaceItem create(int classType) {
        if (classType == 2) {
            return new DuFaceItem();
        }
        if (classType == 3) {
            return new DuFileFaceItem();
        }
        return new FuFaceItem();
    }

    public static int getClassType(FuFaceItem item) {
        if (item instanceof DuFileFaceItem) {
            return 3;
        }
        return item instanceof DuFaceItem ? 2 : 1;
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

    /** Where the sticker's resource is kept. */
    public String getFilePath() {
        if (TextUtils.isEmpty(mFilePath)) {
            mFilePath = new File(ArSettings.getArFilterFolder().getParentFile(), "sticker_" + id).getAbsolutePath();
        }
        return mFilePath;
    }

    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }

    /** Where the resource is downloaded to before onResLoaded. */
    public String getLoadingFile() {
        if (TextUtils.isEmpty(mLoadingFile)) {
            mLoadingFile = getFilePath() + ".loading";
        }
        return mLoadingFile;
    }

    /** Takes the downloaded resource at path into getFilePath(); false when it could not. */
    public boolean onResLoaded(String path) {
        File loaded = new File(path);
        File target = new File(getFilePath());
        return loaded.equals(target) || (loaded.exists() && loaded.renameTo(target));
    }

    /** Drops a resource file that is empty, so that it is downloaded again; true when one is there. */
    public boolean checkResFile() {
        File file = new File(getFilePath());
        if (file.isFile() && file.length() == 0) {
            file.delete();
        }
        return file.exists();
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
        tip = info.optString("tip", tip);
        sk = info.optString("sk", sk);
        mDataType = info.optInt("data_type", mDataType);
        if (info.has("file_path")) {
            mFilePath = info.optString("file_path");
        }
    }

    public void parse(String json) {
        try {
            parse(new JSONObject(json));
        } catch (JSONException | NullPointerException e) {
            // an unreadable item keeps what it had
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
            o.putOpt("tip", tip);
            o.putOpt("sk", sk);
            o.put("data_type", mDataType);
            o.putOpt("file_path", mFilePath);
        } catch (JSONException e) {
            return null;
        }
        return o;
    }
}
