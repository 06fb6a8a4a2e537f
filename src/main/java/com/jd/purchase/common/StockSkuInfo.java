/*
 * Holds four int values about a SKU's stock, each exposed both as a public field and through a
 * getter and setter.
 */
package com.jd.purchase.common;

public class StockSkuInfo {
    /**
     * Every field starts at 0 until set, and writing a field directly skips its setter.
     */
    public int skuId;
    public int idDelivery;
    public int num;
    public int stockStatus;

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public int getIdDelivery() {
        return idDelivery;
    }

    public void setIdDelivery(int idDelivery) {
        this.idDelivery = idDelivery;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getStockStatus() {
        return stockStatus;
    }

    public void setStockStatus(int stockStatus) {
        this.stockStatus = stockStatus;
    }
}
