package com.weltetia.common.model;

import java.util.ArrayList;

import com.weltetia.common.utils.JsonArray;
import com.weltetia.common.utils.JsonData;

/**
 * A city of a province, as listed under the province's "idCityes".
 */
public class City {

	private String name;
	private int cityId;

	private City(JsonData jsonData) {
		setName(jsonData.getStringValue("name"));
		setCityId(jsonData.getIntegerValue("idCity"));
	}

	/**
	 * The cities of the array; empty for a null array, entries that are no object skipped. type and
	 * extras (the province, the product asked about) are the province's; a city reads the same keys
	 * for every type.
	 */
	public static ArrayList<City> parseList(JsonArray jsonArray, int type, Object[] extras) {
		ArrayList<City> list = new ArrayList<City>();
		if (jsonArray == null) {
			return list;
		}
		for (int i = 0; i < jsonArray.length(); i++) {
			JsonData data = jsonArray.readJsonData(i);
			if (data != null) {
				list.add(new City(data));
			}
		}
		return list;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}
}
