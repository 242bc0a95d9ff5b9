/*
 * Defines the Binder callback contract a muxer uses to report start, progress, success, failure
 * and abort back to its client. Stub is the receiving side: onTransact checks the interface token,
 * reads the arguments from the Parcel and calls the matching method. Proxy is the sending side:
 * each method writes the token and its arguments in the same order, makes a blocking transact with
 * the matching code, and rethrows any exception carried back in the reply. A process-wide default
 * implementation can take calls the remote object did not handle, and Default is a do-nothing
 * implementation.
 */
package com.baidu.ugc.post.remoteproccess;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RemoteMuxerListener extends IInterface {

    void onMuxerSuccess(String video) throws RemoteException;

    void onMuxerProgress(int progress) throws RemoteException;

    void onMuxerStart() throws RemoteException;

    /**
     * Failure details travel as a JSON string, so only plain Parcel strings cross the process
     * boundary.
     */
    void onMuxerFail(String json) throws RemoteException;

    void onMuxerAbort() throws RemoteException;

    public static abstract class Stub extends Binder implements RemoteMuxerListener {
        /**
         * Every Proxy call writes this as its interface token and every Stub case checks it, so
         * both sides must hold the same string.
         */
        private static final String DESCRIPTOR = "com.baidu.ugc.post.remoteproccess.RemoteMuxerListener";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering itself under the descriptor lets queryLocalInterface find this object
            // when the caller is in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.baidu.ugc.post.remoteproccess.RemoteMuxerListener interface,
         * generating a proxy if needed.
         */
        public static RemoteMuxerListener asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // In the same process the stub itself is returned, and calls become direct method
            // calls. Across processes a Proxy wraps the binder and marshals each call.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof RemoteMuxerListener))) {
                return ((RemoteMuxerListener) iin);
            }
            return new RemoteMuxerListener.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // INTERFACE_TRANSACTION is the framework's query for the interface name. It is
                // answered with the descriptor, without a token check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onMuxerSuccess: {
                    // enforceInterface throws a SecurityException, before any argument is read,
                    // when the Parcel's leading token is not this descriptor.
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    this.onMuxerSuccess(_arg0);
                    // writeNoException puts the success marker in the reply, and the Proxy's
                    // readException consumes it.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onMuxerProgress: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    // Arguments must be read in the same order and with the same types as the
                    // Proxy wrote them: here a single int that writeInt wrote.
                    _arg0 = data.readInt();
                    this.onMuxerProgress(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onMuxerAbort: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onMuxerAbort();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onMuxerFail: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    this.onMuxerFail(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onMuxerStart: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onMuxerStart();
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Unknown codes go to Binder's own handling, which returns false for codes it
                    // does not know. The calling Proxy then sees a false status from transact.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Transaction codes are offsets from FIRST_CALL_TRANSACTION, and Stub and Proxy both use
         * these constants. The numbering does not follow declaration order (abort is +2, start is
         * +4), so both processes must hold the same values or calls reach the wrong method.
         */
        public static final int TRANSACTION_onMuxerSuccess = (IBinder.FIRST_CALL_TRANSACTION + 0);
        public static final int TRANSACTION_onMuxerProgress = (IBinder.FIRST_CALL_TRANSACTION + 1);
        public static final int TRANSACTION_onMuxerAbort = (IBinder.FIRST_CALL_TRANSACTION + 2);
        public static final int TRANSACTION_onMuxerFail = (IBinder.FIRST_CALL_TRANSACTION + 3);
        public static final int TRANSACTION_onMuxerStart = (IBinder.FIRST_CALL_TRANSACTION + 4);

        public static class Proxy implements RemoteMuxerListener {
            /**
             * Shared by all proxies in the process and set at most once, through setDefaultImpl.
             */
            public static RemoteMuxerListener sDefaultImpl;
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onMuxerSuccess(String video) throws RemoteException {
                // Both parcels come from the framework pool and are handed back in finally, on the
                // normal path and on an exception alike.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(video);
                    // Flags 0 make this a two-way call: the calling thread blocks until the other
                    // side's onTransact returns.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onMuxerSuccess, _data, _reply, 0);
                    // transact returns false when the remote side did not handle the code. In that
                    // case a registered default implementation takes the call locally and the
                    // reply is never read.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onMuxerSuccess(video);
                        return;
                    }
                    // Rethrows an exception the remote side recorded in the reply; otherwise it
                    // consumes the no-exception marker.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onMuxerProgress(int progress) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(progress);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onMuxerProgress, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onMuxerProgress(progress);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onMuxerAbort() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Abort carries no arguments, only the interface token.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onMuxerAbort, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onMuxerAbort();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onMuxerFail(String json) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The JSON string is written as is, and the Stub reads it back with
                    // readString.
                    _data.writeString(json);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onMuxerFail, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onMuxerFail(json);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onMuxerStart() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Start also carries only the token. Like the other methods, it falls back to
                    // the default implementation when transact reports the code unhandled.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onMuxerStart, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onMuxerStart();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Returns true only for the first non-null registration. Later calls and null are
         * rejected, and the existing default stays in place.
         */
        public static boolean setDefaultImpl(RemoteMuxerListener impl) {
            if (Stub.Proxy.sDefaultImpl == null && impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static RemoteMuxerListener getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }

    /**
     * Does nothing for every callback and has no binder behind it, since asBinder returns null.
     */
    class Default implements RemoteMuxerListener {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onMuxerSuccess(String video) throws RemoteException {
        }

        @Override
        public void onMuxerProgress(int progress) throws RemoteException {
        }

        @Override
        public void onMuxerStart() throws RemoteException {
        }

        @Override
        public void onMuxerFail(String json) throws RemoteException {
        }

        @Override
        public void onMuxerAbort() throws RemoteException {
        }
    }
}
