/*
 * Declares a Retrofit form-encoded POST that looks up site data for a user account, delivered as a
 * Single.
 */
package com.sellelor.tudousdk.api

import io.reactivex.Single

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface LookUpService {
    @FormUrlEncoded
    @POST("cas/casapi/auth/lookUp")
    fun lookUp(
        @Field("user_account") user_account: String
    ): Single<LookUpResponse>
}
