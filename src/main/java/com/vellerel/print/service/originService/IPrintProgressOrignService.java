/*
 * Binder interface for single-page print progress that declares no calls of its own. Stub
 * registers itself under DESCRIPTOR and answers only the interface-descriptor query, passing other
 * codes to Binder. asInterface returns the local object when one is registered in this process,
 * and otherwise wraps the binder in a Proxy.
 */
package com.vellerel.print.service.originService;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 单页打印进度
 */
public interface IPrintProgressOrignService extends IInterface {
	public abstract static class Stub extends Binder implements IPrintProgressOrignService {
		/**
		 * Both sides must use exactly this token, because attachInterface and queryLocalInterface
		 * compare it.
		 */
		private static final String DESCRIPTOR = "com.vellerel.print.service.originService.IPrintProgressOrignService";

		public Stub() {
			// Registers this object so that asInterface in the same process returns it directly,
			// without a Proxy.
			attachInterface(this, DESCRIPTOR);
		}

		public static IPrintProgressOrignService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if ((iin != null) && (iin instanceof IPrintProgressOrignService)) {
				return (IPrintProgressOrignService) iin;
			}
			return new Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			boolean resultbool = true;
			switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			}
			// Other codes go to Binder's default handling.
			resultbool = super.onTransact(code, data, reply, flags);
			return resultbool;
		}

		/**
		 * Holds the remote binder. It defines no calls to forward.
		 */
		private static class Proxy implements IPrintProgressOrignService {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				this.mRemote = remote;
			}

			public IBinder asBinder() {
				return this.mRemote;
			}

			public String getInterfaceDescriptor() {
				return Stub.DESCRIPTOR;
			}
		}
	}
}
