/*
 * Retrofit adapter factory that accepts only methods returning LiveData<ApiResponse<T>>. It
 * extracts T and builds a LiveDataCallAdapter for it. For any other return type it returns null,
 * so Retrofit asks its other factories.
 */
package com.sellelor.tudousdk.util

import android.arch.lifecycle.LiveData
import com.sellelor.tudousdk.api.ApiResponse
import retrofit2.CallAdapter
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class LiveDataCallAdapterFactory : CallAdapter.Factory() {
    override fun get(
            returnType: Type,
            annotations: Array<Annotation>,
            retrofit: Retrofit
    ): CallAdapter<*, *>? {
        // Returning null rather than throwing lets non-LiveData methods be served by other
        // adapters.
        if (getRawType(returnType) != LiveData::class.java) {
            return null
        }
        //下面代码的作用，如果returnType=LiveData<User>，那么下面的3行代码就可以取到User
        val observableType = getParameterUpperBound(0, returnType as ParameterizedType)
        //User的类型一定是ApiResponse
        val rawObservableType = getRawType(observableType)
        //如果User不属于ApiResponse
        if (rawObservableType != ApiResponse::class.java) {
            // LiveData of anything but ApiResponse is rejected at adapter lookup.
            throw IllegalArgumentException("type must be a resource")
        }

        //取到ApiResponse<T>中的T类型
        if (observableType !is ParameterizedType) {
            throw IllegalArgumentException("resource must be parameterized")
        }
        // For LiveData<ApiResponse<User>>, observableType is ApiResponse<User> and bodyType is
        // User.
        val bodyType = getParameterUpperBound(0, observableType)
        return LiveDataCallAdapter<Type>(bodyType)
    }
}
