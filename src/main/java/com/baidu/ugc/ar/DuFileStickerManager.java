/*
 * Finds sticker packages in folders on external storage and turns each one into a face item.
 * getLocalFileFaceStickers picks a root folder and parser by type and caches the result per type
 * on the singleton. queueParseStickerFromFile walks the tree breadth first; each parser builds an
 * item from one folder's files and also pushes that folder's subfolders onto the shared queue. A
 * text file beside the package can fill in the tip and, for DuFaceItem items, the AR sub-type.
 */
package com.baidu.ugc.ar;

import android.text.TextUtils;

import com.baidu.ugc.ar.duar.DuFaceItem;
import com.baidu.ugc.ar.duar.DuFileFaceItem;
import com.baidu.ugc.ar.fu.FuFaceItem;
import com.baidu.ugc.utils.BdLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 读取文件夹中的抖抖贴纸
 */
public class DuFileStickerManager {

    private final static String TAG = "FileStickerManager";

    /**
     * Created lazily on the first getIntance call; the synchronized helper checks for null again,
     * so concurrent first calls create one instance.
     */
    private static DuFileStickerManager sInstance;
    /**
     * Per-type scan results, null until first requested; once a list is built, even an empty one,
     * it is kept and returned, so files added to disk later are not picked up.
     */
    private List<FuFaceItem> mFuFaceStickers;
    private List<FuFaceItem> mDuFaceStickers;

    public static DuFileStickerManager getIntance() {
        if (sInstance == null) {
            syncInstanc();
        }
        return sInstance;
    }

    private static synchronized void syncInstanc() {
        if (sInstance == null) {
            sInstance = new DuFileStickerManager();
        }
    }

    /**
     * 从文件夹中扫描贴纸
     * @param type
     * @return
     */
    public List<FuFaceItem> getLocalFileFaceStickers(int type) {
        // Type 0 scans the FU sticker folder for .bundle packages; any other type scans the AR
        // sticker folder for .zip packages.
        if (type == 0) {
            if (mFuFaceStickers == null) {
                mFuFaceStickers = queueParseStickerFromFile(new File(ArSettings.FU_FILE_STICKER_FOLDER), type);
            }
            return mFuFaceStickers;
        }
        if (mDuFaceStickers == null) {
            mDuFaceStickers = queueParseStickerFromFile(new File(ArSettings.AR_FILE_STICKER_FOLDER), type);
        }
        return mDuFaceStickers;
    }
    
    /**
     * Breadth-first walk: the root folder is parsed too, and every subdirectory found is queued
     * whether or not its parent held a package. For example, a root with folders a (x.bundle) and
     * b (only y.png) yields one item, named a, for type 0.
     */
    public List<FuFaceItem> queueParseStickerFromFile(File file, int type) {
        List<FuFaceItem> faceStickers = null;
        FuFaceItem item;
        LinkedList<File> folderQueue = new LinkedList<File>();
        folderQueue.add(file);
        faceStickers = new ArrayList<>();
        while (!folderQueue.isEmpty()) {
            File stickerFolder = folderQueue.removeFirst();
            if (type == 0) {
                item = parseFuStickerFormFile(stickerFolder, folderQueue);
            } else {
                item = parseDuStickerFormFile(stickerFolder, folderQueue);
            }
            if (item != null) {
                faceStickers.add(item);
            }
        }
        return faceStickers;
    }

    /**
     * Checks only the direct children of the folder, because a null queue makes the parsers skip
     * deeper subdirectories.
     */
    private List<FuFaceItem> parseStickerFromFolder(File folder, int type) {
        List<FuFaceItem> stickers = new ArrayList<>();
        if (folder != null && folder.exists()) {
            File[] subFiles = folder.listFiles();
            FuFaceItem item;
            if (subFiles != null && subFiles.length > 0) {
                stickers = new ArrayList<>();
                for (int i = 0; i < subFiles.length; i++) {
                    File subFolder = subFiles[i];
                    if (type == 0) {
                        item = parseFuStickerFormFile(subFolder, null);
                    } else {
                        item = parseDuStickerFormFile(subFolder, null);
                    }
                    if (item != null) {
                        stickers.add(item);
                    }
                }
            }
        }
        return stickers;
    }

    private static FuFaceItem parseFuStickerFormFile(File stickerFolder, List<File> folderQueue) {
        if (stickerFolder == null) {
            return null;
        }
        // listFiles returns null when the path is not a readable directory, so plain files and
        // missing folders yield no item.
        File[] subFiles = stickerFolder.listFiles();
        if (subFiles == null || subFiles.length <= 0) {
            return null;
        }
        FuFaceItem item = new FuFaceItem();
        String name = stickerFolder.getName();
        item.name = name;
        for (int i = 0; i < subFiles.length; ++i) {
            if (subFiles[i] == null) {
                continue;
            }
            String fileName = subFiles[i].getName();
            // Subdirectories are queued before the package check below, so nested folders are
            // still scanned when this folder is rejected.
            if (subFiles[i].isDirectory()) {
                if (folderQueue != null) {
                    folderQueue.add(subFiles[i]);
                }
            } else if (fileName.endsWith(".bundle")) {
                // If there are several .bundle files, the last one in listing order wins, and File
                // does not define that order.
                item.file = subFiles[i].getAbsolutePath();
                item.setFilePath(item.file);
            } else if (fileName.endsWith(".png")) {
                item.bgurl = "file:" + subFiles[i].getAbsolutePath();
            } else if (fileName.endsWith(".txt")) {
                readConfig(subFiles[i], item);
            }
        }
        // A folder with no .bundle is not a sticker, even if it holds a preview image or a config
        // file.
        if (TextUtils.isEmpty(item.file)) {
            return null;
        } else {
            return item;
        }
    }

    private static FuFaceItem parseDuStickerFormFile(File stickerFolder, List<File> folderQueue) {
        if (stickerFolder == null) {
            return null;
        }
        File[] subFiles = stickerFolder.listFiles();
        if (subFiles == null || subFiles.length <= 0) {
            return null;
        }
        DuFileFaceItem item = new DuFileFaceItem();
        String name = stickerFolder.getName();
        item.name = name;
        for (int i = 0; i < subFiles.length; ++i) {
            if (subFiles[i] == null) {
                continue;
            }
            String fileName = subFiles[i].getName();
            if (subFiles[i].isDirectory()) {
                if (folderQueue != null) {
                    folderQueue.add(subFiles[i]);
                }
            } else if (fileName.endsWith(".zip")) {
                item.file = subFiles[i].getAbsolutePath();
            } else if (fileName.endsWith(".png")) {
                item.bgurl = "file:" + subFiles[i].getAbsolutePath();
            } else if (fileName.endsWith(".txt")) {
                readConfig(subFiles[i], item);
            }
        }
        // The item is kept if either the .zip path or the item's own file path is set.
        if (TextUtils.isEmpty(item.file) && TextUtils.isEmpty(item.getFilePath())) {
            return null;
        } else {
            return item;
        }
    }

    /**
     * Reads key:value lines, using only the first two colon-separated pieces, so tip:a:b sets the
     * tip to a. Lines with an empty key or value, the tab key and unknown keys are ignored.
     */
    private static void readConfig(File file, FuFaceItem item) {
        if (file.exists()) {
            BufferedReader reader = null;
            // Any read error is printed and the fields parsed so far stay on the item; the finally
            // block closes the reader either way.
            try {
                reader = new BufferedReader(new FileReader(file));
                String tempString = null;
                String[] split;
                while ((tempString = reader.readLine()) != null) {
                    BdLog.e(TAG, tempString);
                    split = tempString.split(":");
                    if (split.length > 1 && !TextUtils.isEmpty(split[0]) && !TextUtils.isEmpty(split[1])) {
                        switch(split[0]) {
                            case "tip":
                                item.tip = split[1];
                                break;
                            case "sub_type":
                                // arType is set only on DuFaceItem instances; a non-numeric value
                                // is caught and leaves arType unchanged.
                                if (item instanceof DuFaceItem) {
                                    try {
                                        ((DuFaceItem)item).arType = Integer.parseInt(split[1]);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case "tab":
                                break;
                        }
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
    }
}
