package com.jd.vehicelmanager.bean;


import android.os.Parcel;
import android.os.Parcelable;

/**
 * A gas station or parking lot from the map search. The one-letter setters are the ones the
 * list parser calls; as the list adapter notes, the district slot holds the distance and the
 * open-time slot holds the telephone number. Parcelable so the list can go to the map screen.
 */
public class GasParking implements Parcelable {

	private String name;
	private String city;
	private String address;
	private String district;
	private String districtName;
	private String openTime;
	private String tag;
	private String price;
	private String type;
	private double latitude;
	private double longitude;

	public String getName() {
		return name;
	}

	public void a(String name) {
		this.name = name;
	}

	/** The address (c), which the list and the route show after their address label. */
	public String getCity() {
		return address;
	}

	public void b(String city) {
		this.city = city;
	}

	public String getAddress() {
		return address;
	}

	public void c(String address) {
		this.address = address;
	}

	public String getDistrict() {
		return district;
	}

	public void d(String district) {
		this.district = district;
	}

	public void e(String districtName) {
		this.districtName = districtName;
	}

	public String getOpenTime() {
		return openTime;
	}

	public void f(String openTime) {
		this.openTime = openTime;
	}

	/** The telephone number, kept in the open-time slot. */
	public String getPhone() {
		return openTime;
	}

	public void g(String tag) {
		this.tag = tag;
	}

	public void h(String price) {
		this.price = price;
	}

	public void i(String type) {
		this.type = type;
	}

	public double getLatitude() {
		return latitude;
	}

	public void b(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void a(double longitude) {
		this.longitude = longitude;
	}

	public static final Parcelable.Creator<GasParking> CREATOR = new Parcelable.Creator<GasParking>() {

		@Override
		public GasParking createFromParcel(Parcel in) {
			GasParking parking = new GasParking();
			parking.name = in.readString();
			parking.city = in.readString();
			parking.address = in.readString();
			parking.district = in.readString();
			parking.districtName = in.readString();
			parking.openTime = in.readString();
			parking.tag = in.readString();
			parking.price = in.readString();
			parking.type = in.readString();
			parking.latitude = in.readDouble();
			parking.longitude = in.readDouble();
			return parking;
		}

		@Override
		public GasParking[] newArray(int size) {
			return new GasParking[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(city);
		dest.writeString(address);
		dest.writeString(district);
		dest.writeString(districtName);
		dest.writeString(openTime);
		dest.writeString(tag);
		dest.writeString(price);
		dest.writeString(type);
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
	}
}
