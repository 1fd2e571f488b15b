/*
 * Holds one list item's product data as seven strings stored unchecked: path, id, name, event
 * info, sales volume and two price fields. The accessors read and write the fields directly, and
 * toString prints all seven for logging. Prices and salesVolume stay text, so any sorting or
 * totals need parsing by the caller.
 */
package com.obvotor.xiaobao.entity;

public class GoodsListBean extends BaseBean {

    private String path;
    /**
     * Kept as a string alongside originalPriace, so comparing the two prices needs both parsed
     * first; nothing here checks how they relate.
     */
    private String currentPriace;
    private String eventInfo;
    private String productId;
    private String originalPriace;//原价格,价格字研遥
    private String productName;
    private String salesVolume;

    /**
     * Returns the stored text as it is; a missing value is null rather than zero.
     */
    public String getSalesVolume() {
        return salesVolume;
    }

    public void setSalesVolume(String salesVolume) {
        this.salesVolume = salesVolume;
    }

    /**
     * Prints the seven fields in declaration order, each in single quotes.
     */
    @Override
    public String toString() {
        return "GoodsListBean{" +
                "path='" + path + '\'' +
                ", currentPriace='" + currentPriace + '\'' +
                ", eventInfo='" + eventInfo + '\'' +
                ", productId='" + productId + '\'' +
                ", originalPriace='" + originalPriace + '\'' +
                ", productName='" + productName + '\'' +
                ", salesVolume='" + salesVolume + '\'' +
                '}';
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

    public String getEventInfo() {
        return eventInfo;
    }

    public void setEventInfo(String eventInfo) {
        this.eventInfo = eventInfo;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getOriginalPriace() {
        return originalPriace;
    }

    public void setOriginalPriace(String originalPriace) {
        this.originalPriace = originalPriace;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
