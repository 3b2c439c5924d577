package com.dravanex.campsites.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Map marker data of one search result; Parcelable so the list can travel in an Intent.
 */
public final class CampgroundData implements Parcelable {
    public String contractId;
    public String facilityId;
    public String facilityName;
    public String facilityType;
    public String photoPath;
    public double latitude;
    public double longitude;
    public float rating;

    public CampgroundData() {
    }

    private CampgroundData(Parcel in) {
        contractId = in.readString();
        facilityId = in.readString();
        facilityName = in.readString();
        facilityType = in.readString();
        photoPath = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        rating = in.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contractId);
        dest.writeString(facilityId);
        dest.writeString(facilityName);
        dest.writeString(facilityType);
        dest.writeString(photoPath);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeFloat(rating);
    }

    public static final Creator<CampgroundData> CREATOR = new Creator<CampgroundData>() {
        @Override
        public CampgroundData createFromParcel(Parcel in) {
            return new CampgroundData(in);
        }

        @Override
        public CampgroundData[] newArray(int size) {
            return new CampgroundData[size];
        }
    };
}
