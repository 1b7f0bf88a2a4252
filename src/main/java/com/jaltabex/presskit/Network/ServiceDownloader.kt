/*
 * Downloads a magazine issue's PDF into the app's downloads/<key> folder, plus an articles zip
 * when the issue's metadata names one, and reports progress through notifications and render
 * events. Each start reads meta.json for the given key and enqueues a cover request. It then
 * queues the downloads on a HandlerExecutor and shuts that executor down right after queuing. The
 * two download methods share pdfProgress, zipProgress and the done flags on the service:
 * RenderQuality carries the lesser of the two percents, and RenderRequest is posted once the PDF
 * has succeeded and any zip has finished. Broadcasts with action update_progress reach the inner
 * receiver, which updates the notification builder for that key, while ServiceHandler decrements
 * runningExecutors on message 0 and stops the service at zero.
 */
package com.jaltabex.presskit.Network

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.util.Log

import androidx.core.app.NotificationCompat

import com.google.gson.Gson

import app.api.DownloadListener
import app.api.Magazine
import app.api2.ApiUrls
import com.jaltabex.presskit.R
import app.download.ClientFactory
import app.download.CoverDownloadCallback
import app.download.HandlerExecutor
import app.download.RequestFactory
import app.soltator.render.EventBus
import app.soltator.render.RenderFlags
import app.soltator.render.RenderQuality
import app.soltator.render.RenderRequest

import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.net.URL
import java.util.ArrayList
import java.util.HashMap

import kotlin.math.pow

class ServiceDownloader : Service(){
    /**
     * Parsed from meta.json on each start; a later start replaces it, along with title, hasZip and
     * both URLs.
     */
    lateinit var issue: Magazine
    /**
     * Whole percents from 0 to 100, one per download; each download compares its own value with
     * the other's, so RenderQuality follows the slower one. Neither is reset between starts.
     */
    var pdfProgress: Int = 0
    var zipProgress: Int = 0
    @Volatile var pdfDone = false
    @Volatile var zipDone = false
    var hasZip = false
    var notificationManager: NotificationManager? = null
    /**
     * Issue key of the latest start; it names the downloads/<key> folder, the cover URL, the
     * notification tag and the builder map key.
     */
    @JvmField var wokey: String = ""
    var pdfUrl: String = ""
    var zipUrl: String = ""
    var title: String = "name"
    @JvmField var coverUrl: String = ""
    /**
     * Keyed by issue key; an entry lives from onStartCommand until a fatal-error or downloaded
     * broadcast removes it.
     */
    val notificationBuilders = HashMap<String, NotificationCompat.Builder>()


    /**
     * Built in a field initializer, so the no-argument Handler takes the looper of the thread that
     * constructs the service, which for a service is the main thread.
     */
    val handler = ServiceHandler(this)
    /**
     * Replaced in onStartCommand whenever the previous executor has been shut down.
     */
    var executor = HandlerExecutor.create(handler)
    // Executors started and not yet terminated; the service stops when the last one ends.
    var runningExecutors = 0
    val progressReceiver = DownloadProgressReceiver()

    /**
     * The service cannot be bound; it runs only through start commands and ends through stopSelf.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        println("ServiceDownloader : OnCreate")
        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Only update_progress broadcasts reach the receiver; priority 1 ranks it ahead of
        // default-priority receivers when the broadcast is ordered, which matters because the
        // receiver aborts it.
        val filter = IntentFilter("update_progress")
        filter.priority = 1

        // From Android 13 the not-exported flag is passed, so only this app and the system can
        // deliver to the receiver; older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(progressReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        else
            registerReceiver(progressReceiver, filter)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        println("ServiceDownloader : startcomands")
        val delegate = intent?.getSerializableExtra("delegate") as DownloadListener
        wokey = intent?.getStringExtra("key")!!
        coverUrl = "${ApiUrls.coverBase}/cover-${wokey}-800"
        // meta.json must already exist in downloads/<key>, since readText throws when the file is
        // missing; the Gson parse supplies the name, number, pdf and articles values used below.
        val metaFile = File(
            File("${applicationContext?.filesDir?.absolutePath}${File.separator}downloads${File.separator}${wokey}"),
            "meta.json"
        )
        println(metaFile.readText())
        this.issue = Gson().fromJson(metaFile.readText(), Magazine::class.java)
        // Used as the notification title; for example, name Spring and number 4 give Spring Nº4.
        title = issue.name+" Nº"+issue.number

        // A non-empty articles value enables the zip download. RenderFlags(true) is posted before
        // either download starts. Nothing of a previous start's zip or done flags is kept.
        hasZip = false
        pdfDone = false
        zipDone = false
        if (!this.issue.articles.isNullOrEmpty()) {
            zipUrl = issue.articles
            hasZip = true
            EventBus.instance.post(RenderFlags(true))
        }
        pdfUrl = issue.pdf
        println("download : has zip = ${hasZip}")
        if (intent != null) {
            if (coverUrl != "") {
                if ("http://library.example/cover-MPhT2kc67I8S-800" == coverUrl) {
                    println("CONTINUE HERE")
                }
                // Both lazies are read at once, so client and request are built here; the call is
                // enqueued rather than executed, so this method does not wait for the cover.
                val client = lazy(ClientFactory.INSTANCE)
                val request = lazy(RequestFactory(this))
                client.value.newCall(request.value).enqueue(CoverDownloadCallback(this))
            }
            if (intent != null) {
                if (this.notificationManager == null) {
                    this.notificationManager =
                        getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                }

                println("download service zipID")

                // Copied into locals so the queued tasks keep this start's key and URLs even if a
                // later start overwrites the fields.
                val wobookId = wokey
                val issuePdfUrl = pdfUrl
                val issueZipUrl = zipUrl
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Channels are created on every start; for an id that already exists only the
                    // name is updated, so the headup channel's name follows the latest title.
                    notificationManager?.createNotificationChannel(NotificationChannel("jaltabex_channel", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW))
                    notificationManager?.createNotificationChannel(NotificationChannel("headup", title, NotificationManager.IMPORTANCE_HIGH))
                }
                // The builder that the progress broadcasts for this key update.
                notificationBuilders[wobookId] = NotificationCompat.Builder(this, "jaltabex_channel")
                    .setContentTitle(title).setContentText("fetching").setSmallIcon(R.drawable.ic_magazine)

                val files = ArrayList<String>()
                val file =
                    File("${applicationContext?.filesDir?.absolutePath}${File.separator}downloads${File.separator}${wobookId}")
                if (file.exists()) {
                    val fList = file.listFiles()
                    println("download service zipID ${fList.size}")
                    for (file in fList) {
                        println("download service zipID zip id ${file.name}")
                        if (file.isDirectory) {
                            val name = file.name
                            files.add(name)
                        }
                    }
                }


                // The PDF is always queued. The zip follows only when the metadata named one. Each
                // uses the URL and key of this start.
                if (executor.isShutdown)
                    // Every start ends with shutdown(), so each later start takes this branch and
                    // gets its own executor.
                    executor = HandlerExecutor.create(handler)
                // Incremented once per start, not per download, so a start that queues both PDF
                // and zip counts 1.
                runningExecutors++
                executor.execute {
                    println("download service zipID files url  +++  ${issuePdfUrl}")
                    downloadPdf(this, issuePdfUrl, wobookId)
                }

                if (hasZip) {
                    executor.execute {
                        downloadZip(this, issueZipUrl, wobookId)
                    }
                }
                // Nothing more is queued: once the downloads end, the executor terminates and its
                // handler stops the service, unless a later start's executor still runs.
                executor.shutdown()
            }
        }
        // If the process is killed, the system does not recreate the service, so interrupted
        // downloads are not resumed.
        return START_NOT_STICKY
    }



    override fun onDestroy() {
        super.onDestroy()
        println("ServiceDownloader : Distroy")
        executor.shutdown()
        // Undoes the registration made in onCreate.
        unregisterReceiver(progressReceiver)
    }

    inner class DownloadProgressReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action != null) {
                if (intent.action == "update_progress") {
                    // Payload: key selects the builder, action_id picks the case below, and
                    // progress is read only for action 1.
                    val reportBundle = intent.getBundleExtra("data")
                    if (reportBundle != null) {

                        val wobookId = reportBundle.getString("key")
                        println("service download zip ${wobookId}")
                        val action = reportBundle.getInt("action_id")
                        // Null when no start registered this key, or when a fatal-error or
                        // downloaded broadcast already removed it; in that case every apply block
                        // is skipped, done stays false and nothing is posted.
                        val builder = notificationBuilders[wobookId]
                        // done: the notification is posted again, remove: the builder is dropped afterwards
                        var done = false
                        var remove = false
                        println("download service zipID broadcast  === ${wobookId}")
                        when (action) {
                            // download started
                            0 -> builder?.apply {
                                setContentText("downloading")
                                setProgress(100, 0, false)
                                done = true
                                remove = false
                            }

                            // progress update
                            1 -> builder?.apply {
                                val progress = reportBundle.getInt("progress")
                                // The bar runs from 0 to 100, so a progress of 42 fills 42 percent
                                // of it.
                                setProgress(100, progress, false)
                                done = true
                                remove = false


                            }

                            // fatal error
                            4 -> builder?.apply {
                                setContentText("magazine_download_fatal_error")
                                // A maximum of 0 with indeterminate off removes the bar, leaving
                                // only the text.
                                setProgress(0, 0, false)
                                done = true
                                remove = true
                            }
                            // unzipping
                            2 -> builder?.apply {
                                setContentText("download_complete")
                                // Indeterminate bar while unpacking, since no percent is known.
                                setProgress(0, 0, true)
                                done = true
                                remove = false
                            }
                            // downloaded
                            3 -> builder?.apply {
                                setContentText("download_complete")
                                setProgress(0, 0, false)
                                // A separate notice on the high-importance headup channel; its
                                // fixed id 10 and missing tag mean each completion replaces the
                                // previous notice.
                                val builders = NotificationCompat.Builder(this@ServiceDownloader, "headup")
                                    .setContentTitle(title)
                                    .setContentText("download complete")
                                    .setSmallIcon(R.drawable.ic_magazine)
                                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                                    .setSound(null).build()
                                notificationManager?.notify(10, builders)
                                notificationManager?.cancel(0)
                                done = true
                                remove = true
                            }
                            else -> {
                            }
                        }
                        if (done) {
                            val notification = builder?.build()
                            // The tag and id 0 together identify the notification, so each issue
                            // key keeps its own progress notification.
                            notificationManager?.notify(
                                wobookId,
                                0,
                                notification
                            )
                        }
                        if (remove) {
                            notificationBuilders.remove(wobookId)
                        }
                    }
                    // Runs for every update_progress broadcast, even one without data; on an
                    // ordered broadcast it keeps lower-priority receivers from getting it.
                    abortBroadcast()
                }
            }
        }
    }

    private fun downloadZip(service: ServiceDownloader, url: String, key: String){
        // An empty URL skips the whole download and leaves zipDone false; onStartCommand queues
        // this method only when articles was non-empty.
        if(!url.isNullOrEmpty()) {
            println("download service zing download = ${url}")
            val zipUrl =
                URL(url).openConnection()
            var file: File? = null
            var fos: FileOutputStream? = null
            var bis: BufferedInputStream? = null
            // Same downloads/<key> folder as meta.json and the PDF; mkdirs creates it, with any
            // missing parents, if it is absent.
            val tmpFile =
                File("${service.filesDir.absolutePath}${File.separator}downloads${File.separator}${key}")
            if (!tmpFile.exists())
                tmpFile.mkdirs()
            var count = 0
            var total: Long = 0
            try {
                zipUrl.connect()
                val zipLen = zipUrl.contentLength
                // Data is read in 4096-byte chunks through an 8192-byte buffer, and each chunk is
                // written to the file before the next read.
                val data = ByteArray(4096)
                val input = BufferedInputStream(zipUrl.inputStream)
                println("download service zing download file = ${input.toString()}")
                bis = BufferedInputStream(input, 8192)
                file = File(tmpFile, "${key}.zip")
                fos = FileOutputStream(file)
                var lastProgress = 0


                while (bis.read(data).also { count = it } != -1) {

                    total += count
                    val totalCount: Long = Math.round(total / 1024.0.pow(2.0))
                    // Whole percent by integer division: 2,500,000 of 10,000,000 bytes gives 25.
                    // With an unknown length of -1 it stays 0, equals lastProgress, and nothing is
                    // posted.
                    val currCount = if (zipLen > 0) (total * 100 / zipLen).toInt() else 0
                    // Posting only on change limits this to about one update per percent.
                    if (currCount != lastProgress) {
                        service.zipProgress = currCount
                        println("zip + $currCount")
                        // For example, with the PDF at 40, a zip value of 31 is posted; the PDF's
                        // later move to 41 is not posted, since 41 is above 31.
                        if (service.zipProgress <= service.pdfProgress)
                            EventBus.instance.post(RenderQuality(service.zipProgress))
                        lastProgress = currCount
                    }
                    fos.write(data, 0, count)
                }
                input.close().also {
                    println()
                }
            } catch (e: IOException) {
                Log.e(
                    "ServiceDownloader",
                    "An error occurred while downloading the magazine (Wookey : ${key})"
                )
                e.printStackTrace()
                print("ServiceDownloader An error occurred while downloading the magazine (Wookey : ${key})")
                // This removes only the partial zip; meta.json and what the other download has
                // written stay.
                if (tmpFile.exists()) {
                    file?.delete()
                }
                file = null
            } finally {
                // Runs on success and on failure; closing bis also closes the wrapped input
                // stream.
                fos?.apply {
                    flush()
                    close()
                }
                bis?.close()
            }
            file?.length()

            // Set whether the copy finished or failed, so the RenderRequest then depends only on
            // the PDF having succeeded.
            service.zipDone = true
            if (service.pdfDone) {
                EventBus.instance.post(RenderRequest())
            }
        }
    }

    private fun downloadPdf(service: ServiceDownloader, url: String, key: String){
        val pdfUrl =
            URL(url).openConnection()
        // Request properties and timeouts must be set before connect(); afterwards the connection
        // throws IllegalStateException or ignores them.
        pdfUrl.setRequestProperty("referer", "ReaderApp")
        // Timeouts are in milliseconds: connecting gives up after 0.5 s and any single read after
        // 30 s, each raising an IOException that is caught below.
        pdfUrl.connectTimeout = 500
        pdfUrl.readTimeout = 30000
        var file: File? = null
        var fos: FileOutputStream? = null
        var bis: BufferedInputStream? = null
        val tmpFile = File("${service.filesDir.absolutePath}${File.separator}downloads${File.separator}${key}")
        if (!tmpFile.exists()) { tmpFile.mkdirs() }
        var count = -1
        var total: Long = 0
        try {
            pdfUrl.connect()
            val magLen = pdfUrl.contentLength
            println("dowloadzie + $magLen")
            val data = ByteArray(4096)
            val input = BufferedInputStream(pdfUrl.inputStream)
            bis = BufferedInputStream(input, 8192)
            // Always data.pdf in the key's folder; FileOutputStream truncates an existing file, so
            // a repeat download starts from empty.
            file = File(tmpFile, "data.pdf")
            fos = FileOutputStream(file)
            var lastProgress = 0
            while (bis.read(data).also { count = it } != -1) {
                total += count
                val totalCount: Long = Math.round(total / 1024.0.pow(2.0))
                val currCount = if (magLen > 0) (total * 100 / magLen).toInt() else 0
                if(currCount != lastProgress){
                    service.pdfProgress = currCount
                    println("file + $currCount")
                    // Without a zip the PDF's percent is posted directly; with a zip it is posted
                    // only when it is not ahead of the zip.
                    if(!service.hasZip)
                        EventBus.instance.post(RenderQuality(currCount))
                    else if (currCount <= service.zipProgress)
                        EventBus.instance.post(RenderQuality(currCount))
                    lastProgress = currCount

                }
                fos.write(data, 0, count)
            }
            input.close().also { println() }
        } catch (e: IOException) {
            Log.e("ServiceDownloader", "An error occurred while downloading the magazine (Wookey : ${key})")
            e.printStackTrace()
            print("ServiceDownloader An error occurred while downloading the magazine (Wookey : ${key})")
            if (tmpFile.exists()) {
                file?.delete()
            }
            // Null here makes pdfDone false below; file is also still null when connect or opening
            // the stream threw.
            file = null
        } finally {
            fos?.apply {
                flush()
                close()
            }
            bis?.close()
        }
        file?.length()

        // A failed PDF is not done: nothing is rendered. Without a zip the PDF posts the
        // RenderRequest; with one, whichever of the two downloads ends last posts it.
        service.pdfDone = file != null
        if (service.pdfDone && !service.hasZip)
            EventBus.instance.post(RenderRequest())
        if(service.pdfDone && service.zipDone) {
            println("entitty")
            EventBus.instance.post(RenderRequest())
        }
    }

    companion object {
        /**
         * Deletes children before their directory, because File.delete fails on a non-empty
         * directory; a path that does not exist is left alone.
         */
        fun deleteRecursively(fileOrDirectory: File) {
            if(fileOrDirectory.exists()) {
                if (fileOrDirectory.isDirectory)
                    for (child in fileOrDirectory.listFiles())
                        deleteRecursively(child)
                fileOrDirectory.delete()
            }
        }

    }



    class ServiceHandler(service: ServiceDownloader) : Handler() {
        /**
         * Held weakly so queued messages do not keep a destroyed service alive; once the service
         * is collected, messages are dropped.
         */
        val serviceRef: WeakReference<ServiceDownloader>

        init {
            this.serviceRef = WeakReference(service)
        }
        override fun handleMessage(msg: Message) {//this is the action function that handles the message send to handler
            val service = serviceRef.get()
            if (service != null) {
                // Only what 0 has an effect, and it decrements before comparing, so with two
                // starts the first message leaves 1 and the second reaches 0 and calls stopSelf.
                when (msg.what) {
                    // all downloads finished, unless another executor still runs
                    0 -> if (--service.runningExecutors == 0) {
                        println("ServiceDownloader : stop")
                        service.stopSelf()
                    }
                    else -> {
                    }
                }
            }
        }
    }




}
