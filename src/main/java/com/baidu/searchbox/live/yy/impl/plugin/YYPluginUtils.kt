/*
 * Builds paths for a plugin under the app-private "nps" and "nps_download" directories, reads
 * version codes from bundle groups keyed by state, and decides how a second-level plugin should be
 * handled. Sub versions drop the last three digits through integer division, so
 * checkSecLevelVersion compares versions at that level and uses full codes only to break a tie
 * between the updated and downloaded bundles. A missing bundle entry counts as version 0. The
 * decision is returned as one of the eight PLUGIN_VER_RET codes.
 */
package com.baidu.searchbox.live.yy.impl.plugin

import android.content.Context
import android.util.SparseArray
import com.baidu.searchbox.live.interfaces.yy.plugin.YYPluginBundleInfo
import java.io.File

/**
 * Context.getDir creates the directory when it does not exist, so every path built from it has an
 * existing parent.
 */
private fun getNpsRoot(context: Context): File =
    context.applicationContext.getDir("nps", Context.MODE_PRIVATE)

private fun getNpsDownloadRoot(context: Context): File =
    context.applicationContext.getDir("nps_download", Context.MODE_PRIVATE)

/**
 * The result ends with a slash, for example "<nps>/com.x/lib/".
 */
fun getNativeLibDir(context: Context, pluginPackageName: String): String =
    File(getNpsRoot(context), pluginPackageName).absolutePath + "/lib/"

fun getApkPath(context: Context, pluginPackageName: String): String =
    File(getNpsRoot(context), "$pluginPackageName.apk").absolutePath

fun getNpsDownloadedApkPath(context: Context, pluginPackageName: String): String =
    File(getNpsDownloadRoot(context), "$pluginPackageName.apk").absolutePath

/**
 * The "oat/arm" part is fixed and does not depend on the device ABI.
 */
fun getOdexPath(context: Context, pluginPackageName: String): String? =
    getNpsRoot(context).absolutePath + "/oat/arm/$pluginPackageName.odex"

// bundle group keys: 1 = updated, 2 = downloaded, 3 = installed
fun getDownloadFullVersionCode(bundleGroup: SparseArray<YYPluginBundleInfo?>): Int =
    bundleGroup[2]?.versionCode ?: 0

// the sub version is the full version code without its last three digits
private fun getDownloadSubVersionCode(bundleGroup: SparseArray<YYPluginBundleInfo?>): Int =
    getDownloadFullVersionCode(bundleGroup) / 1000


fun getUpdatedFullVersionCode(bundleGroup: SparseArray<YYPluginBundleInfo?>): Int =
    bundleGroup[1]?.versionCode ?: 0

private fun getUpdatedSubVersionCode(bundleGroup: SparseArray<YYPluginBundleInfo?>): Int =
    getUpdatedFullVersionCode(bundleGroup) / 1000

fun getInstalledFullVersionCode(bundleGroup: SparseArray<out YYPluginBundleInfo?>): Int =
    bundleGroup[3]?.versionCode ?: 0

fun getInstalledSubVersionCode(bundleGroup: SparseArray<out YYPluginBundleInfo?>): Int =
    getInstalledFullVersionCode(bundleGroup) / 1000

/**
 * The updated entry's flag is used whenever it is non-null, and the downloaded entry's flag is
 * consulted only when that is null; the result is false when neither gives a value.
 */
private fun needForceUpdate(bundleGroup: SparseArray<YYPluginBundleInfo?>): Boolean =
    bundleGroup[1]?.needUpdate
        ?: bundleGroup[2]?.needUpdate ?: false

/**
 * Result codes of checkSecLevelVersion.
 */
const val PLUGIN_VER_RET_UPDATE = 1
const val PLUGIN_VER_RET_LOAD = 2
const val PLUGIN_VER_RET_LOAD_AND_UPDATE = 3
const val PLUGIN_VER_RET_INSTALL = 4
const val PLUGIN_VER_RET_INSTALL_AND_UPDATE = 5
const val PLUGIN_VER_RET_INVALID = 6
const val PLUGIN_VER_RET_FORCE_INVALID = 7
const val PLUGIN_VER_RET_REBOOT = 8

fun checkSecLevelVersion(
    topLevelBundleGroup: SparseArray<YYPluginBundleInfo?>,
    secLevelBundleGroup: SparseArray<YYPluginBundleInfo?>
): Int {
    // This value comes from the top-level group, while secInstalledSubVersion comes from the
    // second-level group; all later checks compare the top-level installed version against the
    // second-level versions.
    val installedSubVersion = getInstalledSubVersionCode(topLevelBundleGroup)
    val top_updatedSubVersion = getUpdatedSubVersionCode(topLevelBundleGroup)

    val secInstalledSubVersion = getInstalledSubVersionCode(secLevelBundleGroup)
    val updatedSubVersion = getUpdatedSubVersionCode(secLevelBundleGroup)
    val updatedFullVersion = getUpdatedFullVersionCode(secLevelBundleGroup)
    val downloadSubVersion = getDownloadSubVersionCode(secLevelBundleGroup)
    val downloadFullVersion = getDownloadFullVersionCode(secLevelBundleGroup)

    // Without an updated top-level bundle (sub version 0), the top-level downloaded sub version is
    // used instead.
    var topGroup = top_updatedSubVersion
    if (topGroup == 0) {
        topGroup = getDownloadSubVersionCode(topLevelBundleGroup)
    }

    // In a forced update, REBOOT is returned when the top-level version is behind the newest
    // plugin version but topGroup has reached it; every other unmatched case falls through to
    // FORCE_INVALID.
    if (needForceUpdate(secLevelBundleGroup)) {
        //强制更新 判断是否当前插件可用 如果已安装到最新版本 则可用 否则不可用
        if (installedSubVersion >= updatedSubVersion && installedSubVersion >= downloadSubVersion) {
            //当前已安装的已经是最新版本
            if (installedSubVersion == updatedSubVersion) {
                // Example: top installed 12003 gives 12 and second-level updated 12001 gives 12,
                // so the result is UPDATE.
                return PLUGIN_VER_RET_UPDATE
            }
            //本地没有升级包 并且下载最新版本 安装成功
            if (updatedSubVersion == 0 && downloadSubVersion > 0 && installedSubVersion == downloadSubVersion) {
                // When the installed version is the highest but equals neither the updated nor the
                // downloaded version, the result is FORCE_INVALID.
                return PLUGIN_VER_RET_INSTALL
            }
        } else if (topGroup >= updatedSubVersion && (updatedSubVersion != 0 || downloadSubVersion <= 0 || topGroup >= downloadSubVersion)) {
            //由于topGroup版本未到插件最新版本 因此需要重新启动
            return PLUGIN_VER_RET_REBOOT
        }
        //最新版本下载失败或安装失败
        return PLUGIN_VER_RET_FORCE_INVALID
    }

    // When the top-level installed version is below the second-level installed version, neither
    // branch matches and the result is INVALID.
    if (installedSubVersion > secInstalledSubVersion) {
        // 下载后未重启进程 需要重启
        if (installedSubVersion == downloadSubVersion) {
            // Example: updated 5002 and downloaded 5001 both give sub version 5, and 5002 > 5001
            // gives INSTALL_AND_UPDATE.
            return if (updatedSubVersion == downloadSubVersion &&
                updatedFullVersion > downloadFullVersion
            ) {
                // 相同版本但是Full版本不同 更新优先级高
                PLUGIN_VER_RET_INSTALL_AND_UPDATE
            } else {
                PLUGIN_VER_RET_INSTALL
            }
        }

        // The downloaded version did not match, so only an equal updated version keeps the plugin
        // usable.
        return if (installedSubVersion == updatedSubVersion) {
            // 已拿到的已经是最新版本 更新下重启
            PLUGIN_VER_RET_UPDATE
        } else {
            // 有可用的更新版本 失效插件
            PLUGIN_VER_RET_INVALID
        }
    } else if (installedSubVersion == secInstalledSubVersion) {
        // Same tie-break as the branch above, but reached when the versions are equal rather than
        // when the top-level version is newer.
        if (installedSubVersion == downloadSubVersion) {
            // 有安装更新 但需要重启进程才能使用
            return if (updatedSubVersion == downloadSubVersion &&
                updatedFullVersion > downloadFullVersion
            ) {
                // 相同版本但是Full版本不同 更新优先级高
                PLUGIN_VER_RET_INSTALL_AND_UPDATE
            } else {
                PLUGIN_VER_RET_INSTALL
            }
        } else if (installedSubVersion == updatedSubVersion) {
            // The installed version is already current, and an updated bundle of the same sub
            // version is also present.
            return PLUGIN_VER_RET_LOAD_AND_UPDATE
        }
        // No matching download or update, so the installed plugin is loaded as it is.
        return PLUGIN_VER_RET_LOAD
    }


    // 外部更新 当前已安装的插件版本将不符合要求 失效
    return PLUGIN_VER_RET_INVALID
}
