package app.api

import android.content.Context
import app.R
import app.api2.ApiUrls
import app.api2.HttpMethod
import app.api2.PressSite
import app.db.Session2
import app.db.UserAccount
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import io.realm.RealmConfiguration
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.IOException
import java.util.IdentityHashMap

/**
 * The session with the newsstand API: the settings that SplashActivity gives it, the requests and
 * their error paths, and the user and tokens kept in Realm.
 */
class PressKitSession {

    /**
     * Each invocation builds a new DownloadManager around the shared downloadClient.
     */
    public class ClientHolder : () -> DownloadManager {
        override fun invoke(): DownloadManager = DownloadManager(downloadClient)
    }

    /**
     * The session's files and its stored user.
     */
    class Helper {
        fun getStatus(): String = "initialized: $initialized, user: ${getUserToken().isNotEmpty()}"

        fun clearDirectory(directory: File) {
            deleteRecursively(directory)
        }

        /**
         * The access token stored at sign-in, or "" when nobody has signed in.
         */
        fun getUserToken(): String =
            realmConfig?.let { open(it).where(Session2::class.java).findFirst()?.accessToken } ?: ""

        fun getUserProfile(): UserAccount? =
            realmConfig?.let { open(it).where(UserAccount::class.java).findFirst() }

        /** The fetches that each listener waits for, while any of them runs (main thread only). */
        private val fetchGroups = IdentityHashMap<DownloadListener, FetchGroup>()

        private class FetchGroup {
            var running = 0
            var unzip = false
            var failed = false
        }

        /**
         * Downloads, with the session's headers, what [what] needs into files/PressKit/<key>/: pdf
         * the issue's PDF as issue.pdf, preview the same route as issuepreview.pdf, article and
         * audio the articles as <key>.zip, which [Unzipper] unpacks there when [unzip]. The
         * listener hears the progress in percent; once the last of the fetches it is waiting for
         * has ended, it hears onStateChanged(mode, unzip) once, on the main thread (unzip: whether
         * any of them unzipped); at the first failure it hears onError instead, and nothing more
         * of the others.
         */
        fun fetchIssue(issue: Magazine, what: ContentType, mode: ContentType, unzip: Boolean, listener: DownloadListener) {
            val road = if (what == ContentType.pdf || what == ContentType.preview) "pdf" else "articles"
            val url = ApiUrls.Companion.`buildEndpoint$default`(ApiUrls.Companion, road, -1, null, issue, 4)
            val name = when (what) {
                ContentType.pdf -> "issue.pdf"
                ContentType.preview -> "issuepreview.pdf"
                else -> issue.key + ".zip"
            }
            val context = appContext!!
            val file = File(context.filesDir.absolutePath + File.separator + "PressKit" + File.separator + issue.key, name)
            val group = fetchGroups.getOrPut(listener) { FetchGroup() }
            group.running++
            group.unzip = group.unzip || unzip
            Observable.create<Int> { emitter ->
                file.parentFile?.mkdirs()
                DownloadManager.downloadFile(
                    url, issue.title, origin, apiKey, store.toString(), getAccessToken(), ClientHolder().invoke(), file, emitter
                )
            }.doOnComplete {
                if (unzip && !Unzipper().unzip(file, issue.key, context)) {
                    throw PressKitUnzipException(issue.key)
                }
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ progress ->
                    if (!group.failed) listener.onProgress(progress.toFloat())
                }, { error ->
                    group.running--
                    if (group.running == 0) fetchGroups.remove(listener)
                    if (!group.failed) {
                        group.failed = true
                        val message = context.getString(R.string.APIError).toString()
                        listener.onError(ApiError(if (error is PressKitUnzipException) ErrorCode.failUnzip else ErrorCode.apiError, message))
                    }
                }, {
                    group.running--
                    if (group.running == 0) {
                        fetchGroups.remove(listener)
                        if (!group.failed) listener.onStateChanged(mode, group.unzip)
                    }
                })
        }

        private class PressKitUnzipException(key: String) : IOException("The articles of $key could not be unzipped")

        fun deleteRecursively(file: File): Boolean = file.deleteRecursively()
    }

    companion object {
        @JvmField var appContext: Context? = null
        @JvmField var apiKey: String = ""
        @JvmField var origin: String = ""
        @JvmField var store: PressSite = PressSite.undefined
        @JvmField var debugMode: Boolean = false
        @JvmField var initialized: Boolean = false
        @JvmField var httpClient: OkHttpClient? = null
        @JvmField var apiHttpClient: OkHttpClient? = null
        @JvmField var downloadClient: OkHttpClient = OkHttpClient()
        @JvmField var realmConfig: RealmConfiguration? = null
        @JvmField var internalRealmConfig: RealmConfiguration? = null
        @JvmField var userKey: String? = null
        @JvmField var authFailed: Boolean = false
        @JvmField var accessToken: String? = null
        @JvmField var refreshInProgress: Boolean = false
        @JvmField val helper = Helper()

        private val openRealms = mutableListOf<Realm>()

        val userProfile: UserAccount?
            get() = helper.getUserProfile()

        private fun open(config: RealmConfiguration): Realm =
            Realm.getInstance(config).also { synchronized(openRealms) { openRealms.add(it) } }

        /**
         * Closes the Realm instances that the session opened to read its user.
         */
        fun flushRealms() {
            synchronized(openRealms) {
                openRealms.forEach { it.close() }
                openRealms.clear()
            }
        }

        fun isReady(): Boolean = initialized

        fun hasSession(): Boolean = isReady() && helper.getUserToken().isNotEmpty()

        fun getAccessToken(): String = accessToken ?: helper.getUserToken()

        /**
         * The headers of the requests that are not sent through [ApiInterceptor] (downloads and
         * streams).
         */
        fun buildHeaders(title: String): Map<String, String> = mapOf(
            "title" to title,
            "Origin" to origin,
            "API-Key" to apiKey,
            "Store" to store.toString(),
            "Referer" to "https://api.publisher.example",
            "Authorization" to "Bearer " + getAccessToken()
        )

        /**
         * Adds what the server asks of every request: the API key, the origin, the store, and the
         * user's token once there is one.
         */
        class ApiInterceptor : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                val builder = chain.request().newBuilder()
                    .header("API-Key", apiKey)
                    .header("Origin", origin)
                    .header("Store", store.toString())
                val token = getAccessToken()
                if (token.isNotEmpty()) {
                    builder.header("Authorization", "Bearer $token")
                }
                return chain.proceed(builder.build())
            }
        }

        /**
         * Sends a request to a route of [ApiUrls] (or a whole address) and hands the status code
         * and body to [ResponseHandler]: the query parameters go in the address, the body ones in
         * a form.
         */
        fun request(
            url: String,
            title: PressKitItem?,
            method: HttpMethod,
            auth: Boolean = false,
            params: Map<String, String> = emptyMap(),
            body: Map<String, String> = emptyMap(),
            expectedCode: Int = 200,
            handler: ResultCallback<*, *>
        ) {
            @Suppress("UNCHECKED_CAST")
            val callback = handler as ResultCallback<Pair<Int, String>, ApiError>
            val address = ApiUrls.endpoint(url, -1).toHttpUrl().newBuilder()
            params.forEach { (key, value) -> address.addQueryParameter(key, value) }
            val builder = Request.Builder().url(address.build())
            if (title != null) {
                builder.header("title", title.ref)
            }
            if (method == HttpMethod.GET) {
                builder.get()
            } else {
                val form = FormBody.Builder()
                body.forEach { (key, value) -> form.add(key, value) }
                builder.method(method.name, form.build())
            }
            (apiHttpClient ?: ApiHolder.api).newCall(builder.build()).enqueue(
                HttpCallbackZeroCode(
                    ResponseHandler(callback, expectedCode, url, title, method, auth, params, body)
                )
            )
        }

        /**
         * A 440 renews the access token with the stored refresh token, then hands the first
         * response on to [callback] (a [RetryRequestCallback] sends the request again); any other
         * error body becomes an [ApiError].
         */
        fun handleErrorResponse(data: Pair<Int, String>, callback: ResultCallback<*, *>) {
            @Suppress("UNCHECKED_CAST")
            val resultCallback = callback as ResultCallback<Pair<Int, String>, ApiError>
            if (data.first == 440) {
                val refreshToken = internalRealmConfig?.let {
                    open(it).where(UserAccount::class.java).findFirst()?.refreshToken
                } ?: ""
                @Suppress("UNCHECKED_CAST")
                val renewed = DownloadStateCallback(resultCallback, data) as ResultCallback<UserProfile, ApiError>
                request(
                    "token", null, HttpMethod.POST, false, emptyMap(), mapOf("refresh_token" to refreshToken),
                    handler = GsonResponseCallback(renewed)
                )
                return
            }
            val error = try {
                Gson().fromJson(data.second, ApiError::class.java)
            } catch (e: JsonSyntaxException) {
                null
            }
            if (error?.code != null && error.desc != null) {
                resultCallback.failed(error)
            } else {
                resultCallback.failed(ApiError(ErrorCode.apiError, appContext?.getString(R.string.APIError).toString()))
            }
        }

        /**
         * Runs inside a transaction on the info store: the user's names and access token.
         */
        fun createOrUpdateUser(login: String, organisation: String, token: String, firstName: String, lastName: String, realm: Realm) {
            val user = realm.where(UserAccount::class.java).findFirst() ?: realm.createObject(UserAccount::class.java)
            user.setFirstName(firstName)
            user.setLastName(lastName)
            val session = realm.where(Session2::class.java).findFirst() ?: realm.createObject(Session2::class.java)
            session.setAccessToken(token)
            accessToken = token
        }

        /**
         * Runs inside a transaction on the internal store.
         */
        fun storeRefreshToken(token: String, realm: Realm) {
            val user = realm.where(UserAccount::class.java).findFirst() ?: realm.createObject(UserAccount::class.java)
            user.setRefreshToken(token)
        }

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
                accessToken = userProfile.accessToken
                callback.succeed(userProfile)

                println("check 2: " + o?.first)
            }

            override fun failed(o: ApiError) {
                println("check 0, " + o)
                // Realms are flushed before the failure reaches the wrapped callback.
                flushRealms()
                callback.failed(o)
            }
        }

        class ResponseHandler(
            private val callback: ResultCallback<Pair<Int, String>, ApiError>,
            private val responseCode: Int,
            private val path: String,
            private val title: PressKitItem?,
            private val method: HttpMethod,
            private val auth: Boolean,
            private val query: Map<String, String>,
            private val body: Map<String, String>,
        ) : (Pair<Int, String>) -> Unit {
            /**
             * Here data is the pair of status code and body.
             */
            override fun invoke(data: Pair<Int, String>) {
                println("check check 3: " + data.second.contains("<span"))
                println("check check 3: " + data.second.contains("syntax error"))
                println("check check 5: " + (data.second.contains("<span") && data.second.contains("syntax error")))
                // A body counts as a server error page only when all three markers appear.
                if ((data.second.contains("<span") && data.second.contains("syntax error") && data.second.contains("Parse error"))) {
                    var message: String? = appContext?.getString(R.string.APIError).toString()
                    callback.failed(ApiError(ErrorCode.apiError, message!!))
                    return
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
                        if (path == "check") {
                            message = appContext?.getString(R.string.InvalidCode).toString()
                            callback.failed(ApiError(ErrorCode.invalidCode, message!!))
                            return
                        }
                        // Only a 440 seen while no refresh is flagged starts a retry, carrying
                        // everything needed to repeat the request; once the flag is set, later
                        // 440s fail as an expired session.
                        if (!refreshInProgress) {
                            handleErrorResponse(
                                data, RetryRequestCallback(path, title, method, auth, query, body, responseCode, callback)
                            )
                        } else {
                            val errorMessage = appContext?.getString(R.string.ExpiredSession).toString()
                            callback.failed(ApiError(ErrorCode.expiredSession, errorMessage))
                        }
                        refreshInProgress = true
                    }
                    in 400..599 -> {
                        handleErrorResponse(data, callback)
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
