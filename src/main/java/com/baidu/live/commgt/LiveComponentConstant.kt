/*
 * Holds the top-level plugin package name and the numeric error codes for installing and loading
 * components. Every code is negative: install failures use -101 to -110 and load failures use -201
 * to -205.
 */
package com.baidu.live.commgt

object LiveComponentConstant {

    /**
     * Package name of the top-level plugin.
     */
    const val TOP_PLUGIN_PKG_NAME = "com.baidu.searchbox.livenps"

    /**
     * Error codes passed as retCode to the install and load result callbacks.
     */
    object Code {

        /**************************************************************************************
         *
         * 异常码
         *
         */

        /**
         * 安装异常
         */
        const val INSTALL_ERR_NO_SERVICE = -101        // 服务不存在
        const val INSTALL_ERR_NO_TOP_PLUGIN_INFO = -102// 本地无大插件信息
        const val INSTALL_ERR_NO_SEC_PLUGIN_INFO = -103// 本地无二级插件信息
        const val INSTALL_ERR_VER_NOT_MATCH = -104     // 版本号不对，需要更新
        const val INSTALL_ERR_INSTALLED_VER_NOT_MATCH = -105// 版本号不对，但已安装新版插件
        const val INSTALL_ERR_INVALID_STATE = -106     // 插件状态不对，可能正在反安装
        const val INSTALL_ERR_EXT_DOWNLOAD_FAIL = -107 // 下载远程补丁包失败
        const val INSTALL_ERR_INSTALL_LOCAL_FAIL = -108 // 安装本地包失败
        const val INSTALL_ERR_INSTALL_EXT_FAIL = -109  // 安装远程补丁包失败
        const val INSTALL_ERR_EXT_APK_INVALID = -110   // 远程包校验失败

        /**
         * 载入异常
         */
        const val LOAD_ERR_NO_SERVICE = -202           // 服务不存在
        /**
         * The load codes are not declared in numeric order: no-service is -202 and the class
         * loader merge error is -201.
         */
        const val LOAD_ERR_CLASSLOADER_MERGER = -201   // classloader合并出错
        const val LOAD_ERR_HOOK_RES = -203             // Hook资源出错
        const val LOAD_ERR_HOOK_HOST_ASSETS = -204     // Hook宿主assets目录出错
        const val LOAD_ERR_BIND_PROVIDER = -205        // 主动绑定provider出错
    }

}
