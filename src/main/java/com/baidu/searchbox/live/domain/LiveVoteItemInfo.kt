/*
 * Turns a vote JSON object into a LiveVoteItemInfo with its options, and gives each option's share
 * of the total members as a whole or one-decimal percentage. parseJson reads the top-level fields,
 * then builds one VoteItemOption per option object. Each option gets the vote-wide checked flag
 * and totalMembers, and the option whose id equals checked_id is marked selected. The init block
 * turns the integer checked and overed flags into the boolean fields.
 */
package com.baidu.searchbox.live.domain

import kotlin.math.roundToInt
import org.json.JSONObject

data class LiveVoteItemInfo(
        var voteId: String,
        var voteTitle: String,
        var totalMembers: Int,
        var checked: Int,
        var overed: Int,
        var voteOptionList: ArrayList<VoteItemOption>) {
    var isFold = true
    var isChecked = false
    var isOvered = false

    data class VoteItemOption(var value: String,
                              var optionId: Int,
                              var num: Int,
                              var totalNum: Int,
                              var isChecked: Boolean,
                              var isSelected: Boolean) {

        fun percentNum(): Int {
            // Without the zero check, 0 votes over 0 members gives NaN, and roundToInt throws on
            // NaN. Example: 1 of 3 is 33.33, which rounds to 33.
            return if (totalNum == 0) 0 else (num * 100f / totalNum).roundToInt()
        }

        fun percentNumString(): String {
            return if (totalNum == 0) {
                "0"
            } else {
                // Formats with the default locale, so the decimal separator may differ by device.
                // Example: 1 of 3 gives "33.3".
                String.format("%.1f", num * 100f / totalNum)
            }
        }
    }

    init {
        // Only the exact value 1 counts as true; any other value gives false.
        isChecked = checked == 1
        isOvered = overed == 1
    }

    companion object {

        private const val VOTE_ID = "vote_id"
        private const val VOTE_TITLE = "title"
        private const val VOTE_TOTAL_MEMBERS = "total_members"
        private const val VOTE_CHECKED = "checked"
        private const val VOTE_CHECKED_ID = "checked_id"
        private const val VOTE_IS_OVER = "is_over"
        private const val VOTE_OPTIONS_VALUE = "value"
        private const val VOTE_OPTIONS_NUM = "num"
        private const val VOTE_OPTION_ID = "option_id"

        @JvmStatic
        fun parseJson(itemObj: JSONObject?): LiveVoteItemInfo? {
            itemObj ?: return null
            val checked = itemObj.optInt(VOTE_CHECKED) == 1
            val options = arrayListOf<VoteItemOption>()
            try {
                val optionsArray = itemObj.optJSONArray("options")
                val checkedId = itemObj.optInt(VOTE_CHECKED_ID)
                val totalMembers = itemObj.optInt(VOTE_TOTAL_MEMBERS)
                optionsArray?.let {
                    for (i in 0 until it.length()) {
                        it.optJSONObject(i)?.let { option ->
                            val selected = checkedId == option.optInt(VOTE_OPTION_ID)
                            val value = option.optString(VOTE_OPTIONS_VALUE)
                            val id = option.optInt(VOTE_OPTION_ID)
                            val num = option.optInt(VOTE_OPTIONS_NUM)
                            options.add(VoteItemOption(value, id, num, totalMembers, checked, selected))
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The top-level fields are read again here, and the options list holds whatever was
            // added before any exception was caught.
            return LiveVoteItemInfo(
                    itemObj.optString(VOTE_ID),
                    itemObj.optString(VOTE_TITLE),
                    itemObj.optInt(VOTE_TOTAL_MEMBERS),
                    itemObj.optInt(VOTE_CHECKED),
                    itemObj.optInt(VOTE_IS_OVER),
                    options
            )
        }
    }
}
