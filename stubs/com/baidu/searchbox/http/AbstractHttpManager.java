// Stand-in for the HTTP SDK's AbstractHttpManager: owns an OkHttp client (with the interceptors that
// the app registers, and the app's event listener) and makes request builders on it.
package com.baidu.searchbox.http;

import android.content.Context;
import android.util.Log;

import com.baidu.searchbox.http.cookie.CookieManager;
import com.baidu.searchbox.http.request.GetRequest;
import com.baidu.searchbox.http.request.HeadRequest;
import com.baidu.searchbox.http.request.PostByteRequest;
import com.baidu.searchbox.http.request.PostFormRequest;
import com.baidu.searchbox.http.request.PostStringRequest;
import com.baidu.searchbox.http.statistics.NetworkStat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public abstract class AbstractHttpManager {
    private static final String TAG = "HttpManager";
    /** The app's IHttpContext implementation, made by its factory. */
    private static final String CONTEXT_FACTORY = "com.baidu.fortunecat.core.ioc.HttpContext_Factory";

    private static final List<Class<? extends Interceptor>> INTERCEPTORS = new ArrayList<>();
    private static final List<Class<? extends Interceptor>> NETWORK_INTERCEPTORS = new ArrayList<>();
    private static IHttpContext sHttpContext;
    private static boolean sContextLoaded;

    protected final Context mContext;
    private OkHttpClient mClient;
    private NetworkStat<Request> mNetworkStat;

    protected AbstractHttpManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized void addExternalInterceptorClass(Class<? extends Interceptor> cls) {
        if (!INTERCEPTORS.contains(cls)) {
            INTERCEPTORS.add(cls);
        }
    }

    public static synchronized void addExternalNetworkInterceptorClass(Class<? extends Interceptor> cls) {
        if (!NETWORK_INTERCEPTORS.contains(cls)) {
            NETWORK_INTERCEPTORS.add(cls);
        }
    }

    /** The app's context for the SDK; its init() registers the interceptors once. */
    static synchronized IHttpContext httpContext() {
        if (!sContextLoaded) {
            sContextLoaded = true;
            try {
                sHttpContext = (IHttpContext) Class.forName(CONTEXT_FACTORY).getMethod("get").invoke(null);
            } catch (Exception e) {
                Log.w(TAG, "no IHttpContext: " + e);
            }
            if (sHttpContext != null) {
                sHttpContext.init();
            }
        }
        return sHttpContext;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (mClient == null) {
            IHttpContext context = httpContext();
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS);
            synchronized (AbstractHttpManager.class) {
                for (Class<? extends Interceptor> cls : INTERCEPTORS) {
                    Interceptor interceptor = newInterceptor(cls);
                    if (interceptor != null) {
                        builder.addInterceptor(interceptor);
                    }
                }
                for (Class<? extends Interceptor> cls : NETWORK_INTERCEPTORS) {
                    Interceptor interceptor = newInterceptor(cls);
                    if (interceptor != null) {
                        builder.addNetworkInterceptor(interceptor);
                    }
                }
            }
            EventListener listener = context == null ? null : context.getEventListener();
            if (listener != null) {
                builder.eventListener(listener);
            }
            mClient = builder.build();
        }
        return mClient;
    }

    private static Interceptor newInterceptor(Class<? extends Interceptor> cls) {
        try {
            return cls.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            Log.w(TAG, "cannot make interceptor " + cls + ": " + e);
            return null;
        }
    }

    public NetworkStat<Request> getNetworkStat() {
        if (mNetworkStat == null) {
            IHttpContext context = httpContext();
            mNetworkStat = context == null ? null : context.getNewNetworkStat();
        }
        return mNetworkStat;
    }

    public void setNetworkStat(NetworkStat<Request> networkStat) {
        mNetworkStat = networkStat;
    }

    public CookieManager getCookieManager(boolean forSession, boolean forWebkit) {
        IHttpContext context = httpContext();
        return context == null ? null : context.getCookieManager(forSession, forWebkit);
    }

    public GetRequest.GetRequestBuilder getRequest() {
        return new GetRequest.GetRequestBuilder(this);
    }

    public HeadRequest.HeadRequestBuilder headerRequest() {
        return new HeadRequest.HeadRequestBuilder(this);
    }

    public PostFormRequest.PostFormRequestBuilder postFormRequest() {
        return new PostFormRequest.PostFormRequestBuilder(this);
    }

    public PostStringRequest.PostStringRequestBuilder postStringRequest() {
        return new PostStringRequest.PostStringRequestBuilder(this);
    }

    public PostByteRequest.PostByteRequestBuilder postByteRequest() {
        return new PostByteRequest.PostByteRequestBuilder(this);
    }
}
