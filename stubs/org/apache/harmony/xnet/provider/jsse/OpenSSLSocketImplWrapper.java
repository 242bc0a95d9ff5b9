// Stand-in for Android's pre-4.4 internal org.apache.harmony.xnet.provider.jsse.OpenSSLSocketImplWrapper:
// an SSLSocket layered over an already connected plain socket. Here it hands every call on to an
// SSLSocket that the default SSLSocketFactory layers over that socket, and calls
// handshakeCompleted() once a handshake has finished.
package org.apache.harmony.xnet.provider.jsse;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class OpenSSLSocketImplWrapper extends SSLSocket {
    private final Socket mSocket;
    private SSLSocket mDelegate;
    private IOException mCreateError;

    /**
     * The platform class builds its socket from sslParameters, but this stub ignores them. If the
     * default factory fails, the IOException is kept and thrown by the first call that goes
     * through delegate(). Until then the getters return empty arrays, null, false, or true for
     * client mode, and the setters do nothing.
     */
    protected OpenSSLSocketImplWrapper(Socket socket, String host, int port, boolean autoClose,
            SSLParametersImpl sslParameters) {
        mSocket = socket;
        try {
            mDelegate = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(socket, host, port, autoClose);
        } catch (IOException e) {
            mCreateError = e;
        }
    }

    private SSLSocket delegate() throws IOException {
        if (mDelegate == null) {
            throw mCreateError != null ? mCreateError : new IOException("no SSL socket");
        }
        return mDelegate;
    }

    /** Called when a handshake has finished. */
    public void handshakeCompleted() {
    }

    @Override
    public void startHandshake() throws IOException {
        delegate().startHandshake();
        handshakeCompleted();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return delegate().getInputStream();
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        return delegate().getOutputStream();
    }

    @Override
    public synchronized void close() throws IOException {
        if (mDelegate != null) {
            mDelegate.close();
        } else {
            mSocket.close();
        }
    }

    @Override
    public int getPort() {
        return mSocket.getPort();
    }

    @Override
    public InetAddress getInetAddress() {
        return mSocket.getInetAddress();
    }

    @Override
    public boolean isConnected() {
        return mSocket.isConnected();
    }

    @Override
    public boolean isClosed() {
        return mDelegate != null ? mDelegate.isClosed() : mSocket.isClosed();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return mDelegate == null ? new String[0] : mDelegate.getSupportedCipherSuites();
    }

    @Override
    public String[] getEnabledCipherSuites() {
        return mDelegate == null ? new String[0] : mDelegate.getEnabledCipherSuites();
    }

    @Override
    public void setEnabledCipherSuites(String[] suites) {
        if (mDelegate != null) {
            mDelegate.setEnabledCipherSuites(suites);
        }
    }

    @Override
    public String[] getSupportedProtocols() {
        return mDelegate == null ? new String[0] : mDelegate.getSupportedProtocols();
    }

    @Override
    public String[] getEnabledProtocols() {
        return mDelegate == null ? new String[0] : mDelegate.getEnabledProtocols();
    }

    @Override
    public void setEnabledProtocols(String[] protocols) {
        if (mDelegate != null) {
            mDelegate.setEnabledProtocols(protocols);
        }
    }

    @Override
    public SSLSession getSession() {
        return mDelegate == null ? null : mDelegate.getSession();
    }

    @Override
    public void addHandshakeCompletedListener(HandshakeCompletedListener listener) {
        if (mDelegate != null) {
            mDelegate.addHandshakeCompletedListener(listener);
        }
    }

    @Override
    public void removeHandshakeCompletedListener(HandshakeCompletedListener listener) {
        if (mDelegate != null) {
            mDelegate.removeHandshakeCompletedListener(listener);
        }
    }

    @Override
    public void setUseClientMode(boolean mode) {
        if (mDelegate != null) {
            mDelegate.setUseClientMode(mode);
        }
    }

    @Override
    public boolean getUseClientMode() {
        return mDelegate == null || mDelegate.getUseClientMode();
    }

    @Override
    public void setNeedClientAuth(boolean need) {
        if (mDelegate != null) {
            mDelegate.setNeedClientAuth(need);
        }
    }

    @Override
    public boolean getNeedClientAuth() {
        return mDelegate != null && mDelegate.getNeedClientAuth();
    }

    @Override
    public void setWantClientAuth(boolean want) {
        if (mDelegate != null) {
            mDelegate.setWantClientAuth(want);
        }
    }

    @Override
    public boolean getWantClientAuth() {
        return mDelegate != null && mDelegate.getWantClientAuth();
    }

    @Override
    public void setEnableSessionCreation(boolean flag) {
        if (mDelegate != null) {
            mDelegate.setEnableSessionCreation(flag);
        }
    }

    @Override
    public boolean getEnableSessionCreation() {
        return mDelegate != null && mDelegate.getEnableSessionCreation();
    }
}
