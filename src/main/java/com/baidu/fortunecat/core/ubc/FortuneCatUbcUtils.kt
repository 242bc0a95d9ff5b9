/*
 * Builds analytics event payloads as JSON objects and passes them to a UBCManager that is looked
 * up once through ServiceManager and then cached. The one shared instance holds that manager and
 * two pieces of start-up state: a pending start event and an open timing flow. Most reporting
 * methods follow the same path. Each makes a fresh JSONObject and adds fixed keys such as "from",
 * then the caller's values and an optional "ext" (either a string or a nested object). It then
 * calls onEvent with an event id that is either fixed or chosen by whether type equals "clk". The
 * start event is sent 300 ms later on a Timer, so updateAppStartUpSource can still change it. The
 * timing flow is opened by sendAppStartTiming and closed by sendAppEndTiming, in that order. The
 * switch* helpers turn card content types and share view ids into the label strings that callers
 * put in these payloads.
 */
package com.baidu.fortunecat.core.ubc

import android.text.TextUtils

import com.baidu.fortunecat.FortuneCatApplication
import com.baidu.fortunecat.R
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.model.LiveCardEntity
import com.baidu.fortunecat.model.UserEntity
import com.baidu.fortunecat.modelconst.CARD_TYPE_ARTICLE_LONG
import com.baidu.fortunecat.modelconst.CARD_TYPE_ARTICLE_SHORT
import com.baidu.fortunecat.modelconst.CARD_TYPE_IDENTIFY_ARTICLE
import com.baidu.fortunecat.modelconst.CARD_TYPE_IDENTIFY_VIDEO
import com.baidu.fortunecat.modelconst.CARD_TYPE_LIVE
import com.baidu.fortunecat.modelconst.CARD_TYPE_TOPIC
import com.baidu.fortunecat.modelconst.CARD_TYPE_VIDEO_SHORT
import com.baidu.fortunecat.modelconst.CARD_TYPE_VIDEO_SMALL
import com.baidu.fortunecat.modelconst.LIVE_STATUS_ING
import com.baidu.fortunecat.modelconst.LIVE_STATUS_REPLAY
import com.baidu.fortunecat.modelconst.LIVE_STATUS_TRAILER
import com.baidu.fortunecat.ui.base.FortuneCatUbcPageStackManager
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.ubc.Flow
import com.baidu.ubc.UBCManager

import java.util.Timer
import java.util.TimerTask

import org.json.JSONException
import org.json.JSONObject

/**
 * The private constructor leaves mInstance as the only instance. Every caller therefore shares the
 * cached manager, the pending start payload and the open timing flow.
 */
class FortuneCatUbcUtils private constructor() {

    /**
     * String copy of the JSON given to beginFlow in sendAppStartTiming. sendAppEndTiming passes it
     * to flowSetValueWithDuration and then clears it back to null.
     */
    private var appStartJOcJson: String? = null

    /**
     * The flow opened by sendAppStartTiming. It is non-null only from a successful beginFlow until
     * sendAppEndTiming ends it.
     */
    private var mAppFlow: Flow? = null
    /**
     * Pending start-event payload. sendAppStartUp sets it, updateAppStartUpSource edits it in
     * place, and the timer task sends and clears it about 300 ms later. While it is null, updates
     * are ignored.
     */
    private var mAppStartJO: JSONObject? = null
    /**
     * Filled by getUbcManager on the first lookup that returns a manager; stays null until then.
     */
    private var mUBCManager: UBCManager? = null

    companion object {
        val mInstance: FortuneCatUbcUtils by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { FortuneCatUbcUtils() }

        // Kotlin callers also use the getter form.
        @JvmName("obtainMInstance")
        fun getMInstance(): FortuneCatUbcUtils = mInstance
    }

    /**
     * Asks ServiceManager only while the cache is null, so a null lookup is retried on the next
     * call. Once found, the same manager is returned every time. All senders call this through ?.,
     * so while it returns null every event is dropped without error. The ubcManager property below
     * routes here too; its getter is renamed because its default JVM name would clash with this
     * method.
     */
    fun getUbcManager(): UBCManager? {
        if (mUBCManager == null) {
            mUBCManager = ServiceManager.getService(UBCManager.SERVICE_REFERENCE)
        }
        return mUBCManager
    }

    // Kotlin callers also read it as a property.
    val ubcManager: UBCManager?
        @JvmName("ubcManagerValue") get() = getUbcManager()

    /**
     * Null is expected here. It happens when an earlier timer task has already sent and cleared
     * the payload.
     */
    private fun sendAppStartUp(jo: JSONObject?) {
        if (jo == null) return
        val ubcManager = getUbcManager()
        // Every start event goes out under id 691, serialized at send time so it includes any
        // edits made during the delay.
        ubcManager?.onEvent("691", jo.toString())
    }

    /**
     * Builds the start payload now and sends it from a daemon Timer thread. Each call creates its
     * own Timer. The task reads mAppStartJO when it fires, not when it is scheduled. Example: two
     * calls 100 ms apart leave only the second payload in the field. The first timer sends and
     * clears it, and the second timer then finds null and sends nothing.
     */
    fun sendAppStartUp(warmStart: Boolean, source: String, ext: String? = null) {
        // the start event is sent with a delay so its source can still be updated
        Timer(true).schedule(object : TimerTask() {
            override fun run() {
                // Send, then clear, then reset the start type. Once cleared,
                // updateAppStartUpSource has no effect until the next sendAppStartUp.
                sendAppStartUp(mAppStartJO)
                mAppStartJO = null
                FortuneCatApplication.resetStartType()
            }
        }, 300)
        // The task was scheduled before this object exists. It still picks the object up because
        // it reads the field only when it fires.
        val jo = JSONObject()
        try {
            // warmStart chooses the type string. An empty source is reported as "active". A null
            // ext is skipped by putOpt, so no ext key appears.
            jo.putOpt("type", if (warmStart) "warm_start" else "cold_start")
            jo.putOpt("source", if (TextUtils.isEmpty(source)) "active" else source)
            jo.putOpt("from", "zhaocaimao")
            jo.putOpt("ext", ext)
        } catch (e: JSONException) {
            // Here and in the methods below, a JSONException only prints a stack trace. The object
            // keeps the keys added before the failure and is still stored or sent.
            e.printStackTrace()
        }
        // From this point until the task fires, updateAppStartUpSource can overwrite "source" in
        // this same object.
        mAppStartJO = jo
    }

    fun sendAppStartTiming() {
        var jo = JSONObject()
        try {
            jo.putOpt("duration", "0")
            jo.putOpt("from", "zhaocaimao")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        appStartJOcJson = jo.toString()
        // Opens flow 18 with an initial duration of "0". If no manager is available, mAppFlow
        // stays null and the later sendAppEndTiming does nothing.
        mAppFlow = getUbcManager()?.beginFlow("18", jo)
    }

    /**
     * Must come after sendAppStartTiming; without an open flow it returns at once. Both fields are
     * cleared only inside the let. If the manager is unavailable, the flow is therefore kept for a
     * later call.
     */
    fun sendAppEndTiming() {
        if (mAppFlow != null) {
            getUbcManager()?.let {
                // The value is set before flowEnd so it is attached while the flow is still open.
                it.flowSetValueWithDuration(mAppFlow, appStartJOcJson)
                it.flowEnd(mAppFlow)
                mAppFlow = null
                appStartJOcJson = null
            }

        }
    }

    /**
     * 更新启动打点的source，仅在启动事件尚未发送时生效
     */
    fun updateAppStartUpSource(source: String) {
        // Returns when nothing is pending (already sent, or never started) or when source is null
        // or empty. Otherwise it overwrites "source" in the object the timer will send; re-putting
        // "from" leaves it unchanged.
        if (mAppStartJO == null || TextUtils.isEmpty(source)) return
        try {
            mAppStartJO?.putOpt("from", "zhaocaimao")
            mAppStartJO?.putOpt("source", source)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Sends a "view" payload under the caller's id. value is added only when non-empty. ext is
     * added only when non-empty, as a JSON string. "version" "2.0" is added only when version2 is
     * true. Example: ("1", "home", "", "", true) sends only page, type, from and version.
     */
    fun ubcDisplay(
        id: String,
        page: String,
        value: String,
        ext: String? = null,
        version2: Boolean = false
    ) {
        val jo = JSONObject()
        try {
            jo.putOpt("page", page)
            jo.putOpt("type", "view")
            jo.putOpt("from", "zhaocaimao")
            // TextUtils.isEmpty treats both null and "" as empty, so an empty value leaves no key
            // rather than an empty one.
            if (!TextUtils.isEmpty(value)) {
                jo.putOpt("value", value)
            }
            // ext is stored as a string value, so the sent JSON holds it quoted. A caller wanting
            // structured ext must pass already-serialized text.
            ext?.let {
                if (it.length > 0) {
                    jo.put("ext", ext)
                }
            }
            if (version2) {
                jo.put("version", "2.0")
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }
        getUbcManager()?.onEvent(id, jo.toString())
    }

    /**
     * Same shape as ubcDisplay, but the caller chooses type. A null type is left out by putOpt,
     * and no ext or version is ever added.
     */
    fun ubcDisplayMoreLeft(id: String, page: String, value: String, type: String?) {
        val jo = JSONObject()
        try {
            jo.putOpt("page", page)
            jo.putOpt("type", type)
            jo.putOpt("from", "zhaocaimao")
            if (!TextUtils.isEmpty(value)) {
                jo.putOpt("value", value)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        getUbcManager()?.onEvent(id, jo.toString())
    }

    /**
     * Detail Page Show 特殊处理
     */
    fun ubcDetailPageShow(page: String?, contentId: String?) {
        // contentId goes in as a top-level "contentid" key, not inside ext. A null page or
        // contentId is omitted. Both overloads of this method send under 1258.
        val jo = JSONObject()
        try {
            jo.putOpt("page", page)
            jo.putOpt("type", "view")
            jo.putOpt("from", "zhaocaimao")
            jo.putOpt("contentid", contentId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        getUbcManager()?.onEvent("1258", jo.toString())
    }

    /**
     * Overload taking a non-null value. value and ext are added only when non-empty, and ext is a
     * string.
     */
    fun ubcDetailPageShow(page: String?, value: String, ext: String? = null) {
        val jo = JSONObject()
        try {
            jo.putOpt("page", page)
            jo.putOpt("type", "view")
            jo.putOpt("from", "zhaocaimao")
            if (!TextUtils.isEmpty(value)) {
                jo.putOpt("value", value)
            }
            ext?.let {
                if (it.length > 0) {
                    jo.put("ext", ext)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        getUbcManager()?.onEvent("1258", jo.toString())
    }

    /**
     * Fixed view of the "mine" page under 1261; it takes no caller data.
     */
    fun ubcPersonalCenter() {
        val jo = JSONObject()
        try {
            jo.putOpt("type", "view")
            jo.putOpt("page", "mine")
            jo.putOpt("from", "zhaocaimao")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        getUbcManager()?.onEvent("1261", jo.toString())
    }

    /**
     * Click on the "mine" page under 1262. A null value leaves the value key out.
     */
    fun ubcPersonalCenterClk(value: String?) {
        val jo = JSONObject()
        try {
            jo.putOpt("type", "clk")
            jo.putOpt("page", "mine")
            jo.putOpt("value", value)
            jo.putOpt("from", "zhaocaimao")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        getUbcManager()?.onEvent("1262", jo.toString())
    }

    /**
     * Fixed view of "myhomepage" under 1263.
     */
    fun ubcPersonalHomePageShow() {
        val jo = JSONObject()
        try {
            jo.putOpt("type", "view")
            jo.putOpt("page", "myhomepage")
            jo.putOpt("from", "zhaocaimao")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        getUbcManager()?.onEvent("1263", jo.toString())
    }

    /**
     * Video-play event under 1260. A null page or value is omitted by putOpt.
     */
    fun ubcVideoPlay(page: String?, value: String?) {
        val jo = JSONObject()
        try {
            jo.putOpt("page", page)
            jo.putOpt("type", "videoplay")
            jo.putOpt("from", "zhaocaimao")
            jo.putOpt("value", value)
            jo.putOpt("from", "zhaocaimao")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        getUbcManager()?.onEvent("1260", jo.toString())
    }

    /**
     * Notice event. A null page becomes "", so the page key is always present. The source comes
     * from FortuneCatUbcPageStackManager.getPrev(). ext is added whenever it is non-null, even
     * when empty.
     */
    fun ubcInnerNotice(page: String?, type: String, ext: String? = null) {
        val jo = JSONObject()
        try {
            jo.putOpt("appname", "zhaocaimao")
            jo.putOpt("from", "zhaocaimao")
            jo.putOpt("version", "2.0")
            jo.putOpt("page", if (page == null) "" else page)
            jo.putOpt("type", type)
            jo.putOpt("value", "appnotice")
            jo.putOpt("source", FortuneCatUbcPageStackManager.getPrev())
            ext?.let {
                jo.put("ext", ext)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Only a type equal to "clk" selects 2533; any other type, null included, selects 2532.
        getUbcManager()?.onEvent(if ("clk" == type) "2533" else "2532", jo.toString())
    }

    /**
     * Sends under the caller's id with appname, version "2.0" and the page-stack source. ext is
     * added only when non-empty.
     */
    fun ubcLiveCardMaster(
        id: String,
        page: String,
        type: String?,
        value: String,
        ext: String? = null
    ) {
        val jo = JSONObject()
        try {
            jo.putOpt("appname", "zhaocaimao")
            jo.putOpt("version", "2.0")
            jo.putOpt("from", "zhaocaimao")
            jo.putOpt("page", page)
            jo.putOpt("type", type)
            jo.putOpt("value", value)
            jo.putOpt("source", FortuneCatUbcPageStackManager.getPrev())
            ext?.let {
                if (it.length > 0) {
                    jo.put("ext", ext)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        getUbcManager()?.onEvent(id, jo.toString())
    }

    /**
     * Always a click under 2533 on page "mine". The source is taken from the page stack, and a
     * null value is omitted.
     */
    fun ubcEventClkMine(source: String?, value: String?) {
        val jo = JSONObject()
        try {
            jo.putOpt("page", "mine")
            jo.putOpt("from", "zhaocaimao")
            jo.putOpt("type", "clk")
            jo.putOpt("source", FortuneCatUbcPageStackManager.getPrev())
            jo.putOpt("appname", "zhaocaimao")
            jo.putOpt("version", "2.0")
            jo.putOpt("value", value)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        getUbcManager()?.onEvent("2533", jo.toString())
    }

    /**
     * Identifier-card event on "appraisaltab". identifierId and liveStatus become top-level keys
     * and are left out when null. It sends under 2533 for "clk" and 2532 otherwise.
     */
    fun ubcEventIdentifier(
        type: String?,
        source: String?,
        identifierId: String?,
        liveStatus: String?
    ) {
        val jo = JSONObject()
        try {
            jo.putOpt("page", "appraisaltab")
            jo.putOpt("type", type)
            jo.putOpt("from", "zhaocaimao")
            jo.putOpt("source", FortuneCatUbcPageStackManager.getPrev())
            jo.putOpt("appname", "zhaocaimao")
            jo.putOpt("version", "2.0")
            jo.putOpt("value", "identifiercard")
            jo.putOpt("identifierid", identifierId)
            jo.putOpt("livestatus", liveStatus)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        getUbcManager()?.onEvent(if ("clk" == type) "2533" else "2532", jo.toString())
    }

    /**
     * Same as ubcEventIdentifier but on page "appraisalerlist", with "livetype" in place of
     * "livestatus".
     */
    fun ubcEventIdentifierList(
        type: String?,
        source: String?,
        identifierId: String?,
        liveType: String?
    ) {
        val jo = JSONObject()
        try {
            jo.putOpt("page", "appraisalerlist")
            jo.putOpt("from", "zhaocaimao")
            jo.putOpt("type", type)
            jo.putOpt("source", FortuneCatUbcPageStackManager.getPrev())
            jo.putOpt("appname", "zhaocaimao")
            jo.putOpt("version", "2.0")
            jo.putOpt("value", "identifiercard")
            jo.putOpt("identifierid", identifierId)
            jo.putOpt("livetype", liveType)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        getUbcManager()?.onEvent(if ("clk" == type) "2533" else "2532", jo.toString())
    }

    /**
     * A null page, type or value becomes "", so those keys are always present. A non-empty
     * contentId is wrapped in a nested ext object. A null or empty contentId means no ext.
     */
    fun ubcEventFeedList(type: String?, page: String?, source: String?, value: String?, contentId: String?) {
        val jo = JSONObject()
        try {
            jo.putOpt("page", if (page == null) "" else page)
            jo.putOpt("type", if (type == null) "" else type)
            jo.putOpt("source", FortuneCatUbcPageStackManager.getPrev())
            jo.putOpt("appname", "zhaocaimao")
            jo.putOpt("version", "2.0")
            jo.putOpt("from", "zhaocaimao")
            jo.putOpt("value", if (value == null) "" else value)
            contentId?.let {
                if (it.isNotEmpty()) {
                    val extJ = JSONObject()
                    // search pages report the id as a live id
                    if (page != "contentsearchpage" && page != "goodssearchpage") {
                        // Example: page "discover" with contentId "42" gives ext
                        // {"contentid":"42"}, while page "goodssearchpage" gives {"liveid":"42"}.
                        extJ.put("contentid", it)
                    } else {
                        extJ.put("liveid", it)
                    }
                    jo.put("ext", extJ)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        getUbcManager()?.onEvent(if ("clk" == type) "2533" else "2532", jo.toString())
    }

    /**
     * Fixed click on the discover search bar under 2666, with value "query".
     */
    fun ubcEventHomeSearchBar() {
        val jo = JSONObject()
        try {
            jo.putOpt("from", "zhaocaimao")
            jo.putOpt("version", "2.0")
            jo.putOpt("page", "discover")
            jo.putOpt("type", "clk")
            jo.putOpt("source", FortuneCatUbcPageStackManager.getPrev())
            jo.putOpt("value", "query")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        getUbcManager()?.onEvent("2666", jo.toString())
    }

    /**
     * Click on "appraisaltab" with the caller's value, always under 2533.
     */
    fun ubcEventAppraisalTab(value: String?) {
        val jo = JSONObject()
        try {
            jo.putOpt("page", "appraisaltab")
            jo.putOpt("type", "clk")
            jo.putOpt("from", "zhaocaimao")
            jo.putOpt("source", FortuneCatUbcPageStackManager.getPrev())
            jo.putOpt("appname", "zhaocaimao")
            jo.putOpt("version", "2.0")
            jo.putOpt("value", value)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        getUbcManager()?.onEvent("2533", jo.toString())
    }

    /**
     * Slide event under 2303. step and page are written exactly as given.
     */
    fun ubcImmersiveStep(step: String, page: String) {
        val jo = JSONObject()
        try {
            jo.putOpt("type", "slide")
            jo.putOpt("step", step)
            jo.putOpt("page", page)
            jo.putOpt("from", "zhaocaimao")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        getUbcManager()?.onEvent("2303", jo.toString())
    }

    /**
     * Maps contentType to an immersive-view label for four types. A null entity or any other type
     * returns "".
     */
    fun switchImmersiveContentType(entity: CardEntity?): String {
        var type = ""
        when (entity?.contentType) {
            CARD_TYPE_VIDEO_SHORT -> type = "video"
            CARD_TYPE_VIDEO_SMALL -> type = "svideo"
            CARD_TYPE_IDENTIFY_ARTICLE -> type = "appraisalpic"
            CARD_TYPE_IDENTIFY_VIDEO -> type = "appraisalvideo"
        }
        return type
    }

    /**
     * Returns one of two card labels for the two identify types and "" otherwise. The result is
     * never null despite the String? return type.
     */
    fun switchIdentifyCard(entity: CardEntity?): String? {
        var name = ""
        when (entity?.contentType) {
            CARD_TYPE_IDENTIFY_ARTICLE -> name = "appraisalpcard"
            CARD_TYPE_IDENTIFY_VIDEO -> name = "appraisalvcard"
        }
        return name
    }

    /**
     * Same two identify types as switchIdentifyCard, mapped to page labels instead. Unmatched
     * types return "".
     */
    fun switchIdentifyPage(entity: CardEntity?): String? {
        var name = ""
        when (entity?.contentType) {
            CARD_TYPE_IDENTIFY_ARTICLE -> name = "appraisalpic"
            CARD_TYPE_IDENTIFY_VIDEO -> name = "appraisalvideo"
        }
        return name
    }

    /**
     * Card label by contentType. For CARD_TYPE_LIVE the label depends on liveStatus, which is read
     * only if the entity is a LiveCardEntity. A live-typed entity of another class, an unknown
     * status, or any unmatched type yields "".
     */
    fun switchContentType(entity: CardEntity?): String {
        var name = ""
        when (entity?.contentType) {
            CARD_TYPE_ARTICLE_LONG -> name = "articlecard"
            CARD_TYPE_VIDEO_SHORT -> name = "videocard"
            CARD_TYPE_ARTICLE_SHORT -> name = "sarticlecard"
            CARD_TYPE_VIDEO_SMALL -> name = "svideocard"
            CARD_TYPE_IDENTIFY_ARTICLE -> name = "appraisalpcard"
            CARD_TYPE_IDENTIFY_VIDEO -> name = "appraisalvcard"
            CARD_TYPE_TOPIC -> name = "topiccard"
            CARD_TYPE_LIVE -> {
                // The safe cast gives null for other classes. null matches no branch, so name
                // stays "".
                when ((entity as? LiveCardEntity)?.liveStatus) {
                    LIVE_STATUS_TRAILER -> name = "livetrailercard"
                    LIVE_STATUS_ING -> name = "livecard"
                    LIVE_STATUS_REPLAY -> name = "playbackcard"
                }
            }

        }
        return name
    }

    /**
     * Page label from a raw content type. Unlike the CardEntity overload it has no live branch, so
     * CARD_TYPE_LIVE and null both return "".
     */
    fun switchContentPage(contentType: Int?): String {
        var name = ""
        when (contentType) {
            CARD_TYPE_ARTICLE_LONG -> name = "article"
            CARD_TYPE_VIDEO_SHORT -> name = "video"
            CARD_TYPE_ARTICLE_SHORT -> name = "sarticle"
            CARD_TYPE_VIDEO_SMALL -> name = "svideo"
            CARD_TYPE_IDENTIFY_ARTICLE -> name = "appraisalpic"
            CARD_TYPE_IDENTIFY_VIDEO -> name = "appraisalvideo"
            CARD_TYPE_TOPIC -> name = "topicpage"
        }
        return name
    }

    /**
     * Same mapping as the Int overload plus the live statuses, which again require a
     * LiveCardEntity.
     */
    fun switchContentPage(entity: CardEntity?): String {
        var name = ""
        when (entity?.contentType) {
            CARD_TYPE_ARTICLE_LONG -> name = "article"
            CARD_TYPE_VIDEO_SHORT -> name = "video"
            CARD_TYPE_ARTICLE_SHORT -> name = "sarticle"
            CARD_TYPE_VIDEO_SMALL -> name = "svideo"
            CARD_TYPE_IDENTIFY_ARTICLE -> name = "appraisalpic"
            CARD_TYPE_IDENTIFY_VIDEO -> name = "appraisalvideo"
            CARD_TYPE_TOPIC -> name = "topicpage"
            CARD_TYPE_LIVE -> {
                when ((entity as? LiveCardEntity)?.liveStatus) {
                    // Live page labels differ from switchContentType's card labels for the same
                    // status. For example, LIVE_STATUS_ING gives "livepage" here and "livecard"
                    // there.
                    LIVE_STATUS_TRAILER -> name = "livenotice"
                    LIVE_STATUS_ING -> name = "livepage"
                    LIVE_STATUS_REPLAY -> name = "liveplayback"
                }
            }
        }
        return name
    }


    /**
     * Push event under the caller's id with a fixed source of "other". pushType is added only when
     * non-empty, and ext only when non-empty, as a string.
     */
    fun ubcOrderStatus(id: String, pushType: String, ext: String? = null) {
        val jo = JSONObject()
        try {
            jo.putOpt("type", "push")
            jo.putOpt("from", "zhaocaimao")
            jo.putOpt("source", "other")
            if (!TextUtils.isEmpty(pushType)) {
                jo.putOpt("pushtype", pushType)
            }
            ext?.let {
                if (it.length > 0) {
                    jo.put("ext", ext)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        getUbcManager()?.onEvent(id, jo.toString())
    }

    /**
     * Buy-button click on "orderdetail" under 2447. ext is added only when non-empty.
     */
    fun ubcOrderSubmitClick(ext: String?) {
        val jo = JSONObject()
        try {
            jo.putOpt("source", "other")
            jo.putOpt("page", "orderdetail")
            jo.putOpt("from", "zhaocaimao")
            jo.putOpt("type", "clk")
            jo.putOpt("value", "buybtn")
            ext?.let {
                if (it.length > 0) {
                    jo.put("ext", ext)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        getUbcManager()?.onEvent("2447", jo.toString())
    }

    /**
     * Returns the object instead of sending it: the user's userID under "buid" plus from, for
     * callers to embed elsewhere.
     */
    fun toKOLInteractionUBCExt(userEntity: UserEntity): JSONObject {
        val jo = JSONObject()
        try {
            jo.put("buid", userEntity.userID)
            jo.putOpt("from", "zhaocaimao")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return jo
    }

    /**
     * Same shape as toKOLInteractionUBCExt, with the buid string given directly.
     */
    fun toKOLOneKeyFollowUBCExt(buidList: String): JSONObject {
        val jo = JSONObject()
        try {
            jo.put("buid", buidList)
            jo.putOpt("from", "zhaocaimao")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return jo
    }

    /**
     * Uses put rather than putOpt. A null type leaves no type key, because a fresh object has
     * nothing to remove. A null source or value becomes "". The try wraps onEvent too and catches
     * Throwable, so any failure while sending is printed instead of thrown.
     */
    fun kolClickEvent(
        eventId: String, page: String, type: String? = "clk",
        value: String? = null, ext: String? = null,
        source: String? = null, from: String = "zhaocaimao"
    ) {
        try {
            val jo = JSONObject()
            jo.put("page", page)
            jo.put("type", type)
            jo.put("source", source ?: "")
            jo.put("version", "2.0")
            jo.put("from", from)
            jo.put("value", value ?: "")
            // An empty ext string is still added here; only null is skipped.
            if (ext != null) {
                jo.put("ext", ext)
            }
            getUbcManager()?.onEvent(eventId, jo.toString())
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Like kolClickEvent but with no source key. version "2.0" appears only when version2 is true,
     * and a null value becomes "".
     */
    fun clickEvent(
        eventId: String, page: String, type: String? = "clk",
        value: String? = null,
        ext: String? = null, from: String = "zhaocaimao", version2: Boolean = false
    ) {
        try {
            val jo = JSONObject()
            jo.put("page", page)
            jo.put("type", type)
            jo.put("from", from)
            jo.put("value", value ?: "")
            if (version2) {
                jo.put("version", "2.0")
            }
            if (ext != null) {
                jo.put("ext", ext)
            }
            getUbcManager()?.onEvent(eventId, jo.toString())
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * from has a default but comes before the required type. Callers that omit from must therefore
     * pass type, page and the later arguments by name. A null value becomes "".
     */
    fun evaluationClickEvent(
        eventId: String, from: String = "zhaocaimao", type: String,
        value: String? = null, page: String, ext: String? = null
    ) {
        try {
            val jo = JSONObject()
            jo.putOpt("from", from)
            jo.putOpt("version", "2.0")
            jo.putOpt("type", type)
            jo.putOpt("from", from)
            jo.putOpt("value", value ?: "")
            jo.putOpt("page", page)
            if (ext != null) {
                jo.put("ext", ext)
            }
            getUbcManager()?.onEvent(eventId, jo.toString())
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * A non-null dialogType is nested as ext {"appraisal": dialogType}; otherwise there is no ext.
     * A null source or value becomes "", and Throwable is caught around the send as well.
     */
    fun guideOpenPushEvent(
        eventId: String, page: String, type: String? = "clk",
        value: String? = null, source: String? = null, dialogType: String? = null, from: String = "zhaocaimao"
    ) {
        try {
            val jo = JSONObject()
            jo.put("from", from)
            jo.put("version", "2.0")
            jo.put("type", type)
            jo.put("page", page)
            jo.put("value", value ?: "")
            jo.put("source", source ?: "")
            if (dialogType != null) {
                val extJ = JSONObject()
                extJ.put("appraisal", dialogType)
                jo.put("ext", extJ)
            }

            getUbcManager()?.onEvent(eventId, jo.toString())
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Click under 2533 using the caller's source, not the page stack. Null arguments become "", so
     * every key is present.
     */
    fun ubcContentClk(page: String?, source: String?, value: String?) {
        val jo = JSONObject()
        try {
            jo.putOpt("from", "zhaocaimao")
            jo.putOpt("page", if (page == null) "" else page)
            jo.putOpt("type", "clk")
            jo.putOpt("value", if (value == null) "" else value)
            jo.putOpt("source", if (source == null) "" else source)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        getUbcManager()?.onEvent("2533", jo.toString())
    }

    /**
     * Routed like ubcInnerNotice: "clk" goes to 2533 and anything else to 2532. ext, when
     * non-null, is added as a string even if empty.
     */
    fun ubcContentEvent(page: String?, type: String?, value: String?, ext: String?) {
        val jo = JSONObject()
        try {
            jo.putOpt("appname", "zhaocaimao")
            jo.putOpt("from", "zhaocaimao")
            jo.putOpt("version", "2.0")
            jo.putOpt("page", if (page == null) "" else page)
            jo.putOpt("type", if (type == null) "" else type)
            jo.putOpt("value", if (value == null) "" else value)
            jo.putOpt("source", FortuneCatUbcPageStackManager.getPrev())
            ext?.let {
                jo.put("ext", ext)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        getUbcManager()?.onEvent(if ("clk" == type) "2533" else "2532", jo.toString())
    }

    /**
     * Unlike ubcContentEvent, ext is always present: null becomes "", so the key exists even with
     * nothing to report.
     */
    fun ubcFeedList(type: String?, page: String?, value: String?, ext: String?) {
        val jo = JSONObject()
        try {
            jo.putOpt("appname", "zhaocaimao")
            jo.putOpt("from", "zhaocaimao")
            jo.putOpt("version", "2.0")
            jo.putOpt("page", if (page == null) "" else page)
            jo.putOpt("type", if (type == null) "" else type)
            jo.putOpt("value", if (value == null) "" else value)
            jo.putOpt("source", FortuneCatUbcPageStackManager.getPrev())
            jo.put("ext", if (ext == null) "" else ext)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        getUbcManager()?.onEvent(if ("clk" == type) "2533" else "2532", jo.toString())
    }

    /**
     * Same shape as ubcContentEvent but routed to 13167 for "clk" and 13166 otherwise.
     */
    fun ubcFocusLiveList(page: String?, type: String?, value: String?, ext: String?) {
        val jo = JSONObject()
        try {
            jo.putOpt("appname", "zhaocaimao")
            jo.putOpt("from", "zhaocaimao")
            jo.putOpt("version", "2.0")
            jo.putOpt("page", if (page == null) "" else page)
            jo.putOpt("type", if (type == null) "" else type)
            jo.putOpt("value", if (value == null) "" else value)
            jo.putOpt("source", FortuneCatUbcPageStackManager.getPrev())
            ext?.let {
                jo.put("ext", ext)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        getUbcManager()?.onEvent(if ("clk" == type) "13167" else "13166", jo.toString())
    }

    /**
     * Always a click under the caller's id. A null page is omitted.
     */
    fun ubcInteraction(eventId: String, page: String? = null, value: String? = null, contentId: String? = null) {
        val jo = JSONObject()
        try {
            jo.putOpt("appname", "zhaocaimao")
            jo.putOpt("from", "zhaocaimao")
            jo.putOpt("version", "2.0")
            jo.putOpt("page", page)
            jo.putOpt("type", "clk")
            jo.putOpt("value", if (value == null) "" else value)
            jo.putOpt("source", FortuneCatUbcPageStackManager.getPrev())
            // ext is always a nested object whose contentid is "" when none is given.
            val extJ = JSONObject()
            extJ.put("contentid", if (contentId == null) "" else contentId)
            jo.put("ext", extJ)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        getUbcManager()?.onEvent(eventId, jo.toString())
    }

    /**
     * Minimal view event: only type, from and, when non-empty, a string ext.
     */
    fun ubcImageLoadDisplay(id: String, ext: String? = null) {
        val jo = JSONObject()
        try {
            jo.putOpt("type", "view")
            jo.putOpt("from", "zhaocaimao")
            ext?.let {
                if (it.length > 0) {
                    jo.put("ext", ext)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        getUbcManager()?.onEvent(id, jo.toString())
    }

    /**
     * value chooses the id: "follow" maps to 3289 and "followcancel" to 3290.
     */
    fun ubcInteractionForFollow(page: String, value: String, contentId: String? = null, buid: String? = null) {
        var eventId = when (value) {
            "follow" -> "3289"
            "followcancel" -> "3290"
            else -> ""
        }
        // Any other value returns before anything is built or sent.
        if (eventId.isEmpty()) {
            return
        }
        var jo = JSONObject()
        try {
            jo.putOpt("appname", "zhaocaimao")
            jo.putOpt("version", "2.0")
            jo.putOpt("from", "zhaocaimao")
            jo.putOpt("page", page)
            jo.putOpt("type", "clk")
            jo.putOpt("value", value)
            jo.putOpt("source", FortuneCatUbcPageStackManager.getPrev())
            // ext always carries both contentid and buid, each "" when null.
            val extJO = JSONObject()
            extJO.put("contentid", if (contentId == null) "" else contentId)
            extJO.put("buid", if (buid == null) "" else buid)
            jo.put("ext", extJO)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        getUbcManager()?.onEvent(eventId, jo.toString())
    }

    /**
     * An empty value returns without sending. If value comes from switchShareType, an unmapped
     * view id yields "" and so nothing is sent. Otherwise the event goes to 3295, and ext always
     * has contentid ("" when null) plus skuid only when given.
     */
    fun ubcInteractionForShare(page: String?, value: String, contentId: String? = null, skuId: String? = null) {
        if (value.isEmpty()) {
            return
        }
        val jo = JSONObject()
        try {
            jo.putOpt("appname", "zhaocaimao")
            jo.putOpt("version", "2.0")
            jo.putOpt("from", "zhaocaimao")
            jo.putOpt("page", page)
            jo.putOpt("type", "clk")
            jo.putOpt("value", value)
            jo.putOpt("source", FortuneCatUbcPageStackManager.getPrev())
            val extJO = JSONObject()
            extJO.put("contentid", if (contentId == null) "" else contentId)
            if (skuId != null) {
                extJO.put("skuid", skuId)
            }
            jo.put("ext", extJO)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        getUbcManager()?.onEvent("3295", jo.toString())
    }

    /**
     * Page "identifiercenter", sent under 2771 for "clk" and 2769 otherwise. A non-empty contentId
     * goes into a nested ext. A null type or value is omitted.
     */
    fun ubcIdentifierCenter(type: String?, value: String? = null, contentId: String? = null) {
        val jo = JSONObject()
        try {
            jo.putOpt("appname", "zhaocaimao")
            jo.putOpt("version", "2.0")
            jo.putOpt("page", "identifiercenter")
            jo.putOpt("type", type)
            jo.putOpt("value", value)
            jo.putOpt("from", "zhaocaimao")
            jo.putOpt("source", FortuneCatUbcPageStackManager.getPrev())
            contentId?.let {
                if (it.isNotEmpty()) {
                    val extJ = JSONObject()
                    extJ.put("contentid", it)
                    jo.put("ext", extJ)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        getUbcManager()?.onEvent(if ("clk" == type) "2771" else "2769", jo.toString())
    }

    /**
     * Always a click under the caller's id. A non-empty liveStatus is nested as ext {"livestatus":
     * ...}.
     */
    fun ubcIdentifierDetail(eventId: String, page: String, value: String? = null, liveStatus: String? = null) {
        val jo = JSONObject()
        try {
            jo.putOpt("appname", "zhaocaimao")
            jo.putOpt("version", "2.0")
            jo.putOpt("from", "zhaocaimao")
            jo.putOpt("page", page)
            jo.putOpt("type", "clk")
            jo.putOpt("value", value ?: "")
            jo.putOpt("source", FortuneCatUbcPageStackManager.getPrev())
            liveStatus?.let {
                if (it.isNotEmpty()) {
                    val extJ = JSONObject()
                    extJ.put("livestatus", it)
                    jo.put("ext", extJ)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        getUbcManager()?.onEvent(eventId, jo.toString())
    }

    /**
     * No source or appname is set here.
     */
    fun ubcIdentifyReport(eventId: String, page: String, type: String? = null,
                          value: String? = null,
                          contentId: String? = null, objectState: String? = null) {
        val jo = JSONObject()
        try {
            jo.putOpt("version", "2.0")
            jo.putOpt("from", "zhaocaimao")
            jo.putOpt("page", page)
            jo.putOpt("type", type)
            jo.putOpt("value", value ?: "")
            // ext is built when either value is non-empty, and then each non-null one is added,
            // even if empty. Example: contentId "" with objectState "done" gives
            // {"contentid":"","objectstate":"done"}. Both null or both empty gives no ext.
            if (contentId?.isNotEmpty() == true || objectState?.isNotEmpty() == true) {
                val extJ = JSONObject()
                contentId?.let {
                    extJ.put("contentid", it)
                }
                objectState?.let {
                    extJ.put("objectstate", it)
                }
                jo.put("ext", extJ)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        getUbcManager()?.onEvent(eventId, jo.toString())
    }

    /**
     * The caller supplies id, type and value; the source comes from the page stack.
     */
    fun ubcInteractionForSearch(eventId: String, page: String, type: String, value: String,
                                queryName: String? = null,
                                querySource: Int? = null) {
        val jo = JSONObject()
        try {
            jo.putOpt("appname", "zhaocaimao")
            jo.putOpt("version", "2.0")
            jo.putOpt("from", "zhaocaimao")
            jo.putOpt("page", page)
            jo.putOpt("type", type)
            jo.putOpt("value", value)
            jo.putOpt("source", FortuneCatUbcPageStackManager.getPrev())
            // Example: queryName "" with querySource 2 still builds ext, giving
            // {"queryname":"","querysource":2}. queryName null with querySource null gives no ext.
            if (queryName?.isNotEmpty() == true || querySource != null) {
                val extJ = JSONObject()
                queryName?.let {
                    extJ.put("queryname", it)
                }
                querySource?.let {
                    // querySource is stored as a JSON number, not a string.
                    extJ.put("querysource", it.toInt())
                }
                jo.put("ext", extJ)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        getUbcManager()?.onEvent(eventId, jo.toString())
    }

    /**
     * Click under 1259 that uses the caller's source rather than the page stack. Null arguments
     * are omitted.
     */
    fun ubcEventClk(page: String?, source: String?, value: String?) {
        val jo = JSONObject()
        try {
            jo.putOpt("page", page)
            jo.putOpt("from", "zhaocaimao")
            jo.putOpt("type", "clk")
            jo.putOpt("source", source)
            jo.putOpt("value", value)
            jo.putOpt("from", "zhaocaimao")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        getUbcManager()?.onEvent("1259", jo.toString())
    }

    /**
     * Click under 2533 with no page or source key.
     */
    fun publishDraftDialogClickUbcEvent(value: String) {
        val jo = JSONObject()
        try {
            jo.putOpt("appname", "zhaocaimao")
            jo.putOpt("from", "zhaocaimao")
            jo.putOpt("version", "2.0")
            jo.putOpt("type", "clk")
            jo.putOpt("value", value)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        getUbcManager()?.onEvent("2533", jo.toString())
    }

    /**
     * Click on "cropimage" under 2533. A non-null size is nested as ext {"optionalsize": size}.
     */
    fun publishDynamicImageChangeUbcEvent(value: String, size: String?) {
        val jo = JSONObject()
        try {
            jo.putOpt("appname", "zhaocaimao")
            jo.putOpt("from", "zhaocaimao")
            jo.putOpt("version", "2.0")
            jo.putOpt("page", "cropimage")
            jo.putOpt("type", "clk")
            jo.putOpt("value", value)
            if (null != size) {
                val extJ = JSONObject()
                extJ.put("optionalsize", size)
                jo.put("ext", extJ)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        getUbcManager()?.onEvent("2533", jo.toString())
    }

    /**
     * Maps a share-menu view id to the label used in share events. Any other id gives "", which
     * ubcInteractionForShare treats as nothing to send.
     */
    fun switchShareType(shareType: Int): String {
        return when (shareType) {
            R.id.id_share_wechat_session -> "wechatsharebtn"
            R.id.id_share_wechat_timeline -> "friendsharebtn"
            R.id.id_share_qq -> "qqfriendsharebtn"
            R.id.id_share_qzone -> "qqzonesharebtn"
            R.id.id_share_weibo -> "weibosharebtn"
            R.id.id_menu_copy_url -> "copysharebtn"
            R.id.id_share_infoflow -> "ruliusharebtn"
            else -> ""
        }
    }

    /**
     * Page-view event under 2535. Its source is read with FortuneCatUbcPageStackManager.peek(),
     * unlike the getPrev() used elsewhere.
     */
    fun ubcEventPvPage(page: String?, skuId: String? = null) {
        val jo = JSONObject()
        try {
            jo.putOpt("page", page)
            jo.putOpt("type", "view")
            // peek() is read before add(page) below, so the page being reported is not yet
            // registered when its own source is taken.
            jo.putOpt("source", FortuneCatUbcPageStackManager.peek())
            jo.putOpt("appname", "zhaocaimao")
            jo.putOpt("version", "2.0")
            jo.putOpt("value", "page")
            jo.putOpt("from", "zhaocaimao")
            skuId?.let {
                if (it.isNotEmpty()) {
                    val extJ = JSONObject()
                    extJ.put("skuid", it)
                    jo.put("ext", extJ)
                }
            }
            // add runs inside the try. A JSONException thrown earlier skips registering the page,
            // yet the event is still sent.
            FortuneCatUbcPageStackManager.add(page)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        getUbcManager()?.onEvent("2535", jo.toString())
    }

    /**
     * Goods-card event on "malldiscover", sent under 2533 for "clk" and 2532 otherwise.
     */
    fun ubcEventGoodsCard(type: String?, source: String?, skuId: String?, couponid: String?, cou_type: String?, cateTab: String? = null) {
        val jo = JSONObject()
        try {
            jo.putOpt("page", "malldiscover")
            jo.putOpt("type", type)
            jo.putOpt("source", FortuneCatUbcPageStackManager.getPrev())
            jo.putOpt("appname", "zhaocaimao")
            jo.putOpt("from", "zhaocaimao")
            jo.putOpt("version", "2.0")
            jo.putOpt("value", "goodscard")
            // ext is always a nested object with all four keys, each "" when null.
            val eJO = JSONObject()
            eJO.putOpt("skuid", if (skuId == null) "" else skuId)
            eJO.putOpt("couponid", if (couponid == null) "" else couponid)
            eJO.putOpt("cou_type", if (cou_type == null) "" else cou_type)
            eJO.putOpt("catetab", if (cateTab == null) "" else cateTab)
            jo.put("ext", eJO)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        getUbcManager()?.onEvent(if ("clk" == type) "2533" else "2532", jo.toString())
    }

    /**
     * Click on a discover recommend card under 2664, with grassId as the top-level recommend_id.
     */
    fun ubcEventHomeGrassCard(grassId: String?) {
        val jo = JSONObject()
        try {
            jo.putOpt("from", "zhaocaimao")
            jo.putOpt("version", "2.0")
            jo.putOpt("page", "discover")
            jo.putOpt("type", "clk")
            jo.putOpt("source", FortuneCatUbcPageStackManager.getPrev())
            jo.putOpt("value", "recommendcard")
            jo.putOpt("recommend_id", grassId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        getUbcManager()?.onEvent("2664", jo.toString())
    }

    /**
     * Click on a discover topic card under 2665, with topicId top-level.
     */
    fun ubcEventHomeTopicCard(topicId: String?) {
        val jo = JSONObject()
        try {
            jo.putOpt("from", "zhaocaimao")
            jo.putOpt("version", "2.0")
            jo.putOpt("page", "discover")
            jo.putOpt("type", "clk")
            jo.putOpt("source", FortuneCatUbcPageStackManager.getPrev())
            jo.putOpt("value", "topiccard")
            jo.putOpt("topicid", topicId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        getUbcManager()?.onEvent("2665", jo.toString())
    }

    /**
     * Click on a category tab, always under 2533. cateId is written top-level as cate_id and
     * omitted when null. The source is taken from the page stack.
     */
    fun ubcEventClkGoodsTabCate(page: String?, source: String?, cateId: String?) {
        val jo = JSONObject()
        try {
            jo.putOpt("page", page)
            jo.putOpt("type", "clk")
            jo.putOpt("from", "zhaocaimao")
            jo.putOpt("source", FortuneCatUbcPageStackManager.getPrev())
            jo.putOpt("appname", "zhaocaimao")
            jo.putOpt("version", "2.0")
            jo.putOpt("value", "catetab")
            jo.putOpt("cate_id", cateId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        getUbcManager()?.onEvent("2533", jo.toString())
    }

    /**
     * bannerId is written under the key "title" and bannerNum under "bannernum". It sends under
     * 2533 for "clk" and 2532 otherwise.
     */
    fun ubcEventBanner(
            type: String?,
            page: String?,
            source: String?,
            value: String?,
            bannerId: String?,
            bannerNum: String?
    ) {
        val jo = JSONObject()
        try {
            jo.putOpt("page", page)
            jo.putOpt("type", type)
            jo.putOpt("source", FortuneCatUbcPageStackManager.getPrev())
            jo.putOpt("value", value)
            jo.putOpt("appname", "zhaocaimao")
            jo.putOpt("version", "2.0")
            jo.putOpt("title", bannerId)
            jo.putOpt("bannernum", bannerNum)
            jo.putOpt("from", "zhaocaimao")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        getUbcManager()?.onEvent(if ("clk" == type) "2533" else "2532", jo.toString())
    }

    /**
     * Topic-tab event on "discover" under the caller's id. topicId, rank and form are top-level
     * and dropped when null.
     */
    fun ubcEventHomeTopicTab(eventId: String, type: String?, topicId: String?,
                             rank: String?, form: String?) {
        val jo = JSONObject()
        try {
            jo.putOpt("from", "zhaocaimao")
            jo.putOpt("version", "2.0")
            jo.putOpt("page", "discover")
            jo.putOpt("type", type)
            jo.putOpt("source", FortuneCatUbcPageStackManager.getPrev())
            jo.putOpt("value", "topictab")
            jo.putOpt("topicid", topicId)
            jo.putOpt("rank", rank)
            jo.putOpt("form", form)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        getUbcManager()?.onEvent(eventId, jo.toString())
    }

    /**
     * Video view on "goodsdetail" under 3871. skuId, when non-null, is the only ext key.
     */
    fun goodsDetailVideoShowUbcEvent(skuId: String?, value: String) {
        val jo = JSONObject()
        try {
            jo.putOpt("appname", "zhaocaimao")
            jo.putOpt("from", "zhaocaimao")
            jo.putOpt("version", "2.0")
            jo.putOpt("type", "videoview")
            jo.putOpt("value", value)
            jo.putOpt("page", "goodsdetail")
            skuId?.let {
                val extJ = JSONObject()
                extJ.put("skuid", it)
                jo.put("ext", extJ)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        getUbcManager()?.onEvent("3871", jo.toString())
    }

    /**
     * Same as the view event but with type videoplay, under 3873.
     */
    fun goodsDetailVideoPlayCountUbcEvent(skuId: String?, value: String) {
        val jo = JSONObject()
        try {
            jo.putOpt("appname", "zhaocaimao")
            jo.putOpt("from", "zhaocaimao")
            jo.putOpt("version", "2.0")
            jo.putOpt("type", "videoplay")
            jo.putOpt("page", "goodsdetail")
            jo.putOpt("value", value)
            skuId?.let {
                val extJ = JSONObject()
                extJ.put("skuid", it)
                jo.put("ext", extJ)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        getUbcManager()?.onEvent("3873", jo.toString())
    }

    /**
     * Both durations live only inside ext, and ext exists only when skuId is non-null. A null
     * skuId therefore sends the event under 3874 without any duration.
     */
    fun goodsDetailVideoPlayTimeUbcEvent(skuId: String?, value: String, playDuration: String,
                                         videoDuration: String) {
        val jo = JSONObject()
        try {
            jo.putOpt("appname", "zhaocaimao")
            jo.putOpt("from", "zhaocaimao")
            jo.putOpt("version", "2.0")
            jo.putOpt("type", "videoduration")
            jo.putOpt("page", "goodsdetail")
            jo.putOpt("value", value)
            skuId?.let {
                val extJ = JSONObject()
                extJ.put("skuid", it)
                extJ.put("playduration", playDuration)
                extJ.put("videoduration", videoDuration)
                jo.put("ext", extJ)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        getUbcManager()?.onEvent("3874", jo.toString())
    }

    /**
     * Theme-card event on "malldiscover" under the caller's id, with value "specific".
     */
    fun goodsHomeThemeCardUbcEvent(eventId: String, type: String,
                                   extType: String?, cardId: String?) {
        val jo = JSONObject()
        try {
            jo.putOpt("from", "zhaocaimao")
            jo.putOpt("version", "2.0")
            jo.putOpt("page", "malldiscover")
            jo.putOpt("type", type)
            jo.putOpt("value", "specific")
            // ext, holding extType under "type" and cardId under "speid" ("" when null), is added
            // only when extType is non-null. A cardId without an extType is not reported.
            if (null != extType) {
                val extJ = JSONObject()
                extJ.put("type", extType)
                extJ.put("speid", if (cardId == null) "" else cardId)
                jo.put("ext", extJ)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        getUbcManager()?.onEvent(eventId, jo.toString())
    }

    /**
     * Page "catelist" with the caller's id, type and value; no source or appname.
     */
    fun goodsHomeCateUbcEvent(eventId: String, type: String,
                              value: String) {
        val jo = JSONObject()
        try {
            jo.putOpt("from", "zhaocaimao")
            jo.putOpt("version", "2.0")
            jo.putOpt("page", "catelist")
            jo.putOpt("type", type)
            jo.putOpt("value", value)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        getUbcManager()?.onEvent(eventId, jo.toString())
    }

    /**
     * Counterpart of goodsHomeCateUbcEvent for page "malldiscover".
     */
    fun goodsHomeUbcEvent(eventId: String, type: String, value: String) {
        val jo = JSONObject()
        try {
            jo.putOpt("from", "zhaocaimao")
            jo.putOpt("version", "2.0")
            jo.putOpt("page", "malldiscover")
            jo.putOpt("type", type)
            jo.putOpt("value", value)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        getUbcManager()?.onEvent(eventId, jo.toString())
    }

    /**
     * A null page, value or source becomes "", so all keys are present. The source is the
     * caller's, not the page stack's.
     */
    fun ubcPermissionEvent(eventId: String, page: String? = null, type: String,
                           value: String? = null, source: String? = null) {
        val jo = JSONObject()
        try {
            jo.putOpt("version", "2.0")
            jo.putOpt("from", "zhaocaimao")
            jo.putOpt("page", if (page == null) "" else page)
            jo.putOpt("type", type)
            jo.putOpt("value", if (value == null) "" else value)
            jo.putOpt("source", if (source == null) "" else source)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        getUbcManager()?.onEvent(eventId, jo.toString())
    }
}

/**
 * 300 milliseconds, the same delay sendAppStartUp passes to Timer.schedule.
 */
const val APP_START_DELAY = 300L
