// Stand-in for the common-parameters SDK's CommonUrlParamManager: adds the common parameters (the
// app's ICommonParamContext values) to a URL, keeping any that the URL already has.
package com.baidu.common.param;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

/**
 * The parameter source is looked up by reflection only on first use and cached; after a failed
 * lookup every URL is returned unchanged. Empty values are skipped before the result goes through
 * processUrlExternal.
 */
public final class CommonUrlParamManager {
    /** The app's ICommonParamContext implementation, made by its factory. */
    private static final String CONTEXT_FACTORY = "com.baidu.fortunecat.core.ioc.CommonParamContextImpl_Factory";
    private static final CommonUrlParamManager INSTANCE = new CommonUrlParamManager();

    private ICommonParamContext mContext;
    private boolean mLoaded;

    private CommonUrlParamManager() {
    }

    public static CommonUrlParamManager getInstance() {
        return INSTANCE;
    }

    private synchronized ICommonParamContext context() {
        if (!mLoaded) {
            mLoaded = true;
            try {
                mContext = (ICommonParamContext) Class.forName(CONTEXT_FACTORY).getMethod("get").invoke(null);
            } catch (Exception e) {
                Log.w("CommonUrlParamManager", "no ICommonParamContext: " + e);
            }
        }
        return mContext;
    }

    public String processUrl(String url) {
        ICommonParamContext ctx = context();
        if (TextUtils.isEmpty(url) || ctx == null) {
            return url;
        }
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        add(uri, builder, "uid", ctx.getDeviceId());
        add(uri, builder, "from", ctx.getFrom());
        add(uri, builder, "cfrom", ctx.getCfrom());
        add(uri, builder, "sid", ctx.getSid());
        add(uri, builder, "zid", ctx.getZid());
        add(uri, builder, "c3_aid", ctx.getC3Aid());
        add(uri, builder, "bdvc", ctx.getBDVCInfo());
        return ctx.processUrlExternal(builder.build().toString(), true);
    }

    private static void add(Uri uri, Uri.Builder builder, String key, String value) {
        if (!TextUtils.isEmpty(value) && uri.getQueryParameter(key) == null) {
            builder.appendQueryParameter(key, value);
        }
    }
}
