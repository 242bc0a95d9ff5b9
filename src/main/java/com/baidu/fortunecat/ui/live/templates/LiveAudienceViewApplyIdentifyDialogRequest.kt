/*
 * Builds the request body for an identify application and sends it through the audience live room.
 * The success and failure handlers share this instance and the caller's completion callback.
 */
package com.baidu.fortunecat.ui.live.templates

import org.json.JSONObject

class LiveAudienceViewApplyIdentifyDialogRequest(val view: LiveAudienceView): Function4<String,Int,Int,() -> Unit,Unit> {
    override fun invoke(url: String, width: Int, height: Int,onFinishedCallback: () -> Unit) {
        val jsonObject: JSONObject = JSONObject()
        val img = JSONObject()
        img.put("url", url)
        img.put("width", width)
        img.put("height", height)
        // Resulting body: {"img":{"url":url,"width":width,"height":height}}.
        jsonObject.put("img", img)
        // If audienceLiveRoom is null, nothing is sent and onFinishedCallback never runs.
        view.audienceLiveRoom?.applyQueueCall(jsonObject,LiveAudienceViewApplyIdentifyDialogSuccess(this,onFinishedCallback),
                LiveAudienceViewApplyIdentifyDialogFailure(this,onFinishedCallback))
    }
}
