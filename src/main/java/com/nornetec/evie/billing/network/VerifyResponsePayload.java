package com.nornetec.evie.billing.network;

/**
 * The purchase as the verification server found it. PurchaseVerifyCallback reads purchaseState 1 as
 * failed and 2 as not settled yet; any other state passes.
 */
public class VerifyResponsePayload {
    public int purchaseState;
}
