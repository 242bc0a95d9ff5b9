/*
 * Parses a live notice from JSON in three steps. It reads the scalar fields, then copies the
 * notice_content array into noticeContentList without empty entries, then joins that list into
 * contentStr with newlines. isContentEmpty reports whether that joined text is null or empty.
 */
package com.baidu.searchbox.live.data.pojo;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveNoticeInfo {
    public int noticeId;
    public int noticeStatus;
    public int contentNumber;
    public String backImgUrl;
    public String titleColor;
    public String contentColor;
    public String noticeTitle;
    public String contentStr;
    public List<String> noticeContentList;

    /**
     * On a fresh object, this is true when notice_content is missing, empty, or holds only empty
     * strings, since contentStr is then never set.
     */
    public boolean isContentEmpty() {
        return TextUtils.isEmpty(this.contentStr);
    }

    public void loadFromJSON(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        try {
            noticeId = jsonObject.optInt("notice_id");
            noticeStatus = jsonObject.optInt("notice_status");
            contentNumber = jsonObject.optInt("content_number");
            backImgUrl = jsonObject.optString("back_img_url");
            titleColor = jsonObject.optString("title_color");
            contentColor = jsonObject.optString("content_color");
            noticeTitle = jsonObject.optString("notice_title");
            JSONArray contentArray = jsonObject.optJSONArray("notice_content");
            // The list is only created when the array has elements, so a missing or empty array
            // leaves noticeContentList as it was.
            if (contentArray != null && contentArray.length() > 0) {
                String eachContent;
                noticeContentList = new ArrayList<String>();
                for (int i = 0; i < contentArray.length(); i++) {
                    eachContent = contentArray.optString(i);
                    if (eachContent != null && !TextUtils.isEmpty(eachContent)) {
                        noticeContentList.add(eachContent);
                    }
                }
            }
            // The joined text is only built when at least one non-empty entry survived the filter
            // above.
            if (noticeContentList != null && noticeContentList.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < noticeContentList.size(); i++) {
                    if (!TextUtils.isEmpty(noticeContentList.get(i))) {
                        // Separators go between entries, with none after the last. For example,
                        // notice_content ["a", "", "b"] gives the list [a, b], and contentStr is
                        // "a", a newline, then "b".
                        if (i != noticeContentList.size() - 1) {
                            sb.append(noticeContentList.get(i)).append("\n");
                        } else {
                            sb.append(noticeContentList.get(i));
                        }
                    }
                }
                contentStr = sb.toString();
            }
        } catch (Exception e) {
        }
    }
}
