/*
 * Binder IPC contract for a remote service with three calls: register and unregister a callback,
 * each answering a boolean, and run a named action with a mode and optional action info. Stub is
 * the service side: onTransact checks the interface token, reads the arguments in a fixed order,
 * calls the abstract method and writes the reply. Proxy is the client side: it writes the same
 * arguments in the same order and blocks on transact. asInterface picks between the two, and a
 * process-wide default implementation can answer calls the remote side does not handle.
 */
package net.melvivio.droidx3.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * V2 AIDL: includes executeAction opcode
 */
public interface IDroidX3RemoteV2 extends IInterface
{
    
    /**
     * Service implementations extend this class and supply the three interface methods.
     */
    public static abstract class Stub extends Binder implements IDroidX3RemoteV2 {
        /**
         * Both sides write and check this exact token, so changing it breaks the pairing of any
         * client and service built against the old value.
         */
        private static final String DESCRIPTOR = "net.melvivio.droidx3.aidl.IDroidX3RemoteV2";
        
        // define opcode of each functions.
        public static final int TRANSACTION_registerCallback   = IBinder.FIRST_CALL_TRANSACTION;
        /**
         * Opcodes are offsets from FIRST_CALL_TRANSACTION, and proxy and stub must use the same
         * numbers, so new calls belong after the last one.
         */
        public static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 1;
        public static final int TRANSACTION_executeAction      = IBinder.FIRST_CALL_TRANSACTION + 2;
        
        public Stub()
        {
            // attachInterface lets queryLocalInterface return this object, which is what lets
            // asInterface skip the Proxy inside the same process.
            this.attachInterface(this, DESCRIPTOR);
        }
        
        /**
         * Interface of Proxy and Stub is the same, but implementation
         * is different.
         */
        public static IDroidX3RemoteV2 asInterface(IBinder binder) {
            
            // A null binder yields null rather than a proxy.
            if (binder == null)
                return null;
            
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            
            // A binder that lives in this process and implements the interface is returned as is,
            // so calls stay direct; any other binder is wrapped in a Proxy and its calls go over
            // IPC.
            if (iin != null && (iin instanceof IDroidX3RemoteV2))
                return (IDroidX3RemoteV2) iin;
            else
                return new Proxy(binder);
        }
        
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int opcode, Parcel data, Parcel reply, int flags)
                throws RemoteException
        {
            boolean b;

            switch (opcode) {
                case INTERFACE_TRANSACTION:
                    // INTERFACE_TRANSACTION is the system's descriptor query; answering it lets a
                    // caller learn which interface this binder serves.
                    reply.writeString(DESCRIPTOR);
                    return true;

                case TRANSACTION_registerCallback:
                    // enforceInterface throws when the caller's token differs, so a mismatched
                    // client never reaches the method.
                    data.enforceInterface(DESCRIPTOR);
                    // The callback arrives as a raw binder and is wrapped by the callback Stub,
                    // which gives a local object or a proxy, or null when the caller sent none.
                    b = this.registerCallback(
                            IDroidX3RemoteCallbackV2.Stub.asInterface(data.readStrongBinder())
                            );
                    reply.writeNoException();
                    // The boolean travels as an int, 1 for true and 0 for false, which matches the
                    // proxy's non-zero test.
                    reply.writeInt(b? 1: 0);
                    return true;

                case TRANSACTION_unregisterCallback:
                    data.enforceInterface(DESCRIPTOR);
                    b = this.unregisterCallback(
                            IDroidX3RemoteCallbackV2.Stub.asInterface(data.readStrongBinder())
                            );
                    reply.writeNoException();
                    reply.writeInt(b? 1: 0);
                    return true;

                case TRANSACTION_executeAction:
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are read in the order the proxy writes them: name, mode, then a
                    // presence flag; a flag of 0 means no action info, and any other value means
                    // its fields follow for DroidXActionInfoV2.CREATOR.
                    this.executeAction(
                            // Receive String, int, and DroidXActionInfoV2 parcelables
                            data.readString(), 
                            data.readInt(), 
                            (0 != data.readInt())? 
                                    DroidXActionInfoV2.CREATOR.createFromParcel(data)
                                    : null
                            );
                    // No value is returned, but writeNoException still marks a clean reply, so the
                    // proxy's readException passes.
                    reply.writeNoException();
                    return true;

                default:
                    // Unknown opcodes fall back to Binder.onTransact.
                    return super.onTransact(opcode, data, reply, flags);
            }
        }
        
        private static class Proxy implements IDroidX3RemoteV2 {
            /**
             * Shared by all proxies in the process and set through setDefaultImpl.
             */
            public static IDroidX3RemoteV2 sDefaultImpl;

            private IBinder mRemote;

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public boolean registerCallback(IDroidX3RemoteCallbackV2 callback)
                    throws RemoteException
            {
                boolean _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder, which the stub turns back into
                    // null.
                    _data.writeStrongBinder(
                            (callback != null)? 
                                    callback.asBinder(): 
                                    null
                            );
                    // transact returns false when the remote side did not handle the code; if a
                    // default implementation is set, it answers instead.
                    if (!this.mRemote.transact(
                            Stub.TRANSACTION_registerCallback, 
                            _data, 
                            _reply, 
                            0
                            )
                            && getDefaultImpl() != null) {
                        return getDefaultImpl().registerCallback(callback);
                    }
                    // readException rethrows any exception the service reported, before the result
                    // int is read.
                    _reply.readException();
                    // Any non-zero int counts as true.
                    _result = (0 != _reply.readInt())? true: false;
                } finally {
                    // Recycling in finally returns both parcels to the pool on every path,
                    // including thrown exceptions and the early return through the default
                    // implementation.
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public void executeAction(
                    String actionName, 
                    int mode, 
                    DroidXActionInfoV2 actionInfo
                    ) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(actionName);
                    _data.writeInt(mode);
                    // This presence flag, 1 followed by the fields or 0 alone, is what the stub
                    // tests before it calls CREATOR.
                    if (null != actionInfo) {
                        _data.writeInt(1);
                        actionInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // This uses the same fallback as registerCallback: when the remote side does
                    // not handle the call, it runs on the default implementation and returns
                    // without reading the reply.
                    if (!this.mRemote.transact(
                            Stub.TRANSACTION_executeAction, 
                            _data, 
                            _reply, 
                            0
                            )
                            && getDefaultImpl() != null) {
                        getDefaultImpl().executeAction(actionName, mode, actionInfo);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            
            @Override
            public boolean unregisterCallback(IDroidX3RemoteCallbackV2 callback)
                    throws RemoteException
            {
                boolean _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(
                            (callback != null)? 
                                    callback.asBinder(): 
                                    null
                            );
                    // This follows the same write, transact, fallback and read steps as
                    // registerCallback.
                    if (!this.mRemote.transact(
                            Stub.TRANSACTION_unregisterCallback, 
                            _data, 
                            _reply, 
                            0
                            )
                            && getDefaultImpl() != null) {
                        return getDefaultImpl().unregisterCallback(callback);
                    }
                    _reply.readException();
                    _result = (0 != _reply.readInt())? true: false;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }
        }
        
        /**
         * Only the first non-null implementation is accepted; later calls and null arguments
         * return false and leave the stored value as it is.
         */
        public static boolean setDefaultImpl(IDroidX3RemoteV2 impl) {
            
            // safety check
            if (Proxy.sDefaultImpl == null && impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            
            return false;
        }
        
        /**
         * Null until setDefaultImpl succeeds; proxies consult it only after transact returns
         * false.
         */
        public static IDroidX3RemoteV2 getDefaultImpl()
        {
            return Proxy.sDefaultImpl;
        }
        
    }
    
    /**
     * Returns the service's answer for adding the callback, carried back as an int flag.
     */
    public boolean registerCallback(IDroidX3RemoteCallbackV2 callback)
        throws RemoteException;
    
    /**
     * actionInfo may be null; proxy and stub carry that case as a 0 flag.
     */
    public void executeAction(
            String actionName, 
            int mode, 
            DroidXActionInfoV2 actionInfo
            ) throws RemoteException;
    
    public boolean unregisterCallback(IDroidX3RemoteCallbackV2 callback)
        throws RemoteException;
    
    /**
     * Implementation that does nothing: both callback calls answer false, executeAction has no
     * effect and asBinder returns null.
     */
    public static class Default implements IDroidX3RemoteV2 {

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void executeAction(
                String actionName, 
                int mode, 
                DroidXActionInfoV2 actionInfo
                ) throws RemoteException
        {
        }

        @Override
        public boolean registerCallback(IDroidX3RemoteCallbackV2 callback)
                throws RemoteException
        {
            return false;
        }

        @Override
        public boolean unregisterCallback(IDroidX3RemoteCallbackV2 callback)
                throws RemoteException
        {
            return false;
        }
    }
    
}
