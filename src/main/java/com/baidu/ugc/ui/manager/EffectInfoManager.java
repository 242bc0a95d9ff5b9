/*
 * Loads a themed effect description from zip archives bundled under the aeffect assets folder.
 * getAffectEntity maps a theme type to an archive name. readSingleEffectZipFile then copies that
 * archive into the effect directory, extracts it there and parses its config.json into an
 * EffectInfo. The themeType field is shared state: it is set by getAffectEntity and stamped onto
 * each parsed result. Every step reports failure by returning null, or false for unzip.
 */
package com.baidu.ugc.ui.manager;

import android.content.Context;
import android.content.res.AssetManager;

import com.baidu.ugc.MyApplication;
import com.baidu.ugc.editvideo.record.entity.EffectInfo;
import com.baidu.ugc.utils.AssetFileUtils;
import com.baidu.ugc.utils.BdCloseHelper;
import com.baidu.ugc.utils.FileUtils;
import com.baidu.ugc.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class EffectInfoManager {


    public String themeType;

    private File effectDir = null;
    private String zipFileName;

    private EffectInfoManager() {
        // The effect directory is resolved once, when the singleton is created. If it cannot be
        // created, the context cache dir is used instead.
        effectDir = UgcFileManager.getPrivateCaptureRootChildDir(UgcFileManager.DIR_AEFFECT);
    }

    private static EffectInfoManager mManager;

    public static EffectInfoManager getInstance() {
        if (mManager == null) {
            synchronized (EffectInfoManager.class) {
                if (mManager == null) {
                    mManager = new EffectInfoManager();
                }
            }
        }
        return mManager;
    }

    /**
     * Collects an EffectInfo for each .zip name listed under the aeffect assets, skipping entries
     * that load as null. If the listing itself fails, an empty list is returned.
     */
    private List<EffectInfo> copyEffect2SD(){
        // 读取Asset目录文件
        String grandFatherName = "aeffect";

        AssetManager assetManager = MyApplication.getContext().getAssets();
        String[] fileNames = null;
        List<EffectInfo> effectsList = new ArrayList<>();
        try {
            fileNames = assetManager.list(grandFatherName);
            for (String fileName : fileNames){
                if (fileName.endsWith(".zip")){
                    String filePaht  = grandFatherName + File.separator + fileName;
                    EffectInfo effectInfo = readSingleEffectZipFile(filePaht);
                    if (effectInfo != null)
                        effectsList.add(effectInfo);
                }
            }

        }catch (IOException e){
            e.printStackTrace();
        }
        return effectsList;
    }

    /**
     * 从assets读取json配置
     */
    private EffectInfo formatEffect(String assetPath) {
        // A null path gives null; otherwise the asset's JSON is parsed and tagged with the current
        // themeType.
        if (assetPath == null) {
            return null;
        }
        String json = AssetFileUtils.getFileContent(MyApplication.getContext(), assetPath);
        EffectInfo effectInfo = new Gson().fromJson(json, EffectInfo.class);
        effectInfo.themeType = themeType;
        return effectInfo;
    }

    /**
     * The argument is ignored; every archive is extracted into the effect directory itself. The
     * config lookup therefore expects each archive to hold a top-level folder named like the zip.
     */
    private String getUnzipPath(String dirName){
        return effectDir.getPath();
    }


    /**
     * 读取配置文件
     */
    private EffectInfo readConfig(String pathName) {

        // A null or empty path, or a file with no text, gives null.
        if (StringUtils.isNull(pathName)) {
            return null;
        }
        File file = new File(pathName);
        String str = FileUtils.readText(file);
        if (StringUtils.isNull(str)) {
            return null;
        }


        try {
            EffectInfo effectInfo = new Gson().fromJson(str, EffectInfo.class);
            //将资源路径改为绝对路径
            effectInfo.effect.resourcePath = file.getParent() + File.separator + effectInfo.effect.resourcePath;
            effectInfo.themeType = themeType;
            return effectInfo;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // Malformed JSON is logged and gives null instead of throwing.
        return null;
    }

    /**
     * 读取assets的zip效果文件
     * @param assetPath
     * @return
     */
    private EffectInfo readSingleEffectZipFile(String assetPath){
        // assetPath is an archive name without the extension. Any exception, including a missing
        // asset, is caught and gives null.
        try{
            Context context = MyApplication.getContext();

            InputStream inputStream = AssetFileUtils.getFileAsStream(context, "aeffect" + File.separator + assetPath +".zip");

            //从asset复制到特效目录
            String targetPath = effectDir +  File.separator + assetPath.toLowerCase() +".zip";
            if(FileUtils.copyFile(inputStream, targetPath, null)){
                //解压.zip文件
                String unzipPath  = getUnzipPath(assetPath);
                File file = new File(unzipPath);
                file.mkdirs();
                boolean success = unzip(targetPath,unzipPath);
                if(success){
                    // For example, a_effect_multimedia_config_up_down resolves to
                    // <effectDir>/a_effect_multimedia_config_up_down/config.json.
                    unzipPath = unzipPath +File.separator+ assetPath+File.separator+"config.json";
                    return  readConfig(unzipPath);
                }
                return  null;


            }else{
                return  null;
            }


        }catch (Exception e){
            e.printStackTrace();
            return  null;
        }

    }


    /**
     *
     * @param zipFile .zip文件路径
     * @param unzipPath 解压路径
     * @return
     */
    private boolean unzip(String zipFile,String unzipPath){
        // Each entry is written to unzipPath joined with the entry name, overwriting any existing
        // file. A file entry whose folder was not created by an earlier directory entry fails, and
        // the method then returns false. Files already extracted stay on disk.
        ZipInputStream inZip = null;
        try {
            inZip = new ZipInputStream(new FileInputStream(zipFile));
            ZipEntry zipEntry;
            String szName = "";
            while ((zipEntry = inZip.getNextEntry()) != null) {
                szName = zipEntry.getName();
                File newFile = new File(unzipPath, szName);

                String filename = newFile.getPath();

                if (zipEntry.isDirectory()) {
                    //创建文件夹
                    File file = new File(filename);
                    file.mkdirs();
                } else {
                    FileOutputStream out = new FileOutputStream(filename);
                    try {
                        byte[] buffer = new byte[1024];
                        int len;
                        while ((len = inZip.read(buffer)) > 0) {
                            out.write(buffer, 0, len);
                        }
                    } finally {
                        out.close();
                    }
                }
                inZip.closeEntry();
            }
        } catch (IOException e) {
           return  false;
        } finally {
            // The zip stream is closed whether extraction succeeds or fails.
            BdCloseHelper.close(inZip);
        }
        return  true;

    }

    public EffectInfo getAffectEntity(String type){
        // The requested type is stored before reading, so the result carries it even when the
        // archive is shared. For example, "holiday" loads the default archive but is tagged
        // "holiday".
        themeType = type;
        switch (type){
            case "default":
                zipFileName = "a_effect_multimedia_config_default";
                break;
            case "holiday":
                zipFileName = "a_effect_multimedia_config_default";
                break;
            case "up_down":
                zipFileName = "a_effect_multimedia_config_up_down";
                break;
            case "left_right":
                zipFileName = "a_effect_multimedia_config_left_right";
                break;
            case "lovely":
                zipFileName = "a_effect_multimedia_config_left_right";
                break;
            // Unknown types fall back to the up_down archive, the same one "up_down" uses.
            default:
                zipFileName = "a_effect_multimedia_config_up_down";
                break;
        }

        // The archive is copied and extracted again on every call, overwriting the previous files.
        return readSingleEffectZipFile(zipFileName);
    }
}
