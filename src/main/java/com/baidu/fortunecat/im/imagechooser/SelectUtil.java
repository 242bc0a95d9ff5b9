package com.baidu.fortunecat.im.imagechooser;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The chooser's shared state: the pictures of the folder on screen and the pictures picked so far
 * (in pick order, each with its thumbnail), at most [maxSelected].
 */
public class SelectUtil {

    /** How many pictures one send may hold. */
    public static int maxSelected = 9;

    private static final LinkedHashMap<String, String> sSelected = new LinkedHashMap<>();
    private static List<ImageGroup.ImageStruct> sImages = new ArrayList<>();

    public static List<ImageGroup.ImageStruct> getmImages() {
        return sImages;
    }

    public static void setmImages(List<ImageGroup.ImageStruct> images) {
        sImages = images == null ? new ArrayList<ImageGroup.ImageStruct>() : images;
    }

    public static ArrayList<String> getSeletedImages() {
        return new ArrayList<>(sSelected.keySet());
    }

    public static int getSelectedCount() {
        return sSelected.size();
    }

    public static boolean hasImage(String path) {
        return path != null && sSelected.containsKey(path);
    }

    public static String getThumbPath(String path) {
        return sSelected.get(path);
    }

    public static void saveSelectedImags(String path, String thumbPath) {
        if (path != null && sSelected.size() < maxSelected) {
            sSelected.put(path, thumbPath == null ? "" : thumbPath);
        }
    }

    public static void removeSelectedImags(String path) {
        sSelected.remove(path);
    }

    public static void clearSelectedImags() {
        sSelected.clear();
    }

    /** Tells that no more pictures can be picked. */
    public static void showDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("最多只能选择" + maxSelected + "张图片")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
