/*
 * Carries a name/value pair that can be passed through an Android Parcel. writeToParcel writes
 * name and then value, and the Parcel constructor reads them back in that same order, so the two
 * must change together. CREATOR rebuilds instances through that constructor.
 */
package com.sytenia.stock3a.model;

import android.os.Parcel;
import android.os.Parcelable;

public class StockOption implements Parcelable {
    public static final Creator<StockOption> CREATOR = new Creator<StockOption>() {
        @Override
        public StockOption createFromParcel(Parcel in) {
            return new StockOption(in);
        }

        @Override
        public StockOption[] newArray(int size) {
            return new StockOption[size];
        }
    };
    public String name;
    public String value;

    public StockOption() {}

    public StockOption(Parcel in) {
        name = in.readString();
        value = in.readString();
    }

    public StockOption(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public final int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
    }
}
