package com.taltalia.qvweb.userauth.api;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The account server's JSON channel: the same envelope as UserApi, written as JSON.
 */
public interface UserJsonApi {
    @POST("user-auth-json")
    Observable<ResponseBody> request(@Body RequestBody envelope);
}
