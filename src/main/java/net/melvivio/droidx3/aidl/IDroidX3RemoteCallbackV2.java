/*
 * Declares the Binder callback interface, with a Stub that the receiving side subclasses and a
 * Proxy that asInterface returns for a binder of another process. A Proxy call writes the
 * interface token and its arguments to a Parcel, sends it under a fixed transaction code, and then
 * reads back any exception. Stub.onTransact checks the token, reads the arguments in the same
 * order and calls the matching abstract method. The write order in each Proxy method must match
 * the reads in onTransact, and both processes must use the same codes.
 */
package net.melvivio.droidx3.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * V2 AIDL callback: the engine's answers to the manager
 */
public interface IDroidX3RemoteCallbackV2 extends IInterface
{

    public static abstract class Stub extends Binder implements IDroidX3RemoteCallbackV2 {
        /**
         * The descriptor is the interface token that Proxy writes and enforceInterface checks, and
         * the key for queryLocalInterface, so both sides must use the same string.
         */
        private static final String DESCRIPTOR = "net.melvivio.droidx3.aidl.IDroidX3RemoteCallbackV2";

        // define opcode of each functions.
        public static final int TRANSACTION_getPackageName     = IBinder.FIRST_CALL_TRANSACTION;
        /**
         * Codes run on from FIRST_CALL_TRANSACTION in declaration order, so reordering or
         * inserting one shifts every later call on both ends.
         */
        public static final int TRANSACTION_callbackAction     = IBinder.FIRST_CALL_TRANSACTION + 1;
        public static final int TRANSACTION_callbackActionStr  = IBinder.FIRST_CALL_TRANSACTION + 2;
        public static final int TRANSACTION_callbackActionMap  = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub()
        {
            // Registers this object under DESCRIPTOR, so queryLocalInterface in the same process
            // returns it instead of a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IDroidX3RemoteCallbackV2 asInterface(IBinder binder) {

            if (binder == null)
                return null;

            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);

            // A local Stub is used as it is and calls run directly; any other binder is wrapped in
            // a Proxy that marshals each call.
            if (iin != null && (iin instanceof IDroidX3RemoteCallbackV2))
                return (IDroidX3RemoteCallbackV2) iin;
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
            switch (opcode) {
                // INTERFACE_TRANSACTION is the framework's query for the descriptor and carries no
                // interface token, so none is enforced.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;

                case TRANSACTION_getPackageName:
                    // enforceInterface throws SecurityException when the token in data is not
                    // DESCRIPTOR, before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    String name = this.getPackageName();
                    // The no-exception header must come before the result, because Proxy calls
                    // readException before readString.
                    reply.writeNoException();
                    reply.writeString(name);
                    return true;

                case TRANSACTION_callbackAction:
                    data.enforceInterface(DESCRIPTOR);
                    this.callbackAction(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;

                case TRANSACTION_callbackActionStr:
                    data.enforceInterface(DESCRIPTOR);
                    this.callbackActionStr(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;

                case TRANSACTION_callbackActionMap:
                    data.enforceInterface(DESCRIPTOR);
                    // The class's own loader is passed so readHashMap can rebuild values of
                    // app-defined types; the map arrives as a HashMap.
                    this.callbackActionMap(data.readInt(), data.readInt(),
                            data.readHashMap(getClass().getClassLoader()));
                    reply.writeNoException();
                    return true;

                default:
                    // Unknown codes go to Binder, which handles its own system codes and returns
                    // false for the rest.
                    return super.onTransact(opcode, data, reply, flags);
            }
        }

        private static class Proxy implements IDroidX3RemoteCallbackV2 {

            /**
             * Every call is sent through this binder, and asBinder returns it.
             */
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
            public String getPackageName() throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes the call synchronous: transact blocks until onTransact on the
                    // other side has returned.
                    this.mRemote.transact(Stub.TRANSACTION_getPackageName, _data, _reply, 0);
                    // readException rethrows an exception that the remote side wrote into the
                    // reply, so it must come before the result is read.
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    // Both parcels go back to the pool whether the call returns or throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void callbackAction(int type, int progress) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    _data.writeInt(progress);
                    this.mRemote.transact(Stub.TRANSACTION_callbackAction, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void callbackActionStr(int type, String extra) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    _data.writeString(extra);
                    this.mRemote.transact(Stub.TRANSACTION_callbackActionStr, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void callbackActionMap(int type, int progress, Map result) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    _data.writeInt(progress);
                    // writeMap writes each key and value with writeValue, so they must be types a
                    // Parcel can hold, or it throws before the transaction.
                    _data.writeMap(result);
                    this.mRemote.transact(Stub.TRANSACTION_callbackActionMap, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Each method may throw RemoteException when the remote process has died or the transaction
     * fails.
     */
    public String getPackageName() throws RemoteException;

    public void callbackAction(int type, int progress) throws RemoteException;

    public void callbackActionStr(int type, String extra) throws RemoteException;

    public void callbackActionMap(int type, int progress, Map result) throws RemoteException;

}
