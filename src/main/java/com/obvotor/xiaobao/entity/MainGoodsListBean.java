/*
 * Holds a parent category with its name, an int id and a list of product entries. Each entry is a
 * nested static class with a path, id, name and two double prices. Unlike the other entities here,
 * the id and prices are numbers, so a parser filling this bean must supply numeric values, and
 * unset ones read as 0 or 0.0 rather than null. Neither class defines a toString.
 */
package com.obvotor.xiaobao.entity;

import java.util.List;

public class MainGoodsListBean extends BaseBean {

    private String productCategoryParentName;
    private int productCategoryParentId;
    /**
     * The getter hands back this same list object, so any change a caller makes to it shows up in
     * the bean; the field is null until set.
     */
    private List<PageProductInfoEntity> pageProductInfo;

    public void setProductCategoryParentName(String productCategoryParentName) {
        this.productCategoryParentName = productCategoryParentName;
    }
    public void setProductCategoryParentId(int productCategoryParentId) {
        this.productCategoryParentId = productCategoryParentId;
    }
    public void setPageProductInfo(List<PageProductInfoEntity> pageProductInfo) {
        this.pageProductInfo = pageProductInfo;
    }
    public String getProductCategoryParentName() {
        return productCategoryParentName;
    }

    public int getProductCategoryParentId() {
        return productCategoryParentId;
    }

    public List<PageProductInfoEntity> getPageProductInfo() {
        return pageProductInfo;
    }

    /**
     * Static, so entries can be created without an enclosing MainGoodsListBean instance.
     */
    public static class PageProductInfoEntity {
        private String path;
        private double currentPriace;
        private String productId;
        private double originalPriace;
        private String productName;
        public void setPath(String path) {
            this.path = path;
        }
        public void setCurrentPriace(double currentPriace) {
            this.currentPriace = currentPriace;
        }
        public void setProductId(String productId) {
            this.productId = productId;
        }
        public void setOriginalPriace(double originalPriace) {
            this.originalPriace = originalPriace;
        }
        public void setProductName(String productName) {
            this.productName = productName;
        }
        public String getPath() {
            return path;
        }

        public double getCurrentPriace() {
            return currentPriace;
        }

        public String getProductId() {
            return productId;
        }

        public double getOriginalPriace() {
            return originalPriace;
        }

        public String getProductName() {
            return productName;
        }

    }
}
