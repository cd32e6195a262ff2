package com.norvavel.puzzleapps.hotsexypuzzle.activity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A pair of ints that can be passed in a Parcel.
 */
public class IntPair implements Parcelable {

    private IntPair(Parcel in) {
        this.first = in.readInt();
        this.second = in.readInt();
    }

    /**
     * x is stored in second and y in first.
     */
    public IntPair(int x, int y) {
        this.second = x;
        this.first = y;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor: first, then second.
        dest.writeInt(this.first);
        dest.writeInt(this.second);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public IntPair createFromParcel(Parcel parcel) {
            return new IntPair(parcel);
        }

        @Override
        public IntPair[] newArray(int size) {
            return new IntPair[size];
        }
    };

    public int second;
    public int first;
}
