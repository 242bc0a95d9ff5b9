/*
 * Adapts app services to the IImContext contract. Account data comes from PassportManager, and
 * page navigation goes through the app's dispatch and launch extension functions. Image loading
 * goes through NetImgUtils, and all three image methods first load the placeholder colour drawable
 * and give up if it is null. Device and version data come from the CUID runtime and VersionUtils.
 */
package com.baidu.fortunecat.core.ioc

import android.content.Context
import android.graphics.drawable.Drawable
import com.baidu.android.bdutil.cuid.sdk.AppCuidRuntime
import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.android.util.android.VersionUtils
import com.baidu.android.util.devices.NetWorkUtils
import com.baidu.fortunecat.FortuneCatApplication
import com.baidu.fortunecat.IBusinessInfoCallback
import com.baidu.fortunecat.IImContext
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.core.net.NetImgView
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.ui.pushDispatch
import com.baidu.fortunecat.ui.startMainActivity
import com.baidu.fortunecat.ui.message.startPageDispatch
import com.baidu.pyramid.annotation.Service
import com.baidu.pyramid.annotation.Singleton
import com.baidu.searchbox.common.runtime.AppRuntime
import com.baidu.sumeru.universalimageloader.core.DisplayImageOptions

@Service
@Singleton
class IMContextImp : IImContext {
    override fun getPassPortrait(): String? {
       // This and the next four account methods delegate to PassportManager without caching, so
       // each call asks PassportManager again.
       return PassportManager.getPortraitUrl()
    }

    override fun getPassUid(): String? {
        return PassportManager.getPassportUid()
    }

    override fun getPassUsername(): String? {
        return PassportManager.getNickName()
    }

    override fun getPassBduss(): String? {
        return PassportManager.getBduss()
    }

    override fun isLogin(): Boolean {
        return PassportManager.isLogin()
    }

    override fun isDebug(): Boolean {
       // Debug mode is reported as off unconditionally.
       return false
    }

    /**
     * Neither paid nor callback is used, and the callback is not invoked.
     */
    override fun getBusinessInfo(paid: Long, callback: IBusinessInfoCallback) {
    }

    override fun startImDeptch(context: Context?, scheme: String?, firstPage: Boolean, key: String?) {
        startPageDispatch(context, scheme, firstPage, key)
    }

    override fun startDeptch(context: Context?, type: Int, value: String?) {
        // A null context makes this a no-op, since pushDispatch is an extension on Context.
        if (context != null) {
            context.pushDispatch(type, value)
        }
    }


    override fun getAppVersionName(): String {
        return VersionUtils.getVersionName()
    }

    override fun getAppPkgName(): String {
        // The package name comes from FortuneCatApplication.context, while getAppContext below
        // uses AppRuntime; these are two separate context sources.
        return FortuneCatApplication.context.packageName
    }

    override fun getAppContext(): Context {
        return AppRuntime.getAppContext()
    }

    override fun isNetworkConnected(): Boolean {
        return NetWorkUtils.isNetworkConnected()
    }

    override fun showToast(context: Context, strId: Int) {
       UniversalToast.makeText(context, strId).showToast()
    }

    override fun setAppStartType() {
        // Records the literal "push" as the application's start type.
        FortuneCatApplication.setStartType("push")
    }

    override fun displayImage(view: NetImgView, uri: String) {
        // getDrawable on a colour resource gives a drawable of that colour. If it comes back null,
        // no image is requested and the view is left as it was.
        val placeHolder = FortuneCatApplication.context.getDrawable(R.color.image_view_placeholder_color)
        placeHolder?:return

        NetImgUtils.mInstance.displayImage(uri,view,placeHolder)
    }

    override fun displayCircleImage(view: NetImgView?, uri: String?) {
        // Same placeholder rule as displayImage. The nullable view and uri are passed on to
        // NetImgUtils unchecked.
        val placeHolder = FortuneCatApplication.context.getDrawable(R.color.image_view_placeholder_color)
        placeHolder?:return
        NetImgUtils.mInstance.displayCircleImage(uri,view,placeHolder)
    }

    override fun getImageOptions4Image(): DisplayImageOptions? {
        return FortuneCatApplication.imageOptions
    }

    override fun displayRoundImage(view: NetImgView, uri: String, topLeftRadius: Float,topRightRadius: Float,bottomLeftRadius: Float,bottomRightRadius: Float) {
        val placeHolder = FortuneCatApplication.context.getDrawable(R.color.image_view_placeholder_color)
        placeHolder?:return
        // Radii are forwarded in the order top-left, top-right, bottom-left, bottom-right, which
        // must match the parameter order of NetImgUtils.displayRoundImage.
        NetImgUtils.mInstance.displayRoundImage(uri,view,placeHolder,topLeftRadius,topRightRadius,bottomLeftRadius,bottomRightRadius)
    }

    override fun startMainActivity(context: Context) {
        context.startMainActivity()
    }

    override fun getCuid(): String {
        // Same CUID source as getDeviceId in CommonParamContextImpl.
        return AppCuidRuntime.getAppCuidManager().cuid
    }
}
