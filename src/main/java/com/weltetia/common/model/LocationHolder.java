/*
 * Keeps the current area, shop, address and search models in static fields, so all callers share
 * one set whichever instance they hold. Constructing a holder replaces that shared set, either
 * with fresh empty models or with the four given ones; only the located flag belongs to each
 * instance.
 */
package com.weltetia.common.model;

/**
 * Location Holder entity that hold current location (area, shop, address)
 * 
 */
public class LocationHolder {

    public static AreaModel areaModel = new AreaModel();

    public static ShopModel shopModel = new ShopModel();

    public static AddressModel addressModel = new AddressModel();

    public static SearchModel searchModel = new SearchModel();

    /**
     * Shared coordinates and address text, starting at 0 and null.
     */
    public static double longitude = 0;
    public static double latitude = 0;
    public static String address = null;
    public boolean located = false;

    public LocationHolder() {
        areaModel = new AreaModel();
        shopModel = new ShopModel();
        addressModel = new AddressModel();
        searchModel = new SearchModel();
    }

    public LocationHolder(AreaModel areaModel, ShopModel shopModel, AddressModel addressModel, SearchModel searchModel) {
        LocationHolder.areaModel = areaModel;
        LocationHolder.shopModel = shopModel;
        LocationHolder.addressModel = addressModel;
        LocationHolder.searchModel = searchModel;
    }

}
