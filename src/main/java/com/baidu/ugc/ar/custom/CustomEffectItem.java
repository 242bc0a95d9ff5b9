/*
 * A face item whose resource is a zip that unpacks to a directory holding metadata.json.
 * onResLoaded extracts the download into getFilePath(), verifies it through ARControllerProxy and,
 * on success, parses the metadata into mEffectInfo with Gson. qmType travels through parse and
 * toJson alongside the parent's fields.
 */
package com.baidu.ugc.ar.custom;

import android.text.TextUtils;

import com.baidu.hao123.framework.utils.FileUtils;
import com.baidu.minivideo.arface.ARControllerProxy;
import com.baidu.ugc.ar.fu.FuFaceItem;
import com.baidu.ugc.core.R;
import com.baidu.ugc.editvideo.record.entity.EffectInfo;
import com.baidu.ugc.utils.BdFileHelper;
import com.baidu.ugc.utils.BdLog;
import com.baidu.ugc.utils.MToast;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomEffectItem extends FuFaceItem {
    /**
     * Defaults to 20, but parse replaces it with optInt's 0 whenever a non-null JSON object lacks
     * "qm_type".
     */
    public int qmType = 20;
    public EffectInfo mEffectInfo;
    public String mConfigPath;

    /**
     * Treats an empty path as already deleted and returns true; an exception yields false.
     */
    private boolean deleteFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return true;
        }
        try {
            File tmp = new File(filePath);
            return FileUtils.delete(tmp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public String getLoadingFile() {
        // Computed once and cached in mLoadingFile. The ".zip" suffix is added only if missing:
        // "/d/sticker" becomes "/d/sticker.zip", while "/d/sticker.zip" stays as it is.
        if (TextUtils.isEmpty(mLoadingFile)) {
            mLoadingFile = getFilePath();
            if (!mLoadingFile.endsWith(".zip")) {
                mLoadingFile = mLoadingFile + ".zip";
            }
        }
        return mLoadingFile;
    }

    @Override
    public boolean onResLoaded(String path) {
        boolean succeed = false;
        try {
            // 解压下载下来的zip资源包
            BdFileHelper.unzipFile(new File(path), getFilePath());
            // A failed check shows a toast and removes the extracted directory. The zip is deleted
            // in both outcomes once extraction returns.
            succeed = ARControllerProxy.verifyStickPath(getFilePath());
            if (!succeed) {
                BdLog.d("DuFaceData", getFilePath() + " not verify");
                // 失败之后删除目标文件
                MToast.showToastMessage(R.string.sticker_file_unkown);
                BdFileHelper.deleteFile(new File(getFilePath()));
            } else {
                // 获取metadata.json的文件路径
                mConfigPath = getFilePath() + File.separator + "metadata.json";
                // 解析json文件，获取内部字段信息
                parseEffectInfo();
            }
            // 删除下载的压缩包，已经完成解压
            deleteFile(path);
        } catch (Exception e) {
            // An exception skips the zip deletion and removes the extracted directory instead;
            // checkResFile still runs either way.
            succeed = false;
            e.printStackTrace();
            deleteFile(getFilePath());
        }
        checkResFile();
        return succeed;
    }

    @Override
    public void parse(JSONObject info) {
        if (info != null) {
            qmType = info.optInt("qm_type");
        }
        super.parse(info);
    }

    /**
     * 获取json文件内储存的信息
     */
    public void parseEffectInfo() {
        // 获取metadata.json的路径
        mConfigPath = getFilePath() + File.separator + "metadata.json";
        try {
            StringBuilder stringBuilder = new StringBuilder();
            InputStream inputStream = new FileInputStream(mConfigPath);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String content;
            // Lines are joined without separators, which the JSON parse tolerates because line
            // breaks there are only whitespace.
            while ((content = bufferedReader.readLine()) != null) {
                stringBuilder.append(content);
            }
            bufferedReader.close();
            inputStream.close();
            // 使用Gson将整个json文件解析成类
            Gson gson = new Gson();
            mEffectInfo = gson.fromJson(stringBuilder.toString(), EffectInfo.class);
            // EffectInfo中的resourcePath信息其实比mConfigPath信息的文件从粒度上层级要高
            mEffectInfo.effect.resourcePath = getFilePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject info = super.toJson();
        try {
            // Writes qmType back under the same key that parse reads.
            info.put("qm_type", qmType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return info;
    }
}
