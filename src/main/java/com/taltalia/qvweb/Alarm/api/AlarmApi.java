package com.taltalia.qvweb.Alarm.api;

import com.taltalia.qvweb.Alarm.bean.response.AlarmListQueryResp;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The alarm server: XML envelopes to one path, the header naming the command.
 */
public interface AlarmApi {
    @POST("alarm")
    Observable<ResponseBody> request(@Body Object envelope);

    @POST("alarm")
    Observable<AlarmListQueryResp> queryAlarmList(@Body Object envelope);
}
