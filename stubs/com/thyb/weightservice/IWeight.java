package com.thyb.weightservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the AIDL interface of the scale service app (com.thyb.weightservice), which is
 * bound by the weighing dialog: one call, getWeight, made over Binder to the scale service.
 */
public interface IWeight extends IInterface {

    Weight getWeight() throws RemoteException;

    /**
     * Unlike an AIDL-generated Stub, this one does not override onTransact, so a getWeight
     * transaction from another process is not dispatched. Only same-process callers reach
     * getWeight, through queryLocalInterface.
     */
    abstract class Stub extends Binder implements IWeight {
        private static final String DESCRIPTOR = "com.thyb.weightservice.IWeight";
        static final int TRANSACTION_getWeight = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IWeight asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IWeight) {
                return (IWeight) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IWeight {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public Weight getWeight() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getWeight, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? Weight.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
