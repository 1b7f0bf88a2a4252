/*
 * Declares the legacy server's endpoints for Retrofit, which builds each request from the
 * annotations: @Field values go in a form-encoded body, @Path values into the address and the
 * @Header value into a request header. Each method returns a Call that sends nothing until it is
 * executed or enqueued.
 */
package com.jaltabex.discoverpress.net

import com.jaltabex.discoverpress.net.models.Issue
import com.jaltabex.discoverpress.net.models.IssueDetails
import com.jaltabex.discoverpress.net.models.renewtoken
import com.jaltabex.discoverpress.net.models.responses.CheckCodeResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The legacy API that ServiceGenerator calls, relative to RetrofitHelper's base address.
 */
interface IRemoteService {

    @FormUrlEncoded
    @POST("account/code/check")
    fun checkcode(@Field("login") organization: String, @Field("code") code: String): Call<String>

    @GET("title/issue/{id}")
    fun getIssue(@Path("id") id: String): Call<IssueDetails>

    /**
     * Same path template as getIssue, but a POST with no body, and the Void type means the
     * response body is not parsed.
     */
    @POST("title/issue/{key}")
    fun addIssue(@Path("key") key: String): Call<Void>

    @GET("library/0")
    fun getLibrary(): Call<ArrayList<Issue>>

    @FormUrlEncoded
    @POST("analytics")
    fun postAnalytics(@Field("json") json: String): Call<Void>

    @FormUrlEncoded
    @POST("account/token/renew")
    fun renew(@Field("token") token: String, @Field("user_key") userKey: String): Call<renewtoken>

    /**
     * The token travels as a header here, while renew sends it as a form field.
     */
    @FormUrlEncoded
    @POST("account/info")
    fun sendUserInfo(@Field("name") name: String, @Field("email") email: String, @Field("issue") issue: String,
                     @Field("organization") orga: String, @Header("token") token: String): Call<Any>

    @FormUrlEncoded
    @POST("account/signin")
    fun signIn(@Field("code") code: String, @Field("name") name: String, @Field("email") mail: String): Call<CheckCodeResponse>

    @FormUrlEncoded
    @POST("account/signup")
    fun signUp(@Field("code") code: String, @Field("name") name: String, @Field("email") mail: String): Call<CheckCodeResponse>
}
