/*
 * Getters for a purchase's product, package, order, token, SKU and user.
 */
package com.nornetec.evie.billing;

public interface PurchaseDetails {
    String getProductId();
    String getPackageName();
    String getOrderId();
    String getPurchaseToken();
    String getSku();
    String getUserId();
}
