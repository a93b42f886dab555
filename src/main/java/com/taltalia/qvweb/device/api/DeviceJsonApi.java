package com.taltalia.qvweb.device.api;

import com.google.gson.JsonObject;
import com.taltalia.qvweb.device.bean.requset.Envelope;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The device's JSON CGI: the same envelope as the XML one, written as JSON.
 */
public interface DeviceJsonApi {
    @POST("cgi-bin/qvjson")
    Observable<JsonObject> request(@Body Envelope envelope);
}
