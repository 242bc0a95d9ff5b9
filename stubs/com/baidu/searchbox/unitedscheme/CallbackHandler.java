// Stand-in for the scheme SDK's CallbackHandler: receives the result of a scheme for its JS callback.
package com.baidu.searchbox.unitedscheme;

public interface CallbackHandler {
    void handleSchemeDispatchCallback(String callback, String params);
}
