/*
 * Converts Retrofit request and response bodies with Gson by delegating both directions to an
 * inner GsonConverterFactory. The private constructor leaves create() as the only way in, and each
 * create() uses a fresh default Gson.
 */
package com.obvovan.base.net

import com.google.gson.Gson
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.reflect.Type

/**
 * Request bodies and responses as plain JSON, both ways through Gson.
 */
class CusConverterFactory private constructor(gson: Gson) : Converter.Factory() {
    /**
     * Built once per factory and reused for every converter Retrofit asks for.
     */
    private val gsonFactory = GsonConverterFactory.create(gson)

    companion object {
        fun create(): CusConverterFactory = CusConverterFactory(Gson())
    }

    /**
     * Gson's factory returns a converter for any type, so Retrofit never reaches a factory added
     * after this one.
     */
    override fun responseBodyConverter(
        type: Type, annotations: Array<out Annotation>, retrofit: Retrofit
    ): Converter<ResponseBody, *>? = gsonFactory.responseBodyConverter(type, annotations, retrofit)

    override fun requestBodyConverter(
        type: Type, parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>, retrofit: Retrofit
    ): Converter<*, RequestBody>? =
        gsonFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit)
}
