/*
 * Declares the Retrofit calls to the device's XML CGI. Every method posts an Envelope to the same
 * relative path. Only the declared return type differs, and it decides whether the answer arrives
 * as raw bytes or already converted into a typed response bean.
 */
package com.taltalia.qvweb.device.api;

import com.taltalia.qvweb.device.bean.requset.Envelope;
import com.taltalia.qvweb.device.bean.respond.GetAlarmMotionDetectionVResp;
import com.taltalia.qvweb.device.bean.respond.GetPTZPresetResp;
import com.taltalia.qvweb.device.bean.respond.GetRecordConfigResp;
import com.taltalia.qvweb.device.bean.respond.GetSystemGeneralResp;
import com.taltalia.qvweb.device.bean.respond.SetPTZPresetResp;
import com.taltalia.qvweb.device.bean.respond.SystemAbilityInfoResp;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The device CGI: every XML envelope goes to one path; its body names the command.
 */
public interface DeviceApi {
    /**
     * Relative, so Retrofit resolves it against the client's base URL; every method here shares
     * it.
     */
    String PATH = "cgi-bin/qvcgi";

    @POST(PATH)
    Observable<ResponseBody> request(@Body Envelope envelope);

    /**
     * Sends the same post as request, but as a Call the caller runs or enqueues itself.
     */
    @POST(PATH)
    Call<ResponseBody> call(@Body Envelope envelope);

    @POST(PATH)
    Observable<SystemAbilityInfoResp> getSystemAbilityInfo(@Body Envelope envelope);

    @POST(PATH)
    Observable<GetSystemGeneralResp> getSystemGeneral(@Body Envelope envelope);

    @POST(PATH)
    Observable<GetRecordConfigResp> getRecordConfig(@Body Envelope envelope);

    @POST(PATH)
    Observable<GetAlarmMotionDetectionVResp> getAlarmMotionDetection(@Body Envelope envelope);

    @POST(PATH)
    Observable<GetPTZPresetResp> getPTZPreset(@Body Envelope envelope);

    @POST(PATH)
    Observable<SetPTZPresetResp> setPTZPreset(@Body Envelope envelope);
}
