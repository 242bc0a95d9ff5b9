/*
 * Wraps the platform TCP socket implementation to time each connect, remember the peer's host, IP
 * and port, and hand the socket's streams out inside HTTP request/response wrappers that receive
 * this instance. The wrappers and any caller share a FIFO queue of TransactionState objects
 * through enqueueTransaction, createTransaction and pollTransaction. Each successful connect
 * overwrites the cached thread id, connect duration and peer fields, so transactions created later
 * reflect the most recent connect. For port 443 a ConnectionInfo is also put into a static map and
 * the host is recorded per thread in SocketHookManager. Connect failures are reported to
 * NetworkEventCache before being rethrown.
 */
package com.baidu.qapm.agent.socket.impl;

import android.text.TextUtils;

import com.baidu.qapm.agent.util.Logger;
import com.baidu.qapm.agent.request.NetworkEventCache;
import com.baidu.qapm.agent.socket.SocketEventRecord;
import com.baidu.qapm.agent.socket.SocketHookManager;
import com.baidu.qapm.agent.socket.TransactionState;
import com.baidu.qapm.agent.socket.stream.HttpRequestOutputStream;
import com.baidu.qapm.agent.socket.stream.HttpResponseInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.PlainSocketImpl;
import java.net.SocketAddress;
import java.net.SocketException;
import java.util.LinkedList;
import java.util.Queue;

/**
 * tcp层hook逻辑
 */
public final class QapmPlainSocketImpl extends PlainSocketImpl implements SocketEventRecord {
    /**
     * LinkedList is not thread-safe, so every access below synchronizes on this same queue object.
     */
    private final Queue<TransactionState>       transactionQueue    = new LinkedList();

    /**
     * Start as empty strings so createTransaction has a value even before any connect succeeds.
     */
    private String                              remoteHost          = "";
    private String                              remoteIp    = "";
    /**
     * Milliseconds of the last successful super.connect, narrowed to int; stays 0 if no connect
     * has completed.
     */
    private int                                 connectCostMs;
    /**
     * Id of the thread that last called a connect overload, assigned before the underlying connect
     * so it is set even when that connect fails.
     */
    private long                                threadId;

    private HttpResponseInputStream             inputStreamWrapper;
    private HttpRequestOutputStream             outputStreamWrapper;

    @Override
    public void enqueueTransaction(TransactionState tranState) {
        // Adds to the tail, so pollTransaction returns transactions in the order they were
        // enqueued.
        synchronized (transactionQueue) {
            Logger.logDebugRaw("创建transaction，add入队列...");
            transactionQueue.add(tranState);
        }
    }

    @Override
    public TransactionState createTransaction() {
        // Builds a snapshot from the current connection fields and does not enqueue it; callers
        // must pass it to enqueueTransaction themselves.
        TransactionState tranState = new TransactionState();
        tranState.setIp(remoteIp == null ? "" : remoteIp);
        tranState.setHost(remoteHost != null ? remoteHost : "");
        tranState.setPort(port);
        Logger.logDebugRaw("OutputStream->createTransaction:ip = " + this.remoteIp + ", port = " + port);
        tranState.setScheme(port == 443 ? "https://" : "http://");
        tranState.setTcpTime(connectCostMs);
        return tranState;
    }

    @Override
    public TransactionState pollTransaction() {
        synchronized (transactionQueue) {
            Logger.logDebugRaw("获取transaction，poll出队列...");
            // Queue.poll returns null when nothing is queued, so callers must handle a null
            // result.
            return transactionQueue.poll();
        }
    }

    @Override
    public long getThreadId() {
        return threadId;
    }

    @Override
    public final void close() throws IOException {

        try {
            // Both catch blocks log and rethrow the same exception, so the close behaviour seen by
            // callers is unchanged.
            super.close();
        } catch (IOException e) {
            Logger.logErrorRawThrowable("PlainSocketImpl close IOException!!!", e);
            throw e;
        } catch (Exception e) {
            Logger.logErrorRawThrowable("PlainSocketImpl close error!!!", e);
            throw e;
        }
    }

    @Override
    public final void connect(String hostName, int port) throws IOException {
        Long startTime = System.currentTimeMillis();
        Logger.logDebugRaw("connect1:" + startTime);
        try {
            threadId = Thread.currentThread().getId();
            super.connect(hostName, port);
            // Elapsed time covers only the underlying connect, e.g. start 1000 and end 1150 yields
            // 150.
            connectCostMs = (int) (System.currentTimeMillis() - startTime);

            // This overload sets only the host; remoteIp keeps its earlier value, or "" if none
            // was set.
            remoteHost = hostName;
            // Here the port parameter, not the field, decides, and an empty host name skips the
            // HTTPS bookkeeping.
            if(port == 443 && !TextUtils.isEmpty(hostName)) {
                ConnectionInfo ci = new ConnectionInfo();
                ci.setHost(hostName);
                ci.setPort(port);
                ci.setConnectTime(connectCostMs);
                // The key is the host address string with the thread id appended with no
                // separator, e.g. a thread id of 12 adds "12" to the end.
                ConnectionInfo.connections.put(ci.getHostAddress() + Thread.currentThread().getId(), ci);
                SocketHookManager.threadNames.put(Thread.currentThread().getId(), hostName);
            }
        } catch (IOException e) {
            Logger.logErrorRaw("TCP连接失败");
            NetworkEventCache.cacheFailure(hostName, port, "tcp connect error", e);
            // IO failures are cached, then rethrown. Other exceptions are printed, then
            // rethrown.
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    @Override
    public final void connect(InetAddress address, int port) throws IOException {
        // Stays "" when address is null, which is then the host used for the 443 entry and the
        // failure report.
        String host = "";
        Long startTime = System.currentTimeMillis();
        Logger.logDebugRaw("connect2:" + startTime);
        try {
            threadId = Thread.currentThread().getId();
            super.connect(address, port);
            connectCostMs = (int) (System.currentTimeMillis() - startTime);

            String ip = "";
            if(address != null) {
                host = NetworkEventCache.extractHost(address);
                remoteHost = host;
                ip = NetworkEventCache.extractIp(address);
                Logger.logDebugRaw("PlainSocketImpl:host = " + host + "\n ip = " + ip);
                remoteIp = ip;
            }

            // Unlike the String overload, the 443 entry is recorded even when the host is empty.
            if(port == 443) {
                ConnectionInfo ci = new ConnectionInfo();
                ci.setHost(host);
                ci.setIp(ip);
                ci.setPort(443);
                ci.setConnectTime(connectCostMs);
                ConnectionInfo.connections.put(ci.getHostAddress() + Thread.currentThread().getId(), ci);
                SocketHookManager.threadNames.put(Thread.currentThread().getId(), host);
            }
        } catch (IOException e) {
            Logger.logErrorRaw("TCP连接失败");
            // On failure the host name is read straight from the address, which may trigger a
            // reverse DNS lookup.
            NetworkEventCache.cacheFailure(address != null ? address.getHostName() : host, port, "tcp connect error", e);
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    @Override
    public final void connect(SocketAddress remoteAddr, int timeout) throws IOException {
        String host = "";
        Long startTime = System.currentTimeMillis();
        Logger.logDebugRaw("connect3:" + startTime);
        try {
            threadId = Thread.currentThread().getId();
            super.connect(remoteAddr, timeout);
            connectCostMs = (int) (System.currentTimeMillis() - startTime);
            Logger.logXrayDebug("TCP建联的时间是：" + connectCostMs + "；线程ID="+Thread.currentThread().getId());

            String ip = "";
            // Other SocketAddress types leave host and ip empty and do not touch remoteHost or
            // remoteIp.
            if(remoteAddr != null && remoteAddr instanceof InetSocketAddress) {
                InetSocketAddress socketAddr = (InetSocketAddress) remoteAddr;
                host = NetworkEventCache.extractHost(socketAddr);
                remoteHost = host;
                ip = NetworkEventCache.extractIp(socketAddr);
                Logger.logDebugRaw("PlainSocketImpl:host = " + host + "\n ip = " + ip);
                remoteIp = ip;
            }

            // Tests the inherited port field, which the successful super.connect has already
            // filled, rather than a parameter.
            if(this.port == 443) {
                ConnectionInfo ci = new ConnectionInfo();
                ci.setHost(host);
                ci.setIp(ip);
                ci.setPort(443);
                ci.setConnectTime(connectCostMs);
                ConnectionInfo.connections.put(ci.getHostAddress() + Thread.currentThread().getId(), ci);
                SocketHookManager.threadNames.put(Thread.currentThread().getId(), host);
            }

        } catch (IOException e) {
            Logger.logErrorRaw("TCP连接失败");
            // Prefers the address the socket already holds; when none is set it falls back to the
            // requested InetSocketAddress host, otherwise host stays "".
            InetAddress inetDest = getInetAddress();
            if (inetDest == null) {
                if (remoteAddr instanceof InetSocketAddress) {
                    host = ((InetSocketAddress) remoteAddr).getHostName();
                }
            } else {
                host = inetDest.getHostName();
            }
            NetworkEventCache.cacheFailure(host, getPort(), "tcp connect error", e);
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    @Override
    public final InputStream getInputStream() throws IOException {
        Logger.logDebugRaw("QapmPlainSocketImpl->new InputStream here");
        try {
            final InputStream in = super.getInputStream();
            // A null stream is passed through unwrapped, so no wrapper is created.
            if (in == null) {
                return null;
            }

            // The wrapper gets this instance so it can reach the transaction queue; each call
            // replaces the stored reference with a new wrapper.
            inputStreamWrapper = new HttpResponseInputStream(this, in);
            return inputStreamWrapper;
        } catch (Exception e) {
            Logger.logErrorRawThrowable("getInputStream error:", e);
            // If wrapping fails the raw stream is returned instead; an exception from this second
            // call reaches the caller.
            return super.getInputStream();
        }
    }

    @Override
    public final Object getOption(int option) throws SocketException {
        // Plain delegation; option reads are not recorded.
        return super.getOption(option);
    }

    @Override
    public final OutputStream getOutputStream() throws IOException {
        Logger.logDebugRaw("QapmPlainSocketImpl->new OutputStream here");
        try {
            final OutputStream out = super.getOutputStream();
            if (out == null) {
                return null;
            }

            // Same pattern as getInputStream: the request side gets its own wrapper, and the field
            // keeps the latest one.
            outputStreamWrapper = new HttpRequestOutputStream(this,out);
            return outputStreamWrapper;
        } catch (Exception e) {
            Logger.logErrorRawThrowable("getOutputStream error:", e);
            // Fallback returns the unwrapped stream, so request data on it is not seen by the
            // wrapper.
            return super.getOutputStream();
        }
    }

    @Override
    public final void setOption(int option, Object value) throws SocketException {
        // Plain delegation with no logging, so option changes are not reflected in any
        // transaction.
        super.setOption(option, value);
    }

}
