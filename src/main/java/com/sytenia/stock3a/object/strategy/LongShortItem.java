/*
 * Carries three strings, symbol, type and value, mapped by Gson from JSON keys of the same names
 * and passable through a Parcel; writeToParcel and the Parcel constructor must keep the same field
 * order.
 */
package com.sytenia.stock3a.object.strategy;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LongShortItem implements Parcelable {

    @SerializedName("symbol")
    public String symbol;

    @SerializedName("type")
    public String type;

    @SerializedName("value")
    public String value;

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.symbol);
        dest.writeString(this.type);
        dest.writeString(this.value);
    }

    /**
     * Leaves all fields null; Gson can use it to build instances before setting fields.
     */
    public LongShortItem() {
    }

    public LongShortItem(Parcel in) {
        this.symbol = in.readString();
        this.type = in.readString();
        this.value = in.readString();
    }

    public static final Parcelable.Creator<LongShortItem> CREATOR = new Parcelable.Creator<LongShortItem>() {
        @Override
        public LongShortItem createFromParcel(Parcel source) {
            return new LongShortItem(source);
        }

        @Override
        public LongShortItem[] newArray(int size) {
            return new LongShortItem[size];
        }
    };
}
