// Stand-in for Android's pre-4.4 internal org.apache.harmony.xnet.provider.jsse.SSLParametersImpl:
// the SSL settings an OpenSSLSocketImplWrapper is made with. The stand-in wrapper uses the
// platform's default SSL settings, so this holds none.
package org.apache.harmony.xnet.provider.jsse;

public class SSLParametersImpl {
}
