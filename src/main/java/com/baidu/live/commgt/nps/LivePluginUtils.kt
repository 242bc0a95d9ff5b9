/*
 * Provides path helpers and a version check for plugins kept in the app's private nps and
 * nps_download directories. A plugin's state is a SparseArray of bundle infos, and the getters
 * read key 1 as updated, key 2 as downloaded and key 3 as installed. A missing key counts as
 * version 0. checkSecLevelVersion reduces full version codes to sub versions by integer division
 * by 1000. It then compares a top level group with its second level group to choose one
 * PLUGIN_VER_RET code.
 */
package com.baidu.live.commgt.nps

import android.content.Context
import android.util.SparseArray
import com.baidu.searchbox.live.interfaces.yy.plugin.YYPluginBundleInfo
import java.io.File

// Compares the sub versions (full version / 1000) of a top level plugin with its second level plugin
fun checkSecLevelVersion(
    topLevelBundleGroup: SparseArray<YYPluginBundleInfo>,
    secLevelBundleGroup: SparseArray<YYPluginBundleInfo>
): Int {
    val topInstalledSubVersion = getInstalledSubVersionCode(topLevelBundleGroup)
    var topUpdatedSubVersion = getUpdatedSubVersionCode(topLevelBundleGroup)
    val secInstalledSubVersion = getInstalledSubVersionCode(secLevelBundleGroup)
    val secUpdatedSubVersion = getUpdatedSubVersionCode(secLevelBundleGroup)
    val secUpdatedFullVersion = getUpdatedFullVersionCode(secLevelBundleGroup)
    val secDownloadSubVersion = getDownloadSubVersionCode(secLevelBundleGroup)
    val secDownloadFullVersion = getDownloadFullVersionCode(secLevelBundleGroup)
    // When the top plugin has no updated bundle, its downloaded sub version is used in that
    // bundle's place for the forced branch.
    if (topUpdatedSubVersion == 0) {
        topUpdatedSubVersion = getDownloadSubVersionCode(topLevelBundleGroup)
    }
    // Example: top installed 12003 (sub 12) and second level updated 13001 (sub 13), so 12 < 13
    // and the top must move first. If the top's updated sub version is also below 13, the result
    // is FORCE_INVALID; otherwise it is REBOOT.
    if (needForceUpdate(secLevelBundleGroup)) {
        if (topInstalledSubVersion < secUpdatedSubVersion || topInstalledSubVersion < secDownloadSubVersion) {
            if (topUpdatedSubVersion < secUpdatedSubVersion || (secUpdatedSubVersion == 0 && secDownloadSubVersion > 0 && topUpdatedSubVersion < secDownloadSubVersion)) {
                return PLUGIN_VER_RET_FORCE_INVALID
            }
            return PLUGIN_VER_RET_REBOOT
        }
        // The top already matches the pending second level update, so applying that update is
        // enough.
        if (topInstalledSubVersion == secUpdatedSubVersion) {
            return PLUGIN_VER_RET_UPDATE
        }
        if (secUpdatedSubVersion == 0 && secDownloadSubVersion > 0 && topInstalledSubVersion == secDownloadSubVersion) {
            return PLUGIN_VER_RET_INSTALL
        }
        return PLUGIN_VER_RET_FORCE_INVALID
    } else if (topInstalledSubVersion > secInstalledSubVersion) {
        if (topInstalledSubVersion == secDownloadSubVersion) {
            // Example: download 12001 and update 12005 share sub version 12, and the update's full
            // version is higher, so both are applied.
            if (secUpdatedSubVersion == secDownloadSubVersion && secUpdatedFullVersion > secDownloadFullVersion) {
                return PLUGIN_VER_RET_INSTALL_AND_UPDATE
            }
            return PLUGIN_VER_RET_INSTALL
        }
        if (topInstalledSubVersion == secUpdatedSubVersion) {
            return PLUGIN_VER_RET_UPDATE
        }
        return PLUGIN_VER_RET_INVALID
    } else if (topInstalledSubVersion == secInstalledSubVersion) {
        if (topInstalledSubVersion == secDownloadSubVersion) {
            if (secUpdatedSubVersion == secDownloadSubVersion && secUpdatedFullVersion > secDownloadFullVersion) {
                return PLUGIN_VER_RET_INSTALL_AND_UPDATE
            }
            return PLUGIN_VER_RET_INSTALL
        } else if (topInstalledSubVersion == secUpdatedSubVersion) {
            return PLUGIN_VER_RET_LOAD_AND_UPDATE
        } else {
            return PLUGIN_VER_RET_LOAD
        }
    } else {
        // The installed second level plugin is newer than the installed top plugin.
        return PLUGIN_VER_RET_INVALID
    }
}

fun getApkPath(context: Context, pluginPackageName: String): String {
    return File(getNpsRoot(context), "$pluginPackageName.apk").absolutePath
}

fun getDownloadFullVersionCode(pluginBundleGroup: SparseArray<YYPluginBundleInfo>): Int {
    return pluginBundleGroup.get(2)?.versionCode ?: 0
}

private fun getDownloadSubVersionCode(pluginBundleGroup: SparseArray<YYPluginBundleInfo>): Int {
    return getDownloadFullVersionCode(pluginBundleGroup) / 1000
}

fun getInstalledFullVersionCode(pluginBundleGroup: SparseArray<YYPluginBundleInfo>): Int {
    return pluginBundleGroup.get(3)?.versionCode ?: 0
}

fun getInstalledSubVersionCode(pluginBundleGroup: SparseArray<YYPluginBundleInfo>): Int {
    return getInstalledFullVersionCode(pluginBundleGroup) / 1000
}

/**
 * Native libraries go in nps/<pkg>/lib/ with a trailing slash, beside the apk at nps/<pkg>.apk.
 */
fun getNativeLibDir(context: Context, pluginPackageName: String): String =
    "${File(getNpsRoot(context), pluginPackageName).absolutePath}/lib/"

private fun getNpsDownloadRoot(context: Context): File {
    // Going through applicationContext gives the same directory whichever context is passed in.
    return context.applicationContext.getDir("nps_download", Context.MODE_PRIVATE)
}

fun getNpsDownloadedApkPath(context: Context, pluginPackageName: String): String {
    return File(getNpsDownloadRoot(context), "$pluginPackageName.apk").absolutePath
}

private fun getNpsRoot(context: Context): File {
    return context.applicationContext.getDir("nps", Context.MODE_PRIVATE)
}

/**
 * Builds the path only; it never checks that the file exists, so the result is never null.
 */
fun getOdexPath(context: Context, pluginPackageName: String): String? {
    return "${getNpsRoot(context).absolutePath}/oat/arm/$pluginPackageName.odex"
}

fun getUpdatedFullVersionCode(pluginBundleGroup: SparseArray<YYPluginBundleInfo>): Int {
    return pluginBundleGroup.get(1)?.versionCode ?: 0
}

private fun getUpdatedSubVersionCode(pluginBundleGroup: SparseArray<YYPluginBundleInfo>): Int {
    return getUpdatedFullVersionCode(pluginBundleGroup) / 1000
}

private fun needForceUpdate(pluginBundleGroup: SparseArray<YYPluginBundleInfo>): Boolean {
    // If key 1 is present, its needUpdate decides even when false; key 2 is consulted only when
    // key 1 is absent.
    return pluginBundleGroup.get(1)?.needUpdate
        ?: (pluginBundleGroup.get(2)?.needUpdate ?: false)
}

/**
 * Result codes returned by checkSecLevelVersion.
 */
const val PLUGIN_VER_RET_UPDATE = 1

const val PLUGIN_VER_RET_LOAD = 2

const val PLUGIN_VER_RET_LOAD_AND_UPDATE = 3

const val PLUGIN_VER_RET_INSTALL = 4

const val PLUGIN_VER_RET_INSTALL_AND_UPDATE = 5

const val PLUGIN_VER_RET_INVALID = 6

const val PLUGIN_VER_RET_FORCE_INVALID = 7

const val PLUGIN_VER_RET_REBOOT = 8
