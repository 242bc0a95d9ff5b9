/*
 * Wraps another SocketImpl and forwards its operations to it through reflection, so socket traffic
 * can be timed and recorded. A static initializer looks up SocketImpl's protected methods and its
 * address, fd, localport and port fields once. Each forwarded call first copies this object's
 * inherited fields onto the delegate, invokes the delegate's method, then copies the delegate's
 * fields back, keeping both views in step. The connect overloads time the delegate's connect and
 * record host and IP, and the returned streams are wrapped in HTTP stream classes that get this
 * object as their SocketEventRecord, for building and queueing TransactionState records.
 */
package com.baidu.qapm.agent.socket.impl;

import android.text.TextUtils;

import com.baidu.qapm.agent.util.Logger;
import com.baidu.qapm.agent.request.NetworkEventCache;
import com.baidu.qapm.agent.socket.ReflectionUtils;
import com.baidu.qapm.agent.socket.SocketEventRecord;
import com.baidu.qapm.agent.socket.SocketHookManager;
import com.baidu.qapm.agent.socket.SocketMonitorException;
import com.baidu.qapm.agent.socket.SocketRuntimeException;
import com.baidu.qapm.agent.socket.TransactionState;
import com.baidu.qapm.agent.socket.stream.HttpRequestOutputStream;
import com.baidu.qapm.agent.socket.stream.HttpResponseInputStream;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketImpl;
import java.util.LinkedList;
import java.util.Objects;
import java.util.Queue;

public class DelegatingSocketImpl extends SocketImpl implements SocketEventRecord {

    /**
     * True only when every lookup in the static initializer finished; each catch branch sets it
     * false.
     */
    private static boolean reflectionReady;
    /**
     * The static initializer's failure; a missing method or field is wrapped in
     * SocketMonitorException, other throwables are stored as they are.
     */
    private static Throwable initError;


    //
    // SocketImpl delegate method offsets
    //

    private static final int METHOD_ACCEPT = 0;
    /**
     * Each constant is an index into delegateMethods; the static initializer fills the slots in
     * this ascending order, which the missing-method search relies on.
     */
    private static final int METHOD_AVAILABLE = 1;
    private static final int METHOD_BIND = 2;
    private static final int METHOD_CLOSE = 3;
    private static final int METHOD_CONNECT_INET = 4;
    private static final int METHOD_CONNECT_SOCKET = 5;
    private static final int METHOD_CONNECT_STRING = 6;
    private static final int METHOD_CREATE = 7;
    private static final int METHOD_GET_FD = 8;
    private static final int METHOD_GET_INET = 9;
    private static final int METHOD_GET_IS = 10;
    private static final int METHOD_GET_LOCAL_PORT = 11;
    private static final int METHOD_GET_OS = 12;
    private static final int METHOD_GET_PORT = 13;
    private static final int METHOD_LISTEN = 14;
    private static final int METHOD_SEND_URGENT = 15;
    private static final int METHOD_SET_PERF = 16;
    private static final int METHOD_SHUTDOWN_INPUT = 17;
    private static final int METHOD_SHUTDOWN_OUTPUT = 18;
    private static final int METHOD_SUPPORTS_URGENT = 19;

    /**
     * One past the highest index, giving 20 slots.
     */
    private static final int METHOD_COUNT = METHOD_SUPPORTS_URGENT + 1;

    /**
     * Shared by all instances; written once in the static initializer and only read afterwards.
     */
    private static final Method[] delegateMethods = new Method[METHOD_COUNT];

    /**
     * Handles to SocketImpl's own fields, used to copy state between this object and the delegate
     * in both directions.
     */
    private static Field addressField;
    private static Field fdField;
    private static Field localPortField;
    private static Field portField;

    /**
     * TransactionStates waiting for this socket; LinkedList has no locking of its own, so addStats
     * and pollStats synchronize on it.
     */
    private final Queue<TransactionState> statsQueue = new LinkedList<>();

    // 这个是允许构造器传入一个SocketImpl对象的，代表一个Socket的实现
    // 这个Socket实现将会被这个对象委托调用;
    private SocketImpl delegate;

    // Monitor cache the last wrapper input stream to avoid
    // re-wrapping the same stream.
    private HttpResponseInputStream inputStreamWrapper;

    private HttpRequestOutputStream outputStreamWrapper;

    /**
     * Set only by the InetAddress and SocketAddress connect overloads; createNewStats copies them
     * into each record.
     */
    private String ip = "";
    private String host = "";
    /**
     * Id of the thread that last called connect, set before the delegate call, so it is kept even
     * when connect fails.
     */
    private long threadId;
    /**
     * Set only after the delegate's connect returns without throwing.
     */
    private int connectTime;

    static {
        try {
            // getDeclaredField and getDeclaredMethod search SocketImpl itself, so these handles
            // work on any subclass instance passed as the delegate.
            DelegatingSocketImpl.addressField = SocketImpl.class.getDeclaredField ("address");
            DelegatingSocketImpl.fdField = SocketImpl.class.getDeclaredField("fd");
            DelegatingSocketImpl.localPortField = SocketImpl.class.getDeclaredField("localport");
            DelegatingSocketImpl.portField = SocketImpl.class.getDeclaredField("port");
            // Access is opened so the fields can be read and written on a delegate object, not
            // just on this one.
            ReflectionUtils.setAccessibleAll(new AccessibleObject[]{
                    DelegatingSocketImpl.addressField,
                    DelegatingSocketImpl.fdField,
                    DelegatingSocketImpl.localPortField,
                    DelegatingSocketImpl.portField});
            // Each lookup gives exact parameter types, because connect has three overloads that
            // must land in separate slots.
            DelegatingSocketImpl.delegateMethods[DelegatingSocketImpl.METHOD_ACCEPT]=
                    SocketImpl.class.getDeclaredMethod("accept",
                    SocketImpl.class);
            DelegatingSocketImpl.delegateMethods[DelegatingSocketImpl.METHOD_AVAILABLE]=
                    SocketImpl.class.getDeclaredMethod("available");
            DelegatingSocketImpl.delegateMethods[DelegatingSocketImpl.METHOD_BIND]=
                    SocketImpl.class.getDeclaredMethod("bind",
                    InetAddress.class, int.class);
            DelegatingSocketImpl.delegateMethods[DelegatingSocketImpl.METHOD_CLOSE]=
                    SocketImpl.class.getDeclaredMethod("close");
            DelegatingSocketImpl.delegateMethods[DelegatingSocketImpl.METHOD_CONNECT_INET]=
                    SocketImpl.class.getDeclaredMethod("connect",
                    InetAddress.class, int.class);
            DelegatingSocketImpl.delegateMethods[DelegatingSocketImpl.METHOD_CONNECT_SOCKET]=
                    SocketImpl.class.getDeclaredMethod("connect",
                    SocketAddress.class, int.class);
            DelegatingSocketImpl.delegateMethods[DelegatingSocketImpl.METHOD_CONNECT_STRING]=
                    SocketImpl.class.getDeclaredMethod("connect",
                    String.class, int.class);
            DelegatingSocketImpl.delegateMethods[DelegatingSocketImpl.METHOD_CREATE] =
                    SocketImpl.class.getDeclaredMethod("create",
                    boolean.class);
            DelegatingSocketImpl.delegateMethods[DelegatingSocketImpl.METHOD_GET_FD] =
                    SocketImpl.class.getDeclaredMethod("getFileDescriptor");
            DelegatingSocketImpl.delegateMethods[DelegatingSocketImpl.METHOD_GET_INET]  =
                    SocketImpl.class.getDeclaredMethod("getInetAddress");
            DelegatingSocketImpl.delegateMethods[DelegatingSocketImpl.METHOD_GET_IS] =
                    SocketImpl.class.getDeclaredMethod("getInputStream");
            DelegatingSocketImpl.delegateMethods[DelegatingSocketImpl.METHOD_GET_LOCAL_PORT] =
                    SocketImpl.class.getDeclaredMethod("getLocalPort");
            DelegatingSocketImpl.delegateMethods[DelegatingSocketImpl.METHOD_GET_OS]  =
                    SocketImpl.class.getDeclaredMethod("getOutputStream");
            DelegatingSocketImpl.delegateMethods[DelegatingSocketImpl.METHOD_GET_PORT] =
                    SocketImpl.class.getDeclaredMethod("getPort");
            DelegatingSocketImpl.delegateMethods[DelegatingSocketImpl.METHOD_LISTEN]  =
                    SocketImpl.class.getDeclaredMethod("listen",
                    int.class);
            DelegatingSocketImpl.delegateMethods[DelegatingSocketImpl.METHOD_SEND_URGENT] =
                    SocketImpl.class.getDeclaredMethod("sendUrgentData",
                    int.class);
            DelegatingSocketImpl.delegateMethods[DelegatingSocketImpl.METHOD_SET_PERF]  =
                    SocketImpl.class.getDeclaredMethod("setPerformancePreferences",
                    int.class, int.class, int.class);
            DelegatingSocketImpl.delegateMethods[DelegatingSocketImpl.METHOD_SHUTDOWN_INPUT]  =
                    SocketImpl.class.getDeclaredMethod("shutdownInput");
            DelegatingSocketImpl.delegateMethods[DelegatingSocketImpl.METHOD_SHUTDOWN_OUTPUT] =
                    SocketImpl.class.getDeclaredMethod("shutdownOutput");
            DelegatingSocketImpl.delegateMethods[DelegatingSocketImpl.METHOD_SUPPORTS_URGENT]  =
                    SocketImpl.class.getDeclaredMethod("supportsUrgentData");
            // Method.invoke dispatches virtually, so calling these base-class handles runs the
            // delegate's own overrides.
            ReflectionUtils.setAccessibleAll(DelegatingSocketImpl.delegateMethods);

            // At this point the instrumentation is ready
            DelegatingSocketImpl.reflectionReady = true;
        } catch (SecurityException e) {
            DelegatingSocketImpl.reflectionReady = false;
            Logger.logErrorRawThrowable("静态初始化块：SecurityException", e);
            setInitError(e);
        } catch (NoSuchMethodException e) {
            DelegatingSocketImpl.reflectionReady = false;
            // Because slots fill in index order, the first null slot is the method whose lookup
            // threw; if none is null, methodNo ends at METHOD_COUNT, 20.
            int methodNo;

            // 找到第一个未能获取的方法下标
            for (methodNo = 0; methodNo < DelegatingSocketImpl.METHOD_COUNT; methodNo++) {
                if (DelegatingSocketImpl.delegateMethods[methodNo] == null) {
                    break;
                }
            }
            Logger.logErrorRawThrowable("Bad method: " + methodNo, e);
            setInitError(new SocketMonitorException("Bad method: " + methodNo, e));
        } catch (NoSuchFieldException e) {
            DelegatingSocketImpl.reflectionReady = false;
            String fieldName;
            // Fields are looked up in this order, so the first handle still null is the one that
            // was not found.
            if (DelegatingSocketImpl.addressField == null) {
                fieldName = "sddress";
            } else if (DelegatingSocketImpl.fdField == null) {
                fieldName = "fd";
            } else if (DelegatingSocketImpl.localPortField == null) {
                fieldName = "localport";
            } else if (DelegatingSocketImpl.portField == null) {
                fieldName = "port";
            } else {
                fieldName = "unknown";
            }
            Logger.logErrorRawThrowable("No such field: " + fieldName, e);
            setInitError(new SocketMonitorException("No such field: " + fieldName, e));
        } catch (Throwable e) {
            // Any other throwable, for example from setAccessibleAll, is stored unwrapped.
            DelegatingSocketImpl.reflectionReady = false;
            Logger.logErrorRawThrowable("静态初始化块：Throwable", e);
            setInitError(e);
        }
    }

    /**
     * Takes the delegate and copies its current address, fd, localport and port into this object,
     * so the inherited fields start in step with it.
     */
    public DelegatingSocketImpl(SocketImpl delegate) {
        super();
        // Fails with the given message before any reflective read of the delegate.
        Objects.requireNonNull(delegate, "delegate was null");
        this.delegate = delegate;
        //绑定反射字段
        bindFields();
    }

    private static void setInitError(Throwable error) {
        DelegatingSocketImpl.initError = error;
    }

    /**
     * Returns the cached HttpResponseInputStream when its isDelegate check accepts the stream, so
     * repeated getInputStream calls share one wrapper; otherwise builds and caches a new one. A
     * null stream is returned as null.
     */
    private InputStream wrapInputStream(InputStream stream) {
        if (stream != null) {
            if (this.inputStreamWrapper != null && this.inputStreamWrapper.isDelegate(stream)) {
                stream = this.inputStreamWrapper;
            } else {
                Logger.logDebugRaw("QapmSocketImpl->new InputStream here");
                stream = this.inputStreamWrapper = new HttpResponseInputStream(this, stream);
            }
        }
        return stream;
    }

    /**
     * Same caching as wrapInputStream, for the HttpRequestOutputStream wrapper.
     */
    private OutputStream wrapOutputStream(OutputStream stream) {
        if (stream != null) {
            if (this.outputStreamWrapper != null && this.outputStreamWrapper.isDelegate(stream)) {
                stream = this.outputStreamWrapper;
            } else {
                Logger.logDebugRaw("QapmSocketImpl->getOutputStream");
                Logger.logDebugRaw("QapmSocketImpl->new OutputStream here");
                stream = this.outputStreamWrapper = new HttpRequestOutputStream(this, stream);
            }
        }

        return stream;
    }

    /**
     * Copies the delegate's four SocketImpl fields into this object's inherited fields; reflection
     * errors become SocketRuntimeException.
     */
    private void bindFields() {
        try {
            this.address = (InetAddress) DelegatingSocketImpl.addressField.get(this.delegate);
            this.fd = (FileDescriptor) DelegatingSocketImpl.fdField.get(this.delegate);
            this.localport = DelegatingSocketImpl.localPortField.getInt(this.delegate);
            this.port = DelegatingSocketImpl.portField.getInt(this.delegate);
        } catch (IllegalArgumentException e) {
            throw new SocketRuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new SocketRuntimeException(e);
        }
    }

    // 将反射字段同步到相应的委托Socket
    private void syncFieldsToDelegate() {
        // Unlike bindFields, errors here are only logged, so the call goes ahead with the
        // delegate's fields left partly or wholly unchanged.
        try {
            DelegatingSocketImpl.addressField.set(this.delegate, this.address);
            DelegatingSocketImpl.fdField.set(this.delegate, this.fd);
            DelegatingSocketImpl.localPortField.setInt(this.delegate, this.localport);
            DelegatingSocketImpl.portField.setInt(this.delegate, this.port);
        } catch (IllegalArgumentException e) {
            Logger.logErrorRawThrowable("IllegalArgumentException error!", e);
        }catch (IllegalAccessException e) {
            Logger.logErrorRawThrowable("IllegalAccessException error!", e);
        }
    }

    /**
     * Pushes this object's fields to the delegate, calls the method stored at index, and in
     * finally pulls the delegate's fields back, so a change made by either side, such as port set
     * by connect, shows on both. An Exception thrown by the delegate's method is rethrown as is;
     * an Error or other throwable is wrapped in SocketMonitorException.
     */
    private <T> T invokeDelegate(int index, Object[] args) throws Exception {
        // 将当前对象的反射字段同步到委托对象
        syncFieldsToDelegate();
        try {
            // The cast to T is erased, so a type mismatch only shows up at the caller's own cast.
            return (T) delegateMethods[index].invoke(delegate, args);
        } catch (IllegalArgumentException e) {
            Logger.logErrorRawThrowable("IllegalArgumentException error!", e);
        } catch (IllegalAccessException e) {
            Logger.logErrorRawThrowable("IllegalAccessException error!", e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getTargetException();
            if (cause == null) {
                throw new SocketRuntimeException(e);
            }
            if (cause instanceof Exception) {
                throw (Exception) cause;
            }else {
                if (cause instanceof Error) {
                    Logger.logErrorRaw("fetal ERROR!!");
                }
                throw new SocketMonitorException(cause);
            }
        } catch (ClassCastException e) {
            Logger.logErrorRawThrowable("ClassCastException error!", e);
        } catch (Exception e) {
            Logger.logErrorRawThrowable("Exception error!", e);
        } finally {
            bindFields();
        }

        // Reached after a reflection error was logged; void methods already get null back from
        // invoke.
        return null;
    }

    /**
     * For methods that declare no checked exception: runtime exceptions pass through and checked
     * ones are wrapped in SocketRuntimeException.
     */
    private <T> T invokeDelegateChecked(int index, Object[] args) {
        try {
            return invokeDelegate(index, args);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new SocketRuntimeException(e);
        }
    }

    /**
     * For methods that declare IOException: IOException and runtime exceptions pass through
     * unchanged, and any other checked exception is wrapped.
     */
    private Object invokeDelegateIO(int index, Object[] args) throws IOException {
        try {
            return this.invokeDelegate(index, args);
        } catch (IOException e) {
            throw e;
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new SocketRuntimeException(e);
        }
    }

    /**
     * 实现SocketEventRecord接口的方法
     */
    @Override
    public void addStats(TransactionState stats) {
        synchronized (statsQueue) {
            statsQueue.add(stats);
        }
    }

    /**
     * 实现SocketEventRecord接口的方法
     */
    @Override
    public TransactionState createNewStats() {
        Logger.logDebugRaw("MonitorSocketImpl createNewStats:");
        TransactionState caster = new TransactionState();
        caster.setIp(ip == null ? "" : ip);
        caster.setHost(host == null ? "" : host);
        caster.setPort(port);
        // port is the inherited field, refreshed from the delegate after each forwarded call.
        caster.setScheme(port == 443 ? "https://" : "http://");
        caster.setTcpTime(connectTime);
        return caster;
    }

    @Override
    public TransactionState pollStats() {
        synchronized (statsQueue) {
            // Returns null when no record is queued.
            return statsQueue.poll();
        }
    }

    @Override
    public long getThreadId() {
        return threadId;
    }

    @Override
    public void accept(SocketImpl impl) throws IOException {
        this.invokeDelegateIO(METHOD_ACCEPT, new Object[]{impl});
    }

    @Override
    public int available() throws IOException {
        // Null means the reflective call failed and was only logged, so it becomes an exception
        // rather than a NullPointerException when unboxed.
        Integer available = (Integer) this.invokeDelegateIO(METHOD_AVAILABLE, new Object[0]);
        if (available == null) {
            throw new SocketRuntimeException("Received dataSource null Integer");
        } else {
            return available;
        }
    }

    @Override
    public void bind(InetAddress address, int port) throws IOException {
        this.invokeDelegateIO(METHOD_BIND, new Object[]{address, port});
    }

    @Override
    public void close() throws IOException {
        this.invokeDelegateIO(METHOD_CLOSE, new Object[0]);
        Logger.logDebugRaw("QapmSocketImpl -> close 关闭socket连接！");
    }

    @Override
    public void connect(String host, int port) throws IOException {
        try {
            // Only this overload leaves the host and ip fields unchanged, so createNewStats does
            // not see the host passed here.
            this.threadId = Thread.currentThread().getId();
            long startTime = System.currentTimeMillis();
            this.invokeDelegateIO(METHOD_CONNECT_STRING, new Object[]{host, port});
            // TCP连接耗时
            this.connectTime = (int) (System.currentTimeMillis() - startTime);
            Logger.logDebugRaw("TCP建联时间1： " + this.connectTime);
            // 如果是https的话，记录建联信息
            if (port == 443 && !TextUtils.isEmpty(host)) {
                // No resolved address is available in this overload, so the host string fills both
                // host and IP.
                ConnectionInfo conn = new ConnectionInfo();
                conn.setHost(host);
                conn.setIp(host);
                conn.setPort(port);
                conn.setConnectTime(this.connectTime);
                // The key is the host text followed directly by the thread id: host
                // "api.example.com" on thread 12 gives "api.example.com12", and a later connect to
                // that host on the same thread replaces the entry.
                ConnectionInfo.connections.put(conn.getHostAddress() + Thread.currentThread().getId(), conn);
                // Also records the host this thread last reached over port 443.
                SocketHookManager.threadNames.put(Thread.currentThread().getId(),host);
            }
        } catch (IOException e) {
            // The failure is cached with the requested host and port before the exception
            // propagates.
            NetworkEventCache.cacheFailure(host, port, "tcp connection error", e);
            throw e;
        } catch (RuntimeException e) {
            e.printStackTrace();
            throw e;
        }
    }

    @Override
    public void connect(InetAddress address, int port) throws IOException {
        try {
            this.threadId = Thread.currentThread().getId();
            long startTime = System.currentTimeMillis();
            this.invokeDelegateIO(METHOD_CONNECT_INET, new Object[]{address, port});
            this.connectTime = (int) (System.currentTimeMillis() - startTime);
            Logger.logDebugRaw("TCP建联时间2： " + this.connectTime);
            String hostName = "";
            String ipAddress = "";
            // With a null address the host and ip fields keep their earlier values, while the
            // ConnectionInfo below gets empty strings.
            if (address != null) {
                hostName = NetworkEventCache.extractHost(address);
                this.host = hostName;
                ipAddress = NetworkEventCache.extractIp(address);
                Logger.logDebugRaw("SocketImpl:dataSource = " + hostName + "\n ip = " + ipAddress);
                this.ip = ipAddress;
            }
            // Tests the port argument, not the inherited field.
            if (port == 443) {
                ConnectionInfo conn = new ConnectionInfo();
                conn.setHost(hostName);
                conn.setIp(ipAddress);
                conn.setPort(443); // https
                conn.setConnectTime(connectTime);
                ConnectionInfo.connections.put(conn.getHostAddress() + Thread.currentThread().getId(), conn);
                SocketHookManager.threadNames.put(Thread.currentThread().getId(),hostName);
            }
        } catch (IOException e) {
            NetworkEventCache.cacheFailure(address != null ? address.getHostName() : null, port, "tcp connection error", e);
            throw e;
        }catch (RuntimeException e) {
            e.printStackTrace();
            throw e;
        }
    }

    @Override
    public void connect(SocketAddress address, int timeout) throws IOException {
        try {
            this.threadId = Thread.currentThread().getId();
            long startTime = System.currentTimeMillis();
            this.invokeDelegateIO(METHOD_CONNECT_SOCKET, new Object[]{address, timeout});
            this.connectTime = (int) (System.currentTimeMillis() - startTime);
            Logger.logDebugRaw("TCP建联时间3： " + this.connectTime);
            String inetString = "";
            String inetAddress = "";
            InetSocketAddress socketAddress;
            // Only an InetSocketAddress carries host and IP; other address kinds leave both
            // strings empty.
            if (address != null && address instanceof InetSocketAddress) {
                socketAddress = (InetSocketAddress) address;
                inetString = NetworkEventCache.extractHost(socketAddress);
                this.host = inetString;
                inetAddress = NetworkEventCache.extractIp(socketAddress);
                Logger.logDebugRaw("SocketImpl:dataSource = " + inetString + "\n ip = " + inetAddress);
                this.ip = inetAddress;
            }
            // Tests the inherited port field, which invokeDelegate's finally refreshed from the
            // delegate after connect, where the other overloads test their argument.
            if (this.port == 443) {
                ConnectionInfo conn = new ConnectionInfo();
                conn.setHost(inetString);
                conn.setIp(inetAddress);
                conn.setPort(443);
                conn.setConnectTime(this.connectTime);
                ConnectionInfo.connections.put(conn.getHostAddress() + Thread.currentThread().getId(), conn);
                SocketHookManager.threadNames.put(Thread.currentThread().getId(),inetString);
            }
        } catch (IOException e) {
            // Prefers the address the delegate already holds and falls back to the requested
            // InetSocketAddress's host name; these lookups go through the delegate too.
            String hostName = null;
            InetAddress inetAddress = getInetAddress();
            if (inetAddress == null) {
                if (address instanceof InetSocketAddress) {
                    hostName = ((InetSocketAddress) address).getHostName();
                }
            } else {
                hostName = inetAddress.getHostName();
            }
            NetworkEventCache.cacheFailure(hostName, getPort(), "tcp connect error", e);
            throw e;
        } catch (RuntimeException e) {
            e.printStackTrace();
            throw e;
        }
    }

    @Override
    public void create(boolean stream) throws IOException {
        this.invokeDelegateIO(METHOD_CREATE, new Object[]{stream});
    }

    @Override
    public FileDescriptor getFileDescriptor() {
        return (FileDescriptor) this.invokeDelegateChecked(METHOD_GET_FD, new Object[0]);
    }

    @Override
    public InetAddress getInetAddress() {
        return (InetAddress) this.invokeDelegateChecked(METHOD_GET_INET, new Object[0]);
    }

    @Override
    public InputStream getInputStream() throws IOException {
        // A wrapping failure is swallowed, so the caller gets the raw stream instead of an error.
        InputStream stream = (InputStream) this.invokeDelegateIO(METHOD_GET_IS, new Object[0]);

        try {
            stream = this.wrapInputStream(stream);
        } catch (ThreadDeath death) {
            // 作为ThreadGroup清理的一部分，ThreadDeath异常不能被捕获；否者会出现线程异常终止的情况，导致崩溃
            throw death;
        } catch (Throwable e) {
            // 包装失败时返回原始流
        }

        return stream;
    }

    @Override
    // 获取本地端口，即我作为Client 的端口
    public int getLocalPort() {
        // A null result from a logged reflection failure throws NullPointerException when unboxed
        // here.
        return (Integer) this.invokeDelegateChecked(METHOD_GET_LOCAL_PORT, new Object[0]);
    }

    @Override
    public Object getOption(int optionId) throws SocketException {
        // Options go straight to the delegate's public method, with no reflection and no field
        // syncing.
        return this.delegate.getOption(optionId);
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        // Same wrapping and fallback as getInputStream, using the cached request wrapper.
        OutputStream stream = (OutputStream) this.invokeDelegateIO(METHOD_GET_OS, new Object[0]);
        try {
            stream = this.wrapOutputStream(stream);
        } catch (ThreadDeath death) {
            throw death;
        } catch (Throwable e) {
            // 包装失败时返回原始流
        }

        return stream;
    }

    @Override
    // 获取远端（服务器）的端口
    public int getPort() {
        return (Integer) this.invokeDelegateChecked(METHOD_GET_PORT, new Object[0]);
    }

    @Override
    public void listen(int backlog) throws IOException {
        this.invokeDelegateIO(METHOD_LISTEN, new Object[]{backlog});
    }

    @Override
    public void sendUrgentData(int data) throws IOException {
        this.invokeDelegateIO(METHOD_SEND_URGENT, new Object[]{data});
    }

    @Override
    public void setOption(int optionId, Object value) throws SocketException {
        // Sent straight to the delegate, like getOption, without field syncing.
        this.delegate.setOption(optionId, value);
    }

    @Override
    public void setPerformancePreferences(int connectionTime, int latency, int bandwidth) {
        this.invokeDelegateChecked(METHOD_SET_PERF, new Object[]{connectionTime, latency, bandwidth});
    }

    @Override
    public void shutdownInput() throws IOException {
        this.invokeDelegateIO(METHOD_SHUTDOWN_INPUT, new Object[0]);
        Logger.logDebugRaw("QapmPlainSocketImpl -> shutdownInput17 关闭stream连接！");
    }

    @Override
    // shutdownOutput：明确指示我的数据已经全部发送了。
    public void shutdownOutput() throws IOException {
        this.invokeDelegateIO(METHOD_SHUTDOWN_OUTPUT, new Object[0]);
        Logger.logDebugRaw("QapmPlainSocketImpl -> shutdownInput18 关闭stream连接！");
    }

    @Override
    public boolean supportsUrgentData() {
        // Unboxing throws NullPointerException if the reflective call returned null.
        return (Boolean) this.invokeDelegateChecked(METHOD_SUPPORTS_URGENT, new Object[0]);
    }

    @Override
    public String toString() {
        // The socket prints as the underlying implementation.
        return this.delegate.toString();
    }

}
