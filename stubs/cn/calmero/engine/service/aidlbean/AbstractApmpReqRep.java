package cn.calmero.engine.service.aidlbean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * Stand-in for the base of the calmero engine's AIDL request/response beans: a JSON object that
 * crosses the Binder as its text.
 */
public abstract class AbstractApmpReqRep implements Parcelable, Serializable {

    private JSONObject proxy = new JSONObject();

    public void setProxy(JSONObject proxy) {
        this.proxy = proxy;
    }

    public JSONObject getProxy() {
        return proxy;
    }

    public void readFromParcel(Parcel in) throws JSONException {
        proxy = new JSONObject(in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(proxy.toString());
    }

    @Override
    public String toString() {
        return proxy.toString();
    }
}
