/*
 * Carries the outcome of a surrender request between Android components as a Parcelable: a success
 * flag that starts true, an error code that starts at 0 and an optional message. Only isSuccess
 * and getErrorMsg are exposed; errorCode is written and read but has no getter.
 */
package com.dradera.mobile.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Using : SurrenderResult
 */

public class SurrenderResult implements Parcelable {
    private boolean success   = true;
    private int     errorCode = 0;
    private String  errorMsg;

    public SurrenderResult() {
    }

    protected SurrenderResult(Parcel in) {
        // Reads in the exact order writeToParcel writes (byte, int, string); changing one side
        // without the other misaligns every later field.
        success = in.readByte() != 0;
        errorCode = in.readInt();
        errorMsg = in.readString();
    }

    public static final Creator<SurrenderResult> CREATOR = new Creator<SurrenderResult>() {
        @Override
        public SurrenderResult createFromParcel(Parcel in) {
            return new SurrenderResult(in);
        }

        @Override
        public SurrenderResult[] newArray(int size) {
            return new SurrenderResult[size];
        }
    };

    public boolean isSuccess() {
        return success;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean travels as one byte, 1 or 0, and the read side treats any nonzero byte as
        // true.
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeInt(errorCode);
        dest.writeString(errorMsg);
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
