// Stand-in for Android's pre-4.4 internal org.apache.harmony.security.fortress.Services: the code
// only locks on the class while it registers a security provider.
package org.apache.harmony.security.fortress;

public final class Services {
    private Services() {
    }
}
