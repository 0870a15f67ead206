/*
 * Keeps only the SKU list; setType drops the product type the library's params store.
 */
package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for a product details query: the SKUs asked for, in order.
 */
public class SkuDetailsParams {
    private List<String> skus;

    public static Builder newBuilder() {
        return new Builder();
    }

    public List<String> getSkusList() {
        return skus;
    }

    public static class Builder {
        private final SkuDetailsParams params = new SkuDetailsParams();

        public Builder setSkusList(List<String> skus) {
            params.skus = skus;
            return this;
        }

        public Builder setType(String type) {
            return this;
        }

        public SkuDetailsParams build() {
            return params;
        }
    }
}
