/*
 * Read-only holder for a product list: a payment-result image path and products, each with an
 * image, an amount, a name, a description, a recommend flag and an id.
 */
package com.altavio.allchampion.entity;

import java.util.List;

public class GoodListBean {

    public static class ProductListBean {
        private String imgPath;

        public String getImgPath() {
            return imgPath;
        }
        /**
         * The amount is kept as text, so any sum or price display needs parsing that copes with
         * null first.
         */
        private String productAmout;

        public String getProductAmout() {
            return productAmout;
        }
        private String productName;

        public String getProductName() {
            return productName;
        }
        private String productDesc;

        public String getProductDesc() {
            return productDesc;
        }
        /**
         * A String rather than a boolean, so callers compare its text instead of testing it
         * directly.
         */
        private String isRecommend;

        public String getIsRecommend() {
            return isRecommend;
        }
        private String productId;

        public String getProductId() {
            return productId;
        }
    }
    private String payResultImgPath;

    public String getPayResultImgPath() {
        return payResultImgPath;
    }
    private List<ProductListBean> productList;

    public List<ProductListBean> getProductList() {
        return productList;
    }
}
