/*
 * Binder interface for stage progress, with the same shape as the page-progress interface and no
 * calls of its own. Stub answers only the descriptor query and gives other codes to Binder.
 * asInterface returns a local implementation if this process registered one, and otherwise a Proxy
 * around the binder.
 */
package com.vellerel.print.service.originService;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 阶段进度
 */
public interface IPrintStepOrignService extends IInterface {
	public abstract static class Stub extends Binder implements IPrintStepOrignService {
		/**
		 * Callers and implementers must use this same token for the local lookup to succeed.
		 */
		private static final String DESCRIPTOR = "com.vellerel.print.service.originService.IPrintStepOrignService";

		public Stub() {
			// Makes the same-process lookup in asInterface return this object.
			attachInterface(this, DESCRIPTOR);
		}

		public static IPrintStepOrignService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if ((iin != null) && (iin instanceof IPrintStepOrignService)) {
				return (IPrintStepOrignService) iin;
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
			// Any code other than the descriptor query is handled by Binder.
			resultbool = super.onTransact(code, data, reply, flags);
			return resultbool;
		}

		/**
		 * A Proxy only keeps the remote binder and reports the descriptor.
		 */
		private static class Proxy implements IPrintStepOrignService {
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
