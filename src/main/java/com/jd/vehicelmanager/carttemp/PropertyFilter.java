package com.jd.vehicelmanager.carttemp;

/**
 * 传递属性的数据的ModeL
 */
public class PropertyFilter {

    /**
     * All values, including prices, are held as strings. Nothing here parses or range-checks them,
     * and any field never set stays null.
     */
    private String propertyName;  //属性名

    private String propertyValueId;  //属性值id

    private String propertyValue;   //属性

    /**
     * minPrice and maxPrice are not compared here, so a minimum above the maximum is kept as
     * given.
     */
    private String  minPrice;   //最小价格

    private String maxPrice;    //最大价格

    private String sortType;   //排序方式

    private String keyword;    //关键字搜索


    /**
     * @return 返回 propertyValueId
     */
    public String getPropertyValueId() {
        return propertyValueId;
    }

    /**
     * @param 对propertyValueId进行赋值
     */
    public void setPropertyValueId(String propertyValueId) {
        this.propertyValueId = propertyValueId;
    }

    /**
     * @return 返回 propertyValue
     */
    public String getPropertyValue() {
        return propertyValue;
    }

    /**
     * @param 对propertyValue进行赋值
     */
    public void setPropertyValue(String propertyValue) {
        this.propertyValue = propertyValue;
    }

    /**
     * @return 返回 minPrice
     */
    public String getMinPrice() {
        return minPrice;
    }

    /**
     * @param 对minPrice进行赋值
     */
    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    /**
     * @return 返回 maxPrice
     */
    public String getMaxPrice() {
        return maxPrice;
    }

    /**
     * @param 对maxPrice进行赋值
     */
    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    /**
     * @return 返回 sortType
     */
    public String getSortType() {
        return sortType;
    }

    /**
     * @param 对sortType进行赋值
     */
    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    /**
     * @return 返回 keyword
     */
    public String getKeyword() {
        return keyword;
    }

    /**
     * @param 对keyword进行赋值
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
