/*
 * Holds one banner entry as eight string fields, each with a getter and setter, plus a toString
 * that prints them all. Nothing is parsed or checked: a setter stores whatever it gets, null
 * included, so sort and the id fields stay text and any numeric ordering has to be done by the
 * caller.
 */
package com.obvotor.xiaobao.entity;

/**
 * Extends BaseBean, so instances are Serializable, and all eight fields, being Strings, serialize
 * without extra work.
 */
public class BannerBean extends BaseBean{

    private String path;
    private String productCategoryID;
    private String operationId;
    private String showType;
    private String operationName;
    private String sort;
    private String gotoType;
    private String url;

    /**
     * Each value is wrapped in single quotes, so an empty string shows as '' while a null field
     * prints as 'null', which looks the same as the literal text null.
     */
    @Override
    public String toString() {
        return "BannerBean{" +
                "path='" + path + '\'' +
                ", productCategoryID='" + productCategoryID + '\'' +
                ", operationId='" + operationId + '\'' +
                ", showType='" + showType + '\'' +
                ", operationName='" + operationName + '\'' +
                ", sort='" + sort + '\'' +
                ", gotoType='" + gotoType + '\'' +
                ", url='" + url + '\'' +
                '}';
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getProductCategoryID() {
        return productCategoryID;
    }

    public void setProductCategoryID(String productCategoryID) {
        this.productCategoryID = productCategoryID;
    }

    public String getOperationId() {
        return operationId;
    }

    public void setOperationId(String operationId) {
        this.operationId = operationId;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public String getOperationName() {
        return operationName;
    }

    public void setOperationName(String operationName) {
        this.operationName = operationName;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getGotoType() {
        return gotoType;
    }

    public void setGotoType(String gotoType) {
        this.gotoType = gotoType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
