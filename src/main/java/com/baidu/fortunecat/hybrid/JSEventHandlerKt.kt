package com.baidu.fortunecat.hybrid

import org.json.JSONObject

/**
 * errno values sent back to JS; executeJsCodeByCallbackAndData maps each to its errmsg text.
 */
const val CODE_SUCCESS = 0

const val CODE_NO_SUCH_METHOD = 1

const val CODE_PARAMS_NULL = 2

const val CODE_PARAMS_INVALID = 3

const val CODE_PAGE_NOT_FOUND = 4

const val PAGE_DIARY = "diary"
const val PAGE_DIARYBOOK = "diarybook"
const val PAGE_BAIKE = "baike"
const val PAGE_VIDEO = "video"
const val PAGE_ARTICLE = "article"
const val PAGE_HOSPITAL = "hospital"
const val PAGE_DOCTOR = "doctor"
const val PAGE_HOSPITAL_RANK = "hospitalrank"
const val PAGE_DOCTOR_RANK = "doctorrank"
const val PAGE_TAB = "tab"
const val PAGE_QUESTION = "question"
const val PAGE_ANSWER = "answer"
const val PAGE_COMMENT = "comment"
const val PAGE_REPORT = "report"
const val PAGE_ANSWER_CREATE = "answercreate"
const val PAGE_GOODS = "goods"
const val PAGE_IM = "im"
const val PAGE_PROFILE = "profile"


/**
 * Keys read from the page's header JSON.
 */
const val HEAD_PARAM_KEY_TYPE = "type"
const val HEAD_PARAM_KEY_PAGEID = "pageId"
const val HEAD_PARAM_KEY_THREAD_ID = "threadId"
const val HEAD_PARAM_KEY_TITLE = "title"
const val HEAD_PARAM_KEY_SUBTITLE = "subTitle"
const val HEAD_PARAM_KEY_STYLE = "style"
const val HEAD_PARAM_KEY_HEADER = "header"
const val HEAD_PARAM_KEY_SHARE = "share"
const val HEAD_PARAM_KEY_ID = "id"
const val HEAD_PARAM_KEY_SHARE_URL = "shareUrl"
const val HEAD_PARAM_KEY_NAME = "name"
const val HEAD_PARAM_KEY_TOP_BG_COLOR = "topBgColor"
const val HEAD_PARAM_KEY_BTM_BG_COLOR = "bottomBgColor"
const val HEAD_PARAM_KEY_BG_URL = "bgUrl"
const val HEAD_PARAM_KEY_REPORT = "report"
const val HEAD_PARAM_KEY_PROVINCE_ID = "provinceId"
const val HEAD_PARAM_KEY_CITY_ID = "cityId"
const val HEAD_PARAM_KEY_RULE_URL = "ruleUrl"
const val HEAD_PARAM_KEY_QUESTION_TITLE = "questionTitle"
const val HEAD_PARAM_KEY_GOODS = "goods"
const val HEAD_PARAM_KEY_USERNAME = "userName"
const val HEAD_PARAM_KEY_USERID = "userId"
const val HEAD_PARAM_KEY_AVATAR = "avatar"
const val HEAD_PARAM_KEY_IMG = "img"
const val HEAD_PARAM_KEY_DESC = "desc"
const val HEAD_PARAM_KEY_ROLE = "role"

const val VALUE_PARAM_ROLE_NORMAL = "0"

/**
 * Reads header.share. Returns null when header or share is missing or not an object, because
 * getJSONObject throws. Missing fields inside share become "". For example,
 * {"header":{"share":{"id":"7"}}} gives id "7" and every other field "".
 */
fun JSONObject.getShareData(): ShareData? {

    var data: ShareData? = null
    try {
        val shareData = getJSONObject(HEAD_PARAM_KEY_HEADER).getJSONObject(
            HEAD_PARAM_KEY_SHARE
        )

        val id = shareData.optString(HEAD_PARAM_KEY_ID)

        val type = shareData.optString(HEAD_PARAM_KEY_TYPE)

        val shareUrl = shareData.optString(HEAD_PARAM_KEY_SHARE_URL)

        val title = shareData.optString(HEAD_PARAM_KEY_TITLE)

        val desc = shareData.optString(HEAD_PARAM_KEY_DESC)

        val img = shareData.optString(HEAD_PARAM_KEY_IMG)

        data = ShareData(id, type, shareUrl, title, desc, img)

    } catch (e: Exception) {

    }


    return data


}
