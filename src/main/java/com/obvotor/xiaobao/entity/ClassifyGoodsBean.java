/*
 * Holds one category entry as strings: its id, a path and a display name. The values are stored
 * without checks, and a toString is provided for logging.
 */
package com.obvotor.xiaobao.entity;

/**
 * Serializable through BaseBean.
 */
public class ClassifyGoodsBean extends BaseBean {

    private String productCategoryId;
    private String path;
    private String productCategoryName;

    /**
     * Prints the fields in declaration order; a null value appears as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "ClassifyGoodsBean{" +
                "productCategoryId='" + productCategoryId + '\'' +
                ", path='" + path + '\'' +
                ", productCategoryName='" + productCategoryName + '\'' +
                '}';
    }

    public String getProductCategoryId() {
        return productCategoryId;
    }

    public void setProductCategoryId(String productCategoryId) {
        this.productCategoryId = productCategoryId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getProductCategoryName() {
        return productCategoryName;
    }

    public void setProductCategoryName(String productCategoryName) {
        this.productCategoryName = productCategoryName;
    }
}
