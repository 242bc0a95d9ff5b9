/*
 * Starts a live broadcast from a given context. createLive first collects any missing camera,
 * storage and audio permissions and, if some are missing, shows a permission dialog that resumes
 * the flow once all are granted. Business lives then open a settings screen. Other types fetch
 * prepare cards behind a loading dialog and walk through them one at a time in a preview dialog.
 * Accepting a card, running out of cards, or a failed prepare request each lead to creating a live
 * room, either directly or after onReceiveLiveExtra hands back a goods count.
 */
package com.baidu.fortunecat.ui.home

import android.Manifest
import android.content.Context
import androidx.fragment.app.FragmentActivity
import android.text.TextUtils
import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqLiveCreate
import com.baidu.fortunecat.core.base.reqLivePrepare
import com.baidu.fortunecat.model.LiveCardEntity
import com.baidu.fortunecat.modelconst.LIVE_TYPE_BUSINESS
import com.baidu.fortunecat.modelconst.LIVE_TYPE_NORMAL
import com.baidu.fortunecat.ui.live.widget.business.BusinessLiveSettingActivity
import com.baidu.fortunecat.ui.live.widget.dialog.LiveCheckPermissionDialog
import com.baidu.fortunecat.ui.live.widget.dialog.LivePreviewDialog
import com.baidu.fortunecat.utils.isPermissionGranted
import com.baidu.fortunecat.utils.dialog.AppLoadingDialog
import com.baidu.fortunecat.utils.extensions.internalStartActivity
import com.baidu.lemon.live.createLiveRoom
import com.baidu.lemon.live.setLiveRoomShareUrl
import com.baidu.lemon.live.setLiveZcmExtra
import org.json.JSONObject

/**
 * When onReceiveLiveExtra is set, it receives the zcm extra string and a continuation. The room is
 * created only when that continuation is invoked, so a callback that never calls it leaves no room
 * created.
 */
class LiveCreator(private val context: Context?, private val liveType: Int = LIVE_TYPE_NORMAL,
                  private val onReceiveLiveExtra: ((String, (Int?) -> Unit) -> Unit)? = null) {

    private fun reqLiveCreate() {
        context?.let { ctx ->
            FCHttpRequestUtility.reqLiveCreate(liveType, { //request success
                val clientParams = JSONObject().put("live_type", liveType)
                // A null zcmExtra becomes an empty string, so missing and empty values both take
                // the error toast branch below.
                val transmit = it.data.zcmExtra ?: ""
                if (!TextUtils.isEmpty(transmit)) {
                    setLiveRoomShareUrl(it.data.liveShareUrl)
                    setLiveZcmExtra(it.data.zcmExtra.toString())

                    if (onReceiveLiveExtra == null) {
                        createLiveRoom(ctx, clientParams.toString(), transmit)
                    } else {
                        // The goods count passed to the continuation is stored under
                        // live_goods_count before the room is created with the same transmit
                        // string.
                        onReceiveLiveExtra.invoke(transmit) { liveGoodsCount ->
                            clientParams.put("live_goods_count", liveGoodsCount)
                            createLiveRoom(ctx, clientParams.toString(), transmit)
                        }
                    }
                } else {
                    //resource error
                    UniversalToast.makeText(ctx, ctx.getString(R.string.live_create_room_fail)).showToast()
                }
            }, {
                //exception
                UniversalToast.makeText(ctx, ctx.getString(R.string.live_create_room_fail)).showToast()
            })
        }
    }

    private fun setBusinessLive() {
        context?.internalStartActivity(BusinessLiveSettingActivity::class.java)
    }

    /**
     * Returns the permissions not yet granted, in the fixed order camera, write storage, read
     * storage, record audio. For example, if only audio is denied, the list is just RECORD_AUDIO.
     * A context that is not a FragmentActivity yields an empty list, so the permission dialog is
     * skipped.
     */
    private fun checkNeedApplyPermissions(): ArrayList<String> {
        val list = ArrayList<String>()
        val activity = context as? FragmentActivity
        if (activity != null) {
            list.clear()
            if (!activity.isPermissionGranted(Manifest.permission.CAMERA)) {
                list.add(Manifest.permission.CAMERA)
            }
            if (!activity.isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            if (!activity.isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                list.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
            if (!activity.isPermissionGranted(Manifest.permission.RECORD_AUDIO)) {
                list.add(Manifest.permission.RECORD_AUDIO)
            }
        }
        return list
    }

    private fun checkBusinessLive() {
        if (liveType == LIVE_TYPE_BUSINESS) {
            setBusinessLive()
        } else {
            // Any type other than business goes through the prepare cards.
            prepareLive() //来点什么都没有的直播时的预备选卡片
        }
    }


    fun createLive() {
        context?.let {
            //check permission
            val permissions = checkNeedApplyPermissions()
            if (permissions.isNotEmpty()) {
                //show check permission dialog
                val dialog = LiveCheckPermissionDialog(it, permissions)
                // The flow continues only from this callback once every listed permission is
                // granted.
                dialog.onAllPermissionGrantedCallback = {
                    checkBusinessLive()
                }
                dialog.show()
                // Returning here keeps checkBusinessLive from also running immediately while the
                // dialog is still open.
                return@let
            }

            checkBusinessLive()
        }
    }

    /**
     * Walks the cards recursively, with index advancing on each decline. For example, with two
     * cards, declining both reaches index 2, where getOrNull returns null, and a normal room
     * request follows.
     */
    internal fun showLivePreviewDialog(livePrepareList: List<LiveCardEntity>, index: Int) {
        context?.let { ctx ->
            if (livePrepareList.isEmpty()) {
                //空
                //无引导
                reqLiveCreate()
                return
            }

            val liveCardEntity = livePrepareList.getOrNull(index)
            if (liveCardEntity == null) {
                //引导完了
                //正常创建直播
                reqLiveCreate()
                return
            }

            LivePreviewDialog(ctx).apply {
                show()
                setEntity(liveCardEntity)
                setPositiveListener {
                    dismiss()

                    // An accepted card supplies the share URL, the zcm extra, and a default title
                    // and cover, so no create request is sent.
                    setLiveRoomShareUrl(liveCardEntity.liveShareUrl)
                    setLiveZcmExtra(liveCardEntity.zcmExtra.toString())
                    val cparams = JSONObject()
                    cparams.put("default_live_title", liveCardEntity.title)
                    cparams.put("default_live_cover", liveCardEntity.cover?.imageUrl)
                    cparams.put("live_type", liveType)
                    if (onReceiveLiveExtra == null) {
                        createLiveRoom(context, cparams.toString(), liveCardEntity.zcmExtra)
                    } else {
                        onReceiveLiveExtra.invoke(liveCardEntity.zcmExtra ?: "") { liveGoodsCount ->
                            cparams.put("live_goods_count", liveGoodsCount)
                            createLiveRoom(context, cparams.toString(), liveCardEntity.zcmExtra)
                        }
                    }
                }
                setNegativeListener {
                    // The next card's dialog is shown before this one is dismissed.
                    showLivePreviewDialog(livePrepareList, index + 1) //获取下一条数据
                    dismiss()
                }
            }
        }
    }

    fun prepareLive() {
        context?.let {
            val loadingDialog = AppLoadingDialog(it).setTextVisible(false)
            loadingDialog.show()
            // Both outcomes dismiss the loading dialog. A failed prepare request falls back to
            // creating a room without any cards.
            FCHttpRequestUtility.reqLivePrepare(liveType, { result ->
                loadingDialog.dismiss()
                showLivePreviewDialog(result.data.listPrepare, 0)
            }, { _ ->
                loadingDialog.dismiss()
                reqLiveCreate()
            })
        }
    }

}
