package com.taltalia.qvweb.userauth.api;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The account server's XML channel: every envelope goes to one path; its header names the
 * command. The caller reads the answer into the response class it expects.
 */
public interface UserApi {
    @POST("user-auth")
    Observable<ResponseBody> request(@Body RequestBody envelope);
}
