/*
 * Measures HTTPS connections at the SSL socket level. startHandshake times each handshake, adds
 * the result to sslTime and records the calling thread's id. It then resolves the host name,
 * taking it first from SocketHookManager.threadNames under that id and otherwise from the peer
 * address. Handshake failures are reported to NetworkEventCache. The stream getters wrap the raw
 * streams in HttpResponseInputStream and HttpRequestOutputStream, each given this socket as its
 * SocketEventRecord. createStats builds a TransactionState from the host, port and SSL time, plus
 * TCP details looked up in ConnectionInfo.connections. Host and thread id are set only by
 * startHandshake, so stats made before a handshake lack host and TCP data.
 */
package com.baidu.qapm.agent.socket.ssl;

import com.baidu.qapm.agent.request.NetworkEventCache;
import com.baidu.qapm.agent.util.Logger;
import com.baidu.qapm.agent.socket.SocketEventRecord;
import com.baidu.qapm.agent.socket.SocketHookManager;
import com.baidu.qapm.agent.socket.TransactionState;
import com.baidu.qapm.agent.socket.impl.ConnectionInfo;
import com.baidu.qapm.agent.socket.stream.HttpRequestOutputStream;
import com.baidu.qapm.agent.socket.stream.HttpResponseInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.LinkedList;
import java.util.Queue;

import org.apache.harmony.xnet.provider.jsse.OpenSSLSocketImplWrapper;
import org.apache.harmony.xnet.provider.jsse.SSLParametersImpl;

public class StatsSslSocket extends OpenSSLSocketImplWrapper implements SocketEventRecord {
    
    private String host = null;
    
    /**
     * FIFO of stats waiting to be consumed; it is locked on itself, because enqueue and poll may
     * run on different threads.
     */
    private final Queue<TransactionState> pendingStats = new LinkedList<TransactionState>();
    /**
     * Handshake time in milliseconds, summed over every handshake on this socket.
     */
    private int sslTime = 0;
    /**
     * Id of the thread that last called startHandshake; it stays 0 before any handshake.
     */
    private long threadId;
    private HttpResponseInputStream inputStream;
    private HttpRequestOutputStream outputStream;


    public StatsSslSocket(Socket socket, String host, int port, boolean autoClose, SSLParametersImpl sslParameters) {
        super(socket, host, port, autoClose, sslParameters);
    }

    @Override
    public void enqueueStats(TransactionState stats) {
        synchronized (pendingStats) {
            pendingStats.add(stats);
        }
    }

    @Override
    public TransactionState createStats() {
        final TransactionState stats = new TransactionState();

        Logger.logDebugRaw("create connection stats");

        ConnectionInfo info = null;
        if (host != null && host.length() > 0) {
            stats.setHost(host);
            // The key is the host joined with the thread id, so host "example.com" on thread 12
            // gives "example.com12"; entries must be stored under the same format.
            final String key = host + threadId;
            info = ConnectionInfo.connections.get(key);
        }
        // With no matching connection entry, TCP time and IP are left unset.
        if (info != null) {
            stats.setTcpTime(info.getConnectTime());
            stats.setIp(info.getIp());
        }

        int port = getPort();

        stats.setPort(port);
        stats.setScheme("https://");
        // Takes the SSL time accumulated so far, so a later renegotiation is not included in stats
        // already created.
        stats.setSslTime(sslTime);
        return stats;
    }// createStats

    @Override
    public TransactionState pollStats() {
        synchronized (pendingStats) {
            return pendingStats.poll();
        }
    }// pollStats

    @Override
    public long getThreadId() {
        return this.threadId;
    }


    @Override
    public void close() throws IOException {

        // Failures are logged and rethrown unchanged, so callers still see the original exception.
        try {
            super.close();

        } catch (IOException e) {
            Logger.logErrorRawThrowable("OpenSSLSocketImplWrapperOld close IOException!!!", e);
            throw e;

        } catch (Exception e) {
            Logger.logErrorRawThrowable("OpenSSLSocketImplWrapperOld close error!", e);
            throw e;
        }

    }


    @Override
    public InputStream getInputStream() throws IOException {

        InputStream is = super.getInputStream();
        if (is == null) {
            return null;
        }

        Logger.logDebugRaw("QapmOpenSSLSocketImplWrapperOld->new InputStream here");
        // Each call creates a new wrapper, and the field keeps only the most recent one.
        inputStream = new HttpResponseInputStream(this, is);
        return inputStream;
    }


    @Override
    public OutputStream getOutputStream() throws IOException {
        OutputStream os = super.getOutputStream();
        if (os == null) {
            return null;
        }

        Logger.logDebugRaw("QapmOpenSSLSocketImplWrapperOld->new OutputStream here");
        outputStream = new HttpRequestOutputStream(this, os);
        return outputStream;
    }


    @Override
    public void handshakeCompleted() {
        super.handshakeCompleted();

        Logger.logDebugRaw("QapmOpenSSLSocketImplWrapper 结束握手的时间是：" + System.currentTimeMillis());
    }


    @Override
    public synchronized void startHandshake() throws IOException {

        try {
            threadId = Thread.currentThread().getId();

            long currentTime = System.currentTimeMillis();
            super.startHandshake();
            // Elapsed wall-clock time cast to int; for example, a start at 1000 and a return at
            // 1250 adds 250 ms.
            int incrementSsl = (int) (System.currentTimeMillis() - currentTime);
            sslTime += incrementSsl;

            Logger.logDebugRaw("QapmOpenSSLSocketImplWrapper ssl time：" + sslTime + "; increase:" + incrementSsl);
            // The threadNames entry is removed when read, so it is consumed once; host is only
            // filled while still null, so later handshakes keep the first name found.
            if (host == null)
                host = SocketHookManager.threadNames.remove(Thread.currentThread().getId());
            if (host == null) {
                InetAddress address = getInetAddress();
                if (address != null) {
                    host = address.getHostName();
                }
            }
        } catch (IOException e) {
            {
                // On failure the host is resolved separately without setting the field, and the
                // failure is recorded with port 443 before the exception is rethrown.
                String hostname = SocketHookManager.threadNames.remove(Thread.currentThread().getId());
                if (hostname == null) {
                    InetAddress address = getInetAddress();
                    if (address != null) {
                        hostname = address.getHostName();
                    }
                }
                NetworkEventCache.cacheFailure(hostname, 443, "SSL startHandshake error", e);
            }
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

    }


}
