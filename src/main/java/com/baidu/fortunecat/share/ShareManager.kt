/*
 * Shares content from a ShareContentFactory to chat and social apps, the clipboard or an external
 * intent, through one process-wide instance that holds the application context. share decides
 * whether storage permission is needed first, and realShare attaches the activity, builds the
 * action list and shows a bottom sheet. A tap goes to doShare, which checks the verify state,
 * shows a loading dialog, builds the message in serial background work, then posts the matching
 * doShareX to the main loop. The weak activity reference, current task, loading dialog and result
 * callback are shared state, so attach must run before any send that needs an activity.
 */
package com.baidu.fortunecat.share

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortunecat.utils.PermissionSettingUtils
import com.baidu.fortunecat.utils.andRequestPermissions
import com.baidu.fortunecat.utils.isActiveByVerifyStatus
import com.baidu.fortunecat.utils.async.CommonTask
import com.baidu.fortunecat.utils.async.cancelTask
import com.baidu.fortunecat.utils.async.dispatchMainLoopWork
import com.baidu.fortunecat.utils.async.dispatchSerialWork
import com.baidu.fortunecat.utils.extensions.showToast
import com.baidu.searchbox.common.runtime.AppRuntime
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.sina.weibo.sdk.WbSdk
import com.sina.weibo.sdk.auth.AuthInfo
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference

/**
 * The constructor is private, so the only instance is the lazy one in Inner, built with the
 * application context rather than an activity.
 */
class ShareManager private constructor(var context: Context) {

    /**
     * The lazy delegate uses its default synchronized mode, so the instance is created once, on
     * the first get() from any thread.
     */
    object Inner {
        val instance: ShareManager by lazy {
            ShareManager(AppRuntime.getAppContext())
        }
    }

    companion object {
        fun get() = Inner.instance

        /**
         * Global hook run by the report menu item; while it is null, a report tap only reaches the
         * factory's menuClickCallback.
         */
        var onStartFeedbackCallback: (() -> Unit)? = null

        /**
         * Registers the Weibo SDK with the application context and an AuthInfo whose third
         * argument is one comma-joined scope string.
         */
        fun installWeibo() {
            WbSdk.install(
                AppRuntime.getAppContext(),
                AuthInfo(
                    AppRuntime.getAppContext(),
                    "YOUR_WEIBO_APP_KEY",
                    "http://passport.example",
                    "email,direct_messages_read,direct_messages_write," + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                            + "follow_app_official_microblog," + "invitation_write"
                )
            )
        }

        /**
         * Returns the input unchanged when it is at or under maxCompressSize. Otherwise it decodes
         * the bytes, scales them to a fixed 120x120 without keeping the aspect ratio, and encodes
         * JPEG at falling quality until the output fits. For example, if quality 99 gives 40 KB
         * against a 32 KB limit, the loop encodes at 99 again, then 98, 97 and so on, and stops at
         * the first size at or under the limit.
         */
        fun compressImage(originBytes: ByteArray, maxCompressSize: Int): ByteArray {
            var res = originBytes
            if (originBytes.size > maxCompressSize) {
                val bitmap = BitmapFactory.decodeByteArray(originBytes, 0, originBytes.size)
                val outStream = ByteArrayOutputStream()
                var scOptions = 99
                val scBitmap = Bitmap.createScaledBitmap(bitmap, 120, 120, false)
                //把压缩后的数据存放到outStream中
                scBitmap.compress(Bitmap.CompressFormat.JPEG, scOptions, outStream)
                // Each pass encodes with the current quality and lowers it afterwards, so the
                // first pass repeats 99, and the kept bytes were encoded at scOptions + 1.
                while (outStream.toByteArray().size > maxCompressSize) {
                    outStream.reset()
                    //把压缩后的数据存放到outStream中
                    scBitmap.compress(Bitmap.CompressFormat.JPEG, scOptions, outStream)
                    scOptions -= 1
                }

                // Only the scaled bitmap is recycled here, after its final bytes are already in
                // the stream.
                scBitmap.recycle()
                res = outStream.toByteArray()
                try {
                    // Closing a ByteArrayOutputStream has no effect; the catch only meets the
                    // checked signature.
                    outStream.close()
                } catch (e: IOException) {
                    // not handle
                }

            }
            return res
        }

        /**
         * getPackageInfo throws NameNotFoundException when the app is absent; this returns false
         * and shows the "not installed" toast itself, so callers need not toast again.
         */
        fun isInstallWeixin(context: Context): Boolean {
            try {
                context.applicationContext.packageManager.getPackageInfo("com.tencent.mm", 0)
            } catch (e: PackageManager.NameNotFoundException) {
                wxUninstalled()
                return false
            }

            return true
        }

        /**
         * Same check as isInstallWeixin, with the QQ package and the QQ toast.
         */
        fun isInstallQQ(context: Context): Boolean {
            try {
                context.applicationContext.packageManager.getPackageInfo("com.tencent.mobileqq", 0)
            } catch (e: PackageManager.NameNotFoundException) {
                qqUninstalled()

                return false
            }

            return true
        }

        /**
         * Same check with the Weibo package and toast; doShareSinaWeibo depends on it.
         */
        fun isInstallWeibo(context: Context): Boolean {
            try {
                context.applicationContext.packageManager.getPackageInfo("com.sina.weibo", 0)
            } catch (e: PackageManager.NameNotFoundException) {
                wbUninstalled()
                return false
            }

            return true
        }

        /**
         * Builds a fresh mutable list on each call, because realShare removes entries from its
         * copy; REPORT is appended last, and only when showReport is true.
         */
        fun createShareActionTypes(showReport: Boolean): MutableList<ActionType> {
            val actions = ArrayList<ActionType>()
            actions.add(ActionType.WECHAT_SESSION)
            actions.add(ActionType.WECHAT_TIMELINE)
            actions.add(ActionType.QQ)
            actions.add(ActionType.QZONE)
            actions.add(ActionType.WEIBO)
            actions.add(ActionType.INFOFLOW)
            actions.add(ActionType.COPYURL)
            if (showReport) {
                actions.add(ActionType.REPORT)
            }
            return actions
        }

        /**
         * Product variant: the five chat and social targets followed by COLLECT, with no infoflow,
         * copy or report entries.
         */
        fun createShareProductActionTypes(): MutableList<ActionType> {
            val actions = ArrayList<ActionType>()
            actions.add(ActionType.WECHAT_SESSION)
            actions.add(ActionType.WECHAT_TIMELINE)
            actions.add(ActionType.QQ)
            actions.add(ActionType.QZONE)
            actions.add(ActionType.WEIBO)
            actions.add(ActionType.COLLECT)
            return actions
        }

        /**
         * Same list as createShareActionTypes, with DELETE in place of the optional REPORT.
         */
        fun createDeleteShareActionTypes(deleteTitle: String?): MutableList<ActionType> {
            val actions = ArrayList<ActionType>()
            actions.add(ActionType.WECHAT_SESSION)
            actions.add(ActionType.WECHAT_TIMELINE)
            actions.add(ActionType.QQ)
            actions.add(ActionType.QZONE)
            actions.add(ActionType.WEIBO)
            actions.add(ActionType.INFOFLOW)
            actions.add(ActionType.COPYURL)
            actions.add(ActionType.DELETE)
            return actions
        }

    }

    //后台加载分享数据的任务
    private var task: CommonTask? = null
    /**
     * Held weakly so the singleton does not keep a destroyed activity alive; attach sets it,
     * detach clears it, and the QQ and Weibo senders return false while it is null.
     */
    private var activityReference: WeakReference<Activity>? = null
    /**
     * Only the QQ listener path reaches it in this code, through shareResult.
     */
    var mShareResultCallback: ((Boolean) -> Unit?)? = null
    /**
     * Replaced on every showLoadingDialog, so hideLoadingDialog dismisses only the most recent
     * dialog.
     */
    private var loadingDialog: Dialog? = null


    /**
     * Does nothing when no dialog exists; each doShareX calls it first, so the dialog closes once
     * a send is attempted.
     */
    private fun hideLoadingDialog() {
        loadingDialog?.dismiss()
    }

    /**
     * Shows nothing unless an activity is attached and still alive; the dialog is created even for
     * a finishing activity but shown only when it is not finishing.
     */
    private fun showLoadingDialog() {
        activityReference?.get()?.also {
            loadingDialog = ProgressDialog(it, R.style.Theme_AppCompat)
            if (!it.isFinishing) {
                loadingDialog?.show()
            }
        }
    }

    /**
     * The destroy observer detaches only if the destroyed owner is still the attached activity, so
     * an old screen's destruction cannot detach a newer screen. Every call adds another observer,
     * each doing the same identity check.
     */
    fun attach(activity: Activity) {
        activityReference = WeakReference(activity)
        if (activity is LifecycleOwner) {
            activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    if (get().activityReference?.get() === owner) {
                        get().detach()
                    }
                }
            })
        }
    }

    /**
     * Dismisses the dialog, cancels pending background work and drops the activity, so later QQ
     * and Weibo sends return false until the next attach.
     */
    fun detach() {
        hideLoadingDialog()
        //取消后台任务
        cancelTask(task)
        activityReference?.clear()
        activityReference = null
    }

    /**
     * 主入口
     */
    fun share(
        activity: Activity,
        contentFactory: ShareContentFactory,
        showReport: Boolean = true,
        menuClick: ((menuId: Int) -> Unit?)? = null,
        sourceId: String? = "",
        resourceId: String? = "",
        permissionHasGranted: Boolean = false
    ) {
        // Content that is not image-only needs no storage access and goes straight to the menu.
        if (!contentFactory.isImageOnly()) {
            realShare(activity, contentFactory, showReport, menuClick, sourceId, resourceId)
            return
        }
        // The caller can say permission is already granted, which skips the request.
        if (permissionHasGranted) {
            realShare(activity, contentFactory, showReport, menuClick, sourceId, resourceId)
            return
        }
        // The permission request needs a FragmentActivity; for any other activity the menu is
        // never shown.
        val activityRef = activity as? FragmentActivity ?: return
        val permissions =
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        // By position, the first lambda opens the menu, the second does nothing, and the third
        // toasts and opens the app's permission settings.
        andRequestPermissions(activityRef, permissions, {
            realShare(activity, contentFactory, showReport, menuClick, sourceId, resourceId)
        }, {

        }, {
            "请开启存储权限".showToast()
            PermissionSettingUtils.gotoPermissionSetting(activity)
        })
    }


    private fun realShare(
        activity: Activity,
        contentFactory: ShareContentFactory,
        showReport: Boolean = true,
        menuClick: ((menuId: Int) -> Unit?)? = null,
        sourceId: String? = "",
        resourceId: String? = ""
    ) {
        // Attaches here, before the sheet opens, so doShare and the senders it calls can reach
        // this activity.
        attach(activity)
        val deleteParams = contentFactory.deleteDialogParams
        val shareActions = ArrayList<ActionType>()
        // Non-null delete parameters choose the delete list, and showReport is then ignored.
        val actions =
            if (deleteParams != null) createDeleteShareActionTypes(deleteParams.title) else createShareActionTypes(
                showReport
            )
        shareActions.addAll(actions)
        // Image-only content drops link, report and delete; removing an absent entry has no
        // effect. With delete params and image-only content, the list becomes WECHAT_SESSION,
        // WECHAT_TIMELINE, QQ, QZONE, WEIBO, INFOFLOW.
        if (contentFactory.isImageOnly()) {
            shareActions.remove(ActionType.COPYURL)
            shareActions.remove(ActionType.REPORT)
            shareActions.remove(ActionType.DELETE)
        }
        // The fourth builder argument runs the factory's cancelCallback, if one is set.
        val popupWindow =
            ShareBottomSheetDialog.Builder(activity, null, null, { contentFactory.cancelCallback?.let { it() } })
                .actionType(shareActions)
                .itemClickListener(object : OnItemClickListener {
                    override fun onItemClick(popupWindow: BottomSheetDialog, menuId: Int) {
                        // Each share branch calls doShare and then both callbacks with the same
                        // id. The WeChat session branch runs menuClick before the factory
                        // callback, while the other share branches run the factory callback first.
                        when (menuId) {
                            R.id.id_share_wechat_session -> {
                                doShare(contentFactory, ActionType.WECHAT_SESSION)

                                menuClick?.invoke(menuId)
                                contentFactory.menuClickCallback?.let {
                                    it(R.id.id_share_wechat_session)
                                }

                            }
                            R.id.id_share_wechat_timeline -> {
                                doShare(contentFactory, ActionType.WECHAT_TIMELINE)
                                contentFactory.menuClickCallback?.let {
                                    it(R.id.id_share_wechat_timeline)
                                }
                                menuClick?.invoke(menuId)

                            }
                            R.id.id_share_qq -> {
                                doShare(contentFactory, ActionType.QQ)
                                contentFactory.menuClickCallback?.let {
                                    it(R.id.id_share_qq)
                                }
                                menuClick?.invoke(menuId)

                            }
                            R.id.id_share_qzone -> {
                                doShare(contentFactory, ActionType.QZONE)
                                contentFactory.menuClickCallback?.let {
                                    it(R.id.id_share_qzone)
                                }
                                menuClick?.invoke(menuId)

                            }
                            R.id.id_share_weibo -> {
                                doShare(contentFactory, ActionType.WEIBO)
                                contentFactory.menuClickCallback?.let {
                                    it(R.id.id_share_weibo)
                                }
                                menuClick?.invoke(menuId)

                            }
                            R.id.id_share_infoflow -> {
                                doShare(contentFactory, ActionType.INFOFLOW)
                                contentFactory.menuClickCallback?.let {
                                    it(R.id.id_share_infoflow)
                                }
                                menuClick?.invoke(menuId)

                            }
                            R.id.id_menu_copy_url -> {
                                val link = contentFactory.shareUrl
                                val name = contentFactory.title
                                copyUrl(name, link)
                                menuClick?.invoke(menuId)
                                contentFactory.menuClickCallback?.let {
                                    it(R.id.id_menu_copy_url)
                                }
                            }
                            R.id.id_menu_delete -> {
                                activity.showDeleteDialog(deleteParams)
                                menuClick?.invoke(menuId)
                                contentFactory.menuClickCallback?.let {
                                    it(R.id.id_menu_delete)
                                }
                            }
                            // Report calls the global feedback hook and the factory callback, but
                            // not menuClick.
                            R.id.id_menu_report -> {
                                onStartFeedbackCallback?.invoke()
                                contentFactory.menuClickCallback?.let {
                                    it(R.id.id_menu_report)
                                }
                            }
                            // No list built here contains a re-edit action, yet the id is still
                            // routed to both callbacks.
                            R.id.id_menu_reedit -> {
                                menuClick?.invoke(menuId)
                                contentFactory.menuClickCallback?.let {
                                    it(R.id.id_menu_reedit)
                                }
                            }
                        }
                        (popupWindow as ShareBottomSheetDialog).shareSuccess()
                    }
                }).build()
        // build() can return null, hence the safe call.
        popupWindow?.show()
    }

    /*
    通知分享结果
     */
    fun shareResult(success: Boolean) {
        // Forwards the result to whoever set mShareResultCallback; with no callback set the result
        // is dropped.
        mShareResultCallback?.let {
            it(success)
        }

    }

    fun doShare(factory: ShareContentFactory, actionType: ActionType) {
        // Content that fails the verify check gets a toast and errorCallback and no loading
        // dialog. State 3 picks the "in process" text; any other failing state picks the failure
        // text.
        if (!factory.state.isActiveByVerifyStatus()) {
            //审核中或审核失败的内容不能分享
            val msgRes = if (factory.state == 3) R.string.state_proccess else R.string.state_failure
            UniversalToast.makeText(context, msgRes).show()
            factory.errorCallback?.invoke()
            return
        }
        // Shown before branching; the sender, or the MORE and INFOFLOW branches, hide it later.
        showLoadingDialog()

        // COPYURL, REPORT, DELETE, COLLECT or any other type passed here falls to the else branch
        // and throws.
        when (actionType) {
            ActionType.QQ,
            ActionType.QZONE -> {
                // task keeps only the latest background work, so detach cancels that one; a new
                // doShare overwrites it.
                task = dispatchSerialWork {
                    // With no display image and no local path, a text bundle is built right away.
                    // Otherwise the image bundle arrives through a callback, and QZone then
                    // publishes instead of sharing. completeCallback runs one main-loop hop after
                    // the send.
                    if (factory.displayImg.isNullOrEmpty() && factory.localPath.isNullOrEmpty()) {
                        val bundle = factory.createQQMessage(actionType == ActionType.QZONE)
                        dispatchMainLoopWork {
                            doShareQQ(bundle, actionType == ActionType.QZONE)
                            dispatchMainLoopWork {
                                factory.completeCallback?.let {
                                    it()
                                }
                            }
                        }

                    } else {
                        factory.createQQImageMessage(actionType == ActionType.QZONE) { qqBundle ->
                            dispatchMainLoopWork {
                                doShareQQ(qqBundle, actionType == ActionType.QZONE, actionType == ActionType.QZONE)
                                dispatchMainLoopWork {
                                    factory.completeCallback?.let {
                                        it()
                                    }
                                }
                            }
                        }
                    }
                }
            }

            ActionType.WECHAT_SESSION,
            ActionType.WECHAT_TIMELINE -> {
                task = dispatchSerialWork {
                    // A local file takes priority over a remote image. A missing file, or one over
                    // 10 * 1024 * 1024 = 10,485,760 bytes (a 12 MB file, say), gets a toast and
                    // errorCallback on the main loop instead of a send.
                    if (factory.localPath.isNullOrEmpty().not()) {
                        val file = File(factory.localPath)
                        if (!file.exists()) {
                            dispatchMainLoopWork {
                                factory.errorCallback?.let {
                                    it()
                                }
                            }
                            UniversalToast.makeText(AppRuntime.getAppContext(), R.string.file_not_exist)
                                .show()
                        } else if (file.length() > 10 * 1024 * 1024) {
                            dispatchMainLoopWork {
                                factory.errorCallback?.let {
                                    it()
                                }
                            }
                            UniversalToast.makeText(AppRuntime.getAppContext(), R.string.file_too_large).show()
                        } else {
                            val imgFile = prepareFilePathForWechat(factory.localPath)
                            val messgae = factory.createWeChatImageMsg(imgFile)
                            dispatchMainLoopWork {
                                doShareWechat(messgae, actionType == ActionType.WECHAT_TIMELINE)
                                factory.completeCallback?.let {
                                    it()
                                }
                            }
                        }
                    } else {
                        // Counts as an image when either a display URL or base64 data is present;
                        // the factory loads the bitmap bytes and builds the message in onResult.
                        val isImage = !factory.displayImg.isNullOrEmpty() || !factory.displayImgBase64.isNullOrEmpty()
                        factory.loadSharedBitmapForWeChat(
                            isImage,
                            object : ShareContentFactory.SharedBitmapForWechatCallback {
                                override fun onResult(pic: ByteArray?) {
                                    val wxMediaMessage = factory.createWeChatMessage(isImage, pic)
                                    dispatchMainLoopWork {
                                        doShareWechat(wxMediaMessage, actionType == ActionType.WECHAT_TIMELINE)
                                        factory.completeCallback?.let {
                                            it()
                                        }
                                    }
                                }
                            })
                    }
                }
            }
            ActionType.WEIBO -> {
                task = dispatchSerialWork {
                    // The Weibo status is built off the main thread with the same image test, then
                    // handed to doShareSinaWeibo on the main loop.
                    val isImage = !factory.displayImg.isNullOrEmpty() || !factory.displayImgBase64.isNullOrEmpty()
                    val warpWeibo = factory.createWeiboStatus(isImage)
                    dispatchMainLoopWork {
                        doShareSinaWeibo(warpWeibo)
                        factory.completeCallback?.let {
                            it()
                        }
                    }
                }
            }
            // Runs on the caller's thread with no background work. NEW_TASK is needed because it
            // starts from the application context, and the assignment replaces any flags
            // createIntent set.
            ActionType.MORE -> {
                val intent = factory.createIntent()
                hideLoadingDialog()
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
                factory.completeCallback?.let {
                    it()
                }
            }

            ActionType.INFOFLOW -> {
                // Built and run at once on the caller's thread. The request code is 4 * 1024 + 1 =
                // 4097, so the result returns to factory.context. A missing handler shows the "not
                // installed" toast, any other exception the failure toast, and both run
                // errorCallback.
                val shareActionBlock: (shareOperation: Intent) -> Unit = { shareOperation ->
                    hideLoadingDialog()
                    try {
                        factory.context.startActivityForResult(
                            shareOperation,
                            4 * 1024 + 1
                        )
                        factory.completeCallback?.let {
                            it()
                        }
                    } catch (e: ActivityNotFoundException) {
                        infoflowUninstalled()
                        factory.errorCallback?.let {
                            it()
                        }
                    } catch (e: Exception) {
                        shareFailure()
                        factory.errorCallback?.let {
                            it()
                        }
                    }
                }

                val intent = factory.createInfoflow()
                shareActionBlock(intent)
            }
            else -> throw IllegalStateException("Wrong SharedTarget")
        }
    }

    /**
     * Checks attachment before installation, then starts ShareWeiboActivity with the status text
     * and image extras. The new-task flag matches the other launches in this class.
     */
    internal fun doShareSinaWeibo(weiboStatus: WeiboShareStatus): Boolean {
        hideLoadingDialog()
        activityReference ?: return false
        if (!isInstallWeibo(context)) {
            return false
        }
        activityReference?.get()?.also {
            val intent = Intent(it, ShareWeiboActivity::class.java)
            intent.putExtra("com.weibo.android.content", weiboStatus.status)
            intent.putExtra("com.weibo.android.pic.uri", weiboStatus.images)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            it.startActivity(intent)
        }
        return true
    }

    /**
     * Creates and registers the WeChat API on every call. The transaction is the current time in
     * milliseconds as text, and the flag picks the timeline scene or the chat scene. true only
     * means the request reached sendReq.
     */
    internal fun doShareWechat(mediaMessage: WXMediaMessage, shareToTimeline: Boolean): Boolean {
        hideLoadingDialog()

        if (!isInstallWeixin(context)) {
            return false
        }

        val wxAppId = "YOUR_WECHAT_APP_ID"
        val api: IWXAPI = WXAPIFactory.createWXAPI(context.applicationContext, wxAppId, false)
        api.registerApp(wxAppId)

        val req = SendMessageToWX.Req()
        req.transaction = System.currentTimeMillis().toString()
        req.scene = if (shareToTimeline) {
            SendMessageToWX.Req.WXSceneTimeline
        } else {
            SendMessageToWX.Req.WXSceneSession
        }
        req.message = mediaMessage
        api.sendReq(req)
        return true
    }

    /**
     * The install check comes before the activity check. A new Tencent instance is created per
     * call, with separate IDs for QZone and QQ, and the safe calls cover createInstance returning
     * null. Results come back through BaseUiListener.
     */
    internal fun doShareQQ(params: Bundle?, shareQzone: Boolean, isPublishQzone: Boolean = false): Boolean {
        hideLoadingDialog()
        if (!isInstallQQ(context)) {
            return false
        }
        activityReference ?: return false
        activityReference?.get()?.also {
            val uiListener = BaseUiListener(this@ShareManager)
            if (shareQzone) {
                val tencent = Tencent.createInstance("YOUR_QZONE_APP_ID", context)
                if (isPublishQzone) {
                    tencent?.publishToQzone(it, params, uiListener)
                } else {
                    tencent?.shareToQzone(it, params, uiListener)
                }
            } else {
                val tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context)
                tencent?.shareToQQ(it, params, uiListener)
            }
        }
        return true
    }

    /**
     * Inner class, so hideLoadingDialog acts on the outer manager. Cancel and error both report
     * false, and only onComplete reports true.
     */
    inner class BaseUiListener(private val shareManager: ShareManager) : IUiListener {
        override fun onCancel() {
            hideLoadingDialog()
            shareManager.shareResult(false)
        }

        override fun onComplete(response: Any) {
            hideLoadingDialog()
            shareManager.shareResult(true)
        }

        override fun onError(e: UiError) {
            hideLoadingDialog()
            shareManager.shareResult(false)
        }
    }

    /**
     * TextUtils.isEmpty treats null as empty, so a null or empty url shows the failure toast and
     * returns false. Otherwise the clip reads like 【Cat】u for title "Cat" and url "u"; a null
     * title appears as the text "null".
     */
    fun copyUrl(title: String?, url: String?): Boolean {
        return if (TextUtils.isEmpty(url).not()) {
            val cm: ClipboardManager =
                context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cm.setPrimaryClip(ClipData.newPlainText("share", "【$title】$url"))
            copySuccess()
            true
        } else {
            copyFailure()
            false
        }
    }
}

/**
 * 10 * 1024 * 1024 = 10,485,760 bytes, the same figure doShare writes inline for local WeChat
 * images.
 */
const val WECHAT_IMAGE_MAX_BYTE_SIZE = 10 * 1024 * 1024

/**
 * 32 * 1024 = 32,768 bytes.
 */
const val WECHAT_THUMBNAIL_MAX_BYTE_SIZE = 32 * 1024

/**
 * These helpers each show one string resource as a toast using the application context, so they
 * need no activity; the isInstall checks and doShare call several of them.
 */
fun copyFailure() {
    UniversalToast.makeText(AppRuntime.getAppContext(), R.string.lib_copy_failure).show()
}

fun copySuccess() {
    UniversalToast.makeText(AppRuntime.getAppContext(), R.string.lib_copy_success).show()
}

fun infoflowUninstalled() {
    UniversalToast.makeText(AppRuntime.getAppContext(), R.string.hi_uninstalled).show()
}

fun qqUninstalled() {
    UniversalToast.makeText(AppRuntime.getAppContext(), R.string.qq_uninstalled).show()
}

fun reportSuccess() {
    UniversalToast.makeText(AppRuntime.getAppContext(), R.string.lib_report_success).show()
}

fun shareFailure() {
    UniversalToast.makeText(AppRuntime.getAppContext(), R.string.lib_share_failure).show()
}

/**
 * Top-level toast, separate from the dialog's shareSuccess called in realShare.
 */
fun shareSuccess() {
    UniversalToast.makeText(AppRuntime.getAppContext(), R.string.lib_share_success).show()
}

fun wbUninstalled() {
    UniversalToast.makeText(AppRuntime.getAppContext(), R.string.wb_uninstalled).show()
}

fun wxUninstalled() {
    UniversalToast.makeText(AppRuntime.getAppContext(), R.string.wx_uninstalled).show()
}
