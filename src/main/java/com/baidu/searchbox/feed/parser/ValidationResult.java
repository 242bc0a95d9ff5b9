/*
 * Holds the outcome of validating parsed feed data as an integer code plus a readable description,
 * with one shared constant for each known failure. Only code 0, ERROR_NONE, counts as success, so
 * every other code, negative or positive, makes isOk false. Equality and hashing look at the code
 * alone, so a result built with new ValidationResult(n, ...) matches the constant that has the
 * same n. Callback lets validation that finishes later hand back a single non-null result.
 */
package com.baidu.searchbox.feed.parser;

import androidx.annotation.NonNull;

import com.baidu.searchbox.feed.util.LogEx;

public class ValidationResult {

    /**
     * Negative codes sit apart from the positive missing or invalid field codes, but both kinds
     * fail isOk, because only 0 passes.
     */
    public static final ValidationResult ERROR_NO_AD = new ValidationResult(-2, "NO AD");
    public static final ValidationResult ERROR_PARSER_ERROR = new ValidationResult(-1, "PARSER ERROR");


    /**
     * isOk and isNotOk compare against this constant's code, so 0 is the single success value.
     */
    public static final ValidationResult ERROR_NONE = new ValidationResult(0, "NONE");
    public static final ValidationResult ERROR_MISSING_URL = new ValidationResult(1, "MISSING URL");
    public static final ValidationResult ERROR_MISSING_TITLE = new ValidationResult(2, "MISSING TITLE");
    public static final ValidationResult ERROR_MISSING_IMAGE = new ValidationResult(3, "MISSING IMAGE");
    public static final ValidationResult ERROR_MISSING_VIDEO = new ValidationResult(4, "MISSING VIDEO");
    public static final ValidationResult ERROR_MISSING_FEED_BAR = new ValidationResult(5, "MISSING FEED BAR");
    public static final ValidationResult ERROR_MISSING_BAR = new ValidationResult(6, "MISSING BAR");
    public static final ValidationResult ERROR_MISSING_EXTRA = new ValidationResult(7, "MISSING EXTRA");
    public static final ValidationResult ERROR_MISSING_EXTRA_DOWNLOAD = new ValidationResult(8, "MISSING EXTRA DOWNLOAD");
    public static final ValidationResult ERROR_MISSING_EXTRA_DOWNLOAD_PACKAGE = new ValidationResult(9, "MISSING EXTRA DOWNLOAD_PACKAGE");
    public static final ValidationResult ERROR_MISSING_EXTRA_DOWNLOAD_URL = new ValidationResult(10, "MISSING EXTRA DOWNLOAD URL");
    public static final ValidationResult ERROR_MISSING_OPERATE = new ValidationResult(11, "MISSING OPERATE");
    public static final ValidationResult ERROR_MISSING_OPERATE_DESC = new ValidationResult(12, "MISSING OPERATE DESC");
    public static final ValidationResult ERROR_MISSING_OPERATE_DESC_TEXT = new ValidationResult(13, "MISSING OPERATE DESC TEXT");
    public static final ValidationResult ERROR_MISSING_OPERATE_BUTTON = new ValidationResult(14, "MISSING OPERATE BUTTON");
    public static final ValidationResult ERROR_MISSING_OPERATE_BUTTON_TEXT = new ValidationResult(15, "MISSING OPERATE BUTTON TEXT");
    public static final ValidationResult ERROR_MISSING_OPERATE_BUTTON_CMD = new ValidationResult(16, "NO MISSING OPERATE BUTTON CMD");
    public static final ValidationResult ERROR_MISSING_AD_ITEM = new ValidationResult(17, "MISSING AD ITEM");
    public static final ValidationResult ERROR_AD_ITEM_COUNT = new ValidationResult(18, "AD ITEM COUNT");
    public static final ValidationResult ERROR_MISSING_SOURCE = new ValidationResult(19, "MISSING SOURCE");
    public static final ValidationResult ERROR_MISSING_AD_NAME = new ValidationResult(20, "MISSING AD NAME");
    public static final ValidationResult ERROR_INVALID_TIME = new ValidationResult(21, "INVALID TIME");
    public static final ValidationResult ERROR_INSERT_FAILED = new ValidationResult(22, "INSERT FAILED");
    public static final ValidationResult ERROR_MISSING_CMD = new ValidationResult(23, "MISSING CMD");
    public static final ValidationResult ERROR_NET_ERROR = new ValidationResult(24, "NET ERROR");
    public static final ValidationResult ERROR_MISSING_VR_IMAGE = new ValidationResult(25, "MISSING VR IMAGE");
    public static final ValidationResult ERROR_INVALID_PORTRAIT_IMG3 = new ValidationResult(26, "INVALID PORTRAIT IMG3");
    /**
     * Codes are not contiguous: after 26 they jump to 46 to 50, 58 to 63 and 126 to 128, so any
     * lookup by code cannot assume a dense range.
     */
    public static final ValidationResult ERROR_RECOMMEND_REPLACE_FAILED = new ValidationResult(47, "RECOMMEND REPLACE FAILED");
    public static final ValidationResult ERROR_MISSING_IMAGE_SCALE = new ValidationResult(46, "MISSING IMAGE SCALE");

    public static final ValidationResult ERROR_INVALID_ANIMATION_TYPE = new ValidationResult(48, "ERROR INVALID ANIMATION TYPE");
    public static final ValidationResult ERROR_INVALID_FOLLOW_HEART_PARAMS = new ValidationResult(49, "ERROR INVALID FOLLOW HEART PARAMS");
    public static final ValidationResult ERROR_INVALID_HOOK_AD_TIME = new ValidationResult(50, "INVALID HOOK TIME");

    public static final ValidationResult ERROR_MISSING_CMD_MAP = new ValidationResult(58, "MISSING CMD_MAP");
    public static final ValidationResult ERROR_INVALID_CMD_MAP_VALUE = new ValidationResult(59, "INVALID CMD MAP VALUE");

    public static final ValidationResult ERROR_MISSING_CRIUS = new ValidationResult(60, "MISSING CRIUS");
    public static final ValidationResult ERROR_INVALID_CRIUS_LAYOUT = new ValidationResult(61, "INVALID CRIUS LAYOUT");
    public static final ValidationResult ERROR_MIMATCH_CRIUS_VERSION = new ValidationResult(62, "MIMATCH CRIUS VERSION");
    public static final ValidationResult ERROR_CRIUS_NOT_INIT = new ValidationResult(63, "CRIUS NOT INIT");
    public static final ValidationResult ERROR_NOT_MATCH_TYPE = new ValidationResult(126, "NOT MATCH TYPE");
    public static final ValidationResult ERROR_INVALID_LAYOUT = new ValidationResult(127, "INVALID LAYOUT");
    public static final ValidationResult ERROR_LACK_FIELDS = new ValidationResult(128, "LACK FIELDS");

    /**
     * The code is the identity of a result: equals, hashCode, isOk and isNotOk read only this
     * field.
     */
    public final int code;
    /**
     * The description is read only by toString, and so appears in the log lines of isOk and
     * isNotOk, but it plays no part in equality.
     */
    public final String description;

    /**
     * Because the constructor is public, callers can build codes that have no constant; such a
     * result still equals any constant with the same code.
     */
    public ValidationResult(int code, String description) {
        this.code = code;
        this.description = description;
    }


    /**
     * Returns ERROR_NO_AD, the same value that from(false) gives.
     */
    public static ValidationResult error() {
        return ERROR_NO_AD;
    }

    /**
     * Maps a plain boolean onto ERROR_NONE or ERROR_NO_AD, so any finer failure cause is lost.
     */
    public static ValidationResult from(boolean ok) {
        if (ok) {
            return ERROR_NONE;
        } else {
            return ERROR_NO_AD;
        }
    }

    public static ValidationResult ok () {
        return ERROR_NONE;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means a subclass instance never equals a base instance, even when
        // both carry the same code.
        if (o == null || getClass() != o.getClass()) return false;

        ValidationResult that = (ValidationResult) o;
        //noinspection RedundantIfStatement
        if (this.code != that.code) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Returning the code keeps hashCode consistent with equals, which also compares only the
        // code.
        return code;
    }

    /**
     * Writes a log line on every call, then reports the opposite of isOk.
     */
    public boolean isNotOk() {
        LogEx.i("ValidationResult", "isNotOk: " + toString());
        return this.code != ERROR_NONE.code;
    }

    public boolean isOk() {
        LogEx.i("ValidationResult", "isOk: " + toString());
        return this.code == ERROR_NONE.code;
    }

    @Override
    public String toString() {
        return "ValidationResult: " + description;
    }

    /**
     * Lets validation that completes later deliver its outcome; the result is annotated as never
     * null.
     */
    public interface Callback {
        void onResult(@NonNull ValidationResult result);
    }
}
