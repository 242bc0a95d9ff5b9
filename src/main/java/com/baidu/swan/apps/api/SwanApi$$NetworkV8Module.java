/*
 * Exposes the network APIs to a V8 JavaScript engine as @JavascriptInterface methods. Each method
 * returns a JSON string or an empty string. Every method follows the same path: it fetches or
 * lazily creates its API object from mApis, asks SwanApiSafeUtils whether the call must be
 * intercepted, then asks MasterIsolationHelper whether the current JS container is blocked, and
 * only then delegates and serializes the result. cancelRequest and request share one RequestApi,
 * and getNetworkType and networkStatusChange share one NetworkApi, because each pair uses the same
 * map key. Outside debug builds a Throwable propagates to the caller; in debug builds it is
 * re-thrown on the main thread instead.
 */
package com.baidu.swan.apps.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.baidu.searchbox.v8engine.JsObject;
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
 * Bridge of api type(V8)
 */
@Keep
public class SwanApi$$NetworkV8Module {

    private static final String TAG = "Api-Base";
    /**
     * Copies SwanBaseApi.DEBUG, so the debug-only branches below, including the main-thread
     * rethrow in every catch block, switch together with the base API flag.
     */
    private static final boolean DEBUG = SwanBaseApi.DEBUG;

    /**
     * Cache of API objects keyed by fixed strings. An entry is created on first use and reused by
     * later calls, so any state inside one RequestApi or NetworkApi is seen by every method mapped
     * to its key.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();
    /**
     * Set once by the constructor. It is handed to each API object when that object is created and
     * is queried for the JS container on every call.
     */
    private ISwanApiContext mSwanApiContext;

    public SwanApi$$NetworkV8Module(ISwanApiContext context) {
        mSwanApiContext = context;
    }

    /**
    *  swanAPI/callService
    */
    @JavascriptInterface
    public String callService(final String param) {
       // Result is one of three things: the interception result as JSON, the callService result as
       // JSON, or an empty string when callService returns null.
       try {
            String ret = "";
            // If the entry is missing or holds an object of another class, a new CallServiceApi is
            // stored in its place and kept in the local variable, so the cast below cannot fail.
            Object apiObject = mApis.get("-1076509454");
            if(apiObject == null || !(apiObject instanceof  CallServiceApi)) {
                apiObject = new CallServiceApi(mSwanApiContext);
                mApis.put("-1076509454", apiObject);
            }
            CallServiceApi api = (CallServiceApi) apiObject;
            // The safety check runs first. When pair.first is true, pair.second is returned as
            // JSON and neither the isolation check nor the API call runs.
            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/callService");
            if (pair.first) {
                ret = pair.second.toJsonString();
            } else if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Network.callService")) {
                // Reached only when the safety check passed but master isolation intercepts the
                // container. The caller gets code 1001 with this message instead of the API
                // result.
                ISwanApiResult result =  new SwanApiResult(
                        1001,
                        "illegal swanApp, intercept for preload/prefetch");
                ret = result.toJsonString();
            } else {
                // The raw string from JS is passed through without parsing. Only request parses
                // its parameters.
                ISwanApiResult result = api.callService(param);
                // A null result becomes an empty string rather than JSON, so the JS side must
                // treat "" as "no result".
                if (null == result) {
                    ret = "";
                } else {
                    ret = result.toJsonString();
                }
                if (DEBUG) {
                    String message = "====================[[Network.callService[type:V8, v8 binding:false] result]]" + ret;
                }
            }
            return ret;
       }catch (Throwable t) {
           // In debug builds the throwable is posted to the main looper instead of being thrown
           // here. This method then falls through to return "", and the error surfaces later on
           // the main thread.
           if(DEBUG) {
               Handler h = new Handler(Looper.getMainLooper());

               h.post(new Runnable() {
                   @Override
                   public void run() {
                       // Binding T to RuntimeException lets run(), which declares no checked
                       // exceptions, throw any Throwable, including a checked one, without
                       // wrapping it.
                       this.<RuntimeException>rethrow(t);
                   }

                   // rethrows the original throwable unwrapped on the main thread
                   @SuppressWarnings("unchecked")
                   private <T extends Throwable> void rethrow(Throwable thrown) throws T {
                       throw (T) thrown;
                   }
               });
           } else {
               // Outside debug builds the throwable propagates unchanged to the JS bridge caller,
               // and the final return below is skipped.
               throw t;
           }
       }
       // Reached only after the debug branch has posted the throwable; the caller then receives an
       // empty string.
       return "";
    }
    /**
    *  swanAPI/cancelRequest
    */
    @JavascriptInterface
    public String cancelRequest(final String param) {
       try {
            String ret = "";
            // This is the same key that request uses, so cancelRequest works on the RequestApi
            // instance that request uses, and whichever of the two runs first creates it.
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
                ISwanApiResult result = api.cancelRequest(param);
                if (null == result) {
                    ret = "";
                } else {
                    ret = result.toJsonString();
                }
                if (DEBUG) {
                    String message = "====================[[Network.cancelRequest[type:V8, v8 binding:false] result]]" + ret;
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
            // This key is shared with networkStatusChange; whichever of the two runs first creates
            // the shared NetworkApi.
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
                // No input from JS reaches the API here, because getNetworkType takes no
                // parameter.
                ISwanApiResult result = api.getNetworkType();
                if (null == result) {
                    ret = "";
                } else {
                    ret = result.toJsonString();
                }
                if (DEBUG) {
                    String message = "====================[[Network.getNetworkType[type:V8, v8 binding:false] result]]" + ret;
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
            // This key matches getNetworkType, so both methods call into the same cached
            // NetworkApi.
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
                // The raw param string is handed on unparsed, as in callService and cancelRequest.
                ISwanApiResult result = api.networkStatusChange(param);
                if (null == result) {
                    ret = "";
                } else {
                    ret = result.toJsonString();
                }
                if (DEBUG) {
                    String message = "====================[[Network.networkStatusChange[type:V8, v8 binding:false] result]]" + ret;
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
    public String request(final JsObject param) {
       try {
            // The timing mark starts before the lookup and the checks, so the measured span
            // includes interception and parsing. The finally block ends the mark on every exit
            // path, including an intercepted return and a thrown Throwable.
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
                // The V8 JsObject is converted here. parseParams returns a status result paired
                // with the parsed JSONObject.
                Pair<ISwanApiResult, JSONObject> parseResult = SwanBaseApi.parseParams(param);
                // On a failed parse, the status result itself is returned as JSON at the else
                // branch and RequestApi.request is never called.
                if (parseResult.first.isSuccess()) {
                    final JSONObject paramJson =  parseResult.second;
                    // A successful status can still come with no object; that case returns the
                    // fixed ILLEGAL_PARAMS_NULL_JSONOBJECT result instead of calling the API.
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
                            String message = "====================[[Network.request[type:V8, v8 binding:true] result]]" + ret;
                        }
                    }
                } else {
                    ret = parseResult.first.toJsonString();
                }
            }
            return ret;
       }catch (Throwable t) {
           if(DEBUG) {
               // The post returns at once, so the finally block still runs markEnd on this thread
               // while the throwable is thrown later on the main thread.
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
           // This runs after return ret and after the catch block, so each markStart("request") is
           // paired with exactly one markEnd("request").
           SwanSpecifiedApiMarker.getInstance().markEnd("request");
       }
       // Reached only in debug builds after a throwable was posted. By this point markEnd has
       // already run in the finally block.
       return "";
    }
}
