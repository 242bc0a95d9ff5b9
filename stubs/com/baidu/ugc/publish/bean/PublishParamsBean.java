// Stand-in for the capture SDK's publish parameters (com.baidu.ugc.publish.bean.PublishParamsBean): what the publish
// request sends besides the video: music (id, name, author, source, background sound), sticker, filter, effects,
// topic, place, AR type and the follow-shoot ext info; isEdited when the video was edited after shooting.
package com.baidu.ugc.publish.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class PublishParamsBean {
    public String tid;
    public String musicName;
    public String musicAuthor;
    public String authorUk;
    public String soundSrc;
    public String bgSound;
    public String stickerId;
    public String filterMirrorId;
    public String positionLatLng;
    public String extInfo;
    public String videoEffect;
    public String timeEffect;
    public String topicId;
    public String topicName;
    public String poiId;
    public String poiName;
    public int arType;
    public boolean isEdited;

    /** The ext info of a video: whether it follows another (isFollow "1"/"0"), how and which. */
    public static String generateVideoExtInfo(String isFollow, String followType, String followVid) {
        JSONObject o = new JSONObject();
        try {
            o.put("is_follow", isFollow);
            o.put("follow_type", followType == null ? "" : followType);
            o.put("follow_vid", followVid == null ? "" : followVid);
        } catch (JSONException e) {
            // strings only: nothing to fail on
        }
        return o.toString();
    }
}
