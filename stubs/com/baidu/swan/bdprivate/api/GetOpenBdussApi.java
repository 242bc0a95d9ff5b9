// Stand-in for the mini-program engine's GetOpenBdussApi callback type.
package com.baidu.swan.bdprivate.api;

public final class GetOpenBdussApi {
    private GetOpenBdussApi() {
    }

    public interface OpenBdussCallback {
    }
}
