/*
 * Turns each call on the remote service interface into an asynchronous Retrofit request and maps
 * the HTTP status code to succeed or failed on a RetrofitCallBack, often also writing "OK" or "KO"
 * into Session.error. getService lazily builds one shared service proxy that every request method
 * uses. When getIssue, addIssue or sendUserInfo get a 440, they call renew with the token and user
 * key held in Session. Once the new token is stored, retryAfter sends the same request again with
 * the same callback. signIn and signUp store the returned credentials in Session, which the 440
 * path later reads, and signUp falls back to signIn on a 409.
 */
package com.jaltabex.discoverpress.net

import android.content.Intent
import com.google.gson.Gson
import com.jaltabex.discoverpress.activities.CodeActivity
import com.jaltabex.discoverpress.net.models.Issue
import com.jaltabex.discoverpress.net.models.IssueDetails
import com.jaltabex.discoverpress.net.models.renewtoken
import com.jaltabex.discoverpress.net.models.responses.CheckCodeResponse
import com.jaltabex.discoverpress.net.models.responses.RetrofitError
import com.jaltabex.discoverpress.utils.Analytics
import com.jaltabex.discoverpress.utils.base.BaseActivity
import com.jaltabex.discoverpress.utils.prefs.Session
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.ArrayList

class ServiceGenerator{
    /**
     * Everything lives in the companion object, so the cached service and all request methods are
     * shared across the process without any instance of ServiceGenerator.
     */
    companion object {

        /**
         * Holds the single service proxy; it stays null until getService first manages to build
         * it.
         */
        private var iRemoteService: IRemoteService? = null

        private fun getService(): IRemoteService? {

            // The proxy is created only once; if RetrofitHelper.getRetrofit() returns null the
            // field stays null and the next call tries again. Meanwhile every request method's
            // `?.` chain skips enqueue, so no callback is ever invoked.
            if (iRemoteService == null) {

                iRemoteService = RetrofitHelper.getRetrofit()?.create(IRemoteService::class.java)
            }
            return iRemoteService
        }

        fun checkcode(organization: String, code: String, back: RetrofitCallBack<in String>?) {

            // A null service makes b null, and the safe-call enqueue then does nothing.
            val b = getService()?.checkcode(organization, code)

            b?.enqueue(
                    object : Callback<String> {
                        override fun onResponse(call: Call<String>?, response: Response<String>?) {
                            if (response != null) {
                                // Only 204 counts as success here; a 200, for example, falls into
                                // the else branch and is reported as failed.
                                when (response.raw().code) {
                                    204 -> {

                                        Session.error = "OK"
                                        // The caller gets an empty string instead of the response
                                        // body, because a 204 carries no content.
                                        back?.succeed("")
                                    }
                                    else -> {
                                        Session.error = "KO"
                                        back?.failed()
                                    }
                                }

                            } else {
                                // Retrofit normally passes a response; this branch covers only the
                                // nullable signature.
                                back?.failed()
                            }
                        }

                        // onFailure covers transport errors and errors converting the response,
                        // which are different from HTTP error codes; both paths end in failed().
                        override fun onFailure(call: Call<String>?, t: Throwable?) {
                            t?.printStackTrace()
                            back?.failed()
                        }

                    }
            )
        }

        /**
         * Only 200 delivers the parsed IssueDetails; 440 starts a token renewal and any other code
         * fails.
         */
        fun getIssue(id: String, back: RetrofitCallBack<in IssueDetails>?) {

            val request = getService()?.getIssue(id)

            request?.enqueue(
                    object : Callback<IssueDetails> {

                        override fun onResponse(call: Call<IssueDetails>?, response: Response<IssueDetails>?) {
                            if (response != null) {
                                when (response.raw().code) {
                                    200 -> {

                                        // succeed runs before Session.error is set to "OK", so
                                        // code inside the callback that reads Session.error still
                                        // sees the previous value. The body may be null and is
                                        // passed on unchanged.
                                        back?.succeed(response.body())
                                        Session.error = "OK"
                                    }
                                    // On 440 the token is renewed with the stored token and user
                                    // key, and the request is sent again; a failed renewal fails
                                    // the caller's callback.
                                    440 -> {

                                        // String templates turn a null into the text "null", so
                                        // with no stored token renew is still called, with the
                                        // literal "null" as the token.
                                        val token = "${Session.token}"
                                        val userkey = "${Session.userkey}"
                                        // The retry reuses the same id and back, so the original
                                        // caller receives the result of the second attempt.
                                        renew(token, userkey, retryAfter(back) { getIssue(id, back) })
                                    }
                                    else -> back?.failed()
                                }
                            } else {
                                back?.failed()
                            }
                        }

                        override fun onFailure(call: Call<IssueDetails>?, t: Throwable?) {
                            t?.printStackTrace()
                            back?.failed()
                        }


                    }
            )

        }

        /**
         * This method treats 204 as success and passes back the body, which for Void is null.
         * Unlike getIssue, it leaves Session.error untouched on every path.
         */
        fun addIssue(key: String, back: RetrofitCallBack<in Void>?) {

            val request = getService()?.addIssue(key)

            request?.enqueue(
                    object : Callback<Void> {

                        override fun onResponse(call: Call<Void>?, response: Response<Void>?) {
                            if (response != null) {
                                when (response.raw().code) {
                                    204 -> {

                                        back?.succeed(response.body())
                                    }
                                    440 -> {

                                        val token = "${Session.token}"
                                        val userkey = "${Session.userkey}"
                                        // The same renew-then-retry cycle as getIssue, with the
                                        // key captured so the repeated addIssue is identical.
                                        renew(token, userkey, retryAfter(back) { addIssue(key, back) })
                                    }
                                    else -> back?.failed()
                                }
                            } else {
                                back?.failed()
                            }
                        }

                        override fun onFailure(call: Call<Void>?, t: Throwable?) {
                            t?.printStackTrace()
                            back?.failed()
                        }

                    }
            )

        }

        /**
         * This method has no 440 branch, so an expired token here is reported as an ordinary
         * failure, with no renewal.
         */
        fun getLibrary(back: RetrofitCallBack<in ArrayList<Issue>>?) {

            val request = getService()?.getLibrary()

            request?.enqueue(
                    object : Callback<ArrayList<Issue>> {

                        override fun onResponse(call: Call<ArrayList<Issue>>?, response: Response<ArrayList<Issue>>?) {
                            if (response != null) {
                                when (response.raw().code) {
                                    200 -> {
                                        // The list may be null if the body was empty, and it
                                        // reaches the callback as is; Session.error is set only
                                        // after the callback returns.
                                        back?.succeed(response.body())
                                        Session.error = "OK"
                                    }
                                    else -> back?.failed()
                                }
                            } else {
                                back?.failed()
                            }
                        }

                        override fun onFailure(call: Call<ArrayList<Issue>>?, t: Throwable?) {
                            t?.printStackTrace()
                            back?.failed()
                        }

                    }
            )
        }

        /**
         * The analytics payload is sent with no callback. Failures are only printed.
         */
        fun postAnalytics(json: String) {

            val request = getService()?.postAnalytics(json)

            request?.enqueue(

                    object : Callback<Void> {
                        override fun onFailure(call: Call<Void>?, t: Throwable?) {

                            t?.printStackTrace()

                        }

                        // Any HTTP response sets Session.error to "OK", because the status code is
                        // never checked; a 500 is treated the same as a 204.
                        override fun onResponse(call: Call<Void>?, response: Response<Void>?) {

                            Session.error = "OK"
                        }
                    }

            )

        }


        /**
         * Exchanges the stored token and user key for a new token. On 200 with a body, the new
         * token replaces Session.token before the callback runs, so a retried request that hits
         * another 440 reads the new value.
         */
        fun renew(token: String, userKey: String, callback: RetrofitCallBack<in renewtoken>) {

            val request = getService()?.renew(token, userKey)


            request?.enqueue(object : Callback<renewtoken> {
                override fun onFailure(call: Call<renewtoken>, t: Throwable?) {
                    if (t != null) {
                        t.printStackTrace()
                    }
                    // callback is a non-null parameter, so the safe call always goes through and
                    // failed() is always reached.
                    callback?.failed()
                }

                override fun onResponse(call: Call<renewtoken>, response: Response<renewtoken>) {

                    if (response.raw().code == 200) {
                        Session.error = "OK"
                        // needReset is written as the text "TRUE"; only Session's readers decide
                        // what that flag triggers.
                        Session.needReset = "TRUE"
                        response.body()?.token
                        // Session.error and needReset were already set above, so a 200 with an
                        // empty body still leaves them as "OK" and "TRUE" even though the caller
                        // gets failed().
                        if (response.body() != null) {

                            // Only the token is refreshed; Session.userkey keeps its old value for
                            // later renewals.
                            Session.token = response.body()?.token
                            callback?.succeed(response.body())
                        } else {
                            callback?.failed()
                        }


                    } else {
                        // Any status other than 200 marks the session as "KO" and fails the
                        // callback. For a 440 retry, that means the original caller's failed() is
                        // called through retryAfter.
                        Session.error = "KO"
                        callback?.failed()
                    }
                }

            })

        }


        /**
         * renew's callback for a request that got a 440: once the token is renewed, retry sends the
         * request again; a failed renewal fails back.
         */
        private fun retryAfter(back: RetrofitCallBack<*>?, retry: () -> Unit) = object : RetrofitCallBack<renewtoken> {
            // On a successful renewal, the renewtoken body is ignored and the captured request is
            // simply repeated. That request then reads the updated Session state itself.
            override fun succeed(body: renewtoken?) = retry()
            override fun failed() {
                // back is typed with a star projection so that one helper can serve callbacks of
                // IssueDetails, Void and Any; only failed(), which takes no value, is called on
                // it.
                back?.failed()
            }
        }

        /**
         * The request needs a stored token. When Session.token is null nothing is sent and back is
         * never called.
         */
        fun sendUserInfo(name: String, email: String, issue: String, orga: String, back: RetrofitCallBack<Any>?) {

            val token = Session.token
            if (token != null) {
                // token is a smart-cast non-null copy taken before the request, so a change to
                // Session.token after this point does not affect this call.
                val request = getService()?.sendUserInfo(name, email, issue, orga, token)

                request?.enqueue(
                        object : Callback<Any> {

                            override fun onResponse(call: Call<Any>?, response: Response<Any>?) {
                                if (response != null) {
                                    when (response.raw().code) {
                                        200 -> {

                                            back?.succeed(response.body())
                                        }
                                        440 -> {

                                            // This local shadows the outer token and re-reads
                                            // Session, producing "null" text if the session was
                                            // cleared in the meantime.
                                            val token = "${Session.token}"
                                            val userkey = "${Session.userkey}"
                                            // The retry calls sendUserInfo from the start, so the
                                            // null-token check runs again with the renewed
                                            // Session.token.
                                            renew(token, userkey, retryAfter(back) { sendUserInfo(name, email, issue, orga, back) })
                                        }
                                        else -> back?.failed()
                                    }
                                } else {
                                    back?.failed()
                                }
                            }

                            override fun onFailure(call: Call<Any>?, t: Throwable?) {
                                t?.printStackTrace()
                                back?.failed()
                            }

                        }
                )

            }
        }



         /**
          * Only 200 with a non-null body counts as a sign-in. Every other status, including 440,
          * goes to failed(), and no renewal is attempted.
          */
         fun signIn(code: String, name: String, mail: String, back: RetrofitCallBack<in CheckCodeResponse>?) {
            val request = getService()?.signIn(code, name, mail)
            request?.enqueue(
                    object : Callback<CheckCodeResponse> {

                        override fun onResponse(call: Call<CheckCodeResponse>?, response: Response<CheckCodeResponse>?) {
                            if (response != null) {
                                when (response.raw().code) {
                                    200 -> {
                                        val data = response.body()
                                        if (data != null) {

                                            // These five Session fields are what later requests
                                            // and renew depend on, so they are all written before
                                            // the callback runs.
                                            Session.token = data.token
                                            Session.organization = data.organization
                                            Session.email = data.email
                                            Session.loging = data.login
                                            Session.userkey = data.user_key
                                            Session.error = "OK"

                                            // A "lead" event is queued from the values just stored
                                            // in Session and sent straight away, so it always
                                            // carries the newly signed-in user.
                                            Analytics.add(
                                                    "lead", Analytics.JaltabexParameters(
                                                    appName = "Discover Press",
                                                    organization = Session.organization,
                                                    loging = Session.loging,
                                                    email = Session.email
                                            )
                                            )
                                            Analytics.send()

                                            // The returned object is given a RetrofitError built
                                            // from the code argument the caller passed in, before
                                            // it is handed to back.
                                            data.retrofitError = RetrofitError(code)
                                            back?.succeed(data)
                                        } else {
                                            back?.failed()
                                        }
                                    }
                                    else -> back?.failed()
                                }

                            } else {
                                back?.failed()
                            }
                        }

                        override fun onFailure(call: Call<CheckCodeResponse>?, t: Throwable?) {

                            t?.printStackTrace()
                            back?.failed()
                        }

                    }

            )

        }

        /**
         * Registration succeeds only on 201. The 401, 406 and 412 responses are turned into a
         * CheckCodeResponse and also go through succeed, so the caller must inspect the object to
         * tell them from success.
         */
        fun signUp(code: String, name: String, mail: String, back: RetrofitCallBack<in CheckCodeResponse>?) {

            val request = getService()?.signUp(code, name, mail)

            request?.enqueue(
                    object : Callback<CheckCodeResponse> {

                        override fun onResponse(call: Call<CheckCodeResponse>?, response: Response<CheckCodeResponse>?) {
                            if (response != null) {
                                when (response.raw().code) {
                                    201 -> {

                                        val data = response.body()
                                        if (data != null) {

                                            Session.token = data.token
                                            Session.organization = data.organization
                                            Session.email = data.email
                                            Session.loging = data.login
                                            Session.userkey = data.user_key
                                            Session.error = "OK"

                                            Analytics.add(
                                                    "lead", Analytics.JaltabexParameters(
                                                    appName = "Discover Press",
                                                    organization = Session.organization,
                                                    loging = Session.loging,
                                                    email = Session.email
                                            )
                                            )
                                            Analytics.send()

                                            // The same Session and analytics steps as signIn, so
                                            // after either path Session holds an identical set of
                                            // credentials.
                                            data.retrofitError = RetrofitError(code)
                                            back?.succeed(data)
                                        } else {
                                            back?.failed()
                                        }
                                    }
                                    406 -> {

                                        val gson = Gson()
                                        // The error body is parsed as JSON into RetrofitError; a
                                        // body that is not valid JSON makes Gson throw inside this
                                        // callback.
                                        val errorResponse = gson.fromJson(response.errorBody()?.string(), RetrofitError::class.java)
                                        val checkResponse = CheckCodeResponse(errorResponse)
                                        back?.succeed(checkResponse)
                                    }
                                    401 -> {

                                        val gson = Gson()
                                        val errorResponse = gson.fromJson(response.errorBody()?.string(), RetrofitError::class.java)
                                        val checkResponse = CheckCodeResponse(errorResponse)
                                        back?.succeed(checkResponse)
                                    }
                                    409 -> {

                                        // A 409 passes the same code, name, mail and back to
                                        // signIn, so the caller gets signIn's outcome, and a
                                        // failed sign-in shows up as failed().
                                        signIn(code, name, mail, back)

                                    }
                                    412 -> {

                                        val gson = Gson()
                                        val errorResponse = gson.fromJson(response.errorBody()?.string(), RetrofitError::class.java)
                                        val checkResponse = CheckCodeResponse(errorResponse)
                                        back?.succeed(checkResponse)
                                    }
                                    else -> back?.failed()
                                }

                            } else {
                                back?.failed()
                            }
                        }

                        override fun onFailure(call: Call<CheckCodeResponse>?, t: Throwable?) {

                            t?.printStackTrace()
                            back?.failed()
                        }

                    }

            )
        }

        /**
         * Two outcomes shared by every request method: succeed with a possibly null body, or
         * failed with no detail. Neither is called when the service proxy could not be built.
         */
        interface RetrofitCallBack<T> {
            fun succeed(body: T?)
            fun failed()

        }
        /**
         * CLEAR_TASK together with NEW_TASK removes the current activity stack and starts
         * CodeActivity as the only activity. A null activity makes this a no-op.
         */
        fun restartApp(activity: BaseActivity?) {
            if (activity != null) {
                val context = activity
                val mStartActivity = Intent(context, CodeActivity::class.java)
                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                activity.startActivity(mStartActivity)
            }
        }


    }
}
