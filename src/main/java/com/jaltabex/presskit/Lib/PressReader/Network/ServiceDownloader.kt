/*
 * Downloads an issue's PDF, its optional zip and its cover into filesDir/downloads/<key>, starting
 * from the meta.json already stored in that directory. Each start parses the metadata, sends the
 * cover request through OkHttp, and queues the PDF and zip copies on a HandlerExecutor that is
 * shut down as soon as they are queued. StopHandler counts those executors and stops the service
 * when the last one ends. Progress always goes to the event bus as ProgressEvent, with the PDF and
 * zip combined. When broadcastEnabled is set, progress also goes out as ordered "update_progress"
 * broadcasts, which ProgressReceiver turns into notification updates.
 */
package com.jaltabex.presskit.Lib.PressReader.Network

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.util.Log

import com.google.gson.Gson
import com.jaltabex.presskit.R
import app.soltator.render.EventBus.instance as DownloadEventBus
import app.soltator.render.RenderQuality as ProgressEvent
import app.soltator.render.RenderFlags as ZipStateEvent
import app.api.DownloadListener as PKDelegate
import app.api.Magazine as PKIssue
import app.api2.ApiUrls
import app.download.HandlerExecutor

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okio.BufferedSink
import okio.buffer
import okio.sink

import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.ref.WeakReference
import java.net.URL
import java.util.ArrayList
import java.util.HashMap

class ServiceDownloader : Service() {

    /**
     * Parsed from meta.json on each start. It is lateinit, so reading it before the first
     * onStartCommand throws.
     */
    private lateinit var issue : PKIssue

    /**
     * Gates every notification and ordered broadcast step. When it is false, progress reaches
     * listeners only through the event bus.
     */
    private var broadcastEnabled  = false
    /**
     * Holds the last whole percentage each download reached. Each download compares its own value
     * with the other's before posting, so while a zip is enabled the event bus follows the slower
     * file.
     */
    private var pdfProgress         = 0
    private var zipProgress         = 0
    /**
     * Cleared at each start. The matching download method sets it when it returns, whether it
     * succeeded or caught an IOException; its returned File, null on failure, tells the two cases
     * apart.
     */
    private var pdfDownloaded       = false
    private var zipDownloaded       = false
    private var zipEnabled          = false

    private var notificationManager : NotificationManager? = null

    /**
     * These describe the latest start only. A second start overwrites them while the first start's
     * downloads may still run, so the tasks and the cover callback work on local copies.
     */
    private var wookey   : String = ""
    private var pdfUrl   : String = ""
    private var zipUrl   : String = ""
    private var title    : String = "name"
    private var coverUrl : String = ""

    /**
     * Progress notification builders keyed by issue key, so the receiver updates the same
     * notification each time. Entries are added only when broadcastEnabled is true, and actions 3
     * and 4 remove them.
     */
    val activeNotifications = HashMap<String, androidx.core.app.NotificationCompat.Builder>()

    /**
     * Created while the service object is constructed, which happens on the main thread, so its
     * messages are handled on the main looper.
     */
    private val stopHandler = StopHandler(this@ServiceDownloader)

    /**
     * Every executor, this one and any made in onStartCommand, is created with the same
     * stopHandler.
     */
    private var downloadExecutor = HandlerExecutor.create(stopHandler)
    // Executors started and not yet terminated; the service stops when the last one ends.
    private var runningExecutors = 0
    /**
     * Registered once in onCreate and unregistered in onDestroy.
     */
    private val progressReceiver = ProgressReceiver()

    /**
     * Joins the base, "/cover", the key and the width with hyphens. For key "abc" and width 800 it
     * returns ApiUrls.coverBase + "/cover-abc-800".
     */
    fun buildCoverUrl(wokey: String, width: Int) : String
    {
        val baseCoverUrl = ApiUrls.coverBase + "/cover"
        val wookeySpacer = "-"

        return (baseCoverUrl + wookeySpacer + wokey + wookeySpacer + width.toString())
    }

    /**
     * Runs for every start request, possibly while earlier downloads are still running. The intent
     * must carry a serializable "delegate" extra and a "key" extra; the cast and the !! throw if
     * either is absent.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int) : Int
    {
        println("ServiceDownloader.onStartCommand()")

        val delegate = intent?.getSerializableExtra("delegate") as PKDelegate

        wookey      = intent?.getStringExtra("key")!!
        coverUrl    = buildCoverUrl(wookey, 800)

        // meta.json must already exist under downloads/<key>, or readText throws and the start
        // fails before anything is downloaded.
        val file = File(File(this.applicationContext?.filesDir?.absolutePath + File.separator + "downloads" + File.separator + wookey), "meta.json")
        println(file.readText())
        val gson = Gson()
        issue = gson.fromJson(file.readText(), PKIssue::class.java)

        // A volume of "Spring" and a number of 12 give the title "Spring Nº12".
        title = issue.volume + " Nº" + issue.number

        // A zip is downloaded only when the issue names one. ZipStateEvent tells listeners that
        // progress will combine two files. Nothing of a previous start's zip or flags is kept.
        zipUrl = ""
        zipEnabled = false
        pdfDownloaded = false
        zipDownloaded = false
        // No ZipStateEvent(false) is ever posted: an issue without a zip posts no zip state at
        // all.
        if (!issue.articles.isNullOrEmpty()) {
            zipUrl = issue.articles
            zipEnabled = true
            DownloadEventBus.post(ZipStateEvent(zipEnabled))
        }

        pdfUrl = issue.pdf

        println("onStartCommand")

        // download covers (if exists)
        if (intent != null) {

            // download cover
            if (coverUrl != "") {

                if ("http://library.covers.example/cover-MPhT2kc67I8S-800" == coverUrl) {
                    println("onStartCommand - prout")
                }

                // The request runs on OkHttp's own threads, so the cover may land before or after
                // the PDF and zip. coverWookey pins the target directory to this start's key.
                val okClient by lazy { OkHttpClient() }
                val okRequest by lazy { Request.Builder().url(coverUrl).build() }
                val coverWookey = wookey

                okClient.newCall(okRequest).enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        e.printStackTrace()
                    }

                    override fun onResponse(call: Call, response: Response) {
                        response.use {
                            // The cover is written beside meta.json as cover.jpg. A failed request
                            // or an error status (its body is no image) only leaves the cover as it
                            // was and does not affect the PDF or zip downloads.
                            if (!it.isSuccessful) return
                            // Opening the sink creates or truncates cover.jpg. Its directory
                            // already exists, because meta.json was read from it above.
                            val writer: BufferedSink = File(applicationContext?.filesDir?.absolutePath + File.separator + "downloads" + File.separator + coverWookey + File.separator + "cover.jpg").sink().buffer()
                            writer.use { sink -> sink.writeAll(it.body!!.source()) }
                        }
                    }
                })
            }

            if (notificationManager == null)
            {
                notificationManager = getSystemService(android.content.Context.NOTIFICATION_SERVICE)
                        as NotificationManager
            }

            println("onStartCommand 1")
            val downloadTitle       = title
            val downloadWookey      = wookey
            val downloadList: MutableList<String> = ArrayList()
            val files = File(this.applicationContext?.filesDir?.absolutePath + File.separator + "downloads" + File.separator + downloadWookey)

            // listFiles
            if (files.exists())
            {
                val fileList = files.listFiles()
                println(fileList.size)
                for (inFile in fileList)
                {
                    println(inFile.name)
                    if (inFile.isDirectory.equals(true))
                        downloadList.add(inFile.name)
                }
            }

            // The progress notification and both channels are set up only here. The receiver later
            // finds this builder by key and updates it.
            if (broadcastEnabled == true)
            {
                val downloadCaption     = "fetching"
                val downloadIndeterminate = true

                val icon  = R.drawable.ic_magazine

                // Create the NotificationChannel, but only on API 26+ because
                // the NotificationChannel class is new and not in the support library
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val name = getString(R.string.app_name)
                    if (notificationManager?.getNotificationChannel(name) == null) {
                        val importance = NotificationManager.IMPORTANCE_LOW
                        // Low importance, with no lights, vibration or sound, for the silent
                        // progress notification posted below.
                        val channel = NotificationChannel("jaltabex_channel", name, importance).apply {
                            enableLights(false)
                            enableVibration(false)
                            setSound(null,null)
                        }

                        // Register the channel with the system
                        notificationManager?.createNotificationChannel(channel)
                    }
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // headup is the high-importance, vibrating channel used by the completion
                    // alert in ProgressReceiver. An existing channel is left as it is, so its name
                    // stays the title of the issue that first created it.
                    if (notificationManager?.getNotificationChannel("headup") == null) {
                        val name = title
                        val descriptionText = "description"
                        val importance = NotificationManager.IMPORTANCE_HIGH
                        val mChannel = NotificationChannel("headup", name, importance)
                        mChannel.description = descriptionText
                        mChannel.enableVibration(true)
                        mChannel.lightColor = Color.GREEN
                        mChannel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
                        notificationManager?.createNotificationChannel(mChannel)
                    }
                }

                val builder = androidx.core.app.NotificationCompat.Builder(this, "jaltabex_channel")
                builder.setContentTitle(downloadTitle)
                builder.setContentText(downloadCaption)
                builder.setSmallIcon(icon)
                builder.priority = androidx.core.app.NotificationCompat.PRIORITY_LOW
                builder.setSound(null)
                // Max 0 with indeterminate set shows a moving bar until action 0 switches it to a
                // determinate bar from 0 to 100.
                builder.setProgress(0, 0, downloadIndeterminate)

                // put the builder in a global list ton keep the references
                activeNotifications[downloadWookey] = builder

                // Posted with the issue key as tag and id 0, so issues running at the same time
                // get separate notifications. The receiver's updates reuse this tag and id.
                notificationManager?.notify(downloadWookey, 0, builder.build())
            }

            // download the pdf and, if any, the zip, each with the URL and key of this start
            val downloadPdfUrl      = pdfUrl
            val downloadZipUrl      = zipUrl
            // An executor shut down by an earlier start takes no new tasks, so a new one is made.
            if (downloadExecutor.isShutdown)
                downloadExecutor = HandlerExecutor.create(stopHandler)
            // Counted before queuing, and StopHandler decrements once per terminated executor;
            // both run on the main thread. Example: two starts before either finishes raise it to
            // 2, the first termination leaves 1, and the second reaches 0 and stops the service.
            runningExecutors++
            downloadExecutor.execute(Runnable { downloadPdfFor(downloadPdfUrl, downloadWookey) })
            if (zipEnabled) {
                downloadExecutor.execute(Runnable { downloadZipFor(downloadZipUrl, downloadWookey) })
            }
            // Nothing more is queued: once the downloads end, the executor terminates and its
            // handler stops the service, unless a later start's executor still runs.
            downloadExecutor.shutdown()
        }

        // If the system kills the service, it is not recreated unless new start intents are
        // pending.
        return Service.START_NOT_STICKY
    }

    /**
     * Applies the ordered "update_progress" broadcasts built by buildProgressIntent to the
     * notification stored under the bundle's key. Action 0 marks the start, 1 carries progress, 2
     * shows completion but keeps the builder, 3 ends with a completion alert, and 4 reports
     * failure. Actions 3 and 4 drop the builder from activeNotifications.
     */
    inner class ProgressReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action != null && intent.action == "update_progress")
            {
                // A broadcast without the data bundle is ignored and is not aborted.
                val bundle  = intent.getBundleExtra("data") ?: return
                val key     = bundle.getString("key")

                println("received")

                val action  = bundle.getInt("action_id")
                // Null when the key has no builder: the notification was never created, or action
                // 3 or 4 already removed it. Every action except 1 then does nothing.
                val builder = activeNotifications[key]

                println("update notification")

                var updateNotification = false
                var removeNotification = false

                when (action)
                {
                    0 -> {
                        if(builder != null) {
                            updateNotification = true
                            builder.setContentText("downloading")
                            // Switches the indeterminate bar set in onStartCommand to a
                            // determinate bar from 0 to 100.
                            builder.setProgress(100, 0, false)
                        }
                    }
                    1 -> {
                        updateNotification = true
                        // A missing value reads as 0, because buildProgressIntent stores progress
                        // only for action 1.
                        val progress = bundle.getInt("progress")

                        if (builder != null) {
                            builder.setProgress(100, progress, false)
                        }

                    }
                    2 -> {

                        if (builder != null) {
                            updateNotification = true
                            builder.setContentText("download_complete")
                            builder.setProgress(0, 0, true)
                        }
                    }
                    4 -> {

                        if (builder != null) {
                            updateNotification = true
                            removeNotification = true
                            builder.setContentText("magazine_download_fatal_error")
                            builder.setProgress(0, 0, false)
                        }
                    }
                    3 -> {

                        if (builder != null) {
                            updateNotification = true
                            removeNotification = true
                            builder.setContentText("download_complete")
                            builder.setProgress(0, 0, false)

                            // send a complete notification
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                val icon = R.drawable.ic_magazine
                                // The completion alert uses the headup channel and the fixed id
                                // 10, so a later completion replaces an earlier alert instead of
                                // adding a second one.
                                val notificationBuilder : androidx.core.app.NotificationCompat.Builder = androidx.core.app.NotificationCompat.Builder(this@ServiceDownloader, "headup")
                                notificationBuilder.setContentTitle(title)
                                notificationBuilder.setContentText("download complete")
                                notificationBuilder.setSmallIcon(icon)
                                notificationBuilder.priority = androidx.core.app.NotificationCompat.PRIORITY_HIGH
                                notificationBuilder.setSound(null)

                                val notification = notificationBuilder.build()

                                notificationManager?.notify(10, notification)
                                notificationManager?.cancel(0)
                            }
                        }
                    }
                }

                // update the notification
                if (updateNotification)
                {
                    // Re-posting with the same tag and id replaces the shown notification. After
                    // action 3 or 4 the final state stays visible, but the builder is gone, so
                    // later actions 0, 2, 3 and 4 for that key change nothing.
                    notificationManager?.notify(key, 0, builder?.build())

                    // remove the notification if needed
                    if (removeNotification)
                        activeNotifications?.remove(key)
                }

                // Ends the ordered broadcast here, so receivers registered with a priority below 1
                // never get it.
                this.abortBroadcast()
            }
        }
    }

    /**
     * Packs key, action_id and, for action 1 only, progress into a "data" bundle under the action
     * ProgressReceiver filters on. Progress passed with any other action is dropped. The default
     * action -1 matches no branch in the receiver, which then only aborts the broadcast.
     */
    fun buildProgressIntent(action: Int = -1, key: String, progress: Int? = null): Intent
    {
        println("ServiceDownloader.buildProgressIntent()")

        val intent: Intent = Intent()

        intent.action = "update_progress"
        val data = Bundle()
        data.putString("key", key)

        if (progress != null) {
            if (action == 1) {
                data.putInt("progress", progress)
            }
        }
        data.putInt("action_id", action)
        intent.putExtra("data", data)

        return intent
    }

    /**
     * Runs as a task on downloadExecutor. Streams pdfUrl in 4096-byte reads into
     * downloads/<wookey>/data.pdf, creating the directory if it is missing. Returns the file, or
     * null after an IOException.
     */
    fun downloadPdfFor(pdfUrl: String, wookey: String): File?
    {
        var output      : FileOutputStream?         = null
        var input       : BufferedInputStream?      = null
        var pdf         : File?                     = null

        println("ServiceDownloader.downloadPdfFor()")

        val connection = URL(pdfUrl).openConnection()
        // Only the PDF request sends this header; the zip request sends none.
        connection.setRequestProperty("referer", "MagazineReader")

        val data = ByteArray(4096)
        var total = 0L
        var count = 0
        var out = 0

        // download the file
        val file = File(filesDir.absolutePath + File.separator + "downloads" + File.separator + wookey)
        if (!file.exists())
            file.mkdirs()

        try {
            connection.connect()
            // URLConnection gives an Int here: -1 when the server sends no length or the length
            // exceeds Int.MAX_VALUE. In that case the percentage stays 0 and no progress is
            // reported.
            val contentLength = connection.contentLength

            // update notification and send broadcast with start message
            if (broadcastEnabled) {
                sendOrderedBroadcast(buildProgressIntent(0, wookey), null, null, null, 0, null, null)
            }

            val inputStream: InputStream = connection.getInputStream()
            val bufferedStream = BufferedInputStream(inputStream)
            input       = BufferedInputStream(bufferedStream, 8 * 1024)
            pdf         = File(file, "data.pdf")
            output      = FileOutputStream(pdf)

            // write data to file
            while (input.read(data).also { count = it } != -1)
            {
                total += count
                Math.round(total.toDouble() / Math.pow(1024.0, 2.0))
                // The Long product is taken before dividing, so precision holds: 512000 bytes of
                // 2048000 gives 25.
                val percent = if (contentLength > 0) (total * 100 / contentLength).toInt() else 0

                // Only a change in whole percent is reported, so there are at most about 100
                // updates. Because out starts at 0, a reading of 0 percent is never sent.
                if (percent != out) {
                    println("file + $percent")

                    // send progression
                    pdfProgress = percent

                    // With a zip, a PDF percentage is posted only when it is not ahead of the zip,
                    // so listeners see the lower of the two. Example: PDF at 41 with the zip at 25
                    // posts nothing, and the zip task posts its next value, 26.
                    if (!zipEnabled) {
                        DownloadEventBus.post(ProgressEvent(percent))
                    }
                    else if (pdfProgress <= zipProgress) {
                        DownloadEventBus.post(ProgressEvent(percent))
                    }

                    // update notification and send broadcast with new progress
                    if (broadcastEnabled) {
                        sendOrderedBroadcast(buildProgressIntent(1, wookey, percent), null, null, null, 0, null, null)
                    }

                    out = percent
                }

                output.write(data, 0, count)
            }

            bufferedStream.close()
            println()
            println("pdf written")
        }
        catch (error: IOException) {
            Log.e("ServiceDownloader", "An error occurred while downloading the magazine (Wookey : $wookey)")
            error.printStackTrace()
            println("pdf download failed")
            // update notification and send broadcast with error
            if (broadcastEnabled) {
                sendOrderedBroadcast(buildProgressIntent(4, wookey), null, null, null, 0, null, null)
            }

            if (file.exists()) {
                // The PDF, the zip, the cover and meta.json all share this directory. A failure
                // here removes only the partial PDF; the other files stay.
                pdf?.delete()
            }

            // Cleared so that the caller receives null for a failed download.
            pdf = null
        }
        finally {
            // close writer and reader
            output?.flush()
            output?.close()
            input?.close()
        }

        println("pdf download complete")
        println(pdf?.length())

        // update notification and send broadcast with end message
        if (broadcastEnabled)
            sendOrderedBroadcast(buildProgressIntent(3, wookey), null, null, null, 0, null, null)

        pdfDownloaded = true

        return pdf
    }

    /**
     * Uses the same copy loop as downloadPdfFor, writing downloads/<wookey>/<wookey>.zip. It sends
     * no start, progress or end broadcast, only action 4 on failure, so the notification follows
     * the PDF alone.
     */
    fun downloadZipFor(zipUrl: String, wookey: String): File?
    {
        var output: FileOutputStream?       = null
        var input: BufferedInputStream?     = null
        var zip   : File?                   = null

        println("ServiceDownloader.downloadZipFor()")

        val connection = URL(zipUrl).openConnection()

        val data = ByteArray(4096)
        var total = 0L
        var count = 0
        var out = 0

        // download the file
        val file = File(filesDir.absolutePath + File.separator + "downloads" + File.separator + wookey)
        println("download file 1")
        if (!file.exists()) file.mkdirs()

        try {
            connection.connect()
            val contentLength = connection.contentLength

            println("zip connection opened")

            val inputStream: InputStream = connection.getInputStream()
            val bufferedStream = BufferedInputStream(inputStream)
            println("zip stream opened")
            input   = BufferedInputStream(bufferedStream, 8 * 1024)
            zip     = File(file, "$wookey.zip")
            output  = FileOutputStream(zip)

            // write data to file
            while (input.read(data).also { count = it } != -1)
            {
                total += count
                Math.round(total / Math.pow(1024.0, 2.0))
                val totalSumToComplete = if (contentLength > 0) (total * 100 / contentLength).toInt() else 0

                if (totalSumToComplete != out) {
                    zipProgress = totalSumToComplete
                    println("zip + $totalSumToComplete")

                    // Mirrors the PDF rule: a zip percentage is posted only when it is not ahead
                    // of the PDF. A zip at 30 with the PDF at 80 posts 30.
                    if (zipProgress <= pdfProgress) {
                        DownloadEventBus.post(ProgressEvent(totalSumToComplete))
                    }

                    out = totalSumToComplete
                }

                output.write(data, 0, count)
            }

            bufferedStream.close()
            println()
            println("zip written")
        }
        catch (error: IOException) {
            Log.e("ServiceDownloader", "An error occurred while downloading the magazine (Wookey : $wookey)")
            error.printStackTrace()
            println("zip download failed")

            // update notification and send broadcast with error
            if (broadcastEnabled == true) {
                sendOrderedBroadcast(buildProgressIntent(4, wookey), null, null, null, 0, null, null)
            }

            // Only the partial zip is removed, as in the PDF path; the PDF and meta.json stay.
            if (file.exists()) {
                zip?.delete()
            }

            zip = null
        }
        finally {
            // close writer and reader
            output?.flush()
            output?.close()
            input?.close()
        }

        println("zip download complete")
        println(zip?.length())

        zipDownloaded = true

        return zip
    }

    /**
     * This and the getters below return the latest start's values, which a later start overwrites
     * even while earlier downloads still run.
     */
    fun getZipUrl(): String {
        return zipUrl
    }

    fun getCoverUrl(): String {
        return coverUrl
    }

    fun getWookey(): String {
        return wookey
    }

    fun getTitle(): String {
        return title
    }

    fun isPdfDownloaded(): Boolean {
        return pdfDownloaded
    }

    fun isZipDownloaded(): Boolean {
        return zipDownloaded
    }

    /**
     * Binding is refused, so the service is driven only through start intents.
     */
    override fun onBind(intent: Intent?): IBinder?  = null

    /**
     * Runs once per service instance, before its first onStartCommand, so the receiver is
     * registered once however many starts follow.
     */
    override fun onCreate()
    {
        super.onCreate()
        println("ServiceDownloader.onCreate()")
        notificationManager = getSystemService(android.content.Context.NOTIFICATION_SERVICE) as NotificationManager

        // dynamic intent filter
        val intentFilter = IntentFilter()
        intentFilter.addAction("update_progress")
        // Priority decides this receiver's turn in the ordered broadcast. Its abortBroadcast then
        // keeps the broadcast from receivers with a lower priority.
        intentFilter.priority = 1

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            // From API 33 the receiver is registered as not exported, so other apps cannot deliver
            // broadcasts to it.
            registerReceiver(progressReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        else
            registerReceiver(progressReceiver, intentFilter)
    }

    override fun onDestroy()
    {
        super.onDestroy()
        println("ServiceDownloader.onDestroy()")

        // Only the executor of the latest start is held here; executors replaced in onStartCommand
        // are not reached by this call.
        downloadExecutor.shutdownNow()

        // Pairs with the registration in onCreate.
        unregisterReceiver(progressReceiver)
    }

    companion object
    {
        // Works depth-first: children are deleted before their directory, because File.delete
        // fails on a non-empty directory. A path that does not exist is ignored, and failed
        // deletions go unreported because the Boolean results are discarded.
        fun deleteRecursively(fileOrDirectory: File) {
            if (fileOrDirectory.exists()) {
                if (fileOrDirectory.isDirectory)
                    for (child in fileOrDirectory.listFiles())
                        deleteRecursively(child)

                fileOrDirectory.delete()
            }
        }
    }

    /**
     * The weak reference lets the service be collected while messages are still queued. Only what
     * == 0 (an executor terminated) stops it, once no other executor runs.
     */
    class StopHandler(service: ServiceDownloader) : Handler()
    {
        val serviceRef = WeakReference(service)

        override fun handleMessage(msg: Message) {
            val service = serviceRef.get()

            if (service != null) {
                // The count is decremented before the comparison, so only the message that takes
                // it from 1 to 0 stops the service.
                if (msg.what == 0 && --service.runningExecutors == 0) {
                    println("serviceDownloader - StopHandler.handleMessage()")
                    service.stopSelf()
                }
            }
        }
    }
}
