package app.api

import app.R
import app.api2.HttpMethod
import com.google.gson.Gson

class PressKitSession {

    /**
     * Each invocation builds a new DownloadManager around the shared downloadClient.
     */
    public class ClientHolder : () -> DownloadManager {
        override fun invoke(): DownloadManager = DownloadManager(downloadClient)
    }

    companion object ApiHelper {

        /**
         * Parses the response body as a UserProfile and stores its access token before the wrapped
         * callback hears of success.
         */
        class GsonResponseCallback(private val callback: ResultCallback<UserProfile, ApiError>) :
            ResultCallback<Pair<Int, String>?, ApiError> {
            override fun succeed(o: Pair<Int, String>?) {
                println("check 0")
                val userProfile =
                    Gson().fromJson(o?.second, UserProfile::class.java)

                println("check : " + o?.first)
                ApiHelper.accessToken = userProfile.access_token
                ApiHelper.userProfile
                callback.succeed(userProfile)

                println("check 2: " + o?.first)
            }

            override fun failed(o: ApiError) {
                var w = o as ApiError
                println("check 0, " + w)
                // Realms are flushed before the failure reaches the wrapped callback.
                ApiHelper.flushRealms()
                callback.failed(w)
            }
        }

        class ResponseHandler(
            private val callback: ResultCallback<Pair<Int, String>, ApiError>,
            private val responseCode: Int,
            private val method: String,
            private val data: PKTitle,
            private val params: HttpMethod,
            private val auth: Boolean,
            private val options: Map<String, String>,
            private val env: Map<String, String>,
        ) : (Pair<Int, String>) -> Unit {
            /**
             * Here data is the pair of status code and body; the title property is reached as
             * this.data.
             */
            override fun invoke(data: Pair<Int, String>) {
                println("check check 3: " + data.second.contains("<span"))
                println("check check 3: " + data.second.contains("syntax error"))
                println("check check 5: " + (data.second.contains("<span") && data.second.contains("syntax error")))
                // A body counts as a server error page only when all three markers appear.
                if ((data.second.contains("<span") && data.second.contains("syntax error") && data.second.contains("Parse error"))) {
                    var message: String? = appContext?.getString(R.string.APIError).toString()
                    callback.failed(ApiError(ErrorCode.apiError, message!!))
                }
                // Branches are tried in order, so 440 is taken before the 400..599 range and gets
                // its own session-refresh path.
                when (data.first) {
                    // The expected code and 201 both count as success.
                    responseCode, 201 -> {
                        callback.succeed(data)
                    }
                    440 -> {
                        var message: String? = null
                        if (method == "check") {
                            message = appContext?.getString(R.string.InvalidCode).toString()
                            callback.failed(ApiError(ErrorCode.invalidCode, message!!))
                        }
                        // Only a 440 seen while no refresh is flagged starts a retry, carrying
                        // everything needed to repeat the request; once the flag is set, later
                        // 440s fail as an expired session.
                        if (!refreshInProgress) {
                            ApiHelper.handleErrorResponse(
                                data, RetryRequestCallback(
                                    target = method,
                                    title = this.data,
                                    payload = params,
                                    authorized = auth,
                                    headers = options,
                                    fields = env,
                                    originalStatus = responseCode,
                                    resultCallback = callback
                                )
                            )
                        } else {
                            val errorMessage = appContext?.getString(R.string.ExpiredSession).toString()
                            callback.failed(ApiError(ErrorCode.expiredSession, errorMessage))
                        }
                        refreshInProgress = true
                    }
                    in 400..599 -> {
                        ApiHelper.handleErrorResponse(data, callback)
                    }
                    else -> {
                        // Any other code, such as a 3xx, ends in a generic API error.
                        var message: String? = appContext?.getString(R.string.APIError).toString()
                        callback.failed(ApiError(ErrorCode.apiError, message!!))
                    }
                }
            }

        }
    }
}
