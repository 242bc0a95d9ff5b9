/*
 * Connects the app to the word-command component. Decoded schemes are turned into intents and
 * dispatched inside the app, and the parse dialog is shown through WordCommandManager while
 * HomeDialogShowManager flags record its state. Swan preloading, picture commands and new-install
 * checks have false or empty bodies.
 */
package com.baidu.fortunecat.core.ioc

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import java.net.URISyntaxException
import com.baidu.fortunecat.FortuneCatApplication
import com.baidu.fortunecat.HomeDialogShowManager
import com.baidu.fortunecat.UploadSchemeToSeverManager
import com.baidu.fortunecat.ui.utils.parseSchemeIntentData
import com.baidu.pyramid.annotation.Service
import com.baidu.pyramid.annotation.Singleton
import com.baidu.searchbox.wordscommand.WordCommandManager
import com.baidu.searchbox.wordscommand.data.CommandContent
import com.baidu.searchbox.wordscommand.listener.PictureCommandInvokeCallBack
import com.baidu.searchbox.wordscommand.runtime.IWordCommandApp

@Service
@Singleton
class WordCommandAppImpl: IWordCommandApp {
    override fun schemeInvoke(scheme: String?): Boolean {
        // The invoke flag is set before any check, so a null, empty or malformed scheme still
        // counts as invoked. The method returns true on every path.
        HomeDialogShowManager.setWordCommandSchemaInvoke(true)
        if (!TextUtils.isEmpty(scheme)) {
            // A malformed scheme makes parseUri throw URISyntaxException, which is caught here.
            val intent = try {
                Intent.parseUri(scheme, Intent.URI_INTENT_SCHEME)
            } catch (e: URISyntaxException) {
                return true
            }
            val context = FortuneCatApplication.context
            // The intent is dispatched first. The scheme is then handed to reqUploadScheme, which
            // happens only when parsing succeeded because the catch above returns early.
            parseSchemeIntentData(context, intent)
            UploadSchemeToSeverManager.reqUploadScheme(scheme)
        }
        return true
    }

    override fun canPreloadSwanApp(content: String?): Boolean {
        return false
    }

    override fun getPictureCommandContent(
        content: String?,
        callBack: PictureCommandInvokeCallBack?
    ) {

    }

    override fun handlePreloadSwanApp() {

    }

    override fun isNewInstall(): Boolean {
        return false
    }

    override fun doOnShowParseCommandDialogWithPopupExclusion(
        context: Context?,
        commendContent: CommandContent?
    ) {
        // Both flags are set before the dialog call, so they are already true when the dialog
        // appears.
        HomeDialogShowManager.setAlreadyShowWordCommandDialog(true)
        HomeDialogShowManager.setWordCommandShowWithDialog(true)
        // The dismiss listener sets the dismiss flag, and the show listener does nothing.
        WordCommandManager.getInstance().doOnShowParseCommandDialog(
            context,
            commendContent,
            DialogInterface.OnDismissListener {
                HomeDialogShowManager.setWordCommandDialogDismiss(true)
            },
            DialogInterface.OnShowListener {

            })
    }
}
