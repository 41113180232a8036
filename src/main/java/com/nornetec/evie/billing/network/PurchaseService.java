package com.nornetec.evie.billing.network;

/**
 * The purchase verification server: verify POSTs the request as JSON to url and maps the JSON reply.
 */
public interface PurchaseService {
    n.d<VerifyResponse> verify(String url, VerifyRequest request);
}
