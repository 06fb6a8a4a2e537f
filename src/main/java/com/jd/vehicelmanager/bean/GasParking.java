/*
 * Models one station or lot result with text fields, a distance as text and double coordinates,
 * and moves it between Android components through a Parcel. writeToParcel writes nine strings and
 * then two doubles in a fixed order. CREATOR's createFromParcel reads them back in exactly that
 * order into a new instance. City, district, tag, price and type have setters but no getters here,
 * yet they still travel through the parcel.
 */
package com.jd.vehicelmanager.bean;


import android.os.Parcel;
import android.os.Parcelable;

/**
 * A gas station or parking lot from the map search. Parcelable so the list can go to the map screen.
 */
public class GasParking implements Parcelable {

	private String name;
	private String city;
	private String address;
	private String distance;
	private String district;
	private String phone;
	private String tag;
	private String price;
	private String type;
	private double latitude;
	private double longitude;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setType(String type) {
		this.type = type;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/**
	 * Required by Parcelable; each read here must match writeToParcel field for field, or values
	 * land in the wrong fields, for example swapping the city and address reads would exchange the
	 * two values.
	 */
	public static final Parcelable.Creator<GasParking> CREATOR = new Parcelable.Creator<GasParking>() {

		@Override
		public GasParking createFromParcel(Parcel in) {
			GasParking parking = new GasParking();
			parking.name = in.readString();
			parking.city = in.readString();
			parking.address = in.readString();
			parking.distance = in.readString();
			parking.district = in.readString();
			parking.phone = in.readString();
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
		// 0 because no file descriptors are written into the parcel.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A new field must be written at the same position here as it is read in createFromParcel.
		dest.writeString(name);
		dest.writeString(city);
		dest.writeString(address);
		dest.writeString(distance);
		dest.writeString(district);
		dest.writeString(phone);
		dest.writeString(tag);
		dest.writeString(price);
		dest.writeString(type);
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
	}
}
