/*
 * Declares the door-lock endpoints as Retrofit methods. Each returns a cold Observable of the raw
 * body, so nothing is sent until it is subscribed, and callers parse the response themselves.
 */
package com.bralarel.stuteams.stumanagement.net.api;

import com.bralarel.stuteams.stumanagement.net.Urls;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface NetWorkApi {

    @GET(Urls.DoorServiceList)
    Observable<ResponseBody> getDoorServiceList();

    @GET(Urls.IsApplyPhoneCard)
    Observable<ResponseBody> isApplyPhoneCard();

    /**
     * FormUrlEncoded is required for the Field parameters; each one becomes a form pair in the
     * POST body, such as doorLockId=5.
     */
    @FormUrlEncoded
    @POST(Urls.GetDynamicKeyboard)
    Observable<ResponseBody> getDynamicKeyboard(@Field("doorLockId") int doorLockId);

    @GET(Urls.GetStudentDoor)
    Observable<ResponseBody> getStudentDoor();

    @FormUrlEncoded
    @POST(Urls.OpenDoorLog)
    Observable<ResponseBody> submitOpenDoorLog(@Field("name") String name, @Field("mac") String mac, @Field("doorLockId") int doorLockId);

    @FormUrlEncoded
    @POST(Urls.LockBatteryLevel)
    Observable<ResponseBody> submitLockBatteryLevel(@Field("doorLockId") int doorLockId, @Field("electricQuantity") int electricQuantity );
}
