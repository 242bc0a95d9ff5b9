/*
 * Defines the cross-process contract for driving a video muxer: a caller registers a
 * RemoteMuxerListener, starts muxing for a vid, and can abort it. Stub is the service side:
 * onTransact checks the interface token, reads arguments from the Parcel and dispatches to the
 * abstract methods. Proxy is the client side: each method writes the token and arguments, sends
 * them with IBinder.transact under a fixed transaction code, then rethrows any exception the
 * remote side wrote into the reply. asInterface chooses between the local object and a new Proxy,
 * and a process-wide default implementation can take calls the remote end does not handle.
 */
package com.baidu.ugc.post.remoteproccess;

/**
 * 合成器服务代理
 */
public interface RemoteMuxerVideoAidlInterface extends android.os.IInterface {

    /**
     * The Proxy sends a null binder when listner is null.
     */
    void setOnMuxerListner(RemoteMuxerListener listner) throws android.os.RemoteException;

    void startMuxer(String vid) throws android.os.RemoteException;

    void abortMuxer() throws android.os.RemoteException;


    abstract class Stub extends android.os.Binder implements com.baidu.ugc.post.remoteproccess.RemoteMuxerVideoAidlInterface {
        /**
         * Every Proxy call writes this token first and the Stub checks it with enforceInterface,
         * so both sides must use exactly the same string or the call is rejected with a
         * SecurityException.
         */
        private static final String DESCRIPTOR = "com.baidu.ugc.post.remoteproccess.RemoteMuxerVideoAidlInterface";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering this object lets queryLocalInterface on this binder return it, which is
            // what allows asInterface to skip the Proxy within the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.baidu.ugc.post.remoteproccess.RemoteMuxerVideoAidlInterface interface,
         * generating a proxy if needed.
         */
        public static com.baidu.ugc.post.remoteproccess.RemoteMuxerVideoAidlInterface asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // In the same process this finds the object registered by attachInterface, and it is
            // returned as is, so calls are plain method calls with no Parcel marshalling; across
            // processes it returns null and a Proxy wraps the raw binder.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.baidu.ugc.post.remoteproccess.RemoteMuxerVideoAidlInterface))) {
                return ((com.baidu.ugc.post.remoteproccess.RemoteMuxerVideoAidlInterface) iin);
            }
            return new com.baidu.ugc.post.remoteproccess.RemoteMuxerVideoAidlInterface.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                // Answers descriptor queries such as IBinder.getInterfaceDescriptor, and it does
                // so without checking a token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_setOnMuxerListner: {
                    // Reads must mirror the Proxy's writes in the same order: the token first,
                    // then the listener's binder.
                    data.enforceInterface(DESCRIPTOR);
                    com.baidu.ugc.post.remoteproccess.RemoteMuxerListener _arg0;
                    _arg0 = com.baidu.ugc.post.remoteproccess.RemoteMuxerListener.Stub.asInterface(data.readStrongBinder());
                    this.setOnMuxerListner(_arg0);
                    // Writing the no-exception marker is what lets the Proxy's readException
                    // return normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startMuxer: {
                    data.enforceInterface(DESCRIPTOR);
                    String vid = data.readString();
                    this.startMuxer(vid);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_abortMuxer: {
                    data.enforceInterface(DESCRIPTOR);
                    this.abortMuxer();
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Unknown codes go to Binder's default handling, which reports them as
                    // unhandled, so the Proxy's transact returns false.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * The codes are offsets from FIRST_CALL_TRANSACTION. startMuxer is +0 even though
         * setOnMuxerListner is declared first, so both sides must share these constants and cannot
         * rely on the order in which the methods are declared.
         */
        public static final int TRANSACTION_startMuxer = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        public static final int TRANSACTION_setOnMuxerListner = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        public static final int TRANSACTION_abortMuxer = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);

        public static class Proxy implements com.baidu.ugc.post.remoteproccess.RemoteMuxerVideoAidlInterface {
            /**
             * The remote binder that every call is sent through; asBinder returns it in place of
             * this object.
             */
            private android.os.IBinder mRemote;

            public Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void setOnMuxerListner(com.baidu.ugc.post.remoteproccess.RemoteMuxerListener listner) throws android.os.RemoteException {
                // Both Parcels come from a pool and are recycled in finally, so they are returned
                // even when transact or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((((listner != null)) ? (listner.asBinder()) : (null)));
                    // Flags 0 make this a synchronous call that blocks until the service's
                    // onTransact has run and filled _reply.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setOnMuxerListner, _data, _reply, 0);
                    // A false status means the remote end did not handle this code. If a default
                    // implementation is set, the call is sent to it locally and the reply is not
                    // read; otherwise control falls through to readException.
                    if (!_status) {
                        if (getDefaultImpl() != null) {
                            getDefaultImpl().setOnMuxerListner(listner);
                            return;
                        }
                    }
                    // Throws the exception the remote side wrote into the reply, or returns when
                    // the Stub wrote writeNoException.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startMuxer(String vid) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null vid is carried through by writeString and readString, so startMuxer
                    // on the service side can receive null.
                    _data.writeString(vid);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_startMuxer, _data, _reply, 0);
                    if (!_status) {
                        if (getDefaultImpl() != null) {
                            getDefaultImpl().startMuxer(vid);
                            return;
                        }
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void abortMuxer() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_abortMuxer, _data, _reply, 0);
                    if (!_status) {
                        if (getDefaultImpl() != null) {
                            getDefaultImpl().abortMuxer();
                            return;
                        }
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * One static fallback shared by every Proxy instance in the process.
             */
            public static com.baidu.ugc.post.remoteproccess.RemoteMuxerVideoAidlInterface sDefaultImpl;
        }

        /**
         * Can be set once: only the first non-null impl is stored and returns true; later calls,
         * and any call with null, return false and leave the stored value unchanged.
         */
        public static boolean setDefaultImpl(com.baidu.ugc.post.remoteproccess.RemoteMuxerVideoAidlInterface impl) {
            if ((Stub.Proxy.sDefaultImpl == null) && (impl != null)) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static com.baidu.ugc.post.remoteproccess.RemoteMuxerVideoAidlInterface getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }

    /**
     * Every method does nothing and asBinder returns null, so this object has no binder that could
     * be sent to another process.
     */
    class Default implements com.baidu.ugc.post.remoteproccess.RemoteMuxerVideoAidlInterface {
        @Override
        public void setOnMuxerListner(com.baidu.ugc.post.remoteproccess.RemoteMuxerListener listner) throws android.os.RemoteException {
        }

        @Override
        public void startMuxer(String vid) throws android.os.RemoteException {
        }

        @Override
        public void abortMuxer() throws android.os.RemoteException {
        }

        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }
}
