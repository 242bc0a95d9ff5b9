// Stand-in for the scheme SDK's UnitedSchemeEntity: one scheme call (baiduboxapp://[vN/]module/action
// ?params=...), where it came from, and the result that its dispatcher sets.
package com.baidu.searchbox.unitedscheme;

import android.net.Uri;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class UnitedSchemeEntity {
    public JSONObject result;
    private final Uri mUri;
    private final String mSource;
    private final boolean mOnlyVerify;

    public UnitedSchemeEntity(Uri uri, String source, boolean onlyVerify) {
        mUri = uri;
        mSource = source;
        mOnlyVerify = onlyVerify;
    }

    public Uri getUri() {
        return mUri;
    }

    public String getSource() {
        return mSource;
    }

    public boolean isOnlyVerify() {
        return mOnlyVerify;
    }

    public String getParam(String key) {
        return mUri == null ? null : mUri.getQueryParameter(key);
    }

    /**
     * The action: the path after the module (and after a leading version segment such as "v11").
     * With isModule true, the module instead.
     */
    public String getPath(boolean isModule) {
        if (mUri == null) {
            return null;
        }
        List<String> segments = new ArrayList<>();
        if (mUri.getHost() != null) {
            segments.add(mUri.getHost());
        }
        segments.addAll(mUri.getPathSegments());
        if (!segments.isEmpty() && segments.get(0).matches("v\\d+")) {
            segments.remove(0);
        }
        if (isModule) {
            return segments.isEmpty() ? null : segments.get(0);
        }
        return segments.size() < 2 ? null : segments.get(segments.size() - 1);
    }
}
