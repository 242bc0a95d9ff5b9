// Stand-in for the capture SDK's permission memory (com.baidu.ugc.feature.authority.AuthoritySharedPreferences): what
// was last learnt about each permission (album, storage, write, camera, microphone), the image of the first-shoot
// card and the permission card's texts.
package com.baidu.ugc.feature.authority;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.searchbox.common.runtime.AppRuntime;

/**
 * Each result is a boolean under its own key in the app-private "ugc_authority" preferences and
 * reads false until set; apply() updates memory at once, so a get right after a set already sees
 * the new value.
 */
public final class AuthoritySharedPreferences {

    private AuthoritySharedPreferences() {
    }

    private static SharedPreferences sp() {
        return AppRuntime.getAppContext().getSharedPreferences("ugc_authority", Context.MODE_PRIVATE);
    }

    private static boolean get(String key) {
        return sp().getBoolean(key, false);
    }

    private static void set(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static boolean getAuthorityAlbumResult() {
        return get("album");
    }

    public static void setAuthorityAlbumResult(boolean result) {
        set("album", result);
    }

    public static boolean getAuthorityStorageResult() {
        return get("storage");
    }

    public static void setAuthorityStorageResult(boolean result) {
        set("storage", result);
    }

    public static boolean getAuthorityWriteResult() {
        return get("write");
    }

    public static void setAuthorityWriteResult(boolean result) {
        set("write", result);
    }

    public static boolean getAuthorityCameraResult() {
        return get("camera");
    }

    public static void setAuthorityCameraResult(boolean result) {
        set("camera", result);
    }

    public static boolean getAuthorityAudioResult() {
        return get("audio");
    }

    public static void setAuthorityAudioResult(boolean result) {
        set("audio", result);
    }

    public static String getFirstShotImage() {
        return sp().getString("first_shot_image", null);
    }

    public static AuthorityPrivilegeEntity getAuthorityPrivilegeEntity() {
        return new AuthorityPrivilegeEntity();
    }
}
