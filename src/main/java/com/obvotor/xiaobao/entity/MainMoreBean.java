/*
 * Holds one product entry with an event marker, path, id, name, sales volume and three
 * price-related values, all stored as strings without validation. The accessors read and write the
 * fields directly, and toString prints all eight for logging. Because values such as salesVolume
 * and superPrice are text, display code can show them as given, while any math needs parsing
 * first.
 */
package com.obvotor.xiaobao.entity;

public class MainMoreBean extends BaseBean {

    private String eventBit; //贺高标志
    private String path;
    private String currentPriace;
    private String productId;
    private String salesVolume;//销量字样
    private String originalPriace;//原价格,价格字研遥
    /**
     * Being a String, it holds whatever text is set, numeric or not.
     */
    private String superPrice; //超大字样数字 秒杀字样,库存字样,
    private String productName;

    /**
     * Getters return the fields directly; each is null until set.
     */
    public String getEventBit() {
        return eventBit;
    }

    public void setEventBit(String eventBit) {
        this.eventBit = eventBit;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCurrentPriace() {
        return currentPriace;
    }

    public void setCurrentPriace(String currentPriace) {
        this.currentPriace = currentPriace;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getSalesVolume() {
        return salesVolume;
    }

    public void setSalesVolume(String salesVolume) {
        this.salesVolume = salesVolume;
    }

    public String getOriginalPriace() {
        return originalPriace;
    }

    public void setOriginalPriace(String originalPriace) {
        this.originalPriace = originalPriace;
    }

    public String getSuperPrice() {
        return superPrice;
    }

    public void setSuperPrice(String superPrice) {
        this.superPrice = superPrice;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * Declared last but prints the fields in declaration order, starting with eventBit; a null
     * field shows as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "MainMoreBean{" +
                "eventBit='" + eventBit + '\'' +
                ", path='" + path + '\'' +
                ", currentPriace='" + currentPriace + '\'' +
                ", productId='" + productId + '\'' +
                ", salesVolume='" + salesVolume + '\'' +
                ", originalPriace='" + originalPriace + '\'' +
                ", superPrice='" + superPrice + '\'' +
                ", productName='" + productName + '\'' +
                '}';
    }
}
