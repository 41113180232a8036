package com.nornetec.evie.billing.network;

/**
 * The verification server's reply: whether it checked the purchase, and what it found.
 */
public class VerifyResponse {
    public boolean success;
    public VerifyResponsePayload payload;
}
