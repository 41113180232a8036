package com.nornetec.evie.billing.network;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The purchase verification server: verify POSTs the request as JSON to url and maps the JSON reply.
 */
public interface PurchaseService {
    @POST
    Call<VerifyResponse> verify(@Url String url, @Body VerifyRequest request);
}
