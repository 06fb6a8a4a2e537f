/*
 * Builds provinces from a JSON array, each with a name, an id and a list of cities that
 * City.parseList creates from the idCityes array. Setting the cities rebuilds a map from city id
 * to list position, so getCityIndex can find a city's position without scanning the list. An
 * optional CartSkuCount passed in extras is handed on, together with the province itself, to the
 * province's city parse.
 */
package com.weltetia.common.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

import com.weltetia.common.utils.JsonArray;
import com.weltetia.common.utils.JsonData;

/**
 * 地址对象
 */
public class Province implements Serializable {

    private static final long serialVersionUID = -3176190992875705661L;

    public static final int TYPE_PROVINCE = 0x0;

    private String name;
    private int idProvince;
    private ArrayList<City> cities;

    private HashMap<Integer, Integer>  cityIndex;

    private Province(JsonData jsonData, int type, Object[] extras) {
        switch (type) {
            case TYPE_PROVINCE: {
                CartSkuCount skuCount = null;
                // Only the first extras element is used, and only when it is a CartSkuCount;
                // otherwise null is passed on to the cities.
                if (extras != null && extras.length > 0) {
                    if (extras[0] != null && extras[0] instanceof CartSkuCount) {
                        skuCount = (CartSkuCount) extras[0];
                    }
                }
                this.setName(jsonData.getStringValue("name"));
                this.setIdProvince(jsonData.getIntegerValue("idProvince"));
                this.setCities(City.parseList(jsonData.getJsonArray("idCityes"),
                        type, new Object[] { this, skuCount }));
                break;
            }
            default:
                break;
        }
    }

    public static ArrayList<Province> parseList(JsonArray jsonArray, int type) {
        return parseList(jsonArray, type, null);
    }

    public static ArrayList<Province> parseList(JsonArray jsonArray, int type,
            Object[] extras) {
        if (null == jsonArray) {
            return null;
        }

        ArrayList<Province> provList = null;
        try {
            provList = new ArrayList<Province>();
            for (int i = 0, len = jsonArray.length(); i < len; i++) {
                Province itemProv = new Province(jsonArray.getJsonData(i), type, extras);
                provList.add(itemProv);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return provList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIdProvince() {
        return idProvince;
    }

    public void setIdProvince(int idProvince) {
        this.idProvince = idProvince;
    }

    public ArrayList<City> getCities() {
        return cities;
    }

    /**
     * The list must not be null, since its size is read. For duplicate city ids the later position
     * wins; for example, cities with ids 10 and 20 give the map {10=0, 20=1}.
     */
    public void setCities(ArrayList<City> cities) {
        this.cities = cities;
        cityIndex = new HashMap<Integer, Integer>();
        for (int i = 0, len = cities.size(); i < len; i++) {
            final City cityItem = cities.get(i);
            cityIndex.put(cityItem.getCityId(), i);
        }
    }

    /**
     * Returns null for an unknown id. The map exists only after setCities has run, which the
     * constructor does only for TYPE_PROVINCE.
     */
    public Integer getCityIndex(int cityId) {
        return cityIndex.get(cityId);
    }

}
