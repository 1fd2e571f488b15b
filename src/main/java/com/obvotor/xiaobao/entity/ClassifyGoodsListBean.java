/*
 * Holds only a parent category name and id, both strings, with accessors and a toString for
 * logging.
 */
package com.obvotor.xiaobao.entity;

public class ClassifyGoodsListBean extends BaseBean {


    private String productCategoryParentName;

    public String getProductCategoryParentName() {
        return productCategoryParentName;
    }

    public void setProductCategoryParentName(String productCategoryParentName) {
        this.productCategoryParentName = productCategoryParentName;
    }

    /**
     * Declared between the accessor groups; Java serialization matches fields by name, so this
     * position changes nothing.
     */
    private String productCategoryParentId;

    public String getProductCategoryParentId() {
        return productCategoryParentId;
    }

    public void setProductCategoryParentId(String productCategoryParentId) {
        this.productCategoryParentId = productCategoryParentId;
    }

    /**
     * Lists the name first, then the id, each in single quotes.
     */
    @Override
    public String toString() {
        return "ClassifyGoodsListBean{" +
                "productCategoryParentName='" + productCategoryParentName + '\'' +
                ", productCategoryParentId='" + productCategoryParentId + '\'' +
                '}';
    }
}
