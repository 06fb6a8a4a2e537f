package com.weltetia.common.model;

import java.io.Serializable;
import java.util.ArrayList;

import com.weltetia.common.utils.JsonArray;
import com.weltetia.common.utils.JsonData;

/**
 * POI地址
 */
public class PoiAddress implements Serializable {

    private static final long serialVersionUID = -8458072461297309249L;

    /**
     * id
     */
    private Integer id;

    /**
     * 名称
     */
    private String name;

    /**
     * 地址
     */
    private String address;

    /**
     * 经纬度 ("lngx"/"laty")
     */
    private String lngx;
    /**
     * The "lngx"/"laty" and "lng"/"lat" pairs are read from separate keys and stored separately.
     * Neither pair is derived from the other.
     */
    private String laty;

    /**
     * 经纬度 ("lng"/"lat")
     */
    private String lng;
    private String lat;

    /**
     * 解析
     */
    public PoiAddress(JsonData data) {
        // Any exception skips the remaining setters. Fields set before it keep their values and
        // later ones stay null, so the order of these calls matters.
        try {
            // The id, name and address keys are capitalised ("Id", "Name", "Address"), unlike the
            // coordinate keys.
            setId(data.getIntegerValue("Id"));
            setName(data.getStringValue("Name"));
            setAddress(data.getStringValue("Address"));
            setLngx(data.getStringValue("lngx"));
            setLaty(data.getStringValue("laty"));
            setLng(data.getStringValue("lng"));
            setLat(data.getStringValue("lat"));
        } catch (Exception e) {
        }
    }

    public PoiAddress() {

    }

    /**
     * 批量解析
     */
    public static ArrayList<PoiAddress> parseList(JsonArray lists) {
        // Never returns null. Null entries are skipped, but empty objects are still added, giving
        // an item with all fields unset.
        ArrayList<PoiAddress> poiList = new ArrayList<PoiAddress>();
        if(lists == null){
            return poiList;
        }
        for (int i = 0; i < lists.length(); i++) {
            JsonData data = lists.optJsonData(i);
            if (data == null) {
                continue;
            }
            poiList.add(new PoiAddress(data));
        }
        return poiList;
    }

    /**
     * @return the id
     */
    public Integer getId() {
        // Reports a null id as 0.
        return id == null ? 0 : id;
    }

    /**
     * @param id
     *            the id to set
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * @return the address
     */
    public String getAddress() {
        return address == null ? "" : address;
    }

    /**
     * @param address
     *            the address to set
     */
    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name == null ? "" : name;
    }

    /**
     * @param name
     *            the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the lngx
     */
    public String getLngx() {
        // Coordinate getters have no fallback and return null when the key was missing.
        return lngx;
    }

    /**
     * @param lngx
     *            the lngx to set
     */
    public void setLngx(String lngx) {
        this.lngx = lngx;
    }

    /**
     * @return the laty
     */
    public String getLaty() {
        return laty;
    }

    /**
     * @param laty
     *            the laty to set
     */
    public void setLaty(String laty) {
        this.laty = laty;
    }

    /**
     * @return the lng
     */
    public String getLng() {
        return lng;
    }

    /**
     * @param lng
     *            the lng to set
     */
    public void setLng(String lng) {
        this.lng = lng;
    }

    /**
     * @return the lat
     */
    public String getLat() {
        return lat;
    }

    /**
     * @param lat
     *            the lat to set
     */
    public void setLat(String lat) {
        this.lat = lat;
    }

}
