/*
 * Getters for a product's name, SKU, description, type, price, micros and currency.
 */
package com.nornetec.evie.billing;

public interface SkuDetails {
    String getName();
    String getSku();
    String getDescription();

    String getType();
    String getPrice();
    long getPriceAmountMicros();
    String getPriceCurrencyCode();
}
