/*
 * Parcelable request wrapper whose fields and parcel reading come from AbstractApmpReqRep. CREATOR
 * rebuilds an instance from a Parcel, and the JSON constructor hands its object to setProxy.
 */
package cn.calmero.engine.service.aidlbean;

import android.os.Parcel;
import android.os.Parcelable;

import cn.calmero.utils.MyLog;

import org.json.JSONObject;

public class ApmpRequest extends AbstractApmpReqRep {

	private static final long serialVersionUID = 1L;

	public static final Parcelable.Creator<ApmpRequest> CREATOR = new Parcelable.Creator<ApmpRequest>() {

		@Override
		public ApmpRequest createFromParcel(Parcel source) {
			MyLog.d("createFromParcel" + source.toString());
			ApmpRequest request = new ApmpRequest();
			// Any exception while reading is caught and printed, so the caller still gets a
			// request, possibly only partly filled, instead of an error.
			try {
				MyLog.d("readFromParcel1");
				request.readFromParcel(source);
				MyLog.d("readFromParcel2");
			} catch (Exception e) {
				e.printStackTrace();
			}
			MyLog.d("createFromParcel" + request.toString());
			return request;
		}

		@Override
		public ApmpRequest[] newArray(int size) {
			return new ApmpRequest[size];
		}
	};

	public ApmpRequest(JSONObject proxy) {
		setProxy(proxy);
	}

	public ApmpRequest() {

	}

	@Override
	public int describeContents() {
		return 0;
	}
}
