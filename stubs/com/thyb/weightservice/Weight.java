package com.thyb.weightservice;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the reading that the scale service (IWeight) hands over: the net weight.
 */
public class Weight implements Parcelable {

    private double netWeight;

    public Weight(double netWeight) {
        this.netWeight = netWeight;
    }

    public double getNetWeight() {
        return netWeight;
    }

    @Override
    public String toString() {
        return "Weight{netWeight=" + netWeight + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(netWeight);
    }

    public static final Creator<Weight> CREATOR = new Creator<Weight>() {
        @Override
        public Weight createFromParcel(Parcel source) {
            return new Weight(source.readDouble());
        }

        @Override
        public Weight[] newArray(int size) {
            return new Weight[size];
        }
    };
}
