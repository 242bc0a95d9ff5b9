/*
 * Bridges the network APIs to a WebView JavaScript context, each @JavascriptInterface method
 * returning a JSON string or an empty string. Each call looks up or lazily creates its API object
 * in mApis. It returns early if SwanApiSafeUtils or MasterIsolationHelper intercepts, and
 * otherwise delegates and serializes. RequestApi is shared by cancelRequest and request, and
 * NetworkApi by getNetworkType and networkStatusChange, through common map keys. Unlike the V8
 * bridge, request here receives its parameters as a String. In debug builds a caught Throwable is
 * re-thrown on the main thread; otherwise it propagates to the caller.
 */
package com.baidu.swan.apps.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.module.network.CallServiceApi;
import com.baidu.swan.apps.api.module.network.NetworkApi;
import com.baidu.swan.apps.api.module.network.RequestApi;
import com.baidu.swan.apps.api.performance.SwanSpecifiedApiMarker;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Bridge of api type(Webview)
 */
@Keep
public class SwanApi$$NetworkWebviewModule {

    private static final String TAG = "Api-Base";
    /**
     * Follows SwanBaseApi.DEBUG, so debug handling in this bridge switches together with the base
     * API flag.
     */
    private static final boolean DEBUG = SwanBaseApi.DEBUG;

    /**
     * Holds one API object per key for the lifetime of this bridge. Methods that share a key also
     * share that object and any state it keeps.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();
    /**
     * Assigned only in the constructor. It is given to every API object created here and is asked
     * for the JS container before each delegated call.
     */
    private ISwanApiContext mSwanApiContext;

    public SwanApi$$NetworkWebviewModule(ISwanApiContext context) {
        mSwanApiContext = context;
    }

    /**
    *  swanAPI/callService
    */
    @JavascriptInterface
    public String callService(final String param) {
       // The path is: cached API object, then the SwanApiSafeUtils check, then the master
       // isolation check, then callService. The first check that intercepts decides the returned
       // JSON.
       try {
            String ret = "";
            // A missing entry, or an entry of a different class, is replaced by a new
            // CallServiceApi held in the local variable, so the cast that follows always succeeds.
            Object apiObject = mApis.get("-1076509454");
            if(apiObject == null || !(apiObject instanceof  CallServiceApi)) {
                apiObject = new CallServiceApi(mSwanApiContext);
                mApis.put("-1076509454", apiObject);
            }
            CallServiceApi api = (CallServiceApi) apiObject;
            // When pair.first is true, the prebuilt result in pair.second is returned and nothing
            // later in the method runs.
            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/callService");
            if (pair.first) {
                ret = pair.second.toJsonString();
            } else if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Network.callService")) {
                // Used when isolation blocks the container: code 1001 and this message are
                // returned as JSON in place of any API output.
                ISwanApiResult result =  new SwanApiResult(
                        1001,
                        "illegal swanApp, intercept for preload/prefetch");
                ret = result.toJsonString();
            } else {
                // The param string from the WebView goes to the API as-is, without JSON parsing.
                ISwanApiResult result = api.callService(param);
                // A null result is reported as an empty string, not as JSON.
                if (null == result) {
                    ret = "";
                } else {
                    ret = result.toJsonString();
                }
                if (DEBUG) {
                    String message = "====================[[Network.callService[type:Webview, v8 binding:false] result]]" + ret;
                }
            }
            return ret;
       }catch (Throwable t) {
           // The throwable is posted to the main looper rather than thrown, so this call returns
           // "" and the failure appears on the main thread afterwards.
           if(DEBUG) {
               Handler h = new Handler(Looper.getMainLooper());

               h.post(new Runnable() {
                   @Override
                   public void run() {
                       // With T bound to RuntimeException, run() can throw the original Throwable,
                       // checked or not, without wrapping it or declaring it.
                       this.<RuntimeException>rethrow(t);
                   }

                   // rethrows the original throwable unwrapped on the main thread
                   @SuppressWarnings("unchecked")
                   private <T extends Throwable> void rethrow(Throwable thrown) throws T {
                       throw (T) thrown;
                   }
               });
           } else {
               // Outside debug builds the throwable leaves this method unchanged and the trailing
               // return is never reached.
               throw t;
           }
       }
       // Only reached after the debug branch posted the throwable.
       return "";
    }
    /**
    *  swanAPI/cancelRequest
    */
    @JavascriptInterface
    public String cancelRequest(final String param) {
       try {
            String ret = "";
            // request uses this same key, so both methods operate on one RequestApi, created by
            // whichever of them is called first.
            Object apiObject = mApis.get("968563034");
            if(apiObject == null || !(apiObject instanceof  RequestApi)) {
                apiObject = new RequestApi(mSwanApiContext);
                mApis.put("968563034", apiObject);
            }
            RequestApi api = (RequestApi) apiObject;
            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/cancelRequest");
            if (pair.first) {
                ret = pair.second.toJsonString();
            } else if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Network.cancelRequest")) {
                ISwanApiResult result =  new SwanApiResult(
                        1001,
                        "illegal swanApp, intercept for preload/prefetch");
                ret = result.toJsonString();
            } else {
                // The cancel parameter reaches RequestApi as the raw string.
                ISwanApiResult result = api.cancelRequest(param);
                if (null == result) {
                    ret = "";
                } else {
                    ret = result.toJsonString();
                }
                if (DEBUG) {
                    String message = "====================[[Network.cancelRequest[type:Webview, v8 binding:false] result]]" + ret;
                }
            }
            return ret;
       }catch (Throwable t) {
           if(DEBUG) {
               Handler h = new Handler(Looper.getMainLooper());

               h.post(new Runnable() {
                   @Override
                   public void run() {
                       this.<RuntimeException>rethrow(t);
                   }

                   // rethrows the original throwable unwrapped on the main thread
                   @SuppressWarnings("unchecked")
                   private <T extends Throwable> void rethrow(Throwable thrown) throws T {
                       throw (T) thrown;
                   }
               });
           } else {
               throw t;
           }
       }
       return "";
    }
    /**
    *  swanAPI/getNetworkType
    */
    @JavascriptInterface
    public String getNetworkType() {
       try {
            String ret = "";
            // This key is also used by networkStatusChange, so the NetworkApi created here is
            // reused there, and vice versa.
            Object apiObject = mApis.get("453220699");
            if(apiObject == null || !(apiObject instanceof  NetworkApi)) {
                apiObject = new NetworkApi(mSwanApiContext);
                mApis.put("453220699", apiObject);
            }
            NetworkApi api = (NetworkApi) apiObject;
            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/getNetworkType");
            if (pair.first) {
                ret = pair.second.toJsonString();
            } else if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Network.getNetworkType")) {
                ISwanApiResult result =  new SwanApiResult(
                        1001,
                        "illegal swanApp, intercept for preload/prefetch");
                ret = result.toJsonString();
            } else {
                // getNetworkType has no parameter, so the API receives no input from the page.
                ISwanApiResult result = api.getNetworkType();
                if (null == result) {
                    ret = "";
                } else {
                    ret = result.toJsonString();
                }
                if (DEBUG) {
                    String message = "====================[[Network.getNetworkType[type:Webview, v8 binding:false] result]]" + ret;
                }
            }
            return ret;
       }catch (Throwable t) {
           if(DEBUG) {
               Handler h = new Handler(Looper.getMainLooper());

               h.post(new Runnable() {
                   @Override
                   public void run() {
                       this.<RuntimeException>rethrow(t);
                   }

                   // rethrows the original throwable unwrapped on the main thread
                   @SuppressWarnings("unchecked")
                   private <T extends Throwable> void rethrow(Throwable thrown) throws T {
                       throw (T) thrown;
                   }
               });
           } else {
               throw t;
           }
       }
       return "";
    }
    /**
    *  swanAPI/networkStatusChange
    */
    @JavascriptInterface
    public String networkStatusChange(final String param) {
       try {
            String ret = "";
            // This is the shared NetworkApi key; the object may already exist from an earlier
            // getNetworkType call.
            Object apiObject = mApis.get("453220699");
            if(apiObject == null || !(apiObject instanceof  NetworkApi)) {
                apiObject = new NetworkApi(mSwanApiContext);
                mApis.put("453220699", apiObject);
            }
            NetworkApi api = (NetworkApi) apiObject;
            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/networkStatusChange");
            if (pair.first) {
                ret = pair.second.toJsonString();
            } else if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Network.networkStatusChange")) {
                ISwanApiResult result =  new SwanApiResult(
                        1001,
                        "illegal swanApp, intercept for preload/prefetch");
                ret = result.toJsonString();
            } else {
                // As with the other string-parameter methods except request, param is forwarded
                // without parsing.
                ISwanApiResult result = api.networkStatusChange(param);
                if (null == result) {
                    ret = "";
                } else {
                    ret = result.toJsonString();
                }
                if (DEBUG) {
                    String message = "====================[[Network.networkStatusChange[type:Webview, v8 binding:false] result]]" + ret;
                }
            }
            return ret;
       }catch (Throwable t) {
           if(DEBUG) {
               Handler h = new Handler(Looper.getMainLooper());

               h.post(new Runnable() {
                   @Override
                   public void run() {
                       this.<RuntimeException>rethrow(t);
                   }

                   // rethrows the original throwable unwrapped on the main thread
                   @SuppressWarnings("unchecked")
                   private <T extends Throwable> void rethrow(Throwable thrown) throws T {
                       throw (T) thrown;
                   }
               });
           } else {
               throw t;
           }
       }
       return "";
    }
    /**
    *  swanAPI/request
    */
    @JavascriptInterface
    public String request(final String param) {
       try {
            // The mark is opened before the lookup and checks, and the finally block closes it on
            // every exit, so intercepted, failed and thrown calls are all timed.
            SwanSpecifiedApiMarker.getInstance().markStart("request");
            String ret = "";
            Object apiObject = mApis.get("968563034");
            if(apiObject == null || !(apiObject instanceof  RequestApi)) {
                apiObject = new RequestApi(mSwanApiContext);
                mApis.put("968563034", apiObject);
            }
            RequestApi api = (RequestApi) apiObject;
            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/request");
            if (pair.first) {
                ret = pair.second.toJsonString();
            } else if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Network.request")) {
                ISwanApiResult result =  new SwanApiResult(
                        1001,
                        "illegal swanApp, intercept for preload/prefetch");
                ret = result.toJsonString();
            } else {
                // The WebView passes a String, which parseParams turns into a status result paired
                // with a JSONObject.
                Pair<ISwanApiResult, JSONObject> parseResult = SwanBaseApi.parseParams(param);
                // If parsing fails, the status result is returned as JSON from the else branch and
                // RequestApi.request is skipped.
                if (parseResult.first.isSuccess()) {
                    final JSONObject paramJson =  parseResult.second;
                    // A successful parse with no object still gives no API call; the fixed
                    // ILLEGAL_PARAMS_NULL_JSONOBJECT result is returned instead.
                    if (null == paramJson) {
                        ret = ISwanApiResult.ILLEGAL_PARAMS_NULL_JSONOBJECT.toJsonString();
                    } else {
                        if (DEBUG) {
                            String message = "JsObject->JSONObject: " + paramJson.toString();
                        }
                        
                        ISwanApiResult result = api.request(paramJson);
                        if (null == result) {
                            ret = "";
                        } else {
                            ret = result.toJsonString();
                        }
                        if (DEBUG) {
                            String message = "====================[[Network.request[type:Webview, v8 binding:true] result]]" + ret;
                        }
                    }
                } else {
                    // The failing status from parseParams becomes the response unchanged.
                    ret = parseResult.first.toJsonString();
                }
            }
            return ret;
       }catch (Throwable t) {
           if(DEBUG) {
               // Posting does not wait for the main thread, so markEnd in the finally block runs
               // on this thread before this method returns "".
               Handler h = new Handler(Looper.getMainLooper());

               h.post(new Runnable() {
                   @Override
                   public void run() {
                       this.<RuntimeException>rethrow(t);
                   }

                   // rethrows the original throwable unwrapped on the main thread
                   @SuppressWarnings("unchecked")
                   private <T extends Throwable> void rethrow(Throwable thrown) throws T {
                       throw (T) thrown;
                   }
               });
           } else {
               throw t;
           }
       }finally {
           // This executes after return ret and after the catch block alike, pairing each
           // markStart("request") with one markEnd("request").
           SwanSpecifiedApiMarker.getInstance().markEnd("request");
       }
       // Only debug builds get here, after posting the throwable and after markEnd has already
       // run.
       return "";
    }
}
