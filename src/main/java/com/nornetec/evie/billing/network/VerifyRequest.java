package com.nornetec.evie.billing.network;

/**
 * What the verification server is sent for one purchase. The obfuscated ids are the user id and
 * order id given to inAppPayAsync.
 */
public class VerifyRequest {
    private final String applicationId;
    private final String orderId;
    private final String purchaseToken;
    private final String sku;
    private final String obfuscatedAccountId;
    private final String obfuscatedProfileId;

    public VerifyRequest(String applicationId, String orderId, String purchaseToken, String sku,
                         String obfuscatedAccountId, String obfuscatedProfileId) {
        this.applicationId = applicationId;
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        this.sku = sku;
        this.obfuscatedAccountId = obfuscatedAccountId;
        this.obfuscatedProfileId = obfuscatedProfileId;
    }
}
