/*
 * Holds a mutable pair of integers, x and y, that Android can pass between components through a
 * Parcel. writeToParcel flattens the pair, and CREATOR rebuilds it with the private Parcel
 * constructor.
 */
package com.norvavel.puzzleapps.hotsexypuzzle.activity;

import android.os.Parcel;
import android.os.Parcelable;

public class IntPair implements Parcelable {

    private IntPair(Parcel in) {
        this.y = in.readInt();
        this.x = in.readInt();
    }

    public IntPair(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor: y, then x.
        dest.writeInt(this.y);
        dest.writeInt(this.x);
    }

    /**
     * The platform finds this public static field by its name, CREATOR, when it rebuilds an
     * IntPair from a Parcel.
     */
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

    public int x;
    public int y;
}
