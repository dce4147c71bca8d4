// Stand-in for the Baidu map SDK's PoiInfo (com.baidu.mapapi.search.core), which no registry
// serves: a named place with its location, Parcelable so that it travels in an Intent.
package com.baidu.mapapi.search.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;

/**
 * Only the name and location go through this parcel and are kept. The Baidu map SDK's PoiInfo
 * carries more, such as the address and uid, which this stub does not have.
 */
public class PoiInfo implements Parcelable {

    private String name;
    private LatLng location;

    public PoiInfo() {
    }

    protected PoiInfo(Parcel in) {
        name = in.readString();
        if (in.readInt() == 1) {
            location = new LatLng(in.readDouble(), in.readDouble());
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public LatLng getLocation() {
        return location;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        if (location == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeDouble(location.latitude);
            dest.writeDouble(location.longitude);
        }
    }

    public static final Creator<PoiInfo> CREATOR = new Creator<PoiInfo>() {
        @Override
        public PoiInfo createFromParcel(Parcel in) {
            return new PoiInfo(in);
        }

        @Override
        public PoiInfo[] newArray(int size) {
            return new PoiInfo[size];
        }
    };
}
