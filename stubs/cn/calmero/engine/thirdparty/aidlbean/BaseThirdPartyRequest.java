package cn.calmero.engine.thirdparty.aidlbean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * Stand-in for the base of the calmero engine's third-party request beans: named string fields
 * in a JSON object that crosses the Binder as its text.
 */
public class BaseThirdPartyRequest implements Parcelable, Serializable {

    private JSONObject data = new JSONObject();

    public void put(String key, String value) throws JSONException {
        data.put(key, value);
    }

    public void readFromParcel(Parcel in) {
        try {
            data = new JSONObject(in.readString());
        } catch (JSONException e) {
            data = new JSONObject();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(data.toString());
    }
}
