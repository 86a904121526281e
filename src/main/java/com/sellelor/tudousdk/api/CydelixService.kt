package com.sellelor.tudousdk.api

import com.sellelor.tudouservice.bean.UserPropertiesResponse

import io.reactivex.Single

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface CydelixService {
    /**
     * All fields go in a form-encoded POST body.
     */
    @FormUrlEncoded
    @POST("uccserver/uccapi/user/login")
    fun login(
            @Field("user_account") user_account: String,
            @Field("password") password: String,
            @Field("client_type") client_type: Int,
            @Field("notify") notify: Int,
            @Field("encrypt") encrypt: Int,
            @Field("device_name") device_name: String,
            @Field("client_info") client_info: String,
            @Field("product_type") product_type: String
    ): Single<LoginResponse>


    /**
     * Returns a plain Retrofit Call rather than a Single, so the caller must execute or enqueue it. The
     * response code is not checked here.
     */
    @FormUrlEncoded
    @POST("uccserver/uccapi/user/properties")
    fun getUserProperties(
            @Field("session_id") session_id: String,
            @Field("user_id") user_id: Long
    ): Call<BaseResponse<UserPropertiesResponse>>
}
