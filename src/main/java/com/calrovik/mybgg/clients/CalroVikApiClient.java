/*
 * Declares two calls to the app's own admin service, both rooted at the host: configuration parsed
 * as JSON, and code redemption returned raw. Path values bind by name, so argument order differs
 * harmlessly from the URL.
 */
package com.calrovik.mybgg.clients;

import com.calrovik.mybgg.clients.utils.RetrofitUniversalConverter;
import com.calrovik.mybgg.payloads.responses.AppConfiguration;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface CalroVikApiClient {

    @RetrofitUniversalConverter.Json
    @GET("/admin-service/configuration/{keyHash}/{appId}")
    Call<AppConfiguration> retrieveConfiguration(@Path("appId")String appId, @Path("keyHash") String keyHash);

    @GET("/admin-service/redeem-code/{keyHash}/{appId}/{code}")
    Call<ResponseBody> redeemCode(@Path("appId")String appId, @Path("keyHash") String keyHash, @Path("code") String code);

}
