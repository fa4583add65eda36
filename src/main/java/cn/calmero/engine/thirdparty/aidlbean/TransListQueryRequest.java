/*
 * Third-party request that stores a transaction date under the key TransDate via put. CREATOR
 * restores it from a Parcel through the private no-argument constructor and readFromParcel.
 */
package cn.calmero.engine.thirdparty.aidlbean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;

/***
 * 
 * @description交易记录查询请求数据
 */
public class TransListQueryRequest extends BaseThirdPartyRequest {

	private static final long serialVersionUID = 1L;
	public static final Parcelable.Creator<TransListQueryRequest> CREATOR = new Parcelable.Creator<TransListQueryRequest>() {

		@Override
		public TransListQueryRequest createFromParcel(Parcel source) {
			TransListQueryRequest request = new TransListQueryRequest();
			request.readFromParcel(source);
			return request;
		}

		@Override
		public TransListQueryRequest[] newArray(int size) {
			return new TransListQueryRequest[size];
		}
	};

	/**
	 * 
	 * @param transDate
	 *            交易日期
	 */
	public TransListQueryRequest(String transDate) {
		// If put throws JSONException, the trace is printed and the object is still built without
		// TransDate.
		try {
			put("TransDate", transDate);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Private, so within this class only CREATOR makes an empty instance to fill from a Parcel.
	 */
	private TransListQueryRequest() {
	}
}
