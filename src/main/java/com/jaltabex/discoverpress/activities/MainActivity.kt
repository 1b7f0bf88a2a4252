/*
 * Shows the home screen, which loads the magazine catalogue into a horizontal list and a random
 * half of it into a cycling carousel, and schedules a monthly notification alarm. The fetched list
 * is kept in pkIssues, which both the carousel and the "see all" button read. onResume checks the
 * stored session on every resume; a missing login or code, or a failed server check, clears the
 * session and sends the user to CodeActivity. A delayed Handler post starts a background animation
 * that restarts itself until onDestroy cancels both the post and the running animations.
 */
package com.jaltabex.discoverpress.activities

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gigamole.infinitecycleviewpager.HorizontalInfiniteCycleViewPager
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.jaltabex.discoverpress.R
import com.jaltabex.discoverpress.adapters.HorizontalPagerAdapter
import com.jaltabex.discoverpress.adapters.IssueItem
import com.jaltabex.discoverpress.receiver.NotificationReceiver
import com.jaltabex.discoverpress.utils.Extra
import com.jaltabex.discoverpress.utils.analytic
import com.jaltabex.presskit.ui.CustomTextView
import com.jaltabex.discoverpress.utils.prefs.Session
import app.api.ApiError
import app.api.BooleanResultCallback
import app.api.CatalogScope
import app.api.IssueListCallback
import app.api.Magazine
import app.api.PressKitClient
import app.api.PressKitSession
import app.api.ResultCallback
import app.api2.ApiUrls
import app.api2.HttpMethod
import com.flurry.android.FlurryAgent
import com.mikepenz.fastadapter.IItem
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper
import java.util.Calendar

class MainActivity : AppCompatActivity() {
    
    companion object {
        /**
         * Used both when scheduling and in stopNotificationAlarm, so the two calls build
         * PendingIntents that match.
         */
        const val REQUEST_CODE = 199
    }


    private val fastAdapter = FastItemAdapter<IItem<*, *>>()

    /**
     * Stays null until the first successful fetch, so "see all" clicks and the carousel do nothing
     * before then.
     */
    private var pkIssues:ArrayList<Magazine>?=null
    /**
     * A sign multiplier that flips between 1 and -1 after each pass, so the circles swing back and
     * forth.
     */
    private var anim = 1
    private var isTablet = false
    /**
     * Holds the delayed start of the background animation, so onDestroy can remove it if it has
     * not run yet.
     */
    private val backgroundStart = Handler()

    private lateinit var firebaseAnalytics: FirebaseAnalytics

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        FlurryAgent.logEvent("View_Home")
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        firebaseAnalytics.setCurrentScreen(this, "Home", null)
        // Lets the layout draw behind the status bar; from M on, the bar is made transparent so
        // the content shows through.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.statusBarColor = ContextCompat.getColor(this, R.color.transparent)
        }
        initRecyclerView()
        activateNotificationAlarm()
        findViewById<CustomTextView>(R.id.see_all).setOnClickListener {
            pkIssues?.let{
                val overview = Intent(this, ListActivity::class.java)
                // The whole fetched list is serialized to JSON with Gson and sent under Extra.MAG.
                overview.putExtra(Extra.MAG, Gson().toJson(pkIssues))
                startActivity(overview)
            }
        }

        // Read before initBackground so the animation picks the smaller tablet offsets.
        isTablet = resources?.getBoolean(R.bool.isTablet) ?: false


        initBackground()
        sendAnalytic()

    }


    private fun initRecyclerView() {
        IssueItem.Companion().bindClickEvents(fastAdapter)
        findViewById<RecyclerView>(R.id.recycler_view).apply {
            val llm = LinearLayoutManager(this@MainActivity,
                LinearLayoutManager.HORIZONTAL, false)
            layoutManager = llm

            // With the item animator removed, the bulk adds below appear without change
            // animations.
            clearOnScrollListeners()
            itemAnimator = null
            adapter = fastAdapter
        }
        val scope = CatalogScope.catalog
        val completionHandler = object : ResultCallback<ArrayList<Magazine>, ApiError> {
            override fun succeed(v: ArrayList<Magazine>?) {
                println(v?.toString())
                println(v?.firstOrNull()?.toString())

                // Views and the adapter are touched here, so this work runs on the UI thread
                // whatever thread the callback arrives on.
                runOnUiThread{
                    // Set before bindCarousel, which reads pkIssues rather than v.
                    pkIssues= v
                    bindCarousel()
                    if (v != null) {
                        for (mag in v){
                            fastAdapter.add(IssueItem { it.issue = mag })
                        }
                    }
                    fastAdapter.notifyAdapterDataSetChanged()
                    // The spinner gives way to the content only after the list is filled.
                    findViewById<ProgressBar>(R.id.progress).visibility  = View.GONE
                    findViewById<LinearLayout>(R.id.base_layout).visibility = View.VISIBLE

                }

                if (v != null) {
                    for (mag in v){
                        println(mag.name)
                    }
                }
            }

            override fun failed(v: ApiError?) {
                println(v?.code)
                println(v?.desc)
                // As on the code screen: the spinner gives way to the error's message.
                runOnUiThread {
                    findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                    Toast.makeText(this@MainActivity, v?.desc, Toast.LENGTH_LONG).show()
                }
            }

        }
        val filters = emptyMap<String, String>()

        // The request goes out only when activation returns true and a session exists.
        if (PressKitClient.Companion.ensureActivated(completionHandler)) {
            if (PressKitSession.hasSession()) {
                // The library scope has its own endpoint; filters are appended as a query string
                var url = ApiUrls.endpoint("catalog", 0)
                // scope is fixed to catalog here, so the catalog endpoint is used.
                if (scope == CatalogScope.library) {
                    url = ApiUrls.endpoint("library", 0)
                }
                // Each pair adds "key=value&" and dropLast strips the last "&": {a=1, b=2} gives
                // "url?a=1&b=2". With the empty map used here, this step is skipped.
                if (filters.isNotEmpty()) {
                    var query = "$url?"
                    for ((key, value) in filters) {
                        println(key)
                        query = "$query$key=$value&"
                    }
                    url = query.dropLast(1)
                }
                PressKitSession.request(url, null, HttpMethod.GET, true, filters,
                    handler = IssueListCallback(completionHandler))
            }
        }


        OverScrollDecoratorHelper.setUpOverScroll(findViewById<RecyclerView>(R.id.recycler_view), OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL)
    }

    override fun onResume() {
        super.onResume()
        println("Session.organization: "+Session.organization)
        println("Session.code: "+Session.code)

        // A null result means the user stays on this screen; any Intent is started and this
        // activity finished, so Back does not return to it.
        val intent = when {
            Session.error == "OK" -> when {
                // Missing credentials clear the stored code and organization and the cache before
                // the code screen is opened.
                Session.loging.isNullOrEmpty() || Session.code.isNullOrEmpty() -> {
                    Session.code = ""
                    Session.organization = ""
                    PressKitClient.Companion.clearCache(object : ResultCallback<Void, ApiError> {
                        override fun succeed(v: Void?) {
                            println("clearCache")
                        }
                        override fun failed(v: ApiError?) {
                            println(v?.desc)
                        }
                    })
                    Intent(this, CodeActivity::class.java)
                }
                else            -> {
                    println(Session.loging)
                    println(Session.code!!)
                    // The stored login and code are posted to "check", and a 204 reply counts as
                    // success.
                    val map = mapOf(
                        Pair("login",Session.loging!!),
                        Pair("code",Session.code!!))

                    // Verify the stored login and code
                    val completionHandler = object : ResultCallback<Boolean, ApiError> {
                        override fun succeed(v: Boolean?) {
                            println("checkCodes succeed")
                        }
                        // A rejected check clears the session the same way as missing credentials,
                        // then opens the code screen from the callback.
                        override fun failed(v: ApiError?) {
                            println(v?.desc)
                            Session.code=""
                            Session.organization=""
                            PressKitClient.Companion.clearCache(object : ResultCallback<Void, ApiError> {
                                override fun succeed(v: Void?) {
                                    println("clearCache")
                                }
                                override fun failed(v: ApiError?) {
                                    println(v?.desc)
                                }
                            })
                            val intent = Intent(this@MainActivity, CodeActivity::class.java)
                            startActivity(intent)
                            finish()
                        }

                    }
                    if (PressKitClient.Companion.ensureActivated(completionHandler)) {
                        if (PressKitSession.hasSession()) {
                            PressKitSession.request("check", null, HttpMethod.POST, true, map,
                                expectedCode = 204, handler = BooleanResultCallback(completionHandler))
                        }
                    }


                    null
                }
            }
            else        -> Intent(this, CodeActivity::class.java)
        }
        if(intent!=null){
            startActivity(intent)
            finish()
        }
    }


    override fun onDestroy() {
        // The background loop ends here: its pending start is dropped, and a cancelled animation
        // skips its end action, which would start the next pass.
        backgroundStart.removeCallbacksAndMessages(null)
        findViewById<View>(R.id.top_circle_left).animate().cancel()
        findViewById<View>(R.id.top_circle_right).animate().cancel()
        super.onDestroy()
    }

    private fun activateNotificationAlarm() {
        val receiver = ComponentName(this, NotificationReceiver::class.java)
        // Enables the receiver component; DONT_KILL_APP keeps the running process alive while the
        // component state changes.
        packageManager.setComponentEnabledSetting(
            receiver,
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP
        )
        val cal: Calendar = Calendar.getInstance()
        val firstDayOfMonth = getFirstDayOfMonth(cal)
        val intent = Intent(applicationContext, NotificationReceiver::class.java)
        var pending: PendingIntent? = null
        // From Android S on, a PendingIntent must declare its mutability, so FLAG_MUTABLE is added
        // there.
        pending = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            PendingIntent.getBroadcast(
                applicationContext,
                REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            )
        }else{
            PendingIntent.getBroadcast(
                applicationContext,
                REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT
            )
        }

        val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val today = Calendar.getInstance()

        // The alarm is set only when the target time is not earlier than now; RTC_WAKEUP can wake
        // the device at that wall-clock time.
        if (today.timeInMillis - firstDayOfMonth <= 0) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, firstDayOfMonth, pending)
        }
    }

    // Returns the first day of the next month at 14:00
    private fun getFirstDayOfMonth(cal: Calendar): Long {
        //set to midnight
        cal[Calendar.HOUR_OF_DAY] = 0
        // Together with the hour set above, this brings the time to midnight before the day and
        // month change.
        cal.clear(Calendar.MINUTE)
        cal.clear(Calendar.SECOND)
        cal.clear(Calendar.MILLISECOND)
        cal[Calendar.DAY_OF_MONTH] = 1
        // Moving to day 1 and then adding a month gives the first of the following month; from
        // December the add rolls over into January of the next year. The hour is then set to 14,
        // so any day in a month yields 14:00 on the 1st of the next.
        cal.add(Calendar.MONTH, 1)
        cal[Calendar.HOUR_OF_DAY] = 14

        return cal.time.time
    }

    /**
     * Builds a PendingIntent matching the one from activateNotificationAlarm, with the same
     * receiver intent and REQUEST_CODE.
     */
    fun stopNotificationAlarm() {
        val intent = Intent(applicationContext, NotificationReceiver::class.java)
        val pending = PendingIntent.getBroadcast(
            applicationContext,
            REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT
        )
        val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
    }

    private fun bindCarousel(){
        // Takes a random half, rounded down: 5 issues give 2 random ones, 1 gives an empty
        // carousel, and a null list skips the binding.
        val arrayList = pkIssues?.shuffled()?.subList(0,pkIssues!!.size/2)
        if(arrayList !== null){
            val mAdapter = HorizontalPagerAdapter(this, arrayList.toList())

            findViewById<HorizontalInfiniteCycleViewPager>(R.id.infinite_viewpager).adapter = mAdapter
            // The pager keeps two pages on each side of the current one alive.
            findViewById<HorizontalInfiniteCycleViewPager>(R.id.infinite_viewpager).offscreenPageLimit = 2
        }
    }


    private fun initBackground() {
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        val width = metrics.widthPixels
        // Both circle views are stretched to the full screen width before they start moving.
        var params: ViewGroup.LayoutParams = findViewById<View>(R.id.top_circle_right).layoutParams
        params.width = width
        findViewById<View>(R.id.top_circle_right).layoutParams = params

        params = findViewById<View>(R.id.top_circle_left).layoutParams
        params.width = width
        findViewById<View>(R.id.top_circle_left).layoutParams = params

        // The animation starts 500 ms after setup.
        backgroundStart.postDelayed({
            initBackgroundAnim()
        }, 500)
    }

    private fun initBackgroundAnim() {
        // The left circle moves to -16 px times anim (-12 on tablets) over 6 s. Its end action
        // flips anim and starts the next pass, so the circle swings between -16 and +16.
        findViewById<View>(R.id.top_circle_left).animate()
            .translationY((if (isTablet) -12f else -16f) * anim)
            .withLayer()
            .setDuration(6000)
            .withEndAction {
                anim *= -1
                initBackgroundAnim()
            }
            .start()

        // The right circle moves the same distance in the opposite direction in step with the left
        // one. It has no end action, because the left circle's callback restarts both.
        findViewById<View>(R.id.top_circle_right).animate()
            .translationY((if (isTablet) 12f else 16f) * anim)
            .withLayer()
            .setDuration(6000)
            .start()
    }

    private fun sendAnalytic() {
        // Send Analytic: home view
        val analyticObjectMap: HashMap<String, String> = HashMap()
        // The key is the literal "$email"; a null session value is sent as the string "null" by
        // toString.
        analyticObjectMap["\$email"] = Session.email.toString()
        analyticObjectMap["login"] = Session.loging.toString()
        analyticObjectMap["organization"] = Session.organization.toString()
        analyticObjectMap["code"] = Session.code.toString()
        analytic.sendAnalytic(applicationContext, analyticObjectMap, "View_Home")
    }

}
