/*
 * Holds one regional transport office's six text fields and carries them between screens as a
 * Parcelable extra. The constructor sets the fields once and the getters only read them. CREATOR
 * rebuilds an instance by reading the six strings back in the order that writeToParcel writes
 * them.
 */
package com.zalterel.rtoowner.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One regional transport office, passed between screens as a Parcelable extra. A phone of "n/a"
 * means no number is known.
 */
public class OfficeData implements Parcelable {

    /**
     * All six fields are final and set only by the constructor, so an instance does not change
     * after it is built.
     */
    private final String code;
    private final String district;
    private final String state;
    private final String address;
    private final String phone;
    private final String website;

    public OfficeData(String code, String district, String state, String address, String phone, String website) {
        this.code = code;
        this.district = district;
        this.state = state;
        this.address = address;
        this.phone = phone;
        this.website = website;
    }

    /**
     * Android uses this when it unpacks an OfficeData extra from a Parcel.
     */
    public static final Creator<OfficeData> CREATOR = new Creator<OfficeData>() {
        @Override
        public OfficeData createFromParcel(Parcel in) {
            // Arguments are evaluated left to right, matching the order of writeToParcel.
            return new OfficeData(in.readString(), in.readString(), in.readString(),
                    in.readString(), in.readString(), in.readString());
        }

        // Returns an empty array of the requested size, as the Parcelable.Creator contract
        // requires.
        @Override
        public OfficeData[] newArray(int size) {
            return new OfficeData[size];
        }
    };

    public String getCode() {
        return code;
    }

    public String getDistrict() {
        return district;
    }

    public String getState() {
        return state;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getWebsite() {
        return website;
    }

    /**
     * Zero means the parcel holds no file descriptors; all six fields are plain strings.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order code, district, state, address, phone, website must stay in step with the
     * reads in CREATOR. Adding or moving a field in only one place would shift every later value
     * into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(district);
        dest.writeString(state);
        dest.writeString(address);
        dest.writeString(phone);
        dest.writeString(website);
    }
}
